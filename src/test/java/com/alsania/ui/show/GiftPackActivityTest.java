package com.alsania.ui.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alsania.show.fragment.MyGiftsNoticeFragment;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.HomeLogin;
import com.alsania.ui.LoggedIn;
import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.cylara.gift.GiftTestRoom;
import app.network.EmojiRepository;
import standin.backend.BackendServer;

/** Gift history: "my gift list" (我的 → 我的礼物) lists what the user sent and what they received. */
@RunWith(RobolectricTestRunner.class)
public class GiftPackActivityTest {
    private final BackendServer backend = BackendServer.start();

    @After
    public void stop() {
        backend.stop();
    }

    /** The list of the page showing sent (true) or received gifts. */
    private static ListView list(GiftPackActivity activity, boolean sent) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyGiftsNoticeFragment && f.getArguments().getBoolean("isSendOrReciever") == sent) {
                return f.getView().findViewById(R.id.lv_store_content);
            }
        }
        return null;
    }

    /** The rows' texts of the page showing sent (true) or received gifts. */
    private static String rows(GiftPackActivity activity, boolean sent) throws Exception {
        StringBuilder texts = new StringBuilder();
        GiftTestRoom.waitFor(() -> {
            texts.setLength(0);
            ListView list = list(activity, sent);
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                TextView name = row.findViewById(R.id.tv_gift_send_name);
                if (name != null) {
                    texts.append(name.getText()).append(' ')
                            .append(((TextView) row.findViewById(R.id.tv_gift_name_price)).getText()).append(' ')
                            .append(((TextView) row.findViewById(R.id.tv_gift_wealth_change)).getText()).append('\n');
                }
            }
            return texts.length() > 0;
        });
        return texts.toString();
    }

    /** 我的 → 我的礼物, tapped on the home screen. */
    private static GiftPackActivity openMyGifts() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeLogin.tapShown(home.findViewById(R.id.home_bottom_tab5));
        com.alsania.ui.StorActivityTest.tapOwn(home, R.id.ll_card_own_gift);
        return Robolectric.buildActivity(GiftPackActivity.class, LoggedIn.next(home)).setup().get();
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the rows' text measured as drawn
    public void myGiftListShowsTheSendersSentGiftAndTheAnchorsReceivedOne() throws Exception {
        GiftTestRoom.login("13800000002"); // Bo
        int[] status = {1}; // the send the room's gift panel makes: 3 x Heart (10) to Anna in her room
        EmojiRepository.getInstance().queryEmojiSearch(2, 20001, 10001, 3, 2, 0, null, map -> status[0] = (int) map.get("statusCode"));
        GiftTestRoom.waitFor(() -> status[0] == 0);
        assertEquals(0, status[0]);

        GiftPackActivity bo = openMyGifts();
        HomeLogin.tapShown(HomeLogin.byText(bo.findViewById(R.id.tabs), "送礼"));
        String sent = rows(bo, true);
        assertTrue(sent, sent.contains("Anna") && sent.contains("Heart") && sent.contains("+3"));
        ListView list = list(bo, true);
        int row = list.getChildAt(0).getHeight();
        assertTrue(row + "-px rows in a " + list.getHeight() + "-px list", row > 0 && 4 * row <= list.getHeight()); // one gift a line

        GiftTestRoom.login("13800000001"); // Anna
        GiftPackActivity anna = openMyGifts();
        String received = rows(anna, false);
        assertTrue(received, received.contains("Bo") && received.contains("Heart") && received.contains("+3"));
        assertEquals("我的礼单", ((TextView) anna.findViewById(R.id.tv_title)).getText().toString());
    }
}
