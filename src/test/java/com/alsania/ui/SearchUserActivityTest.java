/*
 * Checks the user search screen against a backend server made fresh for each test instance. The
 * test logs in, builds the search activity and taps the search button twice. The first tap has an
 * empty keyword and must bring the empty-content toast. The second has a keyword typed and must
 * fill the result list with the matching name.
 */
package com.alsania.ui;

import static com.alsania.ui.HomeLogin.tap;
import static com.alsania.ui.HomeLogin.texts;
import static com.alsania.ui.HomeLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;

/** The user search asks for a keyword, then finds a user by it (task 1007). */
@RunWith(RobolectricTestRunner.class)
public class SearchUserActivityTest {
    /**
     * JUnit builds a new instance for each test method, so each test starts its own server, and
     * stop() shuts it down after that test.
     */
    private final BackendServer backend = BackendServer.start();

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void userSearchRefusesAnEmptyKeywordAndFindsAUserByKeyword() {
        HomeLogin.login(backend, "13800000002");
        SearchUserActivity search = Robolectric.buildActivity(SearchUserActivity.class).setup().get();
        // The toast is read right after the tap, so the check for an empty keyword must happen at
        // once and not after a network reply.
        tap(search.findViewById(R.id.btn_nav_right)); // nothing typed: no request, a toast
        assertEquals(search.getString(R.string.content_cannot_benull), ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.et_search_key)).setText("chen");
        tap(search.findViewById(R.id.btn_nav_right));
        View list = search.findViewById(R.id.lv_search_content);
        // waitFor returns whether its condition came true, so wrapping it in assertTrue turns a
        // timeout into a failure.
        assertTrue("Chen found", waitFor(() -> texts(list).contains("Chen")));
    }
}
