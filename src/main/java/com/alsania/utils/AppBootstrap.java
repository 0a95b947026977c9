package com.alsania.utils;

import android.app.Activity;
import android.content.Context;

import com.alsania.domain.SystemInfo;

/**
 * The start-up work that needs the user's privacy consent: screen size, the stored device id and
 * the device facts sent with requests. Runs once per process; later calls do nothing.
 */
public class AppBootstrap {

    private static boolean done;

    public static synchronized void init(Context context) {
        if (done || context == null) return;
        done = true;
        if (context instanceof Activity) {
            ScreenUtils.initScreenWidth((Activity) context);
        }
        SystemInfo.getShareSystem().genPrivacyData();
        DeviceIdUtils.getDeviceId(context.getApplicationContext());
    }

    public static void initialize(Context context) {
        init(context);
    }
}
