package app.live;

import android.app.Application;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;

import com.zego.zegoavkit2.ZegoStreamExtraPlayInfo;
import com.zego.zegoavkit2.videorender.VideoRenderType;
import com.zego.zegoavkit2.videorender.ZegoExternalVideoRender;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoLogHookCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.callback.IZegoUpdatePublishTargetCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import common.callback.GamePkCallback;
import app.zego.callback.LiveEventCallback;
import app.zego.callback.PlayerCallback;
import app.zego.callback.PublisherCallbackV2;
import app.zego.callback.PublisherStateCallback;
import app.zego.callback.RoomEventCallback;
import app.capture.ExternalCaptureFactory;
import app.player2.LiveRoomPlayerEngine;
import app.cyrivan.CylaRaManager;
import app.cyrivan.CyriVanManager;
import app.cyrivan.LinkMixer;
import app.cyrivan.OneToOneRoomManager;
import app.cyrivan.PkMixer;
import app.cyrivan.PublishTargetManager;
import app.voice.StreamPlayer;
import app.push.callback.PushEventListener;
import app.push.config.PlayerFlags;
import app.push.config.PushStreamType;
import app.push.config.SdkConfig;
import app.push.config.StreamChannel;
import app.push.config.PlayProgressListener;
import app.video.encode.PushParams;
import app.video.encode.RenderChannel;
import app.video.encode.VideoEncodeConfig;
import app.player.PlayerEventListener;
import live.stream.config.StreamConfig;
import app.stream.listener.ServerListener;
import app.stream.listener.StreamEventListener;
import app.stream.listener.StreamOptionListener;
import app.stream.listener.UserListListener;
import app.media.util.AudioUtil;
import live.util.IdUtil;
import live.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Central manager for all Zego live room concerns.
 *
 * Follows the singleton pattern (private constructor, static {@link #getInstance()}).
 * Implements {@link AppCallback} on top of the Zego SDK.
 *
 * Primary responsibilities:
 * - Initializing and owning the {@link ZegoLiveRoom} instance
 * - Hosting the sub-components
 *   {@link CylaRaManager}, {@link CyriVanManager}, {@link OneToOneRoomManager},
 *   {@link LinkMixer}, {@link PkMixer}, {@link StreamPlayer} and {@link PublishTargetManager}
 * - Registering the player/stream/room callbacks on the Zego SDK
 */
public class LiveStreamManager extends AppCallback {

    // Sub-components created in initSdk()
    private PkMixer playerModule;
    /**
     * These modules stay null until initSdk runs, so calling a method that uses them before init()
     * throws NullPointerException.
     */
    private CyriVanManager pushModule;
    private LinkMixer previewModule;
    private CylaRaManager streamModule;
    private PublishTargetManager extraModule;

    // Sub-components created on first use
    private StreamPlayer renderer;
    /**
     * Created with the liveRoom that exists at first use, and not replaced when initSdk creates a
     * new room.
     */
    private OneToOneRoomManager mixer;

    private static LiveStreamManager instance;
    /** Android application context; needed by {@link ZegoLiveRoom#setSDKContext}. */
    private Application application;
    /** The Zego SDK engine object; null until {@link #initSdk()} runs. */
    private ZegoLiveRoom liveRoom;
    /** Zego App ID. */
    private long appId;
    /** Zego App Signature (raw byte array). */
    private byte[] appSignKey;
    /** Optional isolated domain name passed to the SDK config. */
    private String domainName;
    /** Whether {@link ZegoLiveRoom#initSDK} reported success. */
    private boolean initialized = false;

    /** Player event callback registered by the embedding application. */
    private PlayerEventListener playerCallback;
    /** Zego stream extra-play-info object passed when starting playback. */
    private ZegoStreamExtraPlayInfo extraPlayInfo;

    /** The audio stream switchAudioStream plays; null before the first switch. */
    private String audioStreamId;

    /** Private constructor — enforces singleton access via {@link #getInstance()}. */
    private LiveStreamManager() {
    }

    /**
     * Initializes the Zego SDK and all sub-components.
     *
     * Returns early if a {@link #liveRoom} exists and was {@link #initialized} successfully.
     *
     * Sequence:
     * 1. Apply debug / domain-name config strings via {@link ZegoLiveRoom#setConfig}
     * 2. Create {@link ZegoLiveRoom} instance
     * 3. Wire the SDK context (application + log file size)
     * 4. Set test-env, audio mode, business type, and room-retry timeout
     * 5. Call {@link ZegoLiveRoom#initSDK} with App ID and App Sign Key
     * 6. On success: enable hardware encoder and decoder
     * 7. Set latency mode 2
     * 8. Configure AEC depending on {@link AudioUtil#isHeadsetConnected}
     * 9. Instantiate the sub-components
     */
    private void initSdk() {
        // The config strings are applied on every initSdk call, even when the early return below
        // skips re-creating the room.
        if (PlayerFlags.debugMode) {
            ZegoLiveRoom.setConfig("vcap_external_support_preview=true");
        }
        // TextUtils.isEmpty treats null like an empty string, so either one skips the domain
        // config.
        if (!TextUtils.isEmpty(this.domainName)) {
            LogUtil.logMessage("设置隔离域名=init_domain_name=" + this.domainName + ",appID=" + this.appId);
            ZegoLiveRoom.setConfig("init_domain_name=" + this.domainName);
        }
        // The flag is set asynchronously in onInitSDK, so a second init before that callback, or
        // after a failed one, builds a new room and new modules.
        if (this.liveRoom != null && this.initialized) {
            return;
        }
        this.liveRoom = new ZegoLiveRoom();
        // This static context is set before initSDK is called on the new room.
        ZegoLiveRoom.setSDKContext(new ZegoLiveRoom.SDKContextEx() {
            @Override
            public String getSoFullPath() {
                return null;
            }

            /** Expose the application context to the SDK. */
            @Override
            public Application getAppContext() {
                return LiveStreamManager.this.application;
            }

            /** Log file size taken from {@link AppCallback}. */
            @Override
            public long getLogFileSize() {
                return AppCallback.logFileSize;
            }

            @Override
            public String getSubLogFolder() {
                return null;
            }

            /** null = use SDK default path. */
            @Override
            public String getLogPath() {
                return null;
            }

            /** No custom hook installed. */
            @Override
            public IZegoLogHookCallback getLogHookCallback() {
                return null;
            }
        });
        ZegoLiveRoom.setTestEnv(false);
        ZegoLiveRoom.setAudioDeviceMode(2);
        ZegoLiveRoom.setBusinessType(0);
        // Like the three calls above, this is applied before initSDK is requested.
        ZegoLiveRoom.setConfig("room_retry_time=3600");
        this.liveRoom.initSDK(this.appId, this.appSignKey, new IZegoInitSDKCompletionCallback() {
            @Override
            public void onInitSDK(int errorCode) {
                LogUtil.logMessage("initSDK errorcode=" + errorCode);
                // A failure clears the flag, so the next init() builds everything again.
                LiveStreamManager.this.initialized = errorCode == 0;
                if (errorCode == 0) {
                    // Hardware encoding and decoding are requested only after a successful init.
                    ZegoLiveRoom.requireHardwareEncoder(true);
                    ZegoLiveRoom.requireHardwareDecoder(true);
                }
            }
        });
        // This and the AEC setup run right after initSDK is requested, without waiting for its
        // callback.
        setLatencyMode(2);
        // AEC itself is enabled only when a headset is connected at init; otherwise only the
        // headset-detected setting is turned off.
        if (AudioUtil.isHeadsetConnected(this.application)) {
            enableAecWhenHeadset(true);
            enableAec(true);
        } else {
            enableAecWhenHeadset(false);
        }
        // These modules get this manager, while PublishTargetManager gets only the room.
        this.previewModule = new LinkMixer(this.liveRoom, this);
        this.playerModule = new PkMixer(this.liveRoom, this);
        this.pushModule = new CyriVanManager(this.liveRoom, this);
        this.streamModule = new CylaRaManager(this.liveRoom, this);
        this.extraModule = new PublishTargetManager(this.liveRoom);
    }

    /**
     * Returns (or lazily creates) the process-wide singleton.
     * Creation is synchronized on the class literal.
     *
     * @return the single {@link LiveStreamManager} instance
     */
    public static LiveStreamManager getInstance() {
        // Only creation is locked; once set, instance never changes.
        synchronized (LiveStreamManager.class) {
            if (instance == null) {
                instance = new LiveStreamManager();
            }
        }
        return instance;
    }

    /**
     * Adds or deletes a custom publish target on the live room.
     *
     * No-op unless custom publishing is enabled in {@link SdkConfig#runtime}.
     *
     * @param targetUrl The custom push URL to add or delete.
     * @param addTarget {@code true} to add the URL as a new publish target;
     *                  {@code false} to remove it.
     */
    @Override
    public void setPublishTarget(final String targetUrl, boolean addTarget) {
        // When custom publishing is off, neither add nor delete reaches the SDK.
        if (!SdkConfig.runtime.isRtcScheme()) {
            return;
        }
        if (addTarget) {
            LogUtil.logInfo("start addPublishTarget");
            // The user ID text serves as the stream ID; the result is only logged.
            boolean success = this.liveRoom.addPublishTarget(targetUrl, IdUtil.getUserIdText(), new IZegoUpdatePublishTargetCallback() {
                @Override
                public void onUpdatePublishTargetState(int errorcode, String streamID) {
                    LogUtil.logInfo("addPublishTarget,addPublishTarget,errorCode=" + errorcode + ",streamID=" + streamID + ",targetUrl=" + targetUrl);
                }
            });
            LogUtil.logInfo("addPublishTarget,isSuccess=" + success);
            return;
        }
        LogUtil.logInfo("start deletePublishTarget");
        this.liveRoom.deletePublishTarget(targetUrl, IdUtil.getUserIdText(), new IZegoUpdatePublishTargetCallback() {
            @Override
            public void onUpdatePublishTargetState(int errorcode, String streamID) {
                LogUtil.logInfo("deletePublishTarget,errorCode=" + errorcode + ",streamID=" + streamID);
            }
        });
    }

    /**
     * Registers the given {@link StreamEventListener} with four Zego SDK
     * callback hooks: publisher, publisher v2, live event and player callbacks.
     */
    @Override
    public void setStreamEventListener(StreamEventListener listener) {
        // setPlayerCallback registers the player and live-event callbacks as well, so the two
        // calls share these slots.
        this.liveRoom.setZegoLivePublisherCallback(new PublisherStateCallback(listener));
        this.liveRoom.setZegoLivePublisherCallback2(new PublisherCallbackV2(this.liveRoom, listener));
        this.liveRoom.setZegoLiveEventCallback(new LiveEventCallback(listener));
        this.liveRoom.setZegoLivePlayerCallback(new PlayerCallback(listener));
    }

    /**
     * Applies the stream configuration to the link, PK, game-PK and audio-room modules.
     */
    @Override
    public void initStreamConfig(StreamConfig config) {
        this.previewModule.initMixer(config);
        this.playerModule.initMixer(config);
        this.pushModule.setAudioConfig(config);
        this.streamModule.initMixConfig(config);
    }

    /**
     * Sets the volume via {@link PkMixer}.
     *
     * @param volume    target volume
     * @param leftRight flag forwarded to {@link PkMixer}
     */
    @Override
    public void setVolume(int volume, boolean leftRight) {
        this.playerModule.setVolume(volume, leftRight);
    }

    /**
     * Sets the video key-frame interval.
     *
     * @param interval interval between consecutive key frames
     */
    @Override
    public void setKeyFrameInterval(int interval) {
        this.liveRoom.setVideoKeyFrameInterval(interval);
    }

    /**
     * Sets the view mode for a specific stream's video view.
     *
     * @param mode     view mode constant
     * @param streamId target stream ID
     * @return {@code true} if the mode was applied successfully
     */
    @Override
    public boolean setViewMode(int mode, String streamId) {
        return this.liveRoom.setViewMode(mode, streamId);
    }

    /**
     * Starts recording via the game-PK sub-module.
     */
    @Override
    public void startRecording() {
        this.pushModule.startRecording();
    }

    /**
     * Joins a room via {@link CylaRaManager#joinRoom}.
     */
    @Override
    public void joinRoom(String roomId, UserListListener userListener, StreamOptionListener streamOptionListener) {
        this.streamModule.joinRoom(roomId, userListener, streamOptionListener);
    }

    /**
     * Creates (or reuses) a {@link OneToOneRoomManager} and joins the 1v1 room.
     */
    @Override
    public void startOneToOne(PushParams audioData) {
        if (this.mixer == null) {
            // instance is this same object, because the manager is a singleton.
            this.mixer = new OneToOneRoomManager(this.liveRoom, instance);
        }
        this.mixer.joinOneToOne(audioData.pushUrl, audioData.streamKey, audioData.schemeType);
    }

    /**
     * Starts a game PK via the game-PK sub-module.
     */
    @Override
    public void startCyriVan(String roomId, boolean addTarget, GamePkCallback callback) {
        this.pushModule.startCyriVan(roomId, addTarget, callback);
    }

    /** Starts publishing via the audio-room sub-module. */
    @Override
    public void startPublishing() {
        this.streamModule.startPublishing();
    }

    /** Starts a PK via {@link PkMixer}. */
    @Override
    public void startPk(PushParams audioData) {
        this.playerModule.startPk(audioData.pushUrl, audioData.backupUrls, audioData.streamKey, audioData.streamType, audioData.schemeType);
    }

    /** Remixes via {@link PkMixer}. */
    @Override
    public void remix() {
        this.playerModule.remix();
    }

    /**
     * Starts playing a stream.
     * When {@link SdkConfig#cacheEnabled} is true plays directly with view mode 1;
     * otherwise passes a {@link ZegoStreamExtraPlayInfo} (mode 2, or mode 1 with the RTMP URL).
     */
    @Override
    public boolean playStream(String streamId, String rtmpUrl, View renderView) {
        if (SdkConfig.cacheEnabled) {
            // On the cache path, no extra-play-info is kept and view mode 1 is set after playback
            // starts.
            boolean playing = this.liveRoom.startPlayingStream(streamId, renderView);
            this.liveRoom.setViewMode(1, streamId);
            return playing;
        }
        // A new info object replaces any earlier one; stopPlaying clears it.
        this.extraPlayInfo = new ZegoStreamExtraPlayInfo();
        if (SdkConfig.source.isRtcScheme()) {
            this.extraPlayInfo.mode = 2;
        } else {
            // The limits are 1000 ms for video and 4000 ms for audio, applied before playback
            // starts.
            setRecvBufferLimit(streamId, 1000, 4000);
            this.extraPlayInfo.mode = 1;
            // The RTMP URL is used only when the source is not RTMP.
            this.extraPlayInfo.rtmpUrls = new String[]{rtmpUrl};
        }
        return this.liveRoom.startPlayingStream(streamId, renderView, this.extraPlayInfo);
    }

    /**
     * Starts the local preview and logs whether it succeeded.
     */
    @Override
    public void startPreview() {
        this.liveRoom.setVideoMirrorMode(2, 0);
        boolean isSuccess = this.liveRoom.startPreview();
        LogUtil.logMessage("startPreview,isSuccess=" + isSuccess);
    }

    /**
     * Logs in to a single-anchor Zego room and starts publishing the local stream.
     *
     * Algorithm:
     * 1. Build a publish-config map containing either the custom target or the CDN target
     * 2. Clear the room callback then login to the room
     * 3. On successful login, call startPublishing with the mode flag (0 = custom, 4 = CDN)
     */
    @Override
    public void startPublish() {
        Map<String, Object> config = new HashMap<>();
        // The custom-publish flag is read again in the login callback to choose the mode, so both
        // reads should agree.
        String targetKey = SdkConfig.runtime.isRtcScheme() ? "publish_custom_target" : "publish_cdn_target";
        config.put(targetKey, SdkConfig.runtime.getPushUrl());
        this.liveRoom.setPublishConfig(config);
        // Any room callback from setPlayerCallback is cleared before the login.
        setRoomCallback(null);
        // The user ID text is used both as the stream ID and as the stream title.
        final String streamId = IdUtil.getUserIdText();
        final String roomId = IdUtil.buildLiveRoomKey();
        LogUtil.logMessage("开始单主播推流，进房间，loginRoomId=" + roomId);
        this.liveRoom.loginRoom(roomId, 1, new IZegoLoginCompletionCallback() {

            @Override
            public void onLoginCompletion(int errorCode, ZegoStreamInfo[] streamList) {
                LogUtil.logMessage("开始单主播推流，进房间返回值，errorcode=" + errorCode);
                // Publishing starts only after a successful login; a failure is only logged.
                if (errorCode == 0) {
                    int mode = SdkConfig.runtime.isRtcScheme() ? 0 : 4;
                    LiveStreamManager.this.liveRoom.startPublishing(streamId, streamId, mode, "android");
                }
            }
        });
    }

    /** Delegates to {@link PublishTargetManager#joinRoom}. */
    @Override
    public void joinPublishRoom(String roomId, ServerListener listener) {
        this.extraModule.joinRoom(roomId, listener);
    }

    /**
     * Sets the preview view on {@link LinkMixer} before delegating to {@link LinkMixer#startLink}.
     */
    @Override
    public void startLink(String roomId, String mainStream, String coPushStream, TextureView previewView) {
        this.previewModule.setPreviewView(previewView);
        this.previewModule.startLink(roomId, mainStream, coPushStream);
    }

    /** Delegates to {@link LinkMixer#startLink} without setting a preview view. */
    @Override
    public void startLinkMixer(String roomKey, String mainStreamId, String coliveStreamId) {
        this.previewModule.startLink(roomKey, mainStreamId, coliveStreamId);
    }

    /** Triggers a remix of the link mixer. */
    @Override
    public void remixLink() {
        this.previewModule.remix();
    }

    /**
     * Creates or reuses the {@link StreamPlayer} and connects it to the given stream.
     *
     * The stream ID passed on is the URL prefix for
     * {@link PushStreamType#SJPushStreamType_AnchorUserVideoLink} from the player engine
     * followed by the raw {@code streamId}.
     */
    @Override
    public void connectVoice(String videoViewId, String streamId, TextureView renderView) {
        if (this.renderer == null) {
            this.renderer = new StreamPlayer(this.liveRoom);
        }
        // The prefix is prepended to the raw ID, so prefix "v_" and ID "42" give "v_42".
        String sdkStreamId = LiveRoomPlayerEngine.getInstance().getListener().getPushUrl(PushStreamType.SJPushStreamType_AnchorUserVideoLink) + streamId;
        this.renderer.connect(videoViewId, sdkStreamId, renderView);
    }

    /** Stops recording via the game-PK sub-module. */
    @Override
    public void stopRecording() {
        this.pushModule.stopRecording();
    }

    /**
     * Releases the audio-room stream module only.
     */
    @Override
    public void releaseStreamModule() {
        this.streamModule.release();
    }

    /** Leaves the 1v1 room via {@link OneToOneRoomManager#leaveOneToOne}, if one was created. */
    @Override
    public void leaveOneToOne() {
        if (this.mixer != null) {
            this.mixer.leaveOneToOne();
        }
    }

    /** Stops the game PK via the game-PK sub-module. */
    @Override
    public void stopCyriVan() {
        this.pushModule.stopCyriVan();
    }

    /** Stops publishing via the audio-room stream module. */
    @Override
    public void stopPublishing() {
        this.streamModule.stopPublishing();
    }

    /** Delegates to {@link PublishTargetManager#updatePublishTarget}. */
    @Override
    public void updatePublishTarget(String roomId, String streamId, boolean useCustomTarget) {
        this.extraModule.updatePublishTarget(roomId, streamId, useCustomTarget);
    }

    /** Delegates to {@link PkMixer#stopPk}. */
    @Override
    public void stopPk() {
        this.playerModule.stopPk();
    }

    /** Delegates to the audio-room stream module; {@code roomId} is not used. */
    @Override
    public void rejoinRoom(String roomId) {
        this.streamModule.rejoinRoom();
    }

    /** Stops playing the given stream and clears the extra-play-info reference; always returns false. */
    @Override
    public boolean stopPlaying(String streamId) {
        this.liveRoom.stopPlayingStream(streamId);
        this.extraPlayInfo = null;
        return false;
    }

    /** Enables or disables the camera on the live room. */
    @Override
    public void enableCamera(boolean enable) {
        this.liveRoom.enableCamera(enable);
    }

    /** Stops publishing and logs out of the live room. */
    @Override
    public void stopPublishingAndLogout() {
        // Publishing is stopped before the room is left.
        stopLivePublishing();
        logoutRoom();
    }

    /** Disconnects the {@link StreamPlayer}, if one was created; it is kept for reuse. */
    @Override
    public void disconnectVoice() {
        if (this.renderer != null) {
            this.renderer.disconnect();
        }
    }

    /** Releases the {@link PublishTargetManager}. */
    @Override
    public void releasePublishTarget() {
        this.extraModule.release();
    }

    /** Returns the recorded bytes from the game-PK sub-module. */
    @Override
    public byte[] getRecordedBytes() {
        return this.pushModule.getRecordedBytes();
    }

    /** Stops the link via {@link LinkMixer#stopLink}. */
    @Override
    public void stopLink() {
        this.previewModule.stopLink();
    }

    // -------------------------------------------------------------------------
    // Player engine
    // -------------------------------------------------------------------------

    /** Returns the {@link LiveRoomPlayerEngine} singleton. */
    @Override
    public app.player.StreamPlayer getPlayerEngine() {
        return LiveRoomPlayerEngine.getInstance();
    }

    // -------------------------------------------------------------------------
    // Capture factory
    // -------------------------------------------------------------------------

    /** Creates a new {@link ExternalCaptureFactory} for the given {@link StreamChannel}. */
    @Override
    public PushEventListener createCaptureFactory(StreamChannel channel) {
        return new ExternalCaptureFactory(channel);
    }

    /** Returns the JSON volume history from the game-PK sub-module. */
    @Override
    public String getVolumeHistoryJson(int type) {
        return this.pushModule.getVolumeHistoryJson(type);
    }

    // -------------------------------------------------------------------------
    // SDK bootstrap
    // -------------------------------------------------------------------------

    /**
     * Stores the SDK credentials and triggers {@link #initSdk()}.
     *
     * @param appId      Zego App ID
     * @param appSignKey Zego App Signature byte array
     * @param appCert    unused
     * @param domainName isolated domain name; empty = not set
     */
    @Override
    public void init(long appId, byte[] appSignKey, String appCert, String domainName) {
        // The credentials are stored before initSdk reads them; appCert is not kept.
        this.appId = appId;
        this.appSignKey = appSignKey;
        this.domainName = domainName;
        initSdk();
    }

    /**
     * Enables or disables Acoustic Echo Cancellation (AEC).
     */
    public void enableAec(boolean enable) {
        this.liveRoom.enableAEC(enable);
    }

    /**
     * Sets the local user's ID and name on the Zego SDK; both use the same value.
     */
    @Override
    public void setUserInfo() {
        String streamName = IdUtil.getStreamName();
        ZegoLiveRoom.setUser(streamName, streamName);
        LogUtil.logMessage("initUserInfo，userID=" + streamName);
    }

    /**
     * Enables or disables AEC when a headset is detected.
     */
    public void enableAecWhenHeadset(boolean enable) {
        this.liveRoom.enableAECWhenHeadsetDetected(enable);
    }

    /** Mutes or unmutes the local microphone on the live room. */
    @Override
    public void setMicMuted(boolean mute) {
        // The flag is inverted, so mute = true disables the mic.
        this.liveRoom.enableMic(!mute);
    }

    /** Returns the underlying {@link ZegoLiveRoom} instance (for direct SDK access). */
    public ZegoLiveRoom getLiveRoom() {
        return this.liveRoom;
    }

    /** Resets the video render type to {@link VideoRenderType#VIDEO_RENDER_TYPE_NONE}. */
    @Override
    public void resetVideoRenderType() {
        ZegoExternalVideoRender.setVideoRenderType(VideoRenderType.VIDEO_RENDER_TYPE_NONE);
    }

    /** Forwards a publish-state notification to the game-PK sub-module. */
    @Override
    public void onPublishStateUpdate(int state, String extra) {
        this.pushModule.onPublishStateUpdate(state, extra);
    }

    /** Logs out of the current Zego room. */
    @Override
    public void logoutRoom() {
        // Unlike most methods, this one is safe to call before init.
        if (this.liveRoom != null) {
            this.liveRoom.logoutRoom();
        }
    }

    /** Enables or disables the built-in speaker. */
    @Override
    public void setSpeakerOn(boolean speakerOn) {
        this.liveRoom.setBuiltInSpeakerOn(speakerOn);
    }

    /**
     * Sets the latency mode.
     */
    public void setLatencyMode(int latencyMode) {
        this.liveRoom.setLatencyMode(latencyMode);
    }

    /**
     * Pauses Zego module 12 on a background thread.
     */
    @Override
    public void setVideoResolution(int level, int channel) {
        setAvConfig(new VideoEncodeConfig(level), channel == 1 ? RenderChannel.AUX : RenderChannel.MAIN);
    }

    /** Resizes the PK mix via {@link PkMixer#setMixResolution}. */
    @Override
    public void setMixResolution(int width, int height) {
        this.playerModule.setMixResolution(width, height);
    }

    @Override
    public void switchAudioStream(String streamId) {
        if (streamId == null || streamId.equals(audioStreamId)) {
            return;
        }
        if (audioStreamId != null) {
            liveRoom.stopPlayingStream(audioStreamId);
        }
        audioStreamId = streamId;
        liveRoom.startPlayingStream(streamId, null);
    }

    @Override
    public void pauseRoom() {
        // A new thread is used per call, so a pause and a resume issued close together can run in
        // either order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (LiveStreamManager.this.liveRoom != null) {
                    LiveStreamManager.this.liveRoom.pauseModule(12);
                }
            }
        }).start();
    }

    /** Sets the receive-buffer level limits for a playing stream. */
    public void setRecvBufferLimit(String streamId, int videoMs, int audioMs) {
        // The SDK takes streamId last, unlike this method's parameter order.
        this.liveRoom.setRecvBufferLevelLimit(videoMs, audioMs, streamId);
    }

    /** Delegates login state to {@link LiveRoomPlayerEngine#setLoggedIn}. */
    @Override
    public void setLoggedIn(boolean isLogin) {
        LiveRoomPlayerEngine.getInstance().setLoggedIn(isLogin);
    }

    /** Registers or clears the {@link IZegoRoomCallback}. */
    public void setRoomCallback(IZegoRoomCallback callback) {
        this.liveRoom.setZegoRoomCallback(callback);
    }

    /**
     * Resumes the Zego module paused by {@link #pauseRoom()}.
     * Runs on a background thread.
     */
    @Override
    public void resumeRoom() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (LiveStreamManager.this.liveRoom != null) {
                    LiveStreamManager.this.liveRoom.resumeModule(12);
                }
            }
        }).start();
    }

    /**
     * Applies the given video encode configuration on the specified render channel.
     * Converts from the internal {@link VideoEncodeConfig} to the Zego
     * {@link ZegoAvConfig} model and calls {@link ZegoLiveRoom#setAVConfig}.
     */
    @Override
    public void setAvConfig(VideoEncodeConfig config, RenderChannel channel) {
        // The level sets the base config; bitrate, fps and both resolutions then overwrite its
        // values.
        ZegoAvConfig zegoConfig = new ZegoAvConfig(config.getLevel());
        zegoConfig.setVideoBitrate(config.getBitrate());
        zegoConfig.setVideoFPS(config.getFps());
        // The capture size comes from the preview dimensions, and the encode size from width and
        // height.
        zegoConfig.setVideoCaptureResolution(config.getPreviewWidth(), config.getPreviewHeight());
        zegoConfig.setVideoEncodeResolution(config.getWidth(), config.getHeight());
        this.liveRoom.setAVConfig(zegoConfig, channel.getIndex());
    }

    /** Stops publishing on the live room. */
    public void stopLivePublishing() {
        this.liveRoom.stopPublishing();
    }

    /**
     * Stores the Application context reference used by {@link #initSdk()}.
     */
    @Override
    public void setApplication(Application application) {
        this.application = application;
    }

    /**
     * Switches to a Zego room via {@link ZegoLiveRoom#switchRoom}, using {@code currentRoomId}
     * as both room ID and room name, and reports the error code to {@code callback}.
     */
    public void switchRoom(String currentRoomId, String targetRoomId, int exitType, final PlayProgressListener callback) {
        this.liveRoom.switchRoom(currentRoomId, currentRoomId, exitType, new IZegoLoginCompletionCallback() {
            @Override
            public void onLoginCompletion(int errorCode, ZegoStreamInfo[] streamList) {
                callback.onProgress(errorCode);
            }
        });
    }

    /** Sets the audio bitrate. */
    @Override
    public void setAudioBitrate(int bitrate) {
        this.liveRoom.setAudioBitrate(bitrate);
    }

    /** Sets the number of audio channels. */
    @Override
    public void setAudioChannelCount(int count) {
        this.liveRoom.setAudioChannelCount(count);
    }

    /** Sets the capture volume. */
    @Override
    public void setCaptureVolume(int volume) {
        this.liveRoom.setCaptureVolume(volume);
    }

    /** Delegates stream volume to {@link PkMixer}. */
    @Override
    public void setStreamVolume(int streamIndex, int volume) {
        this.playerModule.setStreamVolume(streamIndex, volume);
    }

    /** Sets the playback volume for a specific stream ID. */
    @Override
    public boolean setPlayVolume(int volume, String streamId) {
        return this.liveRoom.setPlayVolume(volume, streamId);
    }

    /**
     * Stores the player callback and, if the live room exists, registers player, room and
     * live-event callbacks built from it.
     * Passing {@code null} clears these callbacks.
     */
    @Override
    public void setPlayerCallback(PlayerEventListener callback) {
        // The callback is stored even without a room, but initSdk does not register it, so call
        // this again after init.
        this.playerCallback = callback;
        if (this.liveRoom != null) {
            if (this.playerCallback != null) {
                this.liveRoom.setZegoLivePlayerCallback(new PlayerCallback(this.playerCallback));
                // startPublish clears this room callback when it logs in.
                setRoomCallback(new RoomEventCallback(this.playerCallback));
                this.liveRoom.setZegoLiveEventCallback(new LiveEventListener(this.playerCallback));
                return;
            }
            this.liveRoom.setZegoLivePlayerCallback(null);
            setRoomCallback(null);
            this.liveRoom.setZegoLiveEventCallback(null);
        }
    }

    /**
     * Attaches the local preview to the given {@link View}, sets preview view mode 1
     * and logs whether it succeeded.
     */
    @Override
    public void setPreviewView(View previewView) {
        boolean isSuccess = this.liveRoom.setPreviewView(previewView);
        // Mode 1 is set whether or not attaching the view succeeded.
        this.liveRoom.setPreviewViewMode(1);
        LogUtil.logMessage("setPreviewView,isSuccess=" + isSuccess);
    }
}
