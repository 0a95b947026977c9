/*
 * Drives a multi-anchor PK mix. startPk records the already-connected peer streams, joins a room
 * and publishes. Room stream changes are forwarded to a ServerListener and do not change the mix
 * directly. remix turns streamIds, or a caller-supplied custom layout, into input rectangles with
 * per-stream volumes, chooses a preset or custom background and sends the result to the mixer. The
 * volume and resolution setters update shared state and then remix. initMixer must run before
 * remix or stopPk. stopPk stops playback, sends an empty mix under the same mix ID, stops
 * publishing and leaves the room.
 */
package app.cyrivan;

import android.text.TextUtils;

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
import live.stream.config.LayoutList;
import live.stream.config.Region;
import live.stream.config.StreamConfig;
import app.stream.listener.ServerListener;
import live.util.IdUtil;
import live.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class PkMixer {

    private StreamConfig streamConfig;
    private ZegoStreamMixer streamMixer = null;
    private ZegoMixStreamConfig mixConfig = null;
    private CopyOnWriteArrayList<String> streamIds = new CopyOnWriteArrayList<>();
    /**
     * Shared volume for any mixed stream that has no entry in volumes. startPk resets it to 100.
     */
    private int volume = 100;
    /**
     * Per-stream volume overrides keyed by stream ID string. setVolume and startPk clear them.
     */
    private HashMap<String, Integer> volumes = new HashMap<>();
    /**
     * Default rectangles built lazily by remix when empty. setMixResolution replaces the list so
     * it is rebuilt at the new size.
     */
    private ArrayList<Region> layoutRects = new ArrayList<>();
    private LayoutList layoutConfig;
    /**
     * Regions from layoutConfig. When non-empty, remix uses them instead of streamIds, and each
     * region's label names its stream.
     */
    private ArrayList<Region> customLayout;
    private String mixStreamId;
    /**
     * The local stream ID, captured from the runtime config at startPk and placed in slot 0 of the
     * default layouts.
     */
    private String localStreamId;
    private ZegoLiveRoom liveRoom;
    private AppCallback roomCallback;
    private ServerListener pkListener;

    public PkMixer(ZegoLiveRoom liveRoom, AppCallback callback) {
        this.liveRoom = liveRoom;
        roomCallback = callback;
    }

    // 默认布局：左侧一个，右侧上下两个
    private void buildLayoutRects() {
        // In debugLog mode the list is replaced by the runtime-supplied layouts, which are used as
        // they are.
        if (SdkConfig.debugLog) {
            layoutRects = SdkConfig.runtime.getLayouts();
            return;
        }
        // Region width and height are used as the right and bottom edges, since remix copies them
        // into right and bottom. With a 1280x720 output: r1 is 0..640 by 0..720, r2 is 640..1280
        // by 0..360, r3 is 640..1280 by 360..720.
        Region r1 = new Region();
        r1.top = 0;
        r1.height = streamConfig.getVideoWidth();
        r1.left = 0;
        r1.width = streamConfig.getVideoHeight() / 2;
        // The regions are appended, so this relies on the list being empty; remix calls it only in
        // that case.
        layoutRects.add(r1);
        Region r2 = new Region();
        r2.top = 0;
        r2.height = streamConfig.getVideoWidth() / 2;
        r2.left = streamConfig.getVideoHeight() / 2;
        r2.width = streamConfig.getVideoHeight();
        layoutRects.add(r2);
        Region r3 = new Region();
        r3.top = streamConfig.getVideoWidth() / 2;
        r3.height = streamConfig.getVideoWidth();
        r3.left = streamConfig.getVideoHeight() / 2;
        r3.width = streamConfig.getVideoHeight();
        layoutRects.add(r3);
    }

    /**
     * Changes the given info in place and returns the same object, which is why callers ignore the
     * return value. A stream-specific entry wins; otherwise the shared volume applies.
     */
    private ZegoMixStreamInfo applyVolume(ZegoMixStreamInfo streamInfo) {
        if (volumes.size() > 0 && volumes.containsKey(streamInfo.streamID)) {
            streamInfo.volume = volumes.get(streamInfo.streamID);
        } else {
            streamInfo.volume = volume;
        }
        return streamInfo;
    }

    private void onMixResult(int errorCode, String mixStreamId, ZegoMixStreamResultEx streamInfoEx) {
        // Logs the stored mix ID rather than the callback's argument.
        LogUtil.logInfo("pk\u6df7\u6d41\u7ed3\u679cerrorCode=" + errorCode + ",mixStreamId=" + this.mixStreamId);
        // After a successful mix update the listener's onDisconnected is called. Failures are only
        // logged.
        if (errorCode == 0 && pkListener != null) {
            pkListener.onDisconnected();
        }
    }

    /**
     * Stops local playback of each peer. stopPk calls it before streamIds is cleared.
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

    public void remix() {
        // With auto-mix off nothing is sent, and the volume and resolution setters have no effect
        // on the mix either.
        if (!SdkConfig.runtime.isAutoMix()) {
            return;
        }
        int streamSize = streamIds.size();
        if (layoutRects.size() == 0) {
            buildLayoutRects();
        }
        int mixCount;
        ZegoMixStreamInfo[] inputStreamList;
        if (customLayout != null && customLayout.size() > 0) {
            // Custom layouts use grid units: one unit is the output width divided by
            // layoutConfig.count. The same unit scales vertical values. Example: width 1280 and
            // count 4 give 320, so a region with left 1 and width 2 maps to left 320 and right
            // 640. The int casts truncate.
            float size = streamConfig.getVideoHeight() * 1.0f / layoutConfig.count * 1.0f;
            // The input count equals the region count, whatever the number of peers, and preset
            // backgrounds are not applied in this branch.
            mixCount = customLayout.size();
            inputStreamList = new ZegoMixStreamInfo[customLayout.size()];
            for (int i = 0; i < customLayout.size(); i++) {
                Region region = customLayout.get(i);
                ZegoMixStreamInfo permitInfo = new ZegoMixStreamInfo();
                permitInfo.streamID = region.label;
                applyVolume(permitInfo);
                permitInfo.top = (int) (region.top * size);
                permitInfo.bottom = (int) (region.height * size);
                permitInfo.left = (int) (region.left * size);
                permitInfo.right = (int) (region.width * size);
                inputStreamList[i] = permitInfo;
                LogUtil.logMessage("custom publish info.stream = " + permitInfo.streamID + ",left=" + permitInfo.left + ",top=" + permitInfo.top + ",right=" + permitInfo.right + ",bottom=" + permitInfo.bottom);
            }
        } else {
            //重新混流
            mixCount = streamSize + 1;
            // Slot 0 is the local stream and slots 1..n are the peers. The cases below cover up to
            // three peers.
            inputStreamList = new ZegoMixStreamInfo[streamSize + 1];
            // With no peers the local stream fills the canvas.
            if (streamSize == 0) { //一个流 - 全屏
                ZegoMixStreamInfo permitInfo = new ZegoMixStreamInfo();
                permitInfo.streamID = localStreamId;
                permitInfo.top = 0;
                permitInfo.left = 0;
                permitInfo.right = streamConfig.getVideoHeight();
                permitInfo.bottom = streamConfig.getVideoWidth();
                inputStreamList[0] = permitInfo;
            } else if (streamSize == 1) { //二个流 - 左右（横屏）
                // In debugLog mode stream IDs come from region labels, so streamIds contributes
                // only its size here.
                if (SdkConfig.debugLog) {
                    Region region1 = layoutRects.get(0);
                    ZegoMixStreamInfo mainInfo = new ZegoMixStreamInfo();
                    mainInfo.streamID = region1.label;
                    applyVolume(mainInfo);
                    mainInfo.top = region1.top;
                    mainInfo.bottom = region1.height;
                    mainInfo.left = region1.left;
                    mainInfo.right = region1.width;
                    inputStreamList[0] = mainInfo;
                    Region region2 = layoutRects.get(1);
                    ZegoMixStreamInfo permitInfo = new ZegoMixStreamInfo();
                    permitInfo.streamID = region2.label;
                    permitInfo.top = region2.top;
                    permitInfo.bottom = region2.height;
                    permitInfo.left = region2.left;
                    permitInfo.right = region2.width;
                    inputStreamList[1] = permitInfo;
                } else {
                    // Side by side: with a 1280-wide output, local takes 0..640 and the peer takes
                    // 640..1280, both at full height.
                    ZegoMixStreamInfo mainInfo = new ZegoMixStreamInfo();
                    mainInfo.streamID = localStreamId;
                    mainInfo.top = 0;
                    mainInfo.bottom = streamConfig.getVideoWidth();
                    mainInfo.left = 0;
                    mainInfo.right = streamConfig.getVideoHeight() / 2;
                    inputStreamList[0] = mainInfo;
                    ZegoMixStreamInfo permitInfo = new ZegoMixStreamInfo();
                    permitInfo.streamID = streamIds.get(0);
                    applyVolume(permitInfo);
                    permitInfo.top = 0;
                    permitInfo.bottom = streamConfig.getVideoWidth();
                    permitInfo.left = streamConfig.getVideoHeight() / 2;
                    permitInfo.right = streamConfig.getVideoHeight();
                    inputStreamList[1] = permitInfo;
                }
            } else if (streamSize == 2) { //三个流 - 一大二小（横屏）
                // In debugLog mode the three regions and their labels come from the runtime
                // layouts.
                if (SdkConfig.debugLog) {
                    Region main = layoutRects.get(0);
                    ZegoMixStreamInfo mainInfo = new ZegoMixStreamInfo();
                    mainInfo.streamID = main.label;
                    applyVolume(mainInfo);
                    mainInfo.top = main.top;
                    mainInfo.bottom = main.height;
                    mainInfo.left = main.left;
                    mainInfo.right = main.width;
                    inputStreamList[0] = mainInfo;
                    Region right1 = layoutRects.get(1);
                    ZegoMixStreamInfo permitInfo1 = new ZegoMixStreamInfo();
                    permitInfo1.streamID = right1.label;
                    applyVolume(permitInfo1);
                    permitInfo1.top = right1.top;
                    permitInfo1.bottom = right1.height;
                    permitInfo1.left = right1.left;
                    permitInfo1.right = right1.width;
                    inputStreamList[1] = permitInfo1;
                    Region right2 = layoutRects.get(2);
                    ZegoMixStreamInfo permitInfo2 = new ZegoMixStreamInfo();
                    permitInfo2.streamID = right2.label;
                    permitInfo2.top = right2.top;
                    permitInfo2.bottom = right2.height;
                    permitInfo2.left = right2.left;
                    permitInfo2.right = right2.width;
                    inputStreamList[2] = permitInfo2;
                } else {
                    // Uses the default regions from buildLayoutRects: local on the left half, the
                    // first peer top right, the second peer bottom right.
                    Region main = layoutRects.get(0);
                    ZegoMixStreamInfo mainInfo = new ZegoMixStreamInfo();
                    mainInfo.streamID = localStreamId;
                    mainInfo.top = main.top;
                    mainInfo.bottom = main.height;
                    mainInfo.left = main.left;
                    mainInfo.right = main.width;
                    inputStreamList[0] = mainInfo;
                    Region right1 = layoutRects.get(1);
                    ZegoMixStreamInfo permitInfo1 = new ZegoMixStreamInfo();
                    permitInfo1.streamID = streamIds.get(0);
                    applyVolume(permitInfo1);
                    permitInfo1.top = right1.top;
                    permitInfo1.bottom = right1.height;
                    permitInfo1.left = right1.left;
                    permitInfo1.right = right1.width;
                    inputStreamList[1] = permitInfo1;
                    Region right2 = layoutRects.get(2);
                    ZegoMixStreamInfo permitInfo2 = new ZegoMixStreamInfo();
                    permitInfo2.streamID = streamIds.get(1);
                    applyVolume(permitInfo2);
                    permitInfo2.top = right2.top;
                    permitInfo2.bottom = right2.height;
                    permitInfo2.left = right2.left;
                    permitInfo2.right = right2.width;
                    inputStreamList[2] = permitInfo2;
                }
            } else if (streamSize == 3) { //四个流 - 四宫格（横屏）
                // Two-by-two grid: with 1280x720, local is top left at 0..640 by 0..360, and peers
                // fill top right, bottom left and bottom right in streamIds order.
                ZegoMixStreamInfo mainInfo = new ZegoMixStreamInfo();
                mainInfo.streamID = localStreamId;
                mainInfo.top = 0;
                mainInfo.bottom = streamConfig.getVideoWidth() / 2;
                mainInfo.left = 0;
                mainInfo.right = streamConfig.getVideoHeight() / 2;
                inputStreamList[0] = mainInfo;

                ZegoMixStreamInfo permitInfo1 = new ZegoMixStreamInfo();
                permitInfo1.streamID = streamIds.get(0);
                applyVolume(permitInfo1);
                permitInfo1.top = 0;
                permitInfo1.bottom = streamConfig.getVideoWidth() / 2;
                permitInfo1.left = streamConfig.getVideoHeight() / 2;
                permitInfo1.right = streamConfig.getVideoHeight();
                inputStreamList[1] = permitInfo1;

                ZegoMixStreamInfo permitInfo2 = new ZegoMixStreamInfo();
                permitInfo2.streamID = streamIds.get(1);
                applyVolume(permitInfo2);
                permitInfo2.top = streamConfig.getVideoWidth() / 2;
                permitInfo2.bottom = streamConfig.getVideoWidth();
                permitInfo2.left = 0;
                permitInfo2.right = streamConfig.getVideoHeight() / 2;
                inputStreamList[2] = permitInfo2;

                ZegoMixStreamInfo permitInfo3 = new ZegoMixStreamInfo();
                permitInfo3.streamID = streamIds.get(2);
                applyVolume(permitInfo3);
                permitInfo3.top = streamConfig.getVideoWidth() / 2;
                permitInfo3.bottom = streamConfig.getVideoWidth();
                permitInfo3.left = streamConfig.getVideoHeight() / 2;
                permitInfo3.right = streamConfig.getVideoHeight();
                inputStreamList[3] = permitInfo3;
            }
            // Preset background index is mixCount - 2 for two to four inputs. A single input sets
            // no image, so any image set earlier stays on mixConfig.
            if (mixCount == 2) {
                mixConfig.outputBackgroundImage = SdkConfig.runtime.getPresetUrls()[0];
            } else if (mixCount == 3) {
                mixConfig.outputBackgroundImage = SdkConfig.runtime.getPresetUrls()[1];
            } else if (mixCount == 4) {
                mixConfig.outputBackgroundImage = SdkConfig.runtime.getPresetUrls()[2];
            }
        }
        //自定义背景图
        if (!TextUtils.isEmpty(SdkConfig.runtime.getBackgroundImage())) {
            mixConfig.outputBackgroundImage = SdkConfig.runtime.getBackgroundImage();
        }
        // Output width comes from the config's video height and output height from its width,
        // matching the crosswise storage used in setMixResolution.
        mixConfig.outputWidth = this.streamConfig.getVideoHeight();
        mixConfig.outputHeight = this.streamConfig.getVideoWidth();
        mixConfig.inputStreamList = inputStreamList;

        final ZegoMixStreamOutput[] outputList = new ZegoMixStreamOutput[1];
        ZegoMixStreamOutput mixStreamOutput = new ZegoMixStreamOutput();
        mixStreamOutput.isUrl = true;
        mixStreamOutput.target = SdkConfig.runtime.getPushUrl();
        outputList[0] = mixStreamOutput;
        mixConfig.outputList = outputList;
        // The callback is replaced on each remix and sends results to onMixResult.
        streamMixer.setMixStreamExCallback(new IZegoMixStreamExCallback() {
            @Override
            public void onMixStreamExConfigUpdate(int errorCode, String mixStreamId, ZegoMixStreamResultEx streamInfoEx) {
                onMixResult(errorCode, mixStreamId, streamInfoEx);
            }
        });
        streamMixer.mixStreamEx(mixConfig, this.mixStreamId);
        LogUtil.logInfo("\u5f00\u59cbpk\u6df7\u6d41,mixStreamId=" + this.mixStreamId + ",\u6df7\u6d41\u6761\u6570pkAnchorCount=" + mixCount);
    }

    /**
     * 单独设置某一路流的声音
     */
    /** The mix output size; a running mix is remixed at it. */
    public void setMixResolution(int width, int height) {
        // Before initMixer there is no config to update, so the call does nothing.
        if (streamConfig == null) {
            return;
        }
        // The output takes its width from the config's video height and its height from its width.
        streamConfig.setVideoHeight(width);
        streamConfig.setVideoWidth(height);
        // A fresh empty list makes the next remix rebuild the default regions at the new size.
        layoutRects = new ArrayList<>();
        // Remix runs only when initMixer has created the mix config; otherwise only the stored
        // size changes.
        if (mixConfig != null) {
            remix();
        }
    }

    /**
     * Stores the volume under the index as a string and treats that string as a stream ID. Index 3
     * becomes key "3" and matches only a stream whose ID is exactly "3". With no peers the call
     * does nothing.
     */
    public void setStreamVolume(int index, int volume) {
        if (streamIds.size() > 0) {
            volumes.put("" + index, volume);
            Iterator iterator = streamIds.iterator();
            while (iterator.hasNext()) {
                String s = (String) iterator.next();
                if (s.equals("" + index)) {
                    liveRoom.setPlayVolume(volume, s);
                }
            }
            // Remixes even when no peer matched, so the stored override reaches any mixed stream
            // with that ID.
            remix();
        }
    }

    public void initMixer(StreamConfig config) {
        this.streamConfig = config;
        streamMixer = new ZegoStreamMixer();
        mixConfig = new ZegoMixStreamConfig();
        // In debugLog mode the defaults from StreamConfig are used for bitrate and frame rate.
        // Output size is not set here; remix sets it on each run.
        if (SdkConfig.debugLog) {
            mixConfig.outputBitrate = config.defaultVideoBitrate;
            mixConfig.outputFps = config.defaultFrameRate;
        } else {
            mixConfig.outputBitrate = config.getVideoBitrate();
            mixConfig.outputFps = config.getFrameRate();
        }

        mixConfig.channels = config.getMinChannelCount();
        mixConfig.outputAudioBitrate = config.getAudioBitrate();
        mixConfig.outputRateControlMode = 0;
        mixConfig.outputBackgroundColor = 0x2F335300;
        mixConfig.outputAudioConfig = 1;
        mixConfig.withSoundLevel = false;
    }

    /**
     * Sets one volume for every peer: the shared value changes, overrides are cleared, and local
     * playback of each peer is set to match. Nothing happens without peers. The mix is updated
     * only when isRemix is true.
     */
    public void setVolume(int volume, boolean isRemix) {
        if (streamIds.size() > 0) {
            this.volume = volume;
            volumes.clear();
            Iterator iterator = streamIds.iterator();
            while (iterator.hasNext()) {
                String s = (String) iterator.next();
                liveRoom.setPlayVolume(volume, s);
            }
            if (isRemix) {
                remix();
            }
        }
    }

    public void startPk(String pkRoomId,
                        ArrayList<String> connectedStreamId,
                        String streamId,
                        LayoutList layoutConfig,
                        ServerListener serverListener) {
        // Resets per-session volume state so overrides from a previous PK do not carry over.
        this.localStreamId = SdkConfig.runtime.getStreamId();
        this.volume = 100;
        this.volumes.clear();
        this.pkListener = serverListener;
        // A null layoutConfig clears customLayout. The previous layoutConfig stays stored but is
        // read only when customLayout is non-empty.
        if (layoutConfig != null) {
            this.layoutConfig = layoutConfig;
            this.customLayout = layoutConfig.layouts;
        } else {
            this.customLayout = null;
        }
        mixStreamId = IdUtil.buildMixKey(streamId);
        streamIds.clear();
        // Copies the connected peers into the list. The room callback does not change streamIds
        // later, so this is the peer list remix uses until startPk runs again.
        streamIds.addAll(connectedStreamId);
        // The room callback is installed before the room switch.
        liveRoom.setZegoRoomCallback(new PkRoomCallback());
        liveRoom.switchRoom(pkRoomId, pkRoomId, 1, new IZegoLoginCompletionCallback() {
            @Override
            public void onLoginCompletion(int errorCode, ZegoStreamInfo[] zegoStreamInfos) {
                LogUtil.logInfo("startPk onLoginCompletion errorcode= " + errorCode);
                if (errorCode == 0) {
                    String[] streamInfos;
                    LogUtil.logInfo("startPk onLoginCompletion zegoStreamInfos.length= " + (zegoStreamInfos == null ? 0 : zegoStreamInfos.length));
                    // Streams already in the room at login are reported as type 0 (added), and
                    // only when there is at least one.
                    if (zegoStreamInfos != null && zegoStreamInfos.length > 0) {
                        streamInfos = new String[zegoStreamInfos.length];
                        for (int j = 0; j < zegoStreamInfos.length; j++) {
                            streamInfos[j] = zegoStreamInfos[j].streamID;
                        }
                        if (serverListener != null) {
                            serverListener.onPeersUpdate(0, streamInfos);
                        }
                    }
                    // Publishing starts after the login succeeds and after existing peers have
                    // been reported. Nothing is remixed here.
                    liveRoom.startPublishing(IdUtil.getUserIdText(), IdUtil.getUserIdText(), 0, "android");
                }
            }
        });
    }

    /**
     * Needs initMixer to have run, because mixConfig and streamMixer are used without a null
     * check. Removing the callback first stops stream events during teardown.
     */
    public void stopPk() {
        LogUtil.logInfo("\u505c\u6b62pk\uff0cmixStreamId= " + this.mixStreamId);
        liveRoom.setZegoRoomCallback(null);
        stopPlayingStreams();
        streamIds.clear();
        mixConfig.inputStreamList = new ZegoMixStreamInfo[0];
        // mixStreamId is null when stopPk runs without a prior startPk, so the empty string is
        // sent in its place.
        if (mixStreamId == null) {
            mixStreamId = "";
        }
        // An empty input list under the existing mix ID ends the mixed layout before publishing
        // stops.
        streamMixer.mixStreamEx(mixConfig, mixStreamId);
        liveRoom.stopPublishing();
        liveRoom.logoutRoom();
        roomCallback.setRoomActive(false);
    }

    /**
     * Room callback for PK sessions. Only stream updates are handled, and they go to pkListener
     * without changing streamIds or remixing.
     */
    private class PkRoomCallback implements IZegoRoomCallback {

        @Override
        public void onKickOut(int reason, String roomId, String customReason) {
        }

        @Override
        public void onDisconnect(int errorCode, String roomID) {
        }

        @Override
        public void onStreamUpdated(int type, ZegoStreamInfo[] streamList, String roomID) {
            LogUtil.logMessage("SJLiveRoomPKManager,onStreamUpdated,type=" + type);
            String[] streamInfos = new String[streamList.length];
            for (int j = 0; j < streamList.length; j++) {
                streamInfos[j] = streamList[j].streamID;
                LogUtil.logMessage("SJLiveRoomPKManager,onStreamUpdated,streamID=" + streamInfos[j]);
            }
            // Room type 2001 is reported as 0 and 2002 as 1. Any other type is logged and dropped,
            // and nothing is reported while pkListener is null.
            if (type == 2001) { //增加流 0 is add 1 is delete
                if (pkListener != null)
                    pkListener.onPeersUpdate(0, streamInfos);// 2001 是添加新流
            } else if (type == 2002) { //删除流
                if (pkListener != null)
                    pkListener.onPeersUpdate(1, streamInfos);// 2002 是删除流
            }
        }

        @Override
        public void onStreamExtraInfoUpdated(ZegoStreamInfo[] streamList, String roomID) {
        }

        @Override
        public void onRecvCustomCommand(String userID, String userName, String content, String roomID) {
        }

        @Override
        public void onRoomInfoUpdated(ZegoRoomInfo zegoStreamInfos, String roomId) {
        }

        @Override
        public void onTempBroken(int errorCode, String roomID) {
        }

        @Override
        public void onReconnect(int errorCode, String roomID) {
        }

        @Override
        public void onTokenWillExpired(String roomID, int remainTimeInSecond) {
        }

        @Override
        public void onFatalError(int status) {
        }

        @Override
        public void onNetworkQuality(String userID, int upstreamQuality, int downstreamQuality) {
        }
    }

}
