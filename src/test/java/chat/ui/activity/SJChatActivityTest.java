package chat.ui.activity;

import static chat.ui.activity.ChatUsers.ME;
import static chat.ui.activity.ChatUsers.PEER;
import static chat.ui.activity.ChatUsers.texts;
import static chat.ui.activity.ChatUsers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.torvefen.sjchat.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import chat.database.ChatDataStore;
import chat.entity.MessageInfo;
import standin.backend.BackendServer;

/** J20 private chat between Bo (the app) and Anna (her phone), through the chat-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SJChatActivityTest {
    private final BackendServer backend = BackendServer.start();

    @After
    public void stop() {
        backend.stop();
    }

    /** The send state the app keeps for its message with this text (2 sending, 3 sent, 4 failed), or -1. */
    private static int state(String message) {
        for (MessageInfo m : new ChatDataStore().queryMessages(ME, PEER, 0, 50)) {
            if (message.equals(m.getMessage())) return m.getState();
        }
        return -1;
    }

    private static void send(SJChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_chat)).setText(text);
        chat.findViewById(R.id.btn_chat_send).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the send goes out 200 ms after it shows
    }

    private static View find(View view, int id) {
        if (view.getId() == id && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void conversationFromTheListCarriesTextAndStickerBothWaysAndTheAckMarksThemSent() throws Exception {
        ChatUsers.startLoggedIn();
        ChatUsers.Peer anna = new ChatUsers.Peer(backend);
        anna.send(1, "hi Bo", "anna-1");
        SJChatActivity chat = ChatUsers.openFirstConversation(ChatUsers.openChatList());
        assertTrue(texts(chat).contains("hi Bo"));

        send(chat, "hello Anna");
        assertEquals("hello Anna", anna.next(1).getString("message"));
        waitFor("the ack marks the text sent", () -> state("hello Anna") == 3);

        chat.findViewById(R.id.iv_chat_emoji).performClick();
        ViewPager pages = (ViewPager) ((ViewGroup) chat.findViewById(R.id.sj_emoji_chatview)).getChildAt(0);
        pages.setCurrentItem(1); // the hot stickers
        View[] sticker = new View[1];
        waitFor("the hot stickers", () -> (sticker[0] = find(pages, R.id.iv_sm_emoji)) != null);
        sticker[0].performClick();
        JSONObject got = anna.next(12);
        String gif = got.getString("message");
        assertTrue(gif, gif.endsWith("/img/sticker_laugh_origin.png"));
        assertEquals("120_120", got.getString("memeSize"));
        waitFor("the ack marks the sticker sent", () -> state(gif) == 3);
    }
}
