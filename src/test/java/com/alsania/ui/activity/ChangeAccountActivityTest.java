/*
 * Covers the account switch page. Each test logs in accounts through Accounts.logIn and builds the
 * page. The first test taps another saved row and checks that the stored login changes and the
 * current marker moves to that row. The second test adds an account through the login list, the
 * phone password tab and the loading screen. The switch page must then show the switch toast,
 * store the new user id and reload its list to two entries.
 */
package com.alsania.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsania.ui.Accounts;
import com.alsania.ui.HomeLogin;
import com.alsania.ui.LoadingActivity;
import com.alsania.ui.PhoneRegActivity;
import com.alsania.ui.login.LoginListActivity;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.Utils;
import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;

/** The switch page lists the accounts this device logged in with; tapping another logs in as it, and one added through the login list becomes current. */
@RunWith(RobolectricTestRunner.class)
public class ChangeAccountActivityTest {
    private final BackendServer backend = BackendServer.start();

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void tappingAnotherSavedAccountSwitchesToIt() throws Exception {
        Accounts.logIn("13800000001", "pass1234");
        // The second login is the current one, so the first account's row is the one to tap below.
        Accounts.logIn("13800000002", "pass1234");
        ChangeAccountActivity page = Robolectric.buildActivity(ChangeAccountActivity.class,
                new Intent().putExtra("showAddAccount", true)).setup().get();
        RecyclerView list = page.findViewById(R.id.change_account_recycler);
        View anna = null;
        // Each row that is not the target must show the current marker; with two saved accounts
        // that is just the one logged in last.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if ("Anna".contentEquals(((TextView) row.findViewById(R.id.tv_account_name)).getText())) {
                anna = row;
            } else {
                assertEquals(View.VISIBLE, row.findViewById(R.id.tv_account_current).getVisibility()); // Bo, logged in now
            }
        }
        // This catches a missing row before it is tapped, because tap(null) would fail with a less
        // clear error.
        assertNotNull("Anna is not listed", anna);
        Utils.recordClick(); // the last tap is kept statically: earlier tests in this process may have left a later time
        HomeLogin.tap(anna); // the page drops taps within a second
        HomeLogin.waitFor(() -> "切换成功".equals(ShadowToast.getTextOfLatestToast())); // the page sends the login 300 ms after the tap
        assertEquals("切换成功", ShadowToast.getTextOfLatestToast());
        // The stored login must now be the tapped account's user id, 10001.
        assertEquals(10001, AppPreferences.loadLoginInfo(RuntimeEnvironment.getApplication()).getUserId());
        // The same row view is checked again, so the current marker must move onto the tapped row
        // in place.
        assertEquals(View.VISIBLE, anna.findViewById(R.id.tv_account_current).getVisibility());
    }

    @Test
    public void anAccountAddedThroughTheLoginListBecomesTheCurrentOne() throws Exception {
        Accounts.logIn("13800000002", "pass1234");
        ChangeAccountActivity page = Robolectric.buildActivity(ChangeAccountActivity.class,
                new Intent().putExtra("showAddAccount", true)).setup().get();
        // Tapping add starts the login list, whose intent Accounts.next picks up on the next line.
        page.findViewById(R.id.rl_change_account_add).performClick();
        Activity list = Robolectric.buildActivity(LoginListActivity.class, Accounts.next(LoginListActivity.class.getName())).setup().get();
        assertEquals("返回", ((TextView) list.findViewById(R.id.ivBack)).getText().toString()); // told apart from the sign-ins by its word
        assertEquals(java.util.Arrays.asList("微博", "微信", "QQ"), HomeLogin.texts(list.findViewById(R.id.llOtherLoginType)));
        // The agreement box is ticked before the phone option is used.
        list.findViewById(R.id.cbAgreement).performClick();
        list.findViewById(R.id.tvOtherPhoneLogin).performClick();
        Activity phone = Robolectric.buildActivity(PhoneRegActivity.class, Accounts.next(PhoneRegActivity.class.getName())).setup().get();
        // Picking the password tab and then running the looper makes the password and number
        // fields ready before they are filled.
        phone.findViewById(R.id.phone_reg_tab_password).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) phone.findViewById(R.id.et_phone_reg_num)).setText("13800000001");
        ((EditText) phone.findViewById(R.id.et_reg_password)).setText("pass1234");
        phone.findViewById(R.id.btn_phone_reg).performClick();
        Intent loading = Accounts.next(LoadingActivity.class.getName());
        // This extra marks the login as an added account, not an ordinary sign-in.
        assertEquals("SwitchAccountAdd", loading.getStringExtra("accountLoginType"));
        // Building the loading screen from that intent completes the login that the switch page
        // then hears of.
        Robolectric.buildActivity(LoadingActivity.class, loading).setup();
        HomeLogin.waitFor(() -> "切换成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("切换成功", ShadowToast.getTextOfLatestToast()); // the page heard of the added account
        assertEquals(10001, AppPreferences.loadLoginInfo(page).getUserId());
        RecyclerView accounts = page.findViewById(R.id.change_account_recycler);
        HomeLogin.waitFor(() -> accounts.getAdapter().getItemCount() >= 2); // the list reloads after the toast
        // Waiting for at least two and then asserting exactly two makes an extra entry fail the
        // test, not just a list that reloads slowly.
        assertEquals(2, accounts.getAdapter().getItemCount());
    }
}
