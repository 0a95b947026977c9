/*
 * Opens HomeActivity with a link in its "custom_url" extra and checks which screen it asks to
 * start, reading the intent Robolectric recorded instead of launching that screen. Each test logs
 * a user in against its own BackendServer. For the nearby link, the test first sets the device's
 * last known GPS position. It then builds FindActivity from the captured intent and waits for the
 * backend's users to appear, the near one listed before the far one.
 */
package com.alsania.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

/** A showself:// link handed to home (custom_url, as the start passes a push's link) opens its screen; nearby lists the users near the device. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkHelperTest {
    private final BackendServer backend = BackendServer.start();

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * setup() drives HomeActivity through create, start and resume, so its handling of the
     * custom_url extra runs before the recorded start is read.
     */
    private Intent openedBy(String link) {
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("custom_url", link);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        // getNextStartedActivity removes the intent it returns and gives null when home started
        // nothing, which the tabs test asserts against.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void userCardAndNearbyLinksRouteToTheirScreens() {
        HomeLogin.login(backend, "13800000002");
        Intent card = openedBy("showself://usercard/10001");
        assertEquals(CardActivity.class.getName(), card.getComponent().getClassName());
        // The link's numeric path segment arrives as the int extra "id"; the default 0 makes a
        // missing extra fail the comparison.
        assertEquals(10001, card.getIntExtra("id", 0));

        android.location.Location shanghai = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        shanghai.setLatitude(31.24);
        shanghai.setLongitude(121.48);
        // The position is set before the nearby screen is built, so the distances it shows are
        // measured from this point.
        shadowOf((android.location.LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE))
                .setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, shanghai); // the device is in Shanghai
        Intent nearby = openedBy("showself://nearby");
        assertEquals(FindActivity.class.getName(), nearby.getComponent().getClassName());
        assertEquals(NearByFragment.class.getName(), nearby.getStringExtra("className"));
        // Building from the captured intent hands FindActivity the "className" extra that selects
        // NearByFragment.
        FindActivity find = Robolectric.buildActivity(FindActivity.class, nearby).setup().get();
        assertTrue(HomeLogin.texts(find.getWindow().getDecorView()).contains("附近"));
        // from the device's position, Anna (Shanghai) is near and first, Chen (Beijing) far
        HomeLogin.waitFor(() -> HomeLogin.texts(find.getWindow().getDecorView()).contains("1077.3km "));
        java.util.List<String> shown = HomeLogin.texts(find.getWindow().getDecorView());
        // indexOf gives -1 for a missing text, so this passes only when the near distance is
        // present and comes earlier in view order than the far one. The message prints every shown
        // text on failure.
        assertTrue(shown.toString(), shown.indexOf("1.5km ") >= 0 && shown.indexOf("1.5km ") < shown.indexOf("1077.3km "));
    }

    /** A tabs link without a tag (showself://tabs) still takes home to its live tab. */
    @Test
    public void aTabsLinkWithoutATagOpensHomesLiveTab() {
        HomeLogin.login(backend, "13800000002");
        Intent tabs = openedBy("showself://tabs");
        assertNotNull("the tabs link opened nothing", tabs);
        // The tag-less tabs link starts HomeActivity again rather than another screen, carrying
        // "to" = "liveshow".
        assertEquals(HomeActivity.class.getName(), tabs.getComponent().getClassName());
        assertEquals("liveshow", tabs.getStringExtra("to"));
    }
}
