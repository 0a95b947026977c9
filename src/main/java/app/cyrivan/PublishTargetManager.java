/*
 * Joins a ZegoLiveRoom room, starts publishing the local stream, relays stream list changes to a
 * ServerListener, and adds or removes relay publish targets for a stream. joinRoom must come
 * first: it sets the started flag, stores the listener and installs the inner room callback. The
 * inner callback drops stream updates while started is false. release undoes this in reverse: it
 * deletes any publish target remembered by updatePublishTarget, then detaches the callback, stops
 * publishing and logs out.
 */
package app.cyrivan;

import android.text.TextUtils;

import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.callback.IZegoUpdatePublishTargetCallback;
import com.zego.zegoliveroom.entity.ZegoRoomInfo;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import app.push.config.SdkConfig;
import app.stream.listener.ServerListener;
import live.util.IdUtil;
import live.util.LogUtil;

import java.util.concurrent.CopyOnWriteArrayList;

public class PublishTargetManager {

    /**
     * Last stream id passed to updatePublishTarget, whether adding or removing. release uses it to
     * delete the target, then sets it to an empty string so a second release skips the deletion.
     */
    private String streamId;
    private ZegoLiveRoom liveRoom;
    private StreamRoomCallback roomCallback;
    /**
     * Set by joinRoom and cleared by release; it makes joinRoom a no-op while joined and makes
     * onStreamUpdated return early after release.
     */
    private boolean started;
    private ServerListener listener;
    private CopyOnWriteArrayList<String> playStreamIds = new CopyOnWriteArrayList<>();

    public PublishTargetManager(ZegoLiveRoom liveRoom) {
        this.started = false;
        this.liveRoom = liveRoom;
        this.roomCallback = new StreamRoomCallback();
    }

    public void updatePublishTarget(String targetUrl, String streamId, boolean isAdd) {
        LogUtil.logInfo("设置转推流，targetUrl=" + targetUrl + ",streamId=" + streamId + ",isAdd=" + isAdd);
        this.streamId = streamId;
        if (isAdd) {
            LogUtil.logInfo("ZGTuiTaManager start addPublishTarget");
            // The returned boolean is only logged; the outcome of the request arrives later in
            // onUpdatePublishTargetState, which here only logs the error code.
            boolean isSuccess = liveRoom.addPublishTarget(targetUrl, streamId, new IZegoUpdatePublishTargetCallback() {
                @Override
                public void onUpdatePublishTargetState(int errorCode, String streamID) {
                    LogUtil.logInfo("ZGTuiTaManager addPublishTarget,addPublishTarget,errorCode=" + errorCode + ",streamID=" + streamID + ",targetUrl=" + targetUrl);
                }
            });
            LogUtil.logInfo("ZGTuiTaManager addPublishTarget,isSuccess=" + isSuccess);
        } else {
            LogUtil.logInfo("ZGTuiTaManager start deletePublishTarget");
            liveRoom.deletePublishTarget(targetUrl, streamId, new IZegoUpdatePublishTargetCallback() {
                @Override
                public void onUpdatePublishTargetState(int errorCode, String streamID) {
                    LogUtil.logInfo("ZGTuiTaManager deletePublishTarget,errorCode=" + errorCode + ",streamID=" + streamID);
                }
            });
        }
    }

    public void joinRoom(String roomId, final ServerListener listener) {
        // A second call before release returns here, so the first room id and listener stay in
        // effect.
        if (started) {
            return;
        }
        started = true;
        this.listener = listener;
        // Installed before loginRoom so stream updates that arrive during or right after login go
        // through roomCallback to the listener stored just above.
        liveRoom.setZegoRoomCallback(roomCallback);
        liveRoom.loginRoom(roomId, roomId, 1, new IZegoLoginCompletionCallback() {
            @Override
            public void onLoginCompletion(int errorcode, ZegoStreamInfo[] zegoStreamInfos) {
                if(errorcode == 0){
                    String userId = IdUtil.getUserIdText();
                    // Both the user id and the stream id come from IdUtil.getUserIdText(); this
                    // local streamId is not the field that release reads.
                    String streamId = IdUtil.getUserIdText();
                    liveRoom.startPublishing(userId, streamId, 0, "android");
                    // Streams already in the room are reported once with code 0, the same code
                    // onStreamUpdated uses for type 2001; a null or empty list reports nothing.
                    if (zegoStreamInfos != null && zegoStreamInfos.length > 0) {
                        String[] streamList = new String[zegoStreamInfos.length];
                        for (int i = 0; i < zegoStreamInfos.length; i++) {
                            streamList[i] = zegoStreamInfos[i].streamID;
                        }
                        listener.onPeersUpdate(0, streamList);
                    }
                }else{
                    LogUtil.logInfo("ZGTuiTaManager loginRoom fail,errorcode="+errorcode);
                }
            }
        });
    }

    private class StreamRoomCallback implements IZegoRoomCallback {

        @Override
        public void onKickOut(int reason, String roomId, String customReason) {

        }

        @Override
        public void onDisconnect(int errorCode, String roomId) {

        }

        @Override
        public void onReconnect(int errorCode, String roomId) {

        }

        @Override
        public void onTempBroken(int errorCode, String roomId) {

        }

        @Override
        public void onStreamUpdated(int type, ZegoStreamInfo[] zegoStreamInfos, String roomId) {
            if (!started) {
                return;
            }
            String[] stringList = new String[zegoStreamInfos.length];
            for (int j = 0; j < zegoStreamInfos.length; j++) {
                stringList[j] = zegoStreamInfos[j].streamID;

            }
            // Type 2001 reports with code 0 and type 2002 with code 1; any other type builds the
            // array but calls no listener.
            if (type == 2001) {
                listener.onPeersUpdate(0, stringList);
            } else if (type == 2002) {
                listener.onPeersUpdate(1, stringList);
            }

        }

        @Override
        public void onStreamExtraInfoUpdated(ZegoStreamInfo[] zegoStreamInfos, String roomId) {

        }

        @Override
        public void onRecvCustomCommand(String userId, String userName, String content, String roomId) {

        }

        @Override
        public void onRoomInfoUpdated(ZegoRoomInfo zegoRoomInfo, String roomId) {

        }

        @Override
        public void onNetworkQuality(String userId, int txQuality, int rxQuality) {

        }

        @Override
        public void onTokenWillExpired(String roomId, int expireTime) {

        }

        @Override
        public void onFatalError(int errorCode) {

        }
    }

    public void release() {
        // Cleared first so onStreamUpdated ignores any update that arrives while the teardown
        // below runs.
        started = false;
        if (!TextUtils.isEmpty(streamId)) {
            updatePublishTarget(SdkConfig.runtime.getPushUrl(), streamId, false);
            // Reset after the call, because updatePublishTarget itself writes this field.
            streamId = "";
        }
        liveRoom.setZegoRoomCallback(null);
        liveRoom.stopPublishing();
        liveRoom.logoutRoom();
    }

}
