package chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.ui.LoadingActivity;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.HomeLogin;
import com.alsania.utils.LoginPrefs;
import com.elbedex.ui.R;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

import app.chat2.OpenfireChatManager;
import app.show.chat.ChatConnectionTest;
import chat.service.SJChatService;
import standin.backend.BackendServer;

/**
 * Test helper: the app's user (Bo, a returning user started through the splash) and the other
 * user's phone (Anna, a Smack client on the chat server).
 */
public final class ChatUsers {
    public static final int ME = 10002, PEER = 10001;
    /** The home screen the splash started. */
    private static Intent home;

    private ChatUsers() {
    }

    /**
     * Ends the test's app process for the next test in this JVM: Glide keeps, in a static, that a
     * view tag was used, and then refuses the tag id ShowSelfApp sets at each start.
     */
    public static void endProcess() throws ReflectiveOperationException {
        java.lang.reflect.Field used = com.bumptech.glide.request.target.ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
        used.setAccessible(true);
        used.setBoolean(null, false);
        // the app's last tap time (on the clock, which starts again with the next test)
        java.lang.reflect.Field lastTap = com.alsania.utils.Utils.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0);
    }

    /**
     * A user's tap, a moment after the last one: the app drops taps that come within 400 ms of
     * another (on the wall clock or on the app's clock, depending on the screen).
     */
    public static void tapping(Runnable tap) throws InterruptedException {
        Thread.sleep(450);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        tap.run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tap(View view) throws InterruptedException {
        tapping(view::performClick);
    }

    /** Runs the main looper until the condition holds (HomeLogin.waitFor, up to ~5 s), or fails naming what. */
    public static void waitFor(String what, BooleanSupplier condition) {
        if (!HomeLogin.waitFor(condition)) throw new AssertionError("timed out: " + what);
    }

    /** Starts the app as a returning user: the splash logs in, starts the chat service and routes home. */
    public static void startLoggedIn() throws InterruptedException {
        LoginPrefs.getInstance().saveAccountByType(0, "13800000002", "pass1234");
        LoginPrefs.getInstance().setLoginType(0);
        Activity splash = Robolectric.buildActivity(LoadingActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_use).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_know).performClick();
        waitFor("the splash routes home", () -> (home = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("no chat service started", service);
        Robolectric.buildService(SJChatService.class, service).create().startCommand(0, 1);
        waitFor("the chat login", () -> OpenfireChatManager.getInstance().isConnectedAndAuthed());
    }

    /** The chat list: home's messages tab. */
    public static ListView openChatList() throws InterruptedException {
        HomeActivity homeScreen = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        tap(homeScreen.findViewById(R.id.home_bottom_tab4));
        waitFor("a conversation in the list", () -> {
            ListView shown = homeScreen.findViewById(R.id.lv_system_notification); // the tab's fragment comes in a moment
            return shown != null && shown.getAdapter() != null && shown.getAdapter().getCount() > 1;
        });
        ListView list = homeScreen.findViewById(R.id.lv_system_notification);
        layout(homeScreen);
        list.setTag(homeScreen);
        return list;
    }

    /** Taps the list's first conversation and opens the screen it starts. */
    public static SJChatActivity openFirstConversation(ListView list) throws InterruptedException {
        tapping(() -> list.performItemClick(list.getChildAt(0), 0, 0));
        Intent started = shadowOf((Activity) list.getTag()).getNextStartedActivity();
        assertEquals(SJChatActivity.class.getName(), started.getComponent().getClassName());
        SJChatActivity chat = Robolectric.buildActivity(SJChatActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return chat;
    }

    /** Measures and lays out the activity's views as a 1080x1920 screen would. */
    public static void layout(Activity activity) {
        layout(activity.getWindow().getDecorView());
    }

    public static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The texts the screen shows (laid out first). */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static List<String> texts(View root) {
        layout(root);
        List<String> found = new ArrayList<>();
        for (TextView view : textViews(root)) found.add(view.getText().toString());
        return found;
    }

    /** The shown views (laid out first) that show this text. */
    public static List<TextView> withText(View root, String text) {
        layout(root);
        List<TextView> found = new ArrayList<>();
        for (TextView view : textViews(root)) if (text.equals(view.getText().toString())) found.add(view);
        return found;
    }

    private static List<TextView> textViews(View root) {
        List<TextView> found = new ArrayList<>();
        collect(root, found);
        return found;
    }

    private static void collect(View view, List<TextView> found) {
        if (!view.isShown()) return;
        if (view instanceof TextView) found.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), found);
        }
    }

    /** The other user's phone: a Smack client of Anna on the chat server. */
    public static final class Peer {
        final XMPPConnection connection;
        final BlockingQueue<String> inbox = new LinkedBlockingQueue<>();
        private int seq;

        public Peer(BackendServer backend) throws Exception {
            String token = HomeLogin.phone("13800000001", "v2/openfire/admin/token/" + PEER).get("str").getAsString();
            ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", backend.chatPort);
            config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
            connection = new XMPPConnection(config);
            connection.connect();
            connection.addPacketListener(p -> inbox.add(((Message) p).getBody()), new PacketTypeFilter(Message.class));
            connection.login(String.valueOf(PEER), token, "phone");
        }

        /** Sends Bo a private message of this type, as Anna's app does (with its own _seq). */
        public void send(int type, String message, String messageKey) throws Exception {
            JSONObject body = new JSONObject().put("type", type).put("message", message).put("messageKey", messageKey)
                    .put("name", "Anna").put("userId", PEER).put("dateline", System.currentTimeMillis() / 1000).put("_seq", String.valueOf(++seq));
            Message packet = new Message(ME + "@" + connection.getServiceName(), Message.Type.chat);
            packet.setBody(body.toString());
            connection.sendPacket(packet);
            next(0); // the server's ack
        }

        /** The next message of this type reaching Anna (others skipped), or fails. */
        public JSONObject next(int type) throws Exception {
            return ChatConnectionTest.next(inbox, type);
        }
    }
}
