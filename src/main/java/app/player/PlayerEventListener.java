/*
 * Player listener that extends SessionInfoListener, so implementers also get user-list and
 * kick-out notices. It adds id-keyed size and first-frame callbacks, PlayerMode events with a
 * string map, state updates and remote-mic updates.
 */
package app.player;

import app.push.config.PlayerMode;
import app.stream.listener.SessionInfoListener;

import java.util.HashMap;

public interface PlayerEventListener extends SessionInfoListener {

    void onVideoSizeChangedTo(String id, int width, int height);

    void onRenderRemoteVideoFirstFrame(String id);

    void onRecvRemoteAudioFirstFrame(String id);

    void onPlayerEvent(PlayerMode status, HashMap<String, String> events);

    void onPlayStateUpdate(int status, String msg);

    void onRemoteMicStatusUpdate(String pubCmd, int code, int status);
}
