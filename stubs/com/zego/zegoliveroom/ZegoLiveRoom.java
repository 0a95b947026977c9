// Stand-in for the Zego live-streaming SDK (vendor SDK, can't be had here): an in-process live service. Rooms and their
// streams live in this process; login, publish, mix targets and init answer success asynchronously on the main
// looper, and every other client in a room hears of streams added (2001) and removed (2002). A stream published goes
// to its targets (the publish config's CDN/custom target and addPublishTarget); a stream is played (play state 0) only
// while it is published, by its id or to an address it is played from, and the media player plays an address only while
// a stream goes to it (isPublishedTo); otherwise they report their error. No audio or video flows.
package com.zego.zegoliveroom;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.zego.zegoavkit2.ZegoStreamExtraPlayInfo;
import com.zego.zegoliveroom.callback.IZegoAudioRecordCallback2;
import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoLiveEventCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback2;
import com.zego.zegoliveroom.callback.IZegoLogHookCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.callback.IZegoUpdatePublishTargetCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoAudioRecordConfig;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class ZegoLiveRoom {
    public static final int STREAM_ADDED = 2001, STREAM_DELETED = 2002;

    public interface SDKContextEx {
        String getSoFullPath();

        String getLogPath();

        Application getAppContext();

        long getLogFileSize();

        String getSubLogFolder();

        IZegoLogHookCallback getLogHookCallback();
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** The service's state: room id -> published streams, and the clients in each room. */
    private static final Map<String, List<ZegoStreamInfo>> ROOM_STREAMS = new HashMap<>();
    private static final List<ZegoLiveRoom> CLIENTS = new CopyOnWriteArrayList<>();
    private static SDKContextEx sdkContext;
    private static String userId = "", userName = "";
    private static final Map<String, String> CONFIG = new HashMap<>();

    private boolean initialized;
    private String roomId;
    /** Published stream id by publish channel (0 main, 1 aux). */
    private final Map<Integer, String> publishing = new HashMap<>();
    private final Set<String> playing = new HashSet<>();
    private final Map<String, Set<String>> publishTargets = new HashMap<>();
    /** The publish config by channel (setPublishConfig): its target keys name where the channel's stream goes. */
    private final Map<Integer, Map<String, Object>> publishConfigs = new HashMap<>();
    private IZegoRoomCallback roomCallback;
    private IZegoLivePlayerCallback playerCallback;
    private IZegoLivePublisherCallback publisherCallback;
    private IZegoLivePublisherCallback2 publisherCallback2;
    private IZegoLiveEventCallback liveEventCallback;
    private IZegoAudioRecordCallback2 audioRecordCallback;
    private final Map<Integer, ZegoAvConfig> avConfigs = new HashMap<>();
    private boolean cameraOn = true, micOn = true, speakerOn = true;
    private int captureVolume = 100, playVolume = 100;

    // ---- process-wide settings ----

    public static boolean setSDKContext(SDKContextEx context) {
        sdkContext = context;
        return true;
    }

    public static boolean setUser(String id, String name) {
        userId = id == null ? "" : id;
        userName = name == null ? "" : name;
        return true;
    }

    /**
     * The key=value pair is stored, but nothing in this stub reads it, so no setting changes any
     * behavior, unlike the SDK, which applies the setting.
     */
    public static void setConfig(String config) {
        int eq = config.indexOf('=');
        if (eq > 0) CONFIG.put(config.substring(0, eq), config.substring(eq + 1));
    }

    /**
     * Ignored in this stub; the SDK uses it to pick its test environment instead of the production
     * one.
     */
    public static void setTestEnv(boolean testEnv) {
    }

    public static void setBusinessType(int type) {
    }

    public static void setAudioDeviceMode(int mode) {
    }

    public static boolean requireHardwareEncoder(boolean require) {
        return true;
    }

    public static boolean requireHardwareDecoder(boolean require) {
        return true;
    }

    // ---- init and rooms ----

    public boolean initSDK(long appId, byte[] appSign, IZegoInitSDKCompletionCallback callback) {
        // The app id and sign are never checked: init always succeeds and reports 0 in this stub,
        // where the SDK verifies them and can report an error code.
        initialized = true;
        if (!CLIENTS.contains(this)) CLIENTS.add(this);
        if (callback != null) MAIN.post(() -> callback.onInitSDK(0));
        return true;
    }

    public boolean unInitSDK() {
        logoutRoom();
        CLIENTS.remove(this);
        initialized = false;
        return true;
    }

    public boolean loginRoom(String roomId, String roomName, int role, IZegoLoginCompletionCallback callback) {
        if (!initialized || roomId == null) return false;
        if (this.roomId != null && !this.roomId.equals(roomId)) logoutRoom();
        this.roomId = roomId;
        ZegoStreamInfo[] streams;
        synchronized (ROOM_STREAMS) {
            List<ZegoStreamInfo> list = ROOM_STREAMS.get(roomId);
            streams = list == null ? new ZegoStreamInfo[0] : list.toArray(new ZegoStreamInfo[0]);
        }
        if (callback != null) MAIN.post(() -> callback.onLoginCompletion(0, streams));
        return true;
    }

    public boolean loginRoom(String roomId, int role, IZegoLoginCompletionCallback callback) {
        return loginRoom(roomId, roomId, role, callback);
    }

    public boolean switchRoom(String roomId, String roomName, int role, IZegoLoginCompletionCallback callback) {
        logoutRoom();
        return loginRoom(roomId, roomName, role, callback);
    }

    public boolean logoutRoom() {
        stopPublishing();
        playing.clear();
        roomId = null;
        return true;
    }

    private static void notifyRoom(String roomId, ZegoLiveRoom except, int type, ZegoStreamInfo stream) {
        for (ZegoLiveRoom client : CLIENTS) {
            if (client == except || client.roomCallback == null || !roomId.equals(client.roomId)) continue;
            IZegoRoomCallback callback = client.roomCallback;
            MAIN.post(() -> callback.onStreamUpdated(type, new ZegoStreamInfo[]{stream}, roomId));
        }
    }

    // ---- publishing ----

    public boolean startPublishing(String streamId, String title, int flag, String extraInfo) {
        return startPublishing2(streamId, title, flag, extraInfo, 0);
    }

    public boolean startPublishing2(String streamId, String title, int flag, String extraInfo, int channel) {
        if (roomId == null || streamId == null) return false;
        if (publishing.containsKey(channel)) stopPublishing(channel);
        publishing.put(channel, streamId);
        Map<String, Object> config = publishConfigs.get(channel);
        if (config != null) {
            for (String key : new String[]{"publish_cdn_target", "publish_custom_target"}) {
                Object target = config.get(key);
                if (target != null && !String.valueOf(target).isEmpty()) addPublishTarget(String.valueOf(target), streamId, null);
            }
        }
        ZegoStreamInfo stream = new ZegoStreamInfo();
        stream.streamID = streamId;
        stream.userID = userId;
        stream.userName = userName;
        stream.extraInfo = extraInfo == null ? "" : extraInfo;
        synchronized (ROOM_STREAMS) {
            List<ZegoStreamInfo> list = ROOM_STREAMS.get(roomId);
            if (list == null) ROOM_STREAMS.put(roomId, list = new ArrayList<>());
            list.add(stream);
        }
        IZegoLivePublisherCallback callback = publisherCallback;
        if (callback != null) MAIN.post(() -> callback.onPublishStateUpdate(0, streamId, new HashMap<>()));
        IZegoLivePublisherCallback2 callback2 = publisherCallback2;
        if (callback2 != null) MAIN.post(() -> callback2.onSendLocalVideoFirstFrame(channel));
        notifyRoom(roomId, this, STREAM_ADDED, stream);
        return true;
    }

    /** Stops every channel's publishing. */
    public boolean stopPublishing() {
        for (Integer channel : new ArrayList<>(publishing.keySet())) stopPublishing(channel);
        return true;
    }

    public boolean stopPublishing(int channel) {
        String streamId = publishing.get(channel);
        if (streamId == null || roomId == null) return true;
        publishing.remove(channel);
        publishTargets.remove(streamId);
        ZegoStreamInfo removed = null;
        synchronized (ROOM_STREAMS) {
            List<ZegoStreamInfo> list = ROOM_STREAMS.get(roomId);
            if (list != null) {
                for (ZegoStreamInfo info : list) if (info.streamID.equals(streamId)) removed = info;
                list.remove(removed);
            }
        }
        if (removed != null) notifyRoom(roomId, this, STREAM_DELETED, removed);
        return true;
    }

    public boolean addPublishTarget(String targetUrl, String streamId, IZegoUpdatePublishTargetCallback callback) {
        Set<String> targets = publishTargets.get(streamId);
        if (targets == null) publishTargets.put(streamId, targets = new HashSet<>());
        targets.add(targetUrl);
        if (callback != null) MAIN.post(() -> callback.onUpdatePublishTargetState(0, streamId));
        return true;
    }

    public boolean deletePublishTarget(String targetUrl, String streamId, IZegoUpdatePublishTargetCallback callback) {
        Set<String> targets = publishTargets.get(streamId);
        boolean had = targets != null && targets.remove(targetUrl);
        if (callback != null) MAIN.post(() -> callback.onUpdatePublishTargetState(had ? 0 : -1, streamId));
        return true;
    }

    public boolean setPublishConfig(Map<String, Object> config) {
        return setPublishConfig(config, 0);
    }

    public boolean setPublishConfig(Map<String, Object> config, int channel) {
        publishConfigs.put(channel, config == null ? null : new HashMap<>(config));
        return true;
    }

    /** Whether a client of the service publishes a stream to url now (a target of one of its streams, or a mix's output). */
    public static boolean isPublishedTo(String url) {
        if (url == null) return false;
        if (com.zego.zegoavkit2.mixstream.ZegoStreamMixer.isMixedTo(url)) return true;
        for (ZegoLiveRoom client : CLIENTS) {
            for (String streamId : client.publishing.values()) {
                Set<String> targets = client.publishTargets.get(streamId);
                if (targets != null && targets.contains(url)) return true;
            }
        }
        return false;
    }

    public boolean setAVConfig(ZegoAvConfig config) {
        return setAVConfig(config, 0);
    }

    public boolean setAVConfig(ZegoAvConfig config, int channel) {
        avConfigs.put(channel, config);
        return true;
    }

    /**
     * Returns true without showing anything; the SDK starts the local camera preview in the view
     * given to setPreviewView.
     */
    public boolean startPreview() {
        return true;
    }

    public boolean setPreviewView(View view) {
        return true;
    }

    public boolean setPreviewViewMode(int mode) {
        return true;
    }

    public boolean setVideoMirrorMode(int mode, int channel) {
        return true;
    }

    public boolean setVideoCodecId(int codecId, int channel) {
        return true;
    }

    public void setVideoKeyFrameInterval(int interval) {
    }

    public boolean setAudioChannelCount(int count) {
        return true;
    }

    public boolean setAudioBitrate(int bitrate) {
        return true;
    }

    public void setLatencyMode(int mode) {
    }

    /**
     * The camera and mic flags, like the capture volume below, are only stored and read by nothing
     * in this stub, while the SDK turns that capture on or off.
     */
    public boolean enableCamera(boolean enable) {
        cameraOn = enable;
        return true;
    }

    public boolean enableMic(boolean enable) {
        micOn = enable;
        return true;
    }

    public void setCaptureVolume(int volume) {
        captureVolume = volume;
    }

    public boolean enableNoiseSuppress(boolean enable) {
        return true;
    }

    public boolean enableAGC(boolean enable) {
        return true;
    }

    public boolean enableAEC(boolean enable) {
        return true;
    }

    public void enableAECWhenHeadsetDetected(boolean enable) {
    }

    /**
     * Returns true, but the audio record callback is never called in this stub; the SDK hands
     * recorded audio to it once this is enabled.
     */
    public boolean enableSelectedAudioRecord(ZegoAudioRecordConfig config) {
        return true;
    }

    // ---- playing ----

    /** The play state a stream reports when no client publishes it (nor to the addresses it is played from). */
    public static final int PLAY_ERROR_NO_STREAM = 1;

    public boolean startPlayingStream(String streamId, View view) {
        return startPlayingStream(streamId, view, null);
    }

    /**
     * Plays the stream while a client publishes it, by its id or to one of the info's addresses (rtmpUrls: the
     * publish targets); otherwise its play state reports PLAY_ERROR_NO_STREAM.
     */
    public boolean startPlayingStream(String streamId, View view, ZegoStreamExtraPlayInfo info) {
        if (streamId == null) return false;
        boolean published = isPublished(streamId);
        if (info != null && info.rtmpUrls != null) {
            for (String url : info.rtmpUrls) published |= isPublishedTo(url);
        }
        int state = published ? 0 : PLAY_ERROR_NO_STREAM;
        if (published) playing.add(streamId);
        IZegoLivePlayerCallback callback = playerCallback;
        if (callback != null) MAIN.post(() -> callback.onPlayStateUpdate(state, streamId));
        return true;
    }

    public static boolean isPublished(String streamId) {
        for (ZegoLiveRoom client : CLIENTS) {
            if (client.publishing.containsValue(streamId)) return true;
        }
        return false;
    }

    public boolean stopPlayingStream(String streamId) {
        playing.remove(streamId);
        return true;
    }

    public boolean setViewMode(int mode, String streamId) {
        return true;
    }

    public boolean setPlayVolume(int volume) {
        playVolume = volume;
        return true;
    }

    public boolean setPlayVolume(int volume, String streamId) {
        return true;
    }

    public void setRecvBufferLevelLimit(int minMs, int maxMs, String streamId) {
    }

    /**
     * Only stored in this stub; the SDK switches its audio output between the built-in speaker and
     * the earpiece.
     */
    public void setBuiltInSpeakerOn(boolean on) {
        speakerOn = on;
    }

    /**
     * Ignored in this stub, as is resumeModule; the SDK pauses the given module until resumeModule
     * is called.
     */
    public void pauseModule(int module) {
    }

    public void resumeModule(int module) {
    }

    // ---- callbacks ----

    public boolean setZegoRoomCallback(IZegoRoomCallback callback) {
        roomCallback = callback;
        return true;
    }

    public boolean setZegoLivePlayerCallback(IZegoLivePlayerCallback callback) {
        playerCallback = callback;
        return true;
    }

    public boolean setZegoLivePublisherCallback(IZegoLivePublisherCallback callback) {
        publisherCallback = callback;
        return true;
    }

    public boolean setZegoLivePublisherCallback2(IZegoLivePublisherCallback2 callback) {
        publisherCallback2 = callback;
        return true;
    }

    /**
     * Stored but never called in this stub; the SDK reports its live events to this callback.
     */
    public void setZegoLiveEventCallback(IZegoLiveEventCallback callback) {
        liveEventCallback = callback;
    }

    public void setZegoAudioRecordCallback(IZegoAudioRecordCallback2 callback) {
        audioRecordCallback = callback;
    }
}
