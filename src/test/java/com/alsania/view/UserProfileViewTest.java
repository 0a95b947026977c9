/*
 * Runs one live show across several accounts in one process: the anchor's room is opened first,
 * then viewer rooms are entered from the hall, with login or as switching the acting account
 * before each side acts. The test checks the anchor's top bar avatars and viewer count as viewers
 * join and leave. It then uses the manage helper to mute, grant and revoke admin, and kick. Each
 * result is read from the viewer's room (its baseInfo, its finishing, a refused re-entry), not
 * from the anchor's screen. The LoggedIn instance owns the backend that @After stops.
 */
package com.alsania.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.alsania.ui.room.CommunityRoom.showing;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.fragment.ViewerDialogFragment;
import com.alsania.ui.HomeLogin;
import com.alsania.ui.HtmlDisplayActivityTest;
import com.alsania.ui.LoggedIn;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.show.AudioShowActivityTest;
import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.pk.dialog.PkDialogManagerTest;
import standin.backend.BackendServer;

import java.util.ArrayList;
import java.util.List;

/** The anchor's top bar shows viewers as they enter and leave; she opens a viewer's card from it and her viewer panel, reads the rules of managing, mutes, kicks and makes him admin; the viewer's room sees each, and the kicked one can't come back this show. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileViewTest {
    private LoggedIn app;

    @After
    public void stop() throws Exception {
        app.backend.stop();
        AudioShowActivityTest.forgetProcessState();
    }

    /** Anna taps Bo's row in her viewer panel, on his card the manage button, and there one button of the opaque menu. */
    private static void manage(ListView viewers, int button) {
        // The card showing before the tap is remembered so the wait accepts only a card opened by
        // this tap, not one left from an earlier call.
        Dialog before = showing(R.id.iv_profile_manage);
        // The climb stops at the ListView's direct child, the row view that carries the item tap,
        // since the label found by text sits deeper inside it.
        View row = HomeLogin.byText(viewers, "Bo");
        while (row.getParent() != viewers) row = (View) row.getParent();
        HomeLogin.tapShown(row);
        Dialog[] card = new Dialog[1];
        AudioShowActivityTest.waitFor(() -> (card[0] = showing(R.id.iv_profile_manage)) != null && card[0] != before);
        assertNotNull("Bo's row opened no card", card[0]);
        // A height above zero means the card has been laid out, so the tap lands on a measured
        // view.
        assertTrue("the card's manage button is not on screen", card[0].findViewById(R.id.iv_profile_manage).getHeight() > 0);
        HomeLogin.tap(card[0].findViewById(R.id.iv_profile_manage)); // past the card's double-click time
        AudioShowActivityTest.waitFor(() -> showing(button) != null);
        assertTrue("the menu shows no such button", showing(button).findViewById(button).isShown());
        // The first child of the dialog's content frame is the menu's root layout; the check
        // requires a background whose getOpacity reports PixelFormat.OPAQUE.
        View sheet = ((android.view.ViewGroup) showing(button).findViewById(android.R.id.content)).getChildAt(0);
        assertTrue("the menu is see-through", sheet.getBackground() != null && sheet.getBackground().getOpacity() == android.graphics.PixelFormat.OPAQUE);
        HomeLogin.tapShown(showing(button).findViewById(button));
    }

    @Test
    public void anchorMutesMakesAdminAndKicksAViewerFromHisCard() throws Exception {
        app = new LoggedIn("13800000001"); // Anna goes live
        AudioShowActivity room = PkDialogManagerTest.live(20001);
        // hallRoom returns the controller rather than the activity, so the test can later drive
        // this room's teardown itself.
        AudioShowActivityTest.login("13800000002"); // then Bo and Chen enter her room from the hall
        ActivityController<AudioShowActivity> bo = AudioShowActivityTest.hallRoom("Anna");
        AudioShowActivity boRoom = bo.get();
        AudioShowActivityTest.waitFor(() -> AudioShowActivityTest.shown(boRoom.liveShowView).contains("Bo"));
        // GONE, not just invisible, is required of a viewer's PK button.
        assertEquals("a viewer's room shows the PK button", View.GONE, boRoom.liveShowView.findViewById(R.id.iv_live_pk).getVisibility());
        AudioShowActivityTest.login("13800000003");
        ActivityController<AudioShowActivity> chen = AudioShowActivityTest.hallRoom("Anna");
        TextView count = room.liveShowView.findViewById(R.id.tv_audience_num);
        // Waiting on both rooms at once: the second viewer's own chat shows his name, and the
        // anchor's bar shows both viewers and the count text "3".
        AudioShowActivityTest.waitFor(() -> AudioShowActivityTest.shown(chen.get().liveShowView).contains("Chen") // he joined its chat
                && AudioShowActivityTest.shown(room.liveShowView).containsAll(List.of("Bo", "Chen", "3")));
        assertTrue("her top bar does not show Bo and Chen", AudioShowActivityTest.shown(room.liveShowView).containsAll(List.of("Bo", "Chen")));
        assertEquals("3", count.getText().toString());
        for (String name : List.of("Anna", "Bo", "Chen")) { // her top bar holds each whole
            ArrayList<View> one = new ArrayList<>();
            // Avatars are found by content description equal to the user's name; a visible rect as
            // wide as the view means the bar does not clip it.
            room.liveShowView.findViewsWithText(one, name, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            android.graphics.Rect seen = new android.graphics.Rect();
            assertTrue(name + "'s avatar is cut", one.get(0).getGlobalVisibleRect(seen) && seen.width() == one.get(0).getWidth());
        }
        HomeLogin.tapShown(chen.get().liveShowView.findViewById(R.id.iv_room_close)); // Chen leaves
        // Robolectric does not run the lifecycle after finish() by itself, so the controller runs
        // pause, stop and destroy explicitly.
        chen.pause().stop().destroy();
        AudioShowActivityTest.waitFor(() -> !AudioShowActivityTest.shown(room.liveShowView).contains("Chen"));
        assertFalse("her top bar still shows Chen: " + AudioShowActivityTest.shown(room.liveShowView), AudioShowActivityTest.shown(room.liveShowView).contains("Chen"));
        assertEquals("2", count.getText().toString());

        // Acts as the anchor again before tapping in her room.
        app.as("13800000001"); // Bo's avatar in her top bar opens his card; then she opens her viewer panel from the viewer count
        ArrayList<View> avatar = new ArrayList<>();
        room.liveShowView.findViewsWithText(avatar, "Bo", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        HomeLogin.tapShown(avatar.get(0));
        AudioShowActivityTest.waitFor(() -> showing(R.id.iv_profile_manage) != null);
        assertNotNull("Bo's avatar opened no card", showing(R.id.iv_profile_manage));
        HomeLogin.tapShown(room.liveShowView.findViewById(R.id.tv_audience_num));
        ViewerDialogFragment[] panel = new ViewerDialogFragment[1];
        // The panel counts as open only once its fragment exists and its list shows the viewer,
        // since rows fill in after the fragment appears.
        AudioShowActivityTest.waitFor(() -> (panel[0] = (ViewerDialogFragment) room.getSupportFragmentManager().findFragmentByTag("ViewerDialog")) != null
                && HomeLogin.byText(panel[0].requireView(), "Bo") != null);
        ListView viewers = panel[0].requireView().findViewById(R.id.lv_viewer_list);

        // The rules button opens a half-screen web poster above the manage menu; closing the
        // poster leaves the menu showing, and it is cancelled below.
        manage(viewers, R.id.role_manage_dialog_note); // 场控管理规则: the rules page in the half poster, whose close shows and closes it
        Dialog[] poster = new Dialog[1];
        AudioShowActivityTest.waitFor(() -> (poster[0] = showing(R.id.wv_show_poster_show)) != null);
        assertNotNull("the rules opened no half poster", poster[0]);
        View sheet = ((android.view.ViewGroup) poster[0].findViewById(android.R.id.content)).getChildAt(0);
        assertTrue("the half poster is see-through", sheet.getBackground() != null && sheet.getBackground().getOpacity() == android.graphics.PixelFormat.OPAQUE);
        View page = poster[0].findViewById(R.id.wv_show_poster_show);
        assertTrue("the rules page is not on screen", page.isShown() && page.getHeight() > 0);
        // The last URL loaded into the poster's web view must start with the backend address from
        // the BackendServer.SETTING system property, followed by the rules path and a query.
        String rules = shadowOf(HtmlDisplayActivityTest.engine(page)).getLastLoadedUrl();
        assertTrue(rules, rules.startsWith(System.getProperty(BackendServer.SETTING) + "/roomManagerRule?"));
        // The URL is also fetched directly, so the check covers the backend answering it, not just
        // the link being built.
        assertTrue("the backend serves no rules page", HtmlDisplayActivityTest.fetch(rules).contains("<title>roomManagerRule</title>"));
        HomeLogin.tapShown(poster[0].findViewById(R.id.iv_show_poster_close));
        AudioShowActivityTest.waitFor(() -> !poster[0].isShowing());
        assertFalse("the close left the half poster open", poster[0].isShowing());
        HomeLogin.tapShown(showing(R.id.role_manage_dialog_note).findViewById(R.id.btn_manage_army_dialog_cancel));

        // Muting is seen in the viewer's own room as baseInfo.getSilent() becoming 1.
        manage(viewers, R.id.btn_role_manager_talk_forbidden);
        AudioShowActivityTest.waitFor(() -> boRoom.baseInfo.getSilent() == 1);
        assertEquals("Bo's room was not told he is muted", 1, boRoom.baseInfo.getSilent());

        // The same button grants admin here (role 1) and, pressed again below on an admin, revokes
        // it (role 0).
        manage(viewers, R.id.btn_role_manager);
        AudioShowActivityTest.waitFor(() -> boRoom.baseInfo.getRole() == 1);
        assertEquals("Bo's room was not told he is admin", 1, boRoom.baseInfo.getRole());
        HomeLogin.tapShown(panel[0].requireView().findViewById(R.id.rl_dialog_controlor)); // the admin tab lists him
        View[] admins = new View[1];
        AudioShowActivityTest.waitFor(() -> panel[0].getChildFragmentManager().findFragmentByTag("ControlorFragment") != null
                && HomeLogin.byText(admins[0] = panel[0].getChildFragmentManager().findFragmentByTag("ControlorFragment").requireView(), "Bo") != null);
        assertNotNull("the admin tab does not list Bo", HomeLogin.byText(admins[0], "Bo"));
        // The admin tab label must read as the controlor string formatted with a count of "1".
        assertTrue(HomeLogin.texts(panel[0].requireView()).contains(room.getString(R.string.viewerlist_controlor, "1")));
        // manage looks up rows in the viewer list, so the panel is switched back to that tab
        // first.
        HomeLogin.tapShown(panel[0].requireView().findViewById(R.id.rl_dialog_viewer));
        AudioShowActivityTest.waitFor(() -> HomeLogin.byText(viewers, "Bo") != null);
        manage(viewers, R.id.btn_role_manager); // 取消场控: an admin's menu has no mute or kick
        AudioShowActivityTest.waitFor(() -> boRoom.baseInfo.getRole() == 0);
        assertEquals("Bo's room was not told he is admin no more", 0, boRoom.baseInfo.getRole());

        manage(viewers, R.id.btn_role_manager_delete);
        // Being kicked finishes the viewer's activity; the method reference serves as the wait
        // condition.
        AudioShowActivityTest.waitFor(boRoom::isFinishing);
        assertTrue("Bo's room stayed open after the kick", boRoom.isFinishing());
        bo.pause().stop().destroy();
        AudioShowActivityTest.login("13800000002"); // Bo taps her hall card again: refused, and told so
        AudioShowActivityTest.enterFromHall("Anna");
        // The refusal shows as the latest dialog carrying the kick message, not as a room entered.
        AudioShowActivityTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && HomeLogin.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("你已被踢出房间，本场直播不能再进入"));
        assertTrue(HomeLogin.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString(), ShadowDialog.getLatestDialog().isShowing()
                && HomeLogin.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("你已被踢出房间，本场直播不能再进入"));
        // The refused viewer must not reappear in the anchor's top bar.
        assertFalse("Bo is back among her viewers", AudioShowActivityTest.shown(room.liveShowView).contains("Bo"));
    }
}
