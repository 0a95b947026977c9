package com.alsania.ui;

import static com.alsania.ui.HomeLogin.tap;
import static com.alsania.ui.HomeLogin.texts;
import static com.alsania.ui.HomeLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.alsania.ui.login.LoginListDialogActivity;
import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendServer;

/** J6: with a stored login, home's tabs show their lists from the backend's state; a visitor is asked to log in. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private final BackendServer backend = BackendServer.start();

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void hallShowsTheLiveRoomAndTheTabsShowFollowsMessagesAndMe() {
        HomeLogin.visitor(backend);
        HomeActivity visitorHome = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tap(visitorHome.findViewById(R.id.home_bottom_tab2));
        assertEquals("a visitor's follow tab asks to log in", LoginListDialogActivity.class.getName(),
                shadowOf(visitorHome).getNextStartedActivity().getComponent().getClassName());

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

    /** The page of the hall's tag (a RoomTagFragment), or an empty view before it is made. */
    private static View tagPage(HomeActivity home, int tag) {
        for (androidx.fragment.app.Fragment tab : home.getSupportFragmentManager().getFragments()) {
            if (!tab.isAdded()) continue;
            for (androidx.fragment.app.Fragment page : tab.getChildFragmentManager().getFragments()) {
                if (page instanceof com.alsania.show.fragment.RoomTagFragment && page.getArguments().getInt("id") == tag && page.getView() != null) return page.getView();
            }
        }
        return new View(home);
    }

    /** J7: each tab of the hall opens: the hall, a tag's rooms, the PK tab with the pair of rooms fighting a PK, the voice rooms. */
    @Test
    public void everyHallTabOpens() throws Exception {
        HomeLogin.phone("13800000001", "v2/ygames/pk/create?roomId=20001"); // Anna and Dee, matched at random
        HomeLogin.phone("13800000004", "v2/ygames/pk/create?roomId=20003");
        HomeLogin.login(backend, "13800000002");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View container = home.findViewById(R.id.home_container);
        assertTrue("the hall", waitFor(() -> texts(container).contains("Hall") && texts(container).contains("Anna")));

        tap(HomeLogin.byText(container, "Singing"));
        assertTrue("the singing rooms", waitFor(() -> texts(tagPage(home, 9)).contains("Dee")));
        tap(HomeLogin.byText(container, "PK"));
        assertTrue("the PK pair", waitFor(() -> tagPage(home, 10).findViewById(R.id.tv_left_nickname) != null
                && "Dee".contentEquals(((TextView) tagPage(home, 10).findViewById(R.id.tv_left_nickname)).getText())
                && "Anna".contentEquals(((TextView) tagPage(home, 10).findViewById(R.id.tv_right_nickname)).getText())));
        tap(HomeLogin.byText(container, "Voice"));
        assertTrue("the voice rooms", waitFor(() -> texts(tagPage(home, 11)).contains("Chen")));
    }

    /** J10, J6: started from the launcher (which keeps Bo's account), the me tab's follow count follows a follow made while away from home. */
    @Test
    public void theMeTabsFollowCountFollowsOnTheWayBack() throws Exception {
        Accounts.logIn("13800000002", "pass1234");
        com.alsania.utils.AppPreferences.savePrivacyStatus(true); // agreed at the first run (LoadingActivity saves it with the rules)
        org.robolectric.android.controller.ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        tap(home.get().findViewById(R.id.home_bottom_tab5));
        assertTrue("Bo follows Anna", waitFor(() -> home.get().findViewById(R.id.tv_card_own_follow_num) != null
                && texts(home.get().findViewById(R.id.tv_card_own_follow_num)).contains("1")));
        TextView follows = home.get().findViewById(R.id.tv_card_own_follow_num);
        HomeLogin.phone("13800000002", "serv_updatefriendship.php?fuid=10004&type=1"); // Bo follows Dee from her card
        home.pause().resume(); // back on home
        assertTrue("the me tab kept the old count", waitFor(() -> "2".contentEquals(follows.getText())));
    }
}
