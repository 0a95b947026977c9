/*
 * Almost every public method is a synonym that forwards to one body, so a change in behaviour
 * belongs in bodies such as toastBody, showProgressBody, dialogBody, truncate, completeUrl,
 * getStoragePath, loadLevelImage and toRoundBitmap. Helpers that take no context reach the
 * application through ctx(), and most of them fall back to an empty string, 0 or false when it is
 * null. Mutable static state is shared by every caller: one progress dialog, the last click time,
 * the hall tab index, the network-warning and back-to-hall flags, and the cipher key. Toasts and
 * compressImage's result reach the main thread through MAIN.
 */
package com.alsania.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import app.filecallback.FileCallback;

/**
 * The app's shared helpers: toasts, progress and notice dialogs, screen and room layout sizes,
 * storage paths, text and date formatting, image helpers and activity state. Callers name the same
 * act under several names; each synonym delegates to one body.
 */
public class Utils {

    private static final String TAG = "Utils";
    /**
     * Bound to the main looper when the class loads; it carries toasts made off the main thread
     * and compressImage results back to the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final long FAST_CLICK_MS = 500L;
    /**
     * elapsedRealtime of the last accepted click; 0 means no click has been accepted yet, and
     * initialize resets it to that.
     */
    private static long lastClickTime;
    /**
     * The one progress dialog of the whole app. It is held statically, so it keeps its activity
     * referenced until dismissProgressBody runs.
     */
    private static ProgressDialog progressDialog;
    private static int hallTabIndex;

    private static Context ctx() {
        // The running application; utilcode keeps the first one a process created (Robolectric creates one a test).
        Context app = com.alsania.ui.ShowSelfApp.getInstance();
        // Assumes ShowSelfApp.getInstance() returns an Application; while that instance has no
        // base context, the utilcode application is used instead.
        return ((android.app.Application) app).getBaseContext() != null ? app : com.blankj.utilcode.util.Utils.getApp();
    }

    // ---------------------------------------------------------------- toasts

    private static void toastBody(Context context, CharSequence text, int duration) {
        // Null or empty text shows nothing, so a resource id of 0, which res turns into "", is
        // skipped without a toast.
        if (text == null || TextUtils.isEmpty(text.toString())) return;
        // The application context is used so a toast never holds an activity. A null context falls
        // back to ctx(), and with no context at all nothing is shown.
        final Context c = context != null ? context.getApplicationContext() : ctx();
        if (c == null) return;
        Runnable r = () -> Toast.makeText(c, text, duration).show();
        // A toast must be made on a looper thread, so calls from the main thread show it at once
        // and all others post it through MAIN.
        if (Looper.myLooper() == Looper.getMainLooper()) r.run(); else MAIN.post(r);
    }

    private static String res(int id) {
        Context c = ctx();
        // A resource id of 0 or a missing application gives "" instead of a lookup that would
        // throw.
        return c == null || id == 0 ? "" : c.getString(id);
    }

    /**
     * All the toast forms below are short toasts; only showLongToast uses the long duration.
     */
    public static void showToast(String msg) { toastBody(null, msg, Toast.LENGTH_SHORT); }
    public static void showToast(int resId) { toastBody(null, res(resId), Toast.LENGTH_SHORT); }
    public static void showToast(Context c, String msg) { toastBody(c, msg, Toast.LENGTH_SHORT); }
    public static void showToast(Context c, int resId) { toastBody(c, res(resId), Toast.LENGTH_SHORT); }
    public static void toast(String msg) { showToast(msg); }
    public static void toast(int resId) { showToast(resId); }
    public static void toastRes(int resId) { showToast(resId); }
    public static void toastMessage(Context c, String msg) { showToast(c, msg); }
    public static void toastResource(Context c, int resId) { showToast(c, resId); }
    public static void showAppToast(String msg) { showToast(msg); }
    public static void showAppToast(int resId) { showToast(resId); }
    public static void showAppToast(Context c, String msg) { showToast(c, msg); }
    public static void showMessage(String msg) { showToast(msg); }
    public static void showMessage(Context c, String msg) { showToast(c, msg); }
    public static void showMessageToast(String msg) { showToast(msg); }
    public static void makeToast(Context c, String msg) { showToast(c, msg); }
    public static void showResToast(int resId) { showToast(resId); }
    public static void showResToast(Context c, int resId) { showToast(c, resId); }
    public static void showToastMessage(String msg) { showToast(msg); }
    public static void showToastMessage(Context c, String msg) { showToast(c, msg); }
    public static void showToastMsg(Context c, String msg) { showToast(c, msg); }
    public static void showToastText(String msg) { showToast(msg); }
    public static void showToastText(Context c, String msg) { showToast(c, msg); }
    public static void showToastRes(int resId) { showToast(resId); }
    public static void showToastRes(Context c, int resId) { showToast(c, resId); }
    public static void showToastById(Context c, int resId) { showToast(c, resId); }
    public static void showToastResource(Context c, int resId) { showToast(c, resId); }
    public static void showToastWithContext(Context c, String msg) { showToast(c, msg); }
    public static void showToastWithContext(Context c, int resId) { showToast(c, resId); }
    public static void showContextToast(Context c, String msg) { showToast(c, msg); }
    public static void showContextToastRes(Context c, int resId) { showToast(c, resId); }
    public static void showErrorToast(Context c, String msg) { showToast(c, msg); }
    public static void showGlobalToast(String msg) { showToast(msg); }
    public static void showTip(String msg) { showToast(msg); }
    public static void showTipToast(String msg) { showToast(msg); }
    public static void showAlert(String msg) { showToast(msg); }
    public static void showResponseMessage(String msg) { showToast(msg); }
    public static void showShortToast(String msg) { showToast(msg); }
    public static void showNotice(Context c, String msg) { showToast(c, msg); }
    public static void showRoomNotice(Context c, String msg) { showToast(c, msg); }
    public static void showLongToast(String msg) { toastBody(null, msg, Toast.LENGTH_LONG); }

    // ---------------------------------------------------------------- progress / loading

    private static void showProgressBody(Context context, String msg, boolean cancelable) {
        // Nothing is shown for a non-Activity context or a finishing or destroyed activity, and
        // the return comes before dismissProgressBody, so an older dialog stays up in that case.
        if (!(context instanceof Activity) || !isActivityValid((Activity) context)) return;
        // Only one progress dialog exists at a time: a new one first dismisses the old one.
        dismissProgressBody();
        ProgressDialog d = new ProgressDialog(context);
        d.setMessage(msg != null ? msg : "");
        d.setCancelable(cancelable);
        // Outside touches never cancel the dialog; cancelable decides only whether the back key
        // does.
        d.setCanceledOnTouchOutside(false);
        progressDialog = d;
        d.show();
    }

    private static void dismissProgressBody() {
        ProgressDialog d = progressDialog;
        // The field is cleared before dismissing, so a dismiss that throws, for example when the
        // dialog's window is already gone, leaves no stale dialog behind; the error is only
        // logged.
        progressDialog = null;
        if (d != null && d.isShowing()) {
            try { d.dismiss(); } catch (RuntimeException e) { Log.w(TAG, "dismiss", e); }
        }
    }

    /**
     * Reports the shared dialog, whichever screen showed it.
     */
    public static boolean isProgressShowing() { return progressDialog != null && progressDialog.isShowing(); }
    public static void showProgressDialog(Context c) { showProgressBody(c, null, true); }
    public static void showProgressDialog(Context c, boolean cancelable) { showProgressBody(c, null, cancelable); }
    public static void showProgressDialog(Context c, String msg, boolean cancelable, boolean touchOutside) { showProgressBody(c, msg, cancelable); }
    public static void showProgress(Context c) { showProgressBody(c, null, true); }
    public static void showLoading(Context c) { showProgressBody(c, null, true); }
    public static void showLoadingDialog(Context c) { showProgressBody(c, null, true); }
    public static void showLoadingDialog(Context c, boolean cancelable, boolean touchOutside) { showProgressBody(c, null, cancelable); }
    public static void showLoadingDialog(Context c, String msg, boolean cancelable, boolean touchOutside) { showProgressBody(c, msg, cancelable); }
    public static void showUploadingDialog(Context c) { showProgressBody(c, null, false); }
    /**
     * true shows a cancelable dialog with no message; false dismisses whatever dialog is up.
     */
    public static void updateLoadingState(Context c, boolean loading) { if (loading) showProgressBody(c, null, true); else dismissProgressBody(); }
    public static void dismissProgressDialog(Context c) { dismissProgressBody(); }
    public static void dismissProgress() { dismissProgressBody(); }
    public static void dismissProgress(Context c) { dismissProgressBody(); }
    public static void dismissLoading(Context c) { dismissProgressBody(); }
    public static void hideLoading() { dismissProgressBody(); }
    public static void hideLoading(Context c) { dismissProgressBody(); }
    public static void hideLoadingDialog(Context c) { dismissProgressBody(); }
    public static void hideProgress(Context c) { dismissProgressBody(); }
    public static void hideProgressDialog(Context c) { dismissProgressBody(); }
    public static void hideActivityLoading(Context c) { dismissProgressBody(); }

    // ---------------------------------------------------------------- notice dialogs

    /**
     * Shows the two-button notice dialog. A null left text gives a single-button dialog; the
     * listener hears true for the right button. When finish is true, cancelling finishes nothing.
     */
    private static NoticeDialog dialogBody(Context context, String title, String content, String left, int leftColor,
                                           String right, int rightColor, UserActionListener listener, boolean cancelFinish) {
        // Returns null for a null context or a finishing or destroyed activity, so every caller
        // must check the result before using it. Non-Activity contexts are passed through to
        // NoticeDialog.
        if (context == null || (context instanceof Activity && !isActivityValid((Activity) context))) return null;
        NoticeDialog dialog = new NoticeDialog(context, listener, cancelFinish);
        dialog.showNoticeDialog(title, content, left, leftColor, right, rightColor);
        return dialog;
    }

    public static NoticeDialog showCustomDialog(Context c, String title, String content, String left, int leftColor,
                                                String right, int rightColor, UserActionListener l, boolean finish) {
        return dialogBody(c, title, content, left, leftColor, right, rightColor, l, finish);
    }
    public static NoticeDialog showCustomDialog(Context c, String title, String content, String left, int leftColor,
                                                String right, int rightColor, UserActionListener l, boolean finish, boolean cancelable) {
        NoticeDialog d = dialogBody(c, title, content, left, leftColor, right, rightColor, l, finish);
        // Cancelability is set after the dialog is shown, and only when NoticeDialog exposes a
        // dialog.
        if (d != null && d.getDialog() != null) d.getDialog().setCancelable(cancelable);
        return d;
    }
    public static NoticeDialog showConfirmDialog(Context c, String title, String content, String left, int leftColor,
                                                 String right, int rightColor, UserActionListener l, boolean finish) {
        return dialogBody(c, title, content, left, leftColor, right, rightColor, l, finish);
    }
    public static NoticeDialog showConfirmDialog(Context c, String title, String content, String left, String right,
                                                 int rightColor, UserActionListener l, boolean finish) {
        // This overload passes leftColor 0 for the left button.
        return dialogBody(c, title, content, left, 0, right, rightColor, l, finish);
    }
    public static NoticeDialog showAlertDialog(Context c, String title, String content, String left, int leftColor,
                                               String right, int rightColor, UserActionListener l, boolean finish) {
        return dialogBody(c, title, content, left, leftColor, right, rightColor, l, finish);
    }
    public static NoticeDialog showChoiceDialog(Context c, String title, String content, String left, int leftColor,
                                                String right, int rightColor, UserActionListener l, boolean finish) {
        return dialogBody(c, title, content, left, leftColor, right, rightColor, l, finish);
    }
    public static NoticeDialog showDialog(Context c, String title, String content, String left, int leftColor,
                                          String right, int rightColor, UserActionListener l, boolean finish) {
        return dialogBody(c, title, content, left, leftColor, right, rightColor, l, finish);
    }
    public static NoticeDialog showNoticeDialog(Context c, String title, String content, String left, int leftColor,
                                                String right, int rightColor, UserActionListener l, boolean finish) {
        return dialogBody(c, title, content, left, leftColor, right, rightColor, l, finish);
    }
    public static NoticeDialog showTipDialog(Context c, String title, String content, String left, int leftColor,
                                             String right, int rightColor, UserActionListener l, boolean finish) {
        return dialogBody(c, title, content, left, leftColor, right, rightColor, l, finish);
    }
    /** Card / upgrade prompts: one message with an accept (right) and a decline (left) button. */
    public static NoticeDialog showCardDialog(Context c, String content, String accept, String decline) {
        // Passes no title, no listener and finish false; the decline text sits on the left and the
        // accept text on the right.
        return dialogBody(c, null, content, decline, 0, accept, 0, null, false);
    }
    public static NoticeDialog showUpgradeDialog(Context c, String content, String accept, String decline) {
        return showCardDialog(c, content, accept, decline);
    }
    /** One-button hint (title, message, button text) whose button runs the listener. */
    public static com.alsania.view.ConfirmDialog showHintDialog(Context c, String title, String message, String button,
                                                               com.alsania.view.ConfirmDialog.ActionListener l) {
        // The ConfirmDialog is built, given its button text and listener, and shown on the given
        // context before it is returned.
        com.alsania.view.ConfirmDialog d = new com.alsania.view.ConfirmDialog(c, title, message);
        d.setConfirmText(button);
        d.setActionListener(l);
        d.show(c);
        return d;
    }
    public static com.alsania.view.ConfirmDialog showTipDialog(Context c, String title, String message, String button,
                                                              com.alsania.view.ConfirmDialog.ActionListener l) {
        return showHintDialog(c, title, message, button, l);
    }
    /** Confirm/cancel card with a detail line; the cancel listener may be null. */
    public static com.alsania.view.ConfirmDialog showConfirmDialog(Context c, String title, String message, String detail,
                                                                  com.alsania.view.ConfirmDialog.ActionListener confirm,
                                                                  com.alsania.view.ConfirmDialog.ActionListener cancel) {
        com.alsania.view.ConfirmDialog d = new com.alsania.view.ConfirmDialog(c, title, message);
        d.setDetail(detail);
        d.setActionListener(confirm);
        d.setCancelListener(cancel);
        // The cancel button's text is fixed to "取消" whatever the locale.
        d.setCancelText("取消");
        d.show(c);
        return d;
    }
    public static void showRechargeDialog(Context c, String message) {
        // Uses the platform's own cancel and OK strings for the two buttons, with no listener.
        dialogBody(c, null, message, res(android.R.string.cancel), 0,
                res(android.R.string.ok), 0, null, false);
    }

    // ---------------------------------------------------------------- resources

    public static String getString(int resId) { return res(resId); }
    public static String getResString(int resId) { return res(resId); }
    public static String getStringById(int resId) { return res(resId); }
    /**
     * Returns 0, a fully transparent colour, when no application context is available.
     */
    public static int getColor(int resId) { Context c = ctx(); return c == null ? 0 : c.getResources().getColor(resId); }
    public static int getResColor(int resId) { return getColor(resId); }

    // ---------------------------------------------------------------- clicks

    /** True when called again within 500 ms of the last accepted click. */
    public static synchronized boolean isFastClick() {
        long now = android.os.SystemClock.elapsedRealtime();
        // The window is measured from the last accepted click, and a rejected click does not move
        // it. With presses 400 ms apart, the first is accepted, the second rejected, and the
        // third, 800 ms after the first, accepted again. The very first call is always accepted
        // because lastClickTime is 0.
        if (lastClickTime != 0 && now - lastClickTime < FAST_CLICK_MS) return true;
        lastClickTime = now;
        return false;
    }
    public static boolean isFastDoubleClick() { return isFastClick(); }
    /**
     * Marks a click without checking, so an isFastClick within the next 500 ms returns true.
     */
    public static void recordClick() { lastClickTime = android.os.SystemClock.elapsedRealtime(); }

    // ---------------------------------------------------------------- screen and room sizes

    private static int dp(float dip) { return (int) (dip * metrics().density + 0.5f); }
    private static DisplayMetrics metrics() {
        Context c = ctx();
        // A fresh DisplayMetrics holds zeros until its defaults are set, so without an application
        // every size below comes out 0.
        return c != null ? c.getResources().getDisplayMetrics() : new DisplayMetrics();
    }
    public static int getScreenWidth() { return metrics().widthPixels; }
    public static int getScreenHeight() { return metrics().heightPixels; }
    public static int getScreenWidthPx() { return getScreenWidth(); }
    public static int getDisplayWidth() { return getScreenWidth(); }
    public static int getDisplayHeight() { return getScreenHeight(); }
    public static int getWindowHeight() { return getScreenHeight(); }
    public static int getRealScreenWidth() { return realSize().x; }
    public static int getRealScreenHeight() { return realSize().y; }
    private static android.graphics.Point realSize() {
        android.graphics.Point p = new android.graphics.Point(getScreenWidth(), getScreenHeight());
        Context c = ctx();
        WindowManager wm = c == null ? null : (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        // getRealSize overwrites the metrics values with the full display, including the system
        // bars, so these are at least as large as getScreenWidth and getScreenHeight.
        if (wm != null) wm.getDefaultDisplay().getRealSize(p);
        return p;
    }
    private static int dimenByName(String name) {
        Context c = ctx();
        if (c == null) return 0;
        int id = c.getResources().getIdentifier(name, "dimen", "android");
        // Looks up a platform dimension by name; 0 when there is no context or the platform does
        // not define it.
        return id > 0 ? c.getResources().getDimensionPixelSize(id) : 0;
    }
    public static int getStatusBarHeight() { return dimenByName("status_bar_height"); }
    public static int getStatusBarHeight(Context c) { return getStatusBarHeight(); }
    public static int getNavigationBarHeight() { return dimenByName("navigation_bar_height"); }
    public static int getNavigationBarHeight(Context c) { return getNavigationBarHeight(); }
    /**
     * The screen height minus the status bar only; the navigation bar is not taken off.
     */
    public static int getContentHeight() { return getScreenHeight() - getStatusBarHeight(); }
    public static int getVisibleHeight() { return getContentHeight(); }
    /** Height of the room's title bar (avatar, name, viewers): 44 dp. */
    public static int getTitleBarHeight() { return dp(44); }
    /** Room top area: title bar plus the rank/notice strip below it (30 dp). */
    public static int getTopBarHeight() { return getTitleBarHeight() + dp(30); }
    public static int getTopOffset() { return getStatusBarHeight(); }
    public static int getTopOffset(Context c) { return getStatusBarHeight(); }
    public static int getBottomAreaHeight() { return dp(50); }
    /** The video area keeps the stream's 3:4 shape across the screen width. */
    public static int getVideoHeight() { return getScreenWidth() * 4 / 3; }
    public static int getPlayerHeight() { return getVideoHeight(); }
    /**
     * At density 3 with a 72 px status bar: 72 + 222 = 294 px from the top.
     */
    public static int getVideoTopMargin() { return getStatusBarHeight() + getTopBarHeight(); }
    /** PK: two half-width 3:4 players side by side. */
    public static int getPkLayoutHeight() { return getScreenWidth() / 2 * 4 / 3; }
    public static int getPkLayoutTopMargin() { return getVideoTopMargin(); }
    public static int getPkLayoutTopMargin(boolean drawerOpen) { return getVideoTopMargin(); }
    public static int getPkTopMargin() { return getVideoTopMargin(); }
    public static int getPkAreaHeight() { return getPkLayoutHeight(); }
    public static int getPkAreaTopMargin() { return getVideoTopMargin(); }
    public static int getPkInfoHeight() { return getPkLayoutHeight(); }
    /** Nine-grid PK: three rows of square cells across the screen width. */
    public static int getNineGridHeight() { return getScreenWidth(); }
    /**
     * A quarter of the screen width, for example 270 px on a 1080 px screen.
     */
    public static int getArrangeMicHeight() { return getScreenWidth() / 4; }
    public static int getDialogWidth() { return getScreenWidth(); }
    /**
     * 56 percent of the screen height in integers: 2340 gives 1310.
     */
    public static int getDialogHeight() { return getScreenHeight() * 56 / 100; }
    public static void initScreenInfo(Activity a) { ScreenUtils.initScreenWidth(a); }
    /**
     * Treats the rect as fractions of the screen: left 0.5 on a 1080 px wide screen becomes 540
     * px. A null rect gives an empty one.
     */
    public static RectF convertRect(RectF r) {
        if (r == null) return new RectF();
        int w = getScreenWidth(), h = getScreenHeight();
        return new RectF(r.left * w, r.top * h, r.right * w, r.bottom * h);
    }

    // ---------------------------------------------------------------- storage

    public static String getStoragePath() {
        Context c = ctx();
        // Tries the app's external files directory first and then its internal files directory.
        // Only without any application does it use the root of shared external storage.
        File dir = c == null ? null : c.getExternalFilesDir(null);
        if (dir == null && c != null) dir = c.getFilesDir();
        return dir == null ? Environment.getExternalStorageDirectory().getPath() : dir.getPath();
    }
    public static String getSdcardPath() { return getStoragePath(); }
    public static String getSdCardPath() { return getStoragePath(); }
    public static String getStorageDir() { return getStoragePath(); }
    public static String getStorageRoot() { return getStoragePath(); }
    public static String getStorageRootPath() { return getStoragePath(); }
    public static String getRootDir() { return getStoragePath(); }
    public static String getSaveDir() { return getStoragePath(); }
    public static String getExternalStorageDir() { return getStoragePath(); }
    /** The app's storage directory, as a field for the recorder. */
    public static String appDirectory = safeStoragePath();
    private static String safeStoragePath() {
        // The catch keeps class initialisation from failing; the field is then "".
        try { return getStoragePath(); } catch (RuntimeException e) { return ""; }
    }
    public static void clearMediaFiles() { deleteTree(new File(getStoragePath(), "media")); }
    /**
     * Deletes depth-first because File.delete fails on a directory that still has entries; a
     * missing path lists null and its delete simply fails.
     */
    private static void deleteTree(File f) {
        File[] kids = f.listFiles();
        if (kids != null) for (File k : kids) deleteTree(k);
        f.delete();
    }

    // ---------------------------------------------------------------- text

    /** Keeps the first max characters and adds "..." when the text is longer. */
    public static String truncate(String s, int max) {
        if (s == null) return "";
        // Counts UTF-16 chars, so the cut can fall inside a surrogate pair, and max must not be
        // negative or substring throws. With max 8, "abcdefghij" becomes "abcdefgh...", and a text
        // of 8 or fewer chars comes back unchanged.
        return s.length() > max ? s.substring(0, max) + "..." : s;
    }
    public static String truncate(String s, int max, boolean ellipsis) {
        if (s == null) return "";
        // With ellipsis false, only the first max chars are kept and nothing is added.
        return s.length() > max ? s.substring(0, max) + (ellipsis ? "..." : "") : s;
    }
    public static String truncateText(String s, int max) { return truncate(s, max); }
    public static String truncateText(String s, int max, boolean ellipsis) { return truncate(s, max, ellipsis); }
    public static String truncateString(String s, int max) { return truncate(s, max); }
    public static String cutString(String s, int max) { return truncate(s, max); }
    public static String limitLength(String s, int max) { return truncate(s, max); }
    public static String getEllipsizedText(String s, int max) { return truncate(s, max); }
    /**
     * The 5-char and 8-char forms below differ only in the limit they pass.
     */
    public static String getLimitNickName(String s) { return truncate(s, 5); }
    public static String getLimitRightNickName(String s) { return truncate(s, 5); }
    public static String formatNickname(String s) { return truncate(s, 8); }
    public static String formatName(String s) { return truncate(s, 8); }
    public static String safeString(String s) { return s == null ? "" : s; }
    /**
     * Removes whitespace, single and double quotes, angle brackets, percent signs and semicolons:
     * "a b'c" becomes "abc".
     */
    public static String filterInput(String s) { return s == null ? "" : s.replaceAll("[\\s'\"<>%;]", ""); }
    public static String formatKeyword(String s) { return filterInput(s); }
    /**
     * Needs at least one ASCII digit and nothing else, so "" and "-1" are not numeric.
     */
    public static boolean isNumeric(String s) { return s != null && s.matches("\\d+"); }
    /**
     * 6 to 16 ASCII letters or digits; any other character fails.
     */
    public static boolean isValidPassword(String s) { return s != null && s.matches("[A-Za-z0-9]{6,16}"); }
    /**
     * The trim allows padded numbers. A null, a non-number or a value outside int all land in the
     * catch and give 0.
     */
    public static int toInt(String s) { try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return 0; } }
    public static int toInt(int v) { return v; }
    /**
     * Null, non-numeric or out-of-range text gives 0, as in toInt.
     */
    public static long parseLong(String s) { try { return Long.parseLong(s.trim()); } catch (RuntimeException e) { return 0L; } }
    public static long parseLong(Number n) { return n == null ? 0L : n.longValue(); }
    public static int compare(long a, long b) { return Long.compare(a, b); }

    /** 12345 becomes "1.2万" from ten thousand up, "1.2亿" from a hundred million up. */
    public static String formatNumber(long n) {
        DecimalFormat f = new DecimalFormat("0.#");
        // DecimalFormat "0.#" keeps at most one decimal: 150000000 gives "1.5亿", 100000 gives
        // "10万", 25000 gives "2.5万", and 9999 stays "9999".
        if (n >= 100_000_000L) return f.format(n / 100_000_000.0) + "亿";
        if (n >= 10_000L) return f.format(n / 10_000.0) + "万";
        return String.valueOf(n);
    }
    public static String formatNumber(Number n) { return formatNumber(n == null ? 0L : n.longValue()); }
    /**
     * Unparsable text goes through parseLong as 0 and comes out as "0".
     */
    public static String formatNumber(String n) { return formatNumber(parseLong(n)); }
    public static String formatCount(long n) { return formatNumber(n); }
    public static String formatCount(Number n) { return formatNumber(n); }

    // ---------------------------------------------------------------- dates

    public static String formatDate(Date d) {
        // Uses the device's default locale and time zone.
        return d == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(d);
    }
    public static String formatDate(String s) { return formatActionDay(s); }
    /** Server seconds (or "yyyy-MM-dd ...") as month-day. */
    public static String formatActionDay(String s) {
        if (s == null) return "";
        // Digit-only text is read as seconds and multiplied by 1000 for Date. Other text of at
        // least 10 chars yields chars 5 to 9, the month-day of a yyyy-MM-dd prefix; shorter text
        // comes back as it is.
        if (isNumeric(s)) return new SimpleDateFormat("MM-dd", Locale.getDefault()).format(new Date(Long.parseLong(s) * 1000L));
        return s.length() >= 10 ? s.substring(5, 10) : s;
    }
    public static String formatActionDay(Date d) {
        return d == null ? "" : new SimpleDateFormat("MM-dd", Locale.getDefault()).format(d);
    }
    public static String formatTime(long seconds) {
        // seconds is multiplied by 1000 for Date, and the day is in the device's time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(seconds * 1000L));
    }
    /**
     * Digit-only text is formatted as seconds; anything else, including null as "", comes back
     * unchanged.
     */
    public static String formatTime(String s) { return isNumeric(s) ? formatTime(Long.parseLong(s)) : safeString(s); }
    /** The per-device prefix the chat connection puts before a timestamp to name its resource. */
    public static String getServerTimeOffset() { return getDeviceId(); }

    private static int[] birthday(String b) {
        if (b == null) return null;
        // Splits on '-', '/' or a space and reads the first three parts as year, month and day, so
        // a trailing time part is ignored. Fewer than three parts, or a part that is not a number,
        // gives null.
        String[] p = b.trim().split("[-/ ]");
        if (p.length < 3) return null;
        try {
            return new int[]{Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2])};
        } catch (NumberFormatException e) {
            return null;
        }
    }
    /** Full years from a "yyyy-MM-dd" birthday to today; 0 when unknown. */
    public static int getAge(String b) {
        int[] d = birthday(b);
        if (d == null) return 0;
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - d[0];
        int m = now.get(Calendar.MONTH) + 1;
        // The year difference drops by one while this year's birthday is still ahead: a birthday
        // in month 8, day 15, checked in month 7, counts one year less. Months are 0-based in
        // Calendar, hence the + 1.
        if (m < d[1] || (m == d[1] && now.get(Calendar.DAY_OF_MONTH) < d[2])) age--;
        // A birthday in the future gives 0 instead of a negative age.
        return Math.max(age, 0);
    }
    /**
     * Thirteen names for twelve months: entry m is the sign from the edge day of month m on, so
     * December's late days reach the second 摩羯 at index 12.
     */
    private static final String[] STARS = {"摩羯", "水瓶", "双鱼", "白羊", "金牛", "双子", "巨蟹", "狮子", "处女", "天秤", "天蝎", "射手", "摩羯"};
    private static final int[] STAR_EDGE = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    /** Zodiac sign name (without "座") for a "yyyy-MM-dd" birthday. */
    public static String getConstellation(String b) {
        int[] d = birthday(b);
        if (d == null || d[1] < 1 || d[1] > 12) return "";
        // A day before the month's edge takes the month's own entry, any later day the next one.
        // Month 3, day 25: the edge STAR_EDGE[2] is 21, 25 is not below it, so the result is
        // STARS[3], "白羊". Month 12, day 25: the edge is 22, so the result is STARS[12], "摩羯".
        return d[2] < STAR_EDGE[d[1] - 1] ? STARS[d[1] - 1] : STARS[d[1]];
    }
    private static String day(Date d) {
        // Locale.ROOT keeps the digits ASCII so birthday can parse them back.
        return d == null ? null : new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(d);
    }
    public static int getAge(Date birthday) { return getAge(day(birthday)); }
    public static String getConstellation(Date birthday) { return getConstellation(day(birthday)); }
    public static String getBirthdayLabel(Date birthday) { return getBirthdayLabel(day(birthday)); }
    public static String getBirthdayLabel(String b) {
        int[] d = birthday(b);
        // Parts 2000, 3, 5 give "3月5日".
        return d == null ? "" : d[1] + "月" + d[2] + "日";
    }

    // ---------------------------------------------------------------- urls

    public static boolean isSafeUrl(String url) {
        if (url == null) return false;
        // Checks only the scheme, case-insensitively after trimming; the rest of the url is not
        // looked at.
        String u = url.trim().toLowerCase(Locale.ROOT);
        return u.startsWith("https://") || u.startsWith("http://");
    }
    public static boolean checkUrl(String url) { return isSafeUrl(url); }
    /**
     * The simple class name of the context, such as an activity's short name; null gives "".
     */
    public static String getActivityName(Context c) { return c == null ? "" : c.getClass().getSimpleName(); }
    public static String getActivityParam(Context c) { return getActivityName(c); }
    public static String getUrlParam(Context c) { return getActivityName(c); }
    public static String getUrlParams(Context c) { return getUrlParam(c); }
    /**
     * The device model, URL-encoded, so spaces become '+'.
     */
    public static String getDeviceInfo(Context c) { return urlEncode(Build.MODEL); }
    public static String urlEncode(String s) {
        // Form encoding in UTF-8: a space becomes '+' and other non-safe chars become %XX; null
        // encodes as "".
        try { return URLEncoder.encode(s == null ? "" : s, "UTF-8"); } catch (java.io.UnsupportedEncodingException e) { return ""; }
    }
    public static String encodeUrlParam(String s) { return urlEncode(s); }
    public static String decodeUrl(String s) {
        // Malformed percent escapes make the decoder throw, and the input then comes back
        // unchanged.
        try { return s == null ? null : URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
    }
    /** Relative paths are put under the CDN host the portal gave; full urls pass through. */
    public static String completeUrl(String url) {
        // Anything starting with "http", which includes "https", passes through untouched, as do
        // null and "". Only relative paths are completed.
        if (url == null || url.isEmpty() || url.startsWith("http")) return url;
        String cdn = com.alsania.net.PortalConfig.getCdnUrl();
        if (cdn == null) return url;
        // A slash is inserted only when neither the CDN value ends with one nor the path starts
        // with one: C and "p/q.png" give C + "/p/q.png". With no CDN value the path comes back
        // unchanged.
        return cdn.endsWith("/") || url.startsWith("/") ? cdn + url : cdn + "/" + url;
    }
    public static String getFullUrl(String url) { return completeUrl(url); }
    public static String getFullImageUrl(String url) { return completeUrl(url); }
    public static String buildFullUrl(String url) { return completeUrl(url); }
    public static String formatImageUrl(String url) { return completeUrl(url); }
    public static String processUrl(String url) { return completeUrl(url); }
    /**
     * Only trims; the url is not completed against the CDN.
     */
    public static String formatUrl(String url) { return url == null ? null : url.trim(); }
    public static String buildWebUrl(String url) {
        if (url == null) return null;
        // Appends with '&' when the url already has a query and '?' otherwise, adding activity=
        // and the simple class name of ctx().
        return url + (url.contains("?") ? "&" : "?") + "activity=" + getActivityName(ctx());
    }
    public static String prepareWebUrl(String url) { return buildWebUrl(url); }
    public static String getUrlSuffix(String name) {
        if (name == null) return "";
        int q = name.indexOf('?');
        String n = q >= 0 ? name.substring(0, q) : name;
        int dot = n.lastIndexOf('.');
        // The query is cut off before the last dot is searched: "a/b.gif?x=1" gives "gif", and a
        // name with no dot gives "".
        return dot >= 0 ? n.substring(dot + 1) : "";
    }
    public static boolean isGifUrl(String name) { return "gif".equalsIgnoreCase(getUrlSuffix(name)); }

    // ---------------------------------------------------------------- app / device

    public static PackageInfo getPackageInfo(Context c) {
        try {
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A fallback PackageInfo with versionName "" lets callers read the version without a
            // null check.
            PackageInfo p = new PackageInfo();
            p.versionName = "";
            return p;
        }
    }
    public static String getAppPackageName() { Context c = ctx(); return c == null ? "" : c.getPackageName(); }
    /** The packed channel string (Base64) from the manifest's "CHANNEL" meta-data; null when absent. */
    public static String getApkChannel(Context c) {
        try {
            android.content.pm.ApplicationInfo ai = c.getPackageManager()
                    .getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA);
            return ai.metaData == null ? null : ai.metaData.getString("CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
    public static String getDeviceId() { return DeviceIdUtils.getDeviceId(ctx()); }
    /**
     * 32 hex chars from a random UUID with its dashes removed; generateMessageKey uses the same
     * value.
     */
    public static String getUniqueId() { return UUID.randomUUID().toString().replace("-", ""); }
    public static String generateMessageKey() { return getUniqueId(); }
    /** The key the app's DES helpers use, handed over by the network layer once it has one. */
    public static String desKey = "";
    public static String getDesKey() { return desKey; }
    public static String getCipherKey() { return getDesKey(); }
    public static String getDecryptKey() { return getDesKey(); }
    public static void printLog(String msg) { Log.d(TAG, msg); }

    public static boolean isNetworkConnected(Context c) {
        ConnectivityManager cm = c == null ? null : (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no context, no connectivity service or no active network, the result is false.
        NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }
    public static boolean isNetworkAvailable(Context c) { return isNetworkConnected(c); }
    public static boolean isWifiConnected(Context c) {
        ConnectivityManager cm = c == null ? null : (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
        // Only an active, connected Wi-Fi network counts; any other network type gives false.
        return ni != null && ni.isConnected() && ni.getType() == ConnectivityManager.TYPE_WIFI;
    }
    public static boolean isWifi(Context c) { return isWifiConnected(c); }
    /** A "not on Wi-Fi" or "network lost" prompt is not repeated within one app run. */
    private static boolean netWarningShown;
    /**
     * Reads and sets the flag in one step: the first call in a process returns false, so the
     * caller warns, and every later call returns true.
     */
    public static boolean isNetWarningSuppressed() { boolean s = netWarningShown; netWarningShown = true; return s; }
    public static boolean isNetworkDialogSuppressed() { return isNetWarningSuppressed(); }
    public static boolean isNetworkCheckSkipped() { return isNetWarningSuppressed(); }

    public static void hideSoftInput(Activity a) {
        if (a == null) return;
        View v = a.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when some view in the activity has focus, because the window
        // token comes from that view.
        if (v != null && imm != null) imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    // ---------------------------------------------------------------- activity state

    public static boolean isActivityValid(Activity a) { return a != null && !a.isFinishing() && !a.isDestroyed(); }
    /**
     * Any context that is not an Activity, null included, counts as alive; isContextValid adds the
     * null check.
     */
    public static boolean isActivityAlive(Context c) { return !(c instanceof Activity) || isActivityValid((Activity) c); }
    public static boolean isContextValid(Context c) { return c != null && isActivityAlive(c); }
    private static String topName() {
        Activity top = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        return top == null ? null : top.getClass().getCanonicalName();
    }
    /**
     * Compares canonical names, so the name passed must be fully qualified, unlike the simple
     * names of getActivityName; a null name or no top activity gives false.
     */
    public static boolean isActivityOnTop(String name) { return name != null && name.equals(topName()); }
    public static boolean isTopActivity(String name) { return isActivityOnTop(name); }
    public static boolean isActivityRunning(String name) { return isActivityOnTop(name); }
    private static boolean background() {
        Context c = ctx();
        ActivityManager am = c == null ? null : (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) return false;
        for (ActivityManager.RunningAppProcessInfo p : am.getRunningAppProcesses()) {
            // Only the process named after the package is checked, and the first match decides:
            // any importance other than IMPORTANCE_FOREGROUND counts as background. No match gives
            // false.
            if (p.processName.equals(c.getPackageName()))
                return p.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        }
        return false;
    }
    public static boolean isAppInBackground() { return background(); }
    public static boolean isBackground() { return background(); }
    public static boolean isAppForeground(Context c) { return !background(); }
    public static boolean isScreenLocked() {
        Context c = ctx();
        PowerManager pm = c == null ? null : (PowerManager) c.getSystemService(Context.POWER_SERVICE);
        // Not interactive means the screen is off; a missing PowerManager gives false.
        return pm != null && !pm.isInteractive();
    }

    // ---------------------------------------------------------------- images

    /** Crops a bitmap to a circle (radius 0) or rounds its corners by radius px. */
    public static Bitmap toRoundBitmap(Bitmap src, float radius) {
        if (src == null) return null;
        int w = src.getWidth(), h = src.getHeight();
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF rect = new RectF(0, 0, w, h);
        // Radius 0 uses half the shorter side, so only a square bitmap becomes a full circle. A
        // 200 x 100 bitmap gets 50 px corners, which rounds both ends.
        float r = radius > 0 ? radius : Math.min(w, h) / 2f;
        canvas.drawRoundRect(rect, r, r, paint);
        // SRC_IN keeps the source pixels only where the rounded rect was drawn, so everything
        // outside the rounded shape stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, 0, 0, paint);
        return out;
    }
    public static Bitmap getRoundedBitmap(Bitmap b, float r) { return toRoundBitmap(b, r); }
    public static Bitmap toRoundedCorners(Bitmap b, float r) { return toRoundBitmap(b, r); }
    public static Bitmap transformBitmap(Bitmap b, float r) { return toRoundBitmap(b, r); }
    public static Bitmap processBitmap(Bitmap b, float r) { return toRoundBitmap(b, r); }

    /** Loads a level/tag icon scaled to the given height in dp. */
    public static void loadLevelImage(Context c, String url, ImageView view, int heightDp) {
        // Does nothing for a null view or context, an empty url, or a finishing or destroyed
        // activity.
        if (view == null || c == null || TextUtils.isEmpty(url)) return;
        if (c instanceof Activity && !isActivityValid((Activity) c)) return;
        // Sets the height straight on the existing layout params, so the view must already have
        // them; the width is left to the layout and the image's scale type.
        view.getLayoutParams().height = dp(heightDp);
        // The url is completed against the CDN before loading, so relative icon paths work.
        Glide.with(c).load(completeUrl(url)).into(view);
    }
    public static void loadLevelIcon(Context c, String url, ImageView v, int h) { loadLevelImage(c, url, v, h); }
    public static void loadIcon(Context c, String url, ImageView v, int h) { loadLevelImage(c, url, v, h); }
    public static void loadImage(Context c, String url, ImageView v, int h) { loadLevelImage(c, url, v, h); }
    public static void loadTagImage(Context c, String url, ImageView v, int h) { loadLevelImage(c, url, v, h); }
    public static void setLevelImage(Context c, String url, ImageView v, int h) { loadLevelImage(c, url, v, h); }
    public static void setCreditImage(Context c, String url, ImageView v, int h) { loadLevelImage(c, url, v, h); }
    public static void displayLevelImage(Context c, String url, ImageView v, int h) { loadLevelImage(c, url, v, h); }
    public static void displayScaledImage(Context c, String url, ImageView v, int h) { loadLevelImage(c, url, v, h); }
    public static void preloadImage(String url) {
        Context c = ctx();
        // Warms the cache for a later load of the same completed url; nothing is shown.
        if (c != null && !TextUtils.isEmpty(url)) Glide.with(c).load(completeUrl(url)).preload();
    }
    public static String checkLevelImage(String url) { preloadImage(url); return url; }
    /** Index in the level icon names ("..._12.png" gives 12); -1 when the url has none. */
    public static int getLevelIconIndex(String url) {
        if (url == null) return -1;
        // Takes the first run of digits that is directly followed by an image extension:
        // "lv_12.png" gives 12, and a url with no such run gives -1.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+)\\.(png|webp|gif|jpg)").matcher(url);
        return m.find() ? Integer.parseInt(m.group(1)) : -1;
    }
    /**
     * 36 dp for any non-null url, so 108 px at density 3, and 0 for null.
     */
    public static int getTagWidth(String url) { return dp(url == null ? 0 : 36); }

    public static Bitmap getCachedBitmap(String dir, String source) {
        if (dir == null || source == null) return null;
        // The cache file is named by the source string's hashCode in decimal, so the same source
        // always maps to the same file in dir.
        File f = new File(dir, String.valueOf(source.hashCode()));
        return f.exists() ? BitmapFactory.decodeFile(f.getPath()) : null;
    }
    public static Bitmap loadCachedBitmap(String dir, String source) { return getCachedBitmap(dir, source); }
    public static Bitmap getCachedBitmap(File dir, String source) { return getCachedBitmap(dir == null ? null : dir.getPath(), source); }
    public static Bitmap loadCachedBitmap(File dir, String source) { return getCachedBitmap(dir, source); }

    /** A bitmap of the text drawn in white on a clear background (watermarks, army names). */
    private static Bitmap textBitmap(String text, int width, int height) {
        // Bitmap.createBitmap rejects a zero width or height, so each is raised to at least 1 px.
        Bitmap b = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.WHITE);
        p.setTextSize(height * 0.6f);
        p.setTextAlign(Paint.Align.CENTER);
        // The text size is 60 percent of the height and the baseline sits at 75 percent, with the
        // text centred horizontally. On a 100 px tall bitmap that gives a 60 px text on a baseline
        // at y = 75.
        c.drawText(text == null ? "" : text, width / 2f, height * 0.75f, p);
        return b;
    }
    public static Bitmap createWaterTimeBitmap(int roomId, int index, int width, int height) {
        // The mark is the room id followed by the current local time to the second.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        return textBitmap(roomId + " " + time, width, height);
    }
    public static Bitmap createArmyBitmap(Context c, String name, int level, float height) {
        // The width is fixed at 60 dp, and the height is the given height cut to whole pixels.
        return textBitmap(name, dp(60), (int) height);
    }

    /**
     * Brings any angle into 0 to 359: -90 gives 270 and 450 gives 90.
     */
    public static int getExifRotationDegree(int raw) { return ((raw % 360) + 360) % 360; }

    // ---------------------------------------------------------------- photos

    public static void openAlbum(Activity a, int requestCode) {
        Intent i = new Intent(Intent.ACTION_PICK);
        i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The picked image comes back to the activity's onActivityResult under requestCode.
        a.startActivityForResult(i, requestCode);
    }
    public static void openGallery(Activity a, int code) { openAlbum(a, code); }
    public static void pickPhoto(Activity a, int code) { openAlbum(a, code); }
    public static void pickImageFromGallery(Activity a, int code) { openAlbum(a, code); }
    public static void startPickPhoto(Activity a, int code) { openAlbum(a, code); }
    public static void openCamera(Activity a, int requestCode) {
        // When no camera file can be created, the intent is sent without an output uri.
        File f = PhotoFileUtils.createCameraFile(a);
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (f != null) {
            // The app's own FileProvider (file_paths.xml); a file Uri is refused from Android 7 on.
            i.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? androidx.core.content.FileProvider.getUriForFile(a, a.getPackageName() + ".fileprovider", f)
                    : Uri.fromFile(f));
            // The grant flags let the camera app write into the provider uri.
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        a.startActivityForResult(i, requestCode);
    }
    public static void takePhoto(Activity a, int code) { openCamera(a, code); }
    public static Uri resolveImageUri(Uri uri) { return uri; }
    public static void startCropImage(Activity a, Uri uri, int ax, int ay, int ox, int oy) {
        Intent i = new Intent("com.android.camera.action.CROP");
        i.setDataAndType(uri, "image/*");
        i.putExtra("crop", "true");
        i.putExtra("aspectX", ax);
        i.putExtra("aspectY", ay);
        i.putExtra("outputX", ox);
        i.putExtra("outputY", oy);
        i.putExtra("return-data", false);
        // The crop result goes to the file croptemp under myPhoto in the storage path, and
        // return-data false asks for the file rather than a bitmap in the result.
        i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getStoragePath() + "/myPhoto/croptemp")));
        // The result arrives in onActivityResult with request code 3.
        a.startActivityForResult(i, 3);
    }
    /** Rotates and compresses the photo at path off the main thread, then hands the file over on it. */
    public static void compressImage(Context c, String path, FileCallback cb) { compressImage(c, path, cb, true); }
    public static void compressImage(Context c, String path, FileCallback cb, boolean showProgress) {
        // The progress dialog is the shared one, so it only appears for an activity context and
        // replaces any dialog already up.
        if (showProgress) showProgressDialog(c);
        new Thread(() -> {
            // Runs on a new background thread; a null path skips the work and delivers null.
            File f = path == null ? null : PhotoFileUtils.rotateAndCompressPhoto(c, path, -1);
            MAIN.post(() -> {
                // Back on the main thread, the dialog is dismissed before the callback runs, so
                // the callback may open its own dialog.
                if (showProgress) dismissProgressBody();
                if (cb != null) cb.onFileReady(f);
            });
        }).start();
    }
    public static void processPickedFile(Context c, String path, FileCallback cb) { compressImage(c, path, cb, true); }
    /** Hands the picture, turned upright and compressed, over before it returns: the caller shows it right after the call. */
    public static void processImage(Context c, String path, callback.ImageSelectCallback cb) {
        // Runs on the caller's thread, so calling it from the main thread blocks the UI while the
        // photo is rotated and compressed.
        File f = path == null ? null : PhotoFileUtils.rotateAndCompressPhoto(c, path, -1);
        if (cb != null) cb.onFileSelected(f);
    }

    // ---------------------------------------------------------------- misc state

    public static void setHallTabIndex(int index) { hallTabIndex = index; }
    /**
     * A value shared by every caller for the whole process; it starts at 0.
     */
    public static int getHallTabIndex() { return hallTabIndex; }

    // ---------------------------------------------------------------- room, account and app hooks

    /** The recharge offer of a room dialog opens in the room. */
    public static boolean canPayInRoom() { return true; }
    /** Ends the session: the session-expired receiver clears the login and opens the login screen. */
    public static void logout() {
        Context c = ctx();
        if (c == null) return;
        Intent i = new Intent("SHOWSELF_SESSION_EXPIRED_ACTION");
        // setPackage limits the broadcast to the app's own receivers.
        i.setPackage(c.getPackageName());
        i.putExtra("skip_to_page", 1); // the login list; the stored login is cleared
        c.sendBroadcast(i);
    }
    public static void finishLogout() { logout(); }
    public static String getAddress(double latitude, double longitude) {
        // Six decimals with Locale.ROOT, so the separator is always a dot: 31.2,121.5 gives
        // "31.200000,121.500000".
        return String.format(Locale.ROOT, "%.6f,%.6f", latitude, longitude);
    }
    /** "province,city" ids have no name table here: null makes callers show the full location. */
    public static String getLocationName(String location) { return null; }
    /**
     * Returns the value it was given.
     */
    public static String getProvinceName(String province) { return province; }
    public static void handleAppNotInstalled(Context c) { Log.i(TAG, "app not installed"); }
    public static void handleTaskResponse(Context c) { dismissProgressBody(); }
    public static void onTaskFinished(Context c) { dismissProgressBody(); }
    /**
     * Copies the current screen width into ScreenUtils; prepareLaunch does the same.
     */
    public static void initLaunchServices(Context c) { ScreenUtils.screenWidth = getScreenWidth(); }
    public static void prepareLaunch(Context c) { ScreenUtils.screenWidth = getScreenWidth(); }
    /**
     * Resets the click guard, so the next isFastClick is accepted.
     */
    public static void initialize() { lastClickTime = 0; }
    public static boolean isAudioWindowDisabled() { return false; }
    public static boolean isBroadcastSuppressed() { return false; }
    public static boolean isRequestBlocked() { return false; }
    public static boolean isRestrictedMode() { return false; }
    public static boolean isRoomEntryBlocked() { return false; }
    public static boolean isSilentEnter() { return false; }
    public static boolean shouldSkipJoinRequest() { return false; }
    public static boolean isOneKeyLoginAvailable() { return false; }
    private static boolean backToHall;
    /**
     * Reads and clears the flag, so only the first call after it is set sees true.
     */
    public static boolean needBackToHall() { boolean b = backToHall; backToHall = false; return b; }
    /** Official customer-service accounts send from ids starting with "kefu" or "admin". */
    public static boolean isOfficialService(String from) {
        // The prefix check is case-sensitive, and null is never an official account.
        return from != null && (from.startsWith("kefu") || from.startsWith("admin"));
    }
    public static void onActivityCreate(Activity a) { }
    public static void onActivityFinish(Activity a) { }
    public static void onLoginStart() { dismissProgressBody(); }
    public static void prepareLogin() { dismissProgressBody(); }
    public static void onNotificationGranted(Context c) { Log.i(TAG, "notifications granted"); }
    public static void onNotificationPermissionGranted(Context c) { onNotificationGranted(c); }
    public static void releaseOnExit() { dismissProgressBody(); }
    public static void releaseResources() { dismissProgressBody(); }
    /** Paints the nickname with a left-to-right gradient of the given "#rrggbb,#rrggbb" colours. */
    public static void setRainbowNickname(TextView v, boolean enabled, String colors) {
        if (v == null) return;
        // Disabling, or an empty colour list, removes any gradient set earlier.
        if (!enabled || TextUtils.isEmpty(colors)) { releaseRainbowNickname(v); return; }
        String[] parts = colors.split(",");
        // LinearGradient needs at least two colours, so a single colour is repeated: "#ff0000"
        // becomes red to red. With more entries, the index is capped at the last entry.
        int[] c = new int[Math.max(parts.length, 2)];
        try {
            for (int i = 0; i < c.length; i++) c[i] = Color.parseColor(parts[Math.min(i, parts.length - 1)].trim());
        } catch (IllegalArgumentException e) { releaseRainbowNickname(v); return; }
        // The gradient spans the text as it is measured now; text set later keeps the old span, so
        // call this again after changing the text.
        float w = v.getPaint().measureText(String.valueOf(v.getText()));
        v.getPaint().setShader(new android.graphics.LinearGradient(0, 0, Math.max(w, 1), 0, c, null, android.graphics.Shader.TileMode.CLAMP));
        v.invalidate();
    }
    public static void setRainbowNicknameEnabled(TextView v, boolean enabled) { if (!enabled) releaseRainbowNickname(v); }
    public static void releaseRainbowNickname(TextView v) {
        if (v == null) return;
        // A null shader puts the paint back to its plain text colour.
        v.getPaint().setShader(null);
        v.invalidate();
    }

    /** The phone-number areas (calling code and Chinese country name) of every region libphonenumber knows. */
    public static java.util.List<com.alsania.domain.CountryAreaInfo> getCountryAreaList() {
        java.util.List<com.alsania.domain.CountryAreaInfo> list = new java.util.ArrayList<>();
        com.google.i18n.phonenumbers.PhoneNumberUtil util = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance();
        // The TreeSet sorts the region codes alphabetically. Regions that share a calling code,
        // such as the US and Canada with 1, each give their own entry, so codes repeat in the
        // list.
        for (String region : new java.util.TreeSet<>(util.getSupportedRegions())) {
            // The country name is the region's display name in Chinese, from the platform's locale
            // data.
            String name = new java.util.Locale("", region).getDisplayCountry(java.util.Locale.CHINA);
            list.add(new com.alsania.domain.CountryAreaInfo(util.getCountryCodeForRegion(region), name));
        }
        return list;
    }

    public static java.util.List<com.alsania.domain.CountryAreaInfo> getCountryAreas() { return getCountryAreaList(); }
}
