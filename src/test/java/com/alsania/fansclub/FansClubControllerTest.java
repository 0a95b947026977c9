package com.alsania.fansclub;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.alsania.fansclub.dialog.FansClubUpgradeDialog;
import com.alsania.ui.HomeLogin;
import com.alsania.ui.room.CommunityRoom;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.show.AudioShowActivityTest;
import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.cylara.gift.AudioGiftPanelTest;
import standin.backend.BackendServer;

/**
 * Bo sends Anna the club gift from the room's gift panel; the room hears he joined (227) and shows his club,
 * his Rose and the gift task's +10 gained today; a day on, only that day's gifts and task count as today's gain.
 */
@RunWith(RobolectricTestRunner.class)
public class FansClubControllerTest {
    private final BackendServer backend = BackendServer.start();

    @After
    public void stop() throws Exception {
        backend.stop();
        AudioShowActivityTest.forgetProcessState();
    }

    @Test
    public void theClubGiftJoinsTheClubAndTheRoomShowsIt() throws Exception {
        app.cylara.gift.GiftTestRoom.login("13800000002"); // the start's resource lists (the room's chest)
        AudioShowActivity room = CommunityRoom.enter(backend, "13800000002", 20001, false); // Bo
        CommunityRoom.waitFor(() -> AudioShowActivityTest.shown(room.liveShowView).contains("Bo")); // joined the room
        View panel = AudioGiftPanelTest.openGifts(room);
        AudioGiftPanelTest.pick(panel, "Rose"); // the club gift
        AudioGiftPanelTest.choose(panel, R.id.rv_gift_receiver, "Anna");
        panel.findViewById(R.id.bt_show_send_bt).performClick();

        CommunityRoom.waitFor(() -> ShadowDialog.getLatestDialog() instanceof FansClubUpgradeDialog);
        Dialog joined = ShadowDialog.getLatestDialog();
        String texts = CommunityRoom.texts(joined.getWindow().getDecorView());
        assertTrue(texts, texts.contains("成功加入粉丝团"));
        HomeLogin.tapShown(joined.findViewById(R.id.tv_view_daily_task));
        CommunityRoom.waitFor(() -> ShadowDialog.getLatestDialog() != joined && ShadowDialog.getLatestDialog().isShowing());
        String task = CommunityRoom.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(task, task.contains("团成员:1"));
        for (String text : new String[] {"Anna的粉丝团", "团成员:1", "已陪伴0天", "当前亲密度 11", "今日获取亲密度:11/", "还差89亲密度升至下一级"}) {
            assertTrue(text + " does not show in the task sheet", shownRow(ShadowDialog.getLatestDialog(), text) != null);
        }
        String gift = CommunityRoom.texts((View) shownRow(ShadowDialog.getLatestDialog(), "赠送任意礼物").getParent().getParent());
        assertTrue(gift, gift.contains("完成可得亲密度+10") && gift.contains("已完成")); // the club's gift task, done by his Rose
        HomeLogin.tapShown(shownRow(ShadowDialog.getLatestDialog(), "团成员:1")); // the club's members: his own row, then the list by rank
        CommunityRoom.waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.alsania.fansclub.dialog.FansClubMemberDialog);
        Dialog members = ShadowDialog.getLatestDialog();
        String rows = CommunityRoom.texts(members.getWindow().getDecorView());
        assertTrue(rows, rows.contains("粉丝团成员：1 | 1 | Bo |  | 11 |  | 1 | Bo |  | 11 | 关闭")); // his own row (place 1, value 11), then the list's rank 1
        HomeLogin.tapShown(shownRow(members, "关闭"));
        assertTrue("the member dialog stays", !members.isShowing());

        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.onBackPressed();
        backend.passDays(1); // a day on, his two Roses finish the gift task again: yesterday's 11, today's 2 + 10
        CommunityRoom.give(20001, 10001, 1, 2);
        com.alsania.view.AudioBoxPanelTest.openChest(room, "粉丝团");
        HomeLogin.tapShown(com.alsania.view.AudioBoxPanelTest.function("粉丝团"));
        CommunityRoom.waitFor(() -> ShadowDialog.getLatestDialog() != sheet && shownRow(ShadowDialog.getLatestDialog(), "当前亲密度") != null);
        for (String text : new String[] {"当前亲密度 23", "今日获取亲密度:12/"}) {
            assertTrue(text + " does not show in the task sheet", shownRow(ShadowDialog.getLatestDialog(), text) != null);
        }

        HomeLogin.login(backend, "13800000001"); // Anna, live, opens her club's rank from her chest
        AudioShowActivity own = app.pk.dialog.PkDialogManagerTest.live(20001);
        com.alsania.view.AudioBoxPanelTest.openChest(own, "粉丝团");
        HomeLogin.tapShown(com.alsania.view.AudioBoxPanelTest.function("粉丝团"));
        CommunityRoom.waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.alsania.fansclub.dialog.FansClubRankDialog
                && shownRow(ShadowDialog.getLatestDialog(), "Bo") != null);
        assertTrue("the club's rank shows no row of Bo", shownRow(ShadowDialog.getLatestDialog(), "Bo") != null);
    }

    /** The text view showing text that lies on screen in the dialog (the rank's page in view, not the one beside it). */
    private static View shownRow(Dialog dialog, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        android.graphics.Rect on = new android.graphics.Rect();
        for (View v : found) if (v.isShown() && v.getGlobalVisibleRect(on) && !on.isEmpty()) return v;
        return null;
    }
}
