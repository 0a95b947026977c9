/*
 * Logged in as account 13800000002, the test goes from the home screen's fifth tab to settings and
 * asks for account removal. It confirms by SMS code and expects to be logged out to the login
 * list. Relaunching LoadingActivity with the same stored login then shows a dialog about the
 * pending removal, and tapping its restore button reaches home.
 */
package com.alsania.ui;

import static com.alsania.ui.HomeLogin.byText;
import static com.alsania.ui.HomeLogin.tap;
import static com.alsania.ui.LoggedIn.shows;
import static com.alsania.ui.LoggedIn.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.alsania.ui.login.LoginListActivity;
import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Bo asks for his account's removal from the settings page, is logged out, and his next login restores it. */
@RunWith(RobolectricTestRunner.class)
public class RemoveAccountActivityTest {
    private final LoggedIn app = new LoggedIn("13800000002");

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void boRequestsRemovalFromSettingsAndLoggingInAgainRestoresIt() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The fifth tab shows the own profile; "Bo" appearing means it has loaded.
        tap(home.findViewById(R.id.home_bottom_tab5));
        assertTrue(waitFor(() -> shows(home, "Bo")));
        tap(home.findViewById(R.id.iv_setting));
        // Settings opens inside FragmentContainerActivity, found by class name among the started
        // activities.
        Activity settings = Robolectric.buildActivity(FragmentContainerActivity.class, Accounts.next(FragmentContainerActivity.class.getName())).setup().get();
        assertTrue(shows(settings.findViewById(R.id.setting_remove_account), "注销账号"));
        tap(settings.findViewById(R.id.setting_remove_account));

        Activity note = Robolectric.buildActivity(RemoveAccountActivity.class, Accounts.next(RemoveAccountActivity.class.getName())).setup().get();
        // ll_read_state is tapped before the remove button.
        tap(note.findViewById(R.id.ll_read_state));
        tap(note.findViewById(R.id.tv_remove_account));
        Activity verify = Robolectric.buildActivity(RemoveAccountVerifyActivity.class, Accounts.next(RemoveAccountVerifyActivity.class.getName())).setup().get();
        // action_text is tapped before the code is read, so the backend holds a code for this
        // number when Accounts.smsCode asks for it.
        tap(verify.findViewById(R.id.action_text));
        ((EditText) verify.findViewById(R.id.second_input)).setText(Accounts.smsCode(app.backend, "13800000002"));
        tap(verify.findViewById(R.id.label_text));
        // Ending up on the login list is the proof of the logout.
        assertNotNull("not logged out", Accounts.next(LoginListActivity.class.getName()));

        // The same credentials are stored again, so the relaunch logs in on its own.
        Accounts.storeLogin("13800000002", "pass1234");
        Robolectric.buildActivity(LoadingActivity.class).setup();
        // The dialog's text must contain this exact notice about the removal request.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "账号810002已申请注销，7天后注销完成")));
        Dialog restore = ShadowDialog.getLatestDialog();
        tap(byText(restore.getWindow().getDecorView(), "恢复账号"));
        // After the restore, the launch continues to home.
        assertNotNull("not home", Accounts.next(HomeActivity.class.getName()));
    }
}
