/*
 * Signs in as account 13800000002, opens the home screen's fifth bottom tab and waits for the
 * user's name. It then checks that each entry in the own-card list is shown with a real size. Next
 * it taps the pretty-number entry and builds PrettySignActivity from the intent that tap started.
 * Finally it waits for the listed number and its validity, taps 使用 and waits for the in-use state.
 */
package com.alsania.my.activity;

import static com.alsania.ui.HomeLogin.tap;
import static com.alsania.ui.LoggedIn.shows;
import static com.alsania.ui.LoggedIn.waitFor;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alsania.ui.HomeActivity;
import com.alsania.ui.HomeLogin;
import com.alsania.ui.LoggedIn;
import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The me tab's entries show, and its pretty-number entry lists Bo's number, which he puts in use. */
@RunWith(RobolectricTestRunner.class)
public class PrettySignActivityTest {
    private final LoggedIn app = new LoggedIn("13800000002");

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void theMeTabOpensBosPrettyNumbersAndOneIsPutInUse() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tap(home.findViewById(R.id.home_bottom_tab5));
        assertTrue(waitFor(() -> shows(home, "Bo")));
        for (int id : new int[]{R.id.iv_setting, R.id.ll_user_card_own_level, R.id.ll_user_card_own_juntuan,
                R.id.ll_user_card_own_mall, R.id.ll_user_card_own_liangzhao, R.id.ll_card_own_gift, R.id.ll_card_own_lianghao}) {
            View entry = home.findViewById(id);
            // isShown alone passes for a zero-sized view, so width and height are required too;
            // the resource entry name in the message tells which entry failed.
            assertTrue(entry.getResources().getResourceEntryName(id) + " can't be seen",
                    waitFor(() -> entry.isShown() && entry.getWidth() > 0 && entry.getHeight() > 0));
        }
        tap(home.findViewById(R.id.ll_card_own_lianghao));
        PrettySignActivity pretty = Robolectric.buildActivity(PrettySignActivity.class, LoggedIn.next(home)).setup().get();
        assertTrue("Bo's number is not listed", waitFor(() -> shows(pretty, "666666") && shows(pretty, "有效期: 30天")));
        tap(HomeLogin.byText(pretty.getWindow().getDecorView(), "使用"));
        // Both the 使用中 label and a 取消 button must appear, so a changed label without the cancel
        // action still fails.
        assertTrue("the number is not in use", waitFor(() -> shows(pretty, "使用中")
                && HomeLogin.byText(pretty.getWindow().getDecorView(), "取消") != null));
    }
}
