/*
 * Manages a voice live room. joinRoom logs in and starts sound-level monitoring. On a successful
 * login it records the room's remote stream IDs and plays them; when auto-mix is on, it also sends
 * a mix of them (plus the local stream while publishing) to the push URL. Stream-add and
 * stream-delete room events keep the shared streamIds list current and rebuild the mix each time.
 * initMixConfig must run before joinRoom, because applyAvConfig reads audioConfig and the mix and
 * leave steps use mixConfig and streamMixer. rejoinRoom leaves and logs in again with the saved
 * room ID and listeners.
 */
package app.cyrivan;

import com.zego.zegoavkit2.mixstream.IZegoMixStreamExCallback;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamConfig;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamInfo;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamOutput;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamResultEx;
import com.zego.zegoavkit2.mixstream.ZegoStreamMixer;
import com.zego.zegoavkit2.soundlevel.IZegoSoundLevelCallback;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelInfo;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelMonitor;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoAudioRecordConfig;
import com.zego.zegoliveroom.entity.ZegoRoomInfo;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import app.live.AppCallback;
import app.push.config.SdkConfig;
import app.stream.listener.StreamOptionListener;
import app.stream.listener.UserListListener;
import live.stream.config.SpeakerInfo;
import live.stream.config.SpeakingState;
import live.stream.config.StreamConfig;
import live.util.IdUtil;
import live.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 语音直播房间管理类
 */
public class CylaRaManager {

    private static int soundLevelCycle = 500;  // 音浪频率
    /**
     * Static, so every instance shares it, and each constructor call overwrites it with
     * SdkConfig.speed. A level above it counts as speaking and a level below it as silence; a
     * level exactly equal to it changes nothing.
     */
    private static float speakingThreshold = 1.0F;
    private StreamConfig audioConfig;

    private ZegoStreamMixer streamMixer = null;
    private ZegoMixStreamConfig mixConfig = null;
    private ZegoLiveRoom liveRoom;
    /**
     * Remote stream IDs without duplicates, in arrival order. CopyOnWriteArrayList iterators walk
     * a snapshot, so removing an entry inside a for-each loop over it does not throw
     * ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<String> streamIds = new CopyOnWriteArrayList<>();

    private String roomId;
    private boolean loggedIn;
    private boolean publishing;
    /**
     * Edge flags for the sound-level callbacks: remoteSpeaking is one flag for all remote streams
     * together, and localSpeaking is for the capture side. Both are reset when the monitor starts,
     * so the first loud update after a start is reported.
     */
    private boolean remoteSpeaking = false;
    private boolean localSpeaking = false;
    private UserListListener joinCallback;
    private StreamOptionListener soundLevelListener;

    public CylaRaManager(ZegoLiveRoom avRoom, AppCallback callback) {
        liveRoom = avRoom;
        speakingThreshold = SdkConfig.speed;
    }

    /**
     * 停止音浪监听
     */
    private void stopSoundLevelMonitor() {
        LogUtil.logInfo("unregisterZegoSoundLevelMonitorCallback: ");
        ZegoSoundLevelMonitor.getInstance().setCallback(null);
        ZegoSoundLevelMonitor.getInstance().stop();

        remoteSpeaking = false;
        localSpeaking = false;
    }

    /**
     * Adds each stream ID only once. IDs already in the list or repeated in the input are skipped,
     * so first-arrival order is kept. A null array adds nothing.
     */
    private void addStreamInfos(ZegoStreamInfo[] streamInfos) {
        if (streamInfos == null) return;
        for (ZegoStreamInfo info : streamInfos) {
            LogUtil.logMessage("SJLiveRoomCylaRaManager,addStreamInfos,streamID=" + info.streamID);
            boolean contained = false;
            for (String id : streamIds) {
                if (id.equals(info.streamID)) {
                    contained = true;
                    break;
                }
            }
            if (!contained) {
                streamIds.add(info.streamID);
            }
        }
    }

    /**
     * Removes the first matching entry for each given stream ID; the break is enough because
     * addStreamInfos never stores a duplicate. streamInfos must not be null here, unlike in
     * addStreamInfos.
     */
    private void removeStreamInfos(ZegoStreamInfo[] streamInfos) {
        for (ZegoStreamInfo info : streamInfos) {
            LogUtil.logMessage("SJLiveRoomCylaRaManager,deleteStreamInfo,streamID=" + info.streamID);
            for (String id : streamIds) { // 找到指定要删除的
                if (info.streamID.equals(id)) {
                    streamIds.remove(id);
                    break;
                }
            }
        }
    }

    /**
     * Records selected audio at 44100 Hz mono. It does nothing without a liveRoom and is called
     * only after a successful login.
     */
    private void enableAudioRecord() {
        if (liveRoom != null) {
            ZegoAudioRecordConfig config = new ZegoAudioRecordConfig();
            config.mask = 4;
            config.sampleRate = 44100;
            config.channels = 1;
            liveRoom.enableSelectedAudioRecord(config);
        }
    }

    private void startMixStream() {
        // 播放流
        for (String id : streamIds) {
            // Every known remote stream is played on each call, even when auto-mix is off, so a
            // newly added stream starts playing here.
            liveRoom.startPlayingStream(id, null);
        }

        if (!SdkConfig.runtime.isAutoMix()) {
            return;
        }

        int count = streamIds.size();
        // While publishing, slot 0 holds the local stream (SdkConfig.token, set by
        // startPublishing) and the remote streams shift by one. For example, publishing with 2
        // remote IDs gives [own, r0, r1]; not publishing gives [r0, r1].
        ZegoMixStreamInfo[] globalStreamList = new ZegoMixStreamInfo[publishing ? count + 1 : count];
        if (publishing) { // 如果有推流需要加上自己的流
            ZegoMixStreamInfo info = new ZegoMixStreamInfo();
            info.streamID = SdkConfig.token;
            globalStreamList[0] = info;
        } else { // 如果无推流，且没有远端流，就不触发混流
            if (count == 0)
                return;
        }

        for (int i = 0; i < count; i++) {
            ZegoMixStreamInfo info = new ZegoMixStreamInfo();
            info.streamID = streamIds.get(i);
            globalStreamList[publishing ? i + 1 : i] = info;
        }

        // The mixConfig built in initMixConfig is reused, so only the input and output lists
        // change per call and all other settings persist.
        mixConfig.inputStreamList = globalStreamList;
        // 混流至cdn
        ZegoMixStreamOutput output = new ZegoMixStreamOutput();
        output.isUrl = true;
        output.target = SdkConfig.runtime.getPushUrl();

        ZegoMixStreamOutput[] outputList = new ZegoMixStreamOutput[1];
        outputList[0] = output;
        mixConfig.outputList = outputList;

        // The callback is replaced on every call. On error code 0 it plays all current remote
        // streams again, reading streamIds when the callback runs, not the list the mix was built
        // from.
        streamMixer.setMixStreamExCallback(new IZegoMixStreamExCallback() {
            @Override
            public void onMixStreamExConfigUpdate(int errorcode, String mixStreamId, ZegoMixStreamResultEx zegoMixStreamResultEx) {
                LogUtil.logMessage("SJLiveRoomCylaRaManager onMixStreamExConfigUpdate result=" + errorcode);
                if (errorcode == 0) {
                    for (String id :  streamIds) {
                        liveRoom.startPlayingStream(id, null);
                    }
                }
            }
        });

        // The push URL serves as both the output target and the mix task ID, so every call names
        // the same mix task.
        streamMixer.mixStreamEx(mixConfig, SdkConfig.runtime.getPushUrl());
    }

    /**
     * 开启音浪监听
     */
    private void startSoundLevelMonitor() {
        LogUtil.logInfo("registerZegoSoundLevelMonitorCallback");
        remoteSpeaking = false;
        localSpeaking = false;

        ZegoSoundLevelMonitor.getInstance().start();
        ZegoSoundLevelMonitor.getInstance().setCycle(soundLevelCycle);
        ZegoSoundLevelMonitor.getInstance().setCallback(new IZegoSoundLevelCallback() {
            @Override
            public void onSoundLevelUpdate(ZegoSoundLevelInfo[] infos) {
                if (soundLevelListener == null) {
                    return;
                }
                for (ZegoSoundLevelInfo info: infos) {
                    SpeakerInfo speakerInfo = new SpeakerInfo();
                    speakerInfo.volume = info.soundLevel;
                    speakerInfo.nickname = info.streamID;

                    // Example with threshold 1.0: while not speaking, level 3.2 reports SPEAKING
                    // and sets the flag, a following 3.0 reports nothing, and 0.5 reports SILENCE.
                    // Because one flag spans all remote streams, once any stream sets it, other
                    // loud streams report nothing until some stream drops below the threshold.
                    if (info.soundLevel > speakingThreshold && !remoteSpeaking) {
                        speakerInfo.state = SpeakingState.SPEAKING;
                        soundLevelListener.onOptionApplied(speakerInfo, false);
                        remoteSpeaking =true;
                    } else if (info.soundLevel < speakingThreshold && remoteSpeaking) {
                        speakerInfo.state = SpeakingState.SILENCE;
                        soundLevelListener.onOptionApplied(speakerInfo, false);
                        remoteSpeaking =false;
                    }
                }
            }

            @Override
            public void onCaptureSoundLevelUpdate(ZegoSoundLevelInfo info) {
                if (soundLevelListener == null) {
                    return;
                }
                SpeakerInfo speakerInfo = new SpeakerInfo();
                speakerInfo.volume = info.soundLevel;
                speakerInfo.nickname = info.streamID;

                // The same hysteresis is applied to the local capture level, reported with true as
                // the second argument to mark the local side.
                if (info.soundLevel > speakingThreshold && !localSpeaking) {
                    speakerInfo.state = SpeakingState.SPEAKING;
                    soundLevelListener.onOptionApplied(speakerInfo, true);
                    localSpeaking = true;
                } else if (info.soundLevel < speakingThreshold && localSpeaking) {
                    speakerInfo.state = SpeakingState.SILENCE;
                    soundLevelListener.onOptionApplied(speakerInfo, true);
                    localSpeaking = false;
                }

            }
        });
    }

    /**
     * Order matters: stop playing the remote streams, send an empty input list to the same mix
     * task, then forget the IDs, stop publishing and log out. Clearing streamIds before the stop
     * loop would leave remote streams playing.
     */
    private void leaveRoom() {
        /**关闭玩所有的远端流*/
        if (streamIds.size() > 0) {
            for (String id : streamIds) {
                liveRoom.stopPlayingStream(id);
            }
        }
        // 清空混流
        mixConfig.inputStreamList = new ZegoMixStreamInfo[0];
        // The empty input list is sent whatever the auto-mix setting, and it needs initMixConfig
        // to have run.
        streamMixer.mixStreamEx(mixConfig, SdkConfig.runtime.getPushUrl());

        streamIds.clear();
        stopPublishing();
        // 退出房间
        loggedIn = false;
        liveRoom.logoutRoom();
    }

    /**
     * 重新进入房间
     */
    public void rejoinRoom() {
        // Uses the roomId and listeners saved by the previous joinRoom. The sound-level monitor is
        // not stopped here; joinRoom restarts it and resets the speaking flags.
        leaveRoom();
        joinRoom(roomId, joinCallback, soundLevelListener);
    }

    /**
     * 配置avConfig
     */
    public void applyAvConfig() {
        // Reads audioConfig, which only initMixConfig sets.
        liveRoom.setAudioBitrate(audioConfig.getAudioBitrate());
        liveRoom.setAudioChannelCount(audioConfig.getMinChannelCount());
        liveRoom.setVideoKeyFrameInterval(audioConfig.getKeyFrameInterval());

        ZegoAvConfig config = new ZegoAvConfig(audioConfig.getChannelCount());
        // The same fixed 300000 as the mix output bitrate in initMixConfig.
        config.setVideoBitrate(300000);
        liveRoom.setAVConfig(config);
    }

    /**
     * 设置混流配置
     */
    public void initMixConfig(StreamConfig config) {
        // Sets up the state used by applyAvConfig, startMixStream and leaveRoom; calling it again
        // replaces the mixer and the mix config.
        audioConfig = config;
        streamMixer = new ZegoStreamMixer();
        mixConfig = new ZegoMixStreamConfig();
        mixConfig.channels = config.getMinChannelCount();
        mixConfig.outputBitrate = 300000;
        mixConfig.outputFps = config.getFrameRate();
        mixConfig.outputAudioBitrate = config.getAudioBitrate();
        mixConfig.outputRateControlMode = 0;
        // StreamConfig keeps the horizontal size in videoHeight, as in LinkMixer and PkMixer.
        mixConfig.outputWidth = config.getVideoHeight();
        mixConfig.outputHeight = config.getVideoWidth();
        mixConfig.outputBackgroundImage = "preset-id://<APP_ID>_live_sampleapp_audio_mai_bg.jpg";
        mixConfig.outputAudioConfig = 1;
        mixConfig.withSoundLevel = false; // 混流的音频流不计算音浪
    }

    /**
     * 登录语音房间
     */
    public void joinRoom(String id, UserListListener callback, StreamOptionListener optionListener) {
        // Saved so that rejoinRoom can repeat this call.
        roomId = id;
        joinCallback = callback;
        soundLevelListener = optionListener;

        startSoundLevelMonitor();

        applyAvConfig();
        Map<String,Object> extendedData = new HashMap<>();
        extendedData.put("publish_cdn_target", SdkConfig.runtime.getPushUrl());
        liveRoom.setPublishConfig(extendedData);

        liveRoom.setZegoRoomCallback(new CylaRaCallback());
        liveRoom.setCaptureVolume(100); // 设置采集音量
        liveRoom.loginRoom(id, id, 1, new IZegoLoginCompletionCallback() {
            @Override
            public void onLoginCompletion(int errorCode, ZegoStreamInfo[] zegoStreamInfos) {
                LogUtil.logMessage("SJLiveRoomCylaRaManager,onLoginCompletion,errorcode=" + errorCode + ",loginRoomId="+id);

                ArrayList<String> users = new ArrayList<>();
                // On success the steps run in this order because startMixStream reads the
                // streamIds filled just before it. users lists the stream IDs from login; on
                // failure it stays empty, but the callback still gets the error code.
                if (errorCode == 0) {
                    enableAudioRecord();
                    loggedIn = true;
                    addStreamInfos(zegoStreamInfos);
                    startMixStream();

                    if (zegoStreamInfos != null && zegoStreamInfos.length > 0 ) {
                        for (ZegoStreamInfo streamInfo : zegoStreamInfos) {
                            users.add(streamInfo.streamID);
                        }
                    }
                }

                if (callback != null) {
                    callback.onUserListUpdate(errorCode, users);
                }
            }
        });
    }

    /**
     * 开始推流
     */
    public void startPublishing() {
        // Publishing requires a successful login. The user ID becomes the stream ID and
        // SdkConfig.token, which startMixStream puts in slot 0. The mix is not rebuilt here, so
        // the local stream joins it at the next stream event.
        if (loggedIn) {
            String userId = IdUtil.getUserId();
            SdkConfig.token = userId;
            liveRoom.startPublishing(userId, userId, 0, "android");
            publishing = true;
        } else {
            LogUtil.logMessage("occupy error,not login room");
        }
    }

    public void release() {
        // Detaches the room callback first, so this manager stops getting stream events before the
        // teardown.
        liveRoom.setZegoRoomCallback(null);
        stopSoundLevelMonitor();
        leaveRoom();
    }

    private class CylaRaCallback implements IZegoRoomCallback {

        @Override
        public void onDisconnect(int errorCode, String roomId) {
        }

        @Override
        public void onKickOut(int reason, String roomId, String customReason) {

        }

        @Override
        public void onStreamExtraInfoUpdated(ZegoStreamInfo[] zegoStreamInfos, String roomId) {

        }

        @Override
        public void onRoomInfoUpdated(ZegoRoomInfo zegoRoomInfo, String roomId) {

        }

        @Override
        public void onTempBroken(int errorCode, String roomId) {

        }

        @Override
        public void onReconnect(int errorCode, String roomId) {

        }

        @Override
        public void onFatalError(int errorCode) {

        }

        @Override
        public void onRecvCustomCommand(String userId, String userName, String content, String roomId) {

        }

        @Override
        public void onTokenWillExpired(String roomId, int remainSeconds) {

        }

        @Override
        public void onNetworkQuality(String userId, int txQuality, int rxQuality) {

        }

        /***
         * 已有流删除或新增流都会推送
         * @param type 2001新增 2002删除
         * @param streamList 增加或删除的流
         * @param s  扩展信息
         */
        @Override
        public void onStreamUpdated(int type, ZegoStreamInfo[] streamList, String roomId) {
            LogUtil.logMessage("SJLiveRoomCylaRaManager,onStreamUpdated,type=" + type);
            // 2001 adds: the IDs enter the list, then the mix is rebuilt and the new streams are
            // played. 2002 removes: playback of the removed streams stops before they leave the
            // list, then the mix is rebuilt; if the list is empty and nothing is being published,
            // no mix is sent.
            if (type == 2001) {
                addStreamInfos(streamList);
                startMixStream();
            } else if (type == 2002) {
                if (streamList != null && streamList.length > 0) {
                    for (ZegoStreamInfo streamInfo : streamList) {// 停止之前已经拉取过的流
                        liveRoom.stopPlayingStream(streamInfo.streamID);
                    }
                }
                removeStreamInfos(streamList);
                startMixStream();
            }
        }
    }

    /** 停止推流 */
    public void stopPublishing() {
        // The flag is always cleared, so a second call does not stop publishing again.
        if (publishing) {
            liveRoom.stopPublishing();
        }
        publishing = false;
    }
}
