/*
 * Shows a user's profile page and, when it belongs to the logged-in user, lets the avatar and each
 * field be edited. onCreate requests the page data, and refresh, which handles each reply by its
 * request key, builds the views through init once that page arrives. Edits come back from other
 * activities, pickers or dialogs into onActivityResult or the click handlers. Each one stages its
 * value in editedInfo, sets editType and sends one update request. Only when that update reply
 * succeeds does applyEditResult copy the staged value into userInfo and the views. The
 * isRequesting flag allows one pending request at a time and only refresh clears it.
 */
package com.alsania.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.renmezo.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.TaskInfo;
import com.alsania.domain.UserPageInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.provider.PropProvider;
import com.alsania.service.RequestTask;
import com.alsania.service.ServiceHelper;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.PhotoFileUtils;
import com.alsania.utils.TextFormatter;
import com.alsania.utils.Utils;
import com.alsania.utils.ShowConstants;
import com.alsania.view.GenderPickerDialog;
import com.alsania.view.PopupDialog;

import lib.base.adapter.HobbyAdapter;
import app.filecallback.FileCallback;
import f.y.permission.PermissionCallback;
import f.y.permission.PermissionRequester;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * addTask and permissionHelper are not declared here, so they come from BaseActivity. Replies to
 * the tasks added with this activity are handled in refresh.
 */
public class ProfileActivity extends BaseActivity {
    private Button backButton;
    TextView titleText;
    ImageView avatarImage;
    Button changeAvatarButton;
    TextView nicknameText;
    /**
     * Set by the compression or crop steps in onActivityResult and sent by uploadAvatarIfReady.
     * The 1013 reply decodes this same file to show the new avatar without downloading it.
     */
    private File avatarFile;
    private RelativeLayout nicknameLayout;
    private RelativeLayout cityLayout;
    private RelativeLayout showselfIdLayout;
    private TextView nicknameItemText;
    private TextView cityText;
    private TextView signatureText;
    private ImageView nicknameArrow;
    private ImageView cityArrow;
    private ImageView genderImage;
    private ImageView signatureArrow;
    private RelativeLayout marryLayout;
    private RelativeLayout heightLayout;
    private RelativeLayout weightLayout;
    private RelativeLayout measurementsLayout;
    private RelativeLayout bloodLayout;
    private RelativeLayout jobLayout;
    private RelativeLayout companyLayout;
    private RelativeLayout salaryLayout;
    private RelativeLayout schoolLayout;
    private TextView marryText;
    private TextView heightText;
    private TextView weightText;
    private TextView measurementsText;
    private TextView bloodText;
    private TextView hobbyText;
    private TextView jobText;
    private TextView companyText;
    private TextView salaryText;
    private TextView schoolText;
    private ImageView marryArrow;
    private ImageView heightArrow;
    private ImageView weightArrow;
    private ImageView measurementsArrow;
    private ImageView bloodArrow;
    private ImageView hobbyArrow;
    private ImageView jobArrow;
    private ImageView companyArrow;
    private ImageView salaryArrow;
    private ImageView schoolArrow;
    // true when the shown profile belongs to the logged-in user
    private boolean isSelf = false;
    /**
     * Login record loaded in onCreate. init compares its user id with the page uid to decide
     * isSelf, and successful updates rewrite its name and avatar and save it again.
     */
    private LoginResultInfo loginInfo;
    private Bundle extras;
    private ProfileClickListener clickListener;
    /**
     * Profile taken from the 1004 reply. init reads every row from it, and applyEditResult writes
     * confirmed edits back into it.
     */
    private UserPageInfo userInfo;
    /**
     * nickname, age, star, intro and avatarUrl are the values finish hands back to the caller.
     * applyUserProfile refreshes them from userInfo after each successful update.
     */
    private String nickname;
    /**
     * Derived from the birthday. Both the field update and the avatar upload refuse to send
     * anything while it is below 12.
     */
    private int age;
    private String star;
    private String intro;
    private String avatarUrl;
    ImageLoader imageLoader;
    /**
     * Profile id from the "id" extra. getInt yields 0 when the extra is missing.
     */
    private int userId = 0;
    /**
     * Comes from the page reply. Any nonzero value adds a VIP icon to the medal row.
     */
    private int vipStatus = 0;
    /**
     * Icon URL from the "v_url" extra. It is shown as a medal for approved users whose red-person
     * value is neither 103 nor 104.
     */
    private String verifiedIconUrl;
    /**
     * Set to 1 or 2 by the gender buttons just before the update is sent, and applied by case 17
     * of applyEditResult once the reply succeeds.
     */
    private int selectedGender;
    private PropProvider propProvider;
    private RelativeLayout signatureLayout;
    private LinearLayout hobbyLayout;
    private ImageView genderArrow;
    /**
     * Holds staged values awaiting confirmation; only the field matching editType is read back.
     * finish sets it to null, so applyEditResult changes no field after that.
     */
    private UserPageInfo editedInfo;
    /**
     * Set before each request and cleared at the start of refresh. Taps and results that arrive in
     * between are dropped, not queued.
     */
    private boolean isRequesting;
    /**
     * Picker popup from showGenderPicker. refresh dismisses it after any update reply.
     */
    private PopupDialog genderPopup;
    /**
     * Bottom sheet offering album, camera or cancel. The listener's button cases dismiss it.
     */
    private Dialog avatarDialog;
    // 1 shows the edit arrows for the own profile, 2 hides them
    private Handler visibilityHandler = new Handler() {
        // Runs on the looper of the thread that built the activity, after init has returned, so
        // every view it touches has already been found. genderArrow starts INVISIBLE while the
        // other arrows start GONE, and message 2 also makes it GONE.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    nicknameArrow.setVisibility(View.VISIBLE);
                    cityArrow.setVisibility(View.VISIBLE);
                    signatureArrow.setVisibility(View.VISIBLE);
                    marryArrow.setVisibility(View.VISIBLE);
                    heightArrow.setVisibility(View.VISIBLE);
                    weightArrow.setVisibility(View.VISIBLE);
                    measurementsArrow.setVisibility(View.VISIBLE);
                    bloodArrow.setVisibility(View.VISIBLE);
                    hobbyArrow.setVisibility(View.VISIBLE);
                    jobArrow.setVisibility(View.VISIBLE);
                    companyArrow.setVisibility(View.VISIBLE);
                    salaryArrow.setVisibility(View.VISIBLE);
                    schoolArrow.setVisibility(View.VISIBLE);
                    changeAvatarButton.setVisibility(View.VISIBLE);
                    genderArrow.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    nicknameArrow.setVisibility(View.GONE);
                    cityArrow.setVisibility(View.GONE);
                    signatureArrow.setVisibility(View.GONE);
                    marryArrow.setVisibility(View.GONE);
                    heightArrow.setVisibility(View.GONE);
                    weightArrow.setVisibility(View.GONE);
                    measurementsArrow.setVisibility(View.GONE);
                    bloodArrow.setVisibility(View.GONE);
                    hobbyArrow.setVisibility(View.GONE);
                    jobArrow.setVisibility(View.GONE);
                    companyArrow.setVisibility(View.GONE);
                    salaryArrow.setVisibility(View.GONE);
                    schoolArrow.setVisibility(View.GONE);
                    changeAvatarButton.setVisibility(View.GONE);
                    genderArrow.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Rounds the loaded avatar before it is shown. onErrorResponse does nothing, so a failed load
     * leaves the view unchanged.
     */
    private ImageLoader.ImageListener avatarListener = new ImageLoader.ImageListener() {
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            avatarImage.setImageBitmap(Utils.toRoundBitmap(response.getBitmap(), 0.0f));
        }

        public void onErrorResponse(VolleyError error) {
        }
    };
    // which profile field the pending update refers to; 100 means none
    private int editType = 100;

    /**
     * Shown after a successful 1005 reply. It has a single acknowledge button in the custom
     * positive colour and no listener.
     */
    private void showAuthPhotoAlert() {
        Utils.showCustomDialog(this, getString(R.string.prompt), getString(R.string.auth_photo_alert), null, 0, getString(R.string.know), getResources().getColor(com.dravanex.R.color.custom_dialog_positive), null, true);
    }

    /**
     * Called from the image callbacks in onActivityResult. It sends only for the own profile, with
     * no request pending, an age of 12 or more and a file present; otherwise it returns, and only
     * the age case tells the user. The 1013 reply later clears the flag and the progress dialog.
     */
    private void uploadAvatarIfReady() {
        if (!isRequesting) {
            if (isSelf) {
                if (age < 12) {
                    Utils.showToast(this, getString(R.string.error_input_age));
                } else if (avatarFile != null) {
                    isRequesting = true;
                    HashMap<Object, Object> param = new HashMap<Object, Object>();
                    param.put("imagePath", avatarFile.getPath());
                    addTask(new RequestTask(1013, param), this);
                    Utils.showProgressDialog(this);
                }
            }
        }
    }

    /**
     * Built anew on each tap of the change-avatar button, and stored so the listener's button
     * cases can dismiss it.
     */
    private void showAvatarChoiceDialog() {
        avatarDialog = new Dialog(this, com.dravanex.R.style.dialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.card_dialog, null);
        TextView btn_one = (TextView) contentView.findViewById(R.id.btn_one);
        TextView btn_two = (TextView) contentView.findViewById(R.id.btn_two);
        TextView btn_cancel = (TextView) contentView.findViewById(R.id.btn_cancel);
        avatarDialog.setContentView(contentView);
        Window dialogWindow = avatarDialog.getWindow();
        // -1 is MATCH_PARENT width, -2 is WRAP_CONTENT height, and gravity 80 is Gravity.BOTTOM,
        // so the sheet spans the screen at its foot.
        dialogWindow.setLayout(-1, -2);
        dialogWindow.setGravity(80);
        dialogWindow.setWindowAnimations(com.dravanex.R.style.animationStyle);
        avatarDialog.setCanceledOnTouchOutside(true);
        avatarDialog.show();
        // All three buttons reach ProfileClickListener. btn_one asks for storage before opening
        // the album, btn_two asks for camera access before opening the camera, and each button
        // closes this dialog.
        btn_one.setOnClickListener(clickListener);
        btn_two.setOnClickListener(clickListener);
        btn_cancel.setOnClickListener(clickListener);
    }

    /**
     * The picker view gets the current gender and the shared click listener. Its btn_profile_man
     * and btn_profile_feman cases send the gender update.
     */
    private void showGenderPicker() {
        genderPopup = new PopupDialog();
        GenderPickerDialog v = new GenderPickerDialog(this, userInfo.getGender(), clickListener);
        genderPopup.show(this, v.getView(), 1.0f, 80, -1, -2, 0);
    }

    /**
     * Requests the page for fuid with type 2. refresh handles the 1004 reply and calls init.
     * Nothing is sent while another request is pending.
     */
    private void loadUserPage(int fuid) {
        if (!isRequesting) {
            isRequesting = true;
            HashMap<Object, Object> param = new HashMap<Object, Object>();
            param.put("fuid", Integer.valueOf(fuid));
            param.put("type", Integer.valueOf(2));
            addTask(new RequestTask(1004, param), this);
        }
    }

    /**
     * The order is a red-person icon for 103 or 104, or else the verified icon if approved; then
     * the VIP icon; then the small medals. Example: red-person 0, approve 1, vipStatus 3 and
     * medals [a, b] give [verifiedIconUrl, VIP url, a, b].
     */
    private List<String> buildMedalIcons(UserPageInfo user) {
        List<String> icons = new ArrayList<String>();
        if (user.getIsRedPerson() == 103) {
            icons.add(propProvider.getPropImageUrl(130, 0, 0, "103"));
        } else if (user.getIsRedPerson() == 104) {
            icons.add(propProvider.getPropImageUrl(130, 0, 0, "104"));
        } else if (user.getApprove() == 1) {
            icons.add(verifiedIconUrl);
        }
        if (vipStatus != 0) {
            icons.add(propProvider.getVipImageUrl(vipStatus, 0));
        }
        if (user.getSmall_medals() != null && user.getSmall_medals().size() > 0) {
            icons.addAll(user.getSmall_medals());
        }
        return icons;
    }

    /**
     * On grant it opens the album with request code 14, whose result onActivityResult compresses
     * and uploads. A denial is ignored.
     */
    private void requestStoragePermission() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionRequester(this);
        }
        permissionHelper.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                new PermissionCallback() {
                    public void requestPermissionsSuccess() {
                        Utils.openAlbum(ProfileActivity.this, 14);
                    }

                    public void onPermissionDenied(String requestedPermission) {
                    }
                });
    }

    /**
     * Re-reads nickname, intro, age and constellation from userInfo so that finish returns current
     * values. It then saves the login record under the new name. It is called only after a
     * successful upload or update.
     */
    private void applyUserProfile() {
        nickname = userInfo.getUsername();
        intro = userInfo.getIntro();
        age = Utils.getAge(userInfo.getBirthday());
        star = Utils.getConstellation(userInfo.getBirthday());
        loginInfo.setUserName(nickname);
        AppPreferences.saveLoginInfo(ProfileActivity.this, loginInfo);
    }

    /**
     * Called with the list from the 10091 reply. A null or empty list shows a toast and opens
     * nothing.
     */
    private void showHobbyDialog(final ArrayList<String> hobby) {
        if (hobby == null || hobby.isEmpty()) {
            Utils.showToast(this, getString(R.string.get_hobby_fail));
            return;
        }
        final Dialog dialog = new Dialog(this, com.dravanex.R.style.dialog);
        View view = View.inflate(this, R.layout.hobby_dialog, null);
        ((TextView) view.findViewById(R.id.tv_nav_title)).setText(getString(R.string.interest_hobby));
        ListView lv = (ListView) view.findViewById(R.id.lv_hobby);
        view.findViewById(R.id.btn_nav_left).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        // Each hobby becomes a row. A row starts checked when the user's current interest value
        // contains its title. The adapter toggles isClick on these shared objects.
        final ArrayList<TaskInfo> items = new ArrayList<TaskInfo>();
        for (int i = 0; i < hobby.size(); i++) {
            TaskInfo info = new TaskInfo();
            info.title = hobby.get(i);
            if (userInfo.getInterest().contains(hobby.get(i))) {
                info.isClick = true;
            }
            items.add(info);
        }
        lv.setAdapter(new HobbyAdapter(items, this));
        // Minimum width is 80% of the display width; for example, 1080 px gives 864 px.
        view.setMinimumWidth((int) (((float) dialog.getWindow().getWindowManager().getDefaultDisplay().getWidth()) * 0.8f));
        dialog.setContentView(view);
        dialog.show();
        // the selected hobbies are submitted when the dialog is closed
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            StringBuilder selected = new StringBuilder();

            public void onCancel(DialogInterface dialog) {
                // Example: with reading and music checked, the value sent is "reading music " with
                // a trailing space. With nothing checked, an empty string is sent.
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).isClick) {
                        selected.append(items.get(i).title);
                        selected.append(" ");
                    }
                }
                // editType 3 tells applyEditResult to copy the interest into userInfo and
                // hobbyText once the reply succeeds.
                editType = 3;
                editedInfo.setInterest(selected.toString());
                ProfileActivity.this.updateProfileField("interest", selected.toString());
            }
        });
    }

    /**
     * Makes the badge visible and picks its background from gender alone; any value other than
     * GENDER_FEMALE gets the male drawable. It is called from init and after location, birthday
     * and gender updates.
     */
    private void updateAgeSexBadge() {
        Button button = (Button) findViewById(R.id.btn_profile_user_age_sex);
        button.setVisibility(View.VISIBLE);
        if (userInfo.getGender() == ShowConstants.GENDER_FEMALE) {
            button.setBackgroundResource(R.drawable.female_age);
        } else {
            button.setBackgroundResource(R.drawable.male_age);
        }
    }

    /**
     * Called only on a successful 20031 reply. It reads the staged value for editType from
     * editedInfo and writes it to both the row views and userInfo. An editType without a case,
     * including the initial 100, changes nothing.
     */
    private void applyEditResult() {
        switch (editType) {
            case 1:
                if (editedInfo != null) {
                    nicknameItemText.setText(editedInfo.getUsername());
                    nicknameText.setText(editedInfo.getUsername());
                    userInfo.setUsername(editedInfo.getUsername());
                    // Also rewrites the stored account entry with the new name, keeping the uid,
                    // avatar and exp url.
                    AppPreferences.updateAccountInfo(this, userInfo.getUid(), userInfo.getAvatar(), editedInfo.getUsername(), userInfo.getExp_url());
                    return;
                }
                return;
            case 2:
                if (editedInfo != null) {
                    signatureText.setText(TextFormatter.getInstance().format(editedInfo.getIntro()));
                    userInfo.setIntro(editedInfo.getIntro());
                    return;
                }
                return;
            case 3:
                if (editedInfo != null) {
                    hobbyText.setText(editedInfo.getInterest());
                    userInfo.setInterest(editedInfo.getInterest());
                    return;
                }
                return;
            case 4:
                if (editedInfo != null) {
                    jobText.setText(editedInfo.getOccupation());
                    userInfo.setOccupation(editedInfo.getOccupation());
                    return;
                }
                return;
            case 5:
                if (editedInfo != null) {
                    companyText.setText(editedInfo.getCompany());
                    userInfo.setCompany(editedInfo.getCompany());
                    return;
                }
                return;
            case 6:
                if (editedInfo != null) {
                    schoolText.setText(editedInfo.getSchool());
                    userInfo.setSchool(editedInfo.getSchool());
                    return;
                }
                return;
            case 7:
                if (editedInfo != null) {
                    marryText.setText(editedInfo.getAffectivestatus());
                    userInfo.setAffectivestatus(editedInfo.getAffectivestatus());
                    return;
                }
                return;
            case 8:
                if (editedInfo != null) {
                    // Height is stored as a number and shown with its unit; for example, 170 is
                    // shown as "170cm".
                    heightText.setText(editedInfo.getHeight() + "cm");
                    userInfo.setHeight(editedInfo.getHeight());
                    return;
                }
                return;
            case 9:
                if (editedInfo != null) {
                    // Weight follows the same pattern, so 60 is shown as "60kg".
                    weightText.setText(editedInfo.getWeight() + "kg");
                    userInfo.setWeight(editedInfo.getWeight());
                    return;
                }
                return;
            case 10:
                if (editedInfo != null) {
                    bloodText.setText(editedInfo.getBloodtype());
                    userInfo.setBloodtype(editedInfo.getBloodtype());
                    return;
                }
                return;
            case 11:
                if (editedInfo != null) {
                    salaryText.setText(editedInfo.getSalary());
                    userInfo.setSalary(editedInfo.getSalary());
                    return;
                }
                return;
            case 12:
                if (editedInfo != null) {
                    measurementsText.setText(editedInfo.getMeasurements());
                    userInfo.setMeasurements(editedInfo.getMeasurements());
                    return;
                }
                return;
            case 13:
                if (editedInfo != null) {
                    // Falls back to the full location string when the id string has no name.
                    String address = Utils.getLocationName(editedInfo.getLocation());
                    if (address == null) {
                        cityText.setText(userInfo.getLocation_full_str());
                    } else {
                        cityText.setText(address);
                    }
                    userInfo.setLocation(editedInfo.getLocation());
                    updateAgeSexBadge();
                } else {
                    return;
                }
                return;
            case 16:
                if (editedInfo != null) {
                    userInfo.setBirthday(editedInfo.getBirthday());
                    updateAgeSexBadge();
                }
                return;
            case 17:
                if (editedInfo != null) {
                    // The drawable follows selectedGender: 2 picks female and anything else picks
                    // male.
                    if (selectedGender == 2) {
                        genderImage.setBackgroundResource(R.drawable.female_age);
                    } else {
                        genderImage.setBackgroundResource(R.drawable.male_age);
                    }
                    userInfo.setGender(selectedGender);
                    updateAgeSexBadge();
                }
                return;
            default:
                return;
        }
    }

    /**
     * Asks for camera and storage together. On grant it opens the camera with request code 15,
     * whose photo is later compressed from PhotoFileUtils.cameraPhotoPath. A denial is ignored.
     */
    private void requestPermissions() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionRequester(this);
        }
        permissionHelper.requestPermissions(new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"},
                new PermissionCallback() {
                    public void requestPermissionsSuccess() {
                        Utils.openCamera(ProfileActivity.this, 15);
                    }

                    public void onPermissionDenied(String requestedPermission) {
                    }
                });
    }

    /**
     * Both the nav button and the back key end here. For the own profile it returns the current
     * values and the updated page object with RESULT_OK; for other profiles no result is set.
     */
    public void finish() {
        if (isSelf && loginInfo.getUserId() == userInfo.getUid()) {
            Intent aIntent = new Intent();
            aIntent.putExtra("nickname", nickname);
            aIntent.putExtra("age", age);
            aIntent.putExtra("star", star);
            aIntent.putExtra("intro", intro);
            aIntent.putExtra("avatarurl", avatarUrl);
            userInfo.setUsername(nickname);
            userInfo.setAge(age);
            userInfo.setIntro(intro);
            userInfo.setAvatar(avatarUrl);
            aIntent.putExtra("pageInfo", userInfo);
            setResult(RESULT_OK, aIntent);
        }
        // Clearing the staged values makes any update reply that arrives after this point leave
        // the fields untouched.
        editedInfo = null;
        super.finish();
    }

    /**
     * Sends one field change. params[0] is the server field name and params[1] the value, both
     * cast to String without checks. For example, ("height", "170") sends {field=height,
     * height=170}. Callers set editType and editedInfo first so the 20031 reply can apply the
     * change.
     */
    public void updateProfileField(Object... params) {
        // For other users' profiles, or while a request is pending, it returns silently and the
        // staged value stays unsent.
        if ((!isRequesting) && isSelf) {
            if (age < 12) {
                Utils.showToast(this, getString(R.string.error_input_age));
                return;
            }
            isRequesting = true;
            String field = (String) params[0];
            String value = (String) params[1];
            HashMap<Object, Object> param = new HashMap<Object, Object>();
            param.put("field", field);
            param.put(field, value);
            addTask(new RequestTask(20031, param), getApplicationContext());
        }
    }

    /**
     * Runs from the 1004 reply, so userInfo is already set. It binds each row to its view and
     * value and wires it to clickListener. Every arrow starts hidden, and the message sent at the
     * end shows or hides them by ownership.
     */
    public void init() {
        // Starts with empty staged values; each edit later fills one field of this object.
        editedInfo = new UserPageInfo();
        propProvider = PropProvider.getInstance();
        avatarUrl = userInfo.getAvatar();
        age = Utils.getAge(userInfo.getBirthday());
        titleText = (TextView) findViewById(R.id.tv_nav_title);
        titleText.setText(getString(R.string.profile));
        backButton = (Button) findViewById(R.id.btn_nav_left);
        backButton.setOnClickListener(clickListener);
        avatarImage = (ImageView) findViewById(R.id.iv_profile_user_avator);
        // The image loads asynchronously, and avatarListener rounds it when it arrives.
        imageLoader.displayImage(avatarUrl, avatarImage, avatarListener);
        nicknameText = (TextView) findViewById(R.id.tv_profile_user_nickname);
        nicknameText.setSelected(true);
        nickname = userInfo.getUsername();
        nicknameText.setText(nickname);
        updateAgeSexBadge();
        LinearLayout medalContainer;
        List<String> medalIcons = buildMedalIcons(userInfo);
        medalContainer = (LinearLayout) findViewById(R.id.ll_profile_user_medals);
        // Clearing the container first means a second init, after another page reply, does not
        // duplicate the medals.
        medalContainer.removeAllViews();
        if (medalIcons != null && medalIcons.size() > 0) {
            // Each medal is a 20 dp square; for example, 60 px at density 3.
            int imageSizePx = DensityUtils.dipToPxWithContext(getBaseContext(), 20.0f);
            for (int i = 0; i < medalIcons.size(); i++) {
                ImageView image = new ImageView(getBaseContext());
                medalContainer.addView(image, imageSizePx, imageSizePx);
                imageLoader.displayImage(medalIcons.get(i), image);
            }
            medalContainer.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the row's space when there are no medals.
            medalContainer.setVisibility(View.INVISIBLE);
        }
        changeAvatarButton = (Button) findViewById(R.id.btn_profile_change_auth_avatar);
        changeAvatarButton.setVisibility(View.GONE);
        nicknameLayout = (RelativeLayout) findViewById(R.id.rl_profile_item_nickname);
        nicknameItemText = (TextView) findViewById(R.id.tv_profile_item_nickname);
        nicknameItemText.setText(userInfo.getUsername());
        nicknameArrow = (ImageView) findViewById(R.id.iv_profile_item_nickname);
        nicknameArrow.setVisibility(View.GONE);
        nicknameLayout.setOnClickListener(clickListener);
        cityLayout = (RelativeLayout) findViewById(R.id.rl_profile_item_city);
        cityText = (TextView) findViewById(R.id.tv_profile_item_city);
        // A location id string with no known name falls back to the full location text.
        String location = Utils.getLocationName(userInfo.getLocation());
        if (location == null) {
            cityText.setText(userInfo.getLocation_full_str());
        } else {
            cityText.setText(location);
        }
        cityArrow = (ImageView) findViewById(R.id.iv_profile_item_city);
        cityArrow.setVisibility(View.GONE);
        cityLayout.setOnClickListener(clickListener);
        signatureLayout = (RelativeLayout) findViewById(R.id.ll_profile_item_shuoshuo);
        signatureText = (TextView) findViewById(R.id.tv_profile_item_shuoshuo);
        intro = userInfo.getIntro();
        signatureText.setText(TextFormatter.getInstance().format(intro));
        signatureArrow = (ImageView) findViewById(R.id.iv_profile_item_shuoshuo);
        signatureArrow.setVisibility(View.GONE);
        signatureLayout.setOnClickListener(clickListener);
        showselfIdLayout = (RelativeLayout) findViewById(R.id.rl_profile_item_showself_id);
        showselfIdLayout.setOnClickListener(clickListener);
        genderImage = (ImageView) findViewById(R.id.tv_profile_item_showself_id);
        if (userInfo.getGender() == ShowConstants.GENDER_FEMALE) {
            genderImage.setBackgroundResource(R.drawable.female_age);
        } else {
            genderImage.setBackgroundResource(R.drawable.male_age);
        }
        genderArrow = (ImageView) findViewById(R.id.iv_profile_item_showself_id);
        genderArrow.setVisibility(View.INVISIBLE);
        marryLayout = (RelativeLayout) findViewById(R.id.rl_profile_item_marry);
        marryText = (TextView) findViewById(R.id.tv_profile_item_marry);
        marryText.setText(userInfo.getAffectivestatus());
        marryArrow = (ImageView) findViewById(R.id.iv_profile_item_marry);
        marryArrow.setVisibility(View.GONE);
        marryLayout.setOnClickListener(clickListener);
        heightLayout = (RelativeLayout) findViewById(R.id.rl_profile_item_hight);
        heightText = (TextView) findViewById(R.id.tv_profile_hight);
        // A height of 0 shows blank instead of "0cm". Weight below follows the same rule.
        if (userInfo.getHeight() == 0) {
            heightText.setText("");
        } else {
            heightText.setText(userInfo.getHeight() + "cm");
        }
        heightArrow = (ImageView) findViewById(R.id.iv_profile_item_hight);
        heightArrow.setVisibility(View.GONE);
        heightLayout.setOnClickListener(clickListener);
        weightLayout = (RelativeLayout) findViewById(R.id.rl_profile_item_weight);
        weightText = (TextView) findViewById(R.id.tv_profile_item_weight);
        if (userInfo.getWeight() == 0) {
            weightText.setText("");
        } else {
            weightText.setText(userInfo.getWeight() + "kg");
        }
        weightArrow = (ImageView) findViewById(R.id.iv_profile_item_weight);
        weightArrow.setVisibility(View.GONE);
        weightLayout.setOnClickListener(clickListener);
        measurementsLayout = (RelativeLayout) findViewById(R.id.rl_profile_item_sanwei);
        measurementsText = (TextView) findViewById(R.id.tv_profile_item_sanwei);
        measurementsText.setText(userInfo.getMeasurements());
        measurementsArrow = (ImageView) findViewById(R.id.iv_profile_item_sanwei);
        measurementsArrow.setVisibility(View.GONE);
        measurementsLayout.setOnClickListener(clickListener);
        bloodLayout = (RelativeLayout) findViewById(R.id.rl_profile_item_blood);
        bloodText = (TextView) findViewById(R.id.tv_profile_item_blood);
        bloodText.setText(userInfo.getBloodtype());
        bloodArrow = (ImageView) findViewById(R.id.iv_profile_item_blood);
        bloodArrow.setVisibility(View.GONE);
        bloodLayout.setOnClickListener(clickListener);
        hobbyLayout = (LinearLayout) findViewById(R.id.rl_profile_item_hobby);
        hobbyText = (TextView) findViewById(R.id.tv_profile_item_hobby);
        hobbyText.setText(userInfo.getInterest());
        hobbyArrow = (ImageView) findViewById(R.id.iv_profile_item_hobby);
        hobbyArrow.setVisibility(View.GONE);
        hobbyLayout.setOnClickListener(clickListener);
        jobLayout = (RelativeLayout) findViewById(R.id.rl_profile_item_job);
        jobText = (TextView) findViewById(R.id.tv_profile_item_job);
        jobText.setText(userInfo.getOccupation());
        jobArrow = (ImageView) findViewById(R.id.iv_profile_item_job);
        jobArrow.setVisibility(View.GONE);
        jobLayout.setOnClickListener(clickListener);
        companyLayout = (RelativeLayout) findViewById(R.id.rl_profile_item_company);
        companyText = (TextView) findViewById(R.id.tv_profile_item_company);
        companyText.setText(userInfo.getCompany());
        companyArrow = (ImageView) findViewById(R.id.iv_profile_item_company);
        companyArrow.setVisibility(View.GONE);
        companyLayout.setOnClickListener(clickListener);
        salaryLayout = (RelativeLayout) findViewById(R.id.rl_profile_item_money);
        salaryText = (TextView) findViewById(R.id.tv_profile_item_money);
        salaryText.setText(userInfo.getSalary());
        salaryArrow = (ImageView) findViewById(R.id.iv_profile_item_money);
        salaryArrow.setVisibility(View.GONE);
        salaryLayout.setOnClickListener(clickListener);
        schoolLayout = (RelativeLayout) findViewById(R.id.rl_profile_item_school);
        schoolText = (TextView) findViewById(R.id.tv_profile_item_school);
        schoolText.setText(userInfo.getSchool());
        schoolArrow = (ImageView) findViewById(R.id.iv_profile_item_school);
        schoolArrow.setVisibility(View.GONE);
        schoolLayout.setOnClickListener(clickListener);
        // isSelf is decided only here, by comparing the login id with the page uid. Until then it
        // stays false, and every edit row ignores taps.
        if (loginInfo.getUserId() == userInfo.getUid()) {
            isSelf = true;
            changeAvatarButton.setOnClickListener(clickListener);
            visibilityHandler.sendEmptyMessage(1);
            return;
        }
        isSelf = false;
        visibilityHandler.sendEmptyMessage(2);
    }

    /**
     * Turns results from the edit screens into a staged value plus one update request. Results
     * from the album (14), camera (15) and crop (111) become an avatar upload instead. For field
     * results, updateValue ends up holding the server field name and operate the new value, and
     * the last block sends them.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String operate;
        String updateValue;
        Bundle bundle = null;
        // 14 (album) and 15 (camera) may return without extras
        if (requestCode == 15 || requestCode == 14) {
            operate = null;
            updateValue = null;
        } else if (data == null) {
            return;
        } else {
            bundle = data.getExtras();
            if (bundle == null && requestCode != 111) {
                return;
            }
            updateValue = null;
            operate = null;
        }
        // Each code matches the one ProfileClickListener used to start the editor, and it becomes
        // editType so applyEditResult picks the same field.
        if (resultCode == RESULT_OK && requestCode == 1) {
            editType = 1;
            updateValue = bundle.getString("edit");
            editedInfo.setUsername(updateValue);
            // String.valueOf turns a null edit into the text "null", so a value is always sent
            // once this block runs.
            operate = String.valueOf(updateValue);
            updateValue = "username";
        }
        if (resultCode == RESULT_OK && requestCode == 2) {
            editType = 2;
            updateValue = bundle.getString("edit");
            editedInfo.setIntro(updateValue);
            operate = String.valueOf(updateValue);
            updateValue = "intro";
        }
        if (resultCode == RESULT_OK && requestCode == 20) {
            // The value is staged with setWelcome but sent as the "address" field.
            editType = 20;
            updateValue = bundle.getString("edit");
            editedInfo.setWelcome(updateValue);
            operate = String.valueOf(updateValue);
            updateValue = "address";
        }
        if (resultCode == RESULT_OK && requestCode == 4) {
            editType = 4;
            updateValue = bundle.getString("edit");
            editedInfo.setOccupation(updateValue);
            operate = String.valueOf(updateValue);
            updateValue = "occupation";
        }
        if (resultCode == RESULT_OK && requestCode == 5) {
            editType = 5;
            editedInfo.setCompany(bundle.getString("edit"));
            operate = String.valueOf(bundle.getString("edit"));
            updateValue = "company";
        }
        if (resultCode == RESULT_OK && requestCode == 6) {
            editType = 6;
            editedInfo.setSchool(bundle.getString("edit"));
            operate = String.valueOf(bundle.getString("edit"));
            updateValue = "graduateschool";
        }
        if (resultCode == RESULT_OK && requestCode == 7) {
            editType = 7;
            editedInfo.setAffectivestatus(bundle.getString("context"));
            operate = String.valueOf(bundle.getString("context"));
            updateValue = "affectivestatus";
        }
        if (resultCode == RESULT_OK && requestCode == 8) {
            editType = 8;
            // Drops the last two characters before parsing; for example, "170cm" becomes 170. A
            // remainder that is not a number throws NumberFormatException.
            int res = Integer.parseInt(bundle.getString("context").substring(0, bundle.getString("context").length() - 2));
            editedInfo.setHeight(res);
            operate = String.valueOf(res);
            updateValue = "height";
        }
        if (resultCode == RESULT_OK && requestCode == 9) {
            editType = 9;
            int res = Integer.parseInt(bundle.getString("context").substring(0, bundle.getString("context").length() - 2));
            editedInfo.setWeight(res);
            operate = String.valueOf(res);
            updateValue = "weight";
        }
        if (resultCode == RESULT_OK && requestCode == 10) {
            editType = 10;
            editedInfo.setBloodtype(bundle.getString("context"));
            operate = String.valueOf(bundle.getString("context"));
            updateValue = "bloodtype";
        }
        if (resultCode == RESULT_OK && requestCode == 11) {
            editType = 11;
            editedInfo.setSalary(bundle.getString("context"));
            operate = String.valueOf(bundle.getString("context"));
            updateValue = "salary";
        }
        if (resultCode == RESULT_OK && requestCode == 12) {
            editType = 12;
            editedInfo.setMeasurements(bundle.getString("context"));
            operate = String.valueOf(bundle.getString("context"));
            updateValue = "measurements";
        }
        if (resultCode == RESULT_OK && requestCode == 13) {
            editType = 13;
            // The three ids are joined with hyphens; for example, pid 3, cid 45 and zid 0 give
            // "3-45-0". A missing key reads as 0.
            String temp = bundle.getInt("pid") + "-" + bundle.getInt("cid") + "-" + bundle.getInt("zid");
            editedInfo.setLocation(temp);
            operate = String.valueOf(temp);
            updateValue = "location";
        }
        if (resultCode == RESULT_OK && requestCode == 14) {
            Uri uri = data.getData();
            // The album gave no URI, so the user is told and nothing is uploaded.
            if (uri == null) {
                Utils.showToast(getApplicationContext(), getString(R.string.network_get_photo_fail));
                return;
            } else {
                // Compression finishes in a callback, so the upload starts there rather than here.
                Utils.compressImage(this, PhotoFileUtils.getPhotoPath(this, uri), new FileCallback() {
                    public void onFileReady(File file) {
                        avatarFile = file;
                        uploadAvatarIfReady();
                    }
                });
            }
        }
        if (resultCode == RESULT_OK && requestCode == 15) {
            Utils.compressImage(this, PhotoFileUtils.cameraPhotoPath, new FileCallback() {
                public void onFileReady(File file) {
                    avatarFile = file;
                    uploadAvatarIfReady();
                }
            });
        }
        if (resultCode == RESULT_OK && requestCode == 111) {
            try {
                // Reads the cropped temp file under the SD card path. Any failure is printed and
                // no upload starts.
                avatarFile = PhotoFileUtils.rotateAndCompressPhoto(this, Utils.getSdCardPath() + "/myPhoto/croptemp", -1);
                uploadAvatarIfReady();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Image codes never send a field update. Field codes send only when one of the blocks
        // above ran, since both values start null, so a cancelled or non-OK result sends nothing.
        if (requestCode != 14 && requestCode != 15 && requestCode != 111 && updateValue != null && operate != null) {
            updateProfileField(updateValue, operate);
        }
    }

    /**
     * The listener and the login record must exist before loadUserPage, because init, run from the
     * reply, wires every row to clickListener and compares ids with loginInfo.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_tab);
        clickListener = new ProfileClickListener();
        loginInfo = AppPreferences.loadLoginInfo(this);
        imageLoader = ImageLoader.getInstance(getApplicationContext());
        extras = getIntent().getExtras();
        userId = extras.getInt("id");
        verifiedIconUrl = extras.getString("v_url");
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        loadUserPage(userId);
    }

    protected void onDestroy() {
        // Unregisters this activity from the service helper before the base teardown.
        ServiceHelper.unregister(this);
        super.onDestroy();
    }

    /**
     * Action 0 is ACTION_DOWN and key 4 is KEYCODE_BACK, so a back press goes through finish to
     * return the result. The event is still passed on to the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (event.getAction()) {
            case 0:
                switch (keyCode) {
                    case 4:
                        finish();
                        break;
                }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * param[0] is the request key and param[1] the result map or null. The pending flag and
     * progress dialog are cleared first, even when the map is null, so a reply of any kind
     * unblocks later requests.
     */
    public void refresh(Object... param) {
        isRequesting = false;
        Utils.dismissProgressDialog(this);
        int key = ((Integer) param[0]).intValue();
        HashMap<String, Object> hashMap = (HashMap) param[1];
        if (hashMap != null) {
            int ret = ((Integer) hashMap.get(ApiEndpoints.statusCodeKey)).intValue();
            String msg = (String) hashMap.get(ApiEndpoints.messageKey);
            switch (key) {
                case 1004:
                    // A status equal to ApiEndpoints.defaultCode is treated as success in every
                    // branch of this method.
                    if (ret == ApiEndpoints.defaultCode) {
                        // A reply without a user keeps the previous userInfo but still rebuilds
                        // the page. vip_status is read only when a user is present.
                        if (((UserPageInfo) hashMap.get("user")) != null) {
                            userInfo = (UserPageInfo) hashMap.get("user");
                            vipStatus = ((Integer) hashMap.get("vip_status")).intValue();
                        }
                        init();
                        return;
                    }
                    Utils.showToast(this, msg);
                    return;
                case 1005:
                    if (ret == ApiEndpoints.defaultCode) {
                        showAuthPhotoAlert();
                    } else {
                        Utils.showToast(this, getString(R.string.upload_fail) + msg);
                    }
                    PhotoFileUtils.doNothing();
                    return;
                case 1013:
                    if (ret == ApiEndpoints.defaultCode) {
                        // The avatar is shown from the local file that was sent. avatarUrl takes
                        // the server's address only when the reply returns a non-empty one.
                        Bitmap bm = BitmapFactory.decodeFile(avatarFile.getPath());
                        avatarImage.setImageBitmap(Utils.toRoundBitmap(bm, 0.0f));
                        String headpic = (String) hashMap.get("avatar");
                        if (!TextUtils.isEmpty(headpic)) {
                            avatarUrl = headpic;
                            userInfo.setAvatar(headpic);
                            loginInfo.setAvatar(avatarUrl);
                        }
                        applyUserProfile();
                        Utils.showToast(this, msg);
                    } else {
                        Utils.showToast(this, getString(R.string.change_fail) + msg);
                        // On failure, both name views are reset to the last confirmed nickname.
                        nicknameItemText.setText(nickname);
                        nicknameText.setText(nickname);
                    }
                    PhotoFileUtils.doNothing();
                    return;
                case 20031:
                    if (ret == ApiEndpoints.defaultCode) {
                        // The staged field is applied first, then the derived values and saved
                        // login record are refreshed from the updated userInfo.
                        applyEditResult();
                        applyUserProfile();
                        Utils.showToast(this, msg);
                    } else {
                        Utils.showToast(this, getString(R.string.change_fail) + msg);
                        nicknameItemText.setText(nickname);
                        nicknameText.setText(nickname);
                    }
                    // The gender popup is dismissed after any update reply, whether it succeeded
                    // or not.
                    if (genderPopup != null) {
                        genderPopup.dismiss();
                        return;
                    }
                    return;
                case 10091:
                    if (ret == ApiEndpoints.defaultCode) {
                        // A successful reply opens the selection dialog with the list of choices
                        // the server returned.
                        showHobbyDialog((ArrayList) hashMap.get("hobby"));
                        return;
                    } else {
                        Utils.showToast(this, msg);
                        return;
                    }
                default:
                    return;
            }
        }
    }

    /**
     * One listener serves the nav button, the avatar sheet, the gender picker buttons and every
     * row. Row taps act only when isSelf. Edit rows start EditActivity for free text or
     * ProfileSelectActivity for choices, with a request code that onActivityResult maps back to
     * the field.
     */
    private class ProfileClickListener implements View.OnClickListener {
        private ProfileClickListener() {
        }

        public void onClick(View v) {
            Intent aIntent = new Intent();
            Bundle data = new Bundle();
            switch (v.getId()) {
                case R.id.btn_nav_left:
                    finish();
                    return;
                case R.id.btn_cancel:
                    avatarDialog.dismiss();
                    return;
                case R.id.btn_one:
                    requestStoragePermission();
                    avatarDialog.dismiss();
                    return;
                case R.id.btn_two:
                    requestPermissions();
                    avatarDialog.dismiss();
                    return;
                case R.id.btn_profile_change_auth_avatar:
                    showAvatarChoiceDialog();
                    return;
                case R.id.rl_profile_item_nickname:
                    if (isSelf) {
                        aIntent.setClass(ProfileActivity.this, EditActivity.class);
                        data.putString("title", ProfileActivity.this.getString(R.string.nickname));
                        data.putString("context", userInfo.getUsername());
                        // EditActivity receives the title, the current text and an editnum of 20;
                        // the signature row passes 50 instead.
                        data.putInt("editnum", 20);
                        aIntent.putExtras(data);
                        startActivityForResult(aIntent, 1);
                        return;
                    }
                    return;
                case R.id.rl_profile_item_city:
                    if (isSelf) {
                        aIntent.setClass(ProfileActivity.this, ProfileSelectActivity.class);
                        data.putString("title", ProfileActivity.this.getString(R.string.shengzhixiashi));
                        aIntent.putExtras(data);
                        startActivityForResult(aIntent, 13);
                        return;
                    }
                    return;
                case R.id.ll_profile_item_shuoshuo:
                    if (isSelf) {
                        aIntent.setClass(ProfileActivity.this, EditActivity.class);
                        data.putString("title", ProfileActivity.this.getString(R.string.mine_signature));
                        data.putString("context", userInfo.getIntro());
                        data.putInt("editnum", 50);
                        aIntent.putExtras(data);
                        startActivityForResult(aIntent, 2);
                        return;
                    }
                    return;
                case R.id.rl_profile_item_showself_id:
                    if (isSelf) {
                        // When getIsGender is 1, a toast is shown and the picker is not opened.
                        if (userInfo.getIsGender() == 1) {
                            Utils.showToast(ProfileActivity.this, "性别只能修改一次");
                            return;
                        } else {
                            showGenderPicker();
                            return;
                        }
                    }
                    return;
                case R.id.btn_profile_man:
                    // The gender buttons do not check isSelf here; updateProfileField checks it
                    // before anything is sent.
                    if (isRequesting) {
                        return;
                    }
                    editType = 17;
                    selectedGender = 1;
                    updateProfileField("gender", "1");
                    return;
                case R.id.btn_profile_feman:
                    if (isRequesting) {
                        return;
                    }
                    editType = 17;
                    selectedGender = 2;
                    updateProfileField("gender", "2");
                    return;
                case R.id.rl_profile_item_marry:
                    if (isSelf) {
                        aIntent.setClass(ProfileActivity.this, ProfileSelectActivity.class);
                        data.putString("title", ProfileActivity.this.getString(R.string.marry_status));
                        aIntent.putExtras(data);
                        startActivityForResult(aIntent, 7);
                        return;
                    }
                    return;
                case R.id.rl_profile_item_hight:
                    if (isSelf) {
                        aIntent.setClass(ProfileActivity.this, ProfileSelectActivity.class);
                        data.putString("title", ProfileActivity.this.getString(R.string.stature));
                        aIntent.putExtras(data);
                        startActivityForResult(aIntent, 8);
                        return;
                    }
                    return;
                case R.id.rl_profile_item_weight:
                    if (isSelf) {
                        aIntent.setClass(ProfileActivity.this, ProfileSelectActivity.class);
                        data.putString("title", ProfileActivity.this.getString(R.string.weight));
                        aIntent.putExtras(data);
                        startActivityForResult(aIntent, 9);
                        return;
                    }
                    return;
                case R.id.rl_profile_item_sanwei:
                    if (isSelf) {
                        aIntent.setClass(ProfileActivity.this, ProfileSelectActivity.class);
                        data.putString("title", ProfileActivity.this.getString(R.string.xiongwei));
                        aIntent.putExtras(data);
                        startActivityForResult(aIntent, 12);
                        return;
                    }
                    return;
                case R.id.rl_profile_item_blood:
                    if (isSelf) {
                        aIntent.setClass(ProfileActivity.this, ProfileSelectActivity.class);
                        data.putString("title", ProfileActivity.this.getString(R.string.blood));
                        aIntent.putExtras(data);
                        startActivityForResult(aIntent, 10);
                        return;
                    }
                    return;
                case R.id.rl_profile_item_hobby:
                    // Fetches the hobby choices first. Its 10091 reply opens showHobbyDialog, and
                    // closing that dialog sends the selection.
                    if (isSelf && !isRequesting) {
                        isRequesting = true;
                        Utils.showProgressDialog(ProfileActivity.this);
                        addTask(new RequestTask(10091, new HashMap()), ProfileActivity.this);
                        return;
                    }
                    return;
                case R.id.rl_profile_item_job:
                    if (isSelf) {
                        aIntent.setClass(ProfileActivity.this, EditActivity.class);
                        data.putString("title", ProfileActivity.this.getString(R.string.profession));
                        data.putString("context", userInfo.getOccupation());
                        data.putInt("editnum", 20);
                        aIntent.putExtras(data);
                        startActivityForResult(aIntent, 4);
                        return;
                    }
                    return;
                case R.id.rl_profile_item_company:
                    if (isSelf) {
                        aIntent.setClass(ProfileActivity.this, EditActivity.class);
                        data.putString("title", ProfileActivity.this.getString(R.string.company));
                        data.putString("context", userInfo.getCompany());
                        data.putInt("editnum", 20);
                        aIntent.putExtras(data);
                        startActivityForResult(aIntent, 5);
                        return;
                    }
                    return;
                case R.id.rl_profile_item_money:
                    if (isSelf) {
                        aIntent.setClass(ProfileActivity.this, ProfileSelectActivity.class);
                        data.putString("title", ProfileActivity.this.getString(R.string.monthly_pay));
                        aIntent.putExtras(data);
                        startActivityForResult(aIntent, 11);
                        return;
                    }
                    return;
                case R.id.rl_profile_item_school:
                    if (isSelf) {
                        aIntent.setClass(ProfileActivity.this, EditActivity.class);
                        data.putString("title", ProfileActivity.this.getString(R.string.school));
                        data.putString("context", userInfo.getSchool());
                        data.putInt("editnum", 20);
                        aIntent.putExtras(data);
                        startActivityForResult(aIntent, 6);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }
}
