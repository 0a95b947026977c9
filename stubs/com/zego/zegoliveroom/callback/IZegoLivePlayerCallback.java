// Stand-in for the Zego live-streaming SDK (vendor SDK, can't be had here): a callback interface.
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;

public interface IZegoLivePlayerCallback {
    void onPlayStateUpdate(int stateCode, String streamId);
    void onPlayQualityUpdate(String streamId, ZegoPlayStreamQuality quality);
    void onInviteJoinLiveRequest(int seq, String fromUserId, String fromUserName, String roomId);
    void onRecvEndJoinLiveCommand(String fromUserId, String fromUserName, String roomId);
    void onVideoSizeChangedTo(String streamId, int width, int height);
}
