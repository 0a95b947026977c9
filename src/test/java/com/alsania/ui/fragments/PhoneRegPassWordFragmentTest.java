/*
 * Checks password login from the login list against a backend started for each test. The test
 * reaches the phone page through the list, switches it to the password tab and calls logIn, which
 * fills the fixed account and the given password and presses the same button each time. A wrong
 * password must leave the server's message in a toast and start no activity. The right one starts
 * LoadingActivity, which is built so it routes on to HomeActivity, and the stored login must hold
 * the account's user id.
 */
package com.alsania.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.alsania.ui.Accounts;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.HomeLogin;
import com.alsania.ui.LoadingActivity;
import com.alsania.ui.PhoneRegActivity;
import com.alsania.ui.login.LoginListActivity;
import com.alsania.utils.AppPreferences;
import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;

/** From the login list, account and password log in; a wrong password shows the server's message. */
@RunWith(RobolectricTestRunner.class)
public class PhoneRegPassWordFragmentTest {
    private final BackendServer backend = BackendServer.start();

    @After
    public void stop() {
        backend.stop();
    }

    private static void logIn(Activity page, String password) throws InterruptedException {
        ((EditText) page.findViewById(R.id.et_phone_reg_num)).setText("13800000002");
        ((EditText) page.findViewById(R.id.et_reg_password)).setText(password);
        page.findViewById(R.id.btn_phone_reg).performClick();
    }

    @Test
    public void aWrongPasswordIsRefusedAndTheRightOneLandsHome() throws Exception {
        LoginListActivity list = Accounts.openLoginList();
        list.findViewById(R.id.cbAgreement).performClick();
        list.findViewById(R.id.tvOtherPhoneLogin).performClick();
        Activity page = Robolectric.buildActivity(PhoneRegActivity.class, Accounts.next(PhoneRegActivity.class.getName())).setup().get();
        page.findViewById(R.id.phone_reg_tab_password).performClick();
        // Idles so the tab switch has taken effect before the password field is filled.
        shadowOf(Looper.getMainLooper()).idle();

        logIn(page, "wrongpass9");
        // The wait's result is ignored; the assert below reports the actual toast on failure.
        HomeLogin.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // A refused login starts nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        logIn(page, "pass1234");
        // LoadingActivity has to run for the route to HomeActivity to be started.
        Robolectric.buildActivity(LoadingActivity.class, Accounts.next(LoadingActivity.class.getName())).setup();
        assertNotNull(Accounts.next(HomeActivity.class.getName()));
        assertEquals(10002, AppPreferences.loadLoginInfo(RuntimeEnvironment.getApplication()).getUserId());
    }
}
