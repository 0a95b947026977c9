/*
 * Opens FriendActivity on the fans tab of user 10001 under Robolectric, with a BackendServer
 * started for each test instance and logged in through HomeLogin. One test checks that both fans
 * are listed. The other taps follow on two rows in a row and checks each row's relation value in
 * the adapter's FriendInfo items. followButton climbs from a row's text to the list's direct child
 * to find its button; relation searches the adapter's items rather than the views.
 */
package com.alsania.ui;

import static com.alsania.ui.HomeLogin.texts;
import static com.alsania.ui.HomeLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendServer;

/** The friends page lists a user's fans (task 10015) on its fans tab. */
@RunWith(RobolectricTestRunner.class)
public class FriendActivityTest {
    /**
     * Started per test instance and stopped after each test, so every test starts from the
     * backend's initial data.
     */
    private final BackendServer backend = BackendServer.start();

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void fansTabListsWhoFollowsTheUser() {
        HomeLogin.login(backend, "13800000002");
        // The extras choose whose friends are shown (fuid) and which tab opens (2, the fans tab).
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FriendActivity.class).putExtra("fuid", 10001).putExtra("tab", 2);
        FriendActivity friends = Robolectric.buildActivity(FriendActivity.class, open).setup().get();
        View content = friends.findViewById(R.id.fl_friend_content);
        assertTrue("Bo and Chen, Anna's fans", waitFor(() -> texts(content).contains("Bo") && texts(content).contains("Chen")));
    }

    /** On her own fans tab Anna taps follow on Bo's row, then on Chen's before the answer comes: Bo's row is followed, Chen's stays as it was. */
    @Test
    public void aSecondFollowTapWhileTheFirstIsPendingLeavesItsRowAsItWas() {
        HomeLogin.login(backend, "13800000001");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FriendActivity.class).putExtra("fuid", 10001).putExtra("tab", 2);
        FriendActivity friends = Robolectric.buildActivity(FriendActivity.class, open).setup().get();
        View content = friends.findViewById(R.id.fl_friend_content);
        assertTrue(waitFor(() -> texts(content).contains("Bo") && texts(content).contains("Chen")));
        android.widget.ListView list = content.findViewById(R.id.lv_store_content);
        HomeLogin.tap(followButton(list, "Bo"));
        // performClick runs at once, with no wait, so the second tap comes while Bo's request is
        // still pending.
        followButton(list, "Chen").performClick(); // at once: Bo's answer has not come yet
        assertTrue("Bo's row not followed", waitFor(() -> relation(list, "Bo") == 3));
        // Chen's relation must still be 1, the value it held before the taps.
        assertEquals("Chen's row changed", 1, relation(list, "Chen"));
    }

    /**
     * Climbs from the text view to the list's direct child, which is the row holding that name.
     */
    private static View followButton(android.widget.ListView list, String name) {
        View row = HomeLogin.byText(list, name);
        while (row.getParent() != list) row = (View) row.getParent();
        return row.findViewById(R.id.iv_both_follow);
    }

    /**
     * Searches the adapter's items, not the views, so rows scrolled off the screen are still
     * found; it returns −1 when no FriendInfo item has that name.
     */
    private static int relation(android.widget.ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof com.alsania.domain.FriendInfo && name.equals(((com.alsania.domain.FriendInfo) row).getUsername())) {
                return ((com.alsania.domain.FriendInfo) row).getRelation();
            }
        }
        return -1;
    }
}
