/*
 * Covers adding a second account. The first test logs in one account and keeps the switch page
 * alive. It then walks the add screen, the privacy dialog and the password tab of the phone
 * screen, and submits another account's credentials. At the end the switch page must show the
 * switch toast, store the new user id and list two accounts. The second test opens the area picker
 * from the password page and feeds its result back to the page.
 */
package com.alsania.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alsania.ui.Accounts;
import com.alsania.ui.HomeLogin;
import com.alsania.ui.fragments.AddAccountPasswordFragment;
import com.alsania.utils.AppPreferences;
import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;

/** Add account: the add-account screen's phone entry, its password page; the added account becomes current on the switch page. */
@RunWith(RobolectricTestRunner.class)
public class AddAccountActivityTest {
    /**
     * There is one server per test instance, and stop() below shuts it down after each test.
     */
    private final BackendServer backend = BackendServer.start();

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void anAccountAddedByPasswordBecomesTheCurrentOne() throws Exception {
        Accounts.logIn("13800000002", "pass1234");
        // The switch page is built before the add flow and kept in a variable, because the last
        // three checks read its toast, its stored login and its list.
        ChangeAccountActivity page = Robolectric.buildActivity(ChangeAccountActivity.class,
                new Intent().putExtra("showAddAccount", true)).setup().get();
        Activity add = Robolectric.buildActivity(AddAccountActivity.class).setup().get();
        add.findViewById(R.id.rl_login_list_phone_login).performClick(); // privacy not yet agreed: its dialog comes first
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick(); // agreeing ticks the agreement box
        add.findViewById(R.id.rl_login_list_phone_login).performClick();
        // Accounts.next gives the intent the add screen started for the phone screen, so that
        // screen is built with the extras the flow gave it.
        AddAccountPhoneActivity phone = Robolectric.buildActivity(AddAccountPhoneActivity.class,
                Accounts.next(AddAccountPhoneActivity.class.getName())).setup().get();
        ((ViewPager) phone.findViewById(R.id.viewpager)).setCurrentItem(1); // the "密码登录" tab
        // Running the main looper lets the pager switch pages and attach the password fragment
        // before the fragments are searched.
        shadowOf(Looper.getMainLooper()).idle();
        View form = null; // both pages hold a phone field and a login button: take the password page's
        for (Fragment f : phone.getSupportFragmentManager().getFragments()) {
            // If no password fragment is attached, form stays null and the next line throws, which
            // fails the test.
            if (f instanceof AddAccountPasswordFragment) form = f.getView();
        }
        ((EditText) form.findViewById(R.id.et_phone_reg_num)).setText("13800000001");
        ((EditText) form.findViewById(R.id.et_reg_password)).setText("pass1234");
        form.findViewById(R.id.btn_phone_reg).performClick();
        HomeLogin.waitFor(() -> "切换成功".equals(ShadowToast.getTextOfLatestToast())); // the page sends the login 300 ms after the tap
        // The result of waitFor above is ignored, so this assertion is the one that fails if the
        // toast never comes.
        assertEquals("切换成功", ShadowToast.getTextOfLatestToast()); // the switch page heard of the added account
        assertEquals(10001, AppPreferences.loadLoginInfo(page).getUserId());
        // Two entries are expected: the account logged in at the start and the one just added.
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.change_account_recycler)).getAdapter().getItemCount());
    }

    @Test
    public void theAreaPickedOnThePasswordPageIsTaken() throws Exception {
        Accounts.logIn("13800000002", "pass1234");
        // The phone screen here is built with no intent, not from the add flow as in the first
        // test.
        AddAccountPhoneActivity phone = Robolectric.buildActivity(AddAccountPhoneActivity.class).setup().get();
        ((ViewPager) phone.findViewById(R.id.viewpager)).setCurrentItem(1); // the "密码登录" tab
        shadowOf(Looper.getMainLooper()).idle();
        View form = null;
        for (Fragment f : phone.getSupportFragmentManager().getFragments()) {
            if (f instanceof AddAccountPasswordFragment) form = f.getView();
        }
        form.findViewById(R.id.tv_reg_phone_tag).performClick(); // a Hong Kong phone: its area from the list
        // Tapping the area tag starts the area list for a result, and the shadow records that
        // request so it can be answered below.
        org.robolectric.shadows.ShadowActivity.IntentForResult choose = shadowOf(phone).getNextStartedActivityForResult();
        Activity areas = Robolectric.buildActivity(com.alsania.ui.ChooseAreaActivity.class, choose.intent).setup().get();
        com.alsania.ui.fragments.PhoneRegFragmentTest.pickArea(areas.getWindow().getDecorView(), 852);
        // The result code and data the area list set are handed back to the phone screen, as the
        // system would do when the list finishes.
        shadowOf(phone).receiveResult(choose.intent, shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
        assertTrue(((android.widget.TextView) form.findViewById(R.id.tv_reg_phone_tag)).getText().toString().startsWith("+852 "));
    }
}
