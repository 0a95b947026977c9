/*
 * Adds a further account by phone number and SMS code, from phone entry to entering the app.
 * requestVerifyCode asks the server for a code, and on success the shared handler runs a 60-second
 * countdown on the get-code button. onRegisterClicked and submitAccountLogin send a type-1000 task
 * with the account, the random token and the code. The same handler hands task results to
 * onTaskResult: an existing user is logged in with a password built from token and code (task
 * 10000), then resources are synced and enterApp opens the app, while a new user goes to nickname
 * setup. The requesting flag keeps one request in flight at a time, and a null handler after
 * onDestroy makes late callbacks stop early.
 */
package com.alsania.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.chat.ChatManager;
import app.chat2.ChatManagerRouter;
import chat.service.SJChatService;

import com.blankj.utilcode.util.ServiceUtils;
import com.elbedex.ui.R;
import com.alsania.analytics.Analytics;
import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import com.alsania.domain.CountryAreaInfo;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.UserAccountInfo;
import com.alsania.fragment.BaseFragment;
import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import app.net.RequestParams;
import app.net.ResponseParser;
import com.alsania.net.ApiEndpoints;
import com.alsania.resource.DefaultResourceProvider;
import com.alsania.resource.ResourceManager;
import com.alsania.service.ServiceHelper;
import com.alsania.service.RequestTask;
import app.core.live.event.AccountChangeEvent;
import com.alsania.show.utils.preload.PreloadChecker;
import com.alsania.show.utils.download.service.DownloadService;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.ChooseAreaActivity;
import com.alsania.ui.NickNamAfterRegisterActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.juvenile.activity.JuvenileHallActivity;
import com.alsania.ui.juvenile.dialog.SupervisionConfig;
import com.alsania.ui.login.LoginListActivity;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.LoginPrefs;
import com.alsania.show.utils.SessionTracker;
import com.alsania.utils.Utils;

import java.io.Serializable;
import java.security.SecureRandom;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class AddAccountVerFragment extends BaseFragment implements
        View.OnClickListener {

    private InputMethodManager inputMethodManager;
    /**
     * Value of Message.what that marks a countdown tick; any other what value is treated as a task
     * result type in handleMessage.
     */
    private int countdownMessageId = 1;
    /**
     * Random value from 1000 to 9999 that is fixed for the life of the fragment; it is sent with
     * the code login and is also part of the saved password.
     */
    private int token = 0;
    private EditText phoneEdit, pinEdit;
    private Context context;
    /**
     * pinCountingDown blocks new code requests while the countdown runs; requesting is set when a
     * request starts and cleared by its completion callback or by onTaskResult, so double taps do
     * not send duplicates.
     */
    private boolean pinCountingDown, requesting;
    private TextView registerButton, getPinButton;
    private String account, password;
    private String pinCode, registerType;
    private int countdown;
    private TextView countryTag;
    private CountryAreaInfo countryArea;
    private ImageView countryArrow;
    /**
     * Set only when a code request actually starts, so onClick knows whether to move focus to the
     * code field.
     */
    private boolean pinRequested;// 已经发送验证码
    /**
     * Room id taken from a successful login result when the server sends one.
     */
    private int downRoomId;

    @Override
    protected View createContentView() {
        return View.inflate(getActivity(), R.layout.phone_reg_fragment_layout_copy,
                null);
    }

    @Override
    protected void initViews() {
        context = getActivity();
        Analytics.getInstance().
                track(EventBuilder.create().category("Login").page(
                        "MobileLoginPage").type("Page").action(EventAction.View).param("LoginType", "SwitchAccountAdd").build());
        inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // 四位随机数 1000-9999
        token = new SecureRandom().nextInt(9000) + 1000;
        phoneEdit = (EditText) findView(R.id.et_phone_reg_num);
        pinEdit =  (EditText) findView(R.id.et_reg_pin);
        getPinButton = (TextView) findView(R.id.btn_reg_get_pin);
        registerButton = (TextView) findView(R.id.btn_phone_reg);
        countryTag = (TextView) findView(R.id.tv_reg_phone_tag);
        countryArrow = (ImageView) findView(R.id.iv_more_country);
        getPinButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        countryTag.setOnClickListener(this);
        countryArrow.setOnClickListener(this);
        pinCountingDown = false;
    }

    @Override
    public void onLazyLoad() {
        // The keyboard is hidden when the page is lazily shown, so it does not stay open over the
        // form.
        inputMethodManager.hideSoftInputFromWindow(
                phoneEdit.getWindowToken(), 0);
    }

    /**
     * Called once per countdown tick. While seconds remain, the button is greyed and shows the
     * remaining seconds, and pinCountingDown is set; at zero the normal label returns and requests
     * are allowed again.
     */
    protected void updateCountdownText() {
        if (countdown > 0) {
            getPinButton.setTextColor(Color.parseColor("#bfbfbf"));
            getPinButton
                    .setText("重新获取（" + countdown + "s）");
            pinCountingDown = true;
        } else {
            getPinButton.setTextColor(Color.parseColor("#202020"));
            getPinButton.setText(getString(R.string.register_pin_button));
            pinCountingDown = false;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_reg_get_pin:
                // Taps during the countdown are ignored. requestVerifyCode sets pinRequested at
                // once, before the server answers, so focus moves to the code field as soon as a
                // request goes out.
                if (!pinCountingDown) {
                    requestVerifyCode();
                    // 发送过验证码的话，就焦点跳转
                    if (pinRequested) {
                        phoneEdit.clearFocus();// 手机号就失去焦点呀
                        pinEdit.requestFocus();// 验证码就焦点弹回来呀
                    }
                }
                break;
            case R.id.iv_more_country:
            case R.id.tv_reg_phone_tag:
                // The area picker answers through onActivityResult with the same request code.
                startActivityForResult(new Intent(context,ChooseAreaActivity.class), ApiEndpoints.requestCode111);
                break;
            case R.id.btn_phone_reg:
                onRegisterClicked();
                break;
            default:
                break;
        }
    }

    /**
     * Both fields are trimmed and must be non-empty; each missing field shows its own toast and
     * nothing is sent.
     */
    private void onRegisterClicked() {
        account = phoneEdit.getText().toString().trim();
        pinCode = pinEdit.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            Utils.showToast(context, getString(R.string.register_get_pin_num_note));
            return;
        }
        if (TextUtils.isEmpty(pinCode)) {
            Utils.showToast(context, getString(R.string.input_code));
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(
                phoneEdit.getWindowToken(), 0);
        registerType = "mobile";

        submitAccountLogin();
    }

    // 提交登录请求
    private void submitAccountLogin() {
        // The phone number is read again, so the request uses the field's current text.
        account = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            Utils.showToastRes(context,R.string.register_get_pin_num_note);
            return;
        }

        if (!requesting) {
            // Only the first tap starts a login; requesting stays true until onTaskResult clears
            // it.
            Utils.onLoginStart();
            requesting = true;
            Utils.showProgressDialog(context, getString(R.string.logining),
                    false, false);
            // 实际在请求
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (handler == null) {
                        return;
                    }
                    // 封装hashmap参数
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    // A chosen area other than 86 is prefixed with a hyphen, e.g. area 44 and
                    // number 7700 give "44-7700". With no choice or area 86, the bare number is
                    // sent.
                    if (countryArea != null && countryArea.getArea() != 86) {
                        params.put(
                                "account",
                                countryArea.getArea() + "-" + account);
                    } else {
                        params.put("account", account);
                    }
                    // The token and the entered code go with the account. Their result comes back
                    // through the shared handler as service type 1000.
                    params.put("token", token);
                    params.put("pass", pinCode);
                    RequestTask serviceTask = new RequestTask(
                            1000, params);
                    // The handler is passed so the result arrives in handleMessage and is routed
                    // to onTaskResult.
                    getBaseActivity().addTask(serviceTask, context,
                            handler);
                }
            }, 300);
        }
    }

    // 请求验证码
    private void requestVerifyCode() {
        // An empty number clears pinRequested, so onClick leaves focus on the phone field.
        account = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            Utils.showToastRes(context,R.string.register_get_pin_num_note);
            pinRequested = false;
            return;
        }
        // If another request is in flight, nothing is sent and pinRequested keeps its previous
        // value.
        if (!requesting) {
            Analytics.getInstance().track(EventBuilder.
                    create().category("Login").page("MobileLoginPage").
                    type("VerifyCodeButton").action(EventAction.Click).param("LoginType", "SwitchAccountAdd").build());
            requesting = true;
            pinRequested = true;
            Utils.showProgressDialog(context, getString(R.string.getpining),
                    false, false);
            RequestParams rp = new RequestParams();
            // Request type 3 is sent with the mobile number, built with the same area-prefix rule
            // as the login request.
            rp.putObject("type", 3);
            if (countryArea != null && countryArea.getArea() != 86) {
                rp.putObject("mobile", countryArea.getArea() + "-" + account);
            } else {
                rp.putObject("mobile", account);
            }
            HttpRequest req = new HttpRequest(
                    HttpRequest.buildUrl(ApiEndpoints.requestCodeUrl, 0),
                    rp, new ResponseParser(ResponseParser.HTTP_PARSER_JSON_OBJ_TYPE),
                    context);
            req.execute(new OnRequestFinishListener() {

                @Override
                public void onRequestFinish(HttpRequest request, Object data) {
                    // The flag and dialog are reset before the handler check, so they are cleared
                    // even after the fragment is gone.
                    requesting = false;
                    Utils.dismissProgressDialog(context);
                    if (handler == null) {
                        return;
                    }
                    JSONObject responseData = (JSONObject) data;
                    if (responseData != null) {
                        int statuscode = responseData.optInt("statuscode");
                        String msg = responseData.optString("message");
                        // Status 0 starts the countdown. countdown is set to 60 just after the
                        // first tick is queued, so that tick shows 59. Any other status only shows
                        // the server message, and a null response shows a network error.
                        if (statuscode == 0) {
                            handler.sendEmptyMessage(countdownMessageId);
                            countdown = 60;
                            Utils.showToast(context, msg);
                        } else {
                            Utils.showToast(context, msg);
                        }
                    } else {
                        Utils.showToastRes(context, R.string.network_error);
                    }
                }
            });

        }
    }

    /**
     * One handler does two jobs: it runs the countdown ticks and it receives results of tasks
     * given to addTask. handleMessage tells them apart by msg.what.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Checks the outer field, which onDestroy sets to null, so a message already being
            // handled does nothing after teardown.
            if (handler == null) {
                return;
            }

            try {
                if (msg.what == countdownMessageId) {
                    countdown--;
                    updateCountdownText();
                    // Each tick schedules the next one second later until countdown reaches 0. The
                    // last call to updateCountdownText then restores the button.
                    if (countdown > 0) {
                        sendEmptyMessageDelayed(countdownMessageId, 1000);
                    }
                } else {
                    onTaskResult(msg.what, msg.obj, msg.arg1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Credentials from the code login of an existing user, stored in enterApp with the new account
     * record.
     */
    private String savedAccount;
    private String savedPassword;

    // 获取验证码后登陆调用登陆接口
    private void loginWithPassword(String account, String password) {
        // If either value is missing, the user is sent back to the login list with error code 0.
        if (account == null || password == null) {
            exitToLogin(0, "", false);
        } else {
            Utils.showLoading(context);

            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("account", account);
            params.put("password", password);
            // Room id 0 goes with the stored credentials. The result returns as service type
            // 10000.
            params.put("roomid", 0);
            RequestTask serviceTask = new RequestTask(
                    10000, params);
            getBaseActivity().addTask(serviceTask, context, handler);
        }
    }

    private void exitToLogin(int errorCode, String errorMsg,
                             boolean showBannedDialog) {
        // BaseActivity.exit() runs before the login list opens. NEW_TASK is added because the
        // intent is built on the application context.
        BaseActivity.exit();
        Intent intent = new Intent(ShowSelfApp.getContext(), LoginListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("errorCode", errorCode);
        intent.putExtra("errorMsg", errorMsg);
        intent.putExtra("showBannedDialog", showBannedDialog);
        startActivity(intent);
    }

    /**
     * params[0] is the service type (msg.what) and params[1] the result map (msg.obj); params[2]
     * is not read. Progress, registration and requesting state are reset first, whatever the
     * outcome.
     */
    public void onTaskResult(Object... params) {
        ServiceHelper.unregister(getBaseActivity());
        Utils.dismissProgressDialog(context);
        requesting = false;
        HashMap<String, Object> data = (HashMap<String, Object>) params[1];
        int serviceType = (Integer) params[0];
        if (data != null) {
            Integer resultCode = (Integer) data
                    .get(ApiEndpoints.statusCodeKey);
            String msg = (String) data.get(ApiEndpoints.messageKey);
            if (resultCode == 0) {
                // Types 20019 and 10054 are handled here, but no task of either type is sent from
                // this fragment.
                if (serviceType == 20019) {
                    Intent intent = new Intent(context, NickNamAfterRegisterActivity.class);
                    intent.putExtra("account", account);
                    intent.putExtra("password", password);
                    intent.putExtra("registerType", registerType);
                    startActivity(intent);
                } else if (serviceType == 10054) {
                    handler.sendEmptyMessage(countdownMessageId);
                    countdown = 60;
                    Utils.showToast(context, msg);
                } else if (serviceType == 1000) {
                    requesting = false;
                    int downRoom = data.containsKey("downroom") ?
                            (Integer) data.get("downroom") : 0;

                    // isnewreg decides the path: 0 logs in an existing user right away, and 1
                    // opens nickname setup. For other values nothing happens.
                    int isNewReg = (int) data.get("isnewreg");
                    if (countryArea != null && countryArea.getArea() != 86) {
                        // The stored account takes the same area prefix as the request, e.g.
                        // "44-7700".
                        account = countryArea.getArea() + "-" + account;
                    }
                    if (isNewReg == 0) {// 老用户直接登陆，保存账号密码
                        savedAccount = account;
                        // The password is "mb" plus token plus code, e.g. token 4821 and code
                        // 123456 give "mb4821123456". It is saved as login type 0 before the
                        // password login starts.
                        savedPassword = "mb" + token + pinCode;
                        LoginPrefs accountPrefs = LoginPrefs.getInstance();
                        accountPrefs.setLoginType(0);
                        accountPrefs.saveAccountByType(0, savedAccount, savedPassword);

                        loginWithPassword(savedAccount, savedPassword);
                        ShowSelfApp.setSessionExpired(false);
                        SessionTracker.getInstance().clear();
                    } else if (isNewReg == 1) {
                        Intent intent = new Intent(context, NickNamAfterRegisterActivity.class);
                        intent.putExtra("roomid", downRoom);
                        intent.putExtra("account", account);
                        // The new user gets the same derived password that the existing-user path
                        // saves.
                        intent.putExtra("password", "mb" + token + pinCode);
                        intent.putExtra("registerType", registerType);
                        startActivity(intent);
                    }
                } else if (serviceType == 10000) {
                    if (data.containsKey("downroom") && data.get("downroom") != null) {
                        downRoomId = (Integer) data.get("downroom");
                    }
                    // A successful password login syncs resources first. enterApp runs only after
                    // that check calls back.
                    checkResourceVersion();
                }
            } else {
                // Failures of the two login tasks leave for the login list with the server's code.
                // The toast is skipped for errorCode1122 and for an empty message. Failures of
                // other types only show a toast.
                if (serviceType == 1000
                        || serviceType == 10000) {
                    exitToLogin(resultCode, msg, false);
                    if (resultCode != ApiEndpoints.errorCode1122) {
                        if (!StringUtils.isEmpty(msg))
                            Utils.toast(msg);
                    }
                } else {
                    Utils.toast(msg);
                }
            }
        }
    }

    public void checkResourceVersion() {
        final DefaultResourceProvider provider = ResourceManager.getProvider();
        // The local version is read before asking the server, and the callback compares the two.
        final int version = provider.refreshAndgetVersion();
        provider.getRsVersion(new DefaultResourceProvider.GetVersionCallBack() {
            @Override
            public void callBackVersion(int version1) {
                // -1 skips syncing and enters at once, and equal versions enter too. Only a
                // different version fetches data, and entering waits for that fetch to finish.
                if (version1 == -1) {
                    enterApp();
                } else if (version1 != version) {
                    int old = version;
                    // 本地版本高于服务器版本时从0开始获取
                    {
                        // Example: local 5 and server 7 fetch from 5 to 7; local 9 and server 7
                        // fetch from 0 to 7.
                        if (version > version1) {
                            old = 0;
                        }
                    }
                    provider.getRsData(version1, old, new DefaultResourceProvider.GetDataCallBack() {
                        @Override
                        public void callBackData() {
                            enterApp();
                        }
                    });
                } else {
                    enterApp();
                }
            }
        });

    }

    private void enterApp() {
        // Visitor mode is turned on only when the server constant equals 1, and this decides which
        // branch follows.
        LoginPrefs.getInstance().setVisitorEnable(ResourceManager.getConstantsInt("login.visitor.enable") == 1);
        // A non-visitor gets chat set up with an id of device id plus current time, and the chat
        // service is started. Preloading starts if enabled and not already downloading, and the
        // account record is saved.
        if (!LoginPrefs.isVisitorLogin()) {
            ChatManagerRouter.getInstance().init(context.getApplicationContext()); // ChatManager.init would count activities twice
            ChatManager.getInstance().configure(ResourceManager.getServiceCenterMinUid(),
                    ResourceManager.getServiceCenterMaxUid(),
                    Utils.getDeviceId() + System.currentTimeMillis());

            ChatManager.getInstance().setUserInfo(ResourceManager.getVideoMaxDuration(),
                    ResourceManager.getServiceCenterAvatar(),
                    ResourceManager.getServiceCenterNickname(),
                    ResourceManager.getEmojiJsonUrl());


            // 启动chat service
            Intent IMService = new Intent(context.getApplicationContext(), SJChatService.class);
            getBaseActivity().startService(IMService);

            //开启预加载
            if (ResourceManager.getPreLoadEnable() && !PreloadChecker.getInstance().isDownloading()) {
                Intent intent = new Intent(context, DownloadService.class);
                getBaseActivity().startService(intent);
            }

            //获取用户数据,保存本地
            LoginResultInfo loginInfo = AppPreferences.loadLoginInfo(context);
            UserAccountInfo account = new UserAccountInfo();
            account.setUid(loginInfo.getUserId());
            account.setAvatar(loginInfo.getAvatar());
            account.setUserName(loginInfo.getUserName());
            account.setShowId(loginInfo.getShowid());
            account.setLevelUrl(ResourceManager.getWealthUrl(loginInfo.getCredit_level()));
            account.setLoginType(LoginPrefs.getInstance().getLoginType());
            account.setAccount(savedAccount);
            account.setPassword(savedPassword);
            // The record is saved only when the stored login info has a non-zero user id.
            if (account.getUid() != 0) {
                AppPreferences.saveAccountInfo(context, account);
            }
        } else {
            // In visitor mode a running chat service is stopped.
            if (ServiceUtils.isServiceRunning(SJChatService.class)) {
                Intent IMService = new Intent(context.getApplicationContext(), SJChatService.class);
                getBaseActivity().stopService(IMService);
            }
        }
        // 青少年模式开启且用户开关为1时进入青少年大厅
        if (SupervisionConfig.isEnabled()) {
            // Supervision mode with the user's switch at 1 opens the juvenile hall and returns, so
            // AccountChangeEvent is not posted on that path.
            if (AppPreferences.loadLoginInfo(context).getSpvswitch() == 1) {
                Intent intent = new Intent(context, JuvenileHallActivity.class);
                startActivity(intent);
                getBaseActivity().finishAffinity();
                return;
            }
        }
        // Closes this task's activities, then posts ADD_ACCOUNT.
        getBaseActivity().finishAffinity();
        EventBus.getDefault().post(new AccountChangeEvent(AccountChangeEvent.AccountChangeType.ADD_ACCOUNT));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The area is applied only when the picker returns requestCode112 and a CountryAreaInfo.
        // The tag shows "+area", three spaces and the name, e.g. "+44   name".
        if (requestCode == ApiEndpoints.requestCode111 && resultCode == ApiEndpoints.requestCode112) {
            Serializable object = data.getSerializableExtra("chooseAreaInfo");
            if (object instanceof CountryAreaInfo) {
                countryArea = (CountryAreaInfo) object;
                countryTag.setText("+" + countryArea.getArea() + "   " + countryArea.getAreaName());
                // Focus moves to the phone field only if it is still empty.
                if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    phoneEdit.requestFocus();
                }
            }
        }


    }

    @Override
    public void onDestroy() {
        // Pending ticks and delayed requests are dropped. The field is then set to null so running
        // callbacks see it and stop.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        super.onDestroy();
    }
}
