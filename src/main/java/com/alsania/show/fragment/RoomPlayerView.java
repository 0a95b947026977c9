/*
 * Hosts the room's player area and runs one of two paths chosen by isCylaRa. The audio path logs
 * into a room keyed by streamId through CylaRaUtils.loginCylaRa and shows a background image. The
 * video path plays a media URL into playerView, fetching one over HTTP when none is given;
 * handleMediaUrlResponse sends the fetched URL back into startPlayUrl after a short delay. Errors
 * from the player callback, the login callback and the HTTP reply all reach handlePlayError, which
 * retries up to three times through retryHandler before a dialog finishes the activity. EventBus
 * events filtered by roomId hide the overlay or change the fullscreen layout.
 */
package com.alsania.show.fragment;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.view.SJMediaPlayerView;
import com.elbedex.ui.R;
import com.alsania.cylara.CylaRaFloatingWindow;
import com.alsania.cylara.CylaRaMicManager;
import com.alsania.cylara.control.ApplyState;
import com.alsania.cylara.control.StreamState;
import com.alsania.domain.LoginResultInfo;
import com.alsania.show.utils.CylaRaUtils;
import com.alsania.show.utils.RoomSwitchManager;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.AvatarLoader;
import com.alsania.utils.DebugLog;
import com.alsania.utils.LoginPrefs;
import com.alsania.utils.UserActionListener;
import com.alsania.utils.Utils;

import app.push.config.PushStreamType;
import app.player.PlayerControl;
import live.stream.config.SpeakerInfo;
import live.stream.config.SpeakingState;
import app.stream.listener.UserListListener;
import app.log.LogManager;
import app.net.RequestParams;
import app.net.ResponseParser;
import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import app.core.live.event.AccountChangeEvent;
import lib.app.room.event.PlayerEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Player area of the room screen for both video and audio rooms. isCylaRa picks the path and is
 * read on each call, so it must be set before startPlay.
 */
public class RoomPlayerView extends RelativeLayout {
    protected AudioShowActivity activity;
    private Context context;
    private SJMediaPlayerView playerView;
    private PlayerControl playerListener;
    /**
     * Set by startPlay, and on the audio path by setLiveStatusAndGetMediaUrl from the room id;
     * used for login, stop, resume and volume calls.
     */
    private String streamId = "";
    private String userKey;
    /**
     * Counts retries since the last reset; startPlay, the first rendered frame and a matching
     * HIDE_LOADING_ANIM event set it back to 0.
     */
    private int retryCount = 0;
    private int roomId = 0;

    /**
     * Only the value 1 starts or resumes playback; any other value stops the stream and picks an
     * overlay in showLoadingState.
     */
    private int liveStatus;
    /**
     * While false, the video branch of startPlayUrl returns without playing; isPullCdnStream
     * toggles it and restarts playback.
     */
    private boolean cdnStream = true;
    private boolean fullscreen = false;
    public boolean isCylaRa = false;

    private AnimationDrawable loadingAnim;
    private LinearLayout loadingAnimLayout;
    /**
     * Last URL played or fetched, reused by isPullCdnStream when CDN pulling resumes and written
     * to the log on a final failure.
     */
    public String mUrl;
    /**
     * Keeps one URL request in flight; the request callback clears it before handling the reply.
     */
    private boolean requestingMediaUrl;
    /**
     * Set by the first frame or a size change; onSwitchRoom pushes the fullscreen state to the
     * activity only while it is true.
     */
    private boolean firstFrameRendered = false;
    private RelativeLayout loadingLayout;
    private TextView loadingText;
    /**
     * Set first in onDestroy so later error callbacks and detach handling do nothing.
     */
    private boolean destroyed;
    private View audioStopView;
    private ImageView audioBg;
    private ImageView voiceLinkIcon;
    private TextView voiceLinkDesc;

    /**
     * Message 0 triggers a new URL fetch; the same handler also carries delayed Runnables.
     * onDestroy sets it to null, so every user checks for null first.
     */
    private Handler retryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                DebugLog.logWarning("DravaNexLog", "user retry handler   ");
                getMediaUrl();
            }
        }
    };
    /**
     * The context must be an AudioShowActivity, or the cast throws. The layout is inflated before
     * initViews because initViews looks up its children, and the EventBus registration made here
     * is undone only in onDestroy.
     */
    public RoomPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context.getApplicationContext();
        activity = (AudioShowActivity) context;
        EventBus.getDefault().register(this);
        View.inflate(this.context, R.layout.qianyi_player, this);
        initViews();
    }

    /**
     * On the audio path no HTTP request is made; startPlayUrl("") runs the room login again, which
     * is how retries reach the audio path.
     */
    private void getMediaUrl() {
        if (isCylaRa) {
            startPlayUrl("");
            return;
        }
        if (requestingMediaUrl) {
            return;
        }
        requestingMediaUrl = true;
        RequestParams params = new RequestParams();
        params.putInt("way", 2);
        ResponseParser parser = new ResponseParser(ResponseParser.HTTP_PARSER_JSON_OBJ_TYPE);
        // The show type is sent only while the activity's drawer is open.
        if (activity.drawerOpen) {
            params.putInt("showType", activity.roomInfo.getShowType());
        }
       // roomId is 0 until startPlay sets it, so a fetch before that uses room 0.
       String url = HttpRequest.buildUrl(String.format("v2/yrooms/%d/initialRooms", roomId) + "?way=2", 1);
        HttpRequest getMediaUrlTask = new HttpRequest(url, params, parser, context);
        getMediaUrlTask.execute(new OnRequestFinishListener() {
            @Override
            public void onRequestFinish(HttpRequest httpRequest, Object result) {
                RoomPlayerView.this.requestingMediaUrl = false;
                handleMediaUrlResponse(result);
            }
        });
    }

    //初始化基本控件 语音和视频通用
    protected void initViews() {
        ImageView loadingAnimView = (ImageView) findViewById(R.id.iv_play_loading_anim);
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_play_loading);
        loadingAnimLayout = (LinearLayout) findViewById(R.id.li_play_loading_anim);
        loadingText = (TextView) findViewById(R.id.tv_paly_anim_content);
        audioBg = (ImageView) findViewById(R.id.iv_audio_bg);
        audioStopView = findViewById(R.id.iv_audio_stop);
        voiceLinkIcon = findViewById(R.id.iv_voice_link);
        voiceLinkDesc = findViewById(R.id.tv_voice_link_desc);
        // The loading image's background must be an AnimationDrawable; it starts here and is
        // stopped in onDestroy.
        loadingAnim = (AnimationDrawable) loadingAnimView.getBackground();
        loadingAnim.start();
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        if (isCylaRa) {
            hideLoadLayout();
        }
        initPlayerListener();
    }

    /**
     * The single callback object built here is shared by both paths: it goes to loginCylaRa on the
     * audio path and to startPlayVideo on the video path.
     */
    private void initPlayerListener() {
        playerView = (SJMediaPlayerView) findViewById(R.id.play_view);
        playerListener = new PlayerControl() {

            @Override
            public void onStateChanged(String uid, int state) {
                // A nonzero state counts as a failure only while the room is live; it shows the
                // loading overlay and schedules a retry.
                if (state != 0 && liveStatus == 1) {
                    showLoadingState(1);
                    handlePlayError(state);
                }
            }

            @Override
            public String getPushUrl(PushStreamType pushStreamType) {
                String url;
                switch (pushStreamType) {
                    case SJPushStreamType_AnchorVideoLink:
                        url = "elbedex_pk_";
                        break;
                    case SJPushStreamType_AnchorVideoLinkMIC:
                        url = "elbedex_linkmic_";
                        break;
                    case SJPushStreamType_AnchorUserAudioLink:
                        url = "elbedex_voicelink_";
                        break;
                    case SJPushStreamType_AudioHouse:
                        url = "elbedex_audio_chat_";
                        break;
                    default:
                        url = "elbedex_";
                        break;
                }
                return url;
            }

            // Reports each speaker change as a StreamState carrying whether the speaker is
            // speaking and the nickname.
            @Override
            public void onOptionChanged(SpeakerInfo speakerInfo) {
                //通知语音房主播状态改变
                EventBus.getDefault().post(new StreamState((speakerInfo.state == SpeakingState.SPEAKING), speakerInfo.nickname));
            }

            @Override
            public void release() {
                // A release from the player is turned into a KICK_OUT account change event.
                EventBus.getDefault().post(new AccountChangeEvent(AccountChangeEvent.AccountChangeType.KICK_OUT));
            }

            @Override
            public void onSizeChanged(String uid, int width, int height) {
                // A taller-than-wide video counts as fullscreen: 720x1280 gives true, 1280x720 or
                // a square size gives false.
                boolean isFullScreen = width < height;
                setVideoFullscreen(isFullScreen);
            }

            @Override
            public void onRenderRemoteVideoFirstFrame(String uid) {
                loadingLayout.setVisibility(GONE);
                loadingText.setVisibility(GONE);
                // Resetting the counter gives later failures three fresh retries.
                retryCount = 0;
                firstFrameRendered = true;
            }

            @Override
            public void onRemoteMicStatusUpdate(String uid, int state, int reason) {
            }

            @Override
            public void setSourceUrl(String url) {
            }

        };
    }

    /**
     * Besides storing the flag, this marks the first frame as seen, so onSwitchRoom will reapply
     * it, and updates the activity's list height and the player size.
     */
    private void setVideoFullscreen(boolean isFullScreen) {
        this.fullscreen = isFullScreen;
        firstFrameRendered = true;
        activity.isFullscreenPlayer = isFullScreen;
        activity.setListHeight(isFullScreen);
        updateVideoLayout(isFullScreen);
    }
    /**
     * Does nothing on the audio path. Values 1, 2 and 3 show the animation with different texts,
     * and 2 and 3 fade in when the overlay is hidden; 100 hides the animation and shows the
     * voice-link icon and text without changing the text; any other value changes nothing.
     */
    private void showLoadingState(int value) {
        if (isCylaRa) {
            return;
        }
        switch (value) {
            case 1:
                loadingText.setText(R.string.loading_anim_tex);
                loadingText.setVisibility(VISIBLE);
                loadingLayout.setVisibility(VISIBLE);
                loadingAnimLayout.setVisibility(VISIBLE);
                voiceLinkIcon.setVisibility(GONE);
                voiceLinkDesc.setVisibility(GONE);
                break;
            case 3:
                // Fading only when the overlay is not already on screen avoids restarting the
                // animation on repeated calls.
                if (!loadingLayout.isShown()) {
                    loadingLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.in_alpha));
                }
                loadingText.setText(R.string.offline_anim_tex);
                loadingText.setVisibility(VISIBLE);
                loadingLayout.setVisibility(VISIBLE);
                loadingAnimLayout.setVisibility(VISIBLE);
                voiceLinkIcon.setVisibility(GONE);
                voiceLinkDesc.setVisibility(GONE);
                break;
            case 2:
                if (!loadingLayout.isShown()) {
                    loadingLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.in_alpha));
                }
                loadingText.setText(R.string.zanli_anim_tex);
                loadingText.setVisibility(VISIBLE);
                loadingLayout.setVisibility(VISIBLE);
                loadingAnimLayout.setVisibility(VISIBLE);
                voiceLinkIcon.setVisibility(GONE);
                voiceLinkDesc.setVisibility(GONE);
                break;
            case 100:
                loadingLayout.setVisibility(VISIBLE);
                loadingAnimLayout.setVisibility(GONE);
                voiceLinkIcon.setVisibility(VISIBLE);
                voiceLinkDesc.setVisibility(VISIBLE);
                break;
        }

    }

    /**
     * The audio path ignores url. On the video path an empty url while live starts a fetch whose
     * reply calls back in here with the URL.
     */
    private void startPlayUrl(String url) {
        if (isCylaRa) {
            //语音房先设置背景以及房间状态
            setCylaRaBg();
            //再隐藏加载页面
            hideLoadLayout();
            showLoadingState(liveStatus);
            //这里根据streamId 登录房间
            CylaRaUtils.loginCylaRa(streamId, new UserListListener() {
                @Override
                public void onUserListUpdate(int resultCode, ArrayList<String> arrayList) {
                    DebugLog.logWarning("DravaNexLog", "user login zego call back  " + resultCode);
                    // A failed login takes the same retry path; the retry reaches getMediaUrl,
                    // which comes back here and logs in again.
                    if (resultCode != 0) {
                        handlePlayError(resultCode);
                    }
                }
            }, playerListener);
            if (activity != null) {
                RoomSwitchManager roomSwitchManager = activity.adapterHolder;
            }
        } else {
            // While CDN pulling is off, nothing plays until isPullCdnStream turns it back on.
            if (!cdnStream) {
                return;
            }
            updateVideoLayout(fullscreen);
            if (liveStatus == 1) {
                if (TextUtils.isEmpty(url)) {
                    showLoadingState(liveStatus);
                    getMediaUrl();
                } else {
                    mUrl = url;
                    // A failure to start the player shows a dialog whose confirm button finishes
                    // the activity, with no retry.
                    try {
                        CylaRaUtils.startPlayVideo(streamId, userKey, url, true, playerView, playerListener);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.showCustomDialog(activity, null, "播放器异常，请退出重试", null, 0, Utils.getString(com.dravanex.R.string.positive), activity.getResources().getColor(com.dravanex.R.color.custom_dialog_positive), new UserActionListener() {
                            @Override
                            public void userAction(boolean confirm) {
                                activity.finish();
                            }
                        }, true);
                    }
                }
            } else {
                // When the room is not live, any stream for streamId is stopped instead.
                CylaRaUtils.stopPlay(streamId);
            }
        }
    }

    /**
     * A live room always gets a fresh URL (or a fresh login on the audio path) instead of
     * replaying mUrl.
     */
    private void reloadStream() {
        if (liveStatus == 1) {
            getMediaUrl();
        } else {
            CylaRaUtils.stopPlay(streamId);
        }
    }

    /**
     * Fullscreen fills the screen with no top margin; otherwise the player keeps the screen width
     * with the video height and top margin taken from Utils.
     */
    private void updateVideoLayout(boolean fullscreen) {
        if (playerView == null) {
            return;
        }
        RelativeLayout.LayoutParams params = (LayoutParams) playerView
                .getLayoutParams();
        if (fullscreen) {
            params.width = Utils.getScreenWidth();
            params.height = Utils.getScreenHeight();
            params.topMargin = 0;
        } else {
            params.width = Utils.getScreenWidth();
            params.height = Utils.getVideoHeight();
            params.topMargin = Utils.getVideoTopMargin();
        }
        playerView.setLayoutParams(params);
    }


    public String getStreamId() {
        return streamId;
    }
    public SJMediaPlayerView getVideoView() {
        return playerView;
    }
    /**
     * The audio path swaps the video surface for the background image; the video path hides every
     * overlay part and makes sure the player is visible.
     */
    public void hideLoadLayout(){
        if (isCylaRa) {
            playerView.setVisibility(GONE);
            audioBg.setVisibility(VISIBLE);
            loadingLayout.setVisibility(GONE);
        } else {
            loadingLayout.setVisibility(GONE);
            loadingAnimLayout.setVisibility(GONE);
            voiceLinkIcon.setVisibility(GONE);
            voiceLinkDesc.setVisibility(GONE);
            if (playerView != null && playerView.getVisibility() != VISIBLE) {
                playerView.setVisibility(VISIBLE);
            }
        }
    }
    /**
     * A repeated value is ignored. Turning pulling off stops the stream and shows the voice-link
     * overlay (state 100). Turning it on replays mUrl after 3000 ms; an empty mUrl while live
     * starts a fetch instead.
     */
    public void isPullCdnStream(boolean ispullcdn) {
        if(ispullcdn == cdnStream){
            return;
        }
        setCdnStream(ispullcdn);
        if (!ispullcdn){
            CylaRaUtils.getPlayer().stopStream(streamId, false);
            showLoadingState(100);
        }else {
            retryHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startPlayUrl(mUrl);
                    DebugLog.logDebug("JinshanPlayerFragment", "-----startPlay-----ispullcdn->>" + cdnStream);
                }
            }, 3000);
        }
    }
    /**
     * A reply that is not a JSONObject is ignored with no retry, and an empty media URL leaves
     * playback as it is.
     */
    protected void handleMediaUrlResponse(Object dataResult) {
        if (!(dataResult instanceof JSONObject)) {
            return;
        }
        JSONObject data = (JSONObject) dataResult;
        int code = data.optInt("statuscode");
        if (code != 0) {
            // A nonzero status code goes through the retry path, which fetches again after 2000
            // ms.
            handlePlayError(code);
            return;
        }
        String mediaUrl = data.optJSONObject("data").optString("media_url_app");
        if (!TextUtils.isEmpty(mediaUrl)) {
            mUrl = mediaUrl;
            if (retryHandler != null) {
                retryHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (RoomPlayerView.this == null) {
                            return;
                        }
                        startPlayUrl(mUrl);
                    }
                }, 50);
            } else {
                // retryHandler is null only after onDestroy, which already set destroyed, so
                // handlePlayError returns at once.
                handlePlayError(-100);
            }
        }
    }
    public void leaveCylaRa() {
        CylaRaUtils.leaveRoom();
    }
    /**
     * destroyed is set before anything else so late callbacks return early; clearing the handler
     * cancels queued retries and delayed plays.
     */
    public void onDestroy() {
        destroyed = true;
        EventBus.getDefault().unregister(this);

        if (loadingAnim != null && loadingAnim.isRunning()) {
            loadingAnim.stop();
        }

        if (retryHandler != null) {
            retryHandler.removeCallbacksAndMessages(null);
            retryHandler = null;
        }
        DebugLog.logCaller("onDestroyss");
        // The audio room is left only while CylaRaFloatingWindow.roomId is 0; otherwise it
        // stays joined.
        if (isCylaRa && (CylaRaFloatingWindow.roomId == 0)) {
            DebugLog.logCaller("onDestroyss and leaveCylaRa");
            leaveCylaRa();
        }

    }


    /**
     * When the view is detached without onDestroy, the loading text is shown so the overlay reads
     * as loading if the view is attached again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!destroyed) {
            loadingText.setText(R.string.loading_anim_tex);
            loadingText.setVisibility(VISIBLE);
            loadingLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Stops the previous stream and clears the first-frame flag so onSwitchRoom does not reapply a
     * stale fullscreen state; roomId here is still the old room's, since startPlay has not run
     * yet.
     */
    public void onNewIntent(){
        pauseLastVideo();
        firstFrameRendered = false;
        audioBg.setVisibility(GONE);
        if (isCylaRa) {
            stopStreamWithRoomId(roomId);
        }
    }

    /**
     * Only a live room is resumed; the call goes to the shared player, not only to this stream.
     */
    public void onResume() {
        if (liveStatus == 1) {
            CylaRaUtils.getPlayer().resume();
        }
    }

    /**
     * Any ApplyState event reloads the audio room background.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomPlayerBgChange(ApplyState applyState) {
        setCylaRaBg();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomPlayerEvent(PlayerEvent playerEvent) {
        Object[] data = playerEvent.getData();
        switch (playerEvent.getType()) {
            case HIDE_LOADING_ANIM:
                // Only a single Integer equal to roomId counts, so events for other rooms are
                // ignored; a non-Integer first element makes the cast throw.
                if (data != null && data.length == 1 && (Integer) data[0] == roomId) {
                    loadingLayout.setVisibility(GONE);
                    loadingText.setVisibility(GONE);
                    voiceLinkIcon.setVisibility(GONE);
                    voiceLinkDesc.setVisibility(GONE);
                    retryCount = 0;
                }
                break;
            case ON_VIDEO_SIZE_CHANGE:
                // The event carries the room id, width and height, and uses the same
                // taller-than-wide rule as onSizeChanged.
                if (data != null && data.length == 3) {
                    int targetID = (Integer) data[0];
                    int width = (Integer) data[1];
                    int height = (Integer) data[2];
                    if (targetID == roomId) {
                        boolean isFullScreen = width < height;
                        setVideoFullscreen(isFullScreen);
                    }
                }
                break;

        }
    }
    /**
     * Reads the status from the activity's room info; a live status is not applied here, so the
     * current overlay stays.
     */
    public void onSwitchRoom() {
        int liveStatus = activity.roomInfo.getLive_status();
        if (liveStatus != 1) {
            setLiveStatus(liveStatus);
        }
        if (firstFrameRendered) {
            activity.isFullscreenPlayer = fullscreen;
            activity.setListHeight(fullscreen);
        }
        if (isCylaRa) {
            setCylaRaBg();
        }
        setPlayVolume(100);
    }


    /**
     * The stream is stopped only while CylaRaFloatingWindow.roomId is 0. Only queued retries
     * are cancelled; delayed plays posted as Runnables still run.
     */
    public void pauseLastVideo() {
        DebugLog.logWarning("JinshanPlayerFragment", "pauseLastVideo: " + streamId);
        if (CylaRaFloatingWindow.roomId == 0) {
            CylaRaUtils.getPlayer().stopStream(streamId, false);
        }
        if (retryHandler != null)
            retryHandler.removeMessages(0);
    }

    /**
     * Retries start as message 0 after 2000 ms: counts 0→1, 1→2 and 2→3 give three retries, and
     * the fourth failure logs the code and URL and shows a dialog whose confirm finishes the
     * activity.
     */
    protected void handlePlayError(int resultCode) {
        DebugLog.logWarning("DravaNexLog", "user retry login " + resultCode);
        if (destroyed) {
            return;
        }
        if (retryCount < 3) {
            retryCount++;
            if (retryHandler != null) {
                retryHandler.sendEmptyMessageDelayed(0, 2000);
            }
        } else {
            LogManager.logMessage("拉流失败,错误码="+resultCode+",流地址="+mUrl);
            Utils.showCustomDialog(activity, null, "拉流错误，请重试", null, 0, Utils.getString(com.dravanex.R.string.positive), activity.getResources().getColor(com.dravanex.R.color.custom_dialog_positive), new UserActionListener() {
                @Override
                public void userAction(boolean confirm) {
                    activity.finish();
                }
            }, true);
        }
    }

    /**
     * Playback follows only when liveStatus is 1, because the fetched URL goes through
     * startPlayUrl.
     */
    public void refreshLiveUrl() {
        if (playerView != null) {
            getMediaUrl();
        }
    }
    /**
     * userKey stays null until this runs; it is built from the saved user id with the session
     * suffix and passed to startPlayVideo.
     */
    public void resetUid() {
        LoginResultInfo loginInfo = AppPreferences.loadLoginInfo(ShowSelfApp.getContext());
        LoginPrefs.ensureLoaded();
        userKey = LoginPrefs.withSessionSuffix(loginInfo.getUserId() + "");
    }

    public void setAudioCapture(boolean isActive) {
        CylaRaUtils.enableAudioCapture(isActive);
    }

    /**
     * Loads the room background with the default image as placeholder and error image; it is
     * skipped when there is no mic manager or the outside PK is open, which leaves whatever image
     * is shown.
     */
    public void setCylaRaBg() {
        CylaRaMicManager cylaRaMicManager = activity.liveShowView.cylaRaMicManager;
        if (cylaRaMicManager != null && !cylaRaMicManager.isOutsidePkOpen()) {
            String bgUrl = activity.roomInfo.getRoomBgUrl();
            AvatarLoader.loadImage(context, bgUrl, R.drawable.audio_room_bg_default, R.drawable.audio_room_bg_default, audioBg);
        }
    }

    public void setCylaRaPKBg() {
        audioBg.setImageResource(R.drawable.icon_liveroom_bg);
    }
    public void setCdnStream(boolean isCdn) {
        cdnStream = isCdn;
    }

    public void setFullscreenPlayer(boolean isFullscreenPlayer) {
        this.fullscreen = isFullscreenPlayer;
    }

    /**
     * Only stores the status and updates the overlay; reloadStream is what starts or stops
     * playback.
     */
    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
        showLoadingState(liveStatus);
    }

    /**
     * On the audio path the room id doubles as the stream id.
     */
    public void setLiveStatusAndGetMediaUrl(int roomId, int liveStatus) {
        if(isCylaRa) {
            this.streamId = String.valueOf(roomId);
        }
        setLiveStatus(liveStatus);
        reloadStream();
    }


    public void setPlayVolume(int value) {
        CylaRaUtils.getPlayer().setOption(value, streamId);
    }

    /**
     * Records the stream, room and status and resets retries, so isCylaRa must already be set. A
     * non-live video room shows its status overlay, then startPlayUrl stops the stream; a live one
     * plays url or fetches one when url is empty.
     */
    public void startPlay(String url, String streamId, int roomId, int liveStatus) {
        this.liveStatus = liveStatus;
        this.streamId = streamId;
        this.roomId = roomId;
        retryCount = 0;
        if (isCylaRa) {
            //语音房先设置背景以及房间状态
            setCylaRaBg();
            //再隐藏加载页面
            hideLoadLayout();
            showLoadingState(liveStatus);
            CylaRaUtils.loginCylaRa(streamId, new UserListListener() {
                @Override
                public void onUserListUpdate(int resultCode, ArrayList<String> arrayList) {
                    if (resultCode != 0) {
                        handlePlayError(resultCode);
                    }
                }
            }, playerListener);
            if (activity != null) {
                RoomSwitchManager roomSwitchManager = activity.adapterHolder;
            }
        } else {
            hideLoadLayout();
            firstFrameRendered = false;
            this.liveStatus = liveStatus;
            if (liveStatus != 1) {
                setLiveStatus(liveStatus);
            }
            startPlayUrl(url);
        }
    }

    public void startPushAudio(int anchorId) {
        CylaRaUtils.startPushAudio(anchorId);
    }

    public void stopPushAudio() {
        CylaRaUtils.stopPushAudio();
    }

    public void stopStreamWithRoomId(int roomId) {
        CylaRaUtils.stopStreamWithRoomId(roomId);
    }

    /**
     * Forces the live status to 1, so an empty url starts a fetch and a non-empty one plays
     * directly.
     */
    public void refreshLiveUrl(String url) {
        if (playerView != null) {
            liveStatus = 1;
            startPlayUrl(url);
        }
    }
}
