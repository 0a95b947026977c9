package com.alsania.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.alsania.fragment.ViewerDialogFragment;
import com.alsania.ui.HomeLogin;
import com.alsania.ui.LoggedIn;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.show.AudioShowActivityTest;
import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.pk.dialog.PkDialogManagerTest;

import java.util.ArrayList;

/** J18: the anchor opens a viewer's card from her top bar's avatars and her room's viewer panel, mutes, kicks and makes him admin; the viewer's room sees each. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileViewTest {
    private LoggedIn app;

    @After
    public void stop() throws Exception {
        app.backend.stop();
        AudioShowActivityTest.forgetProcessState();
    }

    /** Anna taps Bo's row in her viewer panel, on his card the manage button, and there one button of the menu. */
    private static void manage(ListView viewers, int button) {
        Dialog before = showing(R.id.iv_profile_manage);
        View row = HomeLogin.byText(viewers, "Bo");
        while (row.getParent() != viewers) row = (View) row.getParent();
        HomeLogin.tapShown(row);
        Dialog[] card = new Dialog[1];
        AudioShowActivityTest.waitFor(() -> (card[0] = showing(R.id.iv_profile_manage)) != null && card[0] != before);
        assertNotNull("Bo's row opened no card", card[0]);
        assertTrue("the card's manage button is not on screen", card[0].findViewById(R.id.iv_profile_manage).getHeight() > 0);
        HomeLogin.tap(card[0].findViewById(R.id.iv_profile_manage)); // past the card's double-click time
        AudioShowActivityTest.waitFor(() -> showing(button) != null);
        assertTrue("the menu shows no such button", showing(button).findViewById(button).isShown());
        showing(button).findViewById(button).performClick();
    }

    private static Dialog showing(int viewId) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(viewId) != null) return d;
        }
        return null;
    }

    @Test
    public void anchorMutesMakesAdminAndKicksAViewerFromHisCard() throws Exception {
        app = new LoggedIn("13800000002"); // Bo enters Anna's room from the hall
        AudioShowActivity boRoom = AudioShowActivityTest.enterFromHall("Anna");
        AudioShowActivityTest.waitFor(() -> AudioShowActivityTest.shown(boRoom.liveShowView).contains("Bo"));
        assertEquals("a viewer's room shows the PK button", View.GONE, boRoom.liveShowView.findViewById(R.id.iv_live_pk).getVisibility());

        app.as("13800000001"); // Anna goes live and opens her viewer panel from the viewer count
        AudioShowActivity room = PkDialogManagerTest.live(20001);
        ArrayList<View> avatar = new ArrayList<>(); // Bo's avatar in her top bar opens his card
        AudioShowActivityTest.waitFor(() -> { room.liveShowView.findViewsWithText(avatar, "Bo", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION); return !avatar.isEmpty(); });
        HomeLogin.tap(avatar.get(0));
        AudioShowActivityTest.waitFor(() -> showing(R.id.iv_profile_manage) != null);
        assertNotNull("Bo's avatar opened no card", showing(R.id.iv_profile_manage));
        HomeLogin.tapShown(room.liveShowView.findViewById(R.id.tv_audience_num));
        ViewerDialogFragment[] panel = new ViewerDialogFragment[1];
        AudioShowActivityTest.waitFor(() -> (panel[0] = (ViewerDialogFragment) room.getSupportFragmentManager().findFragmentByTag("ViewerDialog")) != null
                && HomeLogin.byText(panel[0].requireView(), "Bo") != null);
        ListView viewers = panel[0].requireView().findViewById(R.id.lv_viewer_list);

        manage(viewers, R.id.btn_role_manager_talk_forbidden);
        AudioShowActivityTest.waitFor(() -> boRoom.baseInfo.getSilent() == 1);
        assertEquals("Bo's room was not told he is muted", 1, boRoom.baseInfo.getSilent());

        manage(viewers, R.id.btn_role_manager);
        AudioShowActivityTest.waitFor(() -> boRoom.baseInfo.getRole() == 1);
        assertEquals("Bo's room was not told he is admin", 1, boRoom.baseInfo.getRole());
        HomeLogin.tapShown(panel[0].requireView().findViewById(R.id.rl_dialog_controlor)); // the admin tab lists him
        View[] admins = new View[1];
        AudioShowActivityTest.waitFor(() -> panel[0].getChildFragmentManager().findFragmentByTag("ControlorFragment") != null
                && HomeLogin.byText(admins[0] = panel[0].getChildFragmentManager().findFragmentByTag("ControlorFragment").requireView(), "Bo") != null);
        assertNotNull("the admin tab does not list Bo", HomeLogin.byText(admins[0], "Bo"));
        assertTrue(HomeLogin.texts(panel[0].requireView()).contains(room.getString(R.string.viewerlist_controlor, "1")));
        HomeLogin.tapShown(panel[0].requireView().findViewById(R.id.rl_dialog_viewer));
        AudioShowActivityTest.waitFor(() -> HomeLogin.byText(viewers, "Bo") != null);
        manage(viewers, R.id.btn_role_manager); // 取消场控: an admin's menu has no mute or kick
        AudioShowActivityTest.waitFor(() -> boRoom.baseInfo.getRole() == 0);
        assertEquals("Bo's room was not told he is admin no more", 0, boRoom.baseInfo.getRole());

        manage(viewers, R.id.btn_role_manager_delete);
        AudioShowActivityTest.waitFor(boRoom::isFinishing);
        assertTrue("Bo's room stayed open after the kick", boRoom.isFinishing());
    }
}
