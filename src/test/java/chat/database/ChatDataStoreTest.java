/*
 * Tests the chat store's bookkeeping for one peer and one official account: received messages are
 * stored once each, counted as unread per kind, read back in pages, then unread is cleared and a
 * message deleted by key.
 */
package chat.database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;

import java.util.List;

import chat.entity.MessageInfo;
import chat.entity.MessageUserInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The chat store's unread counts (private apart from service accounts) and message order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the store needs nothing of the app's start-up
public class ChatDataStoreTest {

    private static final int ME = 100, PEER = 200, SERVICE = 1000038;

    /**
     * Every field but sender, receiver, text, sysdateline and key is fixed, so the messages differ
     * only in what the assertions check.
     */
    private static MessageInfo message(int from, int to, String text, long sysdateline, String key) {
        MessageInfo m = new MessageInfo(from, to, text, 1, 3, 1000, ME, "", 0, 0, "", 1, 0, "", "", sysdateline, "n");
        m.setMessageKey(key);
        return m;
    }

    /**
     * Receiving works like an incoming delivery. Only when the message is not stored yet does it
     * save the sender, insert the message and add one unread, so a repeated delivery changes
     * nothing.
     */
    private static void receive(ChatDataStore store, MessageInfo m, String isOfficial) {
        MessageUserInfo user = new MessageUserInfo(m.getFrom(), ME, m.getMessage(), 1, 3, m.getSysdateline(), ME, "", 1, "peer", 0, m.getFrom());
        user.setIsOfficial(isOfficial);
        if (!store.isMessageExist(m)) {
            store.saveChatUser(user, false);
            store.insertMessage(m);
            store.setChatUnread(1, m.getFrom(), ME);
        }
    }

    @Test
    public void unreadCountsAndNewestFirstOrder() {
        ChatDataStore store = new ChatDataStore();
        receive(store, message(PEER, ME, "b", 20, "k2"), "0");
        receive(store, message(PEER, ME, "a", 10, "k1"), "0");
        receive(store, message(PEER, ME, "a", 10, "k1"), "0"); // redelivered: stored and counted once
        receive(store, message(SERVICE, ME, "s", 15, "k3"), "1");
        store.insertMessage(message(ME, PEER, "mine", 21, "k4"));

        // The peer's two messages count 2. The service message, marked official, is counted apart
        // as 1. The sent message k4 adds no unread because it skips receive.
        assertEquals(2, store.getUnreadCount(ME));
        assertEquals(1, store.getKefuUnreadCount(ME));

        // Pages run newest first by sysdateline. The first page holds 21 then 20, and the page
        // starting at 2 holds only 10.
        List<MessageInfo> page = store.queryMessages(ME, PEER, 0, 2);
        assertEquals("mine", page.get(0).getMessage());
        assertEquals("b", page.get(1).getMessage());
        assertEquals("a", store.queryMessages(ME, PEER, 2, 2).get(0).getMessage());
        assertEquals(1, store.queryMessages(ME, PEER, 2, 2).size());

        // Clearing returns 2, the peer's two unread.
        assertEquals(2, store.clearUnread(ME, PEER));
        assertEquals(0, store.getUnreadCount(ME));
        store.deleteMessage("k2");
        assertFalse(store.isMessageExist(message(PEER, ME, "b", 20, "k2")));
        assertTrue(store.isMessageExist(message(PEER, ME, "a", 10, "k1")));
    }
}
