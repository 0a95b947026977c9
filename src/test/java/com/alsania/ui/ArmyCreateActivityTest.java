/*
 * Drives army creation from a user's own card and an application to join it by a second user,
 * under Robolectric. The app field is a logged-in session whose user the tests switch with app.as;
 * it is package-visible because ArmyApproveAddTest reuses this class's scenario through it.
 * createArmy walks the card, the army list, the function dialog and the create form, supplying the
 * icon through a faked album result. Screens are built from the Intents their predecessors
 * started, so the steps must run in order.
 */
package com.alsania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.show.bean.TeamGroupBean;

import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import javax.imageio.ImageIO;

/** A user creates an army from the own card and another user applies to join it from the army list. */
@RunWith(RobolectricTestRunner.class)
public class ArmyCreateActivityTest {
    final LoggedIn app = new LoggedIn("13800000001");

    @After
    public void stop() {
        app.stop();
    }

    /**
     * The assertion fails unless the card's army entry leads to the army list, which is where a
     * user without an army lands.
     */
    private JoinTeamGroupActivity armiesFromTheCard(int uid, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardActivity.class).putExtra("id", uid);
        CardActivity card = Robolectric.buildActivity(CardActivity.class, intent).setup().get();
        assertTrue(LoggedIn.waitFor(() -> LoggedIn.shows(card, name)));
        LoggedIn.settle(); // the card learns whether the user is in an army
        card.findViewById(R.id.ll_card_own_juntuan).performClick();
        Intent toArmies = LoggedIn.next(card);
        assertEquals(JoinTeamGroupActivity.class.getName(), toArmies.getComponent().getClassName());
        return Robolectric.buildActivity(JoinTeamGroupActivity.class, toArmies).setup().get();
    }

    /** From uid's card: the armies, create, an icon picked from the album, the name and notice typed, create confirmed. */
    private ArmyCreateActivity createArmy(int uid, String name, File icon) throws Exception {
        JoinTeamGroupActivity armies = armiesFromTheCard(uid, name);
        armies.findViewById(R.id.btn_right).performClick();
        // The mine option in the army function dialog starts the create screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_dialog_army_function_mine).performClick();
        Intent toCreate = LoggedIn.next(armies);
        ArmyCreateActivity create = Robolectric.buildActivity(ArmyCreateActivity.class, toCreate).setup().get();

        // Granted before the icon tap, which the next lines expect to start the album picker at
        // once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        create.findViewById(R.id.imageView_army_create_icon).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(create).getNextStartedActivityForResult();
        // The picker must ask for images from external media, by data Uri and by type.
        assertEquals(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData()); // the album, images only
        assertEquals("image/*", pick.intent.getType());
        try (FileOutputStream out = new FileOutputStream(icon)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the pick as if the album had returned the file, answering the request the icon
        // tap made.
        shadowOf(create).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(icon)));
        // The waitFor result is ignored; the next assertion fails with a message if the icon never
        // appears.
        LoggedIn.waitFor(() -> ((android.widget.ImageView) create.findViewById(R.id.imageView_army_create_icon)).getDrawable() != null);
        assertNotNull("the picked icon is not shown", ((android.widget.ImageView) create.findViewById(R.id.imageView_army_create_icon)).getDrawable());
        ((EditText) create.findViewById(R.id.editText_army_create_name)).setText("雄鹰");
        ((EditText) create.findViewById(R.id.editText_army_notic)).setText("一起守护");
        create.findViewById(R.id.button_army_create).performClick();
        // Creation first asks for confirmation of the cost; the dialog's right button confirms it.
        assertTrue("no cost confirmation", LoggedIn.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.btn_custom_notice_dialog_right) != null;
        }));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_custom_notice_dialog_right).performClick();
        // Returns the create screen, so each caller checks its own outcome: a success toast or a
        // recharge offer.
        return create;
    }

    @Test
    public void annaCreatesAnArmyAndBoAppliesToJoinIt() throws Exception {
        File icon = new File(RuntimeEnvironment.getApplication().getCacheDir(), "army.png");
        ArmyCreateActivity create = createArmy(10001, "Anna", icon);
        String created = create.getString(R.string.army_create_succeed);
        // The failure message carries the latest toast, which shows why creation failed.
        assertTrue("the army was not created: " + ShadowToast.getTextOfLatestToast(),
                LoggedIn.waitFor(() -> created.equals(ShadowToast.getTextOfLatestToast())));

        app.as("13800000002");
        JoinTeamGroupActivity bosList = armiesFromTheCard(10002, "Bo");
        assertTrue("the new army is not listed", LoggedIn.waitFor(() -> LoggedIn.shows(bosList, "雄鹰")));
        // Item 0 is the new army, the only one listed; its bean carries the uploaded icon's URL.
        TeamGroupBean army = (TeamGroupBean) ((ListView) bosList.findViewById(R.id.lv_store_content)).getAdapter().getItem(0);
        // Downloads and decodes the stored icon; a width of 8 shows that the picked file made the
        // round trip.
        assertEquals("the army lost its icon (8 px wide)", 8, ImageIO.read(new URL(army.getArmyIconUrl())).getWidth());
        android.view.View join = bosList.findViewById(R.id.tv_team_group_join);
        // The join button must be visible and have a nonzero size before the click counts.
        assertTrue("the army's join button can't be seen", join.isShown() && join.getWidth() > 0 && join.getHeight() > 0);
        join.performClick();
        String applied = bosList.getString(R.string.army_team_apply_success_tip);
        assertTrue(LoggedIn.waitFor(() -> applied.equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void boShortOfCoinsIsOfferedARecharge() throws Exception {
        // With 300 coins against a cost of 1000, the same flow must end in an offer to recharge,
        // not the success toast.
        app.as("13800000002"); // 300 coins, an army costs 1000
        ArmyCreateActivity create = createArmy(10002, "Bo", new File(RuntimeEnvironment.getApplication().getCacheDir(), "army.png"));
        String offer = create.getString(R.string.get_money_free);
        assertTrue("no recharge offered: " + ShadowToast.getTextOfLatestToast(), LoggedIn.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Null whenever no dialog is showing, so the loop keeps waiting instead of failing.
            TextView positive = d == null || !d.isShowing() ? null : d.findViewById(R.id.btn_custom_notice_dialog_right);
            return positive != null && offer.contentEquals(positive.getText());
        }));
    }
}
