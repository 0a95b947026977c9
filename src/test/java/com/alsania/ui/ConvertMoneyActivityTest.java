/*
 * Opens the exchange page from user 10001's own card under Robolectric and converts diamonds to
 * coins. The page is built from the Intent the card's gold entry started. It waits for the offers
 * and the balances before tapping an offer and the exchange button. Worked numbers: 5000 coins and
 * 200 diamonds become 5000 + 100 = 5100 coins and 200 − 10 = 190 diamonds.
 */
package com.alsania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** An exchange from the own card converts diamonds to coins at the backend's rate. */
@RunWith(RobolectricTestRunner.class)
public class ConvertMoneyActivityTest {
    private final LoggedIn app = new LoggedIn("13800000001");

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void tenDiamondsBecomeAHundredCoins() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardActivity.class).putExtra("id", 10001);
        CardActivity card = Robolectric.buildActivity(CardActivity.class, intent).setup().get();
        assertTrue(LoggedIn.waitFor(() -> LoggedIn.shows(card, "Anna")));
        HomeLogin.tapShown(card.findViewById(R.id.rl_gold));
        Intent toConvert = LoggedIn.next(card);
        assertEquals(ConvertMoneyActivity.class.getName(), toConvert.getComponent().getClassName());

        ConvertMoneyActivity convert = Robolectric.buildActivity(ConvertMoneyActivity.class, toConvert).setup().get();
        RecyclerView offers = convert.findViewById(R.id.convert_recycler);
        TextView coins = convert.findViewById(R.id.tv_convert_money);
        TextView diamonds = convert.findViewById(R.id.tv_convert_jewel);
        // Offers and balances load separately, so the wait covers both before anything is tapped.
        assertTrue("no offers", LoggedIn.waitFor(() -> offers.getChildCount() > 0 && "5000".contentEquals(coins.getText())));
        assertEquals("200", diamonds.getText().toString());
        // The text view sits inside the offer tile, and its parent is the view that is tapped.
        HomeLogin.tapShown((android.view.View) HomeLogin.byText(offers, "100蜜钻\n10蜜金").getParent()); // the tile says its cost: 10 diamonds for 100 coins
        HomeLogin.tapShown(convert.findViewById(R.id.tv_convert_btn));
        assertTrue(LoggedIn.waitFor(() -> "5100".contentEquals(coins.getText())));
        assertEquals("190", diamonds.getText().toString());
        // Checked after the balances have changed, when the success toast has already been shown.
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
    }
}
