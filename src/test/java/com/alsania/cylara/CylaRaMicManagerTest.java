package com.alsania.cylara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.alsania.cylara.view.CylaRaMicItemView;
import com.alsania.ui.HomeLogin;
import com.alsania.ui.LoggedIn;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.show.AudioShowActivityTest;
import com.alsania.ui.show.GoLiveTest;
import com.alsania.view.AudioBoxPanelTest;

import app.cylara.gift.GiftTestRoom;
import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** J16: Chen opens her voice room's cross-room PK from the chest; in her live voice room a viewer applies for the seat he tapped, Chen accepts, and that seat shows the speaker. */
@RunWith(RobolectricTestRunner.class)
public class CylaRaMicManagerTest {
    private LoggedIn app;

    @After
    public void stop() throws Exception {
        app.backend.stop();
        AudioShowActivityTest.forgetProcessState();
    }

    /** The seat views of the room's mic view, seat 0 (the host's) first. */
    static List<CylaRaMicItemView> seats(View view) {
        List<CylaRaMicItemView> out = new ArrayList<>();
        if (view instanceof CylaRaMicItemView) out.add((CylaRaMicItemView) view);
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(seats(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** Every view under view. */
    static List<View> all(View view) {
        List<View> out = new ArrayList<>();
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(all(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** The visible view with this id in the dialogs showing now (the latest first). */
    static View shown(int id) {
        List<android.app.Dialog> dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (!dialogs.get(i).isShowing()) continue;
            for (View v : all(dialogs.get(i).getWindow().getDecorView())) {
                if (v.getId() == id && v.getVisibility() == View.VISIBLE) return v;
            }
        }
        return null;
    }

    /** The apply dialog's option button text. */
    static CharSequence option() {
        View v = shown(R.id.tv_option);
        return v == null ? "" : ((android.widget.TextView) v).getText();
    }

    @Test
    public void viewerAppliesForASeatTheAnchorAcceptsAndTheSeatShowsTheSpeaker() throws Exception {
        app = new LoggedIn("13800000003"); // Chen, voice room 20002
        AudioShowActivity host = GoLiveTest.goLive(20002);
        AudioShowActivityTest.waitFor(() -> host.liveShowView.roomMicView != null);
        assertNotNull("the voice room has no seats", host.liveShowView.roomMicView);

        app.as("13800000002"); // Bo enters the room
        AudioShowActivity viewer = AudioShowActivityTest.enter(20002).get();
        AudioShowActivityTest.waitFor(() -> viewer.liveShowView.roomMicView != null && seats(viewer.liveShowView.roomMicView).size() > 1);
        AudioShowActivityTest.waitFor(() -> AudioShowActivityTest.shown(viewer.liveShowView).contains("Bo")); // joined the room's chat
        List<CylaRaMicItemView> seats = seats(viewer.liveShowView.roomMicView);
        assertEquals(9, seats.size());

        // Bo taps the free seat 3 and applies
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        HomeLogin.tap(seats.get(3));
        AudioShowActivityTest.waitFor(() -> "+申请连麦".contentEquals(option()));
        assertEquals("+申请连麦", option());
        HomeLogin.tap(shown(R.id.tv_option));
        AudioShowActivityTest.waitFor(() -> "撤销申请".contentEquals(option()));
        assertEquals("撤销申请", option());

        // Chen opens the apply list of her room and accepts Bo
        app.as("13800000003");
        View list = null;
        for (View v : all(host.liveShowView.roomMicView)) {
            if (v instanceof android.widget.TextView && "申请列表".contentEquals(((android.widget.TextView) v).getText())) list = v;
        }
        HomeLogin.tap(list);
        AudioShowActivityTest.waitFor(() -> shown(R.id.tvConfirm) != null);
        HomeLogin.tap(shown(R.id.tvConfirm));
        AudioShowActivityTest.waitFor(() -> AudioShowActivityTest.shown(seats.get(3)).contains("Bo"));
        assertTrue(AudioShowActivityTest.shown(seats.get(3)).toString(), AudioShowActivityTest.shown(seats.get(3)).contains("Bo"));
    }

    @Test
    public void theVoiceRoomsPkItemOpensItsCrossRoomPk() throws Exception {
        app = new LoggedIn("13800000003");
        GiftTestRoom.login("13800000003"); // Chen, after the start's resource lists (the chest's functions)
        AudioShowActivity host = GoLiveTest.goLive(20002);
        AudioShowActivityTest.waitFor(() -> host.liveShowView.cylaRaMicManager != null);
        AudioBoxPanelTest.openChest(host, "PK");
        HomeLogin.tap(AudioBoxPanelTest.function("PK"));
        AudioShowActivityTest.waitFor(() -> shown(R.id.outside_tab) != null);
        HomeLogin.tap(shown(R.id.outside_tab)); // the cross-room tab
        AudioShowActivityTest.waitFor(() -> shown(R.id.outside_tv_search) != null);
        assertNotNull("no cross-room PK", shown(R.id.outside_tv_search));
    }
}
