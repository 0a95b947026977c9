// Stand-in for the Zego live-streaming SDK (vendor SDK, can't be had here): a callback interface.
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoPlayStats;

public interface IZegoLivePlayerCallback2 extends IZegoLivePlayerCallback {
    void onPlayStatsUpdate(ZegoPlayStats stats);
    void onRecvRemoteAudioFirstFrame(String streamId);
    void onRecvRemoteVideoFirstFrame(String streamId);
    void onRenderRemoteVideoFirstFrame(String streamId);
    void onRemoteCameraStatusUpdate(String streamId, int status, int reason);
    void onRemoteMicStatusUpdate(String streamId, int status, int reason);
    void onRemoteSpeakerStatusUpdate(String streamId, int status, int reason);
    void onPlayVideoSuperResolutionUpdate(String streamId, int state, int errorCode);
    void onVideoDecoderError(int codecId, int errorCode, String streamId);
}
