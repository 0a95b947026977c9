// Stand-in for the Zego live-streaming SDK (vendor SDK, can't be had here): a callback interface.
package com.zego.zegoavkit2.videorender;

import com.zego.zegoavkit2.entities.VideoFrame;
import com.zego.zegoavkit2.enums.VideoPixelFormat;

public interface IZegoVideoRenderCallback {
    void onVideoRenderCallback(VideoFrame frame, VideoPixelFormat format, String streamId);
    void setFlipMode(String streamId, int mode);
    void setRotation(String streamId, int rotation);
}
