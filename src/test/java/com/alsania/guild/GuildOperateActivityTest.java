package com.alsania.guild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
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

/** A guild operator creates a task for two anchors picked by their rows (each with last week's figures), one of them sees it on her task page, and the operator stops it. */
@RunWith(RobolectricTestRunner.class)
public class GuildOperateActivityTest {
    private final LoggedIn app = new LoggedIn("13800000002");

    @After
    public void stop() {
        app.stop();
    }

    /** The row of the list whose texts contain part, scrolling the list to each row in turn. */
    private static View row(RecyclerView list, String part) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && LoggedIn.shows(holder.itemView, part)) return holder.itemView;
        }
        return null;
    }

    /** The visible view under root whose own text is text. */
    private static View text(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof android.widget.TextView && ((android.widget.TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void tap(View view) throws InterruptedException {
        com.alsania.ui.HomeLogin.tapShown(view);
        LoggedIn.settle();
        Thread.sleep(400); // the app drops taps closer than ~400 ms
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h1600dp") // a tall screen: the card's rows down to the guild entries show
    public void operatorCreatesATaskForDeeAndAnnaDeeSeesItAndTheOperatorStopsIt() throws Exception {
        com.alsania.ui.room.CommunityRoom.give(20004, 10005, 2, 5); // 50 coins to Eve as she goes on air for a day
        com.alsania.ui.HomeLogin.phone("13800000005", "v2/rooms/20004/pushStatus?pushStatus=true");
        app.backend.passDays(1);
        com.alsania.ui.HomeLogin.phone("13800000005", "v2/digitization/statistics/anchor/stat/stop/show");
        app.backend.passDays(java.time.LocalDate.now().getDayOfWeek() == java.time.DayOfWeek.MONDAY ? 6 : 7); // all of it within last week (Monday to Sunday)
        GuildOperateActivity guild = taskPage();
        View root = guild.getWindow().getDecorView();

        RecyclerView anchors = guild.findViewById(R.id.anchor_recycler);
        assertTrue("no anchors to pick", LoggedIn.waitFor(() -> row(anchors, "Anna") != null));
        assertTrue("Eve's row lacks last week's gifts", LoggedIn.shows(row(anchors, "Eve"), "蜜金:50"));
        assertTrue("Eve's row lacks last week's mic time", LoggedIn.shows(row(anchors, "Eve"), "麦时:24小时0分钟"));
        assertTrue("live Anna is not marked", row(anchors, "Anna").findViewById(R.id.search_anchor_live_status_view).isShown());
        assertFalse("Eve, off air, is marked live", row(anchors, "Eve").findViewById(R.id.search_anchor_live_status_view).isShown());
        publish(guild, "守护徽章一枚", "Dee", "Anna");
        tap(text(root, "创建任务")); // the switch above the picker
        assertTrue("the picker does not come back", anchors.isShown());

        app.as("13800000004");
        GuildTasksActivity mine = Robolectric.buildActivity(GuildTasksActivity.class, fromCard(10004, "Dee", R.id.ll_card_own_guild_task)).setup().get();
        RecyclerView running = mine.findViewById(R.id.task_running_recycler);
        assertTrue("the anchor does not see the task", LoggedIn.waitFor(() -> row(running, "守护徽章一枚") != null));
        assertTrue("the tabs have no count", LoggedIn.shows(mine, "进行中(1)"));
        tap(text(mine.getWindow().getDecorView(), "已过期"));
        tap(mine.findViewById(R.id.guild_task_back_image));
        assertTrue("the task page does not go back", mine.isFinishing());

        app.as("13800000002");
        stop(guild, "Anna", "Dee");
    }

    /** 全选 picks the anchors the list counts and nothing more (not its sort header): the strip counts as many, and the task for them is published. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h1600dp") // a tall screen: the card's rows down to the guild entries show
    public void selectAllPicksOnlyTheListedAnchors() throws Exception {
        GuildOperateActivity guild = taskPage();
        RecyclerView anchors = guild.findViewById(R.id.anchor_recycler);
        assertTrue("no anchors to pick", LoggedIn.waitFor(() -> row(anchors, "Anna") != null));
        String listed = ((TextView) guild.findViewById(R.id.anchor_count_text)).getText().toString(); // 共N个主播
        tap(guild.findViewById(R.id.select_all_image));
        assertEquals(listed.replace("共", "已选择").replace("主播", ""), ((TextView) guild.findViewById(R.id.show_select_count_text)).getText().toString());
        publishPicked(guild, "守护徽章一枚");
    }

    /** A card checked for stopping, then unchecked by a reload of the list (已结束 and back to 进行中): 结束任务 has no task to stop. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h1600dp") // a tall screen: the card's rows down to the guild entries show
    public void aCheckTheReloadClearedStopsNoTask() throws Exception {
        GuildOperateActivity guild = taskPage();
        publish(guild, "守护徽章一枚", "Anna");
        tap(text(guild.getWindow().getDecorView(), "任务列表"));
        RecyclerView tasks = guild.findViewById(R.id.week_maishi_recycler);
        assertTrue("the task list lacks the task", LoggedIn.waitFor(() -> tasks.isShown() && row(tasks, "Anna") != null));
        tap(guild.findViewById(R.id.task_list_end_trash));
        tap(row(tasks, "Anna").findViewById(R.id.task_card_check));
        tap(guild.findViewById(R.id.task_list_expired_condition_ll));
        tap(guild.findViewById(R.id.task_list_running_ll));
        assertTrue("the reload does not clear the check", LoggedIn.waitFor(() -> tasks.isShown() && row(tasks, "Anna") != null
                && !row(tasks, "Anna").findViewById(R.id.task_card_check).isShown()));
        tap(guild.findViewById(R.id.task_stop));
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertFalse("结束任务 offers to stop the task whose check the reload cleared",
                confirm != null && confirm.isShowing() && confirm.getContentView().findViewById(R.id.task_confirm) != null);
    }

    /** The screen that a tap on the entry of the user's own card opens (the entry shows once the card has loaded). */
    private static Intent fromCard(int uid, String name, int entryId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardActivity.class).putExtra("id", uid);
        CardActivity card = Robolectric.buildActivity(CardActivity.class, intent).setup().get();
        assertTrue(LoggedIn.waitFor(() -> LoggedIn.shows(card, name)));
        View entry = card.findViewById(entryId);
        assertTrue("no such entry on " + name + "'s card", LoggedIn.waitFor(() -> entry.getVisibility() == View.VISIBLE));
        tap(entry);
        return LoggedIn.next(card);
    }

    /** Bo's way from his card to the guild's task page (主播任务). */
    public static GuildOperateActivity taskPage() throws Exception {
        Intent toGuild = fromCard(10002, "Bo", R.id.ll_user_card_own_guild_assistant);
        assertEquals(GuildOperateActivity.class.getName(), toGuild.getComponent().getClassName());
        GuildOperateActivity guild = Robolectric.buildActivity(GuildOperateActivity.class, toGuild).setup().get();
        tap(text(guild.getWindow().getDecorView(), "主播任务"));
        return guild;
    }

    /** On the task page's 创建任务, picks the anchors by their rows and publishes a mic-time task with the reward for them. */
    public static void publish(GuildOperateActivity guild, String reward, String... anchorNames) throws Exception {
        tap(text(guild.getWindow().getDecorView(), "创建任务"));
        RecyclerView anchors = guild.findViewById(R.id.anchor_recycler);
        assertTrue("no anchors to pick", LoggedIn.waitFor(() -> row(anchors, anchorNames[0]) != null));
        for (String name : anchorNames) tap(row(anchors, name).findViewById(R.id.search_anchor_item_select_ll)); // the row takes the pick
        publishPicked(guild, reward);
    }

    /** From the strip of picked anchors, publishes a mic-time task with the reward for them. */
    private static void publishPicked(GuildOperateActivity guild, String reward) throws Exception {
        tap(guild.findViewById(R.id.pop_select_anchor_next_text));
        EditTaskActivity edit = Robolectric.buildActivity(EditTaskActivity.class, LoggedIn.next(guild)).setup().get();
        ((EditText) edit.findViewById(R.id.edit_maishi_time)).setText("20");
        ((EditText) edit.findViewById(R.id.edit_valid_days_time)).setText("5");
        ((EditText) edit.findViewById(R.id.edit_reward_text_des)).setText(reward);
        tap(edit.findViewById(R.id.edit_task_publish_text));
        assertTrue("not published", LoggedIn.waitFor(edit::isFinishing));
    }

    /** On the task page's list, stops the anchors' tasks checked on their cards. */
    public static void stop(GuildOperateActivity guild, String... anchorNames) throws Exception {
        tap(text(guild.getWindow().getDecorView(), "任务列表"));
        RecyclerView tasks = guild.findViewById(R.id.week_maishi_recycler);
        assertTrue("the task list lacks the task", LoggedIn.waitFor(() -> tasks.isShown() && row(tasks, anchorNames[0]) != null));
        tap(guild.findViewById(R.id.task_list_end_trash)); // edit: check boxes on the cards
        for (String name : anchorNames) tap(row(tasks, name).findViewById(R.id.task_card_check));
        tap(guild.findViewById(R.id.task_stop));
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(confirm.getContentView().findViewById(R.id.task_confirm));
        assertTrue("the stopped task stays in progress", LoggedIn.waitFor(() -> !tasks.isShown()));
    }
}
