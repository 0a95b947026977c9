/*
 * Collects a nickname, a gender and an optional avatar after account entry, then registers the
 * account in two server steps. onCreate reads the account data from the Intent and calls init,
 * which builds the form and its listeners. The finish button validates the input and calls
 * submitNickname (request 10054, step 2). refresh receives that answer and, on success, calls
 * registerAccount (request 10030, step 3), whose answer saves the login and opens LoadingActivity.
 * requestStep tells the two answers apart, and requesting blocks a second request while one is
 * pending.
 */
package com.alsania.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import callback.ImageSelectCallback;

import chat.service.SJChatService;

import com.elbedex.ui.R;
import com.alsania.utils.PhotoFileUtils;
import com.alsania.utils.LogUtils;
import com.alsania.utils.OptionDataUtils;
import com.alsania.utils.LoginPrefs;
import com.blankj.utilcode.util.ServiceUtils;
import com.alsania.utils.Utils;

import com.alsania.net.ApiEndpoints;

import f.y.permission.PermissionCallback;
import f.y.permission.PermissionRequester;

import com.alsania.service.RequestTask;
import com.alsania.service.ServiceHelper;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * 注册后的昵称、头像、性别设置界面
 */
public class NickNamAfterRegisterActivity extends BaseActivity {
    private Context context;
    private String refereeShowId = "";// 推荐人showid
    private TextWatcher nicknameWatcher = new TextWatcher() {// 检测昵称是否为空，控制完成键的状态
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Only the finish button's background changes; the button stays clickable with an empty
        // field, and its click handler repeats the checks.
        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(nicknameEdit.getText())) {
                updateFinishButton(true);
            } else {
                updateFinishButton(false);
            }
        }
    };
    private String registerType;
    protected int gender;
    private String account;
    private String password;
    private String promoCode;
    private int roomId;
    private int screenWidth;
    /**
     * Holds 2 while the nickname check is pending and 3 while registration is pending. refresh
     * uses it, not the request id, to decide what a reply means.
     */
    private int requestStep;

    private InputMethodManager inputMethodManager;
    private Button finishButton;
    private EditText nicknameEdit;
    private ImageView avatarView;
    private LinearLayout womanLayout;
    private LinearLayout manLayout;
    private ImageView womanSelected;
    private ImageView manSelected;
    private Calendar calendar;
    private Button backButton;
    /**
     * Set before a task is queued and cleared at the start of refresh. While it is true,
     * submitNickname and registerAccount do nothing.
     */
    private boolean requesting;
    private String nickname = "";
    private Date birthday;
    /**
     * Path of the processed avatar file, sent as "avatar" with registration. It stays null if no
     * picture was chosen.
     */
    private String avatarPath;
    private Bitmap avatarBitmap;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 11 comes from openGallery. A null Uri returns early, which also skips the
        // avatar redraw at the end of the method.
        if (resultCode == RESULT_OK && requestCode == 11) {// 本地相册图库回调
            Uri uri = data.getData();
            if (uri == null) {
                Utils.showToast(getApplicationContext(), getString(R.string.network_get_photo_fail));
                return;
            }
            String path = PhotoFileUtils.getPhotoPath(this, uri);
            Utils.processImage(this, path, new ImageSelectCallback() {
                @Override
                public void onFileSelected(File file) {
                    avatarPath = file.getPath();
                    avatarBitmap = BitmapFactory.decodeFile(avatarPath);
                }
            });
        }
        // Code 111 reads the cropped image from the fixed croptemp file under the storage path.
        // Errors are only printed, so the previous avatar is kept.
        if (resultCode == RESULT_OK && requestCode == 111) {// 剪切完成，读取剪切后的图片
            try {
                File file = PhotoFileUtils.rotateAndCompressPhoto(this, Utils.getStoragePath()
                        + "/myPhoto/croptemp", -1);
                avatarPath = file.getPath();
                avatarBitmap = BitmapFactory.decodeFile(avatarPath);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Code 12, the camera started in openCamera, processes the image at PhotoFileUtils.cameraPhotoPath; failures here show a toast.
        if (resultCode == RESULT_OK && requestCode == 12) {

            try {
                Utils.processImage(this, PhotoFileUtils.cameraPhotoPath, new ImageSelectCallback() {
                    @Override
                    public void onFileSelected(File file) {
                        avatarPath = file.getPath();
                        avatarBitmap = BitmapFactory.decodeFile(avatarPath);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                Utils.showToast(getApplicationContext(), getString(R.string.network_get_photo_fail));
            }
        }
        // This check runs for every result, cancelled ones included, so it redraws whichever
        // avatar was chosen last, provided both the path and the decoded bitmap are set.
        if (!TextUtils.isEmpty(avatarPath) && avatarBitmap != null && avatarView != null) {
            avatarView.setImageBitmap(Utils.getRoundedBitmap(avatarBitmap, 0.0f));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        Intent intent = this.getIntent();
        // roomid defaults to 0. It is sent with registration and passed to LoadingActivity on
        // success.
        roomId = intent.getIntExtra("roomid", 0);
        registerType = intent.getStringExtra("registerType");
        account = intent.getStringExtra("account");
        password = intent.getStringExtra("password");
        // init later sets gender back to 1, so this extra does not decide the form's initial
        // choice.
        gender = intent.getIntExtra("gender", 1);
        promoCode = intent.getStringExtra("promocode");
        init();
    }

    @Override
    public void init() {
        setContentView(R.layout.register_step3);
        backButton = (Button) findViewById(R.id.btn_nav_left);
        ((TextView) findViewById(R.id.tv_nav_title)).setText(getString(R.string.register_info));
        finishButton = ((Button) findViewById(R.id.btn_register_finish));
        finishButton.setText(getString(R.string.finish));
        finishButton.setVisibility(View.VISIBLE);
        nicknameEdit = (EditText) findViewById(R.id.et_register_nickname);
        avatarView = (ImageView) findViewById(R.id.iv_register_avatar);
        womanLayout = (LinearLayout) findViewById(R.id.ll_register_gender_woman);
        manLayout = (LinearLayout) findViewById(R.id.ll_register_gender_man);
        manSelected = (ImageView) findViewById(R.id.im_select_man);
        womanSelected = (ImageView) findViewById(R.id.im_select_woman);
        calendar = Calendar.getInstance();
        // birthday is assigned only here and is sent unchanged with the registration request;
        // nothing on this screen lets the user change it.
        calendar.set(1990, 5, 15);
        birthday = calendar.getTime();

        backButton.setOnClickListener(new View.OnClickListener() {// 返回键点击，关闭手机键盘输入，关闭当前界面
            @Override
            public void onClick(View v) {
                inputMethodManager.hideSoftInputFromWindow(nicknameEdit.getWindowToken(), 0);
                finish();
            }
        });
        finishButton.setOnClickListener(new View.OnClickListener() {// 确认点击，首先检测昵称长度，如果符合要求，则发送
            // 第一步，检测昵称的合法性
            public void onClick(View v) {
                // Length is counted after trim, in UTF-16 chars. For example, "  ab " passes as 2,
                // while "a" is rejected.
                nickname = nicknameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(nickname)) {
                    Utils.showToast(context, getString(R.string.input_nickname));
                    return;
                }
                if (nickname.length() > 20 || nickname.length() < 2) {
                    Utils.showToast(context, getString(R.string.error_nickname));
                    return;
                }
                // Only the two values that the gender rows assign pass this check.
                if (gender == 1 || gender == 2) {
                    ;
                } else {
                    Utils.showToast(context, getString(R.string.select_gender));
                    return;
                }

                // The keyboard is hidden before the progress dialog from submitNickname appears.
                inputMethodManager.hideSoftInputFromWindow(nicknameEdit.getWindowToken(), 0);
                submitNickname();
            }
        });

        avatarView.setOnClickListener(new View.OnClickListener() {// 选择头像，弹出相应的对话窗

            public void onClick(View v) {
                showAvatarDialog();
            }
        });

        nicknameEdit.addTextChangedListener(nicknameWatcher);

        // 设置性别一开始默认是男生..

        gender = 1;
        // The two check icons are kept mutually exclusive, here and in both row listeners, so they
        // match gender.
        womanSelected.setSelected(false);
        manSelected.setSelected(true);
        womanLayout.setOnClickListener(new View.OnClickListener() {// 性别选择，置于女生的点击是女生选中的值，赋值2

            public void onClick(View v) {
                gender = 2;
                womanSelected.setSelected(true);
                manSelected.setSelected(false);
            }
        });

        manLayout.setOnClickListener(new View.OnClickListener() {// 性别选择，置于男生的点击是男生选中的值，赋值1

            public void onClick(View v) {
                gender = 1;
                womanSelected.setSelected(false);
                manSelected.setSelected(true);
            }
        });
    }

    @Override
    public void refresh(Object... params) {

        // Cleanup runs before the null check, so the progress dialog is dismissed and requesting
        // is cleared even when the reply map is null.
        ServiceHelper.unregister(this);
        Utils.dismissProgressDialog(context);
        requesting = false;
        // params[0] must be an Integer request id and params[1] a HashMap or null. code is unboxed
        // in the comparisons below, so a reply map is expected to hold the status code key.
        int requestId = (Integer) params[0];//请求的接口
        HashMap<String, Object> map = (HashMap<String, Object>) params[1];
        if (map == null) {
            return;
        }
        Integer code = (Integer) map.get(ApiEndpoints.statusCodeKey);
        String message = (String) map.get(ApiEndpoints.messageKey);
        // Both request ids enter the same branch; requestStep decides whether the reply belongs to
        // the nickname check or to the registration.
        if (requestId == 10030 || requestId == 10054) {
            // On success this saves the login and opens LoadingActivity with roomid. It also marks
            // the user as not a guest, starts the chat service if needed, then finishes and runs
            // PhotoFileUtils.deleteCacheFile.
            if (code == 0 && requestStep == 3) {//注册成功
                LoginPrefs session = LoginPrefs.getInstance();
                session.setLoginType(0);
                session.saveAccountByType(0, account, password);
                Utils.showToast(this, getString(R.string.register_succ));
                LogUtils.log("roomid",getClass().getSimpleName()+"  roomid is "+roomId);
                Intent goScreenIntent = new Intent(this, LoadingActivity.class);
                goScreenIntent.putExtra("roomid", roomId);
                startActivity(goScreenIntent);
                ShowSelfApp.setSessionExpired(false);
                if (!ServiceUtils.isServiceRunning(SJChatService.class)) {
                    startService(new Intent(getApplicationContext(), SJChatService.class));
                }
                finish();
                PhotoFileUtils.deleteCacheFile();
            } else if(code == 0 && requestStep == 2){//昵称校验成功
                // requesting was already reset above, so the guard in registerAccount lets this
                // second request through. Moving that reset after this call would stop the chain
                // at the nickname step.
                registerAccount();
            } else if (code != 0 && requestStep == 3) {//注册失败
                Utils.showToast(this, message);
            } else if (code != 0 && requestStep == 2){//昵称校验失败
                Utils.showToast(this, message);
            }
        }
    }

    /**
     * 更新完成按钮的状态
     *
     * @param enabled 是否使用可完成的背景
     */

    protected void updateFinishButton(boolean enabled) {
        if (enabled) {
            finishButton.setBackgroundResource(R.drawable.register_finish_bg);
        } else {
            finishButton.setBackgroundResource(R.drawable.register_finish_wait_bg);
        }
    }

    /**
     * Queues the nickname check as task 10054 with the nickname as "value" and "nickname" as
     * "type". requestStep is set before addTask, so it is already 2 whenever refresh handles the
     * reply.
     */
    private void submitNickname() {
        if (!requesting) {
            requesting = true;
            Utils.showProgressDialog(this, getString(R.string.check_nickname), false, false);

            HashMap<Object, Object> map = new HashMap<Object, Object>();
            map.put("value", nickname);
            map.put("type", "nickname");
            RequestTask request = new RequestTask(10054, map);
            requestStep = 2;//指定请求的步骤为校验昵称

            addTask(request, this);
        }
    }

    private void showAvatarDialog() {

        // A bottom sheet that fills the screen width; touching outside closes it. The two action
        // buttons dismiss it right after starting the gallery or the camera.
        final Dialog dlg = new Dialog(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.card_dialog, null);

        TextView one = (TextView) view.findViewById(R.id.btn_one);
        TextView two = (TextView) view.findViewById(R.id.btn_two);
        TextView three = (TextView) view.findViewById(R.id.btn_cancel);

        dlg.setContentView(view);
        Window dialogWindow = dlg.getWindow();
        dialogWindow.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(com.dravanex.R.style.animationStyle);
        dlg.setCanceledOnTouchOutside(true);
        dlg.show();
        one.setOnClickListener(new View.OnClickListener() {//从相册选择

            public void onClick(View v) {
                openGallery();
                dlg.dismiss();
            }
        });
        two.setOnClickListener(new View.OnClickListener() {//拍照

            public void onClick(View v) {

                openCamera();
                dlg.dismiss();
            }
        });
        three.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                dlg.dismiss();
            }
        });
    }

    /**
     * Sends every collected field as task 10030. avatar is null when no picture was chosen, and
     * location is read from OptionDataUtils at call time.
     */
    private void registerAccount() {
        if(!requesting) {
            requesting = true;
            Utils.showProgressDialog(this, getString(R.string.registering), false, false);

            HashMap<Object, Object> map = new HashMap<Object, Object>();
            map.put("account", account);
            map.put("password", password);
            map.put("type", registerType);
            map.put("nickname", nickname);
            map.put("avatar", avatarPath);
            map.put("roomid", roomId);
            map.put("birthday", birthday);
            map.put("gender", gender);
            map.put("referee_showid", refereeShowId);
            map.put("promocode", promoCode);
            map.put("location", OptionDataUtils.location);
            RequestTask request = new RequestTask(10030, map);
            requestStep = 3;//指定请求的步骤为完成昵称设置
            addTask(request, this);
        }
    }

    /**
     * Asks for camera and storage access, then starts the camera with request code 12, which
     * onActivityResult handles. If access is refused, nothing happens.
     */
    private void openCamera() {
        // permissionHelper is created on first use and then reused by both openCamera and
        // openGallery.
        if(permissionHelper == null){
            permissionHelper = new PermissionRequester(this);
        }
        permissionHelper.requestPermissions(new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallback() {
            @Override
            public void requestPermissionsSuccess() {
                Utils.takePhoto(NickNamAfterRegisterActivity.this, 12);
            }

            @Override
            public void onPermissionDenied(String errorMessage) {

            }
        });
    }

    /**
     * Needs only storage access; on success it picks a photo with request code 11. Denial is
     * silent.
     */
    private void openGallery() {
        if(permissionHelper == null){
            permissionHelper = new PermissionRequester(this);
        }
        permissionHelper.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallback() {
            @Override
            public void requestPermissionsSuccess() {
                Utils.pickPhoto(NickNamAfterRegisterActivity.this, 11);
            }

            @Override
            public void onPermissionDenied(String errorMessage) {

            }
        });
    }
}
