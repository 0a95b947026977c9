package com.alsania.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/**
 * StatusBarUtils2 under its older name, plus the forms that work on a decor view or pad one view.
 */
public class StatusBarUtils extends StatusBarUtils2 {

    /** Lets the content of this decor view draw under a transparent status bar. */
    public static void setupDecorView(View decor) {
        if (decor == null) return;
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (decor.getContext() instanceof Activity) {
            ((Activity) decor.getContext()).getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }
    public static void setupStatusBar(View decor) { setupDecorView(decor); }
    public static void setTransparentStatusBar(View decor) { setupDecorView(decor); }

    /** Moves the view's content below the status bar. */
    public static void setStatusBarPadding(View v) {
        if (v == null) return;
        v.setPadding(v.getPaddingLeft(), v.getPaddingTop() + getStatusBarHeight(), v.getPaddingRight(), v.getPaddingBottom());
    }
    public static void fitStatusBar(View v) { setStatusBarPadding(v); }

    public static void pretty(Activity a, View titleBar) { setTransparentBody(a, titleBar); }
    public static void transparencyBar(Activity a, View titleBar) { setTransparentBody(a, titleBar); }
    public static void applyStatusBar(Activity a) { setTransparentBody(a, null); }
    public static void StatusBarLightMode(Activity a) { setDarkIcons(a, true); }
}
