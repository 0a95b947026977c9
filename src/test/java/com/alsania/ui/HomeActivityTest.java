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

/** With a stored login, home's tabs show their lists from the backend's state; a visitor is asked to log in. */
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
        View none = HomeLogin.byText(container, "暂无消息");
        assertEquals("暂无消息 stands centred under the title", ((View) none.getParent()).getWidth() / 2, none.getLeft() + none.getWidth() / 2, 1);

        tap(home.findViewById(R.id.home_bottom_tab5));
        assertTrue("the me tab shows Bo's own card", waitFor(() -> texts(container).contains("Bo")));
    }

    /** The hall's only poster stays on its page when the endless pager is swiped back. */
    @Test
    public void theHallsOnlyPosterStaysAfterASwipeBack() {
        HomeLogin.login(backend, "13800000002");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue("the hall's poster", waitFor(() -> home.findViewById(R.id.iv_title_poster_bg) != null));
        androidx.viewpager.widget.ViewPager pager = home.findViewById(R.id.vp_title_poster);
        int page = pager.getCurrentItem();
        pager.setCurrentItem(page + 1, false);
        pager.setCurrentItem(page, false);
        assertTrue("the page is blank", pager.findViewById(R.id.iv_title_poster_bg) != null);
    }

    /** Started from a WeChat page that names a room to search, with no splash ad to show: home enters the room it finds. */
    @Test
    public void aWeChatSearchWithoutASplashAdEntersTheRoom() {
        HomeLogin.login(backend, "13800000002");
        com.elbedex.ui.wxapi.WXEntryActivity.pendingSearchId = "20003"; // Dee's room number, as the page passes it
        try {
            Robolectric.buildActivity(HomeActivity.class).setup();
            android.content.Intent[] room = new android.content.Intent[1];
            assertTrue("no room entered", waitFor(() -> {
                android.content.Intent next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next != null && com.alsania.ui.show.AudioShowActivity.class.getName().equals(next.getComponent().getClassName())) room[0] = next;
                return room[0] != null;
            }));
            assertEquals(20003, room[0].getIntExtra("roomid", 0));
        } finally {
            com.elbedex.ui.wxapi.WXEntryActivity.pendingSearchId = "";
        }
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

    /** The text view shows its whole text, whole inside the window (the page scrolled in). */
    private static boolean readWhole(View text) {
        android.graphics.Rect inWindow = new android.graphics.Rect();
        return text != null && text.getWidth() >= ((TextView) text).getPaint().measureText(((TextView) text).getText().toString())
                && text.getGlobalVisibleRect(inWindow) && inWindow.height() == text.getHeight() && inWindow.width() == text.getWidth();
    }

    /** Taps the PK row's side where a finger on the name lands (the side box holding it) and returns the room id of the room screen it opens. */
    private static int enterPkSide(View page, String name) {
        View side = HomeLogin.byText(page, name);
        while (!side.hasOnClickListeners()) side = (View) side.getParent();
        HomeLogin.tapShown(side);
        android.content.Intent[] started = new android.content.Intent[1];
        waitFor(() -> {
            android.content.Intent next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && com.alsania.ui.show.AudioShowActivity.class.getName().equals(next.getComponent().getClassName())) started[0] = next;
            return started[0] != null;
        });
        assertTrue("no room opened from " + name + "'s side", started[0] != null);
        return Robolectric.buildActivity(com.alsania.ui.show.AudioShowActivity.class, started[0]).setup().get().getRoomId();
    }

    /** Each tab of the hall opens: the hall, a tag's rooms, the PK tab with the pair of rooms fighting a PK (both sides read in one row, each entering its room), the voice rooms. */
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
        HomeLogin.tapShown(home.findViewById(R.id.home_living_guide)); // the first run's guide over the hall, tapped away
        HomeLogin.tapShown(HomeLogin.byText(container, "PK"));
        assertTrue("the PK pair", waitFor(() -> tagPage(home, 10).findViewById(R.id.tv_left_nickname) != null
                && "Dee".contentEquals(((TextView) tagPage(home, 10).findViewById(R.id.tv_left_nickname)).getText())
                && "Anna".contentEquals(((TextView) tagPage(home, 10).findViewById(R.id.tv_right_nickname)).getText())));
        View pk = tagPage(home, 10), row = HomeLogin.byText(pk, "Dee");
        while (!(row.getParent() instanceof android.widget.AdapterView)) row = (View) row.getParent();
        View pkRow = row, decor = home.getWindow().getDecorView(); // both names looked for in Dee's row
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        for (String seen : new String[] {"Dee", "Anna", "3连胜", "12连胜"}) {
            assertTrue(seen + " not read whole in the row", waitFor(() -> { // frames are drawn as the pager slides to the tab
                decor.draw(frame);
                return readWhole(HomeLogin.byText(pkRow, seen));
            }));
        }
        assertEquals("Anna's side enters her room", 20001, enterPkSide(pk, "Anna"));
        assertEquals("Dee's side enters her room", 20003, enterPkSide(pk, "Dee"));
        tap(HomeLogin.byText(container, "Voice"));
        assertTrue("the voice rooms", waitFor(() -> texts(tagPage(home, 11)).contains("Chen")));
    }

    /** Started from the launcher (which keeps Bo's account), the me tab's follow count follows a follow made while away from home. */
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
