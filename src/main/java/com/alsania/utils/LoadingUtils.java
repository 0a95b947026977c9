package com.alsania.utils;

import com.alsania.domain.LoginResultInfo;
import com.alsania.ui.ShowSelfApp;

import cn.jpush.android.api.JPushInterface;

/**
 * Keeps the push registration in line with the stored login: pushes reach the signed-in user by the
 * alias of its uid while its message notifications are on; with them off, or no login, the alias is cleared.
 */
public class LoadingUtils {

    /** At the end of start-up, once the login is loaded. */
    public static void prepare() {
        refresh();
    }

    /** After a login has been saved (e.g. an account switch). */
    public static void refresh() {
        refreshPushState();
    }

    public static void refreshPushState() {
        LoginResultInfo info = AppPreferences.getLoginInfo();
        boolean on = info != null && info.getUserId() > 0 && AppPreferences.isMsgNotificationOn(info.getUserId());
        JPushInterface.setAlias(ShowSelfApp.getContext(), 0, on ? String.valueOf(info.getUserId()) : "");
    }
}
