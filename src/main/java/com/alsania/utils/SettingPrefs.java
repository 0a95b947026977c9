package com.alsania.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/**
 * The user's room settings kept on the device: the noble-enter switch per user, the last game
 * invitation and limited mode.
 */
public class SettingPrefs {
    private static final String prefsName = "setting_prefs";
    private static SettingPrefs instance;

    private SettingPrefs() {
    }

    public static synchronized SettingPrefs getInstance() {
        if (instance == null) {
            instance = new SettingPrefs();
        }
        return instance;
    }

    private static SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /** 1 shows the noble entrance effects (the default), 0 hides them. */
    public int getNobleEnterSwitch(int userId) {
        return prefs().getInt("noble_enter_" + userId, 1);
    }

    public void setGameCode(int gameCode) {
        prefs().edit().putInt("game_code", gameCode).apply();
    }

    public void setGameInvited(Boolean invited) {
        prefs().edit().putBoolean("game_invited", invited).apply();
    }

    public static boolean isLimitedMode() {
        return prefs().getBoolean("limited_mode", false);
    }

}
