// Stand-in for the Zego live-streaming SDK (vendor SDK, can't be had here): a callback interface.
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoRoomInfo;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

public interface IZegoRoomCallback {
    void onKickOut(int reason, String roomId, String customReason);
    void onDisconnect(int errorCode, String roomId);
    void onReconnect(int errorCode, String roomId);
    void onTempBroken(int errorCode, String roomId);
    void onStreamUpdated(int type, ZegoStreamInfo[] streamList, String roomId);
    void onStreamExtraInfoUpdated(ZegoStreamInfo[] streamList, String roomId);
    void onRecvCustomCommand(String userId, String userName, String content, String roomId);
    void onRoomInfoUpdated(ZegoRoomInfo roomInfo, String roomId);
    void onNetworkQuality(String userId, int txQuality, int rxQuality);
    void onTokenWillExpired(String roomId, int remainSeconds);
    void onFatalError(int errorCode);
}
