/*
 * Application class that sets up process-wide services when the app starts. onCreate registers a
 * session listener that broadcasts an in-app expiry intent, then configures the shared ChatManager
 * in two parts. The first is a delegate that handles server-pushed chat packets and UI requests
 * from the chat panel. The second is a sender that performs gift, relation, report and remark
 * actions over HTTP and returns their results as maps through ResponseCallback methods. Static
 * fields (the instance, the context, noticeBlocked, affinity rules) hold state that the callbacks
 * and other classes read. Each resumed activity also triggers a clipboard check for invite codes.
 */
package com.alsania.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDexApplication;

import chat.entity.MessageDataInfo;
import chat.entity.MessageUserInfo;
import chat.entity.SJEntity;

import com.blankj.utilcode.util.ThreadUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elbedex.ui.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.MessageBaseInfo;
import com.alsania.domain.StrBean;
import com.alsania.domain.gift.CommonBanner;
import com.alsania.domain.gift.InterestData;
import com.alsania.event.AvatarFrameRedPoint;
import com.alsania.event.GuildTaskRedPointUpdate;
import com.alsania.event.NewsRefreshEvent;
import com.alsania.event.UserTaskRedPointUpdate;
import com.alsania.net.ApiEndpoints;
import com.alsania.provider.CustomerServiceHelper;
import com.alsania.resource.ResourceManager;
import com.alsania.show.bean.AffinityRulesBean;
import com.alsania.show.bean.GiftBean;
import com.alsania.show.view.BaseHeaders;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.show.AudioShowLauncher;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.DebugLog;
import com.alsania.utils.LoginPrefs;
import com.alsania.utils.NotificationPermissionUtils;
import com.alsania.utils.UserPermissionUtils;
import com.alsania.utils.Utils;
import com.alsania.utils.pay.GoldHelper;
import com.alsania.view.CpsBindDialog;
import com.alsania.view.RemarkDialog;

import app.chat.ChatManager;
import chat.ui.ChatPanelListener;
import app.event.SjEvent;
import app.network.ChatRequestApi;
import app.network.ResponseCallback;
import app.chat2.OpenfireChatManager;

import sdk.SdkManager;
import app.crypto.DesUtil;
import app.h5.H5NoticeManager;
import app.core.live.event.AccountChangeEvent;
import sdk.base.model.event.UpdateAppEvent;
import app.net.HttpRequest;
import app.net.RequestParams;
import app.net.ResponseParser;
import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;

import com.taltatec.App;
import com.taltatec.net.BaseResponse;
import com.taltatec.net.ResponseObserver;
import com.taltatec.request.ApiClient;

import gift.bean.SJChatGiftBean;
import gift.bean.SJChatGiftTpBean;
import gift.bean.SJChatGiftTplsBean;

import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxRenderer;
import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowSelfApp extends MultiDexApplication {

    /**
     * Assigned in the constructor, so it points at the framework-created application once Android
     * has built it; getInstance reads it.
     */
    private static ShowSelfApp mInstance;
    /**
     * Application context, set in onCreate; getContext returns it and the chat sender uses it to
     * start activities from outside an activity.
     */
    public static Context mContext;
    /**
     * Weak so that holding the top activity does not keep it alive after it is destroyed. It is
     * set only through setTopActivity, not by the lifecycle callbacks registered in onCreate.
     */
    private WeakReference<Activity> topActivity;
    /**
     * Read and set only by tryMarkInitialized.
     */
    private boolean initFlag = false;
    /**
     * Static flag with a plain setter and getter; the shown code does not read it.
     */
    private static boolean sessionExpired;
    private String serverKey;
    public static boolean sessionReady = true;
    public boolean enabled;
    public boolean liveEnabled = false;
    public boolean chatEnabled = false;
    /**
     * Shared mutable list kept on the class; no code shown here adds to it or reads it.
     */
    public static ArrayList<CardActivity> cardActivities = new ArrayList<>();
    /**
     * Cache of affinity rules keyed by the uids string. getAffinityValue fills it from LoginPrefs
     * on first use while it is empty.
     */
    public static HashMap<String, AffinityRulesBean> affinityRules = new HashMap<>();
    static {
        // Runs once when the class loads, before any SmartRefreshLayout asks for a header, so
        // every refresh layout that sets none of its own gets a BaseHeaders header.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            @NonNull
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                return new BaseHeaders(context);
            }
        });
        // Default footer for every SmartRefreshLayout that sets none of its own: a classic footer
        // with its drawable size set to 20.
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            @NonNull
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }

    private String deviceId;
    private Cocos2dxRenderer cocosRenderer;
    /**
     * Map from gift id to a replacement name, rebuilt from each successful bag response in
     * getGiftList; getGiftName reads it.
     */
    private HashMap<Integer, String> replacedGifts;

    /**
     * Returns the instance recorded by the constructor. If none exists yet, it builds a new
     * ShowSelfApp, whose constructor stores itself in mInstance, and returns that object.
     */
    public static ShowSelfApp getInstance() {
        if (mInstance == null)
            mInstance = new ShowSelfApp();
        return mInstance;
    }

    public ShowSelfApp() {
        new Handler(Looper.getMainLooper());
        mInstance = this;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Loads the native library needed by the device-ID SDK. A load failure is logged as a warning
     * instead of being thrown, so onCreate carries on.
     */
    private void loadSecurityLibrary() {
        try {
            System.loadLibrary("msaoaidsec");
        } catch (UnsatisfiedLinkError e) {
            // the device-ID SDK's native library exists only in the APK, not on a JVM host (tests)
            DebugLog.logWarning("ShowSelfApp", "msaoaidsec: " + e.getMessage());
        }
    }

    public static void setVoiceEnabled(boolean enabled) {

    }

    public void resetState() {

    }

    /**
     * Static so code without an application reference can set the flag.
     */
    public static void setSessionExpired(boolean sessionExpired_) {
        sessionExpired = sessionExpired_;
    }

    public static boolean isSessionExpired() {
        return sessionExpired;
    }

    /**
     * Acts as a one-shot latch: the first call sets the flag and returns false, and every later
     * call returns true. A caller that runs setup only on false therefore runs it once per
     * application instance.
     */
    public boolean tryMarkInitialized() {
        if (initFlag) {
            return true;
        } else {
            initFlag = true;
            return false;
        }
    }

    /**
     * Wraps the activity in a new WeakReference each call; getTopActivity returns null once the
     * activity has been collected.
     */
    public void setTopActivity(Activity activity) {
        topActivity = new WeakReference<>(activity);
    }

    // Clipboard text containing "$$<code>" opens the invite-code binding dialog
    private void redirectInviteCode(Activity avt) {
        // The check runs one second after the resume callback, on the UI thread.
        ThreadUtils.runOnUiThreadDelayed(
                () -> {
                    // Only a config value of exactly 1 turns the redirect on; any other value,
                    // including a missing one, leaves clipboard text alone.
                    int mFlag = ResourceManager.getConstantsInt("invite.code.redirection.enable");
                    boolean jumpEnabled = mFlag == 1;
                    if (jumpEnabled) {
                        // Clipboard text is read only when the feature flag is on.
                        String clipText = com.blankj.utilcode.util.ClipboardUtils.getText().toString();
                        try {
                            // All three conditions are needed: non-empty text, the "$$" marker,
                            // and a saved login, because the dialog needs the logged-in user's
                            // show id.
                            if (!TextUtils.isEmpty(clipText)
                                    && clipText.contains("$$")
                                    && AppPreferences.getLoginInfo() != null) {
                                // The clipboard is cleared before parsing, so the same text does
                                // not open the dialog again on the next resume.
                                com.blankj.utilcode.util.ClipboardUtils.clear();
                                // The split uses an escaped regex, because "$" is special in
                                // patterns. For example, "join$$AB12" gives ["join", "AB12"], and
                                // "AB12" becomes the code. Text ending in "$$" yields one part, so
                                // no dialog is shown. Any exception in this block is swallowed.
                                String[] parts = clipText.split("\\$\\$");
                                if (parts.length > 1) {
                                    String mCode = parts[1];
                                    new CpsBindDialog(avt, mCode, AppPreferences.getLoginInfo().getShowid()).display();
                                }
                            }
                        } catch (Exception ignored) {

                        }
                    }
                },
                1000);
    }



    @Override
    public void onCreate() {
        super.onCreate();
        loadSecurityLibrary();

        mContext = getApplicationContext();
        // The listener lets the networking App layer report expired sessions, ask for the current
        // activity name, and get this Application. It is registered before Utils.initialize and
        // again afterwards with the same behaviour.
        App.getInstance().setSessionListener(
                new App.SessionListener() {

                    @Override
                    public void onSessionExpired() {
                        if (getInstance() != null) {
                            Intent intent = new Intent();
                            // The broadcast is limited to this app's package, so only the app's
                            // own receivers get the expiry action. Its extras carry a user
                            // message, skip_to_page 1 and an error_session marker.
                            intent.setAction("SHOWSELF_SESSION_EXPIRED_ACTION");
                            intent.setPackage(Utils.getAppPackageName());
                            intent.putExtra("message", "请稍后重试");
                            intent.putExtra("skip_to_page", 1);
                            intent.putExtra("error_session", "error_session");
                            getInstance().getApplicationContext().sendBroadcast(intent);
                        }
                    }

                    @Override
                    public String getCurrentActivityName() {
                        // The name comes from BaseActivity's own top-activity tracking, not from
                        // this class's topActivity field; it is null when no BaseActivity is on
                        // top.
                        if (BaseActivity.getTopActivity() != null) {
                            return BaseActivity.getTopActivity().getClass().getCanonicalName();
                        } else {
                            return null;
                        }
                    }

                    @Override
                    public Application getApplication() {
                        return ShowSelfApp.getInstance();
                    }
                });
        try {
            com.bumptech.glide.request.target.ViewTarget.setTagId(R.id.glide_tag);
        } catch (IllegalArgumentException e) {
            // Glide takes the tag id once per process: an application created again in the same
            // process (as each Robolectric test does) keeps the one set first.
        }
        // Utils is initialized after the first listener is registered and the Glide tag id is set,
        // and before debug output is turned off.
        Utils.initialize();
        App.getInstance().debugEnabled = false;
        App.getInstance().setSessionListener(
                new App.SessionListener() {
                    @Override
                    public void onSessionExpired() {
                        if (getInstance() != null) {
                            Intent intent = new Intent();
                            intent.setAction("SHOWSELF_SESSION_EXPIRED_ACTION");
                            intent.setPackage(Utils.getAppPackageName());
                            intent.putExtra("message", "请稍后重试");
                            intent.putExtra("skip_to_page", 1);
                            intent.putExtra("error_session", "error_session");
                            getInstance().getApplicationContext().sendBroadcast(intent);
                        }
                    }

                    @Override
                    public String getCurrentActivityName() {
                        if (BaseActivity.getTopActivity() != null) {
                            return BaseActivity.getTopActivity().getClass().getCanonicalName();
                        } else {
                            return null;
                        }

                    }

                    @Override
                    public Application getApplication() {
                        return getInstance();
                    }
                });

        // 初始化聊天控件
        ChatManager.getInstance().setGiftEnabled(false);
        // ChatManager is set to silent, banner-free, gift-disabled and disabled before init runs.
        // The delegate, retry count and request sender are attached after init.
        ChatManager.getInstance().setSilent(true);
        ChatManager.getInstance().setShowBanner(false);
        ChatManager.getInstance().setEnabled(false);
        ChatManager.getInstance().init(this);
        // The delegate is ChatManager's route back into the app: incoming packets, customer
        // service, gift data, recharge, event tracking, the bind-phone check and room entry all go
        // through it.
        ChatManager.getInstance().setDelegate(new ChatPanelListener() {
            @Override
            public void sendPacket(Packet packet) {
                try {
                    // The cast assumes a Smack Message; any other Packet throws
                    // ClassCastException, which the outer catch drops.
                    Message message = (Message) packet;
                    String data = message.getBody();
                    MessageDataInfo info = MessageDataInfo.jsonToMessageDataInfo(data);
                    DebugLog.logWarning("ofMsgCallback", data);
                    switch (info.getType()) {
                        case 1003:
                            // While noticeBlocked is set, this type and 1010 return before any
                            // receipt is sent.
                            if (noticeBlocked) {
                                return;
                            }
                            JSONObject obj = new JSONObject(data);
                            // A body whose method field is "refresh" becomes a NewsRefreshEvent on
                            // the bus; any other method is queued with H5NoticeManager.
                            if ("refresh".equals(obj.optString("method"))) {
                                EventBus.getDefault().post(new NewsRefreshEvent(obj));
                            } else {
                                H5NoticeManager.addNotice(data);
                            }
                            DebugLog.logWarning("H5NoticeManager--ShowSelfService", "1003 = " + data);
                            OpenfireChatManager.getInstance().sendReceipt(packet, info);
                            break;
                        case 1010:
                            if (noticeBlocked) {
                                return;
                            }
                            // The update payload is nested as a JSON string in the message field,
                            // so it is parsed a second time before being posted as an
                            // UpdateAppEvent.
                            JSONObject object = new JSONObject(data);
                            String dataStr = object.optString("message");
                            JSONObject obj_ = new JSONObject(dataStr);
                            EventBus.getDefault().post(new UpdateAppEvent(UpdateAppEvent.Type.UPDATE_APP, obj_));
                            OpenfireChatManager.getInstance().sendReceipt(packet, info);
                            break;
                        case 1020:
                            // Stores a flag of 1 for the current user, then sends an ordered
                            // broadcast with no permission so that mall receivers can refresh.
                            AppPreferences.saveMallUpdate(AppPreferences.getLoginInfo().getUserId(), 1);
                            Intent intent = new Intent();
                            intent.setAction("com.alsania.receive_mall_update");
                            sendOrderedBroadcast(intent, null);
                            OpenfireChatManager.getInstance().sendReceipt(packet, info);
                            break;
                        case 1062:
                            // The red-point flag is stored per show id and posted as a sticky
                            // event, so subscribers that register later still receive it.
                            AppPreferences.saveAvatarFrameRedPoint(AppPreferences.getLoginInfo().getShowid(), true);
                            EventBus.getDefault().postSticky(new AvatarFrameRedPoint());
                            OpenfireChatManager.getInstance().sendReceipt(packet, info);
                            break;
                        case 1030:
                            // Loads the stored login, marks the user privileged, and saves it
                            // back; nothing is posted to the bus for this type.
                            LoginResultInfo lInfo = AppPreferences.loadLoginInfo(ShowSelfApp.getContext());
                            lInfo.setPrivilegedUser(true);
                            AppPreferences.saveLoginInfo(ShowSelfApp.getContext(), lInfo);
                            OpenfireChatManager.getInstance().sendReceipt(packet, info);
                            break;
                        case 1031:
                            LoginResultInfo loginResultInfo = AppPreferences.loadLoginInfo(ShowSelfApp.getContext());
                            // The first-recharge flag is cleared, and the seven-day-card flag is
                            // set only when the body's state equals 1 (state 0 or a missing state
                            // gives false). An AccountChangeEvent then tells listeners the status
                            // changed.
                            JSONObject jsonObject = new JSONObject(data);
                            loginResultInfo.setFirstRecharge(false);
                            loginResultInfo.setSevenDayCard(jsonObject.optInt("state") == 1);
                            AppPreferences.saveLoginInfo(ShowSelfApp.getContext(), loginResultInfo);
                            EventBus.getDefault().post(new AccountChangeEvent(AccountChangeEvent.AccountChangeType.FIRST_RECHARGE_STATUS_CHANGE));
                            OpenfireChatManager.getInstance().sendReceipt(packet, info);
                            break;
                        // 公会任务红点
                        case 1040:
                            // The receipt for this type is sent only when the body is non-empty
                            // and carries an extraInfo object. Without extraInfo, nothing is
                            // stored and no receipt goes out.
                            if (!TextUtils.isEmpty(data)) {
                                JSONObject json = new JSONObject(data);
                                JSONObject extraInfo = json.optJSONObject("extraInfo");
                                if (extraInfo != null) {
                                    int inProgressAlert = extraInfo.optInt("inProgressAlert");
                                    int expireAlert = extraInfo.optInt("expireAlert");
                                    LoginResultInfo info_ = AppPreferences.loadLoginInfo(ShowSelfApp.getContext());
                                    AppPreferences.saveInProgressRedPoint(info_.getShowid(), inProgressAlert == 1);
                                    AppPreferences.saveExpiredRedPoint(info_.getShowid(), expireAlert == 1);

                                    EventBus.getDefault().postSticky(new GuildTaskRedPointUpdate());
                                    // Both alerts are stored as booleans that are true only for
                                    // the value 1, so an alert field that is missing (optInt gives
                                    // 0) clears its red point.
                                    OpenfireChatManager.getInstance().sendReceipt(packet, info);
                                }
                            }
                            break;
                        case 1070:
                            // Sets the user-task red point for the stored user and posts a sticky
                            // UserTaskRedPointUpdate.
                            LoginResultInfo lInfo1 = AppPreferences.loadLoginInfo(ShowSelfApp.getContext());
                            AppPreferences.saveUserTaskRedPoint(lInfo1.getShowid(), true);
                            EventBus.getDefault().postSticky(new UserTaskRedPointUpdate());
                            OpenfireChatManager.getInstance().sendReceipt(packet, info);
                            break;
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void release() {
                CustomerServiceHelper.getInstance().openService(getTopActivity());
            }

            @Override
            public List<SJChatGiftTpBean> getGiftTypes() {
                return ResourceManager.getChatGiftSendSizes();
            }

            @Override
            public HashMap<String, ArrayList<SJChatGiftBean>> getGiftMap() {
                return ResourceManager.getSJGiftListData();
            }

            @Override
            public ArrayList<SJChatGiftTplsBean> getGiftTemplates() {
                return ResourceManager.getGiftTplsListRemoveZeroData();
            }

            @Override
            public void initGiftPanel(Context context) {
                GoldHelper.startRecharge(context);
            }

            @Override
            public void setListener(SjEvent event) {
                EventTracker tracker = EventTracker.getInstance();
                EventBuilder builder = EventBuilder.create();
                builder.setCategory(event.getCategory());
                builder.setPage(event.getPage());
                builder.setAction(event.getAction());
                builder.setType(EventAction.Click);
                builder.setParams(event.getParams());
                tracker.track(builder.build());
            }

            @Override
            public void dismissPanel() {
                Intent intent1 = new Intent(getTopActivity(), StorActivity.class).putExtra("enter_vip", true);
                getTopActivity().startActivity(intent1);
            }

            @Override
            public boolean checkPermission(boolean show, Object object, boolean enable) {
                if (enable) {
                    return false;
                }
                if (UserPermissionUtils.isNormalUser()) {
                    if (show) {
                        EventBus.getDefault().post(new AccountChangeEvent(AccountChangeEvent.AccountChangeType.SHOW_BIND_PHONE_H5_HALF_PAGE));
                    } else {
                        Intent intent2 = new Intent(ShowSelfApp.this, BindPhoneActivity.class);
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent2.putExtra("bindPhoneStatus", 0);
                        startActivity(intent2);
                    }
                    return true;
                }
                return false;
            }

            @Override
            public boolean shouldShowGift(boolean show, boolean enable) {
                if (enable) {
                    return false;
                }
                if (UserPermissionUtils.isNormalUser()) {
                    if (show) {
                        EventBus.getDefault().post(new AccountChangeEvent(AccountChangeEvent.AccountChangeType.SHOW_BIND_PHONE_H5_HALF_PAGE));
                    } else {
                        Intent intent2 = new Intent(ShowSelfApp.this, BindPhoneActivity.class);
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent2.putExtra("bindPhoneStatus", 0);
                        startActivity(intent2);
                    }
                    return true;
                }
                return false;
            }

            @Override
            public void bindActivity(Activity paramActivity) {
                EventTracker tracker = EventTracker.getInstance();
                EventBuilder builder = EventBuilder.create();
                builder.setCategory("Message");
                builder.setPage("ChatList");
                builder.setAction("FloatingLayer");
                builder.setType(EventAction.Click);
                builder.addParam("uid", AppPreferences.getLoginInfo().getUserId());
                tracker.track(builder.build());
                NotificationPermissionUtils.INSTANCE.requestNotificationPermission(paramActivity);
            }

            @Override
            public void showUserInfo(MessageUserInfo messageUserInfo) {
                AudioShowLauncher.enterRoomWithProtocol(getTopActivity(), messageUserInfo.getMoney(), messageUserInfo.getAvatar());
            }
        });
        // The retry count and the sender are set on ChatManager only after init and the delegate.
        ChatManager.getInstance().setRetryCount(3);
        // The sender implements each ChatRequestApi call with app HTTP endpoints. Every call
        // reports back through one ResponseCallback method, usually with a map that holds
        // statusCode and message, and each one skips the callback when it is null.
        ChatManager.getInstance().setChatSender(new ChatRequestApi() {

            // Builds the H5 report URL and opens it. isAnchor stays -1 unless the base-info
            // response has status code 0 and its first entity's uid equals the reported uid, in
            // which case it is 1 or 0. The callback then gets onDelete with an empty map, whatever
            // the lookup returned.
            private void openUserReport(int uid, ResponseCallback callback, HttpRequest httpRequest, Object betterObj) {
                int isAnchor = -1;
                if (betterObj instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) betterObj;
                    // Only the first entity is checked, because getUserInfo asks for exactly one
                    // uid.
                    if (jsonObject.optInt(ApiEndpoints.statusCodeKey) == 0) {
                        JSONObject obj = jsonObject.optJSONObject("data");
                        if (obj != null) {
                            ArrayList<MessageBaseInfo> entities = MessageBaseInfo.arrayToBean(obj.optJSONArray("entities"));
                            if (entities.size() > 0) {
                                if (uid == entities.get(0).getUid()) {
                                    isAnchor = entities.get(0).isAnchor() ? 1 : 0;
                                }
                            }
                        }
                    }
                }

                String baseUrl = ResourceManager.getConstantsString("h5.user.report");
                // Query parameters are appended with "&" if the configured URL already has a
                // query, otherwise with "?". For uid 5 and no anchor match, a base without "?"
                // gets "?uid=5&roomId=0&isAnchor=-1". The room id is fixed at 0.
                if (baseUrl.contains("?")) {
                    baseUrl += "&";
                } else {
                    baseUrl += "?";
                }
                baseUrl += "uid=" + uid + "&roomId=" + 0 + "&isAnchor=" + isAnchor;
                Intent intent = new Intent();
                intent.setClass(mContext, HtmlDisplayActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("type", 2);
                intent.putExtra("url", baseUrl);
                intent.putExtra("noTitleBar", true);
                startActivity(intent);
                HashMap<Object, Object> resultMap = new HashMap<>();
                if (callback != null)
                    callback.onDelete(resultMap);
            }

            @Override
            public void getUserInfo(int uid, ResponseCallback callback) {
                int isOpenUserReport = ResourceManager.getConstantsInt("h5.user.report.enabled");
                String baseUrl = ResourceManager.getConstantsString("h5.user.report");

                // Both conditions are needed; an enabled flag with an empty URL falls back to the
                // PHP request.
                if (isOpenUserReport == 1 && !TextUtils.isEmpty(baseUrl)) {
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.put(uid);
                    RequestParams params = new RequestParams();
                    params.putObject("uids", jsonArray);

                    String urlString = HttpRequest.buildUrl("v2/users/baseInfo", 1);
                    ResponseParser responseParser = new ResponseParser(ResponseParser.HTTP_PARSER_JSON_OBJ_TYPE);
                    HttpRequest request = new HttpRequest(urlString, params, responseParser, getContext());
                    // The lambda captures uid and callback, so the page opens only after the
                    // base-info request finishes.
                    request.requestAsync((httpRequest, response) -> openUserReport(uid, callback, httpRequest, response));
                } else {
                    // Fixed fields for the PHP path: room 0, anonymous off, action 3, an empty
                    // note and flag 0, with the target user as fuid.
                    HashMap<String, Object> parma = new HashMap<>();
                    parma.put("roomid", 0);
                    parma.put("def_anonymous", 0);
                    parma.put("fuid", uid);
                    parma.put("action", 3);
                    parma.put("note", "");
                    parma.put("flag", 0);
                    ApiClient.phpPost("/serv_interact_shall.php", parma)
                            .subscribe(new ResponseObserver() {
                                @Override
                                public void onResponseFinish(int status, String message, BaseResponse resp) {
                                    HashMap<Object, Object> resultMap = new HashMap<>();
                                    resultMap.put("statusCode", status);
                                    resultMap.put("message", message);

                                    if (callback != null)
                                        callback.onDelete(resultMap);
                                }
                            });
                }
            }

            @Override
            public boolean isFollowing(int uid) {
                boolean isFollowing = true;
                if (getTopActivity() instanceof AudioShowActivity) {
                    AudioShowActivity activity = (AudioShowActivity) getTopActivity();
                    if (activity.isInRoom() && activity.anchor.getAnchor_uid() == uid) {
                        isFollowing = false;
                    }
                }

                return isFollowing;
            }

            @Override
            public void getUserDetail(int uid, ResponseCallback callback) {
                HashMap<String, Object> req = new HashMap<>();
                req.put("fuid", uid);
                req.put("type", 1);
                ApiClient.phpPost("/serv_updatefriendship.php", req)
                        .subscribe(new ResponseObserver() {
                            @Override
                            public void onResponseFinish(int status, String message, BaseResponse resp) {
                                HashMap<Object, Object> resultMap = new HashMap<>();
                                resultMap.put("statusCode", status);
                                resultMap.put("message", message);
                                // relation is added only for status 0 with a non-null response and
                                // data. A JSON error is printed, and the map then goes out without
                                // relation.
                                if (status == 0 && resp != null) {
                                    try {
                                        if (resp.getData() != null) {
                                            JSONObject jsonObject = new JSONObject(resp.getData());
                                            resultMap.put("relation", jsonObject.optInt("relation"));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                if (callback != null)
                                    callback.onQuery(resultMap);
                            }
                        });
            }

            @Override
            public void uploadEmoji(int fromType, int uid, int targetId, int giftCount, int giftId, int giftTemplateId,
                                    String category, ResponseCallback callback) {
                HashMap<String, Object> req = new HashMap<>();
                if (!TextUtils.isEmpty(category)) {
                    req.put("category", category);
                }
                // A template id of 0 means none, so the key is left out of the request.
                if (giftTemplateId != 0) {
                    // 发送礼物模板id
                    req.put("gifttpl_id", giftTemplateId);
                }
                req.put("roomid", uid);// 房间id
                req.put("giftcount", giftCount);// 礼物数量
                req.put("type", fromType);// 赠送类型
                req.put("fuid", targetId);// 被赠送人id
                req.put("gids", giftId);// 礼物id
                String requestString = "请求参数：" + req;
                ApiClient.phpPost("/serv_givegift_shall.php", req)
                        .subscribe(new ResponseObserver() {
                            @Override
                            public void onResponseFinish(int status, String message, BaseResponse resp) {
                                String str = "返回：" + resp.data;
                                HashMap<Object, Object> resultMap = new HashMap<>();
                                resultMap.put("statusCode", status);
                                resultMap.put("message", message);
                                if (status == 0) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(resp.getData());
                                        try {
                                            // money is parsed from the string field as a long. A
                                            // missing or non-numeric value throws, is ignored, and
                                            // leaves money out of the map instead of failing the
                                            // rest of the parse.
                                            long money = Long.parseLong(jsonObject.optString("money"));
                                            resultMap.put("money", money);
                                        } catch (Exception ignore) {

                                        }

                                        // gift_list entries are grouped by tag in insertion order,
                                        // and a repeated tag keeps its last list. Only the list
                                        // whose tag equals the localized gift-packet string is
                                        // returned, under the localized gift-list key, so it is
                                        // null when no tag matches.
                                        JSONArray giftListArr = jsonObject.optJSONArray("gift_list");
                                        if (giftListArr != null && giftListArr.length() > 0) {
                                            LinkedHashMap<String, ArrayList<SJChatGiftBean>> giftListMap =
                                                    new LinkedHashMap<>();
                                            for (int i = 0; i < giftListArr.length(); i++) {
                                                JSONObject giftObject = giftListArr.optJSONObject(i);
                                                giftListMap.put(giftObject.optString("tag"),
                                                        SJChatGiftBean.jsonToArrayList(giftObject.optJSONArray("gifts")));
                                            }
                                            // Lottery count and gold default to 0 when lotteryinfo
                                            // is absent.
                                            ArrayList<SJChatGiftBean> giftList =
                                                    giftListMap.get(Utils.getString(R.string.tex_gift_packet));
                                            resultMap.put(Utils.getString(R.string.tex_gift_list), giftList);
                                        }
                                        String giftname = jsonObject.optString("giftname");
                                        String giftimage = jsonObject.optString("giftimage");
                                        resultMap.put("giftname", giftname);
                                        resultMap.put("giftimage", giftimage);
                                        int lotterycount = 0;
                                        int lotterygold = 0;
                                        JSONObject object = jsonObject.optJSONObject("lotteryinfo");
                                        if (object != null) {
                                            lotterycount = object.optInt("lotterycount");
                                            lotterygold = object.optInt("lotterygold");
                                        }
                                        resultMap.put("lotterycount", lotterycount);
                                        resultMap.put("lotterygold", lotterygold);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    // The sent gift id and count go into the map on any status-0
                                    // response, even when the JSON parse above failed part way.
                                    resultMap.put("giftid", giftId);
                                    resultMap.put("giftcount", giftCount);
                                }

                                if (callback != null)
                                    callback.onSubmit(resultMap);
                            }
                        });
            }

            @Override
            public void batchQuery(JSONArray jsonArray, ResponseCallback callback) {
                HashMap<String, Object> par = new HashMap<>();
                par.put("uids", jsonArray);
                ApiClient.post("/v2/users/baseInfo", par).subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int status, String msg, BaseResponse resp) {
                        HashMap<Object, Object> resultMap = new HashMap<>();
                        resultMap.put("statusCode", status);
                        resultMap.put("message", msg);
                        if (status == 0) {
                            SJEntity sjEntity = resp.toObject(SJEntity.class);
                            // Each guard stops a null result or an empty entity list from
                            // producing a userInfos entry.
                            if (sjEntity != null && sjEntity.getEntities() != null && sjEntity.getEntities().size() > 0) {
                                resultMap.put("userInfos", sjEntity.getEntities());
                            }
                        }
                        if (callback != null)
                            callback.onFetch(resultMap);
                    }
                });
            }

            @Override
            public void getHotEmojis(ResponseCallback callback) {
                LoginResultInfo info = AppPreferences.loadLoginInfo(mContext);
                if (info != null && info.getUserId() > 0) {
                    HashMap<String, Object> par = new HashMap<>();
                    par.put("rebuild", true);
                    // The user id goes into the path through %d, and rebuild=true is sent as a
                    // query value. Subscribing and observing on the IO scheduler means the
                    // callback runs off the main thread.
                    ApiClient.get(String.format("/v2/openfire/admin/token/%d", info.getUserId()), par)
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .subscribe(new ResponseObserver() {
                                @Override
                                public void onResponseFinish(int status, String msg, BaseResponse resp) {
                                    if (status == 0) {
                                        StrBean bean = resp.toObject(StrBean.class);
                                        callback.onError(bean.getStr());
                                    }
                                }
                            });
                }
            }

            @Override
            public void sendGift(int id, int giftCount, int giftId, int giftTplId, String category, ResponseCallback callback) {
                HashMap<String, Object> req = new HashMap<>();
                if (!TextUtils.isEmpty(category)) {
                    req.put("category", category);
                }
                if (giftTplId != 0) {
                    // 发送礼物模板id
                    req.put("gifttpl_id", giftTplId);
                }
                req.put("giftcount", giftCount);// 礼物数量
                req.put("fuid", id);// 被赠送人id
                req.put("gids", giftId);// 礼物id
                ApiClient.phpPost("/serv_sendgiftwithoutroom.php", req)
                        .subscribe(new ResponseObserver() {
                            @Override
                            public void onResponseFinish(int status, String message, BaseResponse resp) {
                                HashMap<Object, Object> resultMap = new HashMap<>();
                                resultMap.put("statusCode", status);
                                resultMap.put("message", message);
                                if (status == 0) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(resp.getData());
                                        // Unlike uploadEmoji, money here is read with optInt, so a
                                        // missing value becomes 0 instead of being left out.
                                        int money = jsonObject.optInt("money");
                                        resultMap.put("money", money);

                                        JSONArray giftListArr = jsonObject.optJSONArray("gift_list");
                                        if (giftListArr != null && giftListArr.length() > 0) {
                                            LinkedHashMap<String, ArrayList<SJChatGiftBean>> giftListMap =
                                                    new LinkedHashMap<>();
                                            for (int i = 0; i < giftListArr.length(); i++) {
                                                JSONObject giftObject = giftListArr.optJSONObject(i);
                                                giftListMap.put(giftObject.optString("tag"),
                                                        SJChatGiftBean.jsonToArrayList(giftObject.optJSONArray("gifts")));
                                            }
                                            // Selects the gift-packet list by its localized tag,
                                            // as in uploadEmoji.
                                            ArrayList<SJChatGiftBean> giftList =
                                                    giftListMap.get(Utils.getString(R.string.tex_gift_packet));
                                            resultMap.put(Utils.getString(R.string.tex_gift_list), giftList);
                                        }
                                        String giftname = jsonObject.optString("giftname");
                                        String giftimage = jsonObject.optString("giftimage");
                                        resultMap.put("giftname", giftname);
                                        resultMap.put("giftimage", giftimage);
                                        int lotterycount = 0;
                                        int lotterygold = 0;
                                        JSONObject object = jsonObject.optJSONObject("lotteryinfo");
                                        if (object != null) {
                                            lotterycount = object.optInt("lotterycount");
                                            lotterygold = object.optInt("lotterygold");
                                        }
                                        resultMap.put("lotterycount", lotterycount);
                                        resultMap.put("lotterygold", lotterygold);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    resultMap.put("giftid", giftId);
                                    resultMap.put("giftcount", giftCount);
                                }

                                if (callback != null)
                                    callback.onSend(resultMap);
                            }
                        });
            }

            @Override
            public void getGiftList(ResponseCallback callback) {
                ApiClient.get("/v2/yrooms/bag", new HashMap<>())
                        .subscribe(new ResponseObserver() {
                            @Override
                            public void onResponseFinish(int status, String message, BaseResponse resp) {
                                HashMap<Object, Object> resultMap = new HashMap<>();
                                resultMap.put("statusCode", status);
                                resultMap.put("message", message);
                                HashMap<Object, Object> giftListMap = new HashMap<>();
                                if (status == 0) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(resp.getData());
                                        JSONArray bagArr = jsonObject.optJSONArray("bag");
                                        // The replaced-gift map is refreshed as a side effect of
                                        // every successful bag load; this is what feeds
                                        // getGiftName and ChatManager titles.
                                        parseReplacedGifts(jsonObject.optString("replacedGifts"));
                                        long money = jsonObject.optLong("money");
                                        // Here the gift-list key holds a map from the packet tag
                                        // to the bag list, not the list itself as in the send
                                        // methods.
                                        giftListMap.put(Utils.getString(R.string.tex_gift_packet), GiftBean.jsonToSJBean(bagArr));
                                        resultMap.put("money", money);
                                        // commonBanner is converted with Gson into a CommonBanner
                                        // only when the object is present.
                                        if (jsonObject.optJSONObject("commonBanner") != null
                                                && !TextUtils.isEmpty(jsonObject.optJSONObject("commonBanner").toString())) {
                                            resultMap.put("commonBanner", new Gson().fromJson(
                                                    jsonObject.optJSONObject("commonBanner").toString(),
                                                    CommonBanner.class));
                                        }
                                        resultMap.put(Utils.getString(R.string.tex_gift_list), giftListMap);

                                        JSONArray interestDataArr = jsonObject.optJSONArray("interestData");
                                        // interestData is converted into a List of InterestData
                                        // through a TypeToken, and only when the array is present.
                                        if (interestDataArr != null && !TextUtils.isEmpty(interestDataArr.toString())) {
                                            resultMap.put("interestData", new Gson().fromJson(interestDataArr.toString(),
                                                    new TypeToken<List<InterestData>>() {
                                                    }.getType()));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (callback != null)
                                    callback.onLoad(resultMap);
                            }
                        });
            }

            @Override
            public void setRemark(int currentId, String remark, ResponseCallback callback) {
                String page = (com.blankj.utilcode.util.ActivityUtils.getTopActivity() instanceof AudioShowActivity) ? "Room" : "Message";
                RemarkDialog dialog = new RemarkDialog(com.blankj.utilcode.util.ActivityUtils.getTopActivity(), page, "Chat",
                        currentId, remark, (success, msg_, data_) -> {
                    if (success) {
                        if (callback != null)
                            callback.onUpdate(new HashMap<>());
                    } else {
                        // An empty error message from the dialog is replaced by a fixed fallback
                        // text.
                        String msg = TextUtils.isEmpty(msg_) ? "修改备注名失败" : msg_;
                        Utils.showToast(msg);
                    }
                });
                dialog.show();
            }

            @Override
            public void getEmojiPage(int id, int fromType, int uid, ResponseCallback callback) {
                HashMap<String, Object> req = new HashMap<>();
                req.put("fuid", id);
                req.put("type", fromType);
                req.put("roomid", uid);
                ApiClient.phpPost("/serv_manageblacklist.php", req)
                        .subscribe(new ResponseObserver() {

                            @Override
                            public void onResponseFinish(int status, String message, BaseResponse resp) {
                                HashMap<Object, Object> resultMap = new HashMap<>();
                                resultMap.put("statusCode", status);
                                resultMap.put("message", message);

                                if (callback != null)
                                    callback.onCollect(resultMap);
                            }
                        });
            }
        });
        // Of these callbacks, only the resume one does anything: every resume of any activity
        // schedules the invite-code clipboard check.
        ShowSelfApp.this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                ShowSelfApp.this.redirectInviteCode(activity);
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });

    }

    /**
     * A null string leaves the previous map unchanged. Otherwise the JSON object is converted into
     * Integer-to-String entries, stored, and handed to ChatManager as titles.
     */
    private void parseReplacedGifts(String str) {
        if (str != null) {
            Gson gson = new Gson();
            replacedGifts = gson.fromJson(str, new TypeToken<HashMap<Integer, String>>() {
            }.getType());
            // ChatManager is given the same map object that getGiftName reads.
            ChatManager.getInstance().setTitles(replacedGifts);
        }
    }

    /**
     * Returns null when no map is loaded yet or the id has no replacement, so callers fall back to
     * the normal gift name.
     */
    public String getGiftName(int id) {
        return (replacedGifts != null && replacedGifts.containsKey(id)) ? replacedGifts.get(id) : null;
    }

    /**
     * Returns null when no activity was set or the weak reference has been cleared.
     */
    public Activity getTopActivity() {
        return topActivity != null ? topActivity.get() : null;
    }

    public String getServerKey() {
        return serverKey;
    }

    public static Context getContext() {
        return mContext;
    }

    public static void setLiveEnabled(boolean enabled) {

    }

    public void clearCache() {

    }

    public static void setChatEnabled(boolean enabled) {

    }

    public static void setRoomFlag(Boolean enabled) {

    }

    /**
     * Read by sendPacket: while true, packet types 1003 and 1010 are dropped before any processing
     * or receipt.
     */
    public static boolean noticeBlocked = false;

    /**
     * Creates the renderer on first call and returns the same one afterwards. The check is not
     * synchronized.
     */
    public Cocos2dxRenderer getCocosRenderer() {
        if (this.cocosRenderer == null) {
            this.cocosRenderer = new Cocos2dxRenderer();
        }
        return cocosRenderer;
    }

    public String getAppDeviceId() { // getDeviceId() would clash with Context.getDeviceId() (API 34)
        return deviceId;
    }

    public String lastText;

    /** Set once the Cocos game engine has started in this process. */
    public boolean isCocosReady;

    /** Whether room games run on the Cocos engine in this build. */
    public boolean cocosGameEnabled;

    /** Set when a WeChat payment comes back finished. */
    public boolean payFinished;

    /**
     * Sets the public payFinished field.
     */
    public void setPayFinished(boolean payFinished) {
        this.payFinished = payFinished;
    }

    /**
     * Returns the value of the rule stored under uids, or 0 when there is no such rule. For
     * example, a rule with value 7 under "12_34" gives 7, and "99_1" with no rule gives 0.
     */
    public static int getAffinityValue(String uids) {
        // Reloads from LoginPrefs only while the cache is empty, so once filled it is not
        // refreshed here. An empty reload leaves it empty, and the next call tries again.
        if (affinityRules != null && affinityRules.isEmpty()) {
            affinityRules = LoginPrefs.getInstance().getAffinityRules();
        }
        // The null check matters because the reload above may return null.
        if (affinityRules != null && affinityRules.containsKey(uids)) {
            return affinityRules.get(uids).getValue();
        }
        return 0;
    }

    public void setDialogEnabled(boolean dialogEnabled) {

    }

    public static String globalBgTopic = "public.bg.global.new";

    /**
     * 初始化麦上连麦
     */
    public void initMicLink() {
        // Reads the app id and key from the constants resource, runs each through DesUtil.encrypt
        // with the DES key, and passes the results to SdkManager.init. If a value is missing or
        // fails to parse, appId stays 0, appKey stays null, and the SDK is still initialized with
        // them.
        long appId = 0;
        byte[] appKey = null;
        String appKeyHex = "";
        String appIdStr = ResourceManager.getResourceString("constants", "key", "mic.link.app.id", "value");
        if (!TextUtils.isEmpty(appIdStr)) {
            try {
                // The transformed id string must parse as a long. A parse failure is printed and
                // leaves appId at 0.
                String str = DesUtil.encrypt(appIdStr, Utils.getDesKey());
                appId = Long.parseLong(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String appKeyStr = ResourceManager.getResourceString("constants", "key", "mic.link.app.key", "value");
        if (!TextUtils.isEmpty(appKeyStr)) {
            try {
                String str = DesUtil.encrypt(appKeyStr, Utils.getDesKey());
                String[] appKeyTemp = null;
                if (!TextUtils.isEmpty(str)) {
                    // The key text is a comma list of hex bytes. "0x" prefixes are stripped before
                    // splitting, so "0x1A,0x2B" becomes ["1A", "2B"].
                    str = str.replaceAll("0x", "");
                    appKeyTemp = str.split(",");
                }
                if (appKeyTemp != null) {
                    appKey = new byte[appKeyTemp.length];
                }
                // Each part is parsed as base-16 and masked to one byte, and it is also appended
                // to appKeyHex. For ["1A", "2B"], appKey is {0x1A, 0x2B} and appKeyHex is "1A2B".
                for (int i = 0; i < appKeyTemp.length; i++) {
                    appKeyHex += appKeyTemp[i];
                    appKey[i] = (byte) (((Integer.valueOf(appKeyTemp[i], 16)).intValue()) & 0xFF);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The SDK is initialized with this application and with the id, the key bytes and the
        // concatenated hex string.
        SdkManager.getInstance().init(ShowSelfApp.this, appId, appKey, appKeyHex);
    }
}
