package com.alsania.ui;

import static com.alsania.ui.HomeLogin.tap;
import static com.alsania.ui.HomeLogin.texts;
import static com.alsania.ui.HomeLogin.waitFor;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendServer;

/** J6: with a stored login, home's tabs show their lists from the backend's state. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private final BackendServer backend = BackendServer.start();

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void hallShowsTheLiveRoomAndTheTabsShowFollowsMessagesAndMe() {
        HomeLogin.login(backend, "13800000002"); // Bo, who follows Anna
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View container = home.findViewById(R.id.home_container);
        assertTrue("hall tags and Anna's live room", waitFor(() -> texts(container).contains("Hall")
                && texts(container).contains("Anna")));

        tap(home.findViewById(R.id.home_bottom_tab2));
        assertTrue("Bo's follow list shows Anna", waitFor(() -> texts(container).contains("Singing every night")
                && texts(container).contains("已关注")));

        tap(home.findViewById(R.id.home_bottom_tab4));
        assertTrue("the messages tab, no conversation yet", waitFor(() -> texts(container).contains("暂无消息")));

        tap(home.findViewById(R.id.home_bottom_tab5));
        assertTrue("the me tab shows Bo's own card", waitFor(() -> texts(container).contains("Bo")));
    }
}
