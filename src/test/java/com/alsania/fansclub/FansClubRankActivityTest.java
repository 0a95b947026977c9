package com.alsania.fansclub;

import static com.alsania.ui.HomeLogin.texts;
import static com.alsania.ui.HomeLogin.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import standin.backend.BackendServer;

/** J21: the fans club's ranking opens from the me tab (its own class: ActivityUtils keeps the top activity statically). */
@RunWith(RobolectricTestRunner.class)
public class FansClubRankActivityTest {
    private final BackendServer backend = BackendServer.start();

    @After
    public void stop() {
        backend.stop();
    }

    /** On the me tab Anna opens her fans club's ranking, which lists the two who joined her club. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h1600dp") // a tall screen: the card's rows down to 粉丝团 show
    public void meTabOpensTheFansClubRanking() {
        for (String fan : new String[] {"13800000002", "13800000003"}) { // Bo and Chen join with the club's gift
            HomeLogin.login(fan);
            com.alsania.ui.room.CommunityRoom.give(20001, 10001, 1, 1);
        }
        HomeLogin.login("13800000001");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View container = home.findViewById(R.id.home_container);
        HomeLogin.tapShown(home.findViewById(R.id.home_bottom_tab5));
        assertTrue("the me tab shows Anna's own card", waitFor(() -> texts(container).contains("Anna")));
        HomeLogin.tapShown(home.findViewById(R.id.ll_card_own_fans_club));
        android.content.Intent[] started = new android.content.Intent[1];
        assertTrue("the ranking opens", waitFor(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null)); // ActivityUtils starts it from the top activity
        org.robolectric.android.controller.ActivityController<FansClubRankActivity> opening =
                Robolectric.buildActivity(FansClubRankActivity.class, started[0]).create();
        LoggedIn.settle(); // the first pages' answers may come before the pages are laid out
        FansClubRankActivity rank = opening.start().postCreate(null).resume().visible().get();
        assertTrue("the members' title", waitFor(() -> texts(rank.getWindow().getDecorView()).contains("粉丝团成员(2)")));
        assertTrue("her members", waitFor(() -> texts(rank.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("Bo", "Chen"))));
        View bo = HomeLogin.byText(rank.getWindow().getDecorView(), "Bo");
        assertTrue("the row lies in the window", bo.getHeight() > 0 && bo.getGlobalVisibleRect(new android.graphics.Rect()));
    }

}
