package com.alsania.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.alsania.ui.Accounts;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.HomeLogin;
import com.alsania.ui.LoadingActivity;
import com.alsania.ui.NickNamAfterRegisterActivity;
import com.alsania.ui.fragments.PhoneRegFragmentTest;
import com.alsania.utils.LoginPrefs;
import com.alsania.utils.Utils;
import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendServer;

/** A visitor opens the login sheet and logs in with a +852 phone and the SMS code; the agreement is asked for. */
@RunWith(RobolectricTestRunner.class)
public class LoginListDialogActivityTest {
    private final BackendServer backend = BackendServer.start();

    @After
    public void stop() {
        backend.stop();
    }

    private static void tap(Activity activity, int id) {
        HomeLogin.tap(activity.findViewById(id)); // the sheet drops taps within a second
    }

    @Test
    public void aVisitorLogsInByPhoneCodeFromTheSheet() throws Exception {
        Accounts.storeLogin("", "");
        LoginPrefs.getInstance().setLoginType(4);
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertNotNull(Accounts.next(HomeActivity.class.getName()));
        assertTrue(LoginListDialogActivity.startActivity(loading));

        Activity sheet = Robolectric.buildActivity(LoginListDialogActivity.class,
                Accounts.next(LoginListDialogActivity.class.getName())).setup().get();
        Utils.recordClick(); // the last tap is kept statically: earlier tests in this process may have left a later time
        tap(sheet, R.id.tv_area_code); // a Hong Kong phone: its area from the list
        PhoneRegFragmentTest.pickArea(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), 852);
        assertEquals("+ 852", ((android.widget.TextView) sheet.findViewById(R.id.tv_area_code)).getText().toString());
        ((EditText) sheet.findViewById(R.id.et_phone)).setText("51234567");
        tap(sheet, R.id.tv_get_pin);
        ((EditText) sheet.findViewById(R.id.et_pin)).setText(Accounts.smsCode(backend, "852-51234567"));
        tap(sheet, R.id.v_icon_articles);
        tap(sheet, R.id.v_login_pin);
        android.content.Intent named = Accounts.next(NickNamAfterRegisterActivity.class.getName()); // logged in as a new phone: it names itself
        assertEquals("852-51234567", named.getStringExtra("account"));
    }

    /** A log-in tap before the agreement is ticked asks for it with the two titles; agreeing ticks the box. */
    @Test
    public void aLoginBeforeTheAgreementIsTickedAsksForItAndAgreeingTicksIt() {
        HomeLogin.visitor(backend);
        Activity sheet = Robolectric.buildActivity(LoginListDialogActivity.class).setup().get();
        Utils.recordClick();
        tap(sheet, R.id.v_login_pin);
        android.app.Dialog rule = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(rule.isShowing());
        String text = ((android.widget.TextView) rule.findViewById(R.id.tv_rule_content)).getText().toString();
        assertTrue(text, text.contains("《用户协议》") && text.contains("《隐私政策》"));
        rule.findViewById(R.id.tv_rule_agree).performClick();
        assertFalse(rule.isShowing());
        assertTrue(sheet.findViewById(R.id.v_icon_articles).isSelected());
    }
}
