package app.live;

import com.zego.zegoliveroom.callback.IZegoLiveEventCallback;

import app.push.config.PlayerMode;
import app.player.PlayerEventListener;

import java.util.HashMap;

/**
 * Adapts {@link IZegoLiveEventCallback} to the application's {@link PlayerEventListener}.
 *
 * Translates Zego's integer event codes to {@link PlayerMode} values.
 *
 * Zego event code mapping:
 * <pre>
 *   code 1 → PlayerMode.RETRY_PLAY_START
 *   code 2 → PlayerMode.RETRY_PLAY_SUCCESS
 *   code 3 → PlayerMode.RETRY_PUBLISH_START
 *   code 4 → PlayerMode.RETRY_PUBLISH_SUCCESS
 *   code 6 → PlayerMode.RETRY_PUBLISH_FAIL
 *   (all others) → PlayerMode.PLAY_START
 * </pre>
 *
 * {@link #onStreamEvent} is intentionally empty.
 */
public class LiveEventListener implements IZegoLiveEventCallback {

    private PlayerEventListener listener;

    /**
     * @param eventListener the player callback to forward translated events to;
     *                      may be null (events are silently dropped)
     */
    public LiveEventListener(PlayerEventListener eventListener) {
        // May be null; every event is then dropped in onLiveEvent.
        this.listener = eventListener;
    }

    /**
     * Called by the Zego SDK when a live event occurs.
     * Translates the event code to a {@link PlayerMode} and forwards it
     * to {@link #listener} if it is non-null.
     *
     * @param eventCode Zego event code (see class Javadoc for known values)
     * @param extras    key-value data from the SDK
     */
    @Override
    public void onLiveEvent(int eventCode, HashMap<String, String> extras) {
        // With no listener the event is ignored entirely.
        if (listener != null) {
            // Any unlisted code, such as 0 or 5, falls through to PLAY_START.
            PlayerMode playerMode = PlayerMode.PLAY_START;
            if (eventCode == 1) {
                playerMode = PlayerMode.RETRY_PLAY_START;
            } else if (eventCode == 2) {
                playerMode = PlayerMode.RETRY_PLAY_SUCCESS;
            } else if (eventCode == 6) {
                playerMode = PlayerMode.RETRY_PUBLISH_FAIL;
            } else if (eventCode == 3) {
                playerMode = PlayerMode.RETRY_PUBLISH_START;
            } else if (eventCode == 4) {
                playerMode = PlayerMode.RETRY_PUBLISH_SUCCESS;
            }
            // The extras map is forwarded as the SDK passed it.
            listener.onPlayerEvent(playerMode, extras);
        }
    }

    /**
     * Stream-level events are ignored.
     */
    @Override
    public void onStreamEvent(int eventCode, String stringValue, HashMap<String, String> extras) {
    }
}
