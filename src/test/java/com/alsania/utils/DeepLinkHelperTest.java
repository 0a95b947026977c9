package com.alsania.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alsania.ui.CardActivity;
import com.alsania.ui.FindActivity;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.HomeLogin;
import com.alsania.ui.fragments.NearByFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendServer;

/** J10, J8: a showself:// link handed to home (custom_url, as the start passes a push's link) opens its screen; nearby lists the users near. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkHelperTest {
    private final BackendServer backend = BackendServer.start();

    @After
    public void stop() {
        backend.stop();
    }

    private Intent openedBy(String link) {
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("custom_url", link);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void userCardAndNearbyLinksRouteToTheirScreens() {
        HomeLogin.login(backend, "13800000002");
        Intent card = openedBy("showself://usercard/10001");
        assertEquals(CardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(10001, card.getIntExtra("id", 0));

        Intent nearby = openedBy("showself://nearby");
        assertEquals(FindActivity.class.getName(), nearby.getComponent().getClassName());
        assertEquals(NearByFragment.class.getName(), nearby.getStringExtra("className"));
        FindActivity find = Robolectric.buildActivity(FindActivity.class, nearby).setup().get();
        assertTrue(HomeLogin.texts(find.getWindow().getDecorView()).contains("附近"));
        // from the position the requests report, Chen (Beijing) is near and Anna (Shanghai) far
        assertTrue(HomeLogin.waitFor(() -> HomeLogin.texts(find.getWindow().getDecorView())
                .containsAll(java.util.Arrays.asList("8.5km ", "1063.5km "))));
    }
}
