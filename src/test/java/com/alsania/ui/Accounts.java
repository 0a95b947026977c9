package com.alsania.ui;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alsania.utils.AppPreferences;
import com.alsania.ui.login.LoginListActivity;
import com.alsania.utils.LoginPrefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;

/** Test helper: the login a former run left behind, and waiting for the screen an activity starts. */
public final class Accounts {
    private Accounts() {
    }

    /** A former run agreed to the terms and logged in with account and password (login type 0). */
    public static void storeLogin(String account, String password) {
        AppPreferences.saveMsgRuleShown(false);
        AppPreferences.saveMsgPermissionsShown(true);
        LoginPrefs.getInstance().setLoginType(0);
        LoginPrefs.getInstance().saveAccountByType(0, account, password);
    }

    /** Starts the app after the terms were agreed to, with no login: it fetches the portal and shows the login list. */
    public static LoginListActivity openLoginList() throws InterruptedException {
        AppPreferences.saveMsgRuleShown(false);
        AppPreferences.saveMsgPermissionsShown(true);
        Robolectric.buildActivity(LoadingActivity.class).setup();
        Intent list = next(LoginListActivity.class.getName());
        assertNotNull("no login list", list);
        return Robolectric.buildActivity(LoginListActivity.class, list).setup().get();
    }

    /** Starts the app from its launcher with the stored login and waits until it shows home. */
    public static void logIn(String account, String password) throws InterruptedException {
        if (account != null) { // null: log in as already stored
            storeLogin(account, password);
        }
        Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertNotNull("no login", next(HomeActivity.class.getName()));
    }

    /** Waits (up to 5 s) until the app says the SMS code was sent, then reads it as the user would: from the backend's SMS. */
    public static String smsCode(BackendServer backend, String phone) throws InterruptedException {
        HomeLogin.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        return backend.smsCodes.get(phone);
    }

    /** The next started activity of that class (any with null), waited for up to 5 s. */
    public static Intent next(String className) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (className == null || className.equals(next.getComponent().getClassName())) {
                    return next;
                }
            }
            Thread.sleep(25);
        }
        return null;
    }
}
