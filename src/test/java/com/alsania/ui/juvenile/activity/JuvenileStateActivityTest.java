/*
 * Tests juvenile mode, which is turned on and off through a password page and recorded in the
 * stored login info's spvswitch flag, 1 for on and 0 for off. openPasswordPage opens the state
 * page, taps its action and builds the page that intent starts; type enters a password and idles
 * the main looper so that the page has reacted before the next check. Two tests set a password
 * twice to turn the mode on: one restarts through LoadingActivity to see the hall chosen again,
 * the other turns the mode off with a wrong and then the right password. The third fixes the time
 * zone so local time is noon and checks JuvenilePrefs' minute count in the foreground and the
 * background.
 */
package com.alsania.ui.juvenile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alsania.ui.Accounts;
import com.alsania.fragment.SettingFragmentTest;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.LoadingActivity;
import com.alsania.ui.LoggedIn;
import com.alsania.ui.juvenile.dialog.JuvenilePrefs;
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

/** Juvenile mode: turned on with a 4-digit password set twice (then the juvenile hall), turned off only with that password. */
@RunWith(RobolectricTestRunner.class)
public class JuvenileStateActivityTest {
    private final BackendServer backend = BackendServer.start();

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Builds a state page with no intent and follows the intent its action starts.
     */
    private static Activity openPasswordPage() throws InterruptedException {
        Activity state = Robolectric.buildActivity(JuvenileStateActivity.class).setup().get();
        state.findViewById(R.id.tv_juvenile_state_action).performClick();
        return Robolectric.buildActivity(JuvenileChangePasswordActivity.class,
                Accounts.next(JuvenileChangePasswordActivity.class.getName())).setup().get();
    }

    private static void type(Activity page, String password) {
        ((EditText) page.findViewById(R.id.et_juvenile_password)).setText(password);
        // Idles the main looper so whatever the page posts after the text change has run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shownInSettingsTurnedOnThereAndKeptAfterARestart() throws Exception {
        Accounts.logIn("13800000002", "pass1234");
        View row = SettingFragmentTest.openSettings().findViewById(R.id.setting_juvenile_mode);
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        Activity state = Robolectric.buildActivity(JuvenileStateActivity.class, Accounts.next(JuvenileStateActivity.class.getName())).setup().get();
        state.findViewById(R.id.tv_juvenile_state_action).performClick();
        Activity page = Robolectric.buildActivity(JuvenileChangePasswordActivity.class,
                Accounts.next(JuvenileChangePasswordActivity.class.getName())).setup().get();
        type(page, "2580");
        // The second entry confirms the first; the matching pair turns the mode on and starts the
        // hall.
        type(page, "2580");
        assertNotNull(Accounts.next(JuvenileHallActivity.class.getName()));
        LoggedIn.settle(); // the switch reaches the backend

        Robolectric.buildActivity(LoadingActivity.class).setup(); // the app starts again and logs in as stored
        android.content.Intent toHall = Accounts.next(JuvenileHallActivity.class.getName());
        assertNotNull("the restart did not route to the juvenile hall", toHall);
        // The flag read after the restart is still on.
        assertEquals(1, AppPreferences.loadLoginInfo(page).getSpvswitch());
        Activity hall = Robolectric.buildActivity(JuvenileHallActivity.class, toHall).setup().get(); // the rooms of the juvenile tag (9: singing)
        org.junit.Assert.assertTrue("the hall lists no rooms", LoggedIn.waitFor(() -> LoggedIn.shows(hall, "Dee")));
    }

    @Test
    public void turnedOnWithAPasswordSetTwiceAndOffOnlyWithIt() throws Exception {
        Accounts.logIn("13800000002", "pass1234");
        Activity page = openPasswordPage();
        type(page, "1234");
        type(page, "1234");
        // Built so the hall runs before the flag is read.
        Robolectric.buildActivity(JuvenileHallActivity.class, Accounts.next(JuvenileHallActivity.class.getName())).setup();
        assertEquals(1, AppPreferences.loadLoginInfo(RuntimeEnvironment.getApplication()).getSpvswitch());

        Activity state = Robolectric.buildActivity(JuvenileStateActivity.class).setup().get();
        // The state page now reports the mode as on.
        assertEquals(state.getString(R.string.juvenile_state_on), ((TextView) state.findViewById(R.id.tv_juvenile_state)).getText().toString());
        page = openPasswordPage();
        type(page, "4321");
        // A wrong password only shows the error toast and leaves the flag at 1.
        assertEquals(page.getString(R.string.juvenile_pwd_wrong), ShadowToast.getTextOfLatestToast());
        assertEquals(1, AppPreferences.loadLoginInfo(page).getSpvswitch());
        type(page, "1234");
        // The right password goes home and clears the flag to 0.
        assertNotNull(Accounts.next(HomeActivity.class.getName()));
        assertEquals(0, AppPreferences.loadLoginInfo(page).getSpvswitch());
    }

    /**
     * The hall's minute counts while a screen of the app (a room it opened) covers the hall, and not
     * while the app is in the background (home).
     */
    @Test
    public void theHallCountsTheMinutesTheAppIsShownAndNotThoseInTheBackground() throws Exception {
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        // Milliseconds since the epoch divided by 3,600,000 give whole hours, and mod 24 the UTC
        // hour of day.
        int utcHour = (int) (System.currentTimeMillis() / 3_600_000L % 24);
        // The offset 12 − hour makes local time noon; at 15:xx UTC the zone is GMT-3, giving
        // 12:xx, and hours 0 to 23 give offsets +12 to −11.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(String.format("GMT%+d", 12 - utcHour))); // local noon: inside 6 to 22
        try {
            Accounts.logIn("13800000002", "pass1234");
            int uid = AppPreferences.loadLoginInfo(RuntimeEnvironment.getApplication()).getUserId();
            // Starts the count at zero so the asserted values come from this test alone.
            JuvenilePrefs.resetPeriod(uid);
            org.robolectric.android.controller.ActivityController<JuvenileHallActivity> hall =
                    Robolectric.buildActivity(JuvenileHallActivity.class).setup();
            // Pausing and stopping the hall is what another screen covering it does to its
            // lifecycle.
            hall.pause().stop(); // a room opened from the hall covers it
            // Moves the main looper's clock on one minute, running whatever is due within it.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(1));
            assertEquals("a minute in a room the hall opened", 1, JuvenilePrefs.getPeriod(uid));

            android.app.ActivityManager.RunningAppProcessInfo process = new android.app.ActivityManager.RunningAppProcessInfo();
            process.processName = RuntimeEnvironment.getApplication().getPackageName();
            // A cached importance for the app's own process is what marks it as in the background
            // here.
            process.importance = android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED; // home: the app in the background
            android.app.ActivityManager manager = (android.app.ActivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ACTIVITY_SERVICE);
            shadowOf(manager).setProcesses(java.util.Collections.singletonList(process));
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(1));
            // Still 1: the background minute was not counted.
            assertEquals("a minute in the background", 1, JuvenilePrefs.getPeriod(uid));
        } finally {
            // Restores the default zone so later tests see the real one.
            java.util.TimeZone.setDefault(zone);
        }
    }
}
