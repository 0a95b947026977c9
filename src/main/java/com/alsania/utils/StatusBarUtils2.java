/*
 * Turns an activity into an edge-to-edge screen by changing window flags, the status bar colour
 * and the decor view's system UI bits. setTransparentBody is the base step: spacerBody and the
 * colour overloads run it first and then add a colour or drawable and an icon choice. Wherever
 * setDarkIcons is called, it is called last, so its bit lands on top of the bits the earlier steps
 * wrote. Each flag change reads the current decor bits and adds or removes only its own, so the
 * calls can be combined. No state is kept between calls; the result lives only in the window.
 */
package com.alsania.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar handling for the app's screens. Screens draw under a transparent status bar and put a
 * spacer view (or pad their title bar) where it sits; the spacer takes the bar's colour and the bar's
 * icons are set dark or light. Callers name the same act under several names; each delegates to one
 * body.
 */
public class StatusBarUtils2 {

    /**
     * Looks the height up by name among the platform's dimensions in the system resources, so it
     * needs no context. A platform without that dimension gives 0, and every padding below then
     * adds nothing.
     */
    public static int getStatusBarHeight() {
        android.content.res.Resources r = android.content.res.Resources.getSystem();
        int id = r.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? r.getDimensionPixelSize(id) : 0;
    }

    /**
     * Reads the system resources' display metrics, the same source getStatusBarHeight uses, so no
     * activity is needed.
     */
    public static int getScreenWidth() {
        return android.content.res.Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /** Immersive drawing under the status bar is on for every supported Android version. */
    public static boolean isImmersiveEnabled() { return true; }
    public static boolean isStatusBarImmersive() { return true; }

    /** Makes the status bar transparent and pads titleBar (may be null) down by its height. */
    public static void setTransparentBody(Activity activity, View titleBar) {
        if (activity == null) return;
        Window w = activity.getWindow();
        // The window ignores a status bar colour while the translucent-status flag is set or the
        // bar-background flag is missing, so both are put right before the colour is set.
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setStatusBarColor(Color.TRANSPARENT);
        View decor = w.getDecorView();
        // The two layout flags let the content start at the top of the screen, under the bar. They
        // are OR-ed onto the current bits so earlier choices such as the icon shade survive.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (titleBar != null) {
            // Each call adds the bar height again, so calling this twice for the same title bar
            // pads it twice; call it once per view.
            titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + getStatusBarHeight(),
                    titleBar.getPaddingRight(), titleBar.getPaddingBottom());
            ViewGroup.LayoutParams lp = titleBar.getLayoutParams();
            // Only a fixed pixel height grows; MATCH_PARENT (-1) and WRAP_CONTENT (-2) fail the
            // test, and a wrap-content bar grows from the padding alone. Example: a 132 px bar
            // under a 72 px status bar gets 72 px more top padding and a height of 204 px, so its
            // content keeps its 132 px.
            if (lp != null && lp.height > 0) {
                lp.height += getStatusBarHeight();
                titleBar.setLayoutParams(lp);
            }
        }
    }

    /** Dark icons on a light bar when dark is true, light icons otherwise. */
    public static void setDarkIcons(Activity activity, boolean dark) {
        if (activity == null) return;
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR asks for dark icons. Only that bit is set or cleared, so
        // the layout bits from setTransparentBody stay in place.
        flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    /** Transparent bar; the spacer view gets the status bar's height and the drawable. */
    private static void spacerBody(Activity activity, View spacer, Drawable background, boolean darkIcons) {
        // Runs the transparent step first so the icon choice at the end lands on top of the layout
        // bits it writes. No title bar is padded here because the spacer takes the bar's place.
        setTransparentBody(activity, null);
        if (spacer != null) {
            ViewGroup.LayoutParams lp = spacer.getLayoutParams();
            if (lp != null) {
                // The spacer's height is set, not added, so repeated calls leave it at one status
                // bar height. A spacer without layout params keeps its height but still gets the
                // background.
                lp.height = getStatusBarHeight();
                spacer.setLayoutParams(lp);
            }
            // A null drawable clears the spacer's background, so the transparent bar shows
            // whatever lies behind it.
            spacer.setBackground(background);
        }
        setDarkIcons(activity, darkIcons);
    }

    private static void spacerColorBody(Activity activity, View spacer, int colorRes, boolean darkIcons) {
        // A colour resource of 0 or a null activity gives a null drawable, so the spacer ends up
        // with no background.
        Drawable d = activity == null || colorRes == 0 ? null
                : new android.graphics.drawable.ColorDrawable(activity.getResources().getColor(colorRes));
        spacerBody(activity, spacer, d, darkIcons);
    }

    /** Paints the status bar itself; a light colour gets dark icons. */
    private static void colorBody(Activity activity, int color) {
        if (activity == null) return;
        Window w = activity.getWindow();
        // Only adds the bar-background flag and sets the colour; it clears no translucent flag,
        // which is why setTranslucent runs setTransparentBody first.
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setStatusBarColor(color);
        // Icons follow the colour: a visible, light colour gets dark icons, and any other colour,
        // including a fully transparent one, gets light icons.
        setDarkIcons(activity, Color.alpha(color) > 0 && isLight(color));
    }

    private static boolean isLight(int color) {
        // Integer luma with weights 299, 587 and 114 per thousand, giving 0 to 255. White gives
        // 255, above 160, so it counts as light. Pure green (0,255,0) gives 255*587/1000 = 149,
        // not above 160, so it counts as dark.
        return (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000 > 160;
    }

    // spacer view + colour resource + dark icons
    public static void setStatusBarColor(Activity a, View v, int colorRes, boolean dark) { spacerColorBody(a, v, colorRes, dark); }
    public static void applyStatusBarColor(Activity a, View v, int colorRes, boolean dark) { spacerColorBody(a, v, colorRes, dark); }
    public static void setStatusBarColorWithView(Activity a, View v, int colorRes, boolean dark) { spacerColorBody(a, v, colorRes, dark); }
    public static void setStatusBarView(Activity a, View v, int colorRes, boolean dark) { spacerColorBody(a, v, colorRes, dark); }
    public static void setDarkStatusBar(Activity a, View v, int colorRes, boolean dark) { spacerColorBody(a, v, colorRes, dark); }
    public static void setLightStatusBar(Activity a, View v, int colorRes, boolean dark) { spacerColorBody(a, v, colorRes, dark); }
    public static void setStatusBarDark(Activity a, View v, int colorRes, boolean dark) { spacerColorBody(a, v, colorRes, dark); }
    public static void setStatusBarLight(Activity a, View v, int colorRes, boolean dark) { spacerColorBody(a, v, colorRes, dark); }
    public static void setColor(Activity a, View v, int colorRes, boolean dark) { spacerColorBody(a, v, colorRes, dark); }
    // spacer view + drawable + dark icons
    public static void setImmersiveBackground(Activity a, View v, Drawable d, boolean dark) { spacerBody(a, v, d, dark); }
    /**
     * Same as the colour-resource group, but the caller supplies the drawable, which may be null
     * to leave the spacer bare.
     */
    public static void setStatusBarBackground(Activity a, View v, Drawable d, boolean dark) { spacerBody(a, v, d, dark); }
    public static void setStatusBarDrawable(Activity a, View v, Drawable d, boolean dark) { spacerBody(a, v, d, dark); }
    public static void setTitleBarBackground(Activity a, View v, Drawable d, boolean dark) { spacerBody(a, v, d, dark); }
    // transparent bar, title bar padded
    public static void setTransparent(Activity a, View titleBar) { setTransparentBody(a, titleBar); }
    /**
     * The forms with a view pad that view through setTransparentBody; this form and the other
     * forms without a view only make the bar transparent.
     */
    public static void setTransparent(Activity a) { setTransparentBody(a, null); }
    public static void setTranslucent(Activity a, View titleBar) { setTransparentBody(a, titleBar); }
    public static void setTranslucentStatus(Activity a, View titleBar) { setTransparentBody(a, titleBar); }
    public static void setTransparentStatusBar(Activity a, View titleBar) { setTransparentBody(a, titleBar); }
    public static void setStatusBarTransparent(Activity a, View titleBar) { setTransparentBody(a, titleBar); }
    public static void initImmersive(Activity a, View titleBar) { setTransparentBody(a, titleBar); }
    public static void initStatusBar(Activity a, View titleBar) { setTransparentBody(a, titleBar); }
    public static void setImmersive(Activity a, View titleBar) { setTransparentBody(a, titleBar); }
    public static void setStatusBar(Activity a, View titleBar) { setTransparentBody(a, titleBar); }
    public static void setup(Activity a, View titleBar) { setTransparentBody(a, titleBar); }
    public static void setupStatusBar(Activity a, View titleBar) { setTransparentBody(a, titleBar); }
    public static void applyImmersive(Activity a, View titleBar) { setTransparentBody(a, titleBar); }
    public static void fitToolbar(Activity a, View toolbar) { setTransparentBody(a, toolbar); }
    /** Transparent bar (alpha 0 colour) or the given colour; titleBar padded as above. */
    public static void setTranslucent(Activity a, int color, View titleBar) { setTransparentBody(a, titleBar); if (Color.alpha(color) > 0) colorBody(a, color); }
    /**
     * A colour with alpha 0 leaves the bar transparent and the icons as they were. Any other alpha
     * repaints the bar and picks the icon shade from the colour's brightness.
     */
    public static void setTransparent(Activity a, int color, View titleBar) { setTranslucent(a, color, titleBar); }
    public static void setStatusBar(Activity a, int color, View titleBar) { setTranslucent(a, color, titleBar); }
    public static void setColor(Activity a, int color, View titleBar) { setTranslucent(a, color, titleBar); }
    // bar colour; mode 1 asks for dark icons, 0 for light ones
    public static void setStatusBarColor(Activity a, int color, int mode) { colorBody(a, color); setDarkIcons(a, mode == 1); }
    public static void setStatusBar(Activity a, int color, int mode) { setStatusBarColor(a, color, mode); }
    public static void setStatusBarColor(Activity a, int color) { colorBody(a, color); }
    // icons only
    public static void setLightMode(Activity a) { setDarkIcons(a, true); }
    /**
     * All the icon-only forms except useDarkStatusBar ask for dark icons on a light bar.
     */
    public static void setLightStatusBar(Activity a) { setDarkIcons(a, true); }
    public static void setStatusBarLightMode(Activity a) { setDarkIcons(a, true); }
    public static void setStatusBarMode(Activity a) { setDarkIcons(a, true); }
    public static void useLightStatusBar(Activity a) { setDarkIcons(a, true); }
    public static void useDarkStatusBar(Activity a) { setDarkIcons(a, false); }
    /**
     * Makes the bar transparent without padding any view, then asks for dark icons. The order puts
     * the icon bit after the layout bits are written.
     */
    public static void applyStatusBarStyle(Activity a) { setTransparentBody(a, null); setDarkIcons(a, true); }
}
