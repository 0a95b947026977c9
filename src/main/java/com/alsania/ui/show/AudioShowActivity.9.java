package com.alsania.ui.show;

import android.animation.PropertyValuesHolder;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.alsania.cylara.control.ApplyState;
import com.alsania.cylara.control.NoticeMessage;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.RoomGameType;
import com.alsania.domain.ViewerListInfo;
import com.alsania.domain.stage.StageRoomInfo;
import com.alsania.event.NewsRefreshEvent;
import com.alsania.event.ShowHalfTaskEvent;
import com.alsania.net.ApiEndpoints;
import com.alsania.show.bean.AnchorBean;
import com.alsania.show.bean.BaseInfoInRoom;
import com.alsania.show.bean.RoomInfo;
import com.alsania.show.fragment.InputFragment;
import com.alsania.show.fragment.JinshanPushFragment;
import com.alsania.show.fragment.YJLiveShowView;
import com.alsania.show.utils.ArAnimationManager;
import com.alsania.show.utils.CylaRaUtils;
import com.alsania.show.utils.PosterWebManager;
import com.alsania.show.utils.RoomSwitchManager;
import com.alsania.show.utils.RoomTimerManager;
import com.alsania.show.utils.pk.PkMuteDialog;
import com.alsania.show.utils.thread.main.MainThreadPoster;
import com.alsania.ui.LiveStopActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.room.RoomManageDialog;
import com.alsania.ui.room.TrafficCardFloatingView;
import com.alsania.utils.DebugLog;
import com.alsania.utils.DeepLinkHelper;
import com.alsania.utils.LoginPrefs;
import com.alsania.utils.PushReminderUtils;
import com.alsania.utils.UserActionListener;
import com.alsania.utils.Utils;
import com.alsania.view.UserProfileView;

import app.core.live.chat.ChatConnection;
import app.core.live.event.AccountChangeEvent;
import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import app.net.RequestParams;
import app.net.ResponseParser;
import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;
import app.log.LogManager;
import gift.bean.SJChatGiftTplsBean;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioShowActivity extends Cocos2dxActivity {
    private FrameLayout effectContainer;
    private PropertyValuesHolder scaleXHolder;
    private NetworkChangeReceiver networkReceiver;
    private IntervalHandler intervalHandler;
    public boolean drawerOpen;
    private int bottomBarStatus;
    // h5落地页
    private PosterWebManager h5Page;
    private int anchorUid;
    private RoomTimerManager roomTimerManager;
    public String roomCode;
    private String pendingUrl;
    public RoomInfo roomInfo;
    private StageRoomInfo stageRoomInfo;
    private JinshanPushFragment pushFragment;
    public RoomSwitchManager adapterHolder;
    public int screenHeight;
    public YJLiveShowView liveShowView;
    private LinearLayout bottomLayout;
    public InputFragment inputFragment;
    ViewerListInfo selectedViewer;
    public boolean isActive;
    private int roomId;
    private ArAnimationManager arAnimManager;
    public String currentRoomUid;
    private boolean gameRequestPending;
    public int audienceCount;
    public LoginResultInfo loginInfo;
    public int onlineCount;
    private ChatPacketListener packetListener;
    private PkMuteDialog pkManager;
    private int frameCount;
    public BaseInfoInRoom baseInfo;
    private TrafficCardFloatingView roomManager;
    public AnchorBean anchor;
    private RoomManageDialog roomHelper;
    private TextView titleView;
    private int liveStatus;
    private File avatarFile;
    private String pendingGiftName;
    public UserProfileView audioEngine;
    public ArrayList<SJChatGiftTplsBean> giftTemplates;
    private String pendingScheme;
    private int enterSource;
    private TextView managerText;
    private int giftCount;
    private ImageView managerIcon;
    private boolean isRecording;
    private RelativeLayout rootLayout;
    public boolean isVisible = true;
    public int selectedIndex = -1;
    public RoomGameType gameType = RoomGameType.NONE;
    private int enterRetryCount = 0;
    public int errorCount = 0;
    private ChatConnection chatClient = null;
    private boolean isOpening;
    private String anchorNickname;
    private int anchorGender;
    public int enterType;
    public Handler uiHandler;
    private boolean shouldExitActivity;
    private String ipAddress;
    private boolean needChangePushSign;
    private boolean isRecordingOpen;
    public boolean isHalfScreen;
    private BroadcastReceiver eventReceiver;
    private View.OnClickListener clickListener;

    private class IntervalHandler extends Handler {
        public IntervalHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            AudioShowActivity activity = AudioShowActivity.this;
            if (activity != null && !activity.shouldExitActivity) {
                if (AudioShowActivity.this.intervalHandler == null) {
                    return;
                }
                int what = message.what;
                return;
            }
            DebugLog.w("AudioShowActivity", "IntervalHandler->mShouldExitActivity=true");
        }
    }

    /**
     * Holds the activity only weakly, so queued messages do not keep a finished activity in
     * memory. A message that arrives after the activity is collected is ignored.
     */
    static class ActivityHandler extends Handler {
        WeakReference<AudioShowActivity> activityWeakReference;

        ActivityHandler(AudioShowActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AudioShowActivity activity = activityWeakReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1001:
                    activity.runCountdown();
                    break;
                case 1007:
                    activity.clearPending();
                    break;
            }
        }
    }

    /**
     * paramArrayOfObjects[0] must be the Integer task id and [1] the result map. The map must
     * carry an Integer under statusCodeKey, because unboxing a missing value throws.
     */
    @Override
    public void refresh(Object... paramArrayOfObjects) {

        // Cleared on every task result, not only game ones, so any finished request reopens the
        // sendGameRequest gate.
        gameRequestPending = false;

        // Dismissed before the early returns so the loading dialog never outlives the request,
        // even when the screen is exiting.
        dismissLoading(null);
        final int taskId = (Integer) paramArrayOfObjects[0];
        if (shouldExitActivity) {
            DebugLog.e("AudioShowActivity", "refresh->mShouldExitActivity=true taskid is " + taskId);
            return;
        }
        final HashMap<String, Object> hashMap = (HashMap<String, Object>) paramArrayOfObjects[1];
        if (null == hashMap) {
            return;
        }
        int statusCode = ((Integer) hashMap.get(ApiEndpoints.statusCodeKey)).intValue();
        final String message = (String) hashMap.get(ApiEndpoints.messageKey);

        switch (taskId) {
            case 10052:
                // This task treats ApiEndpoints.pendingCount and -770 alike. Any other status only
                // shows the server message.
                if (statusCode == ApiEndpoints.pendingCount || statusCode == -770) {
                    Integer type = (Integer) hashMap.get("type"); //1关注，2取关
                    int fuid = (Integer) hashMap.get("fuid"); //关注的人id
                    int relation = (Integer) hashMap.get("relation");//新关注状态
                    if (type.intValue() == 1) {
                        // One follow result can update the anchor, the profile view and the stage
                        // owner, each matched by fuid. The push reminder only shows for a follow
                        // of the anchor on a new day.
                        if (fuid == anchor.getAnchor_uid()) {
                            updateRelation(relation, true);
                            if (isNewDay()) {
                                PushReminderUtils.INSTANCE.showStartReminder(AudioShowActivity.this);
                            }
                        }
                        if (audioEngine != null) {
                            audioEngine.updateRelation(relation);
                        }
                        if (stageRoomInfo != null) {

                            if (fuid == stageRoomInfo.getUid()) {
                                stageRoomInfo.setRelation(relation);
                                liveShowView.changeStageRelation();
                            }
                        }

                        Utils.showToast(getApplicationContext(), "关注成功");
                    } else if (type.intValue() == 2) {
                        if (fuid == anchor.getAnchor_uid()) {
                            updateRelation(relation, false);
                        }
                        if (audioEngine != null) {
                            audioEngine.updateRelation(relation);
                        }

                        if (stageRoomInfo != null) {

                            if (fuid == stageRoomInfo.getUid()) {
                                stageRoomInfo.setRelation(relation);
                                liveShowView.changeStageRelation();
                            }
                        }

                        Utils.showToast(getApplicationContext(), "已取消关注");
                    }
                } else {
                    Utils.showToast(getApplicationContext(), message);
                }
                break;
            case 10133:
                if (statusCode == 0) {
                    String big_avatar = (String) hashMap.get("big_avatar");
                    if (TextUtils.isEmpty(big_avatar)) {
                        return;
                    }
                    showBigAvatar(big_avatar);
                }
                break;
            // On success the stored avatarFile is passed on; if it is null, only the toast shows.
            case 1014:
                if (statusCode == ApiEndpoints.pendingCount) {
                    Utils.showAppToast("封面照已上传，审核结果将发送至小秘书");
                    if (null != avatarFile) {
                        onPosterUploaded(avatarFile);
                    }
                } else {
                    Utils.showToast(this, message);
                }
                break;
            case 20001:
                if (statusCode == ApiEndpoints.pendingCount) {

                    // Login type -1 ends the entry. The session-expired broadcast is limited to
                    // this app's package by setPackage, the audio room is released, and the screen
                    // finishes before any room state is set.
                    if (LoginPrefs.getInstance().getLoginType() == -1) {
                        LogManager.reportError(statusCode, "get login type failed", String.format("serv_enterroom_shall.php", "" + roomId), "ROOM_PAGE");
                        Intent intent = new Intent();
                        intent.setAction("SHOWSELF_SESSION_EXPIRED_ACTION");
                        intent.setPackage(Utils.getAppPackageName());
                        intent.putExtra("message", "请重新登录");
                        intent.putExtra("skip_to_page", 1);
                        sendBroadcast(intent);
                        if (isCylaRa()) {
                            CylaRaUtils.releaseCylaRa();
                        }
                        finish();
                        return;
                    }

                    isRecordingOpen = false;
                    ((Integer) hashMap.get("wand")).intValue();
                    onlineCount = (Integer) hashMap.get("vip");
                    audienceCount = (Integer) hashMap.get("grade");
                    ArrayList chests = (ArrayList) hashMap.get("shall_chests");

                    baseInfo = (BaseInfoInRoom) hashMap.get("roominfo");

                    if (baseInfo != null) {
                        // A kick value of 1 releases the mic and shows the dialog. The return
                        // skips the interval thread, the enter-room message and the timers.
                        if (1 == baseInfo.getKick()) {
                            if (isCylaRa()) {
                                if (liveShowView != null && liveShowView.cylaRaMicManager != null) {
                                    liveShowView.cylaRaMicManager.release();
                                }
                            }
                            showKickDialog(baseInfo.getMsg());
                            return;
                        }
                        // Runs before the delayed token request below, which is only posted when
                        // intervalHandler is set.
                        initIntervalThread();
                        errorCount = (Integer) hashMap.get("has_subscribed");
                        AnchorBean bean = null;
                        if (baseInfo.getAnchors() != null) {
                            // Only the first anchor in the list is used.
                            bean = (AnchorBean) baseInfo.getAnchors().get(0);
                        }
                        anchor = bean;
                        bean.setAnchor_gander(anchorGender);
                        // A nickname passed to this screen wins over the server's when it is not
                        // empty.
                        if (!TextUtils.isEmpty(anchorNickname)) {
                            anchor.setAnchor_nickname(anchorNickname);
                        }
                        titleView.setText("房间号：" + roomId);

                        //发送进入房间的消息
                        int enterRoomMode = 1;
                        // Mode is 2 when drawerOpen is false and 1 otherwise. The bottom bar is
                        // hidden in both cases.
                        if (!drawerOpen) {
                            bottomLayout.setVisibility(View.GONE);
                            adapterHolder.updateScrollLock();
                            enterRoomMode = 2;
                        } else {
                            bottomLayout.setVisibility(View.GONE);
                        }

                        // Enter-room text is PREFIX_roomId_mode_enterType. For example, room 123,
                        // mode 2 and enterType 0 give "<prefix>_123_2_0". A visitor gets "_" plus
                        // the resource id appended, as in "<prefix>_123_2_0_r9".
                        String roadParam = ChatConnection.ENTER_ROOM_PREFIX + "_" + roomId
                                + "_" + enterRoomMode + "_" + enterType;
                        // 游客登录时保存游客账号，并在参数后追加 resource_id
                        if (LoginPrefs.isVisitorLogin()) {
                            // anchorUid holds the visitor uid here. The visitor account is saved
                            // with login type 4 before the enter message is sent.
                            anchorUid = (Integer) hashMap.get("visitor_uid");
                            String resourceId = (String) hashMap.get("resource_id");
                            String touristToken = (String) hashMap
                                    .get("visitor_pass");
                            LoginPrefs.getInstance().saveLoginInfo(4,
                                    "" + anchorUid, touristToken);
                            String tem = roadParam;
                            roadParam = tem + "_" + resourceId;

                        }

                        // Without a chat connection no enter-room message is sent.
                        if (chatClient != null) {
                            chatClient.sendEnterRoom(roadParam);
                        }


                        refreshLiveView();
                        if (isCylaRa()) {
                            if (liveShowView != null && liveShowView.cylaRaMicManager != null) {
                                liveShowView.cylaRaMicManager.requestHatGameStatus();
                            }
                        }

                        inputFragment.initInputViews();
                        currentRoomUid = baseInfo.getLevelUrl();
                        if (intervalHandler != null) {
                            // The token request runs 500 ms later on the interval handler's
                            // looper. The exit flag is checked again because the screen may close
                            // in that gap. Exceptions are caught so a failure there does not throw
                            // on that looper.
                            intervalHandler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    if (AudioShowActivity.this == null || shouldExitActivity) {
                                        DebugLog.w("AudioShowActivity", "TASK_SHOW_ENTER->sub thread->mShouldExitActivity=true");
                                        return;
                                    }
                                    try {
                                        requestOpenfireToken(loginInfo.getUserId());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 500L);
                        }
                        if (roomTimerManager != null) {
                            roomTimerManager.startTimer();
                        }

                        // h5 打开
                        if (null != anchor && !TextUtils.isEmpty(pendingUrl)) {
                            // Opened 1.5 s later on the main thread, then cleared so the same link
                            // opens only once. Needs a resolved anchor.
                            MainThreadPoster.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    DeepLinkHelper.startActivity(AudioShowActivity.this, pendingUrl);
                                    pendingUrl = "";
                                }
                            }, 1500L);
                        }

                        if (!drawerOpen) {
                            adapterHolder.showContainer();
                        }

                        requestRvgMoney();
                    } else {
                        showErrorDialog(com.elbedex.ui.R.string.dialog_text_get_baseinfo_failed);
                    }
                } else if (statusCode == -4004) {
                    ShowSelfApp.setLiveEnabled(true);
                    showLeaveDialog(message);
                } else if (statusCode == ApiEndpoints.errorCodeServer || statusCode == ApiEndpoints.errorCodeNetwork) {
                    if (isCylaRa()) {
                        CylaRaUtils.releaseCylaRa();
                    }
                    finish();
                } else {
                    // Only -4007 is reported before the generic connect-failure dialog.
                    if (statusCode == -4007) {
                        LogManager.reportError(statusCode, message, String.format("serv_enterroom_shall.php", "" + roomId), "ROOM_PAGE");
                    }
                    showErrorDialog(com.elbedex.ui.R.string.dialog_text_can_not_connect_serv);
                }

                break;
            // Actions 7 and 8 switch selectedViewer's role to 1 or 0, so selectedViewer must be
            // set. Their toast shows even when the call fails. Action 22 re-sends the enter
            // message except on success with online == 2. Action 32 is silent; other actions show
            // the message.
            case 20004: {
                int action = (Integer) hashMap.get("action");
                if (action == 7) {
                    if (statusCode == 0) {
                        managerText.setText("取消管理员");
                        managerIcon.setImageDrawable(getResources().getDrawable(com.elbedex.ui.R.drawable.promote_manager));
                        selectedViewer.role = 1;
                    }
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                } else if (action == 8) {
                    if (statusCode == 0) {
                        managerText.setText("升为管理员");
                        managerIcon.setImageDrawable(getResources().getDrawable(com.elbedex.ui.R.drawable.cancel_promote_manager));
                        selectedViewer.role = 0;
                    }
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                } else if (action == 22) {
                    if (statusCode == 0) {
                        if (((Integer) hashMap.get("online")).intValue() != 2) {
                            sendEnterMessage();
                        }
                    } else {
                        sendEnterMessage();
                    }
                } else if (action != 32) {
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            // Tracking and the member list update both happen only while liveShowView exists.
            case 200036:
                if (statusCode == 0) {
                    ArrayList memberLists = (ArrayList) hashMap.get("memberList");
                    int member_num = (Integer) hashMap.get("count");
                    if (liveShowView != null) {
                        EventTracker eventTracker = EventTracker.getInstance();
                        EventBuilder eventBuilder = EventBuilder.create();
                        eventBuilder.setElement("RoomMember");
                        eventBuilder.setPage("RoomHome");
                        eventBuilder.setModule("UserList");
                        eventBuilder.setAction(EventAction.View);
                        eventTracker.track(eventBuilder.build());
                        liveShowView.setRoomMemberInfos(memberLists);
                        liveShowView.setAudiencesNum(member_num);

                    }
                }
                break;
        }
    }

    /**
     * optString yields "" for a missing h5url or extraInfo, and that is passed on as is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshNews(NewsRefreshEvent newsRefreshEvent) {
        JSONObject jobj = newsRefreshEvent.getJobj();
        if (newsRefreshEvent == null) return;
        if (jobj != null) {
            try {
                String h5_url = jobj.optString("h5url");
                String extraInfo = jobj.optString("extraInfo");
                if (h5Page != null) {
                    h5Page.loadH5Page(h5_url, extraInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * liveShowView must be non-null.
     */
    public void stopRedPacket() {
        if (liveShowView.getRoomRedPacketManager() != null) {
            liveShowView.getRoomRedPacketManager().release();
        }
    }

    /**
     * Returns bottomBarStatus as the room mode.
     */
    public int getRoomMode() {
        return this.bottomBarStatus;
    }

    /**
     * True only for SCREEN_ORIENTATION_LANDSCAPE. Sensor or reverse landscape return false.
     */
    public boolean isLandscape() {
        return getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    /**
     * Nulled after destroy, so repeated calls do nothing.
     */
    public void releasePkController() {
        if (pkManager != null) {
            pkManager.destroy();
            pkManager = null;
        }
    }

    /**
     * An active voice link is handled first and ends the call. drawerOpen takes the
     * confirm-and-stop path, with a different prompt for audio rooms. Otherwise interceptExit may
     * cancel, and the mic check decides when RTC is released and the screen finishes.
     */
    public void exitLiveRoom() {
        if (liveShowView != null && liveShowView.checkVoiceLinkState()) {
            liveShowView.handlerVoiceLinkWhileFinish(true);

            return;
        }
        if (drawerOpen) {
            String message = "";
            if (isCylaRa()) {
                message = "关播后所有人将被踢下麦位，确认关播？";
            } else {
                message = "确认要停播吗？";
            }
            Utils.showConfirmDialog(this, null, message,
                    getString(com.dravanex.R.string.negative), getResources().getColor(com.dravanex.R.color.custom_dialog_negative),
                    getString(com.dravanex.R.string.positive), getResources().getColor(com.dravanex.R.color.custom_dialog_positive), new UserActionListener() {

                        @Override
                        public void userAction(boolean bEnter) {
                            if (bEnter) {
                                stopLiveShow();
                                pushFragment.destroyLiveView();
                                // Non-audio rooms hand over to LiveStopActivity with isMaster set;
                                // audio rooms close in place.
                                if (!isCylaRa()) {
                                    Intent intent = new Intent(AudioShowActivity.this, LiveStopActivity.class);
                                    intent.putExtra("isMaster", true);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    closeCylaRa();
                                }
                            }

                        }
                    }, true);
        } else {

            if (interceptExit()) {
                return;
            }

            liveShowView.checkCylaRaOnMic(new Runnable() {
                @Override
                public void run() {
                    liveShowView.releaseAudioRTC();
                    finish();
                }
            });
        }
    }


    /**
     * Dropped when roomTimerManager is null.
     */
    @Override
    public void sendCocosXmppMsg(String data) {
        if (roomTimerManager != null) {
            roomTimerManager.sendCocosMessage(data);
        }
    }

    /**
     * Only one game request at a time. The gate is set here and cleared only in refresh(). roomid
     * in the params is always overwritten with this room's id.
     */
    @Override
    public void sendGameRequest(String params, final String url) {
        if (gameRequestPending) {
            return;
        }
        gameRequestPending = true;

        RequestParams requestParams = new RequestParams();
        try {
            JSONObject jsonObject = new JSONObject(params);
            jsonObject.put("roomid", getRoomId());
            // isHUD == 2 suppresses the loading dialog.
            if (jsonObject.optInt("isHUD") != 2) {
                Utils.showLoadingDialog(this, false, false);
            }
            int serviceType = jsonObject.optInt("serviceType");
            String httpType = jsonObject.optString("httpType");

            requestParams.setJson(jsonObject.toString());
            String urlType;
            // serviceType 2 builds the URL with mode 1; any other value, including a missing one,
            // uses 0.
            if (serviceType == 2) {
                urlType = HttpRequest.buildUrl(url, 1);
            } else {
                urlType = HttpRequest.buildUrl(url, 0);
            }
            HttpRequest httpRequest = new HttpRequest(urlType, requestParams, new ResponseParser(1), this);

            // Only the exact text "GET" sends a GET. A missing httpType gives "" and goes to POST.
            // The response must be a JSONObject for the cast.
            if (httpType.equals("GET")) {
                httpRequest.sendGet(new OnRequestFinishListener() {
                    @Override
                    public void onRequestFinish(HttpRequest request, Object response) {
                        JSONObject jsonResponse = (JSONObject) response;
                        onGameResponse(jsonResponse);
                    }
                });
            } else {
                httpRequest.sendPost(new OnRequestFinishListener() {
                    @Override
                    public void onRequestFinish(HttpRequest request, Object response) {
                        JSONObject jsonResponse = (JSONObject) response;
                        onGameResponse(jsonResponse);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改音乐房的背景
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setAudioBg(ApplyState updateBg) {
        // Applies only when the state is marked changed and the URL is not empty.
        if (updateBg.isChanged()) {
            if (!TextUtils.isEmpty(updateBg.getBgUrl()))
                setAudioBackground(updateBg.getBgUrl());
        }
    }

    /**
     * 设置音乐房公告
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setCylaRaNotice(NoticeMessage message) {
        // The notice is stored only for audio rooms.
        if (isCylaRa()) {
            roomInfo.setNotice(message.getNotice());
        }

    }

    /**
     * 显示绑定手机号的半屏页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showHalfBindPhonePage(AccountChangeEvent event) {
        // Input and popups close before the bind page opens so it is not covered.
        if (event.getType() == AccountChangeEvent.AccountChangeType.SHOW_BIND_PHONE_H5_HALF_PAGE) {
            closeInputPanel();
            closePopups();
            bindAliPhone();
        }
    }

    /**
     * 显示任务列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showTaskList(ShowHalfTaskEvent event) {
        if (event != null) {
            if (liveShowView != null)
                liveShowView.showTaskPopWindow();
        }
    }

    /**
     * Ignored while pushFragment is null. isChangeGameType defaults to true. isOpening is set
     * before the UI work so stopPublishGame can pair with it.
     */
    @Override
    public void startPublishGame(String params) {
        if (pushFragment != null) {
            try {

                JSONObject jsonObject = new JSONObject(params);

                String channel = jsonObject.optString("channel");

                int duration = jsonObject.optInt("duration");

                boolean isChange = jsonObject.optBoolean("isChangeGameType", true);
                if (isChange) {
                    gameType = RoomGameType.ANCHOR_GAME;
                }
                isOpening = true;
                // onStartPublish is posted to the UI thread, so this method may be called from
                // another thread.
                runOnUiThread(() -> {
                    onStartPublish(duration, jsonObject);

                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * roomTimerManager must be non-null. gameType always resets. onStopPublish runs only after a
     * start, so a repeated stop only touches the timer and the type.
     */
    @Override
    public void stopPublishGame() {
        roomTimerManager.onGameStopped();
        gameType = RoomGameType.NONE;

        if (isOpening) {
            isOpening = false;
            if (pushFragment != null) {
                runOnUiThread(() -> {

                    onStopPublish();
                });
            }
        }
    }

}
