package com.alsania.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;

import app.cylara.gift.GiftTestRoom;

import com.alsania.ui.HomeLogin;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.view.AudioBoxPanelTest;
import com.alsania.ui.show.AudioShowActivityTest;
import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import standin.backend.BackendServer;


/** A viewer opens a room game from the room's game boxes; the wealth-level gate stays. */
@RunWith(RobolectricTestRunner.class)
public class CocosGameLauncherTest {
    private final BackendServer backend = BackendServer.start();

    @After
    public void stop() throws Exception {
        backend.stop();
        AudioShowActivityTest.forgetProcessState();
    }

    /** The room's game boxes (the box answer's games; its functions are the chest panel's). */
    private static long games(AudioShowActivity room) {
        return room.boxItems.stream().filter(box -> "Interaction".equals(box.type)).count();
    }

    /**
     * Bo (wealth level under 8) in Anna's room, once its game boxes (v2/yrooms/20001/box) have come: the level-8 game
     * is refused with the level prompt, the open one shows its screen with the game's page for this room.
     */
    @Test
    public void aGameFromTheRoomsBoxOpensItsScreenAndTheWealthGateRefusesALowerViewer() throws Exception {
        GiftTestRoom.login("13800000002"); // the start's steps: resource lists, then the password login
        AudioShowActivity room = GiftTestRoom.enter(20001);
        AudioShowActivityTest.waitFor(() -> games(room) == 2);
        assertEquals("the room got no game boxes", 2, games(room));

        AudioBoxPanelTest.openChest(room, "骑士骰子"); // the chest panel's games
        HomeLogin.tapShown(AudioBoxPanelTest.function("骑士骰子")); // wealth level 8 and up
        AudioShowActivityTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.func_recycler) == null);
        Dialog refusal = ShadowDialog.getLatestDialog();
        assertFalse(refusal instanceof CocosGameDialog);
        String shown = AudioShowActivityTest.shown(refusal.getWindow().getDecorView()).toString();
        assertTrue(shown, shown.contains("Knight及以上玩家才能进入呦！")); // the level's name (userGrades note)
        refusal.dismiss();

        HomeLogin.tapShown(AudioBoxPanelTest.function("幸运转盘")); // open to all
        AudioShowActivityTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CocosGameDialog);
        Dialog game = ShadowDialog.getLatestDialog();
        assertTrue("the game's screen did not open", game instanceof CocosGameDialog && game.isShowing());
        STCocosCreatorViewNew page = (STCocosCreatorViewNew) ((ViewGroup) game.findViewById(R.id.root_frame)).getChildAt(0);
        AudioShowActivityTest.waitFor(() -> page.getUrl() != null);
        String url = page.getUrl();
        assertTrue(url, url.startsWith(System.getProperty(BackendServer.SETTING) + "/h5/game"));
        assertTrue(url, url.contains("gmcode%22%3A%22101%22"));
        HomeLogin.tapShown(game.findViewById(R.id.iv_close)); // its own close button
        assertFalse("the game's screen stayed open", game.isShowing());
    }

    /** Chen (wealth level 15, as the room's entry answer gives it) in Anna's room: the level-8 game opens its screen. */
    @Test
    public void aViewerAboveTheGamesWealthLevelOpensIt() throws Exception {
        GiftTestRoom.login("13800000003");
        AudioShowActivity room = GiftTestRoom.enter(20001);
        AudioShowActivityTest.waitFor(() -> games(room) == 2);
        AudioBoxPanelTest.openChest(room, "骑士骰子");
        HomeLogin.tapShown(AudioBoxPanelTest.function("骑士骰子")); // wealth level 8 and up
        AudioShowActivityTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CocosGameDialog);
        Dialog game = ShadowDialog.getLatestDialog();
        assertTrue("the wealth gate refused a viewer above its level", game instanceof CocosGameDialog && game.isShowing());
    }
}
