/*
 * Logged in as user 10002, the test opens the recharge list with the "card" title and checks the
 * four amounts loaded from the BackendServer. It then picks the second amount, fills in the card
 * number and password on the pay page, and submits; the order comes back unpaid as a toast.
 */
package com.alsania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The card recharge page lists the backend's amounts, and a card recharge order stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class RechargePayActivityTest {
    private final LoggedIn app = new LoggedIn("13800000002");

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void listsTheAmountsAndACardPayStaysUnpaid() throws Exception {
        // The "title" extra "card" selects the card recharge list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargePayActivity.class).putExtra("title", "card");
        RechargePayActivity list = Robolectric.buildActivity(RechargePayActivity.class, intent).setup().get();
        ListView amounts = list.findViewById(R.id.lv_live_address_content);
        // The first row's text showing is the sign that the list has loaded.
        assertTrue("no amounts", LoggedIn.waitFor(() -> LoggedIn.shows(list, "6元 600金币")));
        // Exactly four amounts are expected, ending with the 298 row checked below.
        assertEquals(4, amounts.getAdapter().getCount());
        assertTrue(LoggedIn.shows(list, "298元 29800金币"));

        // Child 1 is the second row; its number view starts the pay page for 30.
        amounts.getChildAt(1).findViewById(R.id.tv_local_city_num).performClick(); // 30 yuan
        Intent toPay = LoggedIn.next(list);
        assertEquals(RechargeActivity.class.getName(), toPay.getComponent().getClassName());
        // The chosen amount travels as the int extra "value"; the default 0 would mean it was
        // missing.
        assertEquals(30, toPay.getIntExtra("value", 0));

        RechargeActivity pay = Robolectric.buildActivity(RechargeActivity.class, toPay).setup().get();
        ((EditText) pay.findViewById(R.id.et_recharge_cardnum_yidong)).setText("12345678901234567");
        ((EditText) pay.findViewById(R.id.et_recharge_pw_yidong)).setText("123456789012345678");
        // btn_nav_right submits the card number and password entered above.
        pay.findViewById(R.id.btn_nav_right).performClick();
        assertTrue("no order result", LoggedIn.waitFor(() -> "订单尚未支付".equals(ShadowToast.getTextOfLatestToast())));
    }
}
