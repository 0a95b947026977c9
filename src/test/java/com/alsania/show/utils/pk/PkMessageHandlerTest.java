package com.alsania.show.utils.pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.alsania.ui.HomeLogin;
import com.alsania.ui.LoggedIn;
import com.alsania.ui.room.CommunityRoom;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.show.AudioShowActivityTest;
import com.alsania.ui.show.RoomPlayerViewTest;
import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.pk.dialog.PkDialogManagerTest;

/** Anna picks Dee's punishment in the PK; the PK runs out and Anna's room shows her win and Dee's punishment. */
@RunWith(RobolectricTestRunner.class)
public class PkMessageHandlerTest {
    private LoggedIn app;

    @Before
    public void shortPk() {
        System.setProperty("standin.pkSeconds", "5"); // the stand-in's PKs last 5 s instead of the anchors' minutes
    }

    @After
    public void stop() throws Exception {
        System.clearProperty("standin.pkSeconds");
        app.backend.stop();
        AudioShowActivityTest.forgetProcessState();
    }

    /** The texts under view. */
    private static String shownTexts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder sb = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) sb.append(shownTexts(g.getChildAt(i)));
        }
        return sb.toString();
    }

    /** Dee's room, once pkOfAnnaAndDee has matched her. */
    private AudioShowActivity deeRoom;

    /** Anna goes live in room 20001 and Dee (room 20003) is matched with her at random: Anna's room, in the PK. */
    private AudioShowActivity pkOfAnnaAndDee() throws Exception {
        app = new LoggedIn("13800000001"); // Anna, room 20001
        AudioShowActivity room = PkDialogManagerTest.live(20001);
        PkDialogManagerTest.randomMatch(room);
        app.as("13800000004"); // Dee goes live in room 20003, her phone with its own live SDK
        RoomPlayerViewTest.ownLiveSdk();
        deeRoom = PkDialogManagerTest.live(20003);
        PkDialogManagerTest.randomMatch(deeRoom);
        AudioShowActivityTest.waitFor(() -> room.liveShowView.isPking());
        assertTrue("no PK started", room.liveShowView.isPking());
        return room;
    }

    /** Anna taps Dee's side of the punishments and picks the first one. */
    private void annaPicksDeesPunishment(AudioShowActivity room) throws Exception {
        app.as("13800000001");
        HomeLogin.tapShown(room.liveShowView.findViewById(R.id.pk_rule_list_right));
        AudioShowActivityTest.waitFor(() -> PkDialogManagerTest.shown(R.id.pk_choose_rule_other_dialog_rule_first) != null);
        assertTrue("the punishment button is not on screen", room.liveShowView.findViewById(R.id.pk_rule_list_right).getHeight() > 0);
        HomeLogin.tapShown(PkDialogManagerTest.shown(R.id.pk_choose_rule_other_dialog_rule_first));
        HomeLogin.tapShown(PkDialogManagerTest.shown(R.id.pk_choose_other_rule_dialog_commit));
        AudioShowActivityTest.waitFor(() -> "玩法选择成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("玩法选择成功", ShadowToast.getTextOfLatestToast());
    }

    /** Bo gives Anna 30 coins of gifts, and the PK runs out: the result shown. */
    private View boGivesAnnaTheWin(AudioShowActivity room) throws Exception {
        View result = room.liveShowView.findViewById(R.id.rlv_pk_result);
        assertEquals(View.GONE, result.getVisibility());

        app.as("13800000002"); // Bo gives Anna 3 gifts of 10 coins as the gift panel sends them
        CommunityRoom.giveAnna(2, 3);
        TextView left = room.liveShowView.findViewById(R.id.tv_pk_left_num);
        AudioShowActivityTest.waitFor(() -> "30".contentEquals(left.getText()));
        assertTrue("the PK's score is not on screen", left.isShown() && left.getHeight() > 0);

        for (int i = 0; i < 4; i++) AudioShowActivityTest.waitFor(() -> result.getVisibility() == View.VISIBLE); // the PK runs out (up to four waits of ~5 s of real time)
        assertEquals("no result shown", View.VISIBLE, result.getVisibility());
        return result;
    }

    /** Anna picks Dee's punishment; Bo and Chen enter Anna's room from the hall during the PK (each phone with its own live SDK): it plays with its PK panel and timer; Chen gives Dee 10 coins, Bo gives Anna 30. */
    @Test
    public void thePkEndsWithTheWinnerAndTheLosersPunishmentShown() throws Exception {
        System.setProperty("standin.pkSeconds", "20"); // time for the viewers to come in, on a loaded machine too
        AudioShowActivity room = pkOfAnnaAndDee();
        annaPicksDeesPunishment(room); // before the picker opens by itself, 10 s into the PK
        for (String viewer : new String[] {"13800000002", "13800000003"}) {
            app.as(viewer);
            RoomPlayerViewTest.ownLiveSdk();
            AudioShowActivity watched = AudioShowActivityTest.enterFromHall("Anna");
            View loading = watched.getRoomPlayerView().findViewById(R.id.rl_play_loading);
            for (int i = 0; i < 2; i++) AudioShowActivityTest.waitFor(() -> watched.liveShowView.isPking() && loading.getVisibility() == View.GONE && ((TextView) watched.liveShowView.findViewById(R.id.chronometer_pk_time)).length() > 0);
            assertTrue("the viewer's room shows no PK", watched.liveShowView.isPking());
            TextView timer = watched.liveShowView.findViewById(R.id.chronometer_pk_time);
            if (viewer.endsWith("2")) assertTrue("Bo's PK timer: " + timer.getText(), timer.getText().toString().matches("00:(0[1-9]|1[0-9]|20)")); // the PK's rest
            assertEquals("the viewer's player does not play the PK", View.GONE, loading.getVisibility());
        }
        CommunityRoom.give(20003, 10004, 2, 1); // Chen's gift to Dee
        boGivesAnnaTheWin(room);
        assertEquals("10", ((TextView) room.liveShowView.findViewById(R.id.tv_pk_right_num)).getText().toString());
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            assertTrue("a viewer's stream failed", !d.isShowing() || !LoggedIn.shows(d.getWindow().getDecorView(), "拉流错误"));
        }
        assertEquals("a win shown as a draw", View.GONE, room.liveShowView.findViewById(R.id.iv_middle_pk_result).getVisibility());
        assertEquals(View.VISIBLE, room.liveShowView.findViewById(R.id.iv_left_pk_result).getVisibility());
        assertTrue("the PK view closed with the result", room.liveShowView.isPking());
        View punishment = room.liveShowView.findViewById(R.id.pk_rule_activate_right);
        assertEquals("the loser's punishment not shown", View.VISIBLE, punishment.getVisibility());
        assertTrue(shownTexts(punishment).contains("玩法:唱一首歌"));
        View deeResult = deeRoom.liveShowView.findViewById(R.id.rlv_pk_result);
        AudioShowActivityTest.waitFor(() -> deeResult.getVisibility() == View.VISIBLE);
        assertEquals("Dee's room shows no result", View.VISIBLE, deeResult.getVisibility());
        assertEquals("Dee's loss not shown on her side", View.VISIBLE, deeRoom.liveShowView.findViewById(R.id.iv_left_pk_result).getVisibility());
    }

    @Test
    public void thePunishmentPhaseEndsAndTheRoomLeavesThePk() throws Exception {
        AudioShowActivity room = pkOfAnnaAndDee();
        annaPicksDeesPunishment(room);
        View result = boGivesAnnaTheWin(room);
        View punishment = room.liveShowView.findViewById(R.id.pk_rule_activate_right);
        assertEquals(View.VISIBLE, punishment.getVisibility());

        for (int i = 0; i < 2; i++) AudioShowActivityTest.waitFor(() -> !room.liveShowView.isPking()); // the punishment's 5 s run out
        assertTrue("the PK view stayed after the punishment", !room.liveShowView.isPking());
        assertEquals("the punishment still shown", View.GONE, punishment.getVisibility());
        assertEquals(View.GONE, result.getVisibility());

        app.as("13800000001"); // Anna opens her PK record from the random PK panel: the PK won 30 to Dee's 0
        PkDialogManagerTest.openPkMenu(room);
        HomeLogin.tapShown(PkDialogManagerTest.shown(R.id.ll_rank_pk));
        AudioShowActivityTest.waitFor(() -> PkDialogManagerTest.shown(R.id.tv_rank_pk_value) != null && ((TextView) PkDialogManagerTest.shown(R.id.tv_rank_pk_value)).getText().toString().startsWith("战力值"));
        HomeLogin.tapShown(PkDialogManagerTest.shown(R.id.rank_pk_choose_mode_double));
        HomeLogin.tapShown(PkDialogManagerTest.shown(R.id.tv_random_pk_record));
        View record = PkDialogManagerTest.firstItem(R.id.rank_pk_record_recycler);
        assertTrue("the PK record's row is not on screen", record.isShown() && record.getHeight() > 0);
        assertEquals("Dee", ((TextView) record.findViewById(R.id.tv_right_pk_nickname1)).getText().toString());
        assertEquals("30", ((TextView) record.findViewById(R.id.tv_left_pk_value)).getText().toString());
        assertEquals("0", ((TextView) record.findViewById(R.id.tv_right_pk_value1)).getText().toString());
    }

    @Test
    public void aTiedPkShowsTheDrawAndNoPunishment() throws Exception {
        System.setProperty("standin.pkSeconds", "12");
        AudioShowActivity room = pkOfAnnaAndDee(); // no gifts: 0 to 0
        for (int i = 0; i < 3; i++) AudioShowActivityTest.waitFor(() -> PkDialogManagerTest.shown(R.id.pk_choose_other_rule_dialog_count) != null);
        assertEquals("the punishment picker opens by itself 10 s in, counting the PK's rest", "00:02", ((TextView) PkDialogManagerTest.shown(R.id.pk_choose_other_rule_dialog_count)).getText().toString());
        View result = room.liveShowView.findViewById(R.id.rlv_pk_result);
        for (int i = 0; i < 2; i++) AudioShowActivityTest.waitFor(() -> result.getVisibility() == View.VISIBLE);
        assertEquals("no result shown", View.VISIBLE, result.getVisibility());
        assertEquals("a draw not shown", View.VISIBLE, room.liveShowView.findViewById(R.id.iv_middle_pk_result).getVisibility());
        assertEquals("a draw shown as a win", View.GONE, room.liveShowView.findViewById(R.id.iv_left_pk_result).getVisibility());
        assertEquals(View.GONE, room.liveShowView.findViewById(R.id.iv_right_pk_result).getVisibility());
        assertEquals("a punishment after a draw", View.GONE, room.liveShowView.findViewById(R.id.pk_rule_activate_right).getVisibility());
        assertEquals(View.GONE, room.liveShowView.findViewById(R.id.pk_rule_activate_left).getVisibility());
    }

    /** Anna picks Dee's first punishment, taps it again to take the pick back and commits: she is asked to pick one, and none is sent. */
    @Test
    public void aPunishmentPickedAndTakenBackIsNotSent() throws Exception {
        System.setProperty("standin.pkSeconds", "12"); // the picker stays open for the three taps
        AudioShowActivity room = pkOfAnnaAndDee();
        app.as("13800000001");
        HomeLogin.tapShown(room.liveShowView.findViewById(R.id.pk_rule_list_right));
        AudioShowActivityTest.waitFor(() -> PkDialogManagerTest.shown(R.id.pk_choose_rule_other_dialog_rule_first) != null);
        PKRuleChooseView first = (PKRuleChooseView) PkDialogManagerTest.shown(R.id.pk_choose_rule_other_dialog_rule_first);
        HomeLogin.tapShown(first);
        assertTrue("the punishment is not marked picked", first.getSelected());
        HomeLogin.tapShown(first);
        assertTrue("the punishment still marked picked", !first.getSelected());
        HomeLogin.tapShown(PkDialogManagerTest.shown(R.id.pk_choose_other_rule_dialog_commit));
        AudioShowActivityTest.waitFor(() -> "请选择玩法".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("a punishment taken back was sent", "请选择玩法", ShadowToast.getTextOfLatestToast());
    }

    /** Anna taps Dee's side of the PK and turns Dee's sound off: her room marks Dee muted; a tap on the mark turns it on again. */
    @Test
    public void theAnchorTurnsTheOtherAnchorsSoundOffAndOn() throws Exception {
        AudioShowActivity room = pkOfAnnaAndDee();
        app.as("13800000001");
        View muted = room.liveShowView.findViewById(R.id.iv_pk_right_mute);
        assertEquals(View.GONE, muted.getVisibility());
        HomeLogin.tapShown(room.liveShowView.findViewById(R.id.pk_normal_other_view));
        AudioShowActivityTest.waitFor(() -> PkDialogManagerTest.shown(R.id.pk_mute_setting_dialog_mute) != null);
        HomeLogin.tapShown(PkDialogManagerTest.shown(R.id.pk_mute_setting_dialog_mute));
        AudioShowActivityTest.waitFor(() -> muted.getVisibility() == View.VISIBLE);
        assertEquals("Dee not marked muted", View.VISIBLE, muted.getVisibility());

        HomeLogin.tapShown(muted);
        AudioShowActivityTest.waitFor(() -> muted.getVisibility() == View.GONE);
        assertEquals("Dee still marked muted", View.GONE, muted.getVisibility());
    }
}
