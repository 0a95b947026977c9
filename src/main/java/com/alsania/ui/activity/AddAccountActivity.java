/*
 * Lets a signed-in user add another account. Tapping a login row first passes an agreement check,
 * then either opens the phone-login screen or starts a third-party authorization through
 * ShareResultHandler. The authorization result fills the login type, account, token and expiry
 * fields; a result with code 5 first goes through a server exchange. performLogin then queues
 * request task 1003 after a short delay, and refresh receives its reply, stores the credentials
 * and calls loadResource. That method syncs resource versions before finishLogin sets up chat,
 * saves the account, and either opens the juvenile hall or finishes and posts the account-change
 * event.
 */
package com.alsania.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.chat.ChatManager;
import app.chat2.ChatManagerRouter;
import chat.service.SJChatService;

import com.blankj.utilcode.util.ServiceUtils;
import com.elbedex.ui.R;
import com.alsania.analytics.Analytics;
import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import com.alsania.domain.GetWXLoginParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.UserAccountInfo;
import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import app.net.RequestParams;
import com.alsania.net.ApiEndpoints;
import com.alsania.resource.DefaultResourceProvider;
import com.alsania.resource.ResourceManager;
import com.alsania.service.RequestTask;
import app.core.live.event.AccountChangeEvent;
import com.alsania.show.utils.preload.PreloadChecker;
import com.alsania.show.utils.download.service.DownloadService;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.juvenile.activity.JuvenileHallActivity;
import com.alsania.ui.juvenile.dialog.SupervisionConfig;
import com.alsania.ui.login.LoginListActivity;
import com.alsania.ui.share.handler.ShareResultHandler;
import com.alsania.ui.w.callback.AuthorCallbackWrapper;
import com.alsania.ui.w.model.AuthResult;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.LoginPrefs;
import com.alsania.utils.PrivacyHelper;
import com.alsania.utils.Utils;
import com.alsania.view.PopupDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * Adds another account through one-key, QQ, WeChat, Weibo or phone login. When it succeeds without
 * juvenile mode, it posts an ADD_ACCOUNT AccountChangeEvent after finishing.
 */
public class AddAccountActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private RelativeLayout oneKeyLoginLayout;
    private RelativeLayout wechatLoginLayout;
    private RelativeLayout qqLoginLayout;
    private RelativeLayout sinaLoginLayout;
    private RelativeLayout phoneLoginLayout;
    private CheckBox agreementCheckBox;
    private TextView agreementText;

    // 登录相关字段
    private int loginType;
    /**
     * Account, token and expiry are filled together by handleLoginResult or saveWxLoginInfo,
     * checked by performLogin and copied into the saved UserAccountInfo by finishLogin. expireTime
     * is kept as a string so performLogin can reject non-numeric values before Long.parseLong
     * runs.
     */
    private String account;
    private String accessToken;
    private String expireTime;
    /**
     * Taken from the optional "downroom" entry of a successful 1003 reply; when that entry is
     * absent or null it keeps its previous value, 0 on a fresh activity.
     */
    private int downRoom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_account);
        init();
    }

    @Override
    protected void onResume() {
        // Checked on each resume rather than once in init, so the one-key row hides or shows
        // whenever availability changed while this screen was in the background.
        super.onResume();
        // 更新一键登录图标
        if (Utils.isOneKeyLoginAvailable()) {
            oneKeyLoginLayout.setVisibility(View.VISIBLE);
        } else {
            oneKeyLoginLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the back button, every login row and the agreement text to onClick; the checkbox gets
     * no listener because only checkAgreement reads its state.
     */
    @Override
    public void init() {
        backButton = findViewById(R.id.iv_add_account_back);
        oneKeyLoginLayout = findViewById(R.id.rl_one_key_login);
        wechatLoginLayout = findViewById(R.id.rl_wechat_login);
        qqLoginLayout = findViewById(R.id.rl_qq_login);
        sinaLoginLayout = findViewById(R.id.rl_login_list_sina_login);
        phoneLoginLayout = findViewById(R.id.rl_login_list_phone_login);
        agreementCheckBox = findViewById(R.id.agreement_check_box);
        agreementText = findViewById(R.id.tv_yujia_agreement);

        backButton.setOnClickListener(this);
        oneKeyLoginLayout.setOnClickListener(this);
        wechatLoginLayout.setOnClickListener(this);
        qqLoginLayout.setOnClickListener(this);
        sinaLoginLayout.setOnClickListener(this);
        phoneLoginLayout.setOnClickListener(this);
        agreementText.setOnClickListener(this);
    }

    /**
     * Receives replies to queued RequestTasks: params[0] is the task id and params[1] the parsed
     * reply map. Loading is dismissed first, so even a null map ends the spinner. Only id 1003,
     * the login queued by performLogin, is handled.
     */
    @Override
    public void refresh(Object... params) {
        Utils.dismissLoading(this);
        int type = (Integer) params[0];
        HashMap<Object, Object> map = (HashMap<Object, Object>) params[1];

        if (null == map) {
            return;
        }

        String message = (String) map.get(ApiEndpoints.messageKey);
        switch (type) {
            case 1003:
                // On success the chosen type and credentials are persisted before resources load.
                // On failure showLoginError hands off to the login list, and every error except
                // errorCode1122 also shows the server message as a toast.
                int errorCode = (Integer) map.get(ApiEndpoints.statusCodeKey);
                if (errorCode == ApiEndpoints.defaultCode) {
                    LoginPrefs sharedPreferences = LoginPrefs.getInstance();
                    sharedPreferences.setLoginType(loginType);
                    sharedPreferences.saveThirdPartyAccount(loginType, account, accessToken, expireTime);
                    if (map.containsKey("downroom") && map.get("downroom") != null) {
                        downRoom = (Integer) map.get("downroom");
                    }
                    // 登录成功，加载资源
                    loadResource();
                } else {
                    showLoginError(errorCode, message, false);
                    if (errorCode != ApiEndpoints.errorCode1122) {
                        Utils.showToast(message);
                    }
                }
                break;
        }
    }

    /**
     * 登录失败，跳转到登录页
     *
     * @param errorCode 错误码
     * @param message   错误信息
     */
    private void showLoginError(int errorCode, String message, boolean showDialog) {
        // The error code, message and showBannedDialog flag reach the login list as extras; the
        // only caller here passes false, so that screen is not asked to show the banned dialog.
        exit();
        Intent intent = new Intent(ShowSelfApp.getContext(), LoginListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("errorCode", errorCode);
        intent.putExtra("errorMsg", message);
        intent.putExtra("showBannedDialog", showDialog);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Each login branch runs only when checkAgreement returns true. Third-party rows log a
        // click event tagged SwitchAccountAdd and pass their style number to startThirdPartyLogin
        // (6 one-key, 2, 1 and 3 as in its doc), while the phone row opens
        // AddAccountPhoneActivity. Back just finishes without posting any account event.
        switch (v.getId()) {
            case R.id.iv_add_account_back:
                finish();
                break;
            case R.id.rl_one_key_login:
                if (checkAgreement()) {
                    Analytics.getInstance().track(EventBuilder.create().setCategory("Login").setPage("FastLoginPage").setElement("LoginButton").setAction(EventAction.Click).addParam("LoginType", "SwitchAccountAdd").build());
                    startThirdPartyLogin(6);
                }
                break;
            case R.id.rl_wechat_login:
                if (checkAgreement()) {
                    Analytics.getInstance().track(EventBuilder.create().setCategory("Login").setPage("LoginPage").setElement("LoginButton").setAction(EventAction.Click).addParam("type", "WeChat").addParam("LoginType", "SwitchAccountAdd").build());
                    startThirdPartyLogin(2);
                }
                break;
            case R.id.rl_qq_login:
                if (checkAgreement()) {
                    Analytics.getInstance().track(EventBuilder.create().setCategory("Login").setPage("LoginPage").setElement("LoginButton").setAction(EventAction.Click).addParam("type", "QQ").addParam("LoginType", "SwitchAccountAdd").build());
                    startThirdPartyLogin(1);
                }
                break;
            case R.id.rl_login_list_sina_login:
                if (checkAgreement()) {
                    Analytics.getInstance().track(EventBuilder.create().setCategory("Login").setPage("LoginPage").setElement("LoginButton").setAction(EventAction.Click).addParam("type", "Weibo").addParam("LoginType", "SwitchAccountAdd").build());
                    startThirdPartyLogin(3);
                }
                break;
            case R.id.rl_login_list_phone_login:
                if (checkAgreement()) {
                    Intent phoneLoginIntent = new Intent(getApplicationContext(), AddAccountPhoneActivity.class);
                    startActivity(phoneLoginIntent);
                }
                break;
            case R.id.tv_yujia_agreement:
                openAgreement(com.alsania.net.PortalConfig.onBackend("https://pics.app.example/mobile/userAgreement.html"));
                break;
            default:
                break;
        }
    }

    /**
     * Returns true only when the privacy policy is already agreed and the checkbox is ticked.
     * Otherwise it returns false at once and shows either the rule dialog or the privacy dialog,
     * so after agreeing the user must tap the login row again. Declining the privacy dialog calls
     * exit().
     */
    private boolean checkAgreement() {
        if (PrivacyHelper.isPrivacyAgreed()) {
            if (agreementCheckBox != null && agreementCheckBox.isChecked()) {
                return true;
            }
            showRuleDialog();
        } else {
            PrivacyHelper.showPrivacyDialog(this, new PrivacyHelper.PrivacyAgreeListener() {
                @Override
                public void userAction(boolean agreed) {
                    if (agreed) {
                        agreementCheckBox.setChecked(true);
                    } else {
                        exit();
                    }
                }
            });
        }
        return false;
    }

    /**
     * Shows a non-cancelable dialog of 275 by 152 dp whose rule text makes the part from the first
     * 《 to the first 》 a tappable, coloured link to the agreement page.
     */
    private void showRuleDialog() {
        final PopupDialog dialog = new PopupDialog();
        View ruleView = LayoutInflater.from(this).inflate(R.layout.dialog_login_show_rule, null);
        TextView contentTextView = ruleView.findViewById(R.id.tv_rule_content);
        View exitView = ruleView.findViewById(R.id.tv_rule_exit);
        View agreeView = ruleView.findViewById(R.id.tv_rule_agree);

        String content = getString(R.string.login_rule_content);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(content);
        //可点击设置
        ClickableSpan agreementClickSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                openAgreement(com.alsania.net.PortalConfig.onBackend("https://pics.app.example/mobile/userAgreement.html"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // end adds 1 so the closing 》 falls inside the span, e.g. for text "请阅读《协议》" start is 3
        // and end is 7, covering 《协议》.
        int start = content.indexOf("《");
        int end = content.indexOf("》") + 1;
        builder.setSpan(agreementClickSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentTextView.setText(builder);
        //颜色
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#c26afc")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets the ClickableSpan receive taps, and the transparent
        // highlight hides the press background; setText is called again so the view also shows the
        // colour span.
        contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        contentTextView.setText(builder);
        contentTextView.setHighlightColor(Color.TRANSPARENT);

        exitView.setOnClickListener(v -> dismissDialog(dialog, v));
        agreeView.setOnClickListener(v -> onAgreeClick(dialog, v));
        dialog.setCancelable(false);
        dialog.show(this, ruleView, 1f, Gravity.CENTER,
                DensityUtils.dp2px(275f), DensityUtils.dp2px(152f), 0, R.style.dialog);
    }

    /**
     * Exit only closes the dialog and leaves the checkbox unticked, so checkAgreement keeps
     * returning false.
     */
    private static void dismissDialog(PopupDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Ticks the checkbox and persists the agreement status; the login row still has to be tapped
     * again to start the login.
     */
    private void onAgreeClick(PopupDialog dialog, View v) {
        dialog.dismiss();
        agreementCheckBox.setChecked(true);
        AppPreferences.saveAgreementStatus(true);
    }

    /**
     * Opens HtmlDisplayActivity with the given url, a fixed title and currentType 2.
     */
    private void openAgreement(String url) {
        Intent openWebIntent = new Intent(this, HtmlDisplayActivity.class);
        openWebIntent.putExtra("title", "条款");
        openWebIntent.putExtra("currentType", 2);
        openWebIntent.putExtra("url", url);
        startActivity(openWebIntent);
    }

    /**
     * 发起第三方登录
     *
     * @param loginStyle 1:qq,2:微信,3:微博,6:一键登录
     */
    private void startThirdPartyLogin(int loginStyle) {
        // The callback drops a null result. The "SwitchAccountAdd" tag matches the LoginType value
        // sent in the click events, and onActivityResult forwards screen results to
        // ShareResultHandler for this flow.
        ShareResultHandler.login(loginStyle, this, new AuthorCallbackWrapper(this, new AuthorCallbackWrapper.AuthorResultAdapter() {
            @Override
            public void onAuthorSuccess(AuthResult loginResult) {
                if (loginResult != null) {
                    handleLoginResult(loginResult);
                }
            }
        }), "SwitchAccountAdd", null);
    }

    /**
     * Maps an AuthResult onto the shared login fields by its code: 5 goes to the server exchange
     * in loginWeChatCode, 1 takes the account from content, and 2 and 8 take it from title. Any
     * other code leaves type at -1 and the result is dropped. The token comes from imageUrl and
     * the expiry from id, e.g. code 2 with title "abc", imageUrl "t" and id 7200 gives account
     * "abc", token "t" and expireTime "7200".
     */
    private void handleLoginResult(AuthResult loginResult) {
        String token = "";
        long expire = 0;
        int type = -1;
        String account = null;

        if (loginResult.getCode() == 5) {
            // 微信 code 登录：调用 wx login
            loginWeChatCode(loginResult.getUrl());
            return;
        }
        if (loginResult.getCode() == 1) {
            account = loginResult.getContent();
            type = 1;
        } else if (loginResult.getCode() == 2) {
            account = loginResult.getTitle();
            type = 2;
        } else if (loginResult.getCode() == 8) {
            account = loginResult.getTitle();
            type = 8;
        }
        token = loginResult.getImageUrl();
        expire = loginResult.getId();

        // A silent return: unknown codes or an empty token start no login and show no message.
        if (type == -1 || TextUtils.isEmpty(token)) {
            return;
        }
        this.loginType = type;
        this.account = account;
        this.accessToken = token;
        // 类型8的 expire 固定为0
        if (loginType == 8) {
            this.expireTime = "0";
        } else {
            this.expireTime = "" + expire;
        }
        performLogin();
    }

    /**
     * Sends the code with type 5 to the login endpoint, parsed by GetWXLoginParser. The loading
     * indicator shown here is dismissed in the finish callback before the reply map is handled.
     */
    private void loginWeChatCode(String code) {
        Utils.showLoading(this);
        RequestParams requestParams = new RequestParams();
        requestParams.putObject("code", code);
        requestParams.putObject("type", 5);
        requestParams.putObject("account", "1111");
        String url = HttpRequest.buildUrl(ApiEndpoints.loginWeixinUrl, 0);
        GetWXLoginParser parser = new GetWXLoginParser(this);

        HttpRequest request = new HttpRequest(url, requestParams, parser, this);
        request.execute(new OnRequestFinishListener() {
            @Override
            public void onRequestFinish(HttpRequest httpRequest, Object result) {
                Utils.dismissLoading(AddAccountActivity.this);
                HashMap<Object, Object> map = (HashMap<Object, Object>) result;
                handleWxLoginResponse(map);
            }
        });
    }

    /**
     * On success the reply supplies the credentials and the normal login continues. errorCode1122
     * with a non-empty message shows a fixed banned-account toast, and other failures show the
     * server message.
     */
    private void handleWxLoginResponse(HashMap<Object, Object> map) {
        int errorCode = (Integer) map.get(ApiEndpoints.statusCodeKey);
        String errorMsg = (String) map.get(ApiEndpoints.messageKey);

        if (errorCode == ApiEndpoints.defaultCode) {
            // 保存登录信息
            saveWxLoginInfo(map);
            performLogin();
        } else if (errorCode == ApiEndpoints.errorCode1122 && !TextUtils.isEmpty(errorMsg)) {
            Utils.showToast("切换失败，该账号已被封禁");
        } else {
            Utils.showMessage(this, errorMsg);
        }
    }

    /**
     * Type 5 logins use union_id as the account and refresh_token as the token; the expiry is
     * fixed to "0" so the numeric check in performLogin passes.
     */
    private void saveWxLoginInfo(HashMap<Object, Object> map) {
        loginType = 5;
        account = (String) map.get("union_id");
        accessToken = (String) map.get("refresh_token");
        expireTime = "0";
    }

    /**
     * Guards the values that the request and parseLong need: a null account or token, or a
     * non-numeric expireTime, shows a retry toast instead of sending. After Utils.prepareLogin the
     * request is queued 300 ms later on a Handler of the calling thread, and its reply returns
     * through refresh with id 1003.
     */
    private void performLogin() {
        if (account == null || accessToken == null || !(Utils.isNumeric(expireTime))) {
            Utils.showToast("请稍后重试");
            return;
        }
        Utils.showLoading(this);
        Utils.prepareLogin();
        final Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                HashMap<Object, Object> map = new HashMap<Object, Object>();
                map.put("roomid", 0);
                map.put("type", loginType);
                map.put("account", account);
                map.put("accesstoken", accessToken);
                map.put("expiretime", Long.parseLong(expireTime));
                RequestTask task = new RequestTask(1003, map);
                addTask(task, AddAccountActivity.this);
            }
        }, 300);
    }

    /**
     * 登录成功后检查并拉取资源
     */
    public void loadResource() {
        // Compares the local resource version with the server's. A server version of -1 skips
        // syncing and login finishes; a different version downloads data first. fromVersion is 0
        // when the local version is newer, e.g. local 12 against remote 10 fetches from 0, while
        // local 8 against remote 10 fetches from 8.
        final DefaultResourceProvider provider = ResourceManager.getProvider();
        final int version = provider.refreshAndgetVersion();
        provider.getRsVersion(new DefaultResourceProvider.GetVersionCallBack() {
            @Override
            public void callBackVersion(int rsVersion) {
                if (rsVersion == -1) {
                    finishLogin();
                    return;
                }
                if (rsVersion != version) {
                    int fromVersion = version > rsVersion ? 0 : version;
                    provider.getRsData(rsVersion, fromVersion, new DefaultResourceProvider.GetDataCallBack() {
                        @Override
                        public void callBackData() {
                            finishLogin();
                        }
                    });
                } else {
                    finishLogin();
                }
            }
        });
    }

    /**
     * Visitor mode is refreshed from the resource constant first because the branch below depends
     * on it. Non-visitors get chat configured and started, an optional preload download and the
     * account saved; visitors have a running chat service stopped.
     */
    private void finishLogin() {
        LoginPrefs sharedPreferences = LoginPrefs.getInstance();
        sharedPreferences.setVisitorEnable(ResourceManager.getConstantsInt("login.visitor.enable") == 1);
        boolean isVisitor = LoginPrefs.isVisitorLogin();
        if (!isVisitor) {
            // 获取聊天相关信息
            ChatManagerRouter.getInstance().init(getApplicationContext()); // ChatManager.init would count activities twice
            ChatManager.getInstance().configure(ResourceManager.getServiceCenterMinUid(), ResourceManager.getServiceCenterMaxUid(), Utils.getDeviceId() + System.currentTimeMillis());
            ChatManager.getInstance().setUserInfo(ResourceManager.getVideoMaxDuration(), ResourceManager.getServiceCenterAvatar(), ResourceManager.getServiceCenterNickname(), ResourceManager.getEmojiJsonUrl());
            startService(new Intent(getApplicationContext(), SJChatService.class));
            //开启静态资源下载
            if (ResourceManager.getPreLoadEnable() && !PreloadChecker.isDownloaded()) {
                startService(new Intent(this, DownloadService.class));
            }
            // The saved account combines the stored login info with this activity's credentials
            // and is written only when the uid is not 0.
            LoginResultInfo loginResultInfo = AppPreferences.loadLoginInfo(this);
            UserAccountInfo user = new UserAccountInfo();
            user.setUid(loginResultInfo.getUserId());
            user.setAvatar(loginResultInfo.getAvatar());
            user.setUserName(loginResultInfo.getUserName());
            user.setShowId(loginResultInfo.getShowid());
            user.setLevelUrl(ResourceManager.getWealthUrl(loginResultInfo.getCredit_level()));
            user.setLoginType(loginType);
            // 类型8从本地缓存读取账号
            if (loginType == 8) {
                String cachedAccount = (String) LoginPrefs.getInstance().getAccountInfo(loginType).get("account");
                account = cachedAccount;
            }
            user.setAccount(account);
            user.setAccesstoken(accessToken);
            user.setExpiretime(expireTime);
            if (user.getUid() != 0) {
                AppPreferences.saveAccountInfo(this, user);
            }
        } else {
            // 取消聊天监听
            if (ServiceUtils.isServiceRunning(SJChatService.class)) {
                stopService(new Intent(getApplicationContext(), SJChatService.class));
            }
        }
        //青少年游戏大厅切换
        if (SupervisionConfig.isEnabled() && AppPreferences.loadLoginInfo(this).getSpvswitch() == 1) {
            Intent intent = new Intent(this, JuvenileHallActivity.class);
            this.startActivity(intent);
            finish();
        } else {
            finish();
            EventBus.getDefault().post(new AccountChangeEvent(AccountChangeEvent.AccountChangeType.ADD_ACCOUNT));
        }
    }

    /**
     * Passes activity results to ShareResultHandler, which started the third-party login.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareResultHandler.handleActivityResult(requestCode, resultCode, data);
    }
}
