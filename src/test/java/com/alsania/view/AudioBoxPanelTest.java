package com.alsania.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsania.fragment.ViewerDialogFragment;
import com.alsania.ui.HomeLogin;
import com.alsania.ui.LoggedIn;
import com.alsania.ui.room.CommunityRoom;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.show.AudioShowActivityTest;
import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import app.cylara.gift.GiftTestRoom;
import app.pk.dialog.PkDialogManagerTest;
import standin.backend.BackendServer;

/** The room's chest button opens its function panel with the functions of the user's place in the room (the anchor spends a traffic card); a viewer requests a song from it; the anchor's 全场禁言 holds a viewer's chat; a viewer's switch and, in the chest a gift banner opens, his 开播提醒. */
@RunWith(RobolectricTestRunner.class)
public class AudioBoxPanelTest {
    private final BackendServer backend = BackendServer.start();

    @After
    public void stop() throws Exception {
        backend.stop();
        AudioShowActivityTest.forgetProcessState();
    }

    /** The user taps the room's chest button and its function panel shows, with the function named name. */
    public static void openChest(AudioShowActivity room, String name) {
        HomeLogin.tap(room.liveShowView.findViewById(R.id.iv_chest_box));
        AudioShowActivityTest.waitFor(() -> function(name) != null);
    }

    /** The item of the function named name in the function panel showing now; null where it shows none. */
    public static View function(String name) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View label = d.isShowing() && d.findViewById(R.id.func_recycler) != null ? HomeLogin.byText(d.getWindow().getDecorView(), name) : null;
            while (label != null && !(label.getParent() instanceof RecyclerView)) label = (View) label.getParent();
            if (label != null) return label;
        }
        return null;
    }

    /** Swipes the function panel's row along until the function named name shows; null when the row has none. */
    public static View swipedTo(String name) {
        RecyclerView row = (RecyclerView) showing(R.id.func_recycler).findViewById(R.id.func_recycler);
        for (int i = 0; i < 12 && function(name) == null; i++) {
            row.scrollBy(row.getWidth() / 2, 0);
            HomeLogin.waitFor(() -> true);
        }
        return function(name);
    }

    /** The item named name in the chest showing now (a gift banner's game link opens it); null where it shows none. */
    private static View chestItem(String name) {
        Dialog chest = showing(R.id.vp_show_gift_scroll);
        View label = chest == null ? null : HomeLogin.byText(chest.findViewById(R.id.vp_show_gift_scroll), name);
        while (label != null && !(label.getParent() instanceof RecyclerView)) label = (View) label.getParent();
        return label;
    }

    /** The dialog showing a view with this id, the latest first. */
    private static Dialog showing(int id) {
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog d = ShadowDialog.getShownDialogs().get(i);
            if (d.isShowing() && d.findViewById(id) != null) return d;
        }
        return null;
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // 字号: chat lines measured with real text sizes
    public void theAnchorsChestHoldsHerFunctionsAndItsWardListOpensTheViewerPanelAtTheWards() throws Exception {
        GiftTestRoom.login("13800000001"); // Anna, after the start's resource lists
        AudioShowActivity room = PkDialogManagerTest.live(20001);
        openChest(room, "房间管理");
        for (String name : new String[] {"房间管理", "流量卡", "点歌", "守护榜", "粉丝团"}) {
            assertNotNull("the anchor's chest has no " + name, function(name));
        }
        assertNull("the anchor's chest lets her report her own room", function("举报"));

        HomeLogin.tap(function("守护榜"));
        ViewerDialogFragment[] panel = new ViewerDialogFragment[1];
        AudioShowActivityTest.waitFor(() -> (panel[0] = (ViewerDialogFragment) room.getSupportFragmentManager().findFragmentByTag("ViewerDialog")) != null);
        assertNotNull("the ward list opened no viewer panel", panel[0]);
        assertEquals("the panel is not at the wards' tab", View.VISIBLE, panel[0].requireView().findViewById(R.id.iv_dialog_ward).getVisibility());
        assertEquals(View.GONE, panel[0].requireView().findViewById(R.id.iv_dialog_viewer).getVisibility());

        // her traffic cards: she spends one on her room
        panel[0].dismiss();
        openChest(room, "流量卡");
        HomeLogin.tap(function("流量卡"));
        AudioShowActivityTest.waitFor(() -> showing(R.id.traffic_card_dialog_item_use) != null);
        Dialog cards = showing(R.id.traffic_card_dialog_item_use);
        assertNotNull("the traffic cards list no card", cards);
        assertEquals("3", ((TextView) cards.findViewById(R.id.traffic_card_dialog_item_card_num)).getText().toString());
        HomeLogin.tap(cards.findViewById(R.id.traffic_card_dialog_item_use));
        AudioShowActivityTest.waitFor(() -> showing(R.id.btn_custom_notice_dialog_right) != null);
        HomeLogin.tap(showing(R.id.btn_custom_notice_dialog_right).findViewById(R.id.btn_custom_notice_dialog_right));
        AudioShowActivityTest.waitFor(() -> !cards.isShowing());
        assertEquals("使用成功", ShadowToast.getTextOfLatestToast());

        // 字号: a line said after 超大 is drawn larger than one before it, and after 标准 as before
        say(room, "line one");
        int normal = chatLine(room, "line one").getHeight();
        chooseFontSize(room, "超大");
        say(room, "line two");
        assertTrue("the line after 超大 is drawn no larger", chatLine(room, "line two").getHeight() > normal);
        chooseFontSize(room, "标准");
        say(room, "line three");
        assertEquals("标准 does not give the normal size back", normal, chatLine(room, "line three").getHeight());
    }

    /** The anchor's 宝箱 → 字号 → size → 确定, and the size dialog closed. */
    private static void chooseFontSize(AudioShowActivity room, String size) {
        openChest(room, "点歌");
        HomeLogin.tapShown(swipedTo("字号"));
        AudioShowActivityTest.waitFor(() -> showing(R.id.dragChooseView) != null);
        Dialog sizes = showing(R.id.dragChooseView);
        HomeLogin.tapShown(HomeLogin.byText(sizes.findViewById(R.id.dragChooseView), size));
        HomeLogin.tapShown(sizes.findViewById(R.id.tv_public_msg_correct));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        sizes.onBackPressed();
    }

    /** The room's chat line that ends with text, once it has come and been laid out. */
    private static View chatLine(AudioShowActivity room, String text) {
        View[] line = new View[1];
        AudioShowActivityTest.waitFor(() -> (line[0] = HomeLogin.texts(room.liveShowView).stream().filter(said -> said.endsWith(text)).findFirst()
                .map(said -> HomeLogin.byText(room.liveShowView, said)).orElse(null)) != null && line[0].getHeight() > 0);
        return line[0];
    }

    /**
     * Bo in Anna's room turns 帖子展示 on from the chest (confirmed), and it reads so when the chest opens
     * again; a gift banner's link to a game the room lacks opens the room's chest, where he turns her 开播提醒 on and off
     * (the backend's answer turns the item's word).
     */
    @Test
    public void aViewerFlipsASwitchAndTurnsTheAnchorsLiveNoticeOnAndOff() throws Exception {
        GiftTestRoom.login("13800000002");
        AudioShowActivity room = AudioShowActivityTest.enterFromHall("Anna");
        AudioShowActivityTest.waitFor(() -> room.baseInfo != null);
        openChest(room, "点歌");
        HomeLogin.tapShown(swipedTo("帖子展示:关"));
        HomeLogin.tapShown(CommunityRoom.shownWith("开启海报特效").findViewById(R.id.btn_custom_notice_dialog_right));
        AudioShowActivityTest.waitFor(() -> function("帖子展示:开") != null);
        assertNotNull("帖子展示 did not turn on", function("帖子展示:开"));
        showing(R.id.func_recycler).onBackPressed();
        openChest(room, "点歌");
        assertNotNull("the chest opened again shows 帖子展示 off", swipedTo("帖子展示:开"));
        showing(R.id.func_recycler).onBackPressed();

        View gifts = app.cylara.gift.AudioGiftPanelTest.openGifts(room);
        HomeLogin.tapShown(HomeLogin.byText(gifts, "Luxury"));
        GiftTestRoom.settle();
        app.cylara.gift.AudioGiftPanelTest.pick(gifts, "Sports car"); // its banner links to game 6, which the room lacks
        View banner = gifts.findViewById(R.id.cl_container);
        AudioShowActivityTest.waitFor(() -> HomeLogin.texts(banner).contains("送给 Anna"));
        HomeLogin.tapShown(banner);
        AudioShowActivityTest.waitFor(() -> chestItem("开播提醒:关") != null);
        Dialog chest = showing(R.id.vp_show_gift_scroll);
        AudioShowActivityTest.waitFor(() -> !chest.isShowing()); // a few seconds pass: the chest stays open until he closes it
        assertTrue("the chest closed by itself", chest.isShowing());
        HomeLogin.tapShown(chestItem("开播提醒:关"));
        AudioShowActivityTest.waitFor(() -> chestItem("开播提醒:开") != null);
        assertNotNull("开播提醒 did not turn on", chestItem("开播提醒:开"));
        HomeLogin.tapShown(chestItem("开播提醒:开"));
        HomeLogin.tapShown(CommunityRoom.shownWith("您确定要取消订阅主播Anna的开播通知吗？").findViewById(R.id.btn_custom_notice_dialog_right));
        AudioShowActivityTest.waitFor(() -> chestItem("开播提醒:关") != null);
        assertNotNull("开播提醒 did not turn off", chestItem("开播提醒:关"));
    }

    @Test
    public void aViewerListsTheAnchorsSongsAndRequestsOne() throws Exception {
        GiftTestRoom.login("13800000002"); // Bo, 300 coins, in Anna's room
        AudioShowActivity room = AudioShowActivityTest.enterFromHall("Anna");
        AudioShowActivityTest.waitFor(() -> room.baseInfo != null);
        openChest(room, "点歌");
        assertNull("a viewer's chest manages the room", function("房间管理"));

        HomeLogin.tap(function("点歌"));
        AudioShowActivityTest.waitFor(() -> showing(R.id.lv_clicksong) != null && HomeLogin.byText(showing(R.id.lv_clicksong).getWindow().getDecorView(), "Moon River") != null);
        Dialog songs = showing(R.id.lv_clicksong);
        assertNotNull("the song list shows no Moon River", songs);
        View row = HomeLogin.byText(songs.findViewById(R.id.lv_clicksong), "Moon River");
        while (row.getParent() != songs.findViewById(R.id.lv_clicksong)) row = (View) row.getParent();
        HomeLogin.tap(row.findViewById(R.id.bt_clicksong));
        Dialog[] ask = new Dialog[1]; // the request's question (the room's no-stream notice may come up over it: nobody publishes Anna's seeded show)
        AudioShowActivityTest.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && HomeLogin.byText(d.getWindow().getDecorView(), "点歌需要100秀币，确定点歌吗？") != null) ask[0] = d;
            return ask[0] != null;
        });
        HomeLogin.tap(ask[0].findViewById(R.id.btn_custom_notice_dialog_right)); // pay the 100 coins
        AudioShowActivityTest.waitFor(() -> room.baseInfo.getMoney() == 200);
        assertEquals("the request was not paid", 200, room.baseInfo.getMoney());

        HomeLogin.tap(songs.findViewById(R.id.tv_select_song)); // the requested songs
        AudioShowActivityTest.waitFor(() -> HomeLogin.byText(songs.findViewById(R.id.lv_checksong), "Bo") != null);
        assertTrue("the requested list shows no Moon River by Bo", HomeLogin.texts(songs.findViewById(R.id.lv_checksong)).contains("Moon River"));
        assertNotNull(HomeLogin.byText(songs.findViewById(R.id.lv_checksong), "排队中"));
    }

    /** A viewer's 切换账号 in the chest opens the account switcher for the room. */
    @Test
    public void aViewerSwitchesAccountFromTheChest() throws Exception {
        GiftTestRoom.login("13800000002"); // Bo in Anna's room
        AudioShowActivity room = AudioShowActivityTest.enterFromHall("Anna");
        AudioShowActivityTest.waitFor(() -> room.baseInfo != null);
        openChest(room, "点歌");
        HomeLogin.tapShown(swipedTo("切换账号"));
        android.content.Intent[] started = new android.content.Intent[1];
        AudioShowActivityTest.waitFor(() -> {
            android.content.Intent next = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null && com.alsania.ui.activity.ChangeAccountActivity.class.getName().equals(next.getComponent().getClassName())) started[0] = next;
            return started[0] != null;
        });
        assertNotNull("切换账号 opened no account switcher", started[0]);
        assertEquals(20001, started[0].getIntExtra("roomId", 0));
    }

    /** The user says text in the room through its chat input (opened with 聊天). */
    private static void say(AudioShowActivity room, String text) {
        if (!room.findViewById(R.id.rl_input).isShown()) HomeLogin.tapShown(HomeLogin.byText(room.liveShowView, "聊天"));
        ((EditText) room.findViewById(R.id.et_chat_context)).setText(text);
        HomeLogin.tapShown(room.findViewById(R.id.btn_chat_send));
    }

    @Test
    public void theAnchorsSilenceForAllReachesAViewersRoomAndHoldsHisChatForItsMinute() throws Exception {
        GiftTestRoom.login("13800000001"); // Anna, after the start's resource lists
        AudioShowActivity room = PkDialogManagerTest.live(20001);
        HomeLogin.login("13800000002"); // Bo enters her room
        AudioShowActivity bo = AudioShowActivityTest.enterFromHall("Anna");
        AudioShowActivityTest.waitFor(() -> AudioShowActivityTest.shown(bo.liveShowView).contains("Bo"));

        HomeLogin.login("13800000001"); // Anna: 宝箱 → (along the functions) 全场禁言 → 确认
        openChest(room, "点歌");
        HomeLogin.tapShown(swipedTo("全场禁言"));
        Dialog[] ask = new Dialog[1]; // the question (the room's no-stream notice may come up over it)
        AudioShowActivityTest.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && HomeLogin.byText(d.getWindow().getDecorView(), "是否开启全场禁言功能？") != null) ask[0] = d;
            return ask[0] != null;
        });
        HomeLogin.tapShown(ask[0].findViewById(R.id.btn_custom_notice_dialog_right));
        AudioShowActivityTest.waitFor(() -> ShadowToast.showedToast("Anna开启了1分钟全场禁言"));
        assertTrue("Bo's room did not hear the silence", ShadowToast.showedToast("Anna开启了1分钟全场禁言"));

        HomeLogin.login("13800000002"); // Bo's chat is held for the minute, then goes out
        say(bo, "anyone?");
        assertEquals("全场禁言中，请稍后再试", ShadowToast.getTextOfLatestToast());
        ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(60));
        say(bo, "back again");
        AudioShowActivityTest.waitFor(() -> LoggedIn.shows(bo.liveShowView, "Bo: back again"));
        assertTrue(AudioShowActivityTest.shown(bo.liveShowView).toString(), LoggedIn.shows(bo.liveShowView, "Bo: back again"));
        assertFalse("the held line went out", LoggedIn.shows(bo.liveShowView, "anyone?"));
    }
}
