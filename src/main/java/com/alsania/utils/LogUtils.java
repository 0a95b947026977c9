package com.alsania.utils;

import android.util.Log;

/**
 * Debug logging for the app's own code, to the platform log.
 */
public class LogUtils {

    private static final String TAG = "ShowSelf";

    public static void log(String tag, String msg) {
        Log.d(tag == null ? TAG : tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        log(tag, msg);
    }

    public static void print(String msg) {
        log(TAG, msg);
    }
}
