/*
 * Checks visitor login from the login list against a backend started for each test. A first tap on
 * the visitor button with the agreement unticked must only show the hint and start nothing. After
 * ticking, the tap starts LoadingActivity, which is built so it routes on to HomeActivity with a
 * visitor login stored.
 */
package com.alsania.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.alsania.ui.Accounts;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.LoadingActivity;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.LoginPrefs;
import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendServer;

/** The login list's visitor button logs in as a new visitor and lands home; it needs the agreement ticked. */
@RunWith(RobolectricTestRunner.class)
public class LoginListActivityTest {
    private final BackendServer backend = BackendServer.start();

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void touristLoginNeedsTheAgreementThenLogsInAsAVisitorAndLandsHome() throws Exception {
        LoginListActivity list = Accounts.openLoginList();
        list.findViewById(R.id.ivTouristLogin).performClick();
        assertEquals(View.VISIBLE, list.findViewById(R.id.ivAgreementHint).getVisibility());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The other login types are listed in display order, with the visitor entry last.
        assertEquals(java.util.Arrays.asList("微博", "微信", "QQ", "游客"), com.alsania.ui.HomeLogin.texts(list.findViewById(R.id.llOtherLoginType)));
        list.findViewById(R.id.cbAgreement).performClick();
        com.alsania.ui.HomeLogin.tapShown(list.findViewById(R.id.ivTouristLogin));
        Robolectric.buildActivity(LoadingActivity.class, Accounts.next(LoadingActivity.class.getName())).setup();
        assertNotNull(Accounts.next(HomeActivity.class.getName()));
        assertTrue(LoginPrefs.isVisitorLogin());
        // A new visitor gets an id above 10003, so it cannot be one of the fixture accounts these
        // tests log in with.
        assertTrue(AppPreferences.loadLoginInfo(RuntimeEnvironment.getApplication()).getUserId() > 10003);
    }
}
