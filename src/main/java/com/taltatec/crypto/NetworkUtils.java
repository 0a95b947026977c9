/*
 * Reports connectivity from ConnectivityManager's active network. isNetworkAvailable uses the
 * context stored by App.init, so it returns false before init.
 */
package com.taltatec.crypto;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.taltatec.App;

/** The network the device is on, as the request layer reports it. */
public class NetworkUtils {
    private static NetworkInfo activeNetwork(Context context) {
        // A null context, or a missing connectivity service, counts as no network rather than an
        // error.
        if (context == null) return null;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork(App.getInstance().getContext());
        return info != null && info.isConnected();
    }

    /** "wifi", "mobile", or "none" when offline. */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) return "none";
        // Every connected network type other than Wi-Fi, such as Ethernet, is reported as
        // "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
