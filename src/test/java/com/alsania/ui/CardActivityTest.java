package com.alsania.ui;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J21: a user's own card and another user's card show the backend's data. */
@RunWith(RobolectricTestRunner.class)
public class CardActivityTest {
    private final LoggedIn app = new LoggedIn("13800000002");

    @After
    public void stop() {
        app.stop();
    }

    private CardActivity open(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardActivity.class).putExtra("id", id);
        return Robolectric.buildActivity(CardActivity.class, intent).setup().get();
    }

    @Test
    public void ownCardAndAnotherUsersCardShowTheirProfiles() {
        CardActivity own = open(10002);
        assertTrue("own card shows no name", LoggedIn.waitFor(() -> LoggedIn.shows(own, "Bo")));
        assertTrue(LoggedIn.shows(own, "810002"));
        CardActivity other = open(10001);
        assertTrue("other card shows no name", LoggedIn.waitFor(() -> LoggedIn.shows(other, "Anna")));
        assertTrue(LoggedIn.shows(other, "Singing every night"));
    }
}
