/*
 * Runs a one-to-one link session. joinOneToOne switches the shared room to the given room, reports
 * peers already streaming, records their stream IDs and then publishes the local stream. Room
 * stream events keep streamIds current and report peers to the ServerListener. leaveOneToOne
 * detaches the callback, stops playing the recorded streams, stops publishing, logs out and tells
 * the AppCallback that the session ended.
 */
package app.cyrivan;

import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.entity.ZegoRoomInfo;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import app.live.AppCallback;
import app.stream.listener.ServerListener;
import live.util.LogUtil;

import java.util.concurrent.CopyOnWriteArrayList;

public class OneToOneRoomManager {

    private ZegoLiveRoom liveRoom;
    private ServerListener listener;
    private AppCallback parentManager;
    private CopyOnWriteArrayList<String> streamIds = new CopyOnWriteArrayList<>();

    public OneToOneRoomManager(ZegoLiveRoom room, AppCallback callback) {
        liveRoom = room;
        parentManager = callback;
    }

    /**
     * Adds only IDs not yet in the list; streamInfos must not be null.
     */
    private void addStreamInfos(ZegoStreamInfo[] streamInfos) {
        LogUtil.logInfo("addStreamInfos");
        for (ZegoStreamInfo info : streamInfos) {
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
     * There is no break here, so every matching entry is removed. Removing mid-iteration works
     * because the CopyOnWriteArrayList iterator walks a snapshot.
     */
    private void removeStreamInfos(ZegoStreamInfo[] streamInfos) {
        for (ZegoStreamInfo info : streamInfos) {
            for (String id : streamIds) { // 找到指定要删除的
                if (id.equals(info.streamID)) {
                    streamIds.remove(id);
                }
            }
        }
    }

    private void stopPlayingStreams() {
        if (streamIds != null && streamIds.size() > 0 && liveRoom != null) {
            for (String id : streamIds) {
                liveRoom.stopPlayingStream(id);
            }
        }
    }

    /**
     *  加入一对一连麦
     */
    public void joinOneToOne(String roomId, String mineStreamId, ServerListener callback) {
        listener = callback;
        // Cleared before switching rooms so that IDs from an earlier session do not carry over.
        streamIds.clear();
        liveRoom.setZegoRoomCallback(new OneToOneRoomCallback());
        liveRoom.switchRoom(roomId, roomId, 1, new IZegoLoginCompletionCallback() {
            @Override
            public void onLoginCompletion(int errorCode, ZegoStreamInfo[] zegoStreamInfos) {
                LogUtil.logInfo("一对一连麦 onLoginCompletion errorcode= " + errorCode);
                if (errorCode == 0) {
                    LogUtil.logInfo("一对一连麦 onLoginCompletion zegoStreamInfos.length= " + (zegoStreamInfos == null ? 0 : zegoStreamInfos.length));
                    // Existing peers are reported with code 0 before they are stored. With no
                    // existing streams no peer update is sent, but publishing still starts.
                    if (zegoStreamInfos != null && zegoStreamInfos.length > 0) {
                        String[] peers = new String[zegoStreamInfos.length];
                        for (int i = 0; i < zegoStreamInfos.length; i++) {
                            peers[i] = zegoStreamInfos[i].streamID;
                        }
                        if (callback != null) {
                            callback.onPeersUpdate(0, peers);
                        }
                        addStreamInfos(zegoStreamInfos);
                    }
                    liveRoom.startPublishing(mineStreamId, mineStreamId, 0, "android");
                }
            }
        });
    }

    /**
     * 关闭一对一连麦
     */
    public void leaveOneToOne() {
        LogUtil.logInfo("停止一对一连麦");
        // The callback is removed first so that no stream event changes the list while it is being
        // torn down.
        liveRoom.setZegoRoomCallback(null);
        stopPlayingStreams();
        streamIds.clear();
        liveRoom.stopPublishing();
        liveRoom.logoutRoom();
        // Tells the parent, with false, that the session has ended.
        parentManager.onOneToOneStateChanged(false);
    }

    private class OneToOneRoomCallback implements IZegoRoomCallback {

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
            // peers is built before the type check, so streamList must not be null. Add events
            // report code 0 and delete events code 1, and the list is updated after the listener
            // hears. Any other type builds peers and does nothing more.
            String[] peers = new String[streamList.length];
            for (int i = 0; i < streamList.length; i++) {
                peers[i] = streamList[i].streamID;
            }
            if (type == 2001) {
                if (listener != null) {
                    listener.onPeersUpdate(0, peers);
                }
                addStreamInfos(streamList);
            } else if (type == 2002) {
                if (listener != null) {
                    listener.onPeersUpdate(1, peers);
                }
                removeStreamInfos(streamList);
            }
        }
    }
}
