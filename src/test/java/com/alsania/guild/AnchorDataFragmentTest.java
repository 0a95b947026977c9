/*
 * Opens the guild dashboard as Bo through TodayDataFragmentTest.dashboard(), switches to 主播数据, and
 * reads the first data row of the split left and right lists. The first test puts gifts for Anna
 * into the records before the dashboard loads them and expects 40 in her row. The second test
 * moves the backend clock around Chen's show and checks the stop tab's off-air days and dates.
 */
package com.alsania.guild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.alsania.ui.LoggedIn;
import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The dashboard's anchor data tab: this week's period lists each anchor's takings from the gift records. */
@RunWith(RobolectricTestRunner.class)
public class AnchorDataFragmentTest {
    private final LoggedIn app = new LoggedIn("13800000002"); // Bo, the guild operator

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void operatorSeesAnnasTakingsThisWeek() {
        // Made before the dashboard opens, so the takings are already in the records the tab
        // loads.
        com.alsania.ui.room.CommunityRoom.giveAnna(2, 4);
        GuildOperateActivity guild = TodayDataFragmentTest.dashboard();
        TodayDataFragmentTest.find(guild.getWindow().getDecorView(), "主播数据").performClick();
        assertTrue("Anna's row not first", LoggedIn.waitFor(() -> row(guild, R.id.anchor_rv_list_left) != null && LoggedIn.shows(row(guild, R.id.anchor_rv_list_left), "Anna")));
        assertTrue("Anna's takings not in her row", LoggedIn.shows(row(guild, R.id.anchor_rv_list_right), "40"));
    }

    @Test
    public void stopTabListsChenOffAirSinceTheLastShow() throws Exception {
        com.alsania.ui.HomeLogin.phone("13800000003", "v2/rooms/20002/pushStatus?pushStatus=true"); // Chen goes on air
        // Timeline: on air now, off one day later, then 3 more days pass, so the show started 4
        // days ago and ended 3 days ago.
        app.backend.passDays(1);
        com.alsania.ui.HomeLogin.phone("13800000003", "v2/digitization/statistics/anchor/stat/stop/show"); // and off a day later
        app.backend.passDays(3);
        GuildOperateActivity guild = TodayDataFragmentTest.dashboard();
        TodayDataFragmentTest.find(guild.getWindow().getDecorView(), "主播数据").performClick();
        assertTrue(LoggedIn.waitFor(() -> guild.findViewById(R.id.anchor_stop_data_condition) != null));
        guild.findViewById(R.id.anchor_stop_data_condition).performClick(); // the stop tab
        assertTrue("Chen not listed", LoggedIn.waitFor(() -> row(guild, R.id.anchor_stop_list_left) != null && LoggedIn.shows(row(guild, R.id.anchor_stop_list_left), "Chen")));
        // 3 days off air: the time passed after the stop call.
        assertEquals("3", ((android.widget.TextView) row(guild, R.id.anchor_stop_list_right).findViewById(R.id.item_stop_time)).getText().toString()); // days off air
        java.time.format.DateTimeFormatter day = java.time.format.DateTimeFormatter.ofPattern("yyyy.MM.dd");
        // The start date is now minus 4 days and the end date now minus 3 days, matching the clock
        // moves above.
        assertTrue("his live dates are not his show's", LoggedIn.shows(row(guild, R.id.anchor_stop_list_right), java.time.LocalDate.now().minusDays(4).format(day))
                && LoggedIn.shows(row(guild, R.id.anchor_stop_list_right), java.time.LocalDate.now().minusDays(3).format(day)));
    }

    /** The first row under the list's header row. */
    private static android.view.View row(GuildOperateActivity guild, int list) {
        // Returns null until the list is inflated, so the waits keep polling; child 1 skips the
        // header row.
        RecyclerView rows = guild.findViewById(list);
        return rows == null ? null : rows.getChildAt(1);
    }
}
