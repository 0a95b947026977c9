package com.alsania.ui;

import static com.alsania.ui.HomeLogin.texts;
import static com.alsania.ui.HomeLogin.waitFor;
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
    private final BackendServer backend = BackendServer.start();

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void fansTabListsWhoFollowsTheUser() {
        HomeLogin.login(backend, "13800000002");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FriendActivity.class).putExtra("fuid", 10001).putExtra("tab", 2);
        FriendActivity friends = Robolectric.buildActivity(FriendActivity.class, open).setup().get();
        View content = friends.findViewById(R.id.fl_friend_content);
        assertTrue("Bo and Chen, Anna's fans", waitFor(() -> texts(content).contains("Bo") && texts(content).contains("Chen")));
    }
}
