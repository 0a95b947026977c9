/*
 * Caches the screen width in pixels for global use.
 */
package com.alsania.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenUtils {

    public static int screenWidth;    // 默认屏幕宽

    /**
     * Must run before screenWidth is read, or it stays 0; the value comes from the activity's
     * default display metrics.
     */
    public static void initScreenWidth(Activity act) {
        DisplayMetrics dm = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        int hafWidth = screenWidth / 5;

    }

}
