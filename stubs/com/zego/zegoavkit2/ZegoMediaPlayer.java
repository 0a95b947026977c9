// Stand-in for the Zego live-streaming SDK (vendor SDK, can't be had here): a media player that reports start and end of a source asynchronously on the main looper; no media is decoded.
package com.zego.zegoavkit2;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class ZegoMediaPlayer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private int index;
    private IZegoMediaPlayerWithIndexCallback callback;
    private IZegoMediaPlayerVideoPlayWithIndexCallback videoCallback;
    private String source;
    private int volume = 100;

    public void init(int playerIndex) {
        index = playerIndex;
    }

    public void setEventWithIndexCallback(IZegoMediaPlayerWithIndexCallback callback) {
        this.callback = callback;
    }

    public void setVideoPlayWithIndexCallback(IZegoMediaPlayerVideoPlayWithIndexCallback callback, int format) {
        videoCallback = callback;
    }

    public void setVideoPlayWithIndexCallback(IZegoMediaPlayerVideoPlayWithIndexCallback callback) {
        videoCallback = callback;
    }

    public void setView(View view) {
    }

    public void setViewMode(int mode) {
    }

    public void setPlayVolume(int volume) {
        this.volume = volume;
    }

    public void start(String path, long startPosition) {
        source = path;
        IZegoMediaPlayerWithIndexCallback cb = callback;
        if (cb != null) main.post(() -> {
            cb.onLoadComplete(index);
            cb.onPlayStart(index);
        });
    }

    public void stop() {
        if (source == null) return;
        source = null;
        IZegoMediaPlayerWithIndexCallback cb = callback;
        if (cb != null) main.post(() -> cb.onPlayStop(index));
    }
}
