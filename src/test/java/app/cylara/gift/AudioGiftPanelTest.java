package app.cylara.gift;

import static app.cylara.gift.GiftTestRoom.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alsania.ui.room.CommunityRoom;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.ProductsActivity;
import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.chat.ChatManager;
import app.show.chat.ChatConnectionTest;
import com.alsania.domain.StrBean;
import com.taltatec.net.BaseResponse;
import com.taltatec.net.ResponseObserver;
import com.taltatec.request.ApiClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import standin.backend.BackendServer;

/** The room's gift panel drawn: pick a gift and a count, send; the balance, the room's message, the recharge prompt. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AudioGiftPanelTest {
    private final BackendServer backend = BackendServer.start();

    @After
    public void stop() throws Exception {
        backend.stop();
        com.alsania.ui.show.AudioShowActivityTest.forgetProcessState(); // what the room leaves in the process
    }

    /** Bo (300 coins) in Anna's room with the gift panel open, on its gift tabs: the bar's 礼物 opens it for the anchor. */
    public static View openGifts(AudioShowActivity room) throws Exception {
        waitFor(() -> room.giftMap != null && ChatManager.getInstance().getGiftMap() != null);
        byText(room.getWindow().getDecorView(), "礼物").performClick();
        View panel = CommunityRoom.shownWith(R.id.bt_show_send_bt).getWindow().getDecorView();
        settle();
        return panel;
    }

    /** Picks one row of the panel's list: a count (rl_gift_changeP) or the receiver (rv_gift_receiver). */
    public static void choose(View panel, int listOpener, String row) throws InterruptedException {
        panel.findViewById(listOpener).performClick();
        settle();
        byText(panel.findViewById(R.id.select_gift_list_view), row).performClick();
        settle();
    }

    /** Taps a gift's tile in the open tab. */
    public static void pick(View panel, String gift) throws InterruptedException {
        ((View) byText(panel, gift).getParent()).performClick();
        settle();
    }

    /** Anna joins her room as a second client, over the app's room connection and chat token. */
    private BlockingQueue<String> anchorInTheRoom() throws Exception {
        login("13800000001");
        String[] token = {null};
        ApiClient.get("/v2/openfire/admin/token/10001", new HashMap<>()).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int status, String message, BaseResponse response) {
                token[0] = response.toObject(StrBean.class).getStr();
            }
        });
        waitFor(() -> token[0] != null);
        BlockingQueue<String> messages = new LinkedBlockingQueue<>();
        ChatConnectionTest.joined(backend.chatPort, 10001, token[0], 20001, 2, messages);
        return messages;
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "xxhdpi") // a phone's density, where the picked picture's rise (-60 px) is 20dp
    public void viewerSendsTenHeartsToTheAnchorAndTheRoomShowsTheGift() throws Exception {
        BlockingQueue<String> anna = anchorInTheRoom();
        login("13800000002");
        AudioShowActivity room = enter(20001);
        View panel = openGifts(room);
        pick(panel, "Heart");
        View tile = (View) byText(panel, "Heart").getParent();
        View picture = tile.findViewById(R.id.iv_gift_item);
        android.graphics.Rect drawn = new android.graphics.Rect(), inTile = new android.graphics.Rect();
        tile.getGlobalVisibleRect(inTile);
        waitFor(() -> picture.getGlobalVisibleRect(drawn) && drawn.height() >= 1.3 * picture.getHeight());
        assertTrue(drawn + " in " + inTile, drawn.height() >= 1.3 * picture.getHeight() && inTile.contains(drawn.centerX(), drawn.centerY())); // risen in its tile, larger, whole
        choose(panel, R.id.rl_gift_changeP, "10");
        com.alsania.ui.HomeLogin.tapShown(panel.findViewById(R.id.bt_show_send_bt)); // no receiver picked: the bar's 礼物 sends to the anchor
        TextView money = panel.findViewById(R.id.tv_show_gift_money);
        waitFor(() -> "200".contentEquals(money.getText())); // 300 - 10 x 10
        assertEquals("200", money.getText().toString());
        waitFor(() -> shown(room.liveShowView).toString().contains("Bo 送给 Anna Heart")); // the gift message (209) through the chat server
        String seen = shown(room.liveShowView).toString();
        assertTrue(seen, seen.contains("Bo 送给 Anna Heart") && seen.contains("x10")); // the chat line with its count
        JSONObject gift = ChatConnectionTest.next(anna, 209); // the gift message reached Anna's client
        assertEquals(10, gift.getInt("num"));
        assertEquals("Bo", gift.getString("nickname"));

        for (int i = 0; i < 4; i++) settle(); // the combo's countdown runs out on the drawn panel
        panel.findViewById(R.id.bt_show_send_bt).performClick(); // ten more: the next send's answer
        waitFor(() -> "100".contentEquals(money.getText()));
        assertEquals("100", money.getText().toString());

        android.widget.CompoundButton track = panel.findViewById(R.id.cs_gift_paodao); // 送礼上跑道, on as the panel opens
        assertTrue(shown(panel).contains("送礼上跑道"));
        for (String toast : new String[] {"已关闭送礼上跑道", "已开启送礼上跑道"}) {
            track.setPressed(true); // a finger on it, as when it is tapped
            com.alsania.ui.HomeLogin.tapShown(track);
            waitFor(() -> ShadowToast.showedToast(toast)); // the switch's answer
            assertTrue(toast, ShadowToast.showedToast(toast));
        }
        assertTrue(track.isChecked());
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(panel.getWidth(), panel.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        panel.draw(new android.graphics.Canvas(bitmap));
        try (java.io.OutputStream out = new java.io.FileOutputStream("target/gift-panel.png")) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void sendingBeyondTheBalanceTakesNothingAndOffersTheRecharge() throws Exception {
        login("13800000002");
        AudioShowActivity room = enter(20001);
        View panel = openGifts(room);
        byText(panel, "Luxury").performClick();
        settle();
        pick(panel, "Sports car"); // 1000 > 300
        choose(panel, R.id.rv_gift_receiver, "Anna");
        panel.findViewById(R.id.bt_show_send_bt).performClick();
        View prompt = CommunityRoom.shownWith("余额不足，请充值").getWindow().getDecorView(); // -300 from the send
        assertTrue(shown(prompt).toString(), shown(prompt).contains("余额不足，请充值"));
        assertEquals("300", ((TextView) panel.findViewById(R.id.tv_show_gift_money)).getText().toString());

        settle();
        byText(prompt, ChatManager.getInstance().getLabel()).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(room).getNextStartedActivity()) != null);
        assertEquals(ProductsActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void aLinkOpensThePanelAtItsCategoryAndItsGiftGoesToTheAnchor() throws Exception {
        login("13800000002");
        com.alsania.ui.show.AudioShowLauncher.enterRoomWithProtocolAndType(org.robolectric.RuntimeEnvironment.getApplication(), 20001,
                "showself://pullupgiftType/1", false, 0); // a link into Anna's room that opens its gift panel at Popular
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = new android.content.ComponentName(org.robolectric.RuntimeEnvironment.getApplication(), AudioShowActivity.class);
        shadowOf((android.app.ActivityManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(task)); // the system has the room on top, where the link acts
        AudioShowActivity room = com.alsania.ui.show.AudioShowActivityTest.opened().get();
        View panel = CommunityRoom.shownWith(R.id.bt_show_send_bt).getWindow().getDecorView();
        settle();
        pick(panel, "Heart");
        com.alsania.ui.HomeLogin.tapShown(panel.findViewById(R.id.bt_show_send_bt));
        waitFor(() -> shown(room.liveShowView).toString().contains("Bo 送给 Anna Heart"));
        assertTrue(shown(room.liveShowView).toString(), shown(room.liveShowView).toString().contains("Bo 送给 Anna Heart"));
        assertEquals("290", ((TextView) panel.findViewById(R.id.tv_show_gift_money)).getText().toString());
    }

    /** Bo sends one Rose of his backpack (5 Roses, 1 Heart). */
    private static View sendRoseFromTheBackpack(AudioShowActivity room) throws Exception {
        View panel = openGifts(room);
        com.alsania.ui.HomeLogin.tapShown(panel.findViewById(R.id.bt_back_pack));
        settle();
        pick(panel.findViewById(R.id.packet_view), "Rose");
        choose(panel, R.id.rv_gift_receiver, "Anna");
        panel.findViewById(R.id.bt_show_send_bt).performClick();
        waitFor(() -> shown(room.liveShowView).toString().contains("Bo 送给 Anna Rose"));
        return panel;
    }

    @Test
    public void aBackpackGiftLeavesTheBackpackNotTheBalance() throws Exception {
        login("13800000002");
        AudioShowActivity room = enter(20001);
        View panel = sendRoseFromTheBackpack(room);
        View rose = byText(panel.findViewById(R.id.packet_view), "Rose");
        View tile = (View) rose.getParent();
        assertEquals("4", ((TextView) tile.findViewById(R.id.tv_show_gift_count)).getText().toString());
        assertEquals("300", ((TextView) panel.findViewById(R.id.tv_show_gift_money)).getText().toString());
    }

    @Test
    public void aRoseOpensASendTogetherRoundOverTheRoom() throws Exception {
        login("13800000002");
        AudioShowActivity room = enter(20001);
        sendRoseFromTheBackpack(room).findViewById(R.id.empty).performClick(); // the panel closes
        View[] together = new View[1];
        waitFor(() -> (together[0] = sendTogetherWindow()) != null && together[0].isShown());
        assertTrue(shown(together[0]).toString(), shown(together[0]).contains("再送9个解锁")); // a round of 10 Roses
    }

    /** Whether the panel's tile of gift shows the lock before its name, at an icon's size (12dp or more). */
    private static boolean lockShown(View panel, String gift) {
        android.graphics.drawable.Drawable lock = ((TextView) byText(panel, gift)).getCompoundDrawables()[0];
        return lock != null && lock.getBounds().height() >= 12 * panel.getResources().getDisplayMetrics().density;
    }

    /** Whether a toast (the app's toasts draw their own view) showed text. */
    private static boolean toastShown(String text) {
        for (android.widget.Toast toast : shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (toast.getView() != null && shown(toast.getView()).contains(text)) return true;
        }
        return false;
    }

    @Test
    public void aGiftLockedInTheRoomIsRefusedUntilARoundOfRosesUnlocksIt() throws Exception {
        login("13800000002");
        AudioShowActivity room = enter(20001); // Anna's room locks the Castle until 10 Roses are sent together
        View panel = openGifts(room);
        byText(panel, "Luxury").performClick();
        settle();
        assertTrue(lockShown(panel, "Castle"));
        pick(panel, "Castle");
        choose(panel, R.id.rv_gift_receiver, "Anna");
        panel.findViewById(R.id.bt_show_send_bt).performClick();
        waitFor(() -> toastShown("礼物未解锁")); // the check's refusal
        assertTrue(toastShown("礼物未解锁"));

        byText(panel, "Popular").performClick();
        settle();
        pick(panel, "Rose");
        choose(panel, R.id.rl_gift_changeP, "10");
        panel.findViewById(R.id.bt_show_send_bt).performClick(); // the round is complete: the unlock (225) to the room
        waitFor(() -> "290".contentEquals(((TextView) panel.findViewById(R.id.tv_show_gift_money)).getText()));
        byText(panel, "Luxury").performClick();
        settle();
        waitFor(() -> !lockShown(panel, "Castle"));
        assertFalse(lockShown(panel, "Castle"));
        assertEquals("290", ((TextView) panel.findViewById(R.id.tv_show_gift_money)).getText().toString());
    }

    @Test
    public void aGiftWithABannerTemplateShowsItsBannerInThePanel() throws Exception {
        login("13800000002");
        AudioShowActivity room = enter(20001);
        View panel = openGifts(room);
        byText(panel, "Luxury").performClick();
        settle();
        pick(panel, "Sports car"); // banner template 1, drawn from the room's banner answer
        View banner = panel.findViewById(R.id.gift_banner_view);
        waitFor(() -> shown(banner).contains("送给 Anna"));
        assertEquals("Anna sings", ((TextView) banner.findViewById(R.id.tv_upper_text)).getText().toString());
        assertEquals("送给 Anna", ((TextView) banner.findViewById(R.id.tv_lower_text)).getText().toString());
    }

    /** The rows of the room's gift strip (CustomShowMessageView) that show now. */
    private static java.util.List<View> slots(AudioShowActivity room) {
        java.util.List<View> out = new java.util.ArrayList<>();
        for (int i = 0; i < room.liveShowView.getChildCount(); i++) {
            if (!(room.liveShowView.getChildAt(i) instanceof com.alsania.view.CustomShowMessageView)) continue;
            android.view.ViewGroup strip = (android.view.ViewGroup) room.liveShowView.getChildAt(i);
            for (int j = 0; j < strip.getChildCount(); j++) if (strip.getChildAt(j).isShown()) out.add(strip.getChildAt(j));
        }
        return out;
    }

    @Test
    public void sendsSlideInAboveTheChatAndALikeSendWithin3sAddsToItsRow() throws Exception {
        login("13800000002");
        AudioShowActivity room = enter(20001);
        View panel = openGifts(room);
        org.robolectric.shadows.ShadowChoreographer.setPaused(true); // frames run as the clock passes, as on a phone: the panel's animations take no extra time
        pick(panel, "Heart");
        panel.findViewById(R.id.bt_show_send_bt).performClick();
        waitFor(() -> slots(room).size() == 1);
        View heart = slots(room).get(0);
        android.widget.ImageView picture = heart.findViewById(R.id.iv_message_content);
        waitFor(() -> picture.isShown() && picture.getDrawable() != null);
        assertEquals("[Bo, 送, Anna]", shown(heart).toString());
        assertTrue(picture.isShown() && picture.getDrawable() != null); // the gift's picture
        String heartLine = shown(room.liveShowView).stream().filter(t -> t.startsWith("Bo 送给 Anna Heart")).findFirst().get();
        android.graphics.Rect strip = new android.graphics.Rect(), chat = new android.graphics.Rect();
        heart.getGlobalVisibleRect(strip);
        ((View) byText(room.liveShowView, heartLine).getParent().getParent()).getGlobalVisibleRect(chat);
        assertTrue(strip + " over " + chat, strip.bottom <= chat.top);

        Thread.sleep(410); // the panel takes taps 400 ms apart
        pick(panel, "Rose");
        choose(panel, R.id.rl_gift_changeP, "10");
        long[] roseIn = {android.os.SystemClock.uptimeMillis()};
        panel.findViewById(R.id.bt_show_send_bt).performClick();
        waitFor(() -> {
            if (slots(room).size() == 2) return true;
            roseIn[0] = android.os.SystemClock.uptimeMillis(); // the last look without the rose: it comes in later, maybe on a frame between two looks
            return false;
        });
        View rose = slots(room).get(slots(room).get(0) == heart ? 1 : 0);
        Thread.sleep(410);
        pick(panel, "Heart"); // one again, within 3 s of the first
        panel.findViewById(R.id.bt_show_send_bt).performClick();
        waitFor(() -> shown(room.liveShowView).stream().filter(heartLine::equals).count() == 2);
        assertEquals(java.util.Arrays.asList(heart, rose), slots(room)); // no third row
        android.view.ViewGroup count = heart.findViewById(R.id.send_gift_count_num);
        android.graphics.Bitmap digit = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) count.getChildAt(count.getChildCount() - 1)).getDrawable()).getBitmap();
        assertEquals(android.graphics.BitmapFactory.decodeResource(room.getResources(), R.drawable.bubble_x2).getPixel(0, 0), digit.getPixel(0, 0)); // x2
        assertFalse(shown(room.liveShowView).toString(), shown(room.liveShowView).stream().anyMatch(t -> t.matches("x\\d+")));

        panel.findViewById(R.id.empty).performClick(); // the panel closes
        settle();
        com.alsania.ui.HomeLogin.tapShown(heart.findViewById(R.id.iv_message_head));
        assertEquals("Bo", ((TextView) CommunityRoom.shownWith(R.id.tv_profile_nickname).findViewById(R.id.tv_profile_nickname)).getText().toString());
        waitFor(() -> !rose.isShown());
        assertTrue(android.os.SystemClock.uptimeMillis() - roseIn[0] >= 3000);
        waitFor(() -> slots(room).isEmpty());
        assertTrue(slots(room).isEmpty());
    }

    /** A send (flipType 1) of count gifts to Anna, as the room's 209 handler makes it for the gift strip. */
    private static com.alsania.domain.CatchData send(String from, int fromUid, int giftId, int count) {
        com.alsania.domain.CatchData data = new com.alsania.domain.CatchData();
        data.type = 1;
        data.nickName = from;
        data.fromUid = fromUid;
        data.to_nickname = "Anna";
        data.toUid = 10001;
        data.giftId = giftId;
        data.giftCount = count;
        data.contentUrl = System.getProperty(BackendServer.SETTING) + "/img/gift" + giftId + ".png";
        return data;
    }

    @Test
    public void likeSendsWaitingWhileBothRowsShowComeInWithTheirSum() throws Exception {
        login("13800000002");
        AudioShowActivity room = enter(20001);
        org.robolectric.shadows.ShadowChoreographer.setPaused(true); // frames run as the clock passes
        room.showCatchAnimation(send("Bo", 10002, 2, 1)); // Bo's heart takes a row
        waitFor(() -> slots(room).size() == 1);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000)); // and is in
        room.showCatchAnimation(send("Bo", 10002, 1, 1)); // his rose takes the other row, sliding in
        room.showCatchAnimation(send("Chen", 10003, 2, 1)); // Chen's two hearts wait, as one message of two
        room.showCatchAnimation(send("Chen", 10003, 2, 1));
        waitFor(() -> slots(room).stream().anyMatch(row -> shown(row).contains("Chen")));
        View chen = slots(room).stream().filter(row -> shown(row).contains("Chen")).findFirst().orElse(null);
        assertNotNull("Chen's hearts never came in", chen);
        android.view.ViewGroup count = chen.findViewById(R.id.send_gift_count_num);
        android.graphics.Bitmap digit = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) count.getChildAt(count.getChildCount() - 1)).getDrawable()).getBitmap();
        assertEquals("Chen's row shows not x2", android.graphics.BitmapFactory.decodeResource(room.getResources(), R.drawable.bubble_x2).getPixel(0, 0), digit.getPixel(0, 0));
    }

    /** The send-together panel, a window of its own over the room. */
    private static View sendTogetherWindow() {
        for (View root : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root instanceof com.alsania.sendtogether.view.SendTogetherView) return root;
        }
        return null;
    }
}
