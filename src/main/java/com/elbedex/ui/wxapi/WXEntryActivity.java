/*
 * Handles callbacks that WeChat delivers to the app through this activity. onCreate and
 * onNewIntent pass the intent to the WeChat API, which calls back onReq for incoming requests or
 * onResp for results. Responses go to handleAuthResult, which records a login analytics event and
 * notifies the listeners held by the WeChatSharer singleton. A show-message request goes to
 * handleWxMessage, which reads a search id from the message JSON and then either starts the app or
 * searches for a room and enters it. Most paths end in finish, which runs Utils.onActivityFinish
 * before the normal finish.
 */
package com.elbedex.ui.wxapi;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alsania.domain.EnterType;
import com.alsania.domain.GetSearchRoomParser;
import com.alsania.domain.SearchUserInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.LoadingActivity;
import com.alsania.ui.show.AudioShowLauncher;
import com.alsania.ui.w.callback.AuthorListener;
import com.alsania.ui.w.callback.ShareResultListener;
import com.alsania.ui.w.model.AuthResult;
import com.alsania.ui.social.WeChatSharer;
import com.alsania.utils.DebugLog;
import com.alsania.utils.LoginPrefs;
import com.alsania.utils.Utils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import app.net.RequestParams;

import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventTracker;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 微信客户端回调activity
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created in onCreate and reused by onNewIntent, so onNewIntent depends on onCreate having got
     * past its null-intent check.
     */
    private IWXAPI wxApi;
    /**
     * Prevents overlapping room searches; it is set before the request starts and reset when the
     * request callback runs.
     */
    private boolean searching = false;
    /**
     * Static, so the search id outlives this activity instance. handleWxMessage sets it from the
     * message, clears it on each branch taken while the app is already running, and leaves it set
     * when the app has to be started.
     */
    public static String pendingSearchId = "";

    /**
     * If a search is already in progress, the call returns at once without finishing the activity.
     */
    private void searchAndEnterRoom(String search) {
        if (searching) return;
        searching = true;
        RequestParams rp = new RequestParams();
        // Asks for the first 20 matches starting at index 0; the keyword is URI-encoded so spaces
        // or symbols in the search id cannot break the query string.
        String roomSearchUrl = HttpRequest.buildUrl("v2/homepage/searchroom", 1) + "&keyword="
                + Uri.encode(search) + "&startindex=0&recordnum=20";
        GetSearchRoomParser roomSearchParser = new GetSearchRoomParser();
        HttpRequest request = new HttpRequest(roomSearchUrl, rp, roomSearchParser, this);
        request.execute(new OnRequestFinishListener() {
            @Override
            public void onRequestFinish(HttpRequest httpRequest, Object result) {
                // Reset first, so that a later call can search again whatever the outcome.
                searching = false;
                HashMap<String, Object> hashMap = (HashMap<String, Object>) result;
                int status = (Integer) hashMap.get(ApiEndpoints.statusCodeKey);
                // Status 0 counts as success; any other status skips the room launch but still
                // finishes.
                if (status == 0) {
                    List<SearchUserInfo> roomList = (List<SearchUserInfo>) hashMap.get("members");
                    if (roomList != null && roomList.size() > 0) {
                        // Only the first match is used: with three rooms returned, the room at
                        // index 0 is entered and the other two are ignored.
                        SearchUserInfo safeUserInfo = roomList.get(0);
                        int roomid = safeUserInfo.getRoomid();
                        AudioShowLauncher.enterRoomWithTypeProtocol(
                            WXEntryActivity.this,
                            roomid,
                            "",
                            EnterType.HOME_TAB_NEW
                        );
                    }
                }//else:搜索异常
                // Runs on each completed request, after the room launch if there was one, so this
                // activity does not stay open behind the room.
                finish();
            }
        });
    }

    /**
     * Both listeners are read once from the WeChatSharer singleton. A null listener skips its
     * callback, and for login results a null listener also skips the analytics event.
     */
    private void handleAuthResult(BaseResp resp) {
        WeChatSharer shareAPI = WeChatSharer.getInstance(this);
        AuthorListener authorListener = shareAPI.getListener();
        ShareResultListener resultListener = shareAPI.getCallback();
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK: // 成功
                // Type 1 is treated as a login authorization result and cast to SendAuth.Resp;
                // type 2 results go to the share callback instead.
                if (resp.getType() == 1) {
                    final String code = ((SendAuth.Resp) resp).code;
                    AuthResult authInfo = new AuthResult();
                    // The authorization code returned by WeChat travels in the url field of
                    // AuthResult, with its code set to 5.
                    authInfo.setCode(5);
                    authInfo.setUrl(code);
                    if (authorListener != null) {
                        // With an empty login type, the event carries only type=WeChat; otherwise
                        // LoginType is added as a second parameter. The same split repeats in the
                        // cancel and failure branches below.
                        if (TextUtils.isEmpty(WeChatSharer.getInstance(WXEntryActivity.this).getLoginType())) {
                            EventTracker eventTracker = EventTracker.getInstance();
                            EventBuilder eventBuilder = EventBuilder.create();
                            eventBuilder.setModule("Login");
                            eventBuilder.setPage("LoginPage");
                            eventBuilder.setElement("LoginButton");
                            eventBuilder.setAction(EventAction.Success);
                            eventBuilder.addParam("type", "WeChat");
                            eventTracker.track(eventBuilder.build());
                        } else {
                            EventTracker eventTracker = EventTracker.getInstance();
                            EventBuilder eventBuilder = EventBuilder.create();
                            eventBuilder.setModule("Login");
                            eventBuilder.setPage("LoginPage");
                            eventBuilder.setElement("LoginButton");
                            eventBuilder.setAction(EventAction.Success);
                            eventBuilder.addParam("type", "WeChat");
                            eventBuilder.addParam("LoginType", WeChatSharer.getInstance(WXEntryActivity.this).getLoginType());
                            eventTracker.track(eventBuilder.build());
                        }
                        // The event is tracked before the listener is called, for success as for
                        // cancel and failure.
                        authorListener.onAuthorSuccess(authInfo);
                    }
                } else if (resp.getType() == 2) {
                    if (resultListener != null) {
                        resultListener.onSuccess();
                    }
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL: // 取消
                if (resp.getType() == 1) {
                    if (authorListener != null) {
                        if (TextUtils.isEmpty(WeChatSharer.getInstance(WXEntryActivity.this).getLoginType())) {
                            EventTracker eventTracker = EventTracker.getInstance();
                            EventBuilder eventBuilder = EventBuilder.create();
                            eventBuilder.setModule("Login");
                            eventBuilder.setPage("LoginPage");
                            eventBuilder.setElement("LoginButton");
                            eventBuilder.setAction(EventAction.Cancel);
                            eventBuilder.addParam("type", "WeChat");
                            eventTracker.track(eventBuilder.build());
                        } else {
                            EventTracker eventTracker = EventTracker.getInstance();
                            EventBuilder eventBuilder = EventBuilder.create();
                            eventBuilder.setModule("Login");
                            eventBuilder.setPage("LoginPage");
                            eventBuilder.setElement("LoginButton");
                            eventBuilder.setAction(EventAction.Cancel);
                            eventBuilder.addParam("type", "WeChat");
                            eventBuilder.addParam("LoginType", WeChatSharer.getInstance(WXEntryActivity.this).getLoginType());
                            eventTracker.track(eventBuilder.build());
                        }
                        authorListener.onCancel();
                    }
                } else if (resp.getType() == 2) {
                    if (resultListener != null) {
                        resultListener.onCancel();
                    }
                }
                break;
            // ERR_AUTH_DENIED and every other unmatched error code share the same failure
            // handling.
            case BaseResp.ErrCode.ERR_AUTH_DENIED: // 授权被拒及其他错误
            default:
                if (resp.getType() == 1) {
                    if (authorListener != null) {
                        if (TextUtils.isEmpty(WeChatSharer.getInstance(WXEntryActivity.this).getLoginType())) {
                            EventTracker eventTracker = EventTracker.getInstance();
                            EventBuilder eventBuilder = EventBuilder.create();
                            eventBuilder.setModule("Login");
                            eventBuilder.setPage("LoginPage");
                            eventBuilder.setElement("LoginButton");
                            eventBuilder.setAction(EventAction.Failed);
                            eventBuilder.addParam("type", "WeChat");
                            eventTracker.track(eventBuilder.build());
                        } else {
                            EventTracker eventTracker = EventTracker.getInstance();
                            EventBuilder eventBuilder = EventBuilder.create();
                            eventBuilder.setModule("Login");
                            eventBuilder.setPage("LoginPage");
                            eventBuilder.setElement("LoginButton");
                            eventBuilder.setAction(EventAction.Failed);
                            eventBuilder.addParam("type", "WeChat");
                            eventBuilder.addParam("LoginType", WeChatSharer.getInstance(WXEntryActivity.this).getLoginType());
                            eventTracker.track(eventBuilder.build());
                        }
                        // Login failures pass a fixed message to the listener; share failures
                        // below carry no message.
                        authorListener.onError("授权失败");
                    }
                } else if (resp.getType() == 2) {
                    if (resultListener != null) {
                        resultListener.onError();
                    }

                }
                break;
        }
    }

    /**
     * Reads JSON from the app extension extInfo, falling back to messageExt. Only openPlatform
     * "wechatH5" is acted on. Malformed or null text throws inside the try; it is logged and the
     * activity finishes.
     */
    private void handleWxMessage(ShowMessageFromWX.Req req) {
        WXMediaMessage mediaMessage = req.message;
        if (mediaMessage == null) {
            finish();
            return;
        }
        String extInfo;
        WXAppExtendObject obj = (WXAppExtendObject) mediaMessage.mediaObject;
        if (obj != null && !TextUtils.isEmpty(obj.extInfo)) {
            extInfo = obj.extInfo;
        } else {
            extInfo = mediaMessage.messageExt;
        }
        try {
            JSONObject json = new JSONObject(extInfo);
            String roomid = json.optString("roomid");
            String openplatform = json.optString("openPlatform");
            // Any other openPlatform value, or a missing key, just finishes the activity.
            switch (openplatform) {
                case "wechatH5":
                    String searchId = json.optString("searchId");
                    // Stored before the running check, so the id stays in the static field when
                    // the app has to start from LoadingActivity and this activity finishes.
                    pendingSearchId = searchId;
                    DebugLog.logError("WeChat---WxEntry--initId", searchId);
                    if (!BaseActivity.isHomeActivityRunning()) {//app未启动
                        DebugLog.logError("WeChat---appNotLaunch", searchId);
                        Intent intent = new Intent(this, LoadingActivity.class);
                        startActivity(intent);
                        finish();
                    } else {//app启动
                        //移动到前台
                        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                        // Looks at up to 100 running tasks and brings to front every one whose top
                        // activity belongs to com.elbedex.ui.
                        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(100);
                        for (ActivityManager.RunningTaskInfo task : tasks) {
                            if (task.topActivity.getPackageName().equals("com.elbedex.ui")) {
                                activityManager.moveTaskToFront(task.id, 0);
                            }
                        }
                        DebugLog.logError("WeChat---appLaunch", searchId);
                        // Visitor logins never search; the pending id is dropped.
                        if (LoginPrefs.isVisitorLogin()) {
                            pendingSearchId = "";
                            finish();
                        } else {
                            // When room entry is blocked the id is also dropped, so only a
                            // logged-in user with entry allowed and a non-empty id reaches the
                            // search.
                            if (!Utils.isRoomEntryBlocked()) {
                                if (!TextUtils.isEmpty(pendingSearchId)) {
                                    searchAndEnterRoom(pendingSearchId);
                                    // Clearing right after the call does not affect the search,
                                    // because searchAndEnterRoom already holds its own reference
                                    // to the string. This activity then finishes from the request
                                    // callback instead of here.
                                    pendingSearchId = "";
                                } else {
                                    finish();
                                }
                            } else {
                                pendingSearchId = "";
                                finish();
                            }
                        }
                    }
                    break;
                default:
                    finish();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void finish() {
        // Runs the app's finish hook before the framework finish; onCreate makes the matching
        // Utils.onActivityCreate call.
        Utils.onActivityFinish(this);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.logWarning("wxentryactivity", "onCreate");
        if (getIntent() == null) {
            finish();
            return;
        }
        Utils.onActivityCreate(this);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // The API parses the WeChat extras in the intent and calls onReq or onResp on this
        // activity.
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest WeChat callback when the activity is
        // reused.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // 4: 微信发来的展示消息请求
        if (baseReq.getType() == 4) {
            ShowMessageFromWX.Req req = (ShowMessageFromWX.Req) baseReq;
            handleWxMessage(req);
        } else {
            // Request types other than 4 are not handled.
            finish();
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Every response is handled and then the activity closes, whether it was a login, a share
        // or some other type.
        handleAuthResult(baseResp);
        finish();
    }
}
