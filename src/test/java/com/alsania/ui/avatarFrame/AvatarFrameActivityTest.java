/*
 * Drives the avatar-frame purchase end to end under Robolectric, with a LoggedIn helper holding
 * the session. openFromTheCard opens a user card by uid, taps its own-frame row and builds the
 * frame page from the intent the card started. buy then taps, in order, the shop tab, the page
 * button, the sheet's buy button and the confirmation's right button, finding each dialog as the
 * latest one shown. The test runs it first for an account short of coins and expects the recharge
 * toast. It then switches the same app to a richer account and rebuilds the frame page from the
 * same intent, to see that the purchase, its remaining time and the worn state were stored.
 */
package com.alsania.ui.avatarFrame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alsania.ui.CardActivity;
import com.alsania.ui.HomeLogin;
import com.alsania.ui.LoggedIn;
import com.elbedex.ui.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A frame bought with enough coins is listed among the user's frames, valid, and worn; without enough coins the app says to recharge. */
@RunWith(RobolectricTestRunner.class)
public class AvatarFrameActivityTest {
    private LoggedIn app;

    @After
    public void stop() {
        app.stop();
    }

    /**
     * Waits for the card to show the user's name before clicking, so the tap lands on a loaded
     * card; the frame page is built only after checking that the started intent targets
     * AvatarFrameActivity.
     */
    private AvatarFrameActivity openFromTheCard(int uid, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardActivity.class).putExtra("id", uid);
        CardActivity card = Robolectric.buildActivity(CardActivity.class, intent).setup().get();
        assertTrue(LoggedIn.waitFor(() -> LoggedIn.shows(card, name)));
        card.findViewById(R.id.ll_card_own_avatar_frame).performClick();
        Intent toFrames = LoggedIn.next(card);
        assertEquals(AvatarFrameActivity.class.getName(), toFrames.getComponent().getClassName());
        return Robolectric.buildActivity(AvatarFrameActivity.class, toFrames).setup().get();
    }

    /** The shop tab, then buy on the page, buy in the sheet and yes in the confirmation. */
    private static void buy(AvatarFrameActivity frames) {
        TabLayout tabs = frames.findViewById(R.id.tab);
        // Index 1 is the shop; waiting for both tabs keeps the select from running before they are
        // added.
        assertTrue(LoggedIn.waitFor(() -> tabs.getTabCount() == 2));
        tabs.getTabAt(1).select();
        TextView button = frames.findViewById(R.id.tv_btn);
        // The button carries the buy label only while a frame on sale is selected, so the tap
        // below opens the purchase sheet.
        assertTrue("no frame on sale is selected", LoggedIn.waitFor(() -> "购买".contentEquals(button.getText())));
        HomeLogin.tap(button);
        // Captured before tapping its buy button, because afterwards the latest dialog is the
        // confirmation that the tap opens.
        Dialog sheet = ShadowDialog.getLatestDialog();
        HomeLogin.tapShown(sheet.findViewById(R.id.btn_buy));
        HomeLogin.tapShown(ShadowDialog.getLatestDialog().findViewById(R.id.btn_custom_notice_dialog_right));
    }

    @Test
    public void aFrameIsBoughtWithEnoughCoinsAndWithoutThemTheAppSaysToRecharge() {
        app = new LoggedIn("13800000002"); // Bo has 300 coins; the frame costs 1000
        buy(openFromTheCard(10002, "Bo"));
        assertTrue(LoggedIn.waitFor(() -> "您的余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast())));

        app.as("13800000001"); // Anna has 5000
        AvatarFrameActivity annas = openFromTheCard(10001, "Anna");
        buy(annas);
        // A fresh activity from the same intent reloads the frames, so the checks see stored state
        // rather than the page that did the buying.
        AvatarFrameActivity again = Robolectric.buildActivity(AvatarFrameActivity.class, annas.getIntent()).setup().get();
        assertTrue("the bought frame is not among the user's frames", LoggedIn.waitFor(() -> LoggedIn.shows(again, "Gold frame")));
        // A seven-day frame read moments after buying has just under seven days left, which the
        // page shows as 6 days 23 hours.
        assertTrue("the frame just bought is not valid for its 7 days", LoggedIn.waitFor(() -> LoggedIn.shows(again, "剩余有效期：6天23小时")));
        HomeLogin.tapShown(again.findViewById(R.id.tv_btn)); // 佩戴
        assertTrue("not worn", LoggedIn.waitFor(() -> LoggedIn.shows(again, "佩戴中")));
        // Rebuilt once more after wearing, so the worn label has to come from stored state.
        AvatarFrameActivity later = Robolectric.buildActivity(AvatarFrameActivity.class, annas.getIntent()).setup().get();
        assertTrue("the worn frame was not kept", LoggedIn.waitFor(() -> LoggedIn.shows(later, "佩戴中")));
    }
}
