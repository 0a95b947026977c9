package com.alsania.guild;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alsania.ui.LoggedIn;
import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The dashboard's operation analysis tab: this week's cards and the day rows come from the gift records. */
@RunWith(RobolectricTestRunner.class)
public class BusinessAnalysisFragmentTest {
    private final LoggedIn app = new LoggedIn("13800000002"); // Bo, the guild operator

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void operatorSeesThisWeeksTakingsAndTodaysRow() {
        com.alsania.ui.room.CommunityRoom.giveAnna(2, 5);
        GuildOperateActivity guild = TodayDataFragmentTest.dashboard();
        View root = guild.getWindow().getDecorView();
        View tab = TodayDataFragmentTest.find(root, "经营分析");
        tab.performClick();
        assertTrue("the week's takings not shown", LoggedIn.waitFor(() -> guild.findViewById(R.id.analysis_card_data1) != null
                && "50".equals(TodayDataFragmentTest.number(root, R.id.analysis_card_data1))));
        RecyclerView days = guild.findViewById(R.id.rv_right);
        assertTrue("today's row lacks the takings", LoggedIn.waitFor(() -> days.getChildCount() > 1 && LoggedIn.shows(days.getChildAt(1), "50")));
    }

}
