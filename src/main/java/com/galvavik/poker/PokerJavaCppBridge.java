/*
 * Exposes device and app details to the native game code through static methods, and carries its
 * outgoing and incoming XMPP traffic. Device lookups fetch system services from the ShowSelfApp
 * context on each call. connectXmpp checks the credentials, stores changed ones through
 * PokerSharedPreferences, and then posts a restart broadcast on the main thread. sendMassage hands
 * packets to RobatXMPPUtil, and messages come back through the native didReceiveXmppMessage.
 */
package com.galvavik.poker;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.galvavik.poker.util.RobatXMPPUtil;
import com.alsania.domain.SystemInfo;
import com.alsania.ui.ShowSelfApp;

/**
 * Static entry points the native side calls, plus the native callback didReceiveXmppMessage. Every
 * lookup gets its Context from ShowSelfApp.getInstance().
 */
public class PokerJavaCppBridge {

    private static final String TAG = PokerJavaCppBridge.class.getSimpleName();

    /**
     * Both getInstance and every constructor call set this, so the most recently constructed
     * object becomes the shared one.
     */
    private static PokerJavaCppBridge sInstance = null;

    /**
     * Creates the instance lazily on first use; connectXmpp reaches the private credential check
     * through it.
     */
    public static PokerJavaCppBridge getInstance() //单例模式
    {
        if (sInstance == null) {
            sInstance = new PokerJavaCppBridge();
        }
        return sInstance;
    }

    public PokerJavaCppBridge() {
        sInstance = this;
    }

    /**
     * Returns the id reported by TelephonyManager.getDeviceId.
     */
    public static String getUDID() {
        TelephonyManager tm = (TelephonyManager) ShowSelfApp.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        String imei = tm.getDeviceId();
        tm.getSubscriberId();
        return imei;
    }

    public static String getSystemVersion() {
        Log.d("——————————系统版本", android.os.Build.VERSION.RELEASE);
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {

        Log.d("——————————系统名称", android.os.Build.MODEL);

        return Build.MODEL;
    }

    public static String getAppVersion() {
        return SystemInfo.getShareSystem().getA_appver();
    }

    /**
     * Reads the logical density of the default display, for example 2.0 on a 320 dpi screen, where
     * 1.0 is the 160 dpi baseline.
     */
    public static float getDensity() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) ShowSelfApp.getInstance().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.density;
    }

    public static void connectXmpp(String username, String password, String xmpp_url, int xmpp_spot) {
        if (PokerJavaCppBridge.getInstance().checkUserInfo(username, password, xmpp_url, xmpp_spot)) {
            Log.d(TAG, "xxxxxxxxx");
            // Posting to the main looper makes the broadcast go out on the UI thread, whatever
            // thread the native caller used.
            new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent("com.galvavik.poker.action.RESTART");
                    ShowSelfApp.getInstance().sendBroadcast(intent);
                }
            });
        }
    }

    /**
     * 发包
     *
     * @param msg
     */
    public static void sendMassage(String msg, String socket_id) {
        RobatXMPPUtil.getInstance().sendIQMessage(msg, socket_id);
        Log.d(TAG, "msg: " + msg);
    }


    /**
     * Implemented in native code; the native library must be loaded before this is called, or the
     * call fails with UnsatisfiedLinkError.
     */
    public native void didReceiveXmppMessage(String msg, String msgId);

    /**
     * Returns false without saving if any string is null or empty, or if the port is zero or
     * negative. Otherwise it calls all four setters when any one value differs. For example, a new
     * port 5223 with the same name, password and URL triggers all four setters, and each one
     * commits only if its own value changed.
     */
    private boolean checkUserInfo(String username, String password, String xmpp_url, int xmpp_spot) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password) || TextUtils.isEmpty(xmpp_url) || xmpp_spot <= 0) {
            Log.e(TAG, "check userinfo fail!");
            return false;
        }
        PokerSharedPreferences pokerSharedPreferences = PokerSharedPreferences.getInstance();
        if (!username.equals(pokerSharedPreferences.getUserName()) || !password.equals(pokerSharedPreferences.getPassword())
                || !xmpp_url.equals(pokerSharedPreferences.getXmppUrl()) || xmpp_spot != pokerSharedPreferences.getXmppSpot()) {
            // On an empty store setPassword runs while the cached user name is still empty, so it
            // commits without comparing.
            pokerSharedPreferences.setPassword(password);
            pokerSharedPreferences.setUserName(username);
            pokerSharedPreferences.setXmppSpot(xmpp_spot);
            pokerSharedPreferences.setXmppUrl(xmpp_url);
        }
        return true;
    }
}
