package com.alsania.ui.show;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import com.elbedex.ui.R;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.RoomMemberInfo;
import com.alsania.domain.RoomUserProfileEvent;
import com.alsania.event.AvatarFrameRedPoint;
import com.alsania.event.PullFansClubEvent;
import com.alsania.fansclub.FansClubController;
import com.alsania.game.CocosGameLauncher;
import com.alsania.service.ServiceHelper;
import com.alsania.show.bean.AnchorBean;
import com.alsania.show.bean.RoomInfo;
import com.alsania.show.bean.box.BoxItemBean;
import com.alsania.show.fragment.InputFragment;
import com.alsania.show.fragment.JinshanPushFragment;
import com.alsania.show.fragment.YJLiveShowLeftView;
import com.alsania.show.fragment.YJLiveShowView;
import com.alsania.show.utils.FlyingMessageHelper;
import com.alsania.show.utils.RoomSwitchManager;
import com.alsania.show.utils.FlyingScreenManager;
import com.alsania.show.utils.RoomTimerManager;
import com.alsania.show.utils.PosterWebManager;
import com.alsania.show.utils.ShowLifecycleHelper;
import com.alsania.show.view.ChatViewDialog;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.room.TrafficCardFloatingView;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.DebugLog;
import com.alsania.utils.Utils;
import com.alsania.view.CustomViewPager;
import com.alsania.view.FullScreenRelativeLayout;
import com.alsania.view.PopupDialog;
import com.alsania.view.UserProfileView;
import com.alsania.view.AvatarOptionCallback;
import com.alsania.voicelink.callback.IVoiceLinkSwitchRoom;

import app.pk.VideoQuality;
import f.y.permission.PermissionRequester;
import lib.app.room.event.DataEvent;
import lib.app.room.event.EventMessage;
import lib.app.room.event.VapEventMessage;
import lib.app.room.chat.ChatConnection;
import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;

import java.util.ArrayList;
import java.util.Timer;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.json.JSONArray;
import org.json.JSONObject;

public class AudioShowActivity extends Cocos2dxActivity {
    private static final String TAG = "AudioShowActivity";
    private FullScreenRelativeLayout fullScreenLayout;
    private NetworkChangeReceiver heartbeatTask;
    private IntervalHandler intervalHandler;
    public boolean drawerOpen;
    private HandlerThread handlerThread;
    private Timer timer;
    public AvatarOptionCallback beautyDialog;
    private PosterWebManager h5Page;
    private ShowLifecycleHelper miscManager;
    private Timer countdownTimer;
    private RoomTimerManager roomTimerManager;
    private View divider;
    public RoomInfo roomInfo;
    private boolean fromStageRoom;
    private FlyingMessageHelper bannerView;
    private boolean hostRoom;
    private FlyingScreenManager gameView;
    private JinshanPushFragment pushFragment;
    public RoomSwitchManager adapterHolder;
    private boolean isRecording;
    private CustomViewPager viewPager;
    public YJLiveShowView liveShowView;
    public InputFragment inputFragment;
    private YJLiveShowLeftView leftView;
    private ChatViewDialog chatDialog;
    public String currentRoomUid;
    // 游戏相关
    private CocosGameLauncher gameManager;
    public LoginResultInfo loginInfo;
    private ChatPacketListener packetListener;
    private ProgressDialog loadingDialog;
    private PopupDialog gameDialog;
    private TrafficCardFloatingView trafficCardView;
    private boolean isConnected;
    public AnchorBean anchor;
    private ActivityHandler activityHandler;
    private int frameCount;
    private String pendingUrl;
    public UserProfileView audioEngine;
    private String pendingField;
    private int lastNetState;
    private ImageView coverImage;
    private PermissionRequester audioPlayer;
    public boolean isGameRunning = false;
    public int selectedIndex = -1;
    private VideoQuality videoResolution = VideoQuality.Video_1080;
    // 聊天连接
    private ChatConnection chatClient = null;
    public int giftCount;
    private boolean displayImg;
    private boolean isFirstOpen;
    private long lastClickTime;
    @SuppressLint("HandlerLeak")
    public Handler guideHandler;
    private boolean animEnabled;
    public boolean isBusy;
    private boolean isOpening;
    private boolean isHandlingTouch;
    private BroadcastReceiver networkReceiver;
    public int gameStatus;
    private View.OnClickListener clickListener;

    public int getLoginUserId() {
        // Returns 0 when no user is logged in.
        if (loginInfo != null) {
            return AppPreferences.toInt(loginInfo.getUserId());
        }
        return 0;
    }

    public boolean isConnected() {
        return isConnected;
    }

    private class IntervalHandler extends Handler {
        public IntervalHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Drops messages once the activity is marked for exit or after onDestroy has cleared
            // intervalHandler.
            if (AudioShowActivity.this == null || mShouldExitActivity) {
                DebugLog.logWarning(TAG, "IntervalHandler->mShouldExitActivity=true");
                return;
            }
            if (intervalHandler == null)
                return;
            switch (msg.what) {

            }
        }

    }

    @Override
    protected void onDestroy() {
        if (divider != null)
            ((ViewGroup) divider.getParent()).removeView(divider);
        DebugLog.logError(this.getClass().getName(), "onDestroy start");
        if (gameManager != null) {
            gameManager.release();
        }
        fullScreenLayout.setFitsSystemWindows(false);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        DebugLog.logError(this.getClass().getName(), "onDestroy 0");
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        clearRedPacket();
        if (liveShowView != null) liveShowView.onDestroy();
        liveShowView = null;
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        DebugLog.logError(this.getClass().getName(), "onDestroy 1");
        DebugLog.logError(this.getClass().getName(), "onDestroy 2");
        ServiceHelper.release(this);
        // Cleared before the thread quits so that any message still delivered returns early in
        // IntervalHandler.
        if (intervalHandler != null) {
            intervalHandler = null;
        }
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
        if (guideHandler != null) {
            guideHandler.removeMessages(giftCount);
            guideHandler = null;
        }
        DebugLog.logError(this.getClass().getName(), "onDestroy 3");
        stopPolling();
        if (adapterHolder != null)
            adapterHolder.onDestroy();
        if (roomTimerManager != null) {
            roomTimerManager.onDestroy();
        }
        if (heartbeatTask != null) {
            unregisterReceiver(heartbeatTask);
        }
        if (bannerView != null) {
            bannerView.release();
        }
        if (gameView != null) {
            gameView.release();
        }
        h5Page.release();
        miscManager.release();
        DebugLog.logError(this.getClass().getName(), "onDestroy 4");
        // 释放socket
        if (chatClient != null) {
            try {
                // The listener is removed before disconnecting so no further packet is posted to
                // the UI during teardown. Any failure here is logged and swallowed, and both
                // references are cleared regardless.
                chatClient.removePacketListener(packetListener);
                chatClient.disconnect();
                DebugLog.logWarning("ShowTimerTask", "called cleanup onDestroy");
                chatClient.cleanup();
            } catch (Exception e) {
                e.printStackTrace();
            }
            chatClient = null;
            packetListener = null;
        }
        DebugLog.logError(this.getClass().getName(), "onDestroy end");
        EventTracker tracker = EventTracker.getInstance();
        EventBuilder builder = EventBuilder.create();
        builder.setModule("Room");
        builder.setPage("RoomHome");
        builder.setElement("ExitRoom");
        builder.setAction(EventAction.Click);
        tracker.track(builder.build());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RoomUserProfileEvent event) {
        switch (event.getType()) {
            case SHOW_PROFILE_DIALOG:
                refreshRoomMode(event.getData().getUid());
                break;
            case REFRESH_PROFILE_DIALOG:
                stopAudioPlayer();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onGLSurfaceViewCreate() {
        // Game action 1 is sent only when chat is enabled and live features are not yet enabled.
        if (!ShowSelfApp.getInstance().chatEnabled) {
            return;
        }
        if (!ShowSelfApp.getInstance().liveEnabled) {
            sendGameAction(1);
        }
    }

    /**
     * 关闭游戏
     */
    @Override
    protected void onGameClose() {
        isBusy = false;
        isGameRunning = false;
        // 关闭游戏关闭飞机全屏按钮
        if (liveShowView != null) {
            liveShowView.hidePlaneButton();
        }
        // -1 means no item is selected; it is also the field's initial value.
        selectedIndex = -1;
        resetGameState();
    }

    @Override
    public void onGameReady(int state) {
        // Only state 1 counts as ready. Any other value turns live features off and shows a
        // data-error toast. onGameLaunched is posted so that it runs on the UI thread.
        if (state == 1) {
            ShowSelfApp.getInstance().liveEnabled = true;
            if (roomTimerManager != null) {
                roomTimerManager.onGameReady();
            }
            runOnUiThread(this::onGameLaunched);
        } else {
            ShowSelfApp.getInstance().liveEnabled = false;
            Utils.showToast(R.string.toast_text_game_data_exception);
        }
    }

    @Override
    protected void onGotoRoomLiveShow(int roomId, int extra) {
        ShowRoomNavigator.openRoom(this, roomId, "");
    }

    public void startPkWebViewIfEnabled() {
        if (ShowSelfApp.getInstance().liveEnabled) {
            // Runs on the GL thread, and only when live features are enabled.
            runOnGLThread(() -> initPkWebView());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent is handled before the superclass receives it.
        handleIntent(intent);
        super.onNewIntent(intent);
    }

    private class ChatPacketListener implements PacketListener {

        @Override
        public void processPacket(Packet packet) {
            // Each packet is handled on the UI thread through PacketTask.
            AudioShowActivity.this.runOnUiThread(new PacketTask(packet));
        }
    }

    private class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Warns only when the network is lost, baseInfo is set, and the app is in the
            // foreground.
            if ((!Utils.isNetworkAvailable(context) || !Utils.isNetworkConnected(context))
                    && baseInfo != null) {
                if (!Utils.isAppInBackground()) {
                    showToast(R.string.dialog_text_net_wrong);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAvatarFrameRedPointEventBusMsg(
            AvatarFrameRedPoint event) {
        if (event != null && liveShowView != null) {
            liveShowView.showChestBoxRedPoint();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventBusMsg(DataEvent event) {
        // data[0] must be the box id as a String and data[1] the progress as an Integer; an
        // unknown id is ignored.
        BoxItemBean boxItemBean = findBoxItemById((String) event.data[0]);
        if (boxItemBean != null) {
            boxItemBean.progress = (int) event.data[1];
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both helpers receive every result, so each has to ignore request codes that are not its
        // own.
        if (audioPlayer != null) {
            audioPlayer.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (beautyDialog != null) {
            beautyDialog.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void showCustomMessage() {
        if (liveShowView != null) {
            liveShowView.showCustomMsg();
        }
    }

    public void updateAudienceList(JSONObject data) {
        JSONArray users = data.optJSONArray("users");
        int totalCount = data.optInt("totalCount");
        liveShowView.setAudiencesNum(totalCount);
        if (users != null) {
            ArrayList<RoomMemberInfo> infos = new ArrayList<>();
            for (int i = 0; i < users.length(); i++) {
                JSONObject user = users.optJSONObject(i);
                RoomMemberInfo info = new RoomMemberInfo();
                info.uid = user.optInt("uid");
                info.headUrl = user.optString("avatar");
                info.nickName = user.optString("nickname");
                info.showValue = user.optString("userShowValue");
                info.tagUrl = user.optString("verifiedUrl");
                info.guardian = user.optInt("guardianState");
                info.avatarFrameIcon = user.optString("avatarFrameIcon");
                infos.add(info);
            }
            // Subtype 1 replaces the whole member list, and subtype 2 appends only the first
            // parsed user. Any other subtype leaves the list unchanged. The total count is applied
            // even when no users array is sent, and a missing totalCount gives 0.
            if (data.optInt("subtype") == 1) {
                liveShowView.setRoomMemberInfos(infos);
            } else if (data.optInt("subtype") == 2 && infos.size() > 0) {
                liveShowView.addRoomMember(infos.get(0));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pullFansClub(PullFansClubEvent pullFansClubEvent) {
        final FansClubController clubController = getFansClub();
        // Ignored while the drawer is open, or before room info and the fans club controller
        // exist.
        if (!drawerOpen && roomInfo != null && pullFansClubEvent != null && clubController != null)
            clubController.onFansClubClicked(false);
    }

    public boolean hasVoiceLink() {
        return liveShowView != null && liveShowView.checkVoiceLinkState();
    }

    public VideoQuality getVideoQuality() {
        return videoResolution;
    }


    public boolean isFromStageRoom() {
        return fromStageRoom;
    }

    public void runAfterVoiceLinkCheck(Runnable runnable) {
        // With a live voice link, the runnable runs only after the link is handled and reports
        // success; on failure it never runs. Without a link, it runs at once on the caller's
        // thread.
        if (liveShowView != null && liveShowView.checkVoiceLinkState()) {
            liveShowView.handlerVoiceLinkWhileFinish(false, success -> {
                if (success) {
                    runnable.run();
                }
            });
        } else {
            runnable.run();
        }
    }

    @Override
    public void onToAppPlayPlatFormAnimation(JSONObject object) {
        DebugLog.logWarning("CocosAnimation", "onToAppPlayPlatFormAnimation: " + object.toString());

        // Platform animations are dropped while isFirstOpen is set. svga wins when both keys are
        // present, and a payload with neither key posts nothing.
        if (this.isFirstOpen) {
            return;
        }
        String svga = object.optString("svga");
        if (!TextUtils.isEmpty(svga)) {
            EventBus.getDefault().post(new EventMessage(0, object));
        } else if (!TextUtils.isEmpty(object.optString("vap"))) {
            EventBus.getDefault().post(new VapEventMessage(0, object));
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // While gameStatus is 2, every focus change, gained or lost, queues message 1007 to run
        // 200 ms later.
        if (gameStatus == 2) {
            activityHandler.sendEmptyMessageDelayed(1007, 200L);
        }
        super.onWindowFocusChanged(hasFocus);
    }

    public void showContributionPanel() {
        if (liveShowView != null) {
            liveShowView.showContribution();
        }
    }

    public void stopAnimation(final int index) {
        // Does nothing unless live features are enabled; the removal runs on the GL thread.
        if (ShowSelfApp.getInstance().liveEnabled) {
            runOnGLThread(new Runnable() {

                @Override
                public void run() {
                    removeAnimation(index);
                    // Indexes below 10 also notify the SVGA and VAP players with event type 1;
                    // higher indexes only remove the layer.
                    if (index < 10) {
                        EventBus.getDefault().post(new EventMessage(1, index));
                        EventBus.getDefault().post(new VapEventMessage(1, index));
                    }
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press event is handled here; repeats go to super. The steps run in
        // priority order and each one consumes the press: close a blocking game layer, then hide
        // the input panel, then hide the web page, and only then leave the room.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            // 游戏阻塞
            if (isBusy) {
                runOnGLThread(new Runnable() {

                    @Override
                    public void run() {
                        removeGmLayer();

                    }
                });
                // Cleared at once rather than when the GL runnable runs, so a quick second press
                // moves on to the next step.
                isBusy = false;
                return true;
            }
            if (inputFragment != null) {
                RelativeLayout inputLayout = inputFragment.inputLayout;
                if (inputLayout != null && inputLayout.isShown()) {
                    inputFragment.hideInput();
                    return true;
                }
            }
            if (event.getRepeatCount() == 0 && h5Page.isShowing()) {
                h5Page.hide();
                return true;
            }
            this.exitLiveRoom();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        DebugLog.logWarning(this.getClass().getName(), "onPause start");
        super.onPause();
        stopPolling();
        if (inputFragment != null) {
            inputFragment.hideInput();
        }
        if (roomTimerManager != null) {
            roomTimerManager.onPause();
        }
        if (animEnabled) {
            runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    if (ShowSelfApp.getInstance().liveEnabled) {
                        removeGmLayer();
                        stopAnimation(0);
                    }

                }

            });
        }
        DebugLog.logWarning(this.getClass().getName(), "onPause end");
    }

    @Override
    protected void onResume() {
        DebugLog.logWarning(this.getClass().getName(), "onResume start");
        if (loginInfo != null) {
            // taskDef 0 turns chat off and 1 turns it on; any other value leaves the current
            // setting unchanged.
            if (loginInfo.getTaskDef() == 0) {
                ShowSelfApp.setChatEnabled(false);
            } else if (loginInfo.getTaskDef() == 1) {
                ShowSelfApp.setChatEnabled(true);
            }
        }
        // startPolling runs from both onStart and onResume, and stopPolling from onPause, onStop
        // and onDestroy, so both have to tolerate repeated calls.
        startPolling();
        if (this.roomTimerManager != null) {
            this.roomTimerManager.onResume();
        }
        if (adapterHolder != null) {
            adapterHolder.onResume();
        }
        super.onResume();
        DebugLog.logWarning(this.getClass().getName(), "onResume end");
        refreshOnResume();
        // Ends a voice link that was left running through a long background stay. onStop records
        // lastClickTime, and the gap is measured in whole seconds by integer division. So 29,999
        // ms gives 29 and keeps the link, while 30,000 ms gives 30 and breaks it. The stamp is
        // cleared either way, so each stop is checked only once.
        if (lastClickTime != 0 && isVoiceLinkActive()) {
            long currentT = System.currentTimeMillis();
            if ((currentT - lastClickTime) / 1000 >= 30) {
                liveShowView.stopZegoVoiceLinked();
                liveShowView.hideSubVoiceLinkview();
                liveShowView.userBreakVoiceLinkWithException();
            }
            lastClickTime = 0;
        }
    }

    @Override
    protected void onStop() {
        DebugLog.logWarning(this.getClass().getName(), "onStop start");
        isRecording = true;
        stopPolling();
        super.onStop();
        if (isVoiceLinkActive()) {
            // Only recorded when a voice link is live, so onResume skips the timeout check when no
            // link was running at stop time.
            lastClickTime = System.currentTimeMillis();
        }
        DebugLog.logWarning(this.getClass().getName(), "onStop end");
    }

    @Override
    protected void onStart() {
        DebugLog.logWarning(this.getClass().getName(), "onStart start");
        super.onStart();
        startPolling();
        isRecording = false;
        DebugLog.logWarning(this.getClass().getName(), "onStart end");
    }

    public void dismissChatDialog() {
        if (chatDialog != null && chatDialog.isDialogShowing()) {
            chatDialog.dismiss();
        }
    }

    public JinshanPushFragment getPushFragment() {
        return pushFragment;
    }

    public boolean isHostRoom() {
        return hostRoom;
    }

    public void clearFlyingScreen() {
        if (gameView != null) {
            gameView.clear();
        }
    }

}
