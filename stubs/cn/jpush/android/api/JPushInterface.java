// Stand-in for the JPush client SDK (push service, can't be had here): no device registers, so the registration id is
// empty and no push message ever arrives; settings are kept.
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class JPushInterface {
    private static final Map<Integer, CustomPushNotificationBuilder> builders = new HashMap<>();
    private static boolean initialized;
    private static boolean lbsEnabled = true;
    private static String alias;

    public static void init(Context context) {
        initialized = true;
    }

    public static void setLbsEnable(Context context, boolean enable) {
        lbsEnabled = enable;
    }

    public static void setPushNotificationBuilder(Integer id, CustomPushNotificationBuilder builder) {
        builders.put(id, builder);
    }

    /** Empty: without the push service no registration happens. */
    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }
}
