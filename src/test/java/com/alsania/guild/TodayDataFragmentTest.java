/*
 * Robolectric tests that sign in as a guild operator account and open the guild dashboard through
 * the assistant entry on that account's own user card. They then compare the dashboard's figures
 * with gifts and show states set up through the backend beforehand. dashboard() chains the two
 * activities: it builds CardActivity, waits for the entry, clicks it, and builds
 * GuildOperateActivity from the intent that click started. number() reads the number text inside
 * one form card. A LoggedIn session is created with each test instance and stopped after every
 * test.
 */
package com.alsania.guild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsania.ui.CardActivity;
import com.alsania.ui.LoggedIn;
import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The guild dashboard's today's data and yesterday's data show the guild anchors' gift takings. */
@RunWith(RobolectricTestRunner.class)
public class TodayDataFragmentTest {
    private final LoggedIn app = new LoggedIn("13800000002"); // Bo, the guild operator

    @After
    public void stop() {
        app.stop();
    }

    /** The guild dashboard as the operator's own card opens it (today's data is its first tab). */
    static GuildOperateActivity dashboard() {
        // User id 10002 is the id that password login stores for this account in the service test,
        // so the card opens as the user's own card, which is where the guild assistant entry
        // lives.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardActivity.class).putExtra("id", 10002);
        CardActivity card = Robolectric.buildActivity(CardActivity.class, intent).setup().get();
        View assistant = card.findViewById(R.id.ll_user_card_own_guild_assistant);
        // The entry turns visible only after the card's data arrives, so visibility is polled
        // before the click.
        assertTrue("no guild assistant entry", LoggedIn.waitFor(() -> assistant.getVisibility() == View.VISIBLE));
        assistant.performClick();
        return Robolectric.buildActivity(GuildOperateActivity.class, LoggedIn.next(card)).setup().get();
    }

    static String number(View root, int card) {
        // Finds the card by id first and then its form_card_item_number child, since the cards
        // share that child id; the text is compared as a string, so "70" must match exactly.
        return ((TextView) root.findViewById(card).findViewById(R.id.form_card_item_number)).getText().toString();
    }

    @Test
    public void operatorSeesTodaysGiftInTheTotalsAndAnnasRow() {
        com.alsania.ui.room.CommunityRoom.giveAnna(2, 7);
        GuildOperateActivity guild = dashboard();
        // The expected totals are ten times the second argument given to giveAnna in each test: 7
        // gives 70 here, and 3 and 1 give 30 and 10 below.
        assertTrue("today's takings not shown", LoggedIn.waitFor(() -> "70".equals(number(guild.getWindow().getDecorView(), R.id.form_card_today_data1))));
        assertEquals("2", number(guild.getWindow().getDecorView(), R.id.form_card_today_data3)); // on air: Anna's and Dee's rooms
        RecyclerView names = guild.findViewById(R.id.left_recycler_view), figures = guild.findViewById(R.id.right_recycler_view);
        // Row 0 of the name list is not checked; the count guard keeps getChildAt(1) from
        // returning null before the rows are bound.
        assertTrue("Anna's row not first", LoggedIn.waitFor(() -> names.getChildCount() > 1 && LoggedIn.shows(names.getChildAt(1), "Anna")));
        // The right list is read at the same index, so the figure must line up with the name row.
        assertTrue("Anna's takings not in her row", LoggedIn.shows(figures.getChildAt(1), "70"));
        com.github.mikephil.charting.charts.LineChart chart = guild.findViewById(R.id.today_data_chart); // takings by the hour
        // The y values of the first data set must add up exactly to the same 70 as the total card.
        assertTrue("the chart lacks the takings", LoggedIn.waitFor(() -> chart.getData() != null && chart.getData().getDataSetByIndex(0).getValues().stream().mapToDouble(e -> e.getY()).sum() == 70));
    }

    @Test
    public void yesterdaysDataShowsTheGiftsOfTheDayBefore() throws Exception {
        com.alsania.ui.room.CommunityRoom.giveAnna(2, 3);
        com.alsania.ui.HomeLogin.phone("13800000003", "v2/rooms/20002/pushStatus?pushStatus=true"); // Chen on air
        // Moves the backend one day on, so the gift of 3 and the on-air push above count as
        // yesterday's; today's card then shows only the later gift, 10.
        app.backend.passDays(1);
        com.alsania.ui.HomeLogin.phone("13800000003", "v2/digitization/statistics/anchor/stat/stop/show"); // and off today
        com.alsania.ui.room.CommunityRoom.giveAnna(2, 1); // today's
        GuildOperateActivity guild = dashboard();
        assertTrue(LoggedIn.waitFor(() -> "10".equals(number(guild.getWindow().getDecorView(), R.id.form_card_today_data1))));
        guild.findViewById(R.id.form_card_bottom_enter_ll).performClick();
        Intent next = LoggedIn.next(guild);
        // Checks which activity was started before building it, so a wrong route fails here rather
        // than as a missing view.
        assertEquals(YesterdayDataActivity.class.getName(), next.getComponent().getClassName());
        YesterdayDataActivity yesterday = Robolectric.buildActivity(YesterdayDataActivity.class, next).setup().get();
        assertTrue("yesterday's takings not shown", LoggedIn.waitFor(() -> "30".equals(number(yesterday.getWindow().getDecorView(), R.id.form_card_yesterday_data1))));
        assertEquals("3", number(yesterday.getWindow().getDecorView(), R.id.form_card_yesterday_data2)); // 开播人数: Anna's, Dee's and Chen's shows
        RecyclerView names = yesterday.findViewById(R.id.yesterday_rv_list_left);
        assertTrue("Anna's row not first", LoggedIn.waitFor(() -> names.getChildCount() > 1 && LoggedIn.shows(names.getChildAt(1), "Anna")));
        // shows is given the whole right list here, not one row, so the 30 may be in any of its
        // rows.
        assertTrue(LoggedIn.shows(yesterday.findViewById(R.id.yesterday_rv_list_right), "30"));
    }

    @Test
    public void theChartTappedOpenAgainWhileItClosesStaysOpen() {
        GuildOperateActivity guild = dashboard();
        View decor = guild.getWindow().getDecorView(), header = guild.findViewById(R.id.expand_ll), chart = guild.findViewById(R.id.today_data_expandView);
        // Drawing into a window-sized bitmap after each tap runs a real frame of the expand or
        // collapse animation.
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        for (int tap = 0; tap < 3; tap++) { // open, close, and open again before the 0.3 s closing has ended
            header.performClick();
            decor.draw(frame); // the animation's first frame
            // A 20 ms step per tap keeps the third tap well inside the 0.3 s close started by the
            // second, which is the case under test.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        // Lets the remaining animations finish before the check, so a close that ran after the
        // reopen would be caught.
        LoggedIn.settle();
        assertEquals("the chart hid though it was opened", View.VISIBLE, chart.getVisibility());
    }

    /** The view whose own text is text (a tab's title). */
    static View find(View root, String text) {
        // Searches depth-first with children in order, and returns the first TextView whose whole
        // text equals the given text, or null when none does; for a view that is not a group, the
        // loop condition ends the search at once.
        if (root instanceof android.widget.TextView && ((android.widget.TextView) root).getText().toString().equals(text)) return root;
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            View found = find(((android.view.ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
