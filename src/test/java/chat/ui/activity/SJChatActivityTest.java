package chat.ui.activity;

import static chat.ui.activity.ChatUsers.ME;
import static chat.ui.activity.ChatUsers.PEER;
import static chat.ui.activity.ChatUsers.tap;
import static chat.ui.activity.ChatUsers.texts;
import static chat.ui.activity.ChatUsers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.torvefen.sjchat.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.chat2.OpenfireChatManager;
import app.common.data.cache.GiftCache;
import chat.database.ChatDataStore;
import chat.entity.MessageInfo;
import standin.backend.BackendServer;

/** Private chat between Bo (the app) and Anna (her phone), through the chat-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SJChatActivityTest {
    private final BackendServer backend = BackendServer.start();

    @After
    public void stop() throws ReflectiveOperationException {
        backend.stop();
        com.alsania.ui.LoggedIn.settle(); // what the closed chat connection posts runs in this test, not in the next one's start
        ChatUsers.endProcess();
    }

    /** The send state the app keeps for its message with this text (2 sending, 3 sent, 4 failed), or -1. */
    private static int state(String message) {
        for (MessageInfo m : new ChatDataStore().queryMessages(ME, PEER, 0, 50)) {
            if (message.equals(m.getMessage())) return m.getState();
        }
        return -1;
    }

    private static void send(SJChatActivity chat, String text) throws InterruptedException {
        ((EditText) chat.findViewById(R.id.et_chat)).setText(text);
        tap(chat.findViewById(R.id.btn_chat_send));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the send goes out 200 ms after it shows
    }

    private static View find(View view, int id) {
        if (view.getId() == id && view.isShown() && view.getGlobalVisibleRect(new android.graphics.Rect())) return view; // on screen
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Taps the emoji panel's 热门 tab and answers its first sticker, once the grid holds the seed's 6 stickers
     * each once, as it still does after the start's answers have all landed.
     */
    public static View hotStickers(View panel) {
        com.alsania.ui.HomeLogin.tapShown(com.alsania.ui.HomeLogin.byText(panel, "热门"));
        View[] sticker = new View[1];
        View decor = panel.getRootView();
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        ViewPager pager = (ViewPager) ((ViewGroup) panel).getChildAt(1);
        waitFor("the hot stickers", () -> { // frames of the whole window are drawn as the pager slides to the tab
            decor.draw(new android.graphics.Canvas(frame));
            return pager.getScrollX() == pager.getWidth() && (sticker[0] = find(panel, R.id.iv_sm_emoji)) != null;
        });
        com.alsania.ui.LoggedIn.settle();
        View grid = sticker[0];
        while (!(grid instanceof androidx.recyclerview.widget.RecyclerView)) grid = (View) grid.getParent();
        java.util.List<chat.entity.SMEmoji.SMEmojiData> shown = ((app.chat.adapter.SmEmojiAdapter) ((androidx.recyclerview.widget.RecyclerView) grid).getAdapter()).getData();
        assertEquals(6, shown.stream().map(s -> s.getOrigin().getGif()).distinct().count());
        assertEquals("each sticker once", 6, shown.size());
        return sticker[0];
    }

    @Test
    public void conversationFromTheListCarriesTextAndStickerBothWaysAndTheAckMarksThemSent() throws Exception {
        ChatUsers.startLoggedIn();
        ChatUsers.Peer anna = new ChatUsers.Peer(backend);
        anna.send(1, "hi Bo", "anna-1");
        SJChatActivity chat = ChatUsers.openFirstConversation(ChatUsers.openChatList());
        waitFor("Anna's line shows", () -> texts(chat).contains("hi Bo"));

        send(chat, "hello Anna");
        assertEquals("hello Anna", anna.next(1).getString("message"));
        waitFor("the ack marks the text sent", () -> state("hello Anna") == 3);

        com.alsania.ui.HomeLogin.tapShown(chat.findViewById(R.id.iv_chat_emoji));
        View panel = chat.findViewById(R.id.sj_emoji_chatview);
        View sticker = hotStickers(panel);
        View header = find(panel, R.id.tv_emoji_header); // 热门表情 over the row of stickers, across it
        assertEquals("热门表情", ((TextView) header).getText().toString());
        View cell = (View) header.getParent().getParent(); // the header's cell of the grid
        assertEquals(((View) cell.getParent()).getWidth(), cell.getWidth());
        sticker.performLongClick(); // its preview above it, with its picture from the sticker API
        View preview = ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0);
        waitFor("the preview", () -> preview.isShown() && preview.getHeight() > 0 && preview.getGlobalVisibleRect(new android.graphics.Rect())
                && preview.findViewById(R.id.emoji_popup_gif) != null);
        String picture = GiftCache.emojiDataList.get(0).getThumb().getGif();
        waitFor("the preview's picture fetched", () -> GiftCache.isCached(picture));
        com.alsania.ui.HomeLogin.tapShown((View) preview.getParent()); // a tap beside it closes it
        com.alsania.ui.HomeLogin.tapShown(sticker);
        JSONObject got = anna.next(12);
        String gif = got.getString("message");
        assertTrue(gif, gif.endsWith("/img/sticker_laugh_origin.png"));
        assertEquals("120_120", got.getString("memeSize"));
        waitFor("the ack marks the sticker sent", () -> state(gif) == 3);
    }

    @Test
    public void sendWithoutAckIsRetriedForAMinuteThenShownFailed() throws Exception {
        ChatUsers.startLoggedIn();
        new ChatUsers.Peer(backend).send(1, "hi Bo", "anna-1");
        SJChatActivity chat = ChatUsers.openFirstConversation(ChatUsers.openChatList());
        backend.chatServer.stop(); // the chat server goes away: nothing is delivered or acked
        waitFor("the link drops", () -> !OpenfireChatManager.getInstance().isConnectedAndAuthed());

        send(chat, "are you there");
        assertTrue(texts(chat).contains("are you there"));
        advance(45); // resent every 10 s
        assertEquals(2, state("are you there"));
        assertEquals(null, find(chat.getWindow().getDecorView(), R.id.iv_chat_state_failed));
        advance(25); // five resends without an ack: given up at a minute
        waitFor("the message shown failed", () -> state("are you there") == 4
                && find(chat.getWindow().getDecorView(), R.id.iv_chat_state_failed) != null);

        View bubble = find(chat.getWindow().getDecorView(), R.id.ll_chat_me_text); // the failed text's bubble
        assertTrue("the bubble can't be seen", bubble.isShown() && bubble.getHeight() > 0 && bubble.getGlobalVisibleRect(new android.graphics.Rect()));
        bubble.performLongClick();
        android.widget.PopupWindow menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        com.alsania.ui.HomeLogin.tapShown(menu.getContentView().findViewById(R.id.ll_chat_repeat)); // 重发
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("resent: a second line of the text", 2, texts(chat).stream().filter("are you there"::equals).count());
        assertTrue("the resend goes out", new ChatDataStore().queryMessages(ME, PEER, 0, 50).stream()
                .anyMatch(m -> "are you there".equals(m.getMessage()) && m.getState() == 2));
    }

    /** Lets seconds of the app's clock pass, a second at a time, giving its background threads time to run. */
    private static void advance(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(30);
        }
    }

    @Test
    public void recallRemovesTheMessageFromTheOpenConversationAndTheStore() throws Exception {
        ChatUsers.startLoggedIn();
        ChatUsers.Peer anna = new ChatUsers.Peer(backend);
        anna.send(1, "hi Bo", "anna-1");
        anna.send(1, "oops, wrong chat", "anna-2");
        SJChatActivity chat = ChatUsers.openFirstConversation(ChatUsers.openChatList());
        assertTrue(texts(chat).contains("oops, wrong chat"));

        anna.send(9, "", "anna-2");
        waitFor("the recalled message gone", () -> !texts(chat).contains("oops, wrong chat"));
        assertTrue(texts(chat).contains("hi Bo"));
        assertEquals(-1, state("oops, wrong chat"));
    }

    /** The gift tile of this name in the gift panel, or null. */
    private static View giftTile(View panel, String name) {
        if (panel.getId() == R.id.ll_show_gift && panel.isShown()
                && name.equals(((TextView) panel.findViewById(R.id.tv_gift_item_name)).getText().toString())) return panel;
        if (panel instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) panel).getChildCount(); i++) {
                View found = giftTile(((ViewGroup) panel).getChildAt(i), name);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Opens the gift panel, picks the gift on the "Luxury" or "Popular" tab and sends it; returns the panel's view. */
    private static View sendGift(SJChatActivity chat, String tab, String gift) throws InterruptedException {
        tap(chat.findViewById(R.id.iv_chat_send_gift));
        Dialog[] panel = new Dialog[1];
        waitFor("the gift panel", () -> (panel[0] = ShadowDialog.getLatestDialog()) != null
                && panel[0].isShowing() && panel[0].findViewById(R.id.bt_show_send_bt) != null);
        View root = panel[0].getWindow().getDecorView();
        ChatUsers.layout(root);
        tap(ChatUsers.withText(root, tab).get(0));
        ChatUsers.layout(root);
        tap(giftTile(root, gift));
        tap(panel[0].findViewById(R.id.bt_show_send_bt));
        return root;
    }

    @Test
    public void privateGiftIsSentWithinTheBalanceAndRefusedBeyondIt() throws Exception {
        ChatUsers.startLoggedIn();
        ChatUsers.Peer anna = new ChatUsers.Peer(backend);
        anna.send(1, "hi Bo", "anna-1");
        SJChatActivity chat = ChatUsers.openFirstConversation(ChatUsers.openChatList());

        sendGift(chat, "Popular", "Heart"); // 10 of Bo's 300 coins
        JSONObject got = anna.next(25);
        assertTrue(got.toString(), got.getString("giftnote").contains("||Heart||2||1"));

        View panel = sendGift(chat, "Luxury", "Castle"); // 5000: more than is left
        waitFor("the recharge prompt", () -> ShadowDialog.getLatestDialog() != null
                && ChatUsers.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(chat.getString(com.elbedex.ui.R.string.send_gift_alert)));
        assertEquals("290", ((TextView) panel.findViewById(R.id.tv_show_gift_money)).getText().toString()); // the panel showed what the Heart left
    }

    /** From the conversation's block button Bo blocks Anna, confirmed in the notice dialog; she is on his blacklist. */
    @Test
    public void blockFromTheConversationPutsThePeerOnTheBlacklist() throws Exception {
        ChatUsers.startLoggedIn();
        new ChatUsers.Peer(backend).send(1, "hi Bo", "anna-1");
        SJChatActivity chat = ChatUsers.openFirstConversation(ChatUsers.openChatList());
        tap(chat.findViewById(R.id.iv_chat_view_block));
        View block = ShadowDialog.getLatestDialog().findViewById(R.id.tv_block_confirm);
        assertTrue("the block row can't be seen", block.isShown() && block.getHeight() > 0);
        tap(block);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(ChatUsers.texts(confirm.getWindow().getDecorView()).containsAll(java.util.List.of(chat.getString(R.string.sj_chat_block_user_alert), "取消", "确定")));
        tap(confirm.findViewById(com.torvefen.dorsara.R.id.btn_custom_notice_dialog_right));
        waitFor("Anna on Bo's blacklist", () -> {
            try {
                return com.alsania.ui.HomeLogin.phone("13800000002", "serv_getblacklist.php").toString().contains("\"uid\":10001");
            } catch (Exception e) {
                return false;
            }
        });
    }
}
