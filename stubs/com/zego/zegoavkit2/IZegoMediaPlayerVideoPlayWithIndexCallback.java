// Stand-in for the Zego live-streaming SDK (vendor SDK, can't be had here): a callback interface.
package com.zego.zegoavkit2;

public interface IZegoMediaPlayerVideoPlayWithIndexCallback {
    void onPlayVideoData(byte[] data, int index, ZegoVideoDataFormat format, int length);
}
