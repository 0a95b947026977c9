package com.alsania.fragment;

import static com.alsania.ui.HomeLogin.tap;
import static com.alsania.ui.HomeLogin.texts;
import static com.alsania.ui.HomeLogin.waitFor;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alsania.ui.HomeActivity;
import com.alsania.ui.HomeLogin;
import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendServer;

/** The live hall without a backend shows its network error; tapping it asks again and fills the hall. */
@RunWith(RobolectricTestRunner.class)
public class LiveShowsFragmentTest {
    /**
     * Not final, because the test swaps in a fresh server mid-test and the After hook must stop
     * whichever one is current.
     */
    private BackendServer backend = BackendServer.start();

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void unreachableBackendShowsTheErrorAndRetryLoadsTheHall() {
        HomeLogin.login(backend, "13800000002");
        // Stopped only after login, so the account exists but the hall's request cannot reach the
        // server.
        backend.stop();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View error = home.findViewById(R.id.rl_network_error);
        assertTrue("network error shown", waitFor(() -> error.getVisibility() == View.VISIBLE));

        backend = BackendServer.start(); // back on the same port
        tap(home.findViewById(R.id.tv_network_error));
        // Both must hold: the error gone alone could pass before the retried list arrives.
        assertTrue("hall filled after retry", waitFor(() -> error.getVisibility() == View.GONE
                && texts(home.findViewById(R.id.home_container)).contains("Anna")));
    }
}
