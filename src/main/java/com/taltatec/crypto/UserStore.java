/*
 * Caches the logged-in ApiPaths object in a static field, backed by the access token in shared
 * preferences. getUser fills the cache on first use, and saveUser replaces the cache and writes
 * the token back.
 */
package com.taltatec.crypto;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltatec.ApiPaths;
import com.taltatec.App;

public class UserStore {
    private static ApiPaths currentUser;

    public static String getMd5(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("md5_info",
                Context.MODE_PRIVATE);
        return sharedPreferences.getString("md5", "");
    }

    public static ApiPaths getUser() {
        // If reading preferences throws, the new ApiPaths is still cached without a token, and
        // later calls return it without reading again.
        if (currentUser != null) {
            return currentUser;
        }
        currentUser = new ApiPaths();
        try {
            Context context = App.getInstance().getContext();
            SharedPreferences sharedPreferences = context.getSharedPreferences("sj_net_login_info",
                    Context.MODE_PRIVATE);
            String accessToken = sharedPreferences.getString("accessToken", null);
            currentUser.setAccessToken(accessToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentUser;
    }

    public static void saveUser(ApiPaths user) {
        // With a null user the cache becomes null and getAccessToken below throws into the catch.
        // Nothing is written, and the next getUser reloads from preferences.
        currentUser = user;
        try {
            Context context = App.getInstance().getContext();
            SharedPreferences sharedPreferences = context.getSharedPreferences("sj_net_login_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("accessToken", currentUser.getAccessToken());
            // commit writes synchronously, so the token is stored before saveUser returns.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
