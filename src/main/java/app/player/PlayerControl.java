/*
 * Reverse-control contract for a player. It takes option, first-frame, state, size and remote-mic
 * updates, sets the source URL, releases the player, and returns a push URL for a PushStreamType.
 */
package app.player;

import app.push.config.PushStreamType;
import live.stream.config.SpeakerInfo;

/**
 * 播放器反向控制接口，由 {@link StreamPlayer} 持有引用。
 */
public interface PlayerControl {
    void onOptionChanged(SpeakerInfo item);
    void onRenderRemoteVideoFirstFrame(String renderUrl);
    void onStateChanged(String state, int videoCount);
    void onSizeChanged(String oldPlayUrl, int videoWidth, int videoHeight);

    void onRemoteMicStatusUpdate(String pubCmd, int moduleIndex, int userId);

    void setSourceUrl(String subModel);

    void release();

    String getPushUrl(PushStreamType type);
}
