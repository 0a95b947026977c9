/*
 * Reports whether audio goes to a headset, for any caller holding a Context; it asks the system
 * AudioManager each time.
 */
package app.media.util;

import android.content.Context;
import android.media.AudioManager;

public class AudioUtil {

    /** True when a wired or Bluetooth headset is connected. */
    @SuppressWarnings("deprecation")
    public static boolean isHeadsetConnected(Context context) {
        if (context == null) {
            return false;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Also false when the AudioManager service is unavailable.
        return audioManager != null && (audioManager.isWiredHeadsetOn() || audioManager.isBluetoothA2dpOn());
    }
}
