// Stand-in for the Zego live-streaming SDK (vendor SDK, can't be had here): a callback interface.
package com.zego.zegoliveroom.callback;

public interface IZegoLivePublisherCallback2 {
    void onCaptureVideoFirstFrame(int channel);
    void onCaptureVideoSizeChangedTo(int width, int height, int channel);
    void onPreviewVideoFirstFrame(int channel);
    void onSendLocalAudioFirstFrame(int channel);
    void onSendLocalVideoFirstFrame(int channel);
    void onVideoEncoderChanged(int from, int to, int channel);
    void onVideoEncoderError(int codecId, int errorCode, int channel);
    void onVideoObjectSegmentationStateChanged(int state, int channel, int errorCode);
}
