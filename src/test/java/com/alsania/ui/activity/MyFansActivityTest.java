/*
 * Checks that the fans count on the me tab leads to the fans list. The test logs in, opens the
 * home screen, taps its fifth bottom tab and then taps the fans count. The intent that tap starts
 * must name MyFansActivity. The activity built from that intent must then list both expected
 * followers in its recycler view.
 */
package com.alsania.ui.activity;

import static com.alsania.ui.HomeLogin.tap;
import static com.alsania.ui.HomeLogin.texts;
import static com.alsania.ui.HomeLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alsania.ui.HomeActivity;
import com.alsania.ui.HomeLogin;
import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendServer;

/** The "me" tab's fans count opens the fans list, which shows who follows the user. */
@RunWith(RobolectricTestRunner.class)
public class MyFansActivityTest {
    private final BackendServer backend = BackendServer.start();

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void meTabOpensTheFansListWithTheUsersFollowers() {
        HomeLogin.login(backend, "13800000001"); // Anna, followed by Bo and Chen
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tap(home.findViewById(R.id.home_bottom_tab5));
        // The fans count view may be added only after the tab switch has run, so the test waits
        // for it before tapping.
        waitFor(() -> home.findViewById(R.id.tv_card_own_fans_num) != null);
        tap(home.findViewById(R.id.tv_card_own_fans_num));
        // The shadow records the intent the tap started; it is read here and used to build the
        // fans screen with the same extras.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MyFansActivity.class.getName(), next.getComponent().getClassName());

        MyFansActivity fans = Robolectric.buildActivity(MyFansActivity.class, next).setup().get();
        View list = fans.findViewById(R.id.fans_recycler);
        // texts(list) is read again on each poll, so names that arrive after the server replies
        // are still seen.
        assertTrue("Bo and Chen listed", waitFor(() -> texts(list).contains("Bo") && texts(list).contains("Chen")));
    }
}
