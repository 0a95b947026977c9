package com.alsania.ui.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsania.ui.HomeActivity;
import com.alsania.ui.HomeLogin;
import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.backend.BackendServer;

/** A viewer taps a live room in the hall and enters it: initial data, the enter task, the chat token and the XMPP join (104). */
@RunWith(RobolectricTestRunner.class)
public class AudioShowActivityTest {
    private final BackendServer backend = BackendServer.start();

    @After
    public void stop() throws Exception {
        backend.stop();
        forgetProcessState();
    }

    /**
     * Process-wide state a room leaves behind for the next test's app: Glide's view tag (set again by
     * the next app) and the live SDK's log writers (bound to this app's folder and settings).
     */
    public static void forgetProcessState() throws Exception {
        java.lang.reflect.Field used = com.bumptech.glide.request.target.ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
        used.setAccessible(true);
        used.setBoolean(null, false);
        java.lang.reflect.Field writers = sdk.log.LogManager.class.getDeclaredField("writers");
        writers.setAccessible(true);
        ((Map<?, ?>) writers.get(sdk.log.LogManager.getInstance())).clear();
    }

    /** HomeLogin.waitFor: runs the main looper (and the clock, for the room's delayed work) until done, up to ~5 s. */
    public static void waitFor(BooleanSupplier done) {
        HomeLogin.waitFor(done);
    }

    /** Logs in with the password (HomeLogin.login, task 10000) and starts the live SDK as the home screen does. */
    public static void login(String account) {
        HomeLogin.login(account);
        com.alsania.ui.ShowSelfApp.getInstance().initMicLink();
    }

    /** The room screen the launcher opens for roomId, created from the intent it started. */
    public static ActivityController<AudioShowActivity> enter(int roomId) {
        AudioShowLauncher.enterRoomWithProtocol(RuntimeEnvironment.getApplication(), roomId, "");
        return opened();
    }

    /** The room screen created from the intent the launcher started (waiting for it). */
    public static ActivityController<AudioShowActivity> opened() {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull("the launcher opened no room", started[0]);
        return Robolectric.buildActivity(AudioShowActivity.class, started[0]).setup();
    }

    /** The texts and content descriptions of the visible views under view. */
    public static List<String> shown(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view.getContentDescription() != null) out.add(view.getContentDescription().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(shown(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** The room screen opened by tapping the hall's room card that shows text (the home screen's first tab). */
    public static AudioShowActivity enterFromHall(String text) throws InterruptedException {
        return hallRoom(text).get();
    }

    /** enterFromHall's room screen with its controller (which ends the screen once it finished, as Android does). */
    public static ActivityController<AudioShowActivity> hallRoom(String text) throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View hall = home.findViewById(R.id.home_container);
        waitFor(() -> shown(hall).contains(text));
        View card = HomeLogin.byText(hall, text);
        assertNotNull("the hall shows no room of " + text, card);
        while (!card.hasOnClickListeners()) card = (View) card.getParent();
        HomeLogin.tap(card); // past the double-tap guard
        Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && AudioShowActivity.class.getName().equals(next.getComponent().getClassName())) started[0] = next;
            return started[0] != null;
        });
        assertNotNull("the hall opened no room", started[0]);
        return Robolectric.buildActivity(AudioShowActivity.class, started[0]).setup();
    }

    @Test
    public void viewerEntersTheRoomFromTheHallAndSeesTheAnchorAndTheViewers() throws Exception {
        login("13800000002"); // Bo
        AudioShowActivity room = enterFromHall("Anna");
        waitFor(() -> shown(room.liveShowView).contains("Bo"));
        List<String> seen = shown(room.liveShowView);
        assertTrue(seen.toString(), seen.contains("Anna")); // the anchor
        assertTrue(seen.toString(), seen.contains("Bo")); // the member list, asked for once the XMPP join (104) succeeded
        assertEquals(20001, room.getRoomId());
    }

    @Test
    public void viewerFollowsTheAnchorFromTheRoomsTopBar() throws Exception {
        login("13800000004"); // Dee, who does not follow Anna
        AudioShowActivity room = enterFromHall("Anna");
        waitFor(() -> shown(room.liveShowView).contains("+ 关注"));
        HomeLogin.tap(HomeLogin.byText(room.liveShowView, "+ 关注"));
        waitFor(() -> !shown(room.liveShowView).contains("+ 关注")); // the follow's answer carries the new relation
        assertFalse(shown(room.liveShowView).contains("+ 关注"));
        assertTrue(HomeLogin.phone("13800000004", "serv_getfriends.php?type=2").toString().contains("\"Anna\""));
    }

    @Test
    public void aSmallGlobalBannerPushedToTheRoomFliesItsWordsAcrossAndGoes() throws Exception {
        login("13800000002"); // Bo
        AudioShowActivity room = enterFromHall("Anna");
        waitFor(() -> shown(room.liveShowView).contains("Bo")); // in the room's chat
        backend.community.pushSmallGlobal(20001, "<font color=\"#C2185B\">Chen</font> 送出了 10 个 Rose");
        waitFor(() -> HomeLogin.byText(room.liveShowView, "Chen 送出了 10 个 Rose") != null);
        View words = HomeLogin.byText(room.liveShowView, "Chen 送出了 10 个 Rose"); // its markup read, not shown
        android.graphics.Rect inWindow = new android.graphics.Rect();
        assertTrue(shown(room.liveShowView).toString(), words != null && words.isShown() && words.getGlobalVisibleRect(inWindow)
                && inWindow.height() >= ((TextView) words).getLineHeight());
        waitFor(() -> !words.isShown()); // it slides out and its container goes
        assertFalse(shown(room.liveShowView).toString(), words.isShown());
    }

    @Test
    public void aFramePushedForAViewerShowsOnHisAvatarInTheAnchorsTopBar() throws Exception {
        login("13800000001"); // Anna goes live
        AudioShowActivity anna = app.pk.dialog.PkDialogManagerTest.live(20001);
        login("13800000002"); // Bo enters her room
        enterFromHall("Anna");
        login("13800000001");
        waitFor(() -> avatar(anna, 10002) != null);
        assertNotNull("Bo is not in her top bar", avatar(anna, 10002));
        assertFalse(frame(anna, 10002).isShown());

        backend.chatServer.sendToRoom("20001", "{\"type\":361,\"roomid\":20001,\"uid\":10002,\"avatarFrameIcon\":\""
                + System.getProperty(BackendServer.SETTING) + "/prop/2.png\"}"); // Bo's frame, as the server tells the room
        waitFor(() -> frame(anna, 10002).isShown() && frame(anna, 10002).getDrawable() != null);
        assertTrue("Bo's frame does not show on his avatar", frame(anna, 10002).isShown() && frame(anna, 10002).getDrawable() != null);
    }

    /** The avatar of uid in the room's top bar (its AudienceListAdapter row), or null. */
    private static View avatar(AudioShowActivity room, int uid) {
        View first = room.liveShowView.findViewById(R.id.iv_audience_item_avatar);
        ViewGroup bar = first == null ? null : (ViewGroup) first.getParent().getParent();
        for (int i = 0; bar != null && i < bar.getChildCount(); i++) {
            View avatar = bar.getChildAt(i).findViewById(R.id.iv_audience_item_avatar);
            if (Integer.valueOf(uid).equals(avatar.getTag(R.id.iv_tag))) return avatar;
        }
        return null;
    }

    /** The picture of the frame over uid's avatar in the top bar. */
    private static android.widget.ImageView frame(AudioShowActivity room, int uid) {
        return ((View) avatar(room, uid).getParent()).findViewById(R.id.iv_audience_item_avatar_frame).findViewById(R.id.image_view);
    }

    @Test
    public void aPrivateChatOpenedFromAViewersCardCanBeMadeAgainWhenTheScreenIsRecreated() throws Exception {
        login("13800000003"); // Chen is in Anna's room
        hallRoom("Anna");
        login("13800000002"); // Bo enters, opens Chen's card from the top bar and taps 私聊
        ActivityController<AudioShowActivity> bo = hallRoom("Anna");
        openPrivateChat(bo.get(), "Chen");
        waitFor(() -> chatWith(bo.get()) != null);
        assertNotNull("私聊 opened no chat", chatWith(bo.get()));

        // what the framework does first when it re-creates the screen (a rotation, a restore): make the dialog again by its class
        assertNotNull(bo.get().getSupportFragmentManager().getFragmentFactory().instantiate(bo.get().getClassLoader(), chatWith(bo.get()).getClass().getName()));
    }

    @Test
    public void theClubTaskToMessageTheAnchorOpensAChatListThatCanBeMadeAgainWhenTheScreenIsRecreated() throws Exception {
        app.cylara.gift.GiftTestRoom.login("13800000002"); // Bo, with the start's resource lists (the room's chest)
        AudioShowActivity room = com.alsania.ui.room.CommunityRoom.enter(backend, "13800000002", 20001, false);
        waitFor(() -> shown(room.liveShowView).contains("Bo"));
        com.alsania.ui.room.CommunityRoom.giveAnna(1, 1); // the club gift: he joins her fans club
        com.alsania.view.AudioBoxPanelTest.openChest(room, "粉丝团");
        HomeLogin.tapShown(com.alsania.view.AudioBoxPanelTest.function("粉丝团"));
        waitFor(() -> com.alsania.ui.room.CommunityRoom.showing(R.id.tv_fans_club_task) != null);
        android.app.Dialog sheet = com.alsania.ui.room.CommunityRoom.showing(R.id.tv_fans_club_task);
        ((androidx.recyclerview.widget.RecyclerView) sheet.findViewById(R.id.rv_task)).scrollToPosition(1); // his tasks, down to 私信主播
        waitFor(() -> HomeLogin.byText(sheet.getWindow().getDecorView(), "去私信") != null);
        HomeLogin.tapScrolledTo(HomeLogin.byText(sheet.getWindow().getDecorView(), "去私信"));
        androidx.fragment.app.Fragment[] list = new androidx.fragment.app.Fragment[1];
        waitFor(() -> (list[0] = room.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.alsania.show.view.ChatMenuViewDialog).findFirst().orElse(null)) != null);
        assertNotNull("去私信 opened no chat list", list[0]);

        // what the framework does first when it re-creates the screen (a rotation, a restore): make the dialog again by its class
        assertNotNull(room.getSupportFragmentManager().getFragmentFactory().instantiate(room.getClassLoader(), list[0].getClass().getName()));
    }

    @Test
    public void aMessageAnnaRecallsGoesFromTheChatWithHerOpenInARoom() throws Exception {
        login("13800000001"); // Anna is in Dee's room
        hallRoom("Dee");
        chat.ui.activity.ChatUsers.startLoggedIn(); // Bo, his private chat connected
        chat.ui.activity.ChatUsers.Peer anna = new chat.ui.activity.ChatUsers.Peer(backend);
        anna.send(1, "hi Bo", "anna-1");
        waitFor(() -> new chat.database.ChatDataStore().getUnreadCount(chat.ui.activity.ChatUsers.ME) == 1);
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle(); // its news delivered before the next one comes
        anna.send(1, "oops, wrong chat", "anna-2");
        ActivityController<AudioShowActivity> bo = hallRoom("Dee"); // he opens Anna's card from the top bar and taps 私聊
        openPrivateChat(bo.get(), "Anna");
        java.util.function.Supplier<List<String>> lines = () -> chatWith(bo.get()) == null || chatWith(bo.get()).getDialog() == null ? List.of()
                : chat.ui.activity.ChatUsers.texts(chatWith(bo.get()).getDialog().getWindow().getDecorView());
        waitFor(() -> lines.get().contains("oops, wrong chat"));
        assertTrue(lines.get().toString(), lines.get().contains("oops, wrong chat"));

        anna.send(9, "", "anna-2"); // she recalls it
        waitFor(() -> !lines.get().contains("oops, wrong chat"));
        assertFalse("the recalled message still shows", lines.get().contains("oops, wrong chat"));
        assertTrue(lines.get().toString(), lines.get().contains("hi Bo"));
    }

    /** Taps the viewer named name in the room's top bar, then 私聊 on the card that opens. */
    private static void openPrivateChat(AudioShowActivity room, String name) {
        ArrayList<View> found = new ArrayList<>();
        waitFor(() -> { found.clear(); room.liveShowView.findViewsWithText(found, name, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION); return !found.isEmpty(); });
        HomeLogin.tapShown(found.get(0));
        waitFor(() -> com.alsania.ui.room.CommunityRoom.showing(R.id.tv_profile_chat) != null);
        HomeLogin.tapShown(com.alsania.ui.room.CommunityRoom.showing(R.id.tv_profile_chat).findViewById(R.id.tv_profile_chat));
    }

    private static com.alsania.show.view.ChatViewDialog chatWith(AudioShowActivity room) {
        return (com.alsania.show.view.ChatViewDialog) room.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.alsania.show.view.ChatViewDialog).findFirst().orElse(null);
    }

    @Test
    public void aRoomThatDoesNotExistOpensNothingAndSaysSo() throws Exception {
        login("13800000002");
        AudioShowLauncher.enterRoomWithProtocol(RuntimeEnvironment.getApplication(), 29999, "");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("房间不存在", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
