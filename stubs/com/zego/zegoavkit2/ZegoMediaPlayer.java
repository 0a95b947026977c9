// Stand-in for the Zego live-streaming SDK (vendor SDK, can't be had here): a media player that plays a source only while
// a stream of the live service is published to it (ZegoLiveRoom.isPublishedTo) and reports its start, or the error of a
// source it can't open, and its stop asynchronously on the main looper; no media is decoded.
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

    /** The error a source that can't be opened reports (no stream is published to it). */
    public static final int PLAY_ERROR_SOURCE = -2;

    public void start(String path, long startPosition) {
        IZegoMediaPlayerWithIndexCallback cb = callback;
        if (!com.zego.zegoliveroom.ZegoLiveRoom.isPublishedTo(path)) {
            source = null;
            if (cb != null) main.post(() -> cb.onPlayError(index, PLAY_ERROR_SOURCE));
            return;
        }
        source = path;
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
