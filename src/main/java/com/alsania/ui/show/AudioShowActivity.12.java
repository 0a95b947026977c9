package com.alsania.ui.show;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.RoomGameType;
import com.alsania.show.bean.AnchorBean;
import com.alsania.show.bean.BaseInfoInRoom;
import com.alsania.show.bean.box.BoxItemBean;
import com.alsania.show.fragment.InputFragment;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.room.TrafficCardFloatingView;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.DebugLog;
import com.alsania.utils.Utils;
import com.alsania.view.AvatarOptionCallback;
import com.alsania.view.PopupDialog;
import framework.network.socket.chat.ChatConnection;
import framework.network.socket.chat.JsonRequest;
import gift.bean.SJChatGiftTplsBean;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public class AudioShowActivity extends Cocos2dxActivity {
    public AnchorBean anchor;
    public BaseInfoInRoom baseInfo;
    public RoomGameType gameType = RoomGameType.NONE;
    public int selectedIndex = -1;
    public LoginResultInfo loginInfo;
    public AvatarOptionCallback beautyDialog;
    public ArrayList<SJChatGiftTplsBean> giftTemplates;
    public String currentRoomUid;
    public List<BoxItemBean> boxItems;
    private PopupDialog gameDialog;
    private int roomId;
    private RelativeLayout bottomMaskLayout;
    public InputFragment inputFragment;

    private ProgressDialog loadingDialog;
    private ImageView coverImage;
    private IntervalHandler intervalHandler;
    private HandlerThread handlerThread;
    private TrafficCardFloatingView roomManager;
    private ChatPacketListener packetListener;
    /**
     * The list is synchronized because the Timer thread reads and removes entries.
     */
    private List<JSONObject> pendingMessages = Collections.synchronizedList(new ArrayList<>());
    private ChatConnection chatClient = null;
    private Timer timer;
    private boolean hasLoaded;
    public boolean isActive;
    private boolean animEnabled;
    private boolean shouldExitActivity;

    private class PollTimerTask extends TimerTask {
        /**
         * Starts at -1 so the first tick raises it to 0, and since 0 % 15 is 0 the first tick
         * already sends a heartbeat.
         */
        int counter = -1;
        String heartbeatJson = "";

        @Override
        public void run() {
            try {
                counter++;
                // Once the activity is finishing, the timer cancels itself from inside its own
                // task so no further ticks run.
                if (isFinishing()) {
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    return;
                }
                if (!hasLoaded) {
                    sendGameAction(1);
                }
                if (pendingMessages != null && !pendingMessages.isEmpty()) {
                    // While isActive is set, queued messages are dropped rather than played.
                    if (isActive) {
                        pendingMessages.clear();
                    }else {
                        if(animEnabled && mGLSurfaceView != null && ShowSelfApp.getInstance().liveEnabled) {
                            // Only the oldest message is played per tick, and only while the GL
                            // view exists and live playback is enabled.
                            JSONObject msg = pendingMessages.remove(0);
                            queueAnimation(msg);
                        }
                    }
                }
                // Every 15 ticks: make sure the listener is registered and send a room heartbeat
                if ((counter % 15) == 0 && Utils.isNetworkAvailable(getApplicationContext())) {
                    if (loginInfo == null) {
                        loginInfo = AppPreferences.loadLoginInfo(getApplicationContext());
                    }
                    if (chatClient != null && !chatClient.containsListener(packetListener)) {
                        chatClient.addListener(packetListener);
                    }
                    // The counter is reset only when a heartbeat is due and the network is up.
                    // While offline it keeps growing, and the next heartbeat goes out on the first
                    // multiple of 15 after the network returns.
                    counter = 0;
                    // The payload is built once and reused, so uid and roomid stay fixed from the
                    // first heartbeat. A null loginInfo here throws, and the catch below skips the
                    // heartbeat.
                    if (TextUtils.isEmpty(heartbeatJson)) {
                        heartbeatJson = new JSONObject().put("type", 109)
                                .put("uid", loginInfo.getUserId())
                                .put("roomid", roomId).toString();
                    }
                    JsonRequest request = new JsonRequest(heartbeatJson) {
                        @Override
                        public void onResponse(JSONObject response) {
                            DebugLog.logError("ShowTimerTask", "+++++++++++++++++++++++++++++++.");
                            // A null response is taken as a lost connection. The client is closed,
                            // reconnected with the user id, and the listener is registered again
                            // if it is missing.
                            if (response == null && loginInfo != null && !isFinishing()) {
                                DebugLog.logWarning("ShowTimerTask", "empty response. Try to recover connection.");
                                if (chatClient != null) {
                                    chatClient.close();
                                    chatClient.connect(loginInfo.getUserId());

                                    if (!chatClient.containsListener(packetListener)) {
                                        chatClient.addListener(packetListener);
                                    }
                                }
                                DebugLog.logWarning("ShowTimerTask", "7777777777777777777777777777");
                            }
                        }
                    };
                    if (chatClient != null) {
                        DebugLog.logError("ShowTimerTask","----------------------------------");
                        chatClient.send(request);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class IntervalHandler extends Handler {
        public IntervalHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (AudioShowActivity.this == null || shouldExitActivity) {
                DebugLog.logWarning(AudioShowActivity.class.getSimpleName(), "IntervalHandler->mShouldExitActivity=true");
                return;
            }
            if (intervalHandler == null) {
                return;
            }
            switch (msg.what) {
            }
        }
    }

    private class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver acts only when the network is lost, room info has loaded, and warnings
            // are not suppressed.
            if (Utils.isNetworkAvailable(context) && Utils.isNetworkConnected(context)) {
                return;
            }
            if (baseInfo == null) {
                return;
            }
            if (Utils.isNetWarningSuppressed())
                return;
            showNetWrongDialog(com.elbedex.ui.R.string.dialog_text_net_wrong);
        }
    }

    static class ActivityHandler extends Handler {
        /**
         * A weak reference keeps queued messages from holding the activity after it is gone.
         * Messages are ignored once it has been collected.
         */
        WeakReference<AudioShowActivity> activityRef;

        ActivityHandler(AudioShowActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AudioShowActivity activity = activityRef.get();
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
                default:
                    break;
            }
        }
    }
}
