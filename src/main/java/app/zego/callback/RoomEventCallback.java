/*
 * Relays room callbacks from the ZegoLiveRoom SDK to a SessionInfoListener, handling only
 * kick-outs and stream list changes; other room events are ignored. Each stream change is reduced
 * to an array of stream ids, a ListAction and the room id.
 */
package app.zego.callback;

import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.entity.ZegoRoomInfo;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import app.push.config.ListAction;
import app.stream.listener.SessionInfoListener;
import live.util.LogUtil;

public class RoomEventCallback implements IZegoRoomCallback
{
    private SessionInfoListener listener;

    public RoomEventCallback(SessionInfoListener listener) {
        this.listener = listener;
    }

    public void onKickOut(int reason, String roomID, String customReason) {
        if(listener!=null){
            listener.onKickOut(reason,roomID,customReason);
        }
    }

    public void onDisconnect(int errcode, String roomID) {

    }

    public void onReconnect(int errcode, String roomID) {

    }

    public void onTempBroken(int errcode, String roomID) {

    }

    public void onStreamUpdated(int type, ZegoStreamInfo[] streamList, String roomID) {
        // Nothing is sent when the listener or the stream list is null; an empty list still
        // produces a call with an empty array.
        if(listener!=null&&streamList!=null){
            // An unknown type leaves action null, and the listener is still called with that null
            // action.
            ListAction action = null;
            // 2002: streams removed, 2001: streams added
            if(type == 2002){
                action = ListAction.DELETE;
            }else if(type == 2001){
                action = ListAction.ADD;
            }
            String[] playIds = new String[streamList.length];
            for(int i=0;i<streamList.length;i++){
                playIds[i] = streamList[i].streamID;
                // Each stream id gets its own log line, so a list of three streams writes three
                // log lines.
                LogUtil.logMessage("SJZGLiveRoomZGRoomCallback,onStreamUpdated,type="+type+",streamID="+playIds[i]);
            }
            listener.onSessionInfo(action, playIds , roomID);
        }
    }

    public void onStreamExtraInfoUpdated(ZegoStreamInfo[] streamList, String roomID) {

    }

    public void onRecvCustomCommand(String userId, String userName, String content, String roomId) {

    }

    public void onRoomInfoUpdated(ZegoRoomInfo zegoRoomInfo, String roomId) {

    }

    public void onNetworkQuality(String userId, int txQuality, int rxQuality) {

    }

    @Override
    public void onTokenWillExpired(String roomId, int remainSeconds) {

    }

    @Override
    public void onFatalError(int errorCode) {

    }

}
