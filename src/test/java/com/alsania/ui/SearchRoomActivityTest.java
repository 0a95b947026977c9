/*
 * Logs in account 13800000002, opens the hall, and taps its search bar to start
 * SearchRoomActivity. Text typed in the key field triggers searches, and results show in
 * rl_result. One test checks a match and then the not-found text; the other types a second letter
 * while the first search is still out and expects only the whole text's rooms.
 */
package com.alsania.ui;

import static com.alsania.ui.HomeLogin.tap;
import static com.alsania.ui.HomeLogin.texts;
import static com.alsania.ui.HomeLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendServer;

/** The hall's search bar finds a room by keyword and says so when nothing matches. */
@RunWith(RobolectricTestRunner.class)
public class SearchRoomActivityTest {
    private final BackendServer backend = BackendServer.start();

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void hallSearchFindsAnnasRoomAndSaysWhenNothingMatches() {
        HomeLogin.login(backend, "13800000002");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The hall has to be loaded before the search bar is tapped; this wait is not asserted.
        waitFor(() -> texts(home.findViewById(R.id.home_container)).contains("Hall"));
        tap(home.findViewById(R.id.tv_search));
        // The intent is read right after the tap, without waiting.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchRoomActivity.class.getName(), next.getComponent().getClassName());

        SearchRoomActivity search = Robolectric.buildActivity(SearchRoomActivity.class, next).setup().get();
        View results = search.findViewById(R.id.rl_result);
        ((EditText) search.findViewById(R.id.et_search_key)).setText("ann"); // typing searches
        // Text "ann" matches the room shown as "Anna".
        assertTrue("Anna's room found", waitFor(() -> texts(results).contains("Anna")));

        ((EditText) search.findViewById(R.id.et_search_key)).setText("nobody");
        // Nothing matches "nobody", so the page's not-found text must appear.
        assertTrue("no match said", waitFor(() -> texts(results).contains(search.getString(R.string.search_not_find_anchor))));
        // The earlier match must be gone, not left beside the not-found text.
        assertTrue(!texts(results).contains("Anna"));
    }

    /** Typing on while the first letter's search is still out: the list shows the rooms the whole text finds. */
    @Test
    public void typingOnWhileASearchLoadsShowsTheWholeTextsRooms() {
        HomeLogin.login(backend, "13800000002");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> texts(home.findViewById(R.id.home_container)).contains("Hall"));
        tap(home.findViewById(R.id.tv_search));
        SearchRoomActivity search = Robolectric.buildActivity(SearchRoomActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        View results = search.findViewById(R.id.rl_result);
        EditText key = search.findViewById(R.id.et_search_key);
        key.setText("e"); // Chen's, Dee's and Eve's rooms; the reply is still on its way
        key.append("e"); // "ee": Dee's room only
        // The room that matches "ee" must appear.
        assertTrue("Dee's room found", waitFor(() -> texts(results).contains("Dee")));
        // The late reply for "e" must not refill the list: "Chen" and "Eve" stay out, because they
        // match only "e".
        assertTrue("the rooms of \"e\" shown for \"ee\"", waitFor(() -> !texts(results).contains("Chen") && !texts(results).contains("Eve")));
    }
}
