/*
 * Enters room 20001 as Bo through AudioShowActivityTest's helpers, taps the viewer count, and
 * finds ViewerDialogFragment by its "ViewerDialog" tag. The panel must list Anna and Bo and a
 * viewer count of 1. A tap on Bo's row must open a profile dialog, which card() finds. stop() also
 * clears the process state AudioShowActivityTest keeps, so the next test enters a fresh room.
 */
package com.alsania.fragment;

import static com.alsania.ui.show.AudioShowActivityTest.login;
import static com.alsania.ui.show.AudioShowActivityTest.shown;
import static com.alsania.ui.show.AudioShowActivityTest.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.show.AudioShowActivityTest;
import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.backend.BackendServer;

/** The room's viewer panel: the viewer count opens it, it lists the anchor and the viewers, a row opens that user's card. */
@RunWith(RobolectricTestRunner.class)
public class ViewerDialogFragmentTest {
    private final BackendServer backend = BackendServer.start();

    @After
    public void stop() throws Exception {
        backend.stop();
        AudioShowActivityTest.forgetProcessState();
    }

    @Test
    public void theViewerCountOpensTheViewerListAndARowOpensTheUsersCard() throws Exception {
        login("13800000002"); // Bo
        AudioShowActivity room = AudioShowActivityTest.enter(20001).get();
        waitFor(() -> shown(room.liveShowView).contains("Bo"));
        com.alsania.ui.HomeLogin.tapShown(room.liveShowView.findViewById(R.id.tv_audience_num));
        // Waits for both the fragment and its view showing Bo, because the list fills only after
        // the panel is attached.
        waitFor(() -> room.getSupportFragmentManager().findFragmentByTag("ViewerDialog") != null
                && shown(((ViewerDialogFragment) room.getSupportFragmentManager().findFragmentByTag("ViewerDialog")).requireView()).contains("Bo"));
        ViewerDialogFragment panel = (ViewerDialogFragment) room.getSupportFragmentManager().findFragmentByTag("ViewerDialog");
        assertNotNull("the viewer count opened no panel", panel);
        List<String> seen = shown(panel.requireView());
        assertTrue(seen.toString(), seen.contains("Anna") && seen.contains("Bo")); // the anchor first, then the viewers
        assertTrue(seen.toString(), seen.contains(room.getString(R.string.viewerlist_viewer, "1")));

        ListView list = panel.requireView().findViewById(R.id.lv_viewer_list);
        // Index 1, because the anchor's row comes first at index 0.
        com.alsania.ui.HomeLogin.tapShown(list.getChildAt(1)); // Bo's row
        waitFor(() -> card() != null);
        assertNotNull("the row opened no user card", card());
        // Two parents above the follow count is the card's block of counts, each of which must
        // carry its label.
        List<String> counts = com.alsania.ui.HomeLogin.texts((android.view.View) card().findViewById(R.id.tv_profile_follow_num).getParent().getParent());
        assertTrue("a count on the card says not what it counts: " + counts, counts.containsAll(java.util.Arrays.asList("关注", "粉丝", "明星值")));
    }

    /** The profile card (UserProfileView) showing now. */
    private static android.app.Dialog card() {
        // Scans every dialog Robolectric has shown and returns the first still showing with a
        // nickname view. It returns null if none does, which is what the wait above polls for.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.tv_profile_nickname) != null) return d;
        }
        return null;
    }
}
