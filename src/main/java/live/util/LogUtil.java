/*
 * Forwards info messages to the LogManager singleton, unless a global switch has turned logging
 * off.
 */
package live.util;

import sdk.log.LogManager;

public class LogUtil {
    /**
     * Static, so one call to setEnabled affects all callers; logging is on by default.
     */
    private static boolean enabled = true;

    public static void setEnabled(boolean enabled) {
        LogUtil.enabled = enabled;
    }

    public static void logInfo(String message) {
        if (enabled) {
            LogManager.getInstance().logInfo(message);
        }
    }

    public static void logTagged(String tag, String message) {
        if (enabled) {
            // Tag "A" and message "B" are logged as "tag=A,msgB".
            LogManager.getInstance().logInfo("tag=" + tag + ",msg" + message);
        }
    }

    public static void logMessage(String message) {
        if (enabled) {
            LogManager.getInstance().logInfo(message);
        }
    }
}
