/*
 * Drives the watch-history flow against a backend started for each test instance. Bo logs in, and
 * home's history icon must start HistoryRecordActivity, whose list shows Anna's room. Clearing
 * through the confirm dialog must show the empty note and remove Anna from the list. A second,
 * separately built history screen must also open empty, so the cleared state has to come from its
 * own load.
 */
package com.alsania.ui;

import static com.alsania.ui.HomeLogin.tap;
import static com.alsania.ui.HomeLogin.texts;
import static com.alsania.ui.HomeLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendServer;

/** The hall's history button lists the rooms watched, and clearing deletes them on the backend. */
@RunWith(RobolectricTestRunner.class)
public class HistoryRecordActivityTest {
    /**
     * Each test instance gets its own backend, which stop() shuts down after every test.
     */
    private final BackendServer backend = BackendServer.start();

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void historyListsTheWatchedRoomAndClearingEmptiesIt() {
        HomeLogin.login(backend, "13800000002"); // Bo watched Anna's room
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> texts(home.findViewById(R.id.home_container)).contains("Hall"));
        tap(home.findViewById(R.id.iv_history));
        // Robolectric records a started activity without launching it, so the intent is taken here
        // and the history screen is built from it below.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(HistoryRecordActivity.class.getName(), next.getComponent().getClassName());

        HistoryRecordActivity history = Robolectric.buildActivity(HistoryRecordActivity.class, next).setup().get();
        View list = history.findViewById(R.id.history_recycler);
        // The list fills asynchronously, so the check waits on the looper instead of reading it at
        // once.
        assertTrue("Anna's room listed", waitFor(() -> texts(list).contains("Anna")));

        tap(history.findViewById(R.id.tv_clear_record));
        // The confirm dialog is the latest one the clear tap raised, and its confirm view is the
        // one tapped.
        Dialog ask = ShadowDialog.getLatestDialog();
        tap(ask.findViewById(R.id.tv_clear_confirm));
        assertTrue("empty note shown", waitFor(() -> history.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE));
        assertFalse(texts(list).contains("Anna"));

        // A fresh instance built without the earlier intent, so its empty note cannot come from
        // the first screen's cleared list.
        HistoryRecordActivity reopened = Robolectric.buildActivity(HistoryRecordActivity.class).setup().get();
        assertTrue("still empty when opened again", waitFor(() -> reopened.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE));
    }
}
