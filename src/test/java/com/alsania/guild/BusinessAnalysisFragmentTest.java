package com.alsania.guild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alsania.ui.LoggedIn;
import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The dashboard's operation analysis tab: this week's cards and the day rows come from the gift, show and follow records. */
@RunWith(RobolectricTestRunner.class)
public class BusinessAnalysisFragmentTest {
    private final LoggedIn app = new LoggedIn("13800000002"); // Bo, the guild operator

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void operatorSeesThisWeeksTakingsAndTodaysRow() throws Exception {
        app.backend.passDays(1); // Anna's and Dee's shows on air since yesterday
        com.alsania.ui.room.CommunityRoom.giveAnna(2, 5);
        com.alsania.ui.HomeLogin.phone("13800000005", "v2/rooms/20004/pushStatus?pushStatus=true"); // Eve goes on air
        com.alsania.ui.CardActivity dee = org.robolectric.Robolectric.buildActivity(com.alsania.ui.CardActivity.class, new android.content.Intent(
                org.robolectric.RuntimeEnvironment.getApplication(), com.alsania.ui.CardActivity.class).putExtra("id", 10004)).setup().get();
        assertTrue(LoggedIn.waitFor(() -> LoggedIn.shows(dee.findViewById(R.id.tv_other_follow), "关注")));
        com.alsania.ui.HomeLogin.tapShown(dee.findViewById(R.id.btn_other_follow)); // Bo follows Dee
        assertTrue("not followed", LoggedIn.waitFor(() -> LoggedIn.shows(dee.findViewById(R.id.tv_other_follow), "已关注")));
        GuildOperateActivity guild = TodayDataFragmentTest.dashboard();
        View root = guild.getWindow().getDecorView();
        View tab = TodayDataFragmentTest.find(root, "经营分析");
        tab.performClick();
        assertTrue("the week's takings not shown", LoggedIn.waitFor(() -> guild.findViewById(R.id.analysis_card_data1) != null
                && "50".equals(TodayDataFragmentTest.number(root, R.id.analysis_card_data1))));
        assertEquals("3", TodayDataFragmentTest.number(root, R.id.analysis_card_data2)); // 开播人数: Anna, Dee and Eve
        assertNotEquals("0", TodayDataFragmentTest.number(root, R.id.analysis_card_data5)); // 有效人均开播时长: Anna's show, with takings
        assertEquals("1", TodayDataFragmentTest.number(root, R.id.analysis_card_data6)); // 新增关注: Bo's of Dee
        RecyclerView days = guild.findViewById(R.id.rv_right);
        assertTrue("today's row lacks the takings", LoggedIn.waitFor(() -> days.getChildCount() > 1 && LoggedIn.shows(days.getChildAt(1), "50")));
    }

}
