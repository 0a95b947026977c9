/*
 * Blocks user 10001 through a direct request, then opens the blacklist from the settings page
 * under Robolectric. It checks that the blocked user is listed and that the row's button removes
 * her. The block is sent as task 10059 through ServiceHelper, with a main-looper Handler that
 * records any reply. The settings page is a fragment hosted by FragmentContainerActivity, and the
 * blacklist is built from the Intent its entry starts.
 */
package com.alsania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alsania.fragment.SettingFragment;
import com.alsania.service.RequestTask;
import com.alsania.service.ServiceHelper;
import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** The blacklist opened from the settings lists who the user blocked and removes them. */
@RunWith(RobolectricTestRunner.class)
public class BlacklistActivityTest {
    /**
     * Logged in as 13800000002, so the block is made by that user.
     */
    private final LoggedIn app = new LoggedIn("13800000002");

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void theBlacklistListsABlockedUserAndRemovesHer() {
        HashMap<Object, Object> block = new HashMap<>(); // as the chat screen blocks: task 10059, type 1
        block.put("fuid", 10001);
        block.put("type", 1);
        // An array, so the Handler's lambda can set the flag; any message at all counts as done,
        // whatever its content.
        boolean[] done = {false};
        ServiceHelper.sendTaskWithHandler(new RequestTask(10059, block), RuntimeEnvironment.getApplication(),
                new Handler(Looper.getMainLooper(), msg -> done[0] = true));
        assertTrue(LoggedIn.waitFor(() -> done[0]));

        // The container picks the fragment to host from the className extra.
        Intent toSettings = new Intent(RuntimeEnvironment.getApplication(), FragmentContainerActivity.class)
                .putExtra("className", SettingFragment.class.getName());
        FragmentContainerActivity settings = Robolectric.buildActivity(FragmentContainerActivity.class, toSettings).setup().get();
        settings.findViewById(R.id.setting_black_name).performClick();
        Intent toBlacklist = LoggedIn.next(settings);
        assertEquals(BlacklistActivity.class.getName(), toBlacklist.getComponent().getClassName());

        BlacklistActivity blacklist = Robolectric.buildActivity(BlacklistActivity.class, toBlacklist).setup().get();
        RecyclerView rows = blacklist.findViewById(R.id.setting_black_list_recycler);
        // The latest toast is added to the failure message to show an error the page reported.
        assertTrue("the blocked user is not listed: " + ShadowToast.getTextOfLatestToast(), LoggedIn.waitFor(() -> LoggedIn.shows(rows, "Anna")));
        // Row 0 is the only blocked user.
        View row = rows.getChildAt(0);
        row.findViewById(R.id.room_manage_dialog_manager_item_cancel_manage).performClick();
        assertTrue(LoggedIn.waitFor(() -> "已移出黑名单".equals(ShadowToast.getTextOfLatestToast())));
        // Removal must also take the row off the list, not only show the toast.
        assertTrue(LoggedIn.waitFor(() -> !LoggedIn.shows(rows, "Anna")));
    }
}
