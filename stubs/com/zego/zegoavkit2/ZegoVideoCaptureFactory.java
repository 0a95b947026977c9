// Stand-in for the Zego live-streaming SDK (vendor SDK, can't be had here): makes the external capture device for a channel.
package com.zego.zegoavkit2;

public abstract class ZegoVideoCaptureFactory {
    protected abstract ZegoVideoCaptureDevice create(String deviceId);

    protected abstract void destroy(ZegoVideoCaptureDevice device);
}
