/*
 * Lets the user switch between saved accounts by replaying the stored credentials of the tapped
 * account. A tap in onItemClick goes through switchToAccount to a delayed password login (request
 * 10000) or token login (request 1003), and the result comes back in refresh. On success,
 * updateUserInfo and syncResources run. syncResources compares resource versions, then
 * loadUserIdentity merges server flags into the stored login info and may ask to restore the
 * account before finishSwitch restarts chat, saves the account record and refreshes the list. A
 * failed login status goes through goToLoginList, and the switching flag blocks new taps while a
 * login is pending.
 */
package com.alsania.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import chat.service.SJChatService;

import com.blankj.utilcode.util.ServiceUtils;
import com.elbedex.ui.R;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.SystemInfo;
import com.alsania.domain.UserAccountInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.resource.DefaultResourceProvider;
import com.alsania.resource.ResourceManager;
import com.alsania.service.RequestTask;
import com.alsania.show.utils.SessionTracker;
import com.alsania.show.utils.preload.PreloadChecker;
import com.alsania.show.utils.download.service.DownloadService;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.juvenile.activity.JuvenileHallActivity;
import com.alsania.ui.juvenile.dialog.SupervisionConfig;
import com.alsania.ui.login.LoginListActivity;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.Utils;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.LoadingUtils;
import com.alsania.utils.LoginPrefs;
import com.alsania.view.ImmersiveStatusBar;
import com.taltatec.net.BaseResponse;
import com.taltatec.net.ResponseObserver;
import com.taltatec.request.ApiClient;
import com.sobot.chat.ZCSobotApi;

import app.chat.ChatManager;
import app.chat2.OpenfireChatManager;
import app.ui.adapter.AccountAdapter;
import app.ui.adapter.BaseListAdapter;

import app.core.live.event.AccountChangeEvent;
import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 切换账号页面：在已登录账号之间切换
 */
public class ChangeAccountActivity extends BaseActivity implements View.OnClickListener, BaseListAdapter.AdapterCallback {
    private ImmersiveStatusBar statusBar;
    private RecyclerView accountRecycler;
    private AccountAdapter accountAdapter;
    /**
     * Backs the adapter; onItemClick and goToLoginList index into it with the tapped position.
     */
    private List<UserAccountInfo> accountList;
    /**
     * Login info of the active account. refreshAccountList marks the row whose uid equals its user
     * id, so it is reloaded after each switch or add.
     */
    private LoginResultInfo loginInfo;
    private RelativeLayout addAccountLayout;
    private ImageView backButton;
    /**
     * Read from the showAddAccount extra; it shows or hides the add-account row and decides which
     * analytics event onDestroy sends.
     */
    private boolean showAddAccount;
    /**
     * Credentials of the switch in flight, set by switchByPassword or switchByToken and read again
     * in refresh and finishSwitch to persist them and rebuild the account record.
     */
    private String account;
    private String password;
    private String accessToken;
    private String expireTime;
    /**
     * 0 means password login; any other value takes the token path, and 8 makes refresh reload the
     * account name from LoginPrefs.
     */
    private int loginType;
    /**
     * From the roomId extra, 0 when absent; forwarded as roomid when falling back to the login
     * list.
     */
    private int roomId;
    /**
     * User id before the switch, reported as fromUid in the success event.
     */
    private int currentUid;
    /**
     * True from when a login request is scheduled until refresh handles its result; onItemClick
     * ignores taps meanwhile.
     */
    private boolean switching;
    /**
     * Position of the tapped account, used by goToLoginList to drop that account when its login
     * fails.
     */
    private int selectedIndex;

    @Override
    public void init() {
        accountList = new ArrayList<>();
        loginInfo = AppPreferences.loadLoginInfo(this);

        backButton = findViewById(R.id.iv_change_account_back);
        accountRecycler = findViewById(R.id.change_account_recycler);
        addAccountLayout = findViewById(R.id.rl_change_account_add);
        statusBar = findViewById(R.id.status_bar);

        backButton.setOnClickListener(this);
        addAccountLayout.setOnClickListener(this);

        initRecyclerView();
        accountAdapter = new AccountAdapter(this, accountList);
        accountAdapter.setCallback(this);
        accountRecycler.setAdapter(accountAdapter);
        accountRecycler.setNestedScrollingEnabled(false);

        // Without these extras the add row stays hidden and the room id is 0.
        showAddAccount = getIntent().getBooleanExtra("showAddAccount", false);
        roomId = getIntent().getIntExtra("roomId", 0);
        addAccountLayout.setVisibility(showAddAccount ? View.VISIBLE : View.GONE);

        currentUid = loginInfo.getUserId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_change_account);
        StatusBarUtils.setTranslucent(this, null);
        init();
        refreshAccountList();
        StatusBarUtils.setStatusBarColor(this, statusBar, R.color.WhiteColor, true);
    }

    @Override
    protected void onDestroy() {
        if (showAddAccount) {
            EventTracker tracker = EventTracker.getInstance();
            EventBuilder builder = EventBuilder.create();
            builder.setPage("Me");
            builder.setModule("Setting");
            builder.setElement("SwitchAccount");
            builder.setAction(EventAction.View);
            tracker.track(builder.build());
        } else {
            EventTracker tracker = EventTracker.getInstance();
            EventBuilder builder = EventBuilder.create();
            builder.setPage("Room");
            builder.setModule("TreasureBox");
            builder.setElement("SwitchAccount");
            builder.setAction(EventAction.Cancel);
            tracker.track(builder.build());
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(AccountChangeEvent event) {
        switch (event.getType()) {
            case ADD_ACCOUNT:
                loginInfo = AppPreferences.loadLoginInfo(this);
                loadUserIdentity(() -> refreshAfterAdd());
                break;
            default:
                break;
        }
    }

    @Override
    public void refresh(Object... vs) {
        int action = (int) vs[0];
        @SuppressWarnings("unchecked")
        HashMap<String, Object> map = (HashMap<String, Object>) vs[1];
        if (map != null) {
            String message = (String) map.get(ApiEndpoints.messageKey);
            switch (action) {
                case 10000: {
                    // 密码登录
                    int statusCode = (int) map.get(ApiEndpoints.statusCodeKey);
                    // Login type and credentials are written before the status code is checked, so
                    // they are stored on failure too.
                    LoginPrefs.getInstance().setLoginType(loginType);
                    LoginPrefs.getInstance().saveAccountByType(loginType, account, password);
                    // Password login succeeds on status 0. The event records fromUid and the newly
                    // stored user id, then updateUserInfo starts and syncResources runs on to
                    // finishSwitch.
                    if (statusCode == 0) {
                        int downroom = map.containsKey("downroom") && map.get("downroom") != null
                                ? (int) map.get("downroom") : 0;
                        EventTracker tracker = EventTracker.getInstance();
                        EventBuilder builder = EventBuilder.create();
                        builder.setPage("SwitchAccount");
                        builder.setModule("Account");
                        builder.setElement("Success");
                        builder.setAction(EventAction.Click);
                        builder.putParam("fromUid", currentUid);
                        builder.putParam("toUid", AppPreferences.loadLoginInfo(this).getUserId());
                        tracker.track(builder.build());
                        updateUserInfo();
                        syncResources();
                    } else {
                        EventTracker tracker = EventTracker.getInstance();
                        EventBuilder builder = EventBuilder.create();
                        builder.setPage("SwitchAccount");
                        builder.setModule("Account");
                        builder.setElement("Failed");
                        builder.setAction(EventAction.Click);
                        tracker.track(builder.build());
                        Utils.dismissProgressDialog(this);
                        // For errorCode1122 no toast is shown, but the user is still sent to
                        // the login list.
                        if (statusCode != ApiEndpoints.errorCode1122) {
                            Utils.showToast(message);
                        }
                        // Falls back with showBannedDialog false; goToLoginList also removes the
                        // selected account from the stored list.
                        goToLoginList(statusCode, message, false);
                    }
                    break;
                }
                case 1003: {
                    int statusCode = (int) map.get(ApiEndpoints.statusCodeKey);
                    // Token login succeeds on ApiEndpoints.defaultCode, not on 0 as the password
                    // path does.
                    if (statusCode == ApiEndpoints.defaultCode) {
                        // 令牌登录成功
                        LoginPrefs.getInstance().setLoginType(loginType);
                        // For type 8 the account name is replaced by the one LoginPrefs already
                        // holds for that type before the token is saved.
                        if (loginType == 8) {
                            account = (String) LoginPrefs.getInstance().getAccountInfo(loginType).get("account");
                        }
                        LoginPrefs.getInstance().saveThirdPartyAccount(loginType, account, accessToken, expireTime);
                        int downroom = map.containsKey("downroom") && map.get("downroom") != null
                                ? (int) map.get("downroom") : 0;
                        EventTracker tracker = EventTracker.getInstance();
                        EventBuilder builder = EventBuilder.create();
                        builder.setPage("SwitchAccount");
                        builder.setModule("Account");
                        builder.setElement("Success");
                        builder.setAction(EventAction.Click);
                        builder.putParam("fromUid", currentUid);
                        builder.putParam("toUid", AppPreferences.loadLoginInfo(this).getUserId());
                        tracker.track(builder.build());
                        updateUserInfo();
                        syncResources();
                    } else {
                        EventTracker tracker = EventTracker.getInstance();
                        EventBuilder builder = EventBuilder.create();
                        builder.setPage("SwitchAccount");
                        builder.setModule("Account");
                        builder.setElement("Failed");
                        builder.setAction(EventAction.Click);
                        tracker.track(builder.build());
                        Utils.dismissProgressDialog(this);
                        if (statusCode != ApiEndpoints.errorCode1122) {
                            Utils.showToast(message);
                        }
                        goToLoginList(statusCode, message, false);
                    }
                    break;
                }
            }
        } else {
            Utils.dismissProgressDialog(this);
        }
        switching = false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_change_account_back:
                finish();
                break;
            case R.id.rl_change_account_add:
                EventTracker tracker = EventTracker.getInstance();
                EventBuilder builder = EventBuilder.create();
                builder.setPage("SwitchAccount");
                builder.setModule("Account");
                builder.setElement("Add");
                builder.setAction(EventAction.Click);
                tracker.track(builder.build());
                Intent intent = new Intent(this, LoginListActivity.class);
                intent.putExtra("accountLoginType", "SwitchAccountAdd");
                intent.putExtra("isShowBack", true);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onItemClick(Object o, int position) {
        // Rejects rapid repeat taps, taps while a switch is pending, rows with uid 0, and the row
        // already marked as current.
        if (Utils.isFastClick() || switching) return;
        UserAccountInfo info = accountList.get(position);
        if (info == null || info.getUid() == 0) return;
        if (info.isSelect()) return;

        selectedIndex = position;
        ZCSobotApi.outCurrentUserZCLibInfo(this, "");
        // The session tracker for the old user is stopped before the login request; finishSwitch
        // starts it again with the new account's showid.
        SessionTracker.getInstance().stop();
        switchToAccount(info);
    }

    // ================= 私有方法 =================

    /**
     * 切换完成处理
     */
    private void finishSwitch() {
        // True only when the constant equals 1.
        boolean visitorEnable = ResourceManager.getConstantsInt("login.visitor.enable") == 1;
        LoginPrefs.getInstance().setVisitorEnable(visitorEnable);

        if (!LoginPrefs.isVisitorLogin()) {
            ChatManager.getInstance().initInBackground();
            // Stopped before configuration and started again after configure and setUserInfo, so
            // the running service is a fresh start made after both.
            stopService(new Intent(this, SJChatService.class));
            OpenfireChatManager.getInstance().setContext(getApplicationContext());
            int configMinId = ResourceManager.getServiceCenterMinUid();
            int configMaxId = ResourceManager.getServiceCenterMaxUid();
            ChatManager.getInstance().configure(configMinId, configMaxId,
                    Utils.getUniqueId() + System.currentTimeMillis());
            ChatManager.getInstance().setUserInfo(ResourceManager.getVideoMaxDuration(),
                    ResourceManager.getServiceCenterAvatar(), ResourceManager.getServiceCenterNickname(),
                    ResourceManager.getEmojiJsonUrl());
            startService(new Intent(getApplicationContext(), SJChatService.class));

            if (ResourceManager.getPreLoadEnable() && !PreloadChecker.isDownloaded()) {
                startService(new Intent(this, DownloadService.class));
            }
            LoginResultInfo info = AppPreferences.loadLoginInfo(this);

            // The record combines the freshly stored login info with the credentials kept in
            // fields. loginType 0 keeps the password; any other type keeps the token and expiry.
            UserAccountInfo accountInfo = new UserAccountInfo();
            accountInfo.setUid(info.getUserId());
            accountInfo.setAvatar(info.getAvatar());
            accountInfo.setUserName(info.getUserName());
            accountInfo.setShowId(info.getShowid());
            accountInfo.setLevelUrl(ResourceManager.getWealthUrl(info.getCredit_level()));
            accountInfo.setLoginType(loginType);
            accountInfo.setAccount(account);
            if (loginType == 0) {
                accountInfo.setPassword(password);
            } else {
                accountInfo.setAccesstoken(accessToken);
                accountInfo.setExpiretime(expireTime);
            }
            // A record with uid 0 is not saved.
            if (accountInfo.getUid() != 0) {
                AppPreferences.saveAccountInfo(this, accountInfo);
            }
        } else if (ServiceUtils.isServiceRunning(SJChatService.class)) {
            stopService(new Intent(getApplicationContext(), SJChatService.class));
        }

        // A supervised account opens the juvenile hall and returns early, skipping the list
        // refresh and toast.
        if (SupervisionConfig.isEnabled()) {
            // The CHANGE_ACCOUNT event is still posted on this early exit, and the page finishes
            // after starting the hall.
            if (AppPreferences.loadLoginInfo(this).getSpvswitch() == 1) {
                Utils.dismissProgressDialog(this);
                SessionTracker.getInstance().start(this, AppPreferences.loadLoginInfo(this).getShowid());
                EventBus.getDefault().post(new AccountChangeEvent(AccountChangeEvent.AccountChangeType.CHANGE_ACCOUNT));
                startActivity(new Intent(this, JuvenileHallActivity.class));
                finish();
                return;
            }
        }
        // loginInfo is reloaded first so that refreshAccountList marks the new account as current.
        loginInfo = AppPreferences.loadLoginInfo(this);
        refreshAccountList();
        SessionTracker.getInstance().start(this, loginInfo.getShowid());
        Utils.showToast("\u5207\u6362\u6210\u529f");
        Utils.dismissProgressDialog(this);
        // Posted last; onMainEvent in this class ignores this type.
        EventBus.getDefault().post(new AccountChangeEvent(AccountChangeEvent.AccountChangeType.CHANGE_ACCOUNT));
    }

    // ================= 资源同步 =================

    /**
     * 同步资源文件，完成后 finishSwitch
     */
    public void syncResources() {
        final DefaultResourceProvider provider = ResourceManager.getProvider();
        final int localVer = provider.refreshAndgetVersion();
        provider.getRsVersion(new DefaultResourceProvider.GetVersionCallBack() {
            @Override
            public void callBackVersion(int remoteVer) {
                if (remoteVer == -1) {
                    loadUserIdentity(() -> switchAfterSync());
                } else if (remoteVer != localVer) {
                    // A local version newer than the remote one is sent as 0. With local 5 and
                    // remote 7 the request is from 5; with local 9 and remote 7 it is from 0.
                    int lVer = localVer > remoteVer ? 0 : localVer;
                    provider.getRsData(remoteVer, lVer, new DefaultResourceProvider.GetDataCallBack() {
                        @Override
                        public void callBackData() {
                            loadUserIdentity(() -> switchAfterData());
                        }
                    });
                } else {
                    loadUserIdentity(() -> switchAfterVersionCheck());
                }
            }
        });
    }

    /**
     * Each of these three wrappers only calls finishSwitch; the name records which branch of
     * syncResources finished.
     */
    private void switchAfterSync() {
        finishSwitch();
    }

    private void switchAfterData() {
        finishSwitch();
    }

    private void switchAfterVersionCheck() {
        finishSwitch();
    }

    /**
     * 加载用户身份信息
     */
    private void loadUserIdentity(final Runnable onComplete) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("shumengDeviceId", SystemInfo.getShareSystem().getSMDeviceId(this));
        ApiClient.get("/v2/homepage/userIdentity", map, this).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String message, BaseResponse r) {
                if (code != 0) {
                    onComplete.run();
                    return;
                }
                boolean isWhiteUser = r.getBoolean("governmentWhiteUser");
                boolean isPrivilegedUser = r.getBoolean("privilegedUser");
                int min_wealth_credit = r.getInt("min_wealth_credit");
                int max_msglength_forlimitation = r.getInt("max_msglength_forlimitation");
                String msg_tolong_alertmessage = r.getString("msg_tolong_alertmessage");
                // The send-interval and alert texts come from resource constants, not from the
                // response.
                int min_sendmsg_interval = ResourceManager.getConstantsInt("msg.min.send.internal");
                String min_sendmsg_alertmessage = ResourceManager.getConstantsString("msg.min.send.alert.message");
                String repeat_sendmsg_alertmessage = ResourceManager.getConstantsString("msg.repeat.alter.message");
                int logoutStatus = r.getInt("logoutStatus");
                int logoutTimeLimit = r.getInt("logoutTime");

                int userroomId = r.getInt("roomId");
                LoginResultInfo loginResultInfo = AppPreferences.loadLoginInfo(ChangeAccountActivity.this);
                loginResultInfo.setWhiteUser(isWhiteUser);
                loginResultInfo.setRoomId(userroomId);
                loginResultInfo.setPrivilegedUser(isPrivilegedUser);
                loginResultInfo.setMin_wealth_credit(min_wealth_credit);
                loginResultInfo.setMsg_tolong_alertmessage(msg_tolong_alertmessage);
                loginResultInfo.setMax_msglength_forlimitation(max_msglength_forlimitation);
                loginResultInfo.setMin_sendmsg_interval(min_sendmsg_interval);
                loginResultInfo.setMin_sendmsg_alertmessage(min_sendmsg_alertmessage);
                loginResultInfo.setRepeat_sendmsg_alertmessage(repeat_sendmsg_alertmessage);
                boolean iFGameGrey = r.getBoolean("youxiSwitch");
                loginResultInfo.setGameSwitch(iFGameGrey);
                AppPreferences.saveLoginInfo(ShowSelfApp.getInstance(), loginResultInfo);
                LoadingUtils.refresh();
                // With logoutStatus 1 the switch goes on only if the user confirms and
                // cancelLogout succeeds.
                if (logoutStatus == 1) {
                    showLogoutDialog(loginResultInfo.getShowid(), loginResultInfo.getUserId(),
                            logoutTimeLimit, onComplete);
                } else {
                    onComplete.run();
                }
            }
        });
    }

    // ================= 内部辅助方法 =================

    private void refreshAccountList() {
        List<UserAccountInfo> list = AppPreferences.getAccountList(this);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getUid() == loginInfo.getUserId()) {
                list.get(i).setSelect(true);
            } else {
                list.get(i).setSelect(false);
            }
        }
        accountAdapter.setData(list);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        accountRecycler.setLayoutManager(layoutManager);
    }

    /**
     * Calls the same identity endpoint as loadUserIdentity, adding the MAC address, and also
     * stores firstRecharge, sevenDayCard and firstNotice. Nothing waits for it: refresh starts it
     * just before syncResources. A non-zero code leaves the stored info unchanged.
     */
    private void updateUserInfo() {
        String macaddr = AppPreferences.loadSystemInfo(this).getMacaddr();
        HashMap<String, Object> map = new HashMap<>();
        map.put("macadd", macaddr);
        map.put("shumengDeviceId", SystemInfo.getShareSystem().getSMDeviceId(this));
        ApiClient.get("/v2/homepage/userIdentity", map, this).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String message, BaseResponse r) {
                if (code == 0) {
                    boolean isWhiteUser = r.getBoolean("governmentWhiteUser");
                    boolean isPrivilegedUser = r.getBoolean("privilegedUser");
                    boolean isFirstRecharge = r.getBoolean("firstRecharge");
                    boolean sevenDayCard = r.getBoolean("sevenDayCard");
                    int min_wealth_credit = r.getInt("min_wealth_credit");
                    int max_msglength_forlimitation = r.getInt("max_msglength_forlimitation");
                    String msg_tolong_alertmessage = r.getString("msg_tolong_alertmessage");
                    int min_sendmsg_interval = ResourceManager.getConstantsInt("msg.min.send.internal");
                    String min_sendmsg_alertmessage = ResourceManager.getConstantsString("msg.min.send.alert.message");
                    String repeat_sendmsg_alertmessage = ResourceManager.getConstantsString("msg.repeat.alter.message");
                    boolean mIsFirstNotice = r.getBoolean("firstNotice");
                    int userroomId = r.getInt("roomId");
                    LoginResultInfo loginResultInfo = AppPreferences.loadLoginInfo(ChangeAccountActivity.this);
                    loginResultInfo.setWhiteUser(isWhiteUser);
                    loginResultInfo.setRoomId(userroomId);
                    loginResultInfo.setFirstNotice(mIsFirstNotice);
                    loginResultInfo.setPrivilegedUser(isPrivilegedUser);
                    loginResultInfo.setFirstRecharge(isFirstRecharge);
                    loginResultInfo.setSevenDayCard(sevenDayCard);
                    loginResultInfo.setMin_wealth_credit(min_wealth_credit);
                    loginResultInfo.setMsg_tolong_alertmessage(msg_tolong_alertmessage);
                    loginResultInfo.setMax_msglength_forlimitation(max_msglength_forlimitation);
                    loginResultInfo.setMin_sendmsg_interval(min_sendmsg_interval);
                    loginResultInfo.setMin_sendmsg_alertmessage(min_sendmsg_alertmessage);
                    loginResultInfo.setRepeat_sendmsg_alertmessage(repeat_sendmsg_alertmessage);
                    boolean iFGameGrey = r.getBoolean("youxiSwitch");
                    loginResultInfo.setGameSwitch(iFGameGrey);
                    AppPreferences.saveLoginInfo(ShowSelfApp.getInstance(), loginResultInfo);
                }
            }
        });
    }

    /**
     * Used after ADD_ACCOUNT: redraws the list and shows the same toast as a completed switch.
     */
    private void refreshAfterAdd() {
        refreshAccountList();
        Utils.showToast("\u5207\u6362\u6210\u529f");
    }

    /**
     * loginType 0 replays the stored password; any other type replays the stored token and expiry.
     */
    private void switchToAccount(UserAccountInfo info) {
        if (info.getLoginType() == 0) {
            switchByPassword(info.getAccount(), info.getPassword(), info.getLoginType());
        } else {
            switchByToken(info.getAccount(), info.getAccesstoken(), info.getExpiretime(), info.getLoginType());
        }
    }

    /**
     * Leaves the switch flow: calls BaseActivity.exit, removes the tapped account from the stored
     * list, and stops the chat service if it is running. It then opens the login list in a new
     * task with roomid, errorCode, errorMsg and showBannedDialog extras, tagged SwitchAccount.
     */
    private void goToLoginList(int statusCode, String message, boolean isShowLogoutDialog) {
        BaseActivity.exit();
        // When selectedIndex is outside accountList, nothing is removed.
        if (selectedIndex < accountList.size()) {
            AppPreferences.removeAccount(ChangeAccountActivity.this, accountList.get(selectedIndex).getUid());
        }
        ChatManager.getInstance().initInBackground();
        if (ServiceUtils.isServiceRunning(SJChatService.class)) {
            stopService(new Intent(this, SJChatService.class));
        }
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(this, LoginListActivity.class);
        intent.putExtra("roomid", roomId);
        intent.putExtra("errorCode", statusCode);
        intent.putExtra("errorMsg", message);
        intent.putExtra("showBannedDialog", isShowLogoutDialog);
        intent.putExtra("accountLoginType", "SwitchAccount");
        startActivity(intent);
        finish();
    }

    /**
     * Needs a non-null account and password; otherwise it shows a toast and leaves switching
     * false. With both present it locks taps, shows progress, keeps the credentials for refresh
     * and finishSwitch, and after 300 ms queues request 10000 with roomid 0. Its result arrives in
     * refresh.
     */
    private void switchByPassword(String account, String password, int type) {
        if (account != null && password != null) {
            switching = true;
            Utils.prepareLogin();
            Utils.showProgressDialog(this);
            ChangeAccountActivity.this.account = account;
            ChangeAccountActivity.this.password = password;
            ChangeAccountActivity.this.loginType = type;
            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    HashMap<Object, Object> dataMap = new HashMap<Object, Object>();
                    dataMap.put("account", account);
                    dataMap.put("password", password);
                    dataMap.put("roomid", 0);
                    RequestTask requestTask = new RequestTask(10000, dataMap);
                    addTask(requestTask, ChangeAccountActivity.this);
                }
            }, 300L);
        } else {
            Utils.showToast("\u8d26\u53f7\u5b58\u5728\u5f02\u5e38");
        }
    }

    private void switchByToken(String account, String accesstoken, String expiretime, int type) {
        // expiretime is checked with Utils.isNumeric before Long.parseLong reads it in the delayed
        // task.
        if (account != null && accesstoken != null && Utils.isNumeric(expiretime)) {
            switching = true;
            Utils.prepareLogin();
            Utils.showProgressDialog(this);
            ChangeAccountActivity.this.account = account;
            ChangeAccountActivity.this.accessToken = accesstoken;
            ChangeAccountActivity.this.expireTime = expiretime;
            loginType = type;
            Handler mHandler = new Handler();
            // Uses the same 300 ms delay as the password path. Request 1003 also carries the type,
            // and its result returns to refresh under 1003.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    HashMap<Object, Object> dataMap = new HashMap<Object, Object>();
                    dataMap.put("roomid", 0);
                    dataMap.put("type", type);
                    dataMap.put("account", account);
                    dataMap.put("accesstoken", accesstoken);
                    dataMap.put("expiretime", Long.parseLong(expiretime));
                    RequestTask requestTask = new RequestTask(1003, dataMap);
                    addTask(requestTask, ChangeAccountActivity.this);
                }
            }, 300L);
        } else {
            Utils.showToast("\u8d26\u53f7\u5b58\u5728\u5f02\u5e38");
        }
    }

    // ================= 注销功能 =================

    private void cancelLogout(int uid, Runnable onComplete) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        ApiClient.post(String.format("/v2/users/delete/%d/cancel", uid), map).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String message, BaseResponse response) {
                if (code == 0) {
                    onComplete.run();
                } else {
                    Utils.showMessage(message);
                    goToLoginList(0, null, false);
                }
            }
        });
    }

    /**
     * Fills logout_note with showId and timeLimit. The result goes to onLogoutDialogResult, where
     * a confirmed choice leads to cancelLogout and the other choice leads to the login list.
     */
    private void showLogoutDialog(int showId, int uid, int timeLimit, final Runnable onComplete) {
        Utils.showConfirmDialog(
                this,
                null,
                String.format(getString(R.string.logout_note), showId, timeLimit),
                "\u518d\u60f3\u60f3", getResources().getColor(R.color.color_666666),
                "\u6062\u590d\u8d26\u53f7", getResources().getColor(R.color.color_FF6956),
                (confirmed) -> onLogoutDialogResult(uid, onComplete, confirmed),
                false);
    }

    /**
     * On decline, onComplete is never called, so finishSwitch does not run for this account.
     */
    private void onLogoutDialogResult(int uid, Runnable onComplete, boolean confirmed) {
        if (confirmed) {
            cancelLogout(uid, onComplete);
        } else {
            goToLoginList(0, null, false);
        }
    }
}
