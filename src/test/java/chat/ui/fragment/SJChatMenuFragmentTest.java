package chat.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import chat.ui.activity.ChatUsers;
import chat.ui.activity.SJChatActivity;
import standin.backend.BackendServer;

/** The chat list counts a conversation's unread messages and clears them when it is opened. */
@RunWith(RobolectricTestRunner.class)
public class SJChatMenuFragmentTest {
    private final BackendServer backend = BackendServer.start();

    @After
    public void stop() throws ReflectiveOperationException {
        backend.stop();
        ChatUsers.endProcess();
    }

    private static TextView unread(ListView list) {
        return list.getChildAt(0).findViewById(R.id.tv_sjchat_main_unread);
    }

    @Test
    public void unreadCountShowsOnTheRowAndClearsOnOpeningAndWhileOpen() throws Exception {
        ChatUsers.startLoggedIn();
        ChatUsers.Peer anna = new ChatUsers.Peer(backend);
        anna.send(1, "hi Bo", "anna-1");
        anna.send(1, "are you there?", "anna-2");
        ListView list = ChatUsers.openChatList();
        assertEquals("are you there?", ((TextView) list.getChildAt(0).findViewById(R.id.tv_sjchat_main_message)).getText().toString());
        assertEquals(View.VISIBLE, unread(list).getVisibility());
        assertEquals("2", unread(list).getText().toString());

        SJChatActivity chat = ChatUsers.openFirstConversation(list);
        anna.send(1, "good", "anna-3"); // arrives while the conversation is open
        ChatUsers.waitFor("the new message shown", () -> ChatUsers.texts(chat).contains("good"));

        ListView again = ChatUsers.openChatList();
        assertEquals("good", ((TextView) again.getChildAt(0).findViewById(R.id.tv_sjchat_main_message)).getText().toString());
        assertEquals(View.GONE, unread(again).getVisibility());
        assertTrue(again.getAdapter().getCount() >= 1);
    }

    /** Bo has 21 conversations, two with service accounts among the newest 20: scrolling to the list's end brings in the 21st. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "xxhdpi") // a phone's density: the rows fill more than the screen
    public void aPageWithTwoServiceConversationsStillLetsTheNextPageIn() throws Exception {
        ChatUsers.startLoggedIn();
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < 21; i++) { // newest first; 1000 and 1001 are service accounts
            int fuid = i < 2 ? 1000 + i : 20000 + i;
            new chat.database.ChatDataStore().saveChatUser(new chat.entity.MessageUserInfo(fuid, ChatUsers.ME, "m" + i, 1, 3, now - i, ChatUsers.ME, "", 1, "u" + i, 0, fuid), false);
        }
        ListView list = ChatUsers.openChatList();
        java.util.function.BooleanSupplier lastIn = () -> holds(list, "m20");
        for (int drag = 0; drag < 4 && !lastIn.getAsBoolean(); drag++) { // the user drags the list down, then back up to its end
            drag(list, drag % 2 != 0);
            com.alsania.ui.HomeLogin.waitFor(lastIn);
        }
        assertTrue("the 21st conversation never loaded", lastIn.getAsBoolean());
    }

    /** Bo drags his 21 conversations to their end and, while the next page loads, leaves the app and comes back: the list starts again at the newest. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "xxhdpi")
    public void comingBackWhileTheNextPageLoadsShowsTheFirstPageAgain() throws Exception {
        ChatUsers.startLoggedIn();
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < 21; i++) { // newest first
            new chat.database.ChatDataStore().saveChatUser(new chat.entity.MessageUserInfo(20000 + i, ChatUsers.ME, "m" + i, 1, 3, now - i, ChatUsers.ME, "", 1, "u" + i, 0, 20000 + i), false);
        }
        org.robolectric.android.controller.ActivityController<com.alsania.ui.HomeActivity> home = org.robolectric.Robolectric.buildActivity(com.alsania.ui.HomeActivity.class).setup();
        ChatUsers.tap(home.get().findViewById(R.id.home_bottom_tab4));
        ChatUsers.waitFor("a conversation in the list", () -> home.get().findViewById(R.id.lv_system_notification) != null
                && ((ListView) home.get().findViewById(R.id.lv_system_notification)).getAdapter().getCount() > 1);
        ListView list = home.get().findViewById(R.id.lv_system_notification);
        ChatUsers.layout(home.get());
        for (int drag = 0; drag < 6 && (drag == 0 || list.getLastVisiblePosition() < list.getAdapter().getCount() - 1); drag++) { // up from the list's end, then down to it again
            drag(list, drag != 0);
        }
        Thread.sleep(500); // the next page is read; it shows once the screen's queue runs
        home.pause().resume();
        java.util.function.BooleanSupplier newestIn = () -> holds(list, "m0");
        com.alsania.ui.HomeLogin.waitFor(newestIn);
        assertTrue("the list kept only the page read before coming back", newestIn.getAsBoolean());
    }

    /** The user drags the list a screen's height towards its end (or towards its start), holding still before lifting: no fling. */
    private static void drag(ListView list, boolean towardsEnd) {
        long t = android.os.SystemClock.uptimeMillis();
        int x = list.getWidth() / 2, from = list.getHeight() * (towardsEnd ? 9 : 1) / 10, to = list.getHeight() - from;
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 30, android.view.MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 800, android.view.MotionEvent.ACTION_MOVE, x, to, 0)); // held still: no fling
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 850, android.view.MotionEvent.ACTION_UP, x, to, 0));
    }

    /** Whether the list holds the conversation whose last message is message. */
    private static boolean holds(ListView list, String message) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof chat.entity.MessageUserInfo
                    && message.equals(((chat.entity.MessageUserInfo) list.getAdapter().getItem(i)).getMessage())) return true;
        }
        return false;
    }
}
