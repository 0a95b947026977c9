/*
 * Opens users' cards under Robolectric and checks them against the backend's data. The own card is
 * tested with its nobles link, bubble settings and room admins; another user's card with her
 * profile, medal, top giver, contribution lists and the follow button. The app field is a session
 * logged in as 13800000002, and tests switch users with app.as. Each follow-on screen is built
 * from the Intent the previous one started, and sending gifts or passing backend days before
 * opening a card controls what it shows. The text helper reads a TextView's text as a string for
 * the comparisons.
 */
package com.alsania.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;

import app.cylara.gift.GiftTestRoom;
import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A user's own card and another user's card show the backend's data, the own card's 开通贵族 its page; her contribution list from her card, by period. */
@RunWith(RobolectricTestRunner.class)
public class CardActivityTest {
    private final LoggedIn app = new LoggedIn("13800000002");

    @After
    public void stop() {
        app.stop();
    }

    /**
     * Builds a card for any uid; in these tests the logged-in user's own uid gives the own card.
     */
    private CardActivity open(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardActivity.class).putExtra("id", id);
        return Robolectric.buildActivity(CardActivity.class, intent).setup().get();
    }

    @Test
    public void ownCardAndAnotherUsersCardShowTheirProfiles() {
        GiftTestRoom.login("13800000002"); // the start's resource lists first: 开通贵族 reads its page's address there
        CardActivity own = open(10002);
        assertTrue("own card shows no name", LoggedIn.waitFor(() -> LoggedIn.shows(own, "Bo")));
        // The own card must also show 810002.
        assertTrue(LoggedIn.shows(own, "810002"));
        HomeLogin.tapShown(own.findViewById(R.id.tv_card_own_star_vip)); // 开通贵族: the backend's nobles page
        HtmlDisplayActivity nobles = Robolectric.buildActivity(HtmlDisplayActivity.class, LoggedIn.next(own)).setup().get();
        // The URL the nobles page's web view last loaded.
        String page = shadowOf(HtmlDisplayActivityTest.engine(nobles.getWindow().getDecorView())).getLastLoadedUrl();
        // It must point at the backend set in the BackendServer.SETTING system property, under
        // /h5/nobles with a query.
        assertTrue(page, page.startsWith(System.getProperty(standin.backend.BackendServer.SETTING) + "/h5/nobles?"));
        com.alsania.ui.room.CommunityRoom.give(20001, 10001, 2, 1); // Bo gives Anna a gift of 10 coins two days ago and one today, as the gift panel sends it
        // The two gifts fall on different days. The day list shows only today's, 热度10, and the
        // total list shows 10 + 10 = 热度20.
        app.backend.passDays(2);
        com.alsania.ui.room.CommunityRoom.give(20001, 10001, 2, 1);
        CardActivity other = open(10001);
        assertTrue("other card shows no name", LoggedIn.waitFor(() -> LoggedIn.shows(other, "Anna")));
        assertTrue(LoggedIn.shows(other, "Singing every night"));
        // The medal counts only once the backend's /img/medal1.png has loaded into the first medal
        // slot.
        assertTrue("her medal's picture did not load", LoggedIn.waitFor(() -> com.alsania.ui.fragments.PhoneRegFragmentTest.loaded(
                other.findViewById(R.id.iv_achieve_medal_icon1), System.getProperty(standin.backend.BackendServer.SETTING) + "/img/medal1.png")));
        android.view.View first = other.findViewById(com.elbedex.ui.R.id.iv_contribute_first); // her top giver's avatar: Bo's
        // The top giver is read from the URL in the avatar view's Glide tag; it must name uid
        // 10002's avatar.
        assertTrue("Bo not shown as her top giver", LoggedIn.waitFor(() -> String.valueOf(first.getTag(com.elbedex.ui.R.id.glide_tag)).contains("model=" + System.getProperty(standin.backend.BackendServer.SETTING) + "/avatar/10002.png")));

        HomeLogin.tap(other.findViewById(com.elbedex.ui.R.id.rl_other_contribute)); // her contribution list
        ContributionActivity list = Robolectric.buildActivity(ContributionActivity.class, LoggedIn.next(other)).setup().get();
        // The list opens on the day tab, where only today's gift of 10 counts.
        assertTrue("Bo not on her contribution list of the day", LoggedIn.waitFor(() -> LoggedIn.shows(list, "Bo") && LoggedIn.shows(list, "热度10")));
        HomeLogin.tapShown(HomeLogin.byText(list.getWindow().getDecorView(), "总榜"));
        assertTrue("her total list is not both days'", LoggedIn.waitFor(() -> LoggedIn.shows(list, "热度20")));
    }

    /** Chen's own card → 公聊气泡 → 设置: the page opens, its switch 优先展示守护公聊气泡 turns on and the backend keeps it, 返回 closes it. */
    @Test
    public void theBubbleSettingsSwitchTurnsOn() {
        app.as("13800000003");
        CardActivity own = open(10003);
        assertTrue(LoggedIn.waitFor(() -> LoggedIn.shows(own, "Chen")));
        android.view.View entry = own.findViewById(R.id.ll_card_own_bubble);
        HomeLogin.tapScrolledTo(entry);
        PublicBubbleActivity bubbles = Robolectric.buildActivity(PublicBubbleActivity.class, LoggedIn.next(own)).setup().get();
        HomeLogin.tapShown(bubbles.findViewById(R.id.btn_nav_right_more)); // 设置
        Intent toSettings = LoggedIn.next(bubbles);
        ShowPublicBubbleSettingActivity settings = Robolectric.buildActivity(ShowPublicBubbleSettingActivity.class, toSettings).setup().get();
        assertTrue(LoggedIn.waitFor(() -> LoggedIn.shows(settings, "公聊气泡设置") && LoggedIn.shows(settings, "优先展示守护公聊气泡")));
        // Settled so the switch's initial off state, read from the backend, does not overwrite the
        // tap's result.
        LoggedIn.settle(); // its state (off) read
        com.alsania.view.SlipButton slip = settings.findViewById(R.id.slipbutton_bubble);
        HomeLogin.tapShown(slip); // shown, sized, in the window; it reads touches, not clicks
        float x = slip.getWidth() * 0.75f, y = slip.getHeight() / 2f; // a tap on its right (on) half
        // A down at the tap point and an up 50 ms later at the same point form one tap.
        slip.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        slip.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        assertTrue("not turned on", LoggedIn.waitFor(() -> "已打开".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        // The on indicator must be visible after the switch turns on.
        assertTrue(settings.findViewById(R.id.btn_on).isShown());
        // A fresh page built from the same Intent reads the state from the backend, so an on state
        // shows that the backend kept it.
        ShowPublicBubbleSettingActivity again = Robolectric.buildActivity(ShowPublicBubbleSettingActivity.class, toSettings).setup().get();
        assertTrue("the backend did not keep it on", LoggedIn.waitFor(() -> ((com.alsania.view.SlipButton) again.findViewById(R.id.slipbutton_bubble)).getState()));
        HomeLogin.tapShown(again.findViewById(R.id.btn_nav_left)); // 返回
        // 返回 must finish the page.
        assertTrue(again.isFinishing());
    }

    /** Anna's own card's 房间管理 lists the admins of her room. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h1600dp") // a tall screen: the entry lies low on the card
    public void theRoomManagersPageListsHerAdmins() {
        app.as("13800000001");
        java.util.Map<String, Object> admin = new java.util.HashMap<>(); // Anna makes Bo an admin of her room, as the room's manage dialog sends it
        admin.put("roomId", 20001);
        admin.put("targetUid", 10002);
        admin.put("uid", 10001);
        admin.put("type", 2);
        // Posted directly to the backend; answered requires a reply before the card is opened.
        assertTrue("Bo was not made an admin", LoggedIn.answered(com.taltatec.request.ApiClient.post("/v2/yrooms/room/manage", admin)));
        CardActivity own = open(10001);
        assertTrue(LoggedIn.waitFor(() -> LoggedIn.shows(own, "Anna")));
        HomeLogin.tapShown(own.findViewById(R.id.ll_card_own_controller));
        ManageMoreActivity managers = Robolectric.buildActivity(ManageMoreActivity.class, LoggedIn.next(own)).setup().get();
        // A row shows the name, two spaces, then the uid.
        assertTrue("Bo is not among her admins", LoggedIn.waitFor(() -> LoggedIn.shows(managers, "Bo  10002")));
    }

    /** On a followed user's card the follow button offers to unfollow in a popup, whose tap unfollows. */
    @Test
    public void theFollowButtonOfAFollowedUserUnfollowsThroughItsPopup() {
        CardActivity other = open(10001);
        assertTrue("no follow button", LoggedIn.waitFor(() -> "关注".equals(text(other, R.id.tv_other_follow))
                || "已关注".equals(text(other, R.id.tv_other_follow))));
        // The test needs a followed user, so it first follows one if she is not followed yet.
        if ("关注".equals(text(other, R.id.tv_other_follow))) { // not followed yet: the first tap follows
            HomeLogin.tap(other.findViewById(com.elbedex.ui.R.id.btn_other_follow));
            assertTrue(LoggedIn.waitFor(() -> "已关注".equals(text(other, R.id.tv_other_follow))));
        }
        android.view.View follow = other.findViewById(com.elbedex.ui.R.id.btn_other_follow);
        // The button must lie at least partly on the screen before the tap.
        assertTrue("the follow button is off the screen", follow.getGlobalVisibleRect(new android.graphics.Rect()));
        HomeLogin.tap(follow);
        // The follow tap on a followed user opens a popup, not an unfollow request.
        android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        android.view.View unfollow = popup.getContentView().findViewById(com.elbedex.ui.R.id.tv_cancel_focus_on);
        assertTrue(LoggedIn.shows(unfollow, "取消关注"));
        unfollow.performClick();
        assertTrue("still followed", LoggedIn.waitFor(() -> "关注".equals(text(other, R.id.tv_other_follow))));
        // Unfollowing must also close the popup.
        assertTrue(!popup.isShowing());
    }

    /**
     * String.valueOf turns a null text into "null" instead of throwing.
     */
    private static String text(android.app.Activity page, int id) {
        return String.valueOf(((android.widget.TextView) page.findViewById(id)).getText());
    }

    /** Bo follows Dee from her card and unfollows her there; her card, his follow list and both counts follow each step. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // text measured as drawn
    public void boFollowsAndUnfollowsDeeFromHerCard() {
        CardActivity dee = open(10004);
        // Dee starts unfollowed, so her fans count goes 0 → 1 → 0 across the test.
        assertTrue(LoggedIn.waitFor(() -> "关注".equals(text(dee, R.id.tv_other_follow))));
        HomeLogin.tapShown(dee.findViewById(R.id.btn_other_follow));
        assertTrue("not followed", LoggedIn.waitFor(() -> "已关注".equals(text(dee, R.id.tv_other_follow))));
        assertTrue("her fans count did not follow", LoggedIn.waitFor(() -> "1".equals(text(dee, R.id.tv_card_other_fans_num))));
        android.view.View fans = dee.findViewById(R.id.tv_card_other_fans_num);
        android.graphics.Rect seen = new android.graphics.Rect();
        int[] bar = new int[2];
        ((android.view.View) dee.findViewById(R.id.btn_other_follow).getParent()).getLocationInWindow(bar);
        // The fans count must be fully visible, with a visible height equal to its own, and must
        // end above the top of the follow button's bar.
        assertTrue("her fans count can't be read above the bar", fans.getGlobalVisibleRect(seen) && seen.height() == fans.getHeight() && seen.bottom <= bar[1]);

        // A fresh card reads from the backend, so it shows whether the follow was stored and not
        // only drawn.
        CardActivity again = open(10004);
        assertTrue("her card forgot the follow", LoggedIn.waitFor(() -> "已关注".equals(text(again, R.id.tv_other_follow))
                && "1".equals(text(again, R.id.tv_card_other_fans_num))));
        CardActivity own = open(10002);
        // Bo's follow count is 2 after following Dee, which means one follow already exists in the
        // backend's data; it drops to 1 after the unfollow.
        assertTrue("Bo's follow count", LoggedIn.waitFor(() -> "2".equals(text(own, R.id.tv_card_own_follow_num))));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeLogin.tap(home.findViewById(R.id.home_bottom_tab2));
        // The home page's second tab lists the users he follows; Dee's row shows Dancing live.
        assertTrue("his follow list lacks Dee", LoggedIn.waitFor(() -> LoggedIn.shows(home, "Dancing live")));

        // Tapped on the earlier fresh card, which now shows 已关注, so it asks through the popup
        // first.
        HomeLogin.tap(again.findViewById(R.id.btn_other_follow)); // followed: asks first
        PopupWindow ask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ask.getContentView().findViewById(R.id.tv_cancel_focus_on).performClick();
        assertTrue("not unfollowed", LoggedIn.waitFor(() -> "关注".equals(text(again, R.id.tv_other_follow))));
        CardActivity after = open(10004);
        assertTrue(LoggedIn.waitFor(() -> "关注".equals(text(after, R.id.tv_other_follow)) && "0".equals(text(after, R.id.tv_card_other_fans_num))));
        CardActivity ownAfter = open(10002);
        assertTrue(LoggedIn.waitFor(() -> "1".equals(text(ownAfter, R.id.tv_card_own_follow_num))));
    }
}
