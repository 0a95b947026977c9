/*
 * Replays the army creation and application scenario, then has the army's creator approve the
 * pending application, under Robolectric. The scenario and its logged-in session come from an
 * ArmyCreateActivityTest instance held in a field. Each test first runs that instance's
 * create-and-apply test, then switches the session's phone number with app.as before opening
 * screens. Every screen is built from the Intent its predecessor started (LoggedIn.next), so the
 * steps depend on their order. The @After method stops the session through that instance.
 */
package com.alsania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The army's creator approves Bo's application, and Bo then sees the army and its contribution list. */
@RunWith(RobolectricTestRunner.class)
public class ArmyApproveAddTest {
    /**
     * JoinTeamGroupActivity does not run this instance as a test class here; its scenario method
     * is called directly, and its app field is the session both tests switch users on.
     */
    private final ArmyCreateActivityTest army = new ArmyCreateActivityTest();

    @After
    public void stop() {
        army.stop();
    }

    /**
     * Opens uid's card, waits for name, then taps the card's army entry and builds the activity
     * that tap started. The assertion requires the user to be in an army already, because the card
     * must lead to TeamPersonActivity. The helper returns once the army name 雄鹰 is shown.
     */
    private TeamPersonActivity armyFromTheCard(int uid, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardActivity.class).putExtra("id", uid);
        CardActivity card = Robolectric.buildActivity(CardActivity.class, intent).setup().get();
        assertTrue(LoggedIn.waitFor(() -> LoggedIn.shows(card, name)));
        // In ArmyCreateActivityTest the same entry leads to JoinTeamGroupActivity for a user
        // without an army, so the tap must wait until the card holds that state.
        LoggedIn.settle(); // the card learns the user's army
        card.findViewById(R.id.ll_card_own_juntuan).performClick();
        Intent toArmy = LoggedIn.next(card);
        assertEquals(TeamPersonActivity.class.getName(), toArmy.getComponent().getClassName());
        TeamPersonActivity team = Robolectric.buildActivity(TeamPersonActivity.class, toArmy).setup().get();
        assertTrue("the army is not shown", LoggedIn.waitFor(() -> LoggedIn.shows(team, "雄鹰")));
        return team;
    }

    @Test
    public void annaApprovesBoWhoThenSeesTheArmyAndItsContributions() throws Exception {
        army.annaCreatesAnArmyAndBoAppliesToJoinIt();
        // This is the creator's number; the card for uid 10001 then has to show Anna.
        army.app.as("13800000001");
        TeamPersonActivity team = armyFromTheCard(10001, "Anna");
        team.findViewById(R.id.rl_team_person_right).performClick();
        // The more menu opened by the header's right button is the most recent dialog.
        android.app.Dialog more = ShadowDialog.getLatestDialog();
        LoggedIn.settle();
        // Each button must be laid out with a nonzero height, not only present in the dialog.
        for (int button : new int[] {R.id.btn_check_army_member_point, R.id.btn_manage_army_dialog_cancel}) {
            assertTrue("the menu's button can't be seen", more.findViewById(button).isShown() && more.findViewById(button).getHeight() > 0);
        }
        HomeLogin.tapShown(more.findViewById(R.id.rl_check_army_approval_msg));
        ArmyApproveAdd approve = Robolectric.buildActivity(ArmyApproveAdd.class, LoggedIn.next(team)).setup().get();
        // The approval list is built from the Intent the team page started when the menu entry was
        // tapped.
        assertTrue("Bo's application is not listed", LoggedIn.waitFor(() -> LoggedIn.shows(approve, "Bo")));
        ListView applies = approve.findViewById(R.id.listView_army_approveadd);
        // Row 0 is the only application, the one from the scenario, and its yes button approves
        // it.
        applies.getChildAt(0).findViewById(R.id.button_item_army_approveadd_yes).performClick();
        String approved = approve.getString(R.string.army_team_update_success_tip);
        assertTrue(LoggedIn.waitFor(() -> approved.equals(ShadowToast.getTextOfLatestToast())));
        // Approval also has to drop the row from the list, not only show the success toast.
        assertTrue("the application stays listed", LoggedIn.waitFor(() -> !LoggedIn.shows(approve, "Bo")));

        // The applicant's card can reach TeamPersonActivity only if the approval made him a
        // member.
        army.app.as("13800000002");
        armyFromTheCard(10002, "Bo");
        // Built without an Intent, as a plain launch of the army page.
        ArmyActivity armies = Robolectric.buildActivity(ArmyActivity.class).setup().get();
        LoggedIn.settle(); // the army page learns the user's army
        Thread.sleep(400);
        armies.findViewById(R.id.layout_army_title_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_dialog_army_function_contribution).performClick();
        ArmyContributionActivity contributions =
                Robolectric.buildActivity(ArmyContributionActivity.class, LoggedIn.next(armies)).setup().get();
        // Both the creator and the new member have to appear on the contribution list.
        assertTrue("the contribution list lacks the members", LoggedIn.waitFor(
                () -> LoggedIn.shows(contributions, "Anna") && LoggedIn.shows(contributions, "Bo")));
    }

    @Test
    public void theArmyPageShowsItsTopContributors() throws Exception {
        army.annaCreatesAnArmyAndBoAppliesToJoinIt();
        army.app.as("13800000001");
        TeamPersonActivity team = armyFromTheCard(10001, "Anna");
        // The first of the army page's ranked contributor slots.
        android.widget.TextView first = team.findViewById(R.id.tv_team_person_rank_name1); // task 20021, the top ten
        // contentEquals compares against the CharSequence that getText returns, whatever its
        // class.
        assertTrue("the army page shows no contributors", LoggedIn.waitFor(() -> "Anna".contentEquals(first.getText())));
        assertEquals(android.view.View.VISIBLE, team.findViewById(R.id.rl_team_contribution1).getVisibility());
    }
}
