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

/** J9: the hall's rank button opens the rankings, whose boards list the backend's users. */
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
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> texts(home.findViewById(R.id.home_container)).contains("Hall"));
        View rank = home.findViewById(R.id.iv_rank);
        assertTrue("the rank button can't be seen", rank.isShown() && rank.getWidth() > 0);
        tap(rank);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(RankingListActivity.class.getName(), next.getComponent().getClassName());

        RankingListActivity ranks = Robolectric.buildActivity(RankingListActivity.class, next).setup().get();
        View content = ranks.findViewById(android.R.id.content);
        assertTrue("the boards' titles", waitFor(() -> texts(content).containsAll(java.util.Arrays.asList("Stars", "Wealth"))));
        assertTrue("anchors with their rooms", waitFor(() -> texts(content).containsAll(java.util.Arrays.asList("Anna", "房间号:20001", "Chen", "房间号:20002"))));
        android.widget.ImageView champion = ranks.findViewById(R.id.iv_ranking_list_champion_avatar);
        assertTrue("the champion's avatar shows nothing", waitFor(() -> champion.getTag(R.id.glide_tag) != null && champion.getDrawable() != null));
        assertTrue("the wealth board's spenders with their coin", waitFor(() -> texts(content).containsAll(java.util.Arrays.asList("Chen", "80000", "Bo"))));
    }
}
