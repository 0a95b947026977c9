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

/** The fans club's ranking opens from the me tab (its own class: ActivityUtils keeps the top activity statically). */
@RunWith(RobolectricTestRunner.class)
public class FansClubRankActivityTest {
    private final BackendServer backend = BackendServer.start();

    @After
    public void stop() {
        backend.stop();
    }

    /** On the me tab Anna opens her fans club's ranking: this week's lists who gave this week, the total all who joined her club. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h1600dp") // a tall screen: the card's rows down to 粉丝团 show
    public void meTabOpensTheFansClubRanking() {
        HomeLogin.login("13800000002"); // Bo and Chen join with the club's gift, Bo with three; each finishes the gift task (+10)
        com.alsania.ui.room.CommunityRoom.give(20001, 10001, 1, 3);
        HomeLogin.login("13800000003");
        com.alsania.ui.room.CommunityRoom.give(20001, 10001, 1, 1);
        backend.passDays(7); // a week on, Chen alone gives again
        com.alsania.ui.room.CommunityRoom.give(20001, 10001, 1, 1);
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
        View page = rank.getWindow().getDecorView();
        assertTrue("this week: Chen with 11", waitFor(() -> shown(page).equals(java.util.Arrays.asList("1", "Chen", "11"))));
        HomeLogin.tapShown(HomeLogin.byText(page, "总排行"));
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(page.getWidth(), page.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        assertTrue("all time: Chen with 22, Bo with 13", waitFor(() -> { // frames are drawn as the pager slides to the tab
            page.draw(frame);
            return shown(page).equals(java.util.Arrays.asList("1", "Chen", "22", "2", "Bo", "13"));
        }));
    }

    /** The member rows' texts that lie in the window (the other tab's page lies beside it). */
    private static java.util.List<String> shown(View view) {
        java.util.List<String> out = new java.util.ArrayList<>();
        int id = view.getId();
        if ((id == R.id.tv_num || id == R.id.tv_nickname || id == R.id.tv_fans_club_value) && view.getGlobalVisibleRect(new android.graphics.Rect())) {
            out.add(((android.widget.TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) out.addAll(shown(((android.view.ViewGroup) view).getChildAt(i)));
        return out;
    }

}
