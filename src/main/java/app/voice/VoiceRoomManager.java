/*
 * Runs a voice-only room. joinRoom configures the user and audio, starts sound-level monitoring
 * and switches into the channel, then plays and records every stream the room reports. streamIds
 * tracks every playing stream id, and streamIdsByChannel groups ids under the channel that was
 * current when they were added, so stopChannelStreams can stop one channel's streams. RoomCallback
 * keeps both in step with stream updates, and leaveRoom stops monitoring and playback and clears
 * streamIds. Sound levels are turned into speaking and silence transitions for the
 * StreamOptionListener.
 */
package app.voice;

import android.os.Build;
import android.text.TextUtils;

import com.zego.zegoavkit2.soundlevel.IZegoSoundLevelCallback;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelInfo;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelMonitor;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoRoomInfo;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import app.player2.LiveRoomPlayerEngine;
import app.push.config.SdkConfig;
import app.stream.listener.StreamOptionListener;
import app.stream.listener.UserListListener;
import live.stream.config.SpeakerInfo;
import live.stream.config.SpeakingState;
import live.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

//语音房
public class VoiceRoomManager {
    private ZegoLiveRoom liveRoom;
    private StreamOptionListener soundListener;
    private String userId;
    /**
     * One flag covers all remote streams together; it is reset on both register and unregister.
     */
    private boolean streamSpeaking = false;  //流的声音检测
    private boolean captureSpeaking = false; //采集的声音检测
    private String channel;
    /**
     * Copy-on-write list, so removeStreams can remove entries while iterating it, and each loop
     * sees a snapshot.
     */
    private CopyOnWriteArrayList<String> streamIds=new CopyOnWriteArrayList<>();
    /**
     * Keyed by the channel value at the time of add or remove. Lists are only ever put, never
     * removed from the map.
     */
    private HashMap<String,ArrayList<String>> streamIdsByChannel=new HashMap<>();
    /**
     * Levels strictly above 1 start speaking and strictly below 1 end it; a level of exactly 1
     * changes nothing.
     */
    private static float speakingThreshold = 1; //说话状态检测灵敏度
    private static int soundLevelCycle = 500;  //声浪检测周期设置

    public VoiceRoomManager(ZegoLiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }


    //加入语音房间  参数1：房间id  参数2：userlist监听   参数3：流监听
    public void  joinRoom(String channel,final UserListListener userListListener,StreamOptionListener soundListener){
        // Runs first because it sets the userId that startPublishing later uses, and installs the
        // room callback before the switch.
        initRoomConfig();
        // The listener is stored before monitoring registers, since the capture-level callback
        // calls it without a null check.
        this.soundListener=soundListener;
        registerSoundLevelMonitor();
        this.channel=channel;
        if(liveRoom!=null) {
            // Any current publication is stopped before switching rooms.
            liveRoom.stopPublishing();
            LogUtil.logInfo("--既构sdk-channel->>"+this.channel);
            // The channel is used as both room id and name; a false return is only logged.
            if(!liveRoom.switchRoom(this.channel, this.channel, 2, new IZegoLoginCompletionCallback() {
                @Override
                public void onLoginCompletion(int errcode, ZegoStreamInfo[] zegoStreamInfo) {
                    ArrayList<String> userList=new ArrayList<>();
                    LogUtil.logInfo("---既构sdk--语音房登录---onLoginCompletion-->>errorcode="+errcode);
                    // On failure userList stays empty, but the listener is still called with the
                    // error code.
                    if(errcode == 0){
                        // Playback starts before the ids are recorded; addStreams then files them
                        // under the current channel.
                        playStreams(zegoStreamInfo);
                        addStreams(zegoStreamInfo);
                        setPlayVolume(100);
                        if(zegoStreamInfo!=null&&zegoStreamInfo.length>0){
                            for (ZegoStreamInfo streamInfo:zegoStreamInfo) {
                                userList.add(streamInfo.streamID);
                            }
                        }
                    }
                    userListListener.onUserListUpdate(errcode,userList);

                }
            })) {
                logMessage("语音房用户既构sdk loginRoom失败");
            }
        }
    }


    /**
     * 离开房间
     */
    public void leaveRoom() {
        unregisterSoundLevelMonitor();
        // Marks the shared player engine as not logged in; no room logout call happens here.
        LiveRoomPlayerEngine.getInstance().setLoggedIn(false);
        if(liveRoom != null) {
            // Removing the room callback first stops stream updates from re-adding streams while
            // playback is being stopped.
            liveRoom.setZegoRoomCallback(null);
            if (streamIds.size() > 0) {
                for (String streamId:streamIds) {
                    liveRoom.stopPlayingStream(streamId);
                }
            }
        }
        // streamIds is cleared even when liveRoom is null, while streamIdsByChannel keeps its
        // entries.
        streamIds.clear();

    }

    //开始推流
    public void startPublishing(String type) {
        ZegoAvConfig mZegoAvConfig = new ZegoAvConfig(1);
        mZegoAvConfig.setVideoBitrate(400000);
        mZegoAvConfig.setVideoFPS(15);
        if(liveRoom!=null) {
            liveRoom.setAVConfig(mZegoAvConfig);
            // The stream id is type, an underscore and userId. For example, type audio and user 42
            // give audio_42. userId is set only in initRoomConfig, so without an earlier joinRoom
            // the id ends in null.
            String streamId=type + "_" + userId;
            // The same id is also written to SdkConfig.token.
            SdkConfig.token=streamId;
            liveRoom.startPublishing(streamId, streamId,0,"android");
        }
    }

    //停止指定房间流
    public void stopChannelStreams(String channel){
        ArrayList<String> streamList= streamIdsByChannel.get(channel);
        // Each stopped id leaves streamIds, but the channel's list stays in the map, so a second
        // call stops the same ids again.
        if(streamList!=null&&streamList.size()>0){
            for (String streamId:streamList) {
                liveRoom.stopPlayingStream(streamId);
                streamIds.remove(streamId);
            }
        }

    }

    //停止推流
    public void  stopPublish(){
        if(liveRoom!=null){
            liveRoom.stopPublishing();
        }
    }

    private void addStreams(ZegoStreamInfo[] streamInfos) {
        // Ids already in streamIds are skipped, so a repeated report never files an id under a
        // second channel list.
        if (streamInfos == null) return;
        for (ZegoStreamInfo streamInfo:streamInfos) {
            boolean find=false;
            for (String s:streamIds) {
                if(s.equals(streamInfo.streamID)){
                    find=true;
                    break;
                }
            }
            if(!find){
                streamIds.add(streamInfo.streamID);
                // A missing list is created and put back under the current channel.
                ArrayList<String> streamList=streamIdsByChannel.get(channel);
                if(streamList==null){
                    streamList=new ArrayList<>();
                }
                streamList.add(streamInfo.streamID);
                streamIdsByChannel.put(channel,streamList);
            }
        }
    }

    private void removeStreams(ZegoStreamInfo[] streamInfos) {
        // Each reported id is removed from streamIds and from the current channel's list only; an
        // id filed under a different channel stays in that list.
        for (ZegoStreamInfo streamInfo:streamInfos) {
            for (String s:streamIds) {
                if(streamInfo.streamID.equals(s)){
                    streamIds.remove(s);
                    //移除指定房间用户
                    ArrayList<String> streamList=streamIdsByChannel.get(channel);
                    if(streamList==null){
                        streamList=new ArrayList<>();
                    }
                    streamList.remove(s);
                    streamIdsByChannel.put(channel,streamList);
                   break;
                }
            }
        }
    }

    private void playStreams(ZegoStreamInfo[] streamInfos) {
        if (streamInfos != null && streamInfos.length > 0) {
            // Every non-empty id is played without a view; a failure is only logged and the loop
            // continues with the next stream.
            for (ZegoStreamInfo info : streamInfos) {
                String streamId = info.streamID;
                if (!TextUtils.isEmpty(streamId)) {
                    boolean re=liveRoom.startPlayingStream(streamId,null);
                    LogUtil.logInfo(re+"---既构sdk--流地址播放结果----->>"+info.streamID);
                    if (!re) {
                        logMessage("语音房用户拉流失败，流地址："+info.streamID);
                    }
                }
            }
        }
    }
    private int setPlayVolume(int value) {
        liveRoom.setPlayVolume(value);
        return 0;
    }
    private void initRoomConfig() {
        userId = SdkConfig.UserSession.currentUserId();
        // Commas in the device model become dots in the display name. For example, model A,B with
        // user 7 gives VT_A.B_7.
        String userName = String.format("VT_%s_%s", Build.MODEL.replaceAll(",", "."), userId);
        ZegoLiveRoom.setUser(userId, userName);
        ZegoLiveRoom.setConfig("prefer_play_ultra_source=1");
        RoomCallback roomCallback = new RoomCallback();
        liveRoom.setZegoRoomCallback(roomCallback);
        //重置
        liveRoom.enableCamera(false);
        liveRoom.enableMic(true);
        liveRoom.setCaptureVolume(100);
        liveRoom.enableAGC(true);
        liveRoom.enableNoiseSuppress(true);
    }

    private void registerSoundLevelMonitor() {
        LogUtil.logInfo("registerZegoSoundLevelMonitorCallback");
        streamSpeaking = false;
        captureSpeaking = false;
        ZegoSoundLevelMonitor.getInstance().start();
        ZegoSoundLevelMonitor.getInstance().setCycle(soundLevelCycle);
        ZegoSoundLevelMonitor.getInstance().setCallback(new IZegoSoundLevelCallback() {
            @Override
            public void onCaptureSoundLevelUpdate(ZegoSoundLevelInfo soundLevelInfo) {
                SpeakerInfo speaker = new SpeakerInfo();
                speaker.volume = soundLevelInfo.soundLevel;
                speaker.nickname = soundLevelInfo.streamID;
                // Only transitions are reported: crossing above the threshold while silent sends
                // SPEAKING once, and dropping below it while speaking sends SILENCE once. Steady
                // levels send nothing, and the second argument is true here but false for remote
                // streams.
                if (soundLevelInfo.soundLevel > speakingThreshold && !captureSpeaking) {
                    //开始说话
                    speaker.state = SpeakingState.SPEAKING;
                    soundListener.onOptionApplied(speaker, true);
                    captureSpeaking = true;
                } else if (soundLevelInfo.soundLevel < speakingThreshold && captureSpeaking) {
                    //结束说话
                    speaker.state = SpeakingState.SILENCE;
                    soundListener.onOptionApplied(speaker, true);
                    captureSpeaking = false;
                }
            }

            @Override
            public void onSoundLevelUpdate(ZegoSoundLevelInfo[] soundLevelInfos) {
                // Unlike the capture path, this callback tolerates a missing listener.
                if (soundListener == null) {
                    return;
                }
                // Every entry is judged against the one shared streamSpeaking flag. For example,
                // starting silent, stream A at level 5 then stream B at level 0 in one update
                // sends SPEAKING for A and then SILENCE for B.
                for (ZegoSoundLevelInfo soundLevelInfo : soundLevelInfos) {
                    SpeakerInfo speaker = new SpeakerInfo();
                    speaker.volume = soundLevelInfo.soundLevel;
                    speaker.nickname = soundLevelInfo.streamID;
                    if (soundLevelInfo.soundLevel > speakingThreshold && !streamSpeaking) {
                        //开始说话
                        speaker.state = SpeakingState.SPEAKING;
                        soundListener.onOptionApplied(speaker, false);
                        streamSpeaking = true;
                    } else if (soundLevelInfo.soundLevel < speakingThreshold && streamSpeaking) {
                        //结束说话
                        speaker.state = SpeakingState.SILENCE;
                        soundListener.onOptionApplied(speaker, false);
                        streamSpeaking = false;
                    }
                }
            }
        });
    }
    private void unregisterSoundLevelMonitor() {
        LogUtil.logInfo("unregisterZegoSoundLevelMonitorCallback: ");
        // The callback is cleared before stopping, and the flags are reset so the next
        // registration starts from silence.
        ZegoSoundLevelMonitor.getInstance().setCallback(null);
        ZegoSoundLevelMonitor.getInstance().stop();
        streamSpeaking = false;
        captureSpeaking = false;
    }
    private void logMessage(String message) {
        LogUtil.logInfo("语音房："+message);
    }
    private class RoomCallback implements IZegoRoomCallback {

        @Override
        public void onReconnect(int errorCode, String roomId) {
        }

        @Override
        public void onTempBroken(int errorCode, String roomId) {

        }

        @Override
        public void onStreamUpdated(int type, ZegoStreamInfo[] streamInfos, String roomId) {
            LogUtil.logInfo(type+"--既构sdk---流地址--onStreamUpdated->>"+streamInfos.length);
            // Type 2001 plays and records the listed streams; 2002 drops them from tracking and
            // stops each one.
            if (type == 2001) {
                playStreams(streamInfos);
                addStreams(streamInfos);
            } else if (type == 2002) {
                removeStreams(streamInfos);
                if (streamInfos != null && streamInfos.length > 0) {
                    for (ZegoStreamInfo info : streamInfos) {
                        liveRoom.stopPlayingStream(info.streamID);
                    }
                }
            }
        }

        @Override
        public void onStreamExtraInfoUpdated(ZegoStreamInfo[] zegoStreamInfos, String roomId) {

        }

        @Override
        public void onRecvCustomCommand(String userId, String userName, String content, String roomId) {
        }

        @Override
        public void onKickOut(int reason, String roomId, String customReason) {

        }

        @Override
        public void onDisconnect(int errorCode, String roomId) {

        }

        @Override
        public void onRoomInfoUpdated(ZegoRoomInfo zegoRoomInfo, String roomId) {

        }

        @Override
        public void onFatalError(int errorCode) {

        }

        @Override
        public void onNetworkQuality(String userId, int txQuality, int rxQuality) {

        }

        @Override
        public void onTokenWillExpired(String roomId, int remainSeconds) {

        }
    }
}
