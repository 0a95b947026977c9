/*
 * Login screen that offers phone or account login, third-party logins and guest login, in either a
 * standard layout or a one-key layout chosen by the isOneKeyLoginPage argument. onAttach keeps a
 * weak link to the host activity, onCreate reads the arguments, and onViewCreated wires the views
 * and marks the last used login method. Each login button first passes checkAgreement. Third-party
 * results come back through startLogin into handleLoginResult, or for code 5 into loginWithCode,
 * which exchanges the code with the server. On success, credentials are stored in LoginPrefs,
 * LoadingActivity is started and this page is closed. A shared Handler hides the agreement hint
 * after five seconds.
 */
package com.alsania.ui.login;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.elbedex.ui.R;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.alsania.domain.GetWXLoginParser;
import com.alsania.net.ApiEndpoints;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.LoadingActivity;
import com.alsania.ui.PhoneRegActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.w.callback.AuthorCallbackWrapper;
import com.alsania.ui.share.handler.ShareResultHandler;
import com.alsania.ui.w.model.AuthResult;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.DebugLog;
import com.alsania.utils.LoginPrefs;
import com.alsania.utils.PrivacyHelper;
import com.alsania.utils.Utils;

import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import app.net.RequestParams;
import app.pk.dialog.DialogUtils;
import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class LoginListFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach. Most methods call get() on it without a null check, so they expect the
     * fragment to be attached.
     */
    private WeakReference<Activity> activityRef;
    // 一键登录相关参数
    private boolean isOneKeyLoginPage = false;
    /**
     * Chooses how a ban error is reported: a dialog when true, only a toast when false. It
     * defaults to true if the argument is absent.
     */
    private boolean showBannedDialog;

    private ImageView logoView;                 // logo图
    private LinearLayout agreementLayout;
    private CheckBox agreementCheckBox;       // 协议复选框
    private TextView userAgreementView;       // 用户协议
    private TextView privacyAgreementView;    // 隐私协议
    private TextView otherPhoneLoginView;     // 其他手机号登录
    private TextView wechatLoginView;
    private TextView qqLoginView;
    private TextView weiboLoginView;
    private TextView touristLoginView;
    private TextView backView;

    private ImageView lastLoginTypeView;
    private ImageView agreementHintView;

    private boolean showBack;
    /**
     * Room id that is passed on to LoadingActivity. handleErrorCode resets it to 0 after closing
     * the room screen.
     */
    private int roomId;
    /**
     * Login context tag from the arguments. The value SwitchAccountAdd hides the guest entry and
     * skips the last-login marker. The value is also sent to tracking, PhoneRegActivity and
     * LoadingActivity.
     */
    private String accountLoginType;
    // 根视图
    protected View rootView;

    /**
     * 一键登录页的隐私协议勾选状态
     */
    private boolean agreementChecked = false;

    /**
     * 检测用户协议状态，如果未同意则显示提示
     *
     * @return true 如果已同意协议，false 如果未同意（已显示提示）
     */
    private boolean checkAgreement() {
        // On the one-key page the checkbox row is hidden, so consent comes from agreementChecked,
        // which setAgreementChecked sets. Otherwise the checkbox state is read. Either way, a
        // false result also shows the hint.
        if (isOneKeyLoginPage) {
            if (!agreementChecked) {
                showAgreementHint();
                return false;
            }
        } else if (!agreementCheckBox.isChecked()) {
            showAgreementHint();
            return false;
        }
        return true;
    }

    /**
     * Its only job is the delayed hint-hiding runnable. removeCallbacksAndMessages(null) cancels
     * that runnable whenever consent is given or the hint is shown again.
     */
    private Handler handler = new Handler();//延迟隐藏提示
    /**
     * Error code and message from the arguments. They are acted on only in handleErrorCode.
     */
    private int errorCode;
    private String errorMsg;

    /**
     * A given bundle is reused rather than copied, so the caller's own bundle also gets the
     * isOneKeyLoginPage key. A null bundle is replaced by a new empty one.
     */
    public static LoginListFragment newInstance(Bundle args, boolean isOneKeyLoginPage) {
        LoginListFragment fragment = new LoginListFragment();
        Bundle bundle;
        if (args == null) {
            bundle = new Bundle();
        } else {
            bundle = args;
        }
        bundle.putBoolean("isOneKeyLoginPage", isOneKeyLoginPage);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on activityRef, which onAttach sets before onCreate in the fragment lifecycle.
        BarUtils.transparentStatusBar(activityRef.get());
        // 创建Fragment传入的参数
        Bundle b = getArguments();
        String argumentsText = "arguments: " + b;
        if (b != null) {
            // 获取是否是一键登录
            isOneKeyLoginPage = b.getBoolean("isOneKeyLoginPage", false); // 默认false，非一键登录
            // 获取直播间id
            roomId = b.getInt("roomid", 0);
            // 获取是否显示返回按钮
            showBack = b.getBoolean("isShowBack");
            errorCode = b.getInt("errorCode", 0);
            errorMsg = b.getString("errorMsg", "");
            // Missing keys fall back to defaults: ban dialog on, empty tag, error code 0. Code 0
            // makes handleErrorCode do nothing.
            showBannedDialog = b.getBoolean("showBannedDialog", true);
            accountLoginType = b.getString("accountLoginType", "");
        }
        // The one-key page reports a passed-in ban error at once. The standard page reports it
        // only when an auth message arrives in startLogin.
        if (isOneKeyLoginPage) {
            handleErrorCode();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context != null) {
            // Casts the context, so the host must be an Activity. Both onAttach overloads store
            // the same weak reference.
            activityRef = new WeakReference<>((Activity) context);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null) {
            activityRef = new WeakReference<>(activity);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and cached in rootView. When it is reused, it is first removed
        // from its old parent, because a view can belong to only one parent.
        if (rootView != null) {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        } else {
            rootView = createRootView();
        }
        return rootView;
    }

    /**
     * 创建根视图
     *
     * @return 根视图
     */
    private View createRootView() {
        return View.inflate(activityRef.get(), R.layout.fragment_login_list, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // logo：一键登录隐藏；普通登录显示
        logoView = rootView.findViewById(R.id.ivLogo);

        // 隐私协议复选框：一键登录时隐藏，普通登录时显示
        agreementLayout = rootView.findViewById(R.id.llAgreement);
        agreementCheckBox = rootView.findViewById(R.id.cbAgreement);
        userAgreementView = rootView.findViewById(R.id.tvUserAgreement);
        userAgreementView.setOnClickListener(this);
        privacyAgreementView = rootView.findViewById(R.id.tvPrivacyAgreement);
        privacyAgreementView.setOnClickListener(this);
        // The logo and agreement row appear only on the standard page. On the one-key page,
        // consent is handled by the host through setAgreementChecked.
        logoView.setVisibility(isOneKeyLoginPage ? View.GONE : View.VISIBLE);
        agreementLayout.setVisibility(isOneKeyLoginPage ? View.GONE : View.VISIBLE);
        agreementCheckBox.setChecked(false);
        // Checking the box stores both consent flags, runs the post-consent setup, cancels the
        // pending hide and hides the hint. Unchecking stores nothing, so consent is never
        // withdrawn here.
        agreementCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                AppPreferences.savePrivacyStatus(true);
                AppPreferences.saveAgreementStatus(true);
                PrivacyHelper.initAfterPrivacyAgreed(activityRef.get());
                handler.removeCallbacksAndMessages(null);
                agreementHintView.setVisibility(View.GONE);
            }
        });

        // 其他手机号登录：根据页面类型调整样式
        otherPhoneLoginView = rootView.findViewById(R.id.tvOtherPhoneLogin);
        // The two pages swap the button's text and its light or dark styling.
        if (isOneKeyLoginPage) {
            otherPhoneLoginView.setText("其他手机号或者账号密码登录");
            otherPhoneLoginView.setBackgroundResource(R.drawable.shape_other_login);
            otherPhoneLoginView.setTextColor(getResources().getColor(R.color.BlackColor));
        } else {
            otherPhoneLoginView.setText("手机号或账号密码登录");
            otherPhoneLoginView.setBackgroundResource(R.drawable.shape_one_key_login);
            otherPhoneLoginView.setTextColor(getResources().getColor(R.color.WhiteColor));
        }
        otherPhoneLoginView.setOnClickListener(this);

        // 第三方登录图标
        wechatLoginView = rootView.findViewById(R.id.ivWechatLogin);
        wechatLoginView.setOnClickListener(this);
        qqLoginView = rootView.findViewById(R.id.ivQQLogin);
        qqLoginView.setOnClickListener(this);
        weiboLoginView = rootView.findViewById(R.id.ivWeiboLogin);
        weiboLoginView.setOnClickListener(this);
        touristLoginView = rootView.findViewById(R.id.ivTouristLogin);
        touristLoginView.setOnClickListener(this);
        lastLoginTypeView = rootView.findViewById(R.id.ivLastLoginType);
        agreementHintView = rootView.findViewById(R.id.ivAgreementHint);

        // 返回按钮
        backView = rootView.findViewById(R.id.ivBack);
        backView.setOnClickListener(this);

        // The standard page calls startLogin(6) as soon as its views exist. The one-key page does
        // not.
        if (!isOneKeyLoginPage) {
            startLogin(6);
        }
        // For the SwitchAccountAdd tag the guest entry is hidden.
        if (!TextUtils.isEmpty(accountLoginType) && accountLoginType.equals("SwitchAccountAdd")) {
            touristLoginView.setVisibility(View.GONE);
            backView.setVisibility(View.VISIBLE);
        }
        backView.setVisibility(showBack ? View.VISIBLE : View.GONE);

        // Runs last so that lastLoginTypeView and the views it is aligned to have already been
        // looked up.
        updateLastLoginView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvUserAgreement:
                // Both agreement links open in HtmlDisplayActivity, with the address passed
                // through PortalConfig.onBackend.
                openAgreementPage(com.alsania.net.PortalConfig.onBackend("https://pics.app.example/mobile/userAgreement.html"));
                break;
            case R.id.tvPrivacyAgreement:
                openAgreementPage(com.alsania.net.PortalConfig.onBackend("https://pics.app.example/mobile/privacyPolicy.html"));
                break;
            case R.id.tvOtherPhoneLogin:
                // Opens phone or password login and passes on the login context tag and the page
                // type.
                if (checkAgreement()) {
                    Intent intent = new Intent(activityRef.get(), PhoneRegActivity.class);
                    intent.putExtra("accountLoginType", accountLoginType);
                    intent.putExtra("isOneKeyLoginPage", isOneKeyLoginPage);
                    startActivity(intent);
                }
                break;
            case R.id.ivWeiboLogin:
                {
                    // The three third-party buttons follow the same pattern. After consent, a
                    // click event is tracked, with the LoginType parameter only when
                    // accountLoginType is set, and then startLogin runs with the button's type.
                    // This one uses 3.
                    int currentLoginType = 3;  // 微博
                    if (checkAgreement()) {
                        if (TextUtils.isEmpty(accountLoginType)) {
                            EventTracker.getInstance().track(
                                    EventBuilder.create()
                                            .setCategory("Login")
                                            .setPage("LoginPage")
                                            .setElement("LoginButton")
                                            .setAction(EventAction.Click)
                                            .putParam("type", "Weibo")
                                            .build());
                        } else {
                            EventTracker.getInstance().track(
                                    EventBuilder.create()
                                            .setCategory("Login")
                                            .setPage("LoginPage")
                                            .setElement("LoginButton")
                                            .setAction(EventAction.Click)
                                            .putParam("LoginType", accountLoginType)
                                            .putParam("type", "Weibo")
                                            .build());
                        }
                        startLogin(currentLoginType);
                    }
                }
                break;
            case R.id.ivQQLogin:
                {
                    // Same flow as above with type 1.
                    int currentLoginType = 1;  // QQ
                    if (checkAgreement()) {
                        if (TextUtils.isEmpty(accountLoginType)) {
                            EventTracker.getInstance().track(
                                    EventBuilder.create()
                                            .setCategory("Login")
                                            .setPage("LoginPage")
                                            .setElement("LoginButton")
                                            .setAction(EventAction.Click)
                                            .putParam("type", "QQ")
                                            .build());
                        } else {
                            EventTracker.getInstance().track(
                                    EventBuilder.create()
                                            .setCategory("Login")
                                            .setPage("LoginPage")
                                            .setElement("LoginButton")
                                            .setAction(EventAction.Click)
                                            .putParam("LoginType", accountLoginType)
                                            .putParam("type", "QQ")
                                            .build());
                        }
                        startLogin(currentLoginType);
                    }
                }
                break;
            case R.id.ivWechatLogin:
                // 微信登录
            {
                    // Same flow as above with type 2.
                    int currentLoginType = 2;  // 微信
                    if (checkAgreement()) {
                        if (TextUtils.isEmpty(accountLoginType)) {
                            EventTracker.getInstance().track(
                                    EventBuilder.create()
                                            .setCategory("Login")
                                            .setPage("LoginPage")
                                            .setElement("LoginButton")
                                            .setAction(EventAction.Click)
                                            .putParam("type", "WeChat")
                                            .build());
                        } else {
                            EventTracker.getInstance().track(
                                    EventBuilder.create()
                                            .setCategory("Login")
                                            .setPage("LoginPage")
                                            .setElement("LoginButton")
                                            .setAction(EventAction.Click)
                                            .putParam("LoginType", accountLoginType)
                                            .putParam("type", "WeChat")
                                            .build());
                        }
                        startLogin(currentLoginType);
                    }
                }
                break;
            case R.id.ivTouristLogin:
                // 游客登录
                // 检查用户协议
                if (checkAgreement()) {
                    // Guest login stores type 4 and goes straight to loading, without any auth
                    // call.
                    LoginPrefs.getInstance().setLoginType(4);
                    startLoadingActivity();
                }
                break;
            case R.id.ivBack:
                quitLoginPage();
                break;
            default:
                break;
        }
    }

    /**
     * 打开协议页面
     * @param url
     */
    private void openAgreementPage(String url) {
        Intent intent = new Intent(activityRef.get(), HtmlDisplayActivity.class);
        intent.putExtra("title", "条款");
        intent.putExtra("currentType", 2);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * 开始登录流程
     *
     * @param loginType 登录类型：1-QQ, 2-微信, 3-微博
     */
    public void startLogin(int loginType) {
        // ShareResultHandler.login runs the third-party auth and also gets the tag and arguments.
        // Its callbacks lead here. A message triggers handleErrorCode only on the standard page,
        // and a non-null success result goes to handleLoginResult.
        ShareResultHandler.login(loginType, activityRef.get(), new AuthorCallbackWrapper(activityRef.get(), new AuthorCallbackWrapper.AuthorResultAdapter() {
            @Override
            public void onAuthorStart() {
                super.onAuthorStart();
            }

            @Override
            public void onAuthorMessage(String message) {
                super.onAuthorMessage(message);
                // 非一键登录页面才处理错误码
                if (!isOneKeyLoginPage) {
                    handleErrorCode();
                }
            }

            @Override
            public void onAuthorSuccess(AuthResult authInfo) {
                if (authInfo != null) {
                    handleLoginResult(authInfo);
                }
            }
        }), accountLoginType, getArguments());
    }

    /**
     * 处理登录结果
     *
     * @param authInfo 认证信息
     */
    private void handleLoginResult(AuthResult authInfo) {
        DebugLog.logWarning("LoginListFragment", authInfo.toString());
        // Code 5 carries a code in the url field. That code is exchanged with the server in
        // loginWithCode instead of being saved here.
        if (authInfo.getCode() == 5) {

            loginWithCode(authInfo.getUrl());
            return;
        }
        int code = authInfo.getCode();
        // Maps result codes to stored types. Code 1 takes the name from content and becomes type
        // 1. Code 2 takes it from title and becomes type 2. Code 8 takes it from title and keeps
        // the initial 8. Any other code becomes -1 and is dropped.
        int loginType = 8; // 1 QQ 2 微信
        String userName;
        if (code == 1) {
            userName = authInfo.getContent();
            loginType = 1;
        } else if (authInfo.getCode() == 2) {
            userName = authInfo.getTitle();
            loginType = 2;
        } else if (authInfo.getCode() == 8) {
            userName = authInfo.getTitle();
        } else {
            userName = null;
            loginType = -1;
        }
        // The token is read from the imageUrl field and the id is stored as text. Nothing is saved
        // or started unless the type is known and the token is non-empty. For example, code 2 with
        // an empty token does nothing.
        String accessToken = authInfo.getImageUrl();
        long id = authInfo.getId();
        if (loginType != -1 && !TextUtils.isEmpty(accessToken)) {
            LoginPrefs loginPrefs = LoginPrefs.getInstance();
            loginPrefs.setLoginType(loginType);
            loginPrefs.saveThirdPartyAccount(loginType, userName, accessToken, "" + id);
            startLoadingActivity();
        }
    }

    /**
     * 保存第三方登录信息
     *
     * @param data 登录返回的数据
     */
    private void saveThirdPartyLoginInfo(HashMap<Object, Object> data) {
        LoginPrefs loginPrefs = LoginPrefs.getInstance();
        // Records type 5, then stores union_id and refresh_token as the third-party account. The
        // same map values, plus open_id and access_token, are also stored through saveWxAccount.
        loginPrefs.setLoginType(5);
        loginPrefs.saveThirdPartyAccount(5, (String) data.get("union_id"), (String) data.get("refresh_token"), "");
        loginPrefs.saveWxAccount((String) data.get("open_id"), (String) data.get("access_token"), (String) data.get("refresh_token"), (String) data.get("union_id"));
    }

    /**
     * 退出登录页面
     */
    private void quitLoginPage() {
        // The one-key page belongs to PhoneNumberAuthHelper, so it is closed through that helper's
        // quitLoginPage. The standard page finishes its host activity.
        if (isOneKeyLoginPage) {
            PhoneNumberAuthHelper phoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(activityRef.get(), null);
            phoneNumberAuthHelper.quitLoginPage();
        } else {
            activityRef.get().finish();
        }
    }

    /**
     * 跳转到登录中页面
     */
    private void startLoadingActivity() {
        // The intent uses the ShowSelfApp context and is started through ActivityUtils. The login
        // page is then closed, so every successful path leaves this screen.
        Intent intent = new Intent(ShowSelfApp.getContext(), LoadingActivity.class);
        intent.putExtra("roomid", roomId);
        intent.putExtra("accountLoginType", accountLoginType);
        intent.putExtra("isShowBack", showBack);
        ActivityUtils.startActivity(intent);
        quitLoginPage();
    }

    /**
     * 通过结果Code换取Token
     *
     * @param code 标记
     */
    private void loginWithCode(String code) {
        // Posts the code with type 5 to loginWeixinUrl after HttpRequest.buildUrl.
        // GetWXLoginParser turns the reply into a map that is read by the status and message keys.
        RequestParams params = new RequestParams();
        params.putString("code", code);
        params.putInt("type", 5);
        params.putString("account", "1111");
        String urlStr = ApiEndpoints.loginWeixinUrl;
        urlStr = HttpRequest.buildUrl(urlStr, 0);
        GetWXLoginParser parser = new GetWXLoginParser(activityRef.get());
        HttpRequest httpRequest = new HttpRequest(urlStr, params, parser, activityRef.get());
        httpRequest.execute(new OnRequestFinishListener() {
            @Override
            public void onRequestFinish(HttpRequest httpRequest, Object result) {
                // 处理登录结果
                HashMap<Object, Object> data = (HashMap<Object, Object>) result;
                int statusCode = (Integer) data.get(ApiEndpoints.statusCodeKey);
                String message = (String) data.get(ApiEndpoints.messageKey);
                // pendingCount means the exchange succeeded: WeChat data is saved and loading
                // starts. errorCode1122 with a message shows the ban dialog. Everything else
                // only shows the message as a toast.
                if (statusCode == ApiEndpoints.defaultCode) {
                    saveThirdPartyLoginInfo(data);
                    startLoadingActivity();
                } else if (statusCode == ApiEndpoints.errorCode1122 && !TextUtils.isEmpty(message)) {
                    DialogUtils.showAccountBannedDialog(ActivityUtils.getTopActivity(), message);
                } else {
                    Utils.showToast(message);
                }
            }
        });
    }

    private void updateLastLoginView() {
        // For the SwitchAccountAdd tag no last-login marker is shown at all.
        if (!TextUtils.isEmpty(accountLoginType) && accountLoginType.equals("SwitchAccountAdd")) {
            return;
        }
        int loginType = LoginPrefs.getInstance().getLastLoginType();
        // Type 8 has no matching button in this layout. On the one-key page, an image is added to
        // the activity's content root, placed 55dp from the end and 377dp from the bottom, but
        // only if the root's first child is a RelativeLayout. On the standard page nothing is
        // shown.
        if (loginType == 8) {
            if (isOneKeyLoginPage) {
                FrameLayout contentView = activityRef.get().findViewById(android.R.id.content);
                if (contentView.getChildCount() > 0) {
                    View view = contentView.getChildAt(0);
                    if (view instanceof RelativeLayout) {
                        RelativeLayout rootView = (RelativeLayout) view;
                        ImageView lastLoginView = new ImageView(activityRef.get());
                        lastLoginView.setImageResource(R.drawable.bg_last_login);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                        layoutParams.rightMargin = SizeUtils.dp2px(55);
                        layoutParams.bottomMargin = SizeUtils.dp2px(377);
                        rootView.addView(lastLoginView, layoutParams);
                    }
                }
            }
            return;
        }
        // A value of -1 hides the marker, and any other value shows it, including types that get
        // no placement rule below.
        lastLoginTypeView.setVisibility(loginType == -1 ? View.GONE : View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lastLoginTypeView.getLayoutParams();
        // Type 0 pins the marker to the top end corner of the other-phone button.
        if (loginType == 0) {
            layoutParams.addRule(RelativeLayout.ALIGN_END, R.id.tvOtherPhoneLogin);
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.tvOtherPhoneLogin);
        } else if (loginType == 1 || loginType == 2 || loginType == 4 || loginType == 5) {
            layoutParams.addRule(RelativeLayout.ALIGN_START, R.id.llOtherLoginType);
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.llOtherLoginType);
            // The marker is aligned to the start of the third-party row and shifted per type.
            // WeChat gets SizeUtils.dp2px(5)+SizeUtils.dp2px(50), QQ SizeUtils.dp2px(5)+2*SizeUtils.dp2px(50), guest SizeUtils.dp2px(5)+SizeUtils.dp2px(150),
            // and type 5 stays at SizeUtils.dp2px(5). Other visible types get no rule here.
            int deltaMargin = SizeUtils.dp2px(5);
            int addMargin = 0;
            if (loginType == 2) {
                addMargin = SizeUtils.dp2px(50);
            } else if (loginType == 1) {
                addMargin = SizeUtils.dp2px(50) * 2;
            } else if (loginType == 4) {
                addMargin = SizeUtils.dp2px(150);
            }
            deltaMargin = deltaMargin + addMargin;
            // Worked example on a screen with density 3: type 4 gives 15 + 450 = 465 px, and type
            // 1 gives 15 + 300 = 315 px.
            layoutParams.leftMargin = deltaMargin;
        }
        // Setting the params again makes the added rules and margin take effect in the next layout
        // pass.
        lastLoginTypeView.setLayoutParams(layoutParams);
    }

    /**
     * 设置隐私协议是否已勾选
     *
     * @param agreed 是否已勾选
     */
    public void setAgreementChecked(boolean agreed) {
        // With true, it has the same effects as checking the box on the standard page. With false,
        // it only clears the flag that checkAgreement reads on the one-key page.
        this.agreementChecked = agreed;
        if (agreed) {
            AppPreferences.savePrivacyStatus(true);
            AppPreferences.saveAgreementStatus(true);
            PrivacyHelper.initAfterPrivacyAgreed(activityRef.get());
            handler.removeCallbacksAndMessages(null);
            agreementHintView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示用户协议提示
     * 先显示，5秒后自动隐藏
     */
    public void showAgreementHint() {
        // Cancels any pending hide, so a repeated failed tap restarts the full 5-second timer.
        handler.removeCallbacksAndMessages(null);
        agreementHintView.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) agreementHintView.getLayoutParams();
        // On the one-key page the hint sits 42dp from the start and 100dp above the bottom.
        // Otherwise it sits just above the agreement row and starts 8dp before the row's start.
        if (isOneKeyLoginPage) {
            layoutParams.bottomMargin = SizeUtils.dp2px(100);
            layoutParams.leftMargin = SizeUtils.dp2px(42);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else {
            layoutParams.leftMargin = -SizeUtils.dp2px(8);
            layoutParams.bottomMargin = SizeUtils.dp2px(2);
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.llAgreement);
            layoutParams.addRule(RelativeLayout.ALIGN_START, R.id.llAgreement);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                agreementHintView.setVisibility(View.GONE);
            }
        }, 5000);
    }

    @Override
    public void onDestroy() {
        DebugLog.logCaller("LoginListFragment OneKeyLoginAliPlantform  onDestroy");
        Utils.releaseResources();
        // Cancels the pending hide before the handler is dropped, so the runnable cannot run after
        // the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        // Clears the auth state held by ShareResultHandler for the login started in startLogin.
        ShareResultHandler.release();
        super.onDestroy();
    }

    /**
     * 处理ErrorCode
     */
    private void handleErrorCode() {
        // Acts only when errorCode equals errorCode1122 and a message is present.
        if (errorCode == ApiEndpoints.errorCode1122 && !TextUtils.isEmpty(errorMsg)) {
            // With showBannedDialog on and a room id present, the audio show screen is finished if
            // it is in the stack and roomId is cleared, so later loading gets 0. The ban dialog is
            // then shown. With it off, only a toast about the failed switch appears.
            if (showBannedDialog) {
                if (roomId > 0) {
                    if (ActivityUtils.isActivityExistsInStack(AudioShowActivity.class)) {
                        ActivityUtils.finishActivity(AudioShowActivity.class);
                    }
                    roomId = 0;
                }
                DialogUtils.showAccountBannedDialog(activityRef.get(), errorMsg);
            } else {
                Utils.showToast("切换失败，该账号已被封禁");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes the status bar transparent again on every resume, as onCreate does.
        BarUtils.transparentStatusBar(activityRef.get());
    }
}
