// Stand-in for the Zego live-streaming SDK (vendor SDK, can't be had here): mixing answers success asynchronously on the main looper.
package com.zego.zegoavkit2.mixstream;

import android.os.Handler;
import android.os.Looper;

public class ZegoStreamMixer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private IZegoMixStreamExCallback callback;

    public void setMixStreamExCallback(IZegoMixStreamExCallback callback) {
        this.callback = callback;
    }

    public boolean mixStreamEx(ZegoMixStreamConfig config, String mixStreamId) {
        IZegoMixStreamExCallback cb = callback;
        if (cb != null) main.post(() -> {
            ZegoMixStreamResultEx result = new ZegoMixStreamResultEx();
            result.mixStreamID = mixStreamId;
            cb.onMixStreamExConfigUpdate(0, mixStreamId, result);
        });
        return true;
    }
}
