/*
 * Runs the launch sequence that ends on the home screen or the login list. The agreement and
 * permission prompts come first and lead to init, which fetches server config from up to three
 * portal addresses in turn; a good answer configures the network layer and calls routeByLoginType.
 * That replays the saved login through a RequestTask whose answer arrives in refresh, then
 * checkResourceVersion, checkUserIdentity, loadOpenScreen and enterHome run as a chain of
 * callbacks, each starting the next. Failed logins and deleted accounts go to goToLoginList
 * instead. Credential and room fields are filled early and read again by enterHome.
 */
package com.alsania.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.http.HttpResponseCache;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import chat.service.SJChatService;

import com.blankj.utilcode.util.ServiceUtils;
import com.elbedex.ui.R;
import com.alsania.domain.GetNotifMediumParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.SystemInfo;
import com.alsania.domain.UserAccountInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.net.PortalConfig;
import com.alsania.resource.DefaultResourceProvider;
import com.alsania.resource.ResourceManager;
import com.alsania.service.RequestTask;
import com.alsania.show.bean.LoadingAdBean;
import com.alsania.show.utils.download.service.DownloadService;
import com.alsania.show.utils.preload.PreloadChecker;
import com.alsania.ui.juvenile.activity.JuvenileHallActivity;
import com.alsania.ui.juvenile.dialog.SupervisionConfig;
import com.alsania.ui.login.LoginListActivity;
import com.alsania.utils.AppBootstrap;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.DensityUtils;
import com.taltatec.sign.HashUtils;
import com.alsania.utils.LoadingUtils;
import com.alsania.utils.LoginPrefs;
import com.alsania.utils.PrivacyHelper;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.UserActionListener;
import com.alsania.utils.Utils;
import com.alsania.view.PopupDialog;
import com.taltatec.App;
import com.taltatec.DeviceInfo;
import com.taltatec.TaltaTecRequestConfig;
import com.taltatec.net.BaseResponse;
import com.taltatec.net.ResponseObserver;
import com.taltatec.request.ApiClient;

import app.pk.dialog.DialogUtils;
import app.core.live.event.AccountChangeEvent;
import app.watermark.WatermarkSaver;
import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import app.net.RequestParams;
import app.net.ResponseParser;
import f.y.permission.PermissionCallback;
import f.y.permission.PermissionRequester;

import app.chat.ChatManager;
import app.chat2.OpenfireChatManager;
import app.chatui.ChatUiUtils;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class LoadingActivity extends BaseActivity {
    /**
     * Passed through unchanged to the login list screen as the isShowBack extra.
     */
    private boolean showBack = false;
    /**
     * Credentials read from LoginPrefs in routeByLoginType, sent by the login requests and written
     * back into the saved account info by enterHome; password is set only for type 0, accessToken
     * and expireTime only for the token types.
     */
    private String account;
    private String password;
    private String accessToken;
    private String expireTime;
    private LoginPrefs loginManager;
    /**
     * Saved login type read in routeByLoginType: 0 picks the password login, 4 the visitor login,
     * and 1 to 3, 5 and 8 the token login; enterHome also uses it to choose which credentials to
     * store.
     */
    private int loginType;
    /**
     * Room from the "roomid" extra, replaced by a non-zero recommendRoomId; zero sends enterHome
     * down the normal home route with ad and link, non-zero opens home straight into that room.
     */
    private int roomId;
    /**
     * Taken from a successful login answer's "downroom" entry and handed to HomeActivity only on
     * the roomId == 0 route.
     */
    private int downRoomId;
    /**
     * Link handed to HomeActivity on the roomId == 0 route; stays empty unless onCreate finds one
     * in the intent.
     */
    private String customUrl = "";
    /**
     * When equal to "SwitchAccountAdd", enterHome restarts chat for the new account and posts an
     * add-account event instead of opening home.
     */
    private String accountLoginType;

    private String primaryServer = PortalConfig.portalPicUrl;
    private String secondaryServer = PortalConfig.portalPicsUrl;
    private String fallbackServer = PortalConfig.portalFallbackUrl;
    /**
     * Index into serverList of the config request in flight; each failed answer moves it on, and
     * reaching 3 stops the launch with a fatal dialog.
     */
    private int retryCount = 0;
    /**
     * Built from the three fields above, which Java initializes first because they come earlier in
     * the class; this array order is the order the portals are tried.
     */
    private String[] serverList = {primaryServer, secondaryServer, fallbackServer};

    /**
     * Reads the launch extras, then starts one of three entry points; each leads on to init unless
     * the user declines the agreement.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setupStatusBar(getWindow().getDecorView());
        // When the app already has a task and the launcher starts it again, this second copy
        // closes at once so the running session is not restarted.
        if (!isTaskRoot() && getIntent() != null) {
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }
        setContentView(R.layout.loading_act);
        overridePendingTransition(R.anim.activity_zoom_in, R.anim.activity_zoom_in);
        StatusBarUtils.setup(this, null);

        if (getIntent() != null) {
            roomId = getIntent().getIntExtra("roomid", 0);
            accountLoginType = getIntent().getStringExtra("accountLoginType");
            showBack = getIntent().getBooleanExtra("isShowBack", false);
            // a showself:// link opened from outside comes as the intent's data: home routes it as a push's link
            customUrl = getIntent().getData() != null ? getIntent().getDataString() : getIntent().getStringExtra("custom_url");
        }

        // Accepting the agreement clears the rule flag, so while it is set the agreement comes
        // first; then the one-time permission explanation, and after that launches go straight to
        // the permission request.
        if (AppPreferences.isMsgRuleShown()) {
            showUserAgreement();
        } else if (!AppPreferences.isMsgPermissionsShown()) {
            checkAndRequestPermissions();
        } else {
            requestPermissions();
        }
    }

    /**
     * Builds the agreement text with two tappable, colored ranges and shows it in a dialog;
     * accepting saves both consents and moves on to permissions, declining exits.
     */
    private void showUserAgreement() {
        String ruleText = getString(R.string.rule_content_url_note);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(ruleText);
        
        ClickableSpan clickUserAgreement = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                if (!Utils.isFastClick()) {
                    // isFastClick drops a quick second tap, so one tap opens one page.
                    openAgreementPage(com.alsania.net.PortalConfig.onBackend("https://pics.streamapp.example/mobile/userAgreement.html"));
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // No super call, so the span draws neither an underline nor the default link
                // color; the color comes from the ForegroundColorSpan set on the same range.
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickPrivacyPolicy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                if (!Utils.isFastClick()) {
                    openAgreementPage(com.alsania.net.PortalConfig.onBackend("https://pics.streamapp.example/mobile/privacyPolicy.html"));
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        
        // Ranges are found by position in the string resource: the agreement link starts right
        // after the five-character marker and the privacy link ends where the closing phrase
        // begins. With the marker at index 10, the agreement span covers 15 up to 23 exclusive (15
        // + 9 - 1), the privacy span runs from 24 to the closing phrase, and the character at 23
        // is in neither.
        int userAgreementStart = ruleText.indexOf("阅读完整的") + 5;
        int userAgreementEnd = userAgreementStart + 9;
        int privacyPolicyStart = userAgreementEnd;
        int privacyPolicyEnd = ruleText.indexOf("了解详细内容");
        
        ssb.setSpan(clickUserAgreement, userAgreementStart, userAgreementEnd - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(clickPrivacyPolicy, privacyPolicyStart, privacyPolicyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        // Two separate color span objects are needed because setting one span object on a second
        // range moves it rather than copying it.
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#c26afc"));
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#c26afc"));
        ssb.setSpan(foregroundColorSpan1, userAgreementStart, userAgreementEnd - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(foregroundColorSpan2, privacyPolicyStart, privacyPolicyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        DialogUtils.showUserAgreementDialog(this, getString(R.string.agreement_rule), ssb, isPositive -> 
        {
            if (isPositive) {
                // All three flags are written before moving on, so the next launch skips the
                // agreement.
                AppPreferences.saveAgreementStatus(true);
                AppPreferences.savePrivacyStatus(true);
                AppPreferences.saveMsgRuleShown(false);
                checkAndRequestPermissions();
            } else {
                BaseActivity.exit();
            }
        });
    }

    /**
     * Shared by both links; the loading screen stays open under the page because it is not
     * finished here.
     */
    private void openAgreementPage(String path) {
        Intent intent = new Intent(this, HtmlDisplayActivity.class);
        intent.putExtra("title", "条款");
        intent.putExtra("currentType", 2);
        intent.putExtra("url", path);
        startActivity(intent);
    }

    /**
     * Requests an empty permission array and calls init from both the granted and the denied
     * callback, so the launch goes on whatever the user chooses. The requester is created once and
     * kept in the inherited permissionHelper field.
     */
    private void requestPermissions() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionRequester(this);
        }
        permissionHelper.requestPermissions(new String[0], new PermissionCallback() {

            @Override
            public void onPermissionDenied(String permission) {
                LoadingActivity.this.init();
            }

            @Override
            public void requestPermissionsSuccess() {
                LoadingActivity.this.init();
            }

        });
    }

    /**
     * Shows the explanation dialog the first time; once its flag is saved, goes straight to
     * requestPermissions.
     */
    private void checkAndRequestPermissions() {
        if (!AppPreferences.isMsgPermissionsShown()) {
            showPermissionDialog();
        } else {
            requestPermissions();
        }
    }

    /**
     * The dialog fills the app name into the description and can't be cancelled, so the button is
     * the only way on; it saves the shown flag before requesting permissions, so the dialog won't
     * show again.
     */
    private void showPermissionDialog() {
        PopupDialog popupDialog = new PopupDialog();
        View view = LayoutInflater.from(LoadingActivity.this).inflate(R.layout.dialog_show_permissions, null);
        ((TextView) view.findViewById(R.id.tv_permissions_description)).setText(String.format(getString(R.string.permissions_description), getString(com.qq.e.R.string.app_name)));
        view.findViewById(R.id.tv_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog.dismiss();
                AppPreferences.saveMsgPermissionsShown(true);
                requestPermissions();
            }
        });
        popupDialog.setCancelable(false);
        // Fixed size of 275 by 327 dp, converted to pixels for this screen's density.
        popupDialog.show(LoadingActivity.this, view, 1f, Gravity.CENTER, DensityUtils.dipToPx(275), DensityUtils.dipToPx(327), 0, com.dravanex.R.style.dialog);
    }

    /**
     * Receives answers to the RequestTask jobs queued with addTask: params[0] is the task id and
     * params[1] the parsed answer map, and a null map is ignored. Ids 10000, 1003 and 20015 are
     * the password, token and visitor logins, and 10055 the activation check.
     */
    @Override
    public void refresh(Object... params) {
        int action = (Integer) params[0];
        HashMap<?, ?> map = (HashMap<?, ?>) params[1];
        if (map != null) {
            int result = 0;
            String message = (String) map.get(ApiEndpoints.messageKey);
            switch (action) {
                // Password login: status 0 moves the chain on to the resource check; any other
                // status goes to the login list with that code and message.
                case 10000:
                    result = (Integer) map.get(ApiEndpoints.statusCodeKey);
                    if (result == 0) {
                        if (map.containsKey("downroom") && map.get("downroom") != null) {
                            downRoomId = (int) map.get("downroom");
                        }
                        checkResourceVersion();
                    } else {
                        // errorCode1122 goes to the login list without a message here; other
                        // failures are shown to the user first.
                        if (result != ApiEndpoints.errorCode1122) {
                            Utils.showMessage(message);
                        }
                        goToLoginList(result, message);
                    }
                    break;
                // Token login; here success is ApiEndpoints.defaultCode rather than 0.
                case 1003:
                    result = (Integer) map.get(ApiEndpoints.statusCodeKey);
                    if (result == ApiEndpoints.defaultCode) {
                        if (map.containsKey("downroom") && map.get("downroom") != null) {
                            downRoomId = (int) map.get("downroom");
                        }
                        checkResourceVersion();
                    } else {
                        if (result != ApiEndpoints.errorCode1122) {
                            Utils.showMessage(message);
                        }
                        goToLoginList(result, message);
                    }
                    break;
                case 20015:
                    result = (Integer) map.get(ApiEndpoints.statusCodeKey);
                    if (result == 0) {
                        // A successful visitor login is recorded as type 4 in LoginPrefs before
                        // the chain goes on.
                        LoginPrefs.getInstance().setLoginType(4);
                        checkResourceVersion();
                    } else {
                        if (result != ApiEndpoints.errorCode1122) {
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        }
                        goToLoginList(result, message);
                    }
                    break;
                // Activation check sent from routeByLoginType; it only records the flag and never
                // moves the launch on, which carries on from the login answer instead.
                case 10055:
                    result = (Integer) map.get(ApiEndpoints.statusCodeKey);
                    if (result == ApiEndpoints.defaultCode) {
                        LoginPrefs.getInstance().setActivated(true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs once the permission step ends. The consent-gated SDKs start only if privacy was agreed,
     * and the HTTP cache is installed before any request is made. If init runs again after all
     * three servers have failed, the retryCount check sends no request.
     */
    @Override
    public void init() {
        Utils.prepareLaunch(this);
        if (PrivacyHelper.isPrivacyAgreed()) {
            PrivacyHelper.initPushAndSdks();
            AppBootstrap.initialize(LoadingActivity.this);
        }
        installHttpCache();
        Utils.initLaunchServices(this);
        if (retryCount < 3) {
            requestServerConfig(serverList[retryCount]);
        }
    }

    private void installHttpCache() {
        try {
            // 128 * 1024 * 1024 = 134,217,728 bytes, a 128 MiB limit for the "http" folder in the
            // app's cache dir; the int product fits and is widened to long.
            long httpCacheSize = 128 * 1024 * 1024;
            File httpCacheDir = new File(getCacheDir(), "http");
            HttpResponseCache.install(httpCacheDir, httpCacheSize);
        } catch (Exception e) {
            // A failed cache install leaves responses uncached; the launch goes on.
        }
    }

    /**
     * Shown once every config server has failed; its only button closes this screen, and the
     * isFinishing check keeps a dialog off a screen that is already closing.
     */
    private void showFatalDialog(String message) {
        if (isFinishing())
            return;

        Utils.showCustomDialog(this, getString(R.string.dialog_title_notice),
                message,
                null, 0, getString(com.dravanex.R.string.positive),
                getResources().getColor(com.dravanex.R.color.custom_dialog_positive), new UserActionListener() {
                    public void userAction(boolean isPositive) {
                        LoadingActivity.this.finish();
                    }
                }, false);
    }

    /**
     * Compares the local resource version with the server's and downloads new data when they
     * differ; every branch ends in checkUserIdentity, so the chain moves on even when the version
     * fetch fails.
     */
    public void checkResourceVersion() {
        DefaultResourceProvider dp = ResourceManager.getProvider();
        final int localVersion = dp.refreshAndgetVersion();

        dp.getRsVersion(new DefaultResourceProvider.GetVersionCallBack() {
            @Override
            public void callBackVersion(int serviceVersion) {
                switch (serviceVersion) {
                    case -1: //获取信息失败， 读本地信息
                        checkUserIdentity();
                        break;
                    default:
                        if (serviceVersion != localVersion) {
                            // When the local copy is newer than the server's, 0 is passed as the
                            // local version: local 5 with server 7 gives getRsData(7, 5), while
                            // local 9 with server 7 gives getRsData(7, 0).
                            int localResourceVersion = (localVersion > serviceVersion) ? 0 : localVersion;

                            dp.getRsData(serviceVersion, localResourceVersion, new DefaultResourceProvider.GetDataCallBack() {
                                @Override
                                public void callBackData() {
                                    checkUserIdentity();
                                }
                            });
                        } else {
                            checkUserIdentity();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Sends the device identifiers and, on code 0, copies the user flags and message limits into
     * the saved login info before choosing the next step.
     */
    private void checkUserIdentity() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("macadd", AppPreferences.loadSystemInfo(LoadingActivity.this).getMacaddr());
        params.put("shumengDeviceId", SystemInfo.getShareSystem().getSMDeviceId(LoadingActivity.this));

        ApiClient.get("/v2/homepage/userIdentity", params, this)
                .subscribe(new ResponseObserver() {

                    @Override
                    public void onResponseFinish(int code, String msg, BaseResponse data) {
                        if (code == 0) {
                            boolean isGovernmentVip = data.getBoolean("governmentWhiteUser");
                            boolean isPrivilegedUser = data.getBoolean("privilegedUser");
                            boolean isFirstRecharge = data.getBoolean("firstRecharge");
                            boolean isSevenDayCard = data.getBoolean("sevenDayCard");
                            int min_wealth_credit = data.getInt("min_wealth_credit");
                            int max_msglength_forlimitation = data.getInt("max_msglength_forlimitation");
                            String msg_tolong_alertmessage = data.getString("msg_tolong_alertmessage");
                            // These three come from resource constants rather than the answer,
                            // which is why the resource check runs first.
                            int min_sendmsg_interval = ResourceManager.getConstantsInt("msg.min.send.internal");
                            String min_sendmsg_alertmessage = ResourceManager.getConstantsString("msg.min.send.alert.message");
                            String repeat_sendmsg_alertmessage = ResourceManager.getConstantsString("msg.repeat.alter.message");
                            boolean isFirstNotice = data.getBoolean("firstNotice");
                            int logoutStatus = data.getInt("logoutStatus");
                            int logoutTime = data.getInt("logoutTime");
                            int roomIdFromNet = data.getInt("roomId");
                            LoginResultInfo loginResultInfo = AppPreferences.loadLoginInfo(LoadingActivity.this);
                            loginResultInfo.setWhiteUser(isGovernmentVip);
                            loginResultInfo.setRoomId(roomIdFromNet);
                            loginResultInfo.setFirstNotice(isFirstNotice);
                            loginResultInfo.setPrivilegedUser(isPrivilegedUser);
                            loginResultInfo.setFirstRecharge(isFirstRecharge);
                            loginResultInfo.setSevenDayCard(isSevenDayCard);
                            loginResultInfo.setMin_wealth_credit(min_wealth_credit);
                            loginResultInfo.setMsg_tolong_alertmessage(msg_tolong_alertmessage);
                            loginResultInfo.setMax_msglength_forlimitation(max_msglength_forlimitation);
                            loginResultInfo.setMin_sendmsg_interval(min_sendmsg_interval);
                            loginResultInfo.setMin_sendmsg_alertmessage(min_sendmsg_alertmessage);
                            loginResultInfo.setRepeat_sendmsg_alertmessage(repeat_sendmsg_alertmessage);
                            boolean youxiSwitch = data.getBoolean("youxiSwitch");
                            loginResultInfo.setGameSwitch(youxiSwitch);

                            // A non-zero recommendRoomId overrides the room from the launch
                            // intent, so enterHome opens home inside that room.
                            int requestRoomId = data.getInt("recommendRoomId");
                            if (requestRoomId != 0) {
                                roomId = requestRoomId;
                            }

                            // Saved before the logout checks, so the new flags persist even when
                            // the flow turns to the login list.
                            AppPreferences.saveLoginInfo(ShowSelfApp.getInstance(), loginResultInfo);
                            // logoutStatus 1 offers to restore the account and 2 goes to login;
                            // any other value, and any non-zero code, carries on to
                            // loadOpenScreen.
                            if (logoutStatus == 1) {
                                showLogoutDialog(loginResultInfo.getShowid(), loginResultInfo.getUserId(), logoutTime);
                                return;
                            } else if (logoutStatus == 2) {
                                Utils.showToast("账号已注销");
                                goToLogin();
                                return;
                            }
                        }
                        loadOpenScreen();
                    }
                });
    }

    /**
     * logout_note is formatted with the show id and then the logout time; the positive button
     * restores the account, the negative one goes to the login list.
     */
    private void showLogoutDialog(int shoid, int userId, int logoutTime) {
        String message = String.format(getString(R.string.logout_note), shoid, logoutTime);

        Utils.showCustomDialog(this, null,
                message,
                "再想想", getResources().getColor(R.color.color_666666),
                "恢复账号", getResources().getColor(R.color.color_FF6956),
                (UserActionListener) isPositive -> {
                    if (isPositive) {
                        cancelAccountDeletion(userId);
                    } else {
                        goToLogin();
                    }
                }, false);
    }

    /**
     * Sends the user id both in the path and as "uid"; success resumes the chain at
     * loadOpenScreen, failure shows the server message and goes to login.
     */
    private void cancelAccountDeletion(int userId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        ApiClient.post(String.format("/v2/users/delete/%d/cancel", userId), params)
                .subscribe(new ResponseObserver() {

                    @Override
                    public void onResponseFinish(int code, String msg, BaseResponse data) {
                        if (code == 0) {
                            loadOpenScreen();
                        } else {
                            Utils.showToast(msg);
                            goToLogin();
                        }
                    }
                });
    }

    /**
     * Fetches the opening-screen ad and sets it on the login info without saving it; enterHome
     * runs whatever the outcome, so a failed fetch just means no ad.
     */
    private void loadOpenScreen() {
        ApiClient.get("/v2/homepage/open/screen", new HashMap<>(), this)
                .subscribe(new ResponseObserver() {

                    @Override
                    public void onResponseFinish(int code, String msg, BaseResponse data) {
                        if (code == 0) {
                            LoginResultInfo loginResultInfo = AppPreferences.getLoginInfo();
                            loginResultInfo.mLoadingAdBean = data.getDataAs(LoadingAdBean.class);
                        }
                        enterHome();
                    }
                });
    }

    /**
     * Last step: sets up chat and the stored account record for a signed-in user, or stops chat
     * for a visitor, then opens the youth hall, posts an add-account event or starts HomeActivity,
     * and closes this screen.
     */
    private void enterHome() {
        AppPreferences.saveSaturationType(ResourceManager.getSaturation());

        LoginPrefs.getInstance().setVisitorEnable(ResourceManager.getConstantsInt("login.visitor.enable") == 1);
        if (!LoginPrefs.isVisitorLogin()) {
            // When adding an account, a running chat service is stopped here, so the startService
            // call below starts it afresh.
            if (!TextUtils.isEmpty(accountLoginType) && accountLoginType.equals("SwitchAccountAdd")) {
                ChatManager.getInstance().initInBackground();
                if (ServiceUtils.isServiceRunning(SJChatService.class)) {
                    stopService(new Intent(LoadingActivity.this, SJChatService.class));
                }
            }
            OpenfireChatManager.getInstance().setContext(getApplicationContext());
            // Chat gets the service-center uid range and the current time shifted by the server
            // time offset.
            ChatManager.getInstance().configure(ResourceManager.getServiceCenterMinUid(), ResourceManager.getServiceCenterMaxUid(), Utils.getServerTimeOffset() + System.currentTimeMillis());
            ChatManager.getInstance().setUserInfo(ResourceManager.getVideoMaxDuration(), ResourceManager.getServiceCenterAvatar(),
                    ResourceManager.getServiceCenterNickname(), ResourceManager.getEmojiJsonUrl());
            try {
                Intent intent = new Intent(getApplicationContext(), SJChatService.class);
                startService(intent);

                // The video download service starts only when preloading is enabled and nothing
                // has been preloaded yet.
                if (ResourceManager.getPreLoadEnable()) {
                    if (!PreloadChecker.isPreloaded()) {
                        //开启下载视频
                        intent = new Intent(this, DownloadService.class);
                        startService(intent);
                    }
                }
            } catch (Exception e) {
                // 启动服务失败时忽略
            }
            LoginResultInfo loginResultInfo = AppPreferences.loadLoginInfo(LoadingActivity.this);
            UserAccountInfo userAccountInfo = new UserAccountInfo();
            userAccountInfo.setUid(loginResultInfo.getUserId());
            userAccountInfo.setAvatar(loginResultInfo.getAvatar());
            userAccountInfo.setUserName(loginResultInfo.getUserName());
            userAccountInfo.setShowId(loginResultInfo.getShowid());
            userAccountInfo.setLevelUrl(ResourceManager.getWealthUrl(loginResultInfo.getCredit_level()));
            userAccountInfo.setLoginType(loginType);
            // Type 8 stores the account read fresh from LoginPrefs instead of the field value.
            if (loginType == 8) {
                HashMap<Object, Object> mAccountMap = LoginPrefs.getInstance().getAccountInfo(loginType);
                account = (String) mAccountMap.get("account");
            }
            userAccountInfo.setAccount(account);
            // The password is kept only for type 0; every other type stores the token and expiry
            // instead.
            if (loginType == 0) {
                userAccountInfo.setPassword(password);
            } else {
                userAccountInfo.setAccesstoken(accessToken);
                userAccountInfo.setExpiretime(expireTime);
            }
            // A zero uid means there is no user to store, so the account record is skipped.
            if (userAccountInfo.getUid() != 0) {
                AppPreferences.saveAccountInfo(this, userAccountInfo);
            }
        } else {
            if (ServiceUtils.isServiceRunning(SJChatService.class)) {
                stopService(new Intent(getApplicationContext(), SJChatService.class));
            }
        }
        LoginResultInfo loginResultInfo = AppPreferences.loadLoginInfo(this);
        LoadingUtils.prepare();
        // With supervision enabled and the user's switch at 1, the youth hall opens instead of
        // home.
        if (SupervisionConfig.isEnabled()
                && AppPreferences.loadLoginInfo(this).getSpvswitch() == 1) {
            // 青少年
            Intent homeIntent = new Intent(this, JuvenileHallActivity.class);
            startActivity(homeIntent);
            finish();
        } else {
            // For an added account only the event is posted; no home screen is started here.
            if (!TextUtils.isEmpty(accountLoginType) && accountLoginType.equals("SwitchAccountAdd")) {
                EventBus.getDefault().post(new AccountChangeEvent(AccountChangeEvent.AccountChangeType.ADD_ACCOUNT));
            } else if (roomId == 0) {
                Bundle bundle = new Bundle();
                // The ad bundle is filled only when the open-screen answer had an image; its full
                // url is cached first, then passed on with its link and interval.
                if (loginResultInfo.mLoadingAdBean != null && !TextUtils.isEmpty(loginResultInfo.mLoadingAdBean.image)) {
                    String fullUrl = Utils.getFullImageUrl(loginResultInfo.mLoadingAdBean.image);
                    cacheLoadingAd(fullUrl);
                    bundle.putString("ad_display_url", fullUrl);
                    bundle.putString("ad_hyper_link", loginResultInfo.mLoadingAdBean.refHtml);
                    bundle.putInt("time_count", loginResultInfo.mLoadingAdBean.interv);
                }
                HomeActivity.start(this, customUrl, downRoomId, bundle);
            } else {
                HomeActivity.start(this, null, roomId, null);
            }
            finish();
        }
    }

    /**
     * The cache file is named by the url's hash in the cache dir; a download starts only when that
     * file is missing or empty, and then the previously recorded ad file is deleted and the new
     * name recorded.
     */
    private void cacheLoadingAd(String url) {
        if (TextUtils.isEmpty(url))
            return;

        File file = new File(getCacheDir(), HashUtils.hash(url));
        if (!file.exists() || file.length() <= 0) {
            WatermarkSaver saver = new WatermarkSaver();
            saver.downloadImage(url);
            String oldPath = AppPreferences.getAdPath(this);
            if (!TextUtils.isEmpty(oldPath)) {
                File oldFile = new File(getCacheDir(), oldPath);
                if (oldFile.exists()) {
                    oldFile.delete();
                }
            }
            AppPreferences.saveAdPath(this, HashUtils.hash(url));
        }
    }

    /**
     * Fires the activation check and the notice-address fetch without waiting for either, then
     * picks the login from the saved type on a later pass of this thread's looper. The zero-delay
     * post moves that step out of the current callback, and the isFinishing check drops it if the
     * screen has closed meanwhile.
     */
    private void routeByLoginType() {
        if (!LoginPrefs.getInstance().isActivated()) {
            requestLoginSwitch();
        }
        loadNotifMedium();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing())
                    return;
                loginManager = LoginPrefs.getInstance();
                loginType = loginManager.getLoginType();
                HashMap<Object, Object> mAccountMap = loginManager.getAccountInfo(loginType);
                switch (loginType) {
                    case 0:
                        account = (String) mAccountMap.get("account");
                        password = (String) mAccountMap.get("password");
                        loginWithPassword();
                        break;
                    case 1:
                    case 2:
                    case 3:
                        account = (String) mAccountMap.get("account");
                        accessToken = (String) mAccountMap.get("accesstoken");
                        expireTime = (String) mAccountMap.get("expiretime");
                        loginWithToken();
                        break;
                    case 4:
                        requestVisitorLogin();
                        break;
                    // Types 5 and 8 keep no expiry, so "0" is set to pass the numeric check in
                    // loginWithToken.
                    case 5:
                    case 8:
                        account = (String) mAccountMap.get("account");
                        accessToken = (String) mAccountMap.get("accesstoken");
                        expireTime = "0";
                        loginWithToken();
                        break;
                    // Any type not listed above goes to the login list.
                    default:
                        goToLogin();
                        break;
                }
            }
        }, 0);
    }

    /**
     * Login list with no error: code 0 and an empty message.
     */
    private void goToLogin() {
        goToLoginList(0, "");
    }

    /**
     * Carries the room, error code and message, account-switch mode and back flag to the login
     * list, then closes this screen.
     */
    private void goToLoginList(int statuscode, String message) {
        Intent intent = new Intent(this, LoginListActivity.class);
        intent.putExtra("roomid", roomId);
        intent.putExtra("errorCode", statuscode);
        intent.putExtra("errorMsg", message);
        intent.putExtra("accountLoginType", accountLoginType);
        intent.putExtra("isShowBack", showBack);
        startActivity(intent);
        finish();
    }

    /**
     * A missing account or password skips the request and goes to the login list.
     */
    private void loginWithPassword() {
        if (account == null || password == null) {
            goToLogin();
        } else {
            HashMap<Object, Object> params = new HashMap<Object, Object>();
            params.put("account", account);
            params.put("password", password);
            params.put("roomid", roomId);
            addTask(new RequestTask(10000, params), this);
        }
    }

    private void requestVisitorLogin() {
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        RequestTask task = new RequestTask(20015, params);
        addTask(task, LoadingActivity.this);
    }

    private void requestLoginSwitch() {
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        addTask(new RequestTask(10055, params), this);
    }

    /**
     * Goes to login when the type is -1, either credential is missing, or the expiry is not
     * numeric; that check lets Long.parseLong below run on "0" or a stored number.
     */
    private void loginWithToken() {
        if (loginType == -1 || account == null || accessToken == null || !Utils.isNumeric(expireTime)) {
            goToLogin();
        } else {
            HashMap<Object, Object> params = new HashMap<Object, Object>();
            params.put("roomid", roomId);
            params.put("type", loginType);
            params.put("account", account);
            params.put("accesstoken", accessToken);
            params.put("expiretime", Long.parseLong(expireTime));
            addTask(new RequestTask(1003, params), this);
        }
    }

    /**
     * One config attempt against the given portal; every answer goes to handleServerConfig, which
     * decides whether to retry.
     */
    private void requestServerConfig(String serverUrl) {
        RequestParams params = new RequestParams();
        ResponseParser parser = new ResponseParser(ResponseParser.HTTP_PARSER_JSON_OBJ_TYPE);
        HttpRequest request = new HttpRequest(serverUrl, params, parser, this);
        request.execute(new OnRequestFinishListener() {
            @Override
            public void onRequestFinish(HttpRequest request, Object object) {
                handleServerConfig(object);
            }
        });
    }

    /**
     * Status 0 with a data object sets e1 as the remote portal and e2 as the CDN, builds the
     * request settings and starts the client, then applies h5 and domain just before
     * routeByLoginType starts the login.
     */
    protected void handleServerConfig(Object object) {
        // No answer (null) counts as a failed attempt, like a non-zero status.
        {
            JSONObject jsonObject = object instanceof JSONObject ? (JSONObject) object : new JSONObject();
            int statuscode = jsonObject.optInt("statuscode");
            if (statuscode == 0 && jsonObject.optJSONObject("data") != null) {
                String e1 = jsonObject.optJSONObject("data").optString("e1");
                String e2 = jsonObject.optJSONObject("data").optString("e2");
                String domain = jsonObject.optJSONObject("data").optString("domain");
                String h5 = jsonObject.optJSONObject("data").optString("h5");
                PortalConfig.setCdnUrl(e2);
                PortalConfig.setRemotePortalUrl(e1);
                DeviceInfo.getInstance().setAppVersion(ChatUiUtils.getPackageInfo(this).versionName);
                TaltaTecRequestConfig taltaTecRequestConfig = new TaltaTecRequestConfig("android_elbedex_appver", ChatUiUtils.getPackageInfo(this).versionName);
                taltaTecRequestConfig.useSign = false;
                taltaTecRequestConfig.deviceToken = Utils.getDeviceId();
                taltaTecRequestConfig.channel = ApiEndpoints.getChannel(this);
                taltaTecRequestConfig.idfa = AppPreferences.loadSystemInfo(this).getIdfa();
                taltaTecRequestConfig.product = "elbedex";
                taltaTecRequestConfig.secret = "YOUR_APP_SECRET";
                taltaTecRequestConfig.baiduChannelId = AppPreferences.loadSystemInfo(this).getBaidu_channelid();
                App.getInstance().init(e1, e2, taltaTecRequestConfig, ShowSelfApp.getInstance());
                PortalConfig.setWebUrl(h5);
                PortalConfig.resetUrl(domain);
                routeByLoginType();
            } else {
                // The first request used index 0; failures raise retryCount to 1 and 2, retrying
                // serverList[1] and serverList[2], and the third failure reaches 3 and shows the
                // fatal dialog, so at most three requests are made.
                retryCount++;
                if (retryCount > 3 || retryCount == 3) {
                    showFatalDialog("从服务器获取不到数据");
                } else if (retryCount < 3) {
                    requestServerConfig(serverList[retryCount]);
                }
            }
        }
    }

    /**
     * Every close, including the early one in onCreate, plays the zoom transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_zoom_in, R.anim.activity_zoom_out);
    }

    /**
     * A cancelled result for request code 10000 starts the permission request again, which leads
     * to init once more.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CANCELED && requestCode == 10000) {
            requestPermissions();
        }
    }

    /**
     * Fetches the notification settings without blocking; the answer is handled in
     * handleNotifMedium.
     */
    public void loadNotifMedium() {
        RequestParams params = new RequestParams();
        String apiUrl = HttpRequest.buildUrl("serv_get_notif_medium.php", 0);
        GetNotifMediumParser parser = new GetNotifMediumParser();
        HttpRequest request = new HttpRequest(apiUrl, params, parser, this);
        request.executeAsync(new OnRequestFinishListener() {
            @Override
            public void onRequestFinish(HttpRequest request, Object object) {
                HashMap<?, ?> map = (HashMap<?, ?>) object;
                handleNotifMedium(map);
            }
        });
    }

    /**
     * A null map is ignored; on success the web address is saved when present, otherwise the
     * server message is shown as a notice.
     */
    private void handleNotifMedium(HashMap<?, ?> map) {
        if (map != null) {
            int status = (Integer) map.get(ApiEndpoints.statusCodeKey);
            String message = (String) map.get(ApiEndpoints.messageKey);
            if (status == ApiEndpoints.defaultCode) {
                if (map.get("web_address") != null) {
                    String webAddress = (String) map.get("web_address");
                    AppPreferences.saveWebAddress(webAddress, this);
                }
            } else {
                Utils.showNotice(this, message);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
