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
}
