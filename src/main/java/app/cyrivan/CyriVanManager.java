/*
 * Runs a live-room session for one user. startCyriVan resets per-session state, sets up external
 * video rendering, the CDN publish config, callbacks, auxiliary audio capture and sound-level
 * monitoring, then logs into the room. The login callback starts publishing, and for non-hosts it
 * also collects remote stream ids and pulls them. Publish and play failures are retried on a
 * Handler every 3 seconds, and the fifth failed retry reports an error code to the GamePkCallback.
 * stopCyriVan sets the stopped flag that every retry path checks, then tears the session down.
 */
package app.cyrivan;

import android.os.Handler;
import android.text.TextUtils;

import com.zego.zegoavkit2.audiodevice.ZegoExternalAudioDevice;
import com.zego.zegoavkit2.entities.ZegoAudioFrame;
import com.zego.zegoavkit2.soundlevel.IZegoSoundLevelCallback;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelInfo;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelMonitor;
import com.zego.zegoavkit2.videorender.VideoRenderType;
import com.zego.zegoavkit2.videorender.ZegoExternalVideoRender;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoAudioRecordCallback2;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback2;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.entity.ZegoAudioRecordConfig;
import com.zego.zegoliveroom.entity.ZegoPlayStats;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;
import com.zego.zegoliveroom.entity.ZegoRoomInfo;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import app.render.VideoRenderManager;
import common.ObjectPool;
import common.callback.GamePkCallback;
import app.live.AppCallback;
import app.push.config.SdkConfig;
import live.stream.config.StreamConfig;
import live.util.IdUtil;
import live.util.LogUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class CyriVanManager {

    /**
     * Consecutive publish retries; reset when publishing succeeds, after the limit is reported,
     * and on each start.
     */
    private int publishRetryCount = 0;
    /**
     * A Timer runs its tasks one after another on a single thread. Both the 10 ms delivery task
     * and the copy tasks from the record callback run here, so the two pools are only touched from
     * this thread.
     */
    private Timer captureTimer;
    private boolean isHost = false;
    /**
     * A no-argument Handler posts to the looper of the thread that built this manager, so retry
     * runnables run there; stopCyriVan clears every pending one.
     */
    private final Handler handler = new Handler();
    /**
     * Checked first by both retry methods and by onStreamUpdated, so delayed runnables and late
     * callbacks do nothing after stopCyriVan.
     */
    private boolean stopped;
    /**
     * Shared by all pulled streams: any single stream's play result sets it.
     */
    private boolean playing;
    private boolean publishing;
    /**
     * Remote stream ids to pull. Ids starting with "liveanchor_" and the user's own id are
     * filtered out before they are added. Each start replaces the list.
     */
    private ArrayList<String> streamIds = new ArrayList<>();
    private String publishCdnTarget;
    private String roomId;
    private String userId;
    private int playRetryCount = 0;
    private boolean recording;
    /**
     * Null until the first recorded chunk arrives; grows by concatenation while recording is true.
     */
    private byte[] recordedBytes;

    private final VideoRenderManager videoRenderer;
    private final SoundLevelListener soundLevelCallback;
    private final RoomCallbackListener roomCallback;
    private final PlayerCallbackListener playerCallback;
    private AudioRecordListener audioRecordCallback;
    /**
     * Sound-level period in milliseconds, also the divisor that turns seconds into ring slots in
     * getVolumeHistoryJson.
     */
    private int soundLevelCycle = 500;

    /**
     * Holds five direct 320-byte buffers, sized for one frame: 160 samples × 2 bytes × 1 channel =
     * 320 bytes.
     */
    private ObjectPool<ByteBuffer> bufferPool ;
    /**
     * Frames filled by the record callback and waiting for the 10 ms delivery task.
     */
    private ObjectPool<ZegoAudioFrame> audioFrames;
    /**
     * Stays false until the anchor stream reports a publish state. Until then, queued frames are
     * taken and their buffers recycled without being sent.
     */
    private boolean auxPublishReady;
    private StreamConfig audioConfig;
    private TimerTask captureTask;
    /**
     * Next ring slot to write, always in 0..19.
     */
    private int volumeIndex = 0;
    /**
     * Ring buffer of capture sound levels. With a 500 ms cycle, its 20 slots hold the last 10
     * seconds.
     */
    private final float[] volumeHistory = new float[20];
    private final ZegoLiveRoom liveRoom;
    private GamePkCallback pkCallback;
    private AppCallback pkListener;


    /**
     * The listeners and renderer are built once here and reused by every session.
     */
    public CyriVanManager(ZegoLiveRoom liveRoom, AppCallback pkListener) {

        this.pkListener = pkListener;
        this.liveRoom = liveRoom;
        this.videoRenderer = new VideoRenderManager();
        this.roomCallback = new RoomCallbackListener();
        this.audioRecordCallback = new AudioRecordListener();
        this.soundLevelCallback = new SoundLevelListener();
        this.playerCallback = new PlayerCallbackListener();

        stopped = false;
    }

    /**
     * Runs 3 s after a publish failure or after login. If publishing has succeeded it only clears
     * the counter. Otherwise it calls publishSelf again before checking the limit, so the fifth
     * counted retry still republishes once, then reports -105 and stops rescheduling.
     */
    private void retryPublish() {
        if (stopped) {
            return;
        }

        if (publishing) {
            publishRetryCount = 0;
        } else {
            publishSelf();
            if (publishRetryCount >= 5) {
                publishRetryCount = 0;
                pkCallback.publishStart(-105);
                return;
            }

            //publish retry
            if (!publishing) {
                publishRetryCount++;
                scheduleRetryPublish();
            }
        }
    }

    /**
     * On success it reports completion and starts the anchor-key publish, and a host stops there.
     * A non-host records the streams from the login result, publishes under userId and pulls any
     * streams. It then arms both retry timers so the publish and play results are checked after 3
     * s. On failure the login error code goes to publishStart.
     */
    private void onLoginResult(boolean isHost, int errorCode, ZegoStreamInfo[] streamInfo) {
        if (errorCode == 0) {
            //登录成功
            pkCallback.onLoginComplete(errorCode, null);

            startPublish(userId);

            if (isHost) {
                return;
            }

            addStreams(streamInfo);
            publishSelf();
            pullStreamsIfAny();
            scheduleRetryPublish();
            scheduleRetryPlay();
        } else {
            LogUtil.logInfo("ZegoGameManager  cyriVan loginRoom fail,errorcode=" + errorCode);
            pkCallback.publishStart(errorCode);
        }
    }

    private void pullStreamsIfAny() {
        //有流，开始拉流
        if (streamIds.size() > 0) {
            pullAllStreams();
        }
    }

    /**
     * Sorts the ids in ascending string order, starts playback and enables rendering for each one,
     * then passes the renderer and the list to the callback. Whether playback succeeded is learned
     * later through onPlayStateUpdate, which sets playing.
     */
    private void pullAllStreams() {

        if (streamIds.size() > 0) {

            if(streamIds.size() >1) {
                //排序流id
                Collections.sort(streamIds,new StreamIdComparator());
            }

            String streamId = "";
            for (int i = 0; i < streamIds.size(); i++) {
                String id = streamIds.get(i);
                if (!id.startsWith("liveanchor_")
                        && !id.equals(userId)) {
                    streamId = id;
                }
                boolean isPlay = liveRoom.startPlayingStream(streamId, null);
                String result = "---pullStream-->>" + streamId + ",当前roomId=" + userId + ",isPlay=" + isPlay;

                videoRenderer.enableRender(streamId);
            }
            pkCallback.onStreamsReady(videoRenderer, streamIds);
        }
    }

    /**
     * Publishes with IdUtil's anchor key as both stream id and title. A false return is only
     * logged, and no retry is scheduled for this stream.
     */
    private void startPublish(String userId) {
        boolean isPublish = liveRoom.startPublishing2(IdUtil.buildAnchorKey(userId),
                IdUtil.buildAnchorKey(userId), 4,
                "android", 1);

        if (!isPublish) {
            LogUtil.logInfo("ZegoGameManager cyriVan loginRoom success,but startPublishing is failed,ret=" + isPublish);
        }
    }

    /**
     * The stream id and title are both userId; the result arrives through onPublishStateUpdate,
     * which sets publishing.
     */
    private void publishSelf() {
        liveRoom.startPublishing(userId, userId, 0, "android");
    }

    /**
     * A linear search drops ids already present. For example, with streamIds ["b"] and incoming
     * "b", "liveanchor_x", "c", only "c" is appended.
     */
    private void addStreams(ZegoStreamInfo[] streamInfos) {
        for (ZegoStreamInfo stream : streamInfos) {
            boolean isExist = false;
            for (String id : streamIds) {
                if (id.equals(stream.streamID)) {
                    isExist = true;
                    break;
                }
            }

            if (!isExist) {
                if (stream.streamID.startsWith("liveanchor_")
                        || stream.streamID.equals(userId)) {
                    continue;
                }
                streamIds.add(stream.streamID);
                String msg = "----game-onStreamUpdated--->>,stream=" + stream.streamID;
            }
        }
    }

    /**
     * Only the handler delay connects play attempts; stopCyriVan removes these runnables.
     */
    private void scheduleRetryPlay() {
        handler.postDelayed(()->{ retryPlayStreams();},3000);
    }

    private void initAudioCapture() {

        // The timer and both pools are created once and kept across sessions; stopCyriVan cancels
        // only the task, so each start schedules a new task on the same timer.
        if(captureTimer == null) {
            captureTimer = new Timer("mix-stream-capture-Timer");
            bufferPool = new ObjectPool<>(5);
            bufferPool.offer(ByteBuffer.allocateDirect(320));
            bufferPool.offer(ByteBuffer.allocateDirect(320));
            bufferPool.offer(ByteBuffer.allocateDirect(320));
            bufferPool.offer(ByteBuffer.allocateDirect(320));
            bufferPool.offer(ByteBuffer.allocateDirect(320));
            audioFrames = new ObjectPool<>(5);
        }
        // Undone in stopCyriVan by setting the source back to -1.
        ZegoExternalAudioDevice.setAudioSrcForAuxiliaryPublishChannel(1);
        ZegoAudioRecordConfig recordConfig = new ZegoAudioRecordConfig();
        recordConfig.mask = 1 | 4;
        // Without audioConfig, the record config keeps its own default sample rate and channel
        // count.
        if (audioConfig != null) {
            recordConfig.sampleRate = audioConfig.getMinAudioBitrate();
            recordConfig.channels = audioConfig.getMinChannelCount();
        }
        liveRoom.enableSelectedAudioRecord(recordConfig);
        liveRoom.setZegoAudioRecordCallback(audioRecordCallback);
        // Every 10 ms it takes one queued frame, stamps it and sends it only once auxPublishReady
        // is set. Its buffer goes back to bufferPool either way. 160 samples at 16000 Hz last 10
        // ms, which matches the period. An empty queue makes the tick a no-op.
        captureTask = new TimerTask() {
            @Override
            public void run() {
                ZegoAudioFrame zegoAudioFrame = audioFrames.poll();
                if (zegoAudioFrame == null) {
                    return;
                }
                zegoAudioFrame.timeStamp = System.currentTimeMillis();
                if(auxPublishReady) {
                    ZegoExternalAudioDevice.onRecordAudioFrame(1, zegoAudioFrame);
                }
                bufferPool.offer(zegoAudioFrame.buffer);
            }
        };
        captureTimer.scheduleAtFixedRate(captureTask,0,10);
        LogUtil.logInfo("ZegoExternalAudioDevice.startCapture=" + ZegoExternalAudioDevice.startCapture(1));
    }

    private boolean hasStreams() {
        return streamIds.size() > 0;
    }

    /**
     * Does nothing when playback works or there is nothing to pull. Otherwise it re-pulls every
     * stream and reschedules itself. The sixth run reports -106 instead.
     */
    private void retryPlayStreams() {
        if (stopped) {
            return;
        }

        if (playing || !hasStreams()) {
            playRetryCount = 0;
        } else {
            //有流但未成功拉取到流,重试拉流
            if (playRetryCount >= 5) {
                playRetryCount = 0;
                pkCallback.publishStart(-106);
                return;
            }
            playRetryCount++;
            pullAllStreams();
            scheduleRetryPlay();
        }
    }

    /**
     * Ignored for hosts. For the userId stream, success sets publishing and failure schedules
     * another publish retry. The "liveanchor_" stream only enables aux frame delivery; its
     * failures are not retried.
     */
    public void onPublishStateUpdate(int stateCode, String streamId) {
        if(isHost) {
            return;
        }
        LogUtil.logInfo("onPublishStateUpdate,streamID=" + streamId);

        if (streamId.equals(userId)) {
            if (stateCode == 0) {
                publishing = true;
            } else {
                publishing = false;
                scheduleRetryPublish();
            }
        } else if( streamId.equals("liveanchor_"+userId)){
            this.auxPublishReady = true;
        }
    }

    public void setAudioConfig(StreamConfig audioConfig) {
        this.audioConfig = audioConfig;
    }

    /**
     * Recording only collects data while the record callback is registered, which happens in
     * initAudioCapture.
     */
    public void startRecording() {
        recording = true;
    }


    /**
     * pkCallback is set before anything else because the login, retry and stream-update paths all
     * call it. The retry counters and flags are reset here so a previous session's state cannot
     * end a new one early.
     */
    public void startCyriVan(String roomId,boolean isHost,GamePkCallback callback) {
        this.pkCallback = callback;
        streamIds = new ArrayList<>();
        stopped = false;
        publishing = false;
        publishRetryCount = 0;
        auxPublishReady = false;
        playing = false;
        this.isHost = isHost;
        ZegoExternalVideoRender.setVideoRenderType(VideoRenderType.VIDEO_RENDER_TYPE_EXTERNAL_INTERNAL_RGB);
        ZegoExternalVideoRender.setVideoRenderCallback(videoRenderer);

        // userId is read from the runtime play URL and is reused as the login user id and name and
        // as the main publish stream id.
        userId = SdkConfig.runtime.getPlayUrl();
        publishCdnTarget = SdkConfig.runtime.getPushUrl();
        // An empty roomId keeps the previous session's room; on the first call it would leave it
        // null.
        if (!TextUtils.isEmpty(roomId)) {
            this.roomId = roomId;
        }


        //设置同时推流到CDN
        Map<String,Object> ext = new HashMap();
        ext.put("publish_cdn_target",publishCdnTarget);
        liveRoom.setPublishConfig(ext, 1);

        pkListener.onPkStart();

        liveRoom.setZegoRoomCallback(this.roomCallback);
        liveRoom.setZegoLivePlayerCallback(this.playerCallback);

        initAudioCapture();

        videoRenderer.start();

        ZegoLiveRoom.setUser(userId, userId);

        ZegoSoundLevelMonitor.getInstance().setCycle(soundLevelCycle);
        ZegoSoundLevelMonitor.getInstance().setCallback(soundLevelCallback);
        ZegoSoundLevelMonitor.getInstance().start();
        // The login result reaches onLoginResult with the isHost value of this call.
        liveRoom.loginRoom(this.roomId, this.roomId, 1, (errorCode, zegoStreamInfos) -> onLoginResult(isHost, errorCode, zegoStreamInfos));
    }

    /**
     * The collected bytes are discarded, so getRecordedBytes has to be read before this call.
     */
    public void stopRecording() {
        recording = false;
        this.recordedBytes = null;
    }

    /**
     * stopped is set and pending runnables are cleared first, so no retry republishes or re-pulls
     * during teardown. Callbacks are detached before the streams stop, so no state updates arrive.
     * Only captureTask is cancelled; the timer and pools remain for the next start.
     */
    public void stopCyriVan() {
        stopped = true;
        handler.removeCallbacksAndMessages(null);
        liveRoom.setZegoLivePlayerCallback(null);
        liveRoom.setZegoRoomCallback(null);
        liveRoom.setZegoAudioRecordCallback((IZegoAudioRecordCallback2) null);

        liveRoom.stopPublishing(1);
        liveRoom.stopPublishing(0);
        // Ids already removed by a 2002 stream update are not in the list and are not stopped
        // here.
        for (String streamId : streamIds) {
            liveRoom.stopPlayingStream(streamId);;
        }

        videoRenderer.stop();
        liveRoom.logoutRoom();
        pkListener.setPkMode(false);
        ZegoSoundLevelMonitor.getInstance().setCallback(null);
        ZegoSoundLevelMonitor.getInstance().stop();
        this.recording = false;
        this.recordedBytes = null;
        ZegoExternalVideoRender.setVideoRenderType(VideoRenderType.VIDEO_RENDER_TYPE_NONE);
        ZegoExternalVideoRender.setVideoRenderCallback(null);
        if(captureTask!=null) {
            captureTask.cancel();
        }
        ZegoExternalAudioDevice.stopCapture(1);
        ZegoExternalAudioDevice.setAudioSrcForAuxiliaryPublishChannel(-1);
    }

    private void scheduleRetryPublish() {handler.postDelayed(()->{
        retryPublish();
    },3000);
    }

    /**
     * Returns the field itself: null when nothing was recorded or after stop.
     */
    public byte[] getRecordedBytes() {
        return recordedBytes;
    }

    /**
     * count = seconds × 1000 / 500. When count is 20 or more, the whole array is returned in slot
     * order. Zero or negative seconds give an empty array. Slots never written read as 0. Result
     * is {"volumeDB":[...]}, or null if building the JSON throws.
     */
    public String getVolumeHistoryJson(int seconds) {
        int milliseconds = seconds*1000;
        try {
            int count = milliseconds/soundLevelCycle;
            JSONObject jsonRoot = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            if(count >= volumeHistory.length) {
                for(float fval:volumeHistory) {
                    jsonArray.put(fval);
                }
            } else {
                // volumeIndex is the next slot to be written, so this reads count slots ending just
                // before volumeIndex. With a 500 ms cycle the 20 slots cover 10 seconds; seconds = 3
                // gives count = 6.
                int startIndex = volumeIndex - count;
                if( startIndex>=0) {
                    for(int i=startIndex;i<volumeIndex;i++) {
                        jsonArray.put(volumeHistory[i]);
                    }
                } else {
                    // the window wraps around the ring buffer
                    startIndex = volumeHistory.length-(count-volumeIndex);
                    for(int i=startIndex;i< volumeHistory.length;i++) {
                        jsonArray.put(volumeHistory[i]);
                    }

                    for(int i=0;i<volumeIndex;i++) {
                        jsonArray.put(volumeHistory[i]);
                    }
                }
            }
            jsonRoot.put("volumeDB",jsonArray);
            return jsonRoot.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private class AudioRecordListener implements IZegoAudioRecordCallback2 {

        /**
         * Joins the two arrays into a new one; if anything throws, src2 alone is returned.
         */
        public byte[] concatBytes(byte[] src1, byte[] src2) {
            try {
                byte[] buf = new byte[src1.length + src2.length];
                System.arraycopy(src1, 0, buf, 0, src1.length);
                System.arraycopy(src2, 0, buf, src1.length, src2.length);
                return buf;
            } catch (Exception e) {
                return src2;
            }
        }

        @Override
        public void onAudioRecordCallback(byte[] data, int dataLen, int sampleRate, int channelCount,
                                          int audioProcessingMask) {
            // Mask 1 data is only collected while recording; mask 4 data, also requested in
            // initAudioCapture, feeds the auxiliary publish channel.
            if (audioProcessingMask == 1) {
                // The first chunk is stored by reference, and each later chunk copies everything
                // recorded so far into a new array.
                if(recording) {
                    if(recordedBytes == null)
                        recordedBytes = data;
                    else
                        recordedBytes = concatBytes(recordedBytes, data);
                }
            } else if(audioProcessingMask == 4) {
                // Copying runs on captureTimer rather than the callback thread, so the pools are
                // only used from the timer's thread.
                captureTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // When no free buffer is left, a queued frame is taken from audioFrames
                        // and dropped, and its buffer is reused.
                        ByteBuffer buffer = bufferPool.poll();
                        if(buffer == null) {
                            buffer = audioFrames.poll().buffer;
                        }
                        // The position is reset before writing, and data must fit the 320-byte
                        // buffer.
                        buffer.position(0);
                        buffer.put(data);
                        ZegoAudioFrame zegoAudioFrame = new ZegoAudioFrame();
                        zegoAudioFrame.buffer = buffer;
                        zegoAudioFrame.bufLen = data.length;
                        //设置音频格式
                        zegoAudioFrame.sampleRate = 16000;
                        zegoAudioFrame.channels = 1;
                        zegoAudioFrame.bytesPerSample = 2;
                        zegoAudioFrame.samples = 160;
                        zegoAudioFrame.frameType = 4097;
                        audioFrames.offer(zegoAudioFrame);
                    }
                },0);

            }
        }
    }


    private class SoundLevelListener implements IZegoSoundLevelCallback {

        @Override
        public void onSoundLevelUpdate(ZegoSoundLevelInfo[] streamInfoArray) {

        }

        /**
         * Called every soundLevelCycle ms. It writes at volumeIndex and wraps with modulo, so
         * after slot 19 the next write goes to slot 0.
         */
        @Override
        public void onCaptureSoundLevelUpdate(ZegoSoundLevelInfo streamInfo) {
            volumeHistory[volumeIndex] = streamInfo.soundLevel;
            volumeIndex++;
            volumeIndex = volumeIndex% volumeHistory.length;
        }
    }


    /**
     * onStreamUpdated is the only room event that changes state; the other overrides do nothing.
     */
    private  class RoomCallbackListener implements IZegoRoomCallback {

        @Override
        public void onDisconnect(int errorCode, String roomId) { }

        @Override
        public void onKickOut(int errorCode, String roomId, String customReason) {}

        @Override
        public void onReconnect(int errorCode, String roomId) { }

        @Override
        public void onTempBroken(int errorCode, String roomId) { }

        @Override
        public void onStreamExtraInfoUpdated(ZegoStreamInfo[] streamInfos, String roomId) { }

        @Override
        public void onRecvCustomCommand(String userId, String userName, String content, String roomId) {}

        @Override
        public void onRoomInfoUpdated(ZegoRoomInfo zegoRoomInfo, String room) { }

        @Override
        public void onNetworkQuality(String userId, int txQuality, int rxQuality) {             }

        @Override
        public void onFatalError(int errorCode) {
        }

        @Override
        public void onStreamUpdated(int type, ZegoStreamInfo[] streamInfo, String roomId) {
            String msg = "----game-onStreamUpdated--->>" + type;
            if (stopped) {
                return;
            }
            // 2001 adds streams and pulls all of them again; 2002 removes the ids from
            // streamIds, marks playback as stopped and schedules a retry.
            if (type == 2001) {
                // New ids are merged first, then every id, old and new, is pulled again.
                addStreams(streamInfo);
                pkCallback.onStreamUpdated(0, null);

                pullAllStreams();

            } else if (type == 2002) {
                for (ZegoStreamInfo stream : streamInfo) {
                    // Removal is by value, so ids never added are ignored.
                    streamIds.remove(stream.streamID);
                }
                playing = false;
                scheduleRetryPlay();
            }
        }

        @Override
        public void onTokenWillExpired(String roomId, int remainSeconds) {

        }

    }

    /**
     * Only onPlayStateUpdate acts, and it uses the same retry timer as retryPlayStreams.
     */
    private class PlayerCallbackListener implements IZegoLivePlayerCallback2 {

        @Override
        public void onInviteJoinLiveRequest(int requsetId, String roomId, String roomName, String requstExtData) {}

        @Override
        public void onPlayStateUpdate(int errorCode, String streamId) {
            // Success on any stream clears the play retry counter and stops further play retries.
            if (errorCode == 0) {
                playRetryCount = 0;
                playing = true;
            } else {
                playing = false;
                scheduleRetryPlay();
            }
        }

        @Override
        public void onPlayQualityUpdate(String streamId, ZegoPlayStreamQuality zegoPlayStreamQuality) { }

        @Override
        public void onVideoSizeChangedTo(String streamId, int width, int height) {}

        @Override
        public void onPlayStatsUpdate(ZegoPlayStats zegoPlayStats) {             }

        @Override
        public void onRecvRemoteVideoFirstFrame(String streamId) { }

        @Override
        public void onRecvRemoteAudioFirstFrame(String streamId) { }

        @Override
        public void onRemoteCameraStatusUpdate(String streamId, int status, int reason) {            }

        @Override
        public void onRemoteMicStatusUpdate(String streamId, int status, int reason) {            }

        @Override
        public void onVideoDecoderError(int codecId, int errorCode, String streamId) { }

        @Override
        public void onRenderRemoteVideoFirstFrame(String streamId) {            }

        @Override
        public void onRemoteSpeakerStatusUpdate(String streamId, int status, int reason) {            }

        @Override
        public void onRecvEndJoinLiveCommand(String roomId, String fromUserId, String fromUserName) { }

        @Override
        public void onPlayVideoSuperResolutionUpdate(String streamId, int status, int step) { }
    }

    /**
     * Returns −1 whenever o1 is not greater than o2, which sorts ids in ascending string order.
     */
    private  class StreamIdComparator implements Comparator<String> {

        @Override
        public int compare(String o1, String o2) {
            if(o2.compareTo(o1)>=0) {
                return -1;
            }
            return 1;
        }
    }
}
