/*
 * Logs in account 13800000003, records two gifts through CommunityRoom.give, and opens the home
 * screen to tap its rank button. The started intent opens RankingListActivity, whose pager holds
 * the "Stars" board (child 0) and the "Wealth" board (child 1). The test checks which users each
 * board lists, the wealth total, and that the champion's avatar was loaded.
 */
package com.alsania.ui;

import static com.alsania.ui.HomeLogin.tap;
import static com.alsania.ui.HomeLogin.texts;
import static com.alsania.ui.HomeLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendServer;

/** The hall's rank button opens the rankings, whose boards list the backend's users by the gifts they received or gave. */
@RunWith(RobolectricTestRunner.class)
public class RankingListActivityTest {
    private final BackendServer backend = BackendServer.start();

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void rankingsShowTheBoardsAndTheirUsers() {
        HomeLogin.login(backend, "13800000003"); // Chen: his credit level shows the rank button
        com.alsania.ui.room.CommunityRoom.give(20003, 10004, 4, 1); // Chen gives Dee a castle (5000 coins) and Anna a heart (10)
        // This second gift is the heart worth 10 from the comment above, which together with the
        // castle makes 5010 on the wealth board.
        com.alsania.ui.room.CommunityRoom.give(20001, 10001, 2, 1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The hall is loaded before the rank button is looked up; this wait's result is not
        // asserted.
        waitFor(() -> texts(home.findViewById(R.id.home_container)).contains("Hall"));
        View rank = home.findViewById(R.id.iv_rank);
        // isShown() together with a nonzero width means the button is both visible and laid out,
        // not merely present.
        assertTrue("the rank button can't be seen", rank.isShown() && rank.getWidth() > 0);
        tap(rank);
        // The started activity is read without waiting, so it must already be recorded by the time
        // tap returns.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(RankingListActivity.class.getName(), next.getComponent().getClassName());

        RankingListActivity ranks = Robolectric.buildActivity(RankingListActivity.class, next).setup().get();
        View content = ranks.findViewById(android.R.id.content);
        assertTrue("the boards' titles", waitFor(() -> texts(content).containsAll(java.util.Arrays.asList("Stars", "Wealth"))));
        androidx.viewpager.widget.ViewPager boards = ranks.findViewById(R.id.pager);
        // The second page is only counted as loaded once "Chen" appears in it.
        assertTrue("both boards", waitFor(() -> boards.getChildCount() == 2 && texts(boards.getChildAt(1)).contains("Chen")));
        java.util.List<String> stars = texts(boards.getChildAt(0)), wealth = texts(boards.getChildAt(1));
        // The receiver and the room number must both appear for each receiver, and "Chen", who
        // only gave, must be absent.
        assertTrue("the stars board: the anchors who received, with their rooms " + stars, stars.containsAll(java.util.Arrays.asList("Dee", "房间号:20003", "Anna", "房间号:20001")) && !stars.contains("Chen"));
        // The total is 5010, the 5000 castle plus the 10 heart, and "Dee", who only received, must
        // not appear.
        assertTrue("the wealth board: who spent, with the coin " + wealth, wealth.containsAll(java.util.Arrays.asList("Chen", "5010")) && !wealth.contains("Dee"));
        android.widget.ImageView champion = ranks.findViewById(R.id.iv_ranking_list_champion_avatar);
        // Both a glide tag and a drawable are required, which shows an image load was started and
        // produced a picture.
        assertTrue("the champion's avatar shows nothing", waitFor(() -> champion.getTag(R.id.glide_tag) != null && champion.getDrawable() != null));
    }
}
