// Stand-in for the Sobot customer-service SDK (vendor, can't be had here): no chat service, so logging the user out
// only forgets who was signed in to it.
package com.sobot.chat;

import android.content.Context;

public class ZCSobotApi {
    private static String currentUser;

    public static void outCurrentUserZCLibInfo(Context context, String appKey) {
        currentUser = null;
    }
}
