package com.alsania.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alsania.domain.LoginResultInfo;

import org.json.JSONObject;

/**
 * The signed-in user and the small per-user flags kept with it. Callers name the current user in
 * several ways; all read AppPreferences' login info.
 */
public class UserInfoManager {

    public static LoginResultInfo getCurrentUser() {
        return AppPreferences.getLoginInfo();
    }

    public static LoginResultInfo getInstance() {
        return getCurrentUser();
    }

    public static LoginResultInfo getLonginInfo() {
        return getCurrentUser();
    }

    public static LoginResultInfo getLoginResultInfo(Context context) {
        return AppPreferences.loadLoginInfo(context);
    }

    public static LoginResultInfo getUserInfo(Context context) {
        return getLoginResultInfo(context);
    }

    /** "Don't remind me" on the fans-club leave hint: it stays quiet for the next 7 days. */
    public static void disableFansClubExitHint() {
        AppPreferences.saveFansClubViewHint();
    }

    /** Whether the stage programme was already shown for that day and stage. */
    public static boolean isStageProgrammeShown(String date, int stageId) {
        return AppPreferences.isStageRoomDialogShown(date, stageId);
    }

    public static void setStageProgrammeShown(String date, int stageId, boolean shown) {
        AppPreferences.saveStageRoomDialogShown(date, stageId, shown);
    }

    /** Remembers the day ("yyyy.MM.dd") the notification reminder was last shown. */
    public static void setPushDate(String date) {
        prefs().edit().putString("push_date_" + getCurrentUser().getUserId(), date).apply();
    }

    public static String getPushDate() {
        return prefs().getString("push_date_" + getCurrentUser().getUserId(), "");
    }

    /** The room game's settings (minLevel, …) from the server resources. */
    public static JSONObject getGameConfig(int gameCode) {
        return AppPreferences.getGameResource(gameCode);
    }

    private static SharedPreferences prefs() {
        return com.alsania.ui.ShowSelfApp.getContext().getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }
}
