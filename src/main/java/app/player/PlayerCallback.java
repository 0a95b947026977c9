/*
 * Global callback contract for a player. It has an event filter, notices for the first audio and
 * video frames, size, state, live events and kick-out, and a stopPlay request. onPlayerViewReady
 * hands over the created view together with the PlayerControl that steers it.
 */
package app.player;

import android.view.View;

import java.util.HashMap;

/**
 * 播放器全局回调。
 */
public interface PlayerCallback {
    boolean shouldHandleEvent(int event, String msg);
    void onRecvRemoteAudioFirstFrame(String pubCmd);

    void onVideoSizeChangedTo(String s, int width, int height);

    void onRenderRemoteVideoFirstFrame(String pubCmd);

    void onPlayStateUpdate(int status, String msg);

    void onLiveEvent(final int eventCode, HashMap<String, String> bundle);

    void onKickOut(int streamId, String status, String msg);

    void stopPlay();

    void onPlayerViewReady(String id, String type, View surfaceTexture, PlayerControl control);
}
