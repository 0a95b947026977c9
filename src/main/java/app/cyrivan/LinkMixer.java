/*
 * Mixes the locally published stream with the streams of linked peers into one output, which is
 * pushed to the runtime push URL. startLink joins a room and publishes. It also installs a room
 * callback whose add and remove events update streamIds and call remix. remix rebuilds the whole
 * input layout from streamIds and sends it to the mixer under mixStreamId. initMixer must run
 * before remix or stopLink, because both use the mixer, the mix config and the stored stream
 * config. stopLink undoes startLink: it stops playback, sends an empty input list to the same mix,
 * stops publishing and leaves the room.
 */
package app.cyrivan;

import android.text.TextUtils;
import android.view.TextureView;

import com.zego.zegoavkit2.mixstream.IZegoMixStreamExCallback;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamConfig;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamInfo;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamOutput;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamResultEx;
import com.zego.zegoavkit2.mixstream.ZegoStreamMixer;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.entity.ZegoRoomInfo;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import app.live.AppCallback;
import app.push.config.SdkConfig;
import live.stream.config.StreamConfig;
import live.util.IdUtil;
import live.util.LogUtil;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class LinkMixer {

    private ZegoLiveRoom liveRoom;
    private StreamConfig streamConfig;
    private ZegoStreamMixer streamMixer = null;
    private ZegoMixStreamConfig mixConfig = null;
    /**
     * Peer stream IDs in arrival order; the local stream is never stored here, because remix
     * always puts it in slot 0. The copy-on-write list lets removeStreams and the room callback
     * change it while it is being iterated.
     */
    private CopyOnWriteArrayList<String> streamIds = new CopyOnWriteArrayList<>();
    /**
     * Derived from the main stream ID in startLink and reused by stopLink, so the closing empty
     * mix goes to the same mix as every remix.
     */
    private String mixStreamId;
    private AppCallback roomCallback;
    private TextureView previewView;
    /**
     * Set by startLink and cleared by stopLink. It blocks a second startLink and makes
     * onStreamUpdated drop events that arrive after stopLink.
     */
    private boolean started = false;

    public LinkMixer(ZegoLiveRoom liveRoom, AppCallback callback) {
        this.liveRoom = liveRoom;
        roomCallback = callback;
    }

    /**
     * Appends only IDs not already present, so a repeated add event cannot put a stream into the
     * layout twice. The first arrival fixes that stream's column.
     */
    private void addStreams(ZegoStreamInfo[] zegoStreamInfos) {
        for (ZegoStreamInfo zegoStreamInfo : zegoStreamInfos) {
            boolean isExist = false;
            for (String streamId : streamIds) {
                if (streamId.equals(zegoStreamInfo.streamID)) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                LogUtil.logMessage("\u4e3b\u64ad\u7528\u6237\u8fde\u9ea6\u5bf9\u65b9\u6d41\uff0cstreamID=" + zegoStreamInfo.streamID);
                streamIds.add(zegoStreamInfo.streamID);
            }
        }
    }

    private void removeStreams(ZegoStreamInfo[] zegoStreamInfos) {
        for (ZegoStreamInfo zegoStreamInfo : zegoStreamInfos) {
            // Removing from streamIds inside this loop works because the copy-on-write iterator
            // reads a snapshot. The break stops after the first match for each incoming stream.
            Iterator<String> iterator = streamIds.iterator();
            while (iterator.hasNext()) {
                String streamId = iterator.next();
                if (zegoStreamInfo.streamID.equals(streamId)) {
                    streamIds.remove(streamId);
                    break;
                }
            }
        }
    }

    /**
     * Stops local playback of every peer. stopLink calls it before clearing streamIds, otherwise
     * there would be nothing left to stop.
     */
    private void stopPlayingStreams() {
        if (null != streamIds && streamIds.size() > 0 && null != liveRoom) {
            Iterator iterator = streamIds.iterator();
            while (iterator.hasNext()) {
                String s = (String) iterator.next();
                liveRoom.stopPlayingStream(s);
            }
        }
    }

    /**
     * Builds a fresh input list on every call instead of patching the old one. Slot 0 is the local
     * stream from the runtime config, and slots 1..n are the peers in streamIds order, so the
     * array has streamSize + 1 entries.
     */
    public void remix() {
        int streamSize = streamIds.size();
        LogUtil.logMessage("\u4e3b\u64ad\u7528\u6237\u8fde\u9ea6\uff0cmixStream\uff0csize=" + streamSize);
        //重新混流
        ZegoMixStreamInfo[] inputStreamList = new ZegoMixStreamInfo[streamSize + 1];
        // The config's video height holds the output width and its video width holds the output
        // height. The constants are therefore stored crosswise here and read back crosswise into
        // outputWidth and outputHeight.
        if (SdkConfig.autoRetry) {
            streamConfig.setVideoHeight(StreamConfig.PUSH_WIDTH);
            streamConfig.setVideoWidth(StreamConfig.PUSH_HEIGHT);
        } else {
            streamConfig.setVideoHeight(StreamConfig.SD_WIDTH);
            streamConfig.setVideoWidth(StreamConfig.SD_HEIGHT);
        }
        mixConfig.outputWidth = streamConfig.getVideoHeight();
        mixConfig.outputHeight = streamConfig.getVideoWidth();
        // With no peers the local stream covers the whole canvas, from (0,0) to (outputWidth,
        // outputHeight).
        if (streamSize == 0) { //一个流 - 全屏
            ZegoMixStreamInfo permitInfo = new ZegoMixStreamInfo();
            permitInfo.streamID = SdkConfig.runtime.getStreamId();
            permitInfo.top = 0;
            permitInfo.left = 0;
            permitInfo.right = streamConfig.getVideoHeight();
            permitInfo.bottom = streamConfig.getVideoWidth();
            inputStreamList[0] = permitInfo;
        } else if (streamSize == 1) { //二个流
            ZegoMixStreamInfo mainInfo = new ZegoMixStreamInfo();
            mainInfo.streamID = SdkConfig.runtime.getStreamId();
            ZegoMixStreamInfo permitInfo = new ZegoMixStreamInfo();
            permitInfo.streamID = streamIds.get(0);
            // In autoRetry mode the local stream keeps the full canvas and the peer entry gets no
            // coordinates. Otherwise the canvas is split into halves: with a 720-wide output,
            // local takes left 0..360 and the peer takes 360..720.
            if (SdkConfig.autoRetry) {
                mainInfo.top = 0;
                mainInfo.left = 0;
                mainInfo.right = streamConfig.getVideoHeight();
                mainInfo.bottom = streamConfig.getVideoWidth();
            } else {
                mainInfo.top = 0;
                mainInfo.left = 0;
                mainInfo.right = streamConfig.getVideoHeight() / 2;
                mainInfo.bottom = streamConfig.getVideoWidth();
                permitInfo.top = 0;
                permitInfo.left = streamConfig.getVideoHeight() / 2;
                permitInfo.right = streamConfig.getVideoHeight();
                permitInfo.bottom = streamConfig.getVideoWidth();
            }
            inputStreamList[0] = mainInfo;
            inputStreamList[1] = permitInfo;
        } else { //多个流 - 等宽分列
            // Equal columns: with a 1280-wide output and three peers, columns is 4, so local gets
            // 0..320 and peer k=1 gets 1280*2/4=640 to 1280*3/4=960. Multiplying before dividing
            // keeps the columns flush.
            int columns = streamSize + 1;
            ZegoMixStreamInfo mainInfo = new ZegoMixStreamInfo();
            mainInfo.streamID = SdkConfig.runtime.getStreamId();
            mainInfo.top = 0;
            mainInfo.left = 0;
            mainInfo.right = SdkConfig.autoRetry ? streamConfig.getVideoHeight() : streamConfig.getVideoHeight() / columns;
            mainInfo.bottom = streamConfig.getVideoWidth();
            inputStreamList[0] = mainInfo;
            for (int k = 0; k < streamSize; k++) {
                ZegoMixStreamInfo permitInfo = new ZegoMixStreamInfo();
                permitInfo.streamID = streamIds.get(k);
                // In autoRetry mode peers are added with no rectangle, matching the two-stream
                // case, and only the local stream is sized.
                if (!SdkConfig.autoRetry) {
                    permitInfo.top = 0;
                    permitInfo.left = streamConfig.getVideoHeight() * (k + 1) / columns;
                    permitInfo.right = streamConfig.getVideoHeight() * (k + 2) / columns;
                    permitInfo.bottom = streamConfig.getVideoWidth();
                }
                inputStreamList[k + 1] = permitInfo;
            }
        }
        mixConfig.inputStreamList = inputStreamList;

        final ZegoMixStreamOutput[] outputList = new ZegoMixStreamOutput[1];
        ZegoMixStreamOutput mixStreamOutput = new ZegoMixStreamOutput();
        mixStreamOutput.isUrl = true;
        mixStreamOutput.target = SdkConfig.runtime.getPushUrl();
        outputList[0] = mixStreamOutput;
        mixConfig.outputList = outputList;
        //混流结果回调
        streamMixer.setMixStreamExCallback(new IZegoMixStreamExCallback() {
            @Override
            public void onMixStreamExConfigUpdate(int errorCode, String mixStreamId, ZegoMixStreamResultEx zegoStreamMixingEventInfoEx) {
                if (errorCode == 0 && streamIds.size() == 1) { //混流成功
                    roomCallback.playStream(streamIds.get(0), null, previewView);
                }
            }
        });
        // The mix is addressed by mixStreamId, which stays null until startLink has run.
        streamMixer.mixStreamEx(mixConfig, mixStreamId);
    }

    /**
     * Creates a new mixer and config on each call, discarding earlier mix state. The output size
     * set here is crosswise like in remix, and remix overwrites it on its next run.
     */
    public void initMixer(StreamConfig config) {
        this.streamConfig = config;
        streamMixer = new ZegoStreamMixer();
        mixConfig = new ZegoMixStreamConfig();
        mixConfig.channels = config.getMinChannelCount();
        mixConfig.outputBitrate = config.getVideoBitrate();
        mixConfig.outputFps = config.getFrameRate();
        mixConfig.outputAudioBitrate = config.getAudioBitrate();
        mixConfig.outputRateControlMode = 0;
        mixConfig.outputWidth = config.getVideoHeight();
        mixConfig.outputHeight = config.getVideoWidth();
        mixConfig.outputBackgroundColor = 0x2F335300;
        mixConfig.outputAudioConfig = 1;
        mixConfig.withSoundLevel = false;
    }

    /**
     * The view used by the mix callback when it plays a single peer, so it should be set before a
     * remix succeeds.
     */
    public void setPreviewView(TextureView view) {
        previewView = view;
    }

    public void startLink(String loginRoomName, String permitStreamId, String mainStreamId) {
        // A second startLink before stopLink is ignored, so the room, stream list and callback
        // from the first call stay in place.
        if (started) {
            return;
        }
        started = true;
        mixStreamId = IdUtil.buildMixKey(mainStreamId);
        // Clears peers left from an earlier session. The optional permit stream is stored as the
        // key joined from the local stream ID and permitStreamId, so it is mixed at the first
        // remix.
        streamIds.clear();
        if (!TextUtils.isEmpty(permitStreamId)) {
            String permitStreamKey = IdUtil.joinIds(SdkConfig.runtime.getStreamId(), permitStreamId);
            LogUtil.logMessage("\u4e3b\u64ad\u7528\u6237\u8fde\u9ea6\u5bf9\u65b9\u6d41\uff0cstreamID=" + permitStreamKey);
            streamIds.add(permitStreamKey);
        }
        LogUtil.logMessage("\u4e3b\u64ad\u7528\u6237\u8fde\u9ea6\uff0c\u767b\u5f55\u623f\u95f4\uff0cloginRoomName=" + loginRoomName);
        liveRoom.switchRoom(loginRoomName, loginRoomName, 1, new IZegoLoginCompletionCallback() {
            @Override
            public void onLoginCompletion(int errorCode, ZegoStreamInfo[] zegoStreamInfos) {
                LogUtil.logMessage("\u4e3b\u64ad\u7528\u6237\u8fde\u9ea6\uff0c\u767b\u5f55\u623f\u95f4\u8fd4\u56de\u503c\uff0cerrorcode=" + errorCode);
                // Publishing starts only after the room switch succeeds; on failure nothing is
                // published and started stays true.
                if (errorCode == 0) {
                    liveRoom.startPublishing(IdUtil.getUserIdText(), IdUtil.getUserIdText(), 0, "android");
                }
            }
        });
        liveRoom.setZegoRoomCallback(new IZegoRoomCallback() {
            @Override
            public void onKickOut(int reason, String roomId, String customReason) {

            }

            @Override
            public void onDisconnect(int errorCode, String roomId) {

            }

            @Override
            public void onStreamUpdated(int type, ZegoStreamInfo[] zegoStreamInfos, String roomId) {
                // Drops late events after stopLink has cleared the flag.
                if (!started) {
                    return;
                }
                // With auto-mix off, room events leave streamIds unchanged and trigger no remix.
                if (!SdkConfig.runtime.isAutoMix()) {
                    return;
                }
                // The code treats 2001 as add and 2002 as remove; any other type returns before
                // remix, so the mix is sent only when the peer list may have changed.
                if (type == 2001) { //增加流
                    addStreams(zegoStreamInfos);
                } else if (type == 2002) { //删除流
                    removeStreams(zegoStreamInfos);
                } else {
                    return;
                }
                remix();
            }

            @Override
            public void onStreamExtraInfoUpdated(ZegoStreamInfo[] zegoStreamInfos, String roomId) {

            }

            @Override
            public void onRecvCustomCommand(String userId, String userName, String content, String roomId) {

            }

            @Override
            public void onRoomInfoUpdated(ZegoRoomInfo zegoRoomInfo, String roomid) {

            }

            @Override
            public void onTempBroken(int errorCode, String roomId) {

            }

            @Override
            public void onReconnect(int errorCode, String roomId) {

            }

            @Override
            public void onTokenWillExpired(String roomID, int remainTimeInSecond) {

            }

            @Override
            public void onFatalError(int errorCode) {

            }

            @Override
            public void onNetworkQuality(String userID, int upstreamQuality, int downstreamQuality) {

            }
        });
    }

    public void stopLink() {
        //退出房间
        started = false;
        // Removing the room callback stops further onStreamUpdated calls from refilling streamIds.
        liveRoom.setZegoRoomCallback(null);
        stopPlayingStreams();
        streamIds.clear();
        //重新混流
        mixConfig.inputStreamList = new ZegoMixStreamInfo[0];
        // mixStreamId is null when stopLink runs without a prior startLink, so the empty string is
        // sent in its place.
        if (mixStreamId == null) {
            mixStreamId = "";
        }
        streamMixer.mixStreamEx(mixConfig, mixStreamId);
        liveRoom.stopPublishing();
        liveRoom.logoutRoom();
        // Tells the app the room is no longer active, after publishing has stopped and the room
        // has been left.
        roomCallback.setRoomActive(false);
    }

}
