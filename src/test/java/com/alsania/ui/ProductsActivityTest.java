/*
 * Logged in as user 10002, the test opens the own card, goes from it to the products page, picks
 * the first product and the payment option, and submits a recharge. The order is left unpaid, the
 * app shows its cancel toast, and a fresh products page still shows the same "300" as before.
 */
package com.alsania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;

import com.alsania.ui.HomeLogin;
import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A recharge from the own card creates an order that the billing stand-in leaves unpaid, with the app's message. */
@RunWith(RobolectricTestRunner.class)
public class ProductsActivityTest {
    /**
     * The login runs in the field initializer, so every test instance starts logged in.
     */
    private final LoggedIn app = new LoggedIn("13800000002");

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void anAlipayRechargeStaysUnpaidAndTheBalanceIsUnchanged() {
        // The id extra 10002 is the logged-in user's own id, so this opens the own card.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardActivity.class).putExtra("id", 10002);
        CardActivity card = Robolectric.buildActivity(CardActivity.class, intent).setup().get();
        assertTrue(LoggedIn.waitFor(() -> LoggedIn.shows(card, "Bo")));
        card.findViewById(R.id.rl_diamond).performClick();
        Intent toProducts = LoggedIn.next(card);
        assertEquals(ProductsActivity.class.getName(), toProducts.getComponent().getClassName());

        ProductsActivity products = Robolectric.buildActivity(ProductsActivity.class, toProducts).setup().get();
        GridView grid = products.findViewById(R.id.gv_commodity);
        // The wait needs both a loaded adapter and the "300" text, so the grid is filled before an
        // item is clicked.
        assertTrue("no products", LoggedIn.waitFor(() -> grid.getAdapter().getCount() > 0 && LoggedIn.shows(products, "300")));
        // Clicking position 0 selects the first product.
        grid.performItemClick(null, 0, 0);
        products.findViewById(R.id.tv_alipay).performClick();
        HomeLogin.tap(products.findViewById(R.id.tv_recharge)); // the app ignores a second tap within a moment
        // The failure message includes whatever toast did appear, which helps diagnose an
        // unexpected result.
        assertTrue("no pay result: " + ShadowToast.getTextOfLatestToast(), LoggedIn.waitFor(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast())));

        // Reopening with the same intent reloads from the backend, and "300" showing again means
        // the balance did not change.
        ProductsActivity again = Robolectric.buildActivity(ProductsActivity.class, toProducts).setup().get();
        assertTrue(LoggedIn.waitFor(() -> LoggedIn.shows(again, "300")));
    }
}
