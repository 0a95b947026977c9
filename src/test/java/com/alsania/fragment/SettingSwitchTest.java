/*
 * Reaches settings as a user does: it opens the own card (CardActivity, id 10002), taps its
 * settings icon, checks that the started intent names SettingFragment, and builds
 * FragmentContainerActivity from it. LoggedIn keeps a session for 13800000002 that stop() ends
 * after each test. The chat-limit switch is toggled on one page, then a second page is opened. The
 * saved state must come back on that page with no new toast.
 */
package com.alsania.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Switch;

import com.alsania.ui.CardActivity;
import com.alsania.ui.FragmentContainerActivity;
import com.alsania.ui.LoggedIn;
import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A settings switch opened from the own card saves to the backend and shows again, with no request or toast of its own. */
@RunWith(RobolectricTestRunner.class)
public class SettingSwitchTest {
    private final LoggedIn app = new LoggedIn("13800000002");

    @After
    public void stop() {
        app.stop();
    }

    private FragmentContainerActivity openSettings() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardActivity.class).putExtra("id", 10002);
        CardActivity card = Robolectric.buildActivity(CardActivity.class, intent).setup().get();
        // Waits until the card shows Bo before tapping its settings icon.
        assertTrue(LoggedIn.waitFor(() -> LoggedIn.shows(card, "Bo")));
        card.findViewById(R.id.iv_setting).performClick();
        Intent toSettings = LoggedIn.next(card);
        assertEquals(SettingFragment.class.getName(), toSettings.getStringExtra("className"));
        return Robolectric.buildActivity(FragmentContainerActivity.class, toSettings).setup().get();
    }

    @Test
    public void thePrivateMessageSwitchSavesAndShowsAgain() {
        FragmentContainerActivity settings = openSettings();
        Switch chatLimit = settings.findViewById(R.id.set_chat_limit).findViewById(R.id.setting_item_switch);
        LoggedIn.settle(); // the saved state comes in
        // Starts unchecked, so the checked state after the tap comes from the tap.
        assertFalse(chatLimit.isChecked());
        com.alsania.ui.HomeLogin.tapShown(chatLimit);
        LoggedIn.settle();
        assertTrue(chatLimit.isChecked());
        // The toast count is taken after the toggle, so the later comparison sees only toasts that
        // the second page causes.
        int toasts = ShadowToast.shownToastCount();

        FragmentContainerActivity again = openSettings(); // as after a restart: the saved state comes in again
        Switch shown = again.findViewById(R.id.set_chat_limit).findViewById(R.id.setting_item_switch);
        assertTrue("the saved switch is not shown again", LoggedIn.waitFor(shown::isChecked));
        // The wait's result is ignored: it is meant to time out, giving a stray request time to
        // answer with a toast.
        LoggedIn.waitFor(() -> ShadowToast.shownToastCount() > toasts); // a request of its own would answer in this time
        assertTrue("the switch turned itself", shown.isChecked());
        assertEquals("a toast of its own", toasts, ShadowToast.shownToastCount());
    }
}
