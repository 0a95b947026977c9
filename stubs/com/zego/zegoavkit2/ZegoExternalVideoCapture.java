// Stand-in for the Zego live-streaming SDK (vendor SDK, can't be had here): remembers the external capture factory of each channel.
package com.zego.zegoavkit2;

import android.util.SparseArray;

public class ZegoExternalVideoCapture {
    private static final SparseArray<ZegoVideoCaptureFactory> factories = new SparseArray<>();

    public static void setVideoCaptureFactory(ZegoVideoCaptureFactory factory, int channelIndex) {
        factories.put(channelIndex, factory);
    }
}
