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

    /** A finger drawn up the list through its window, from low in the list to high, and lifted once it stood still. */
    private static void dragUp(GiftPackActivity activity, ListView list) {
        int[] at = new int[2];
        list.getLocationInWindow(at);
        View screen = activity.getWindow().getDecorView();
        long down = android.os.SystemClock.uptimeMillis();
        float x = at[0] + list.getWidth() / 2f, from = at[1] + list.getHeight() * 0.8f, to = at[1] + list.getHeight() * 0.2f;
        screen.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            screen.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + i * 30, android.view.MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        screen.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 800, android.view.MotionEvent.ACTION_MOVE, x, to, 0)); // held still: no fling
        screen.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 900, android.view.MotionEvent.ACTION_UP, x, to, 0));
    }

    /** Chen's 21 sends fill more than one page of 20; he scrolls to the end, and pulls to refresh before the next page comes: the first page shows again, all 20 rows. */
    @Test
    public void aPullWhileTheNextPageLoadsShowsTheFirstPageAgain() throws Exception {
        GiftTestRoom.login("13800000003"); // Chen
        for (int sent = 0; sent < 21; sent++) { // the room's gift panel's send, to Anna in her room
            int[] status = {1};
            EmojiRepository.getInstance().queryEmojiSearch(2, 20001, 10001, 3, 2, 0, null, map -> status[0] = (int) map.get("statusCode"));
            GiftTestRoom.waitFor(() -> status[0] == 0);
            assertEquals(0, status[0]);
        }

        GiftPackActivity chen = openMyGifts();
        HomeLogin.tapShown(HomeLogin.byText(chen.findViewById(R.id.tabs), "送礼"));
        rows(chen, true);
        ListView list = list(chen, true);
        int[] at = new int[2];
        View screen = chen.getWindow().getDecorView();
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        GiftTestRoom.waitFor(() -> { // the 送礼 page slid in, frame by frame
            screen.draw(frame);
            list.getLocationInWindow(at);
            return at[0] == 0 && list.getAdapter().getCount() == 21;
        });
        assertEquals("20 rows and the footer", 21, list.getAdapter().getCount());
        String loading = chen.getString(R.string.core_footer_loading);
        list.setSelection(0); // the list from its top
        GiftTestRoom.waitFor(() -> list.getFirstVisiblePosition() == 0);
        for (int drag = 0; drag < 10 && !HomeLogin.texts(list).contains(loading); drag++) {
            dragUp(chen, list); // the main looper does not run: the next page's answer waits
        }
        assertTrue("the next page was not asked for", HomeLogin.texts(list).contains(loading));

        View refresh = (View) list.getParent(); // the list's pull-to-refresh, released: it refreshes
        while (!(refresh instanceof com.alsania.view.PullToRefreshView)) refresh = (View) refresh.getParent();
        ((com.alsania.view.PullToRefreshView) refresh).headerRefreshing();
        View refreshing = refresh;
        String pulling = chen.getString(R.string.pull_to_refresh_refreshing_label);
        GiftTestRoom.waitFor(() -> !HomeLogin.texts(refreshing).contains(pulling));
        GiftTestRoom.waitFor(() -> false); // any answer still to come
        assertEquals("the first page's 20 rows and the footer", 21, list.getAdapter().getCount());
    }
}
