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
import com.alsania.ui.show.GoLiveTest;
import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.pk.dialog.PkDialogManager;
import app.pk.dialog.PkDialogManagerTest;

/** J15: Anna picks Dee's punishment in the PK; the PK runs out and Anna's room shows her win and Dee's punishment. */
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

    @Test
    public void thePkEndsWithTheWinnerAndTheLosersPunishmentShown() throws Exception {
        app = new LoggedIn("13800000001"); // Anna, room 20001
        AudioShowActivity room = GoLiveTest.goLive(20001);
        AudioShowActivityTest.waitFor(() -> room.liveShowView.getVisibility() == View.VISIBLE);
        PkDialogManagerTest.randomMatch(room.menuHolder, 20001);
        app.as("13800000004"); // Dee, room 20003
        PkDialogManagerTest.randomMatch(new PkDialogManager(room), 20003);
        AudioShowActivityTest.waitFor(() -> room.liveShowView.isPking());
        assertTrue("no PK started", room.liveShowView.isPking());
        View result = room.liveShowView.findViewById(R.id.rlv_pk_result);
        assertEquals(View.GONE, result.getVisibility());

        app.as("13800000001"); // Anna taps Dee's side of the punishments and picks the first one
        HomeLogin.tap(room.liveShowView.findViewById(R.id.pk_rule_list_right));
        AudioShowActivityTest.waitFor(() -> PkDialogManagerTest.shown(R.id.pk_choose_rule_other_dialog_rule_first) != null);
        HomeLogin.tap(PkDialogManagerTest.shown(R.id.pk_choose_rule_other_dialog_rule_first));
        HomeLogin.tap(PkDialogManagerTest.shown(R.id.pk_choose_other_rule_dialog_commit));
        AudioShowActivityTest.waitFor(() -> "玩法选择成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("玩法选择成功", ShadowToast.getTextOfLatestToast());

        app.as("13800000002"); // Bo gives Anna 3 gifts of 10 coins as the gift panel sends them
        CommunityRoom.giveAnna(2, 3);
        TextView left = room.liveShowView.findViewById(R.id.tv_pk_left_num);
        AudioShowActivityTest.waitFor(() -> "30".contentEquals(left.getText()));

        for (int i = 0; i < 2; i++) AudioShowActivityTest.waitFor(() -> result.getVisibility() == View.VISIBLE); // the PK's 5 s run out (two waits of up to ~5 s of real time)
        assertEquals("no result shown", View.VISIBLE, result.getVisibility());
        assertEquals("a win shown as a draw", View.GONE, room.liveShowView.findViewById(R.id.iv_middle_pk_result).getVisibility());
        assertEquals(View.VISIBLE, room.liveShowView.findViewById(R.id.iv_left_pk_result).getVisibility());
        assertTrue("the PK view closed with the result", room.liveShowView.isPking());
        View punishment = room.liveShowView.findViewById(R.id.pk_rule_activate_right);
        assertEquals("the loser's punishment not shown", View.VISIBLE, punishment.getVisibility());
        assertTrue(shownTexts(punishment).contains("玩法:唱一首歌"));
    }
}
