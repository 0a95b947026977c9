package app.pk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Two live anchors start a PK by random match or by invitation through their rooms' PK buttons; the PK shows in the rooms. */
@RunWith(RobolectricTestRunner.class)
public class PkDialogManagerTest {
    private LoggedIn app;

    @After
    public void stop() throws Exception {
        app.backend.stop();
        AudioShowActivityTest.forgetProcessState();
    }

    /** The view with this id in the dialogs showing now (the latest first). */
    public static View shown(int id) {
        java.util.List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View v = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(id) : null;
            if (v != null) return v;
        }
        return null;
    }

    /** The logged-in anchor goes live from the home screen (GoLiveTest.goLive) and her room's screen comes up. */
    public static AudioShowActivity live(int roomId) throws Exception {
        AudioShowActivity room = GoLiveTest.goLive(roomId);
        AudioShowActivityTest.waitFor(() -> room.liveShowView.getVisibility() == View.VISIBLE);
        return room;
    }

    /** The anchor taps her room's PK button (the bottom bar's, hers only) and her PK dialog comes up. */
    public static void openPkMenu(AudioShowActivity room) throws Exception {
        View before = shown(R.id.ll_rank_pk); // another anchor's dialog still open, if any
        View pk = room.liveShowView.findViewById(R.id.iv_live_pk);
        AudioShowActivityTest.waitFor(pk::isShown);
        assertTrue("the anchor's room shows no PK button", pk.isShown());
        assertTrue("the PK button is too narrow for its word: " + pk.getWidth(), pk.getWidth() >= pk.getPaddingLeft() + pk.getPaddingRight() + ((TextView) pk).getPaint().measureText("PK"));
        HomeLogin.tapShown(pk);
        AudioShowActivityTest.waitFor(() -> shown(R.id.ll_rank_pk) != null && shown(R.id.ll_rank_pk) != before);
    }

    /** The anchor opens her room's PK menu, the random tab, and taps the match button. */
    public static void randomMatch(AudioShowActivity room) throws Exception {
        View before = shown(R.id.rl_rank_pk_btn);
        openPkMenu(room);
        HomeLogin.tapShown(shown(R.id.ll_rank_pk));
        AudioShowActivityTest.waitFor(() -> shown(R.id.rl_rank_pk_btn) != before
                && ((TextView) shown(R.id.tv_rank_pk_value)).getText().toString().startsWith("战力值")); // her PK info came
        HomeLogin.tapShown(shown(R.id.rank_pk_choose_mode_double)); // 1v1
        HomeLogin.tapShown(shown(R.id.rl_rank_pk_btn));
    }

    @Test
    public void twoAnchorsMatchedAtRandomFightAPkShownInTheRoom() throws Exception {
        app = new LoggedIn("13800000001"); // Anna, room 20001
        AudioShowActivity room = live(20001);

        randomMatch(room);
        AudioShowActivityTest.waitFor(() -> "(匹配中...)".contentEquals(((TextView) shown(R.id.tv_rank_pk_status)).getText()));
        assertEquals("(匹配中...)", ((TextView) shown(R.id.tv_rank_pk_status)).getText().toString());
        assertTrue(!room.liveShowView.isPking());

        app.as("13800000004"); // Dee goes live in room 20003 and matches at random from her PK menu
        randomMatch(live(20003));
        AudioShowActivityTest.waitFor(() -> room.liveShowView.isPking());
        assertTrue("Anna's room shows no PK", room.liveShowView.isPking());

        // Bo sends Anna 3 gifts of 10 coins and Dee one (as the gift panel sends them): Anna's PK bar counts 30 to 10
        app.as("13800000002");
        countsThirtyToTen(room);
    }

    @Test
    public void aPkWithAnAnchorWhoseNameHasAnApostropheOffersHerPunishmentAndCountsItsScores() throws Exception {
        app = new LoggedIn("13800000001"); // Anna, room 20001
        HomeLogin.phone("13800000004", "serv_updateprofile.php?field=username&username=D%27Arcy"); // Dee renames herself D'Arcy, as her profile page saves it
        AudioShowActivity room = live(20001);
        randomMatch(room);

        app.as("13800000004"); // D'Arcy goes live in room 20003 and matches at random from her PK menu
        randomMatch(live(20003));
        AudioShowActivityTest.waitFor(() -> room.liveShowView.isPking());
        assertTrue("Anna's room shows no PK", room.liveShowView.isPking());
        View herPunishment = room.liveShowView.findViewById(R.id.pk_rule_list_right); // Anna may pick D'Arcy's punishment
        AudioShowActivityTest.waitFor(herPunishment::isShown);
        assertTrue("D'Arcy's punishment is not offered", herPunishment.isShown());

        // Bo sends Anna 3 gifts of 10 coins and D'Arcy one: Anna's PK bar counts 30 to 10
        app.as("13800000002");
        countsThirtyToTen(room);
    }

    /** Bo sends Anna 3 gifts of 10 coins and room 20003's anchor one: Anna's PK bar counts 30 to 10. */
    private static void countsThirtyToTen(AudioShowActivity room) throws Exception {
        CommunityRoom.giveAnna(2, 3);
        CommunityRoom.give(20003, 10004, 2, 1);
        TextView left = room.liveShowView.findViewById(R.id.tv_pk_left_num);
        TextView right = room.liveShowView.findViewById(R.id.tv_pk_right_num);
        AudioShowActivityTest.waitFor(() -> "30".contentEquals(left.getText()) && "10".contentEquals(right.getText()));
        assertEquals("30", left.getText().toString());
        assertEquals("10", right.getText().toString());
        assertTrue("the PK's scores are not on screen", left.isShown() && left.getHeight() > 0 && right.getHeight() > 0);
    }

    /** The first item of the RecyclerView shown with this id, once it has one (laid out here if its parent gave it no height). */
    public static View firstItem(int listId) throws Exception {
        AudioShowActivityTest.waitFor(() -> shown(listId) != null && ((androidx.recyclerview.widget.RecyclerView) shown(listId)).getAdapter().getItemCount() > 0);
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) shown(listId);
        if (list.getChildCount() == 0) {
            list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 320, 480);
        }
        return list.getChildAt(0);
    }

    /** Anna goes live, finds Dee by search and invites her for 5 minutes; then Dee goes live and opens her PK menu: Anna's room, Dee's room. */
    private AudioShowActivity[] annaInvitesDee() throws Exception {
        app = new LoggedIn("13800000001"); // Anna, room 20001
        AudioShowActivity room = live(20001);
        openPkMenu(room);
        HomeLogin.tapShown(shown(R.id.ll_appoint_pk));
        AudioShowActivityTest.waitFor(() -> shown(R.id.pk_appoint_dialog_search) != null);
        HomeLogin.tapShown(shown(R.id.pk_appoint_dialog_search));
        TextView name = (TextView) shown(R.id.pk_appoint_search_edit);
        HomeLogin.tapShown(name); // the search field shows: her name is typed in
        name.setText("Dee");
        HomeLogin.tapShown(firstItem(R.id.pk_appoint_search_recycler)); // Dee, found by her name
        HomeLogin.tapShown(shown(R.id.pk_appoint_start_five));
        AudioShowActivityTest.waitFor(() -> shown(R.id.ll_appoint_multi_pk_prepare) != null && shown(R.id.ll_appoint_multi_pk_prepare).getVisibility() == View.VISIBLE);
        assertEquals("no wait for the invited anchor", View.VISIBLE, shown(R.id.ll_appoint_multi_pk_prepare).getVisibility());
        assertTrue(!room.liveShowView.isPking());

        app.as("13800000004"); // Dee goes live and opens her PK menu
        AudioShowActivity deeRoom = live(20003);
        openPkMenu(deeRoom);
        return new AudioShowActivity[] {room, deeRoom};
    }

    @Test
    public void anAnchorInvitesAnotherFoundBySearchWhoAcceptsAndThePkStarts() throws Exception {
        AudioShowActivity[] rooms = annaInvitesDee();
        AudioShowActivity room = rooms[0], deeRoom = rooms[1];
        View invite = firstItem(R.id.pk_dialog_recycler);
        TextView name = invite.findViewById(R.id.tv_invite_nickname), left = invite.findViewById(R.id.tv_invite_time);
        assertTrue("Anna's name not on one line", "Anna".contentEquals(name.getText()) && name.getLineCount() == 1);
        assertTrue("the seconds left to answer: " + left.getText(), left.getText().toString().matches("([1-9]|[12][0-9]|30)s")); // of 30
        HomeLogin.tapShown(invite.findViewById(R.id.tv_invite_accept));
        AudioShowActivityTest.waitFor(() -> deeRoom.liveShowView.isPking());
        assertTrue("Dee's room shows no PK", deeRoom.liveShowView.isPking());
        AudioShowActivityTest.waitFor(() -> room.liveShowView.isPking());
        assertTrue("Anna's room shows no PK", room.liveShowView.isPking());
    }

    @Test
    public void theInvitedAnchorRefusesAndTheInviterIsTold() throws Exception {
        AudioShowActivity[] rooms = annaInvitesDee();
        View invite = firstItem(R.id.pk_dialog_recycler);
        HomeLogin.tapShown(invite.findViewById(R.id.tv_invite_refuse));
        AudioShowActivityTest.waitFor(() -> "对方正忙，婉拒了您的邀请！".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("Anna was not told", "对方正忙，婉拒了您的邀请！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        AudioShowActivityTest.waitFor(() -> ((androidx.recyclerview.widget.RecyclerView) shown(R.id.pk_dialog_recycler)).getAdapter().getItemCount() == 0);
        assertEquals("the refused invitation still listed", 0, ((androidx.recyclerview.widget.RecyclerView) shown(R.id.pk_dialog_recycler)).getAdapter().getItemCount());
        assertTrue(!rooms[0].liveShowView.isPking() && !rooms[1].liveShowView.isPking());
    }

    @Test
    public void aCancelledSearchIsNotMatched() throws Exception {
        app = new LoggedIn("13800000001");
        AudioShowActivity room = live(20001);
        randomMatch(room);
        AudioShowActivityTest.waitFor(() -> "取消".contentEquals(((TextView) shown(R.id.tv_rank_pk_btn)).getText())
                && ((TextView) shown(R.id.tv_rank_pk_liansheng)).getText().toString().startsWith("连胜场次")); // her PK info, which the cancel sends, came
        HomeLogin.tapShown(shown(R.id.rl_rank_pk_btn)); // cancel the search
        AudioShowActivityTest.waitFor(() -> "开始匹配".contentEquals(((TextView) shown(R.id.tv_rank_pk_btn)).getText()));
        assertEquals("开始匹配", ((TextView) shown(R.id.tv_rank_pk_btn)).getText().toString());
        assertEquals(View.GONE, shown(R.id.tv_rank_pk_status).getVisibility());

        app.as("13800000004");
        randomMatch(live(20003)); // Dee now waits alone
        AudioShowActivityTest.waitFor(() -> "(匹配中...)".contentEquals(((TextView) shown(R.id.tv_rank_pk_status)).getText()));
        assertEquals("(匹配中...)", ((TextView) shown(R.id.tv_rank_pk_status)).getText().toString());
        assertTrue("a cancelled search was matched", !room.liveShowView.isPking());
    }

    @Test
    public void aRoomBannedFromPkGetsTheBanInsteadOfTheMatch() throws Exception {
        app = new LoggedIn("13800000003"); // Chen, whose room 20002 the seed bans from PK for 90 minutes
        openPkMenu(live(20002));
        HomeLogin.tapShown(shown(R.id.ll_rank_pk));
        AudioShowActivityTest.waitFor(() -> shown(R.id.tvTitle) != null);
        assertEquals("PK封停中", ((TextView) shown(R.id.tvTitle)).getText().toString());
        assertTrue(((TextView) shown(R.id.tvText)).getText().toString().contains("仍需封停1小时30分钟麦时"));
        assertEquals("the banned room got the match", null, shown(R.id.rl_rank_pk_btn));
    }
}
