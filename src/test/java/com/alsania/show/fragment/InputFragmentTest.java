package com.alsania.show.fragment;

import static com.alsania.ui.show.AudioShowActivityTest.enterFromHall;
import static com.alsania.ui.show.AudioShowActivityTest.forgetProcessState;
import static com.alsania.ui.show.AudioShowActivityTest.shown;
import static com.alsania.ui.show.AudioShowActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.alsania.ui.Accounts;
import com.alsania.ui.HomeLogin;
import com.alsania.ui.LoadingActivity;
import com.alsania.ui.show.AudioShowActivity;
import com.elbedex.ui.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import app.show.chat.ChatConnection;
import app.show.chat.ChatConnectionTest;
import app.show.chat.JsonRequest;
import standin.backend.BackendServer;

/** Chat in the room through its input (an emoji too), between the viewer's room screen and a second client in the room. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InputFragmentTest {
    private final BackendServer backend = BackendServer.start();
    private ChatConnection anna;

    @After
    public void stop() throws Exception {
        if (anna != null) anna.disconnect();
        backend.stop();
        forgetProcessState();
    }

    private static boolean chatShows(AudioShowActivity room, String line) {
        return shown(room.liveShowView).stream().anyMatch(t -> t.contains(line));
    }

    /** The pictures (image spans) after text in the room's chat line that shows it (a line's badges come before). */
    private static int pictures(AudioShowActivity room, String text) {
        return pictures(room.liveShowView, text);
    }

    private static int pictures(View view, String text) {
        int most = 0;
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().contains(text)
                && ((android.widget.TextView) view).getText() instanceof android.text.Spanned) {
            android.text.Spanned line = (android.text.Spanned) ((android.widget.TextView) view).getText();
            most = line.getSpans(line.toString().indexOf(text), line.length(), lib.richtext.core.span.GiftCallback.class).length;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) most = Math.max(most, pictures(((android.view.ViewGroup) view).getChildAt(i), text));
        }
        return most;
    }

    @Test
    public void chatGoesBothWaysWithAnEmojiAndAnEmptyMessageIsNotSent() throws Exception {
        Accounts.storeLogin("13800000002", "pass1234"); // Bo, from the launcher
        Robolectric.buildActivity(LoadingActivity.class).setup();
        // home comes up as soon as the splash routes there, as on a phone: before the answers still on their way
        for (int i = 0; i < 500 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(10);
            else shadowOf(Looper.getMainLooper()).runOneTask();
        }
        AudioShowActivity room = enterFromHall("Anna");
        waitFor(() -> shown(room.liveShowView).contains("Bo"));
        BlockingQueue<String> toAnna = new LinkedBlockingQueue<>(); // the anchor's own client in room 20001 (the second client)
        String token = HomeLogin.phone("13800000001", "v2/openfire/admin/token/10001").get("str").getAsString();
        anna = ChatConnectionTest.joined(backend.chatPort, 10001, token, 20001, 1, toAnna);

        assertFalse(room.findViewById(R.id.rl_input).isShown());
        HomeLogin.tapShown(HomeLogin.byText(room.liveShowView, "聊天")); // the room's chat button opens its input
        assertTrue("the input did not open", room.findViewById(R.id.rl_input).isShown());
        EditText input = room.findViewById(R.id.et_chat_context);
        input.setText("   ");
        HomeLogin.tapShown(room.findViewById(R.id.btn_chat_send));
        assertEquals(room.getString(R.string.toast_text_please_input_sth), ShadowToast.getTextOfLatestToast());

        input.setText("hello room ");
        View emojis = room.findViewById(R.id.emoji_view);
        HomeLogin.tapShown(room.findViewById(R.id.iv_chat_switch)); // the emoji panel instead of the keyboard
        waitFor(() -> emojis.isShown() && emojis.findViewById(R.id.iv_emoji_yellow) != null);
        assertTrue("no emoji panel", emojis.isShown());
        HomeLogin.tapShown((View) emojis.findViewById(R.id.iv_emoji_yellow).getParent()); // the first emoji
        assertEquals("hello room [smile]", input.getText().toString());
        HomeLogin.tapShown(room.findViewById(R.id.btn_chat_send));
        JSONObject heard = ChatConnectionTest.next(toAnna, 107); // the text reached the second client
        assertEquals("hello room [smile]", heard.getString("text")); // the first line: the empty one did not go out
        assertEquals(10002, heard.getInt("uid"));
        // Bo's own line, as the chat server sends it back: its emoji code shows as the emoji's picture
        waitFor(() -> pictures(room, "Bo: hello room") == 1);
        assertEquals(shown(room.liveShowView).toString(), 1, pictures(room, "Bo: hello room"));
        assertFalse(chatShows(room, "[smile]"));

        HomeLogin.tapShown(HomeLogin.byText(room.liveShowView, "聊天")); // the input again, for a second line with two emoji
        input.setText("two [smile][laugh]");
        HomeLogin.tapShown(room.findViewById(R.id.btn_chat_send));
        assertEquals("two [smile][laugh]", ChatConnectionTest.next(toAnna, 107).getString("text"));
        waitFor(() -> pictures(room, "Bo: two") == 2);
        assertEquals(shown(room.liveShowView).toString(), 2, pictures(room, "Bo: two"));

        anna.sendRequest(new JsonRequest("{\"type\":107,\"subtype\":1,\"uid\":10001,\"from_uid\":10001,\"roomid\":20001,"
                + "\"nickname\":\"Anna\",\"text\":\"hi Bo\"}"));
        waitFor(() -> chatShows(room, "Anna: hi Bo"));
        assertTrue(shown(room.liveShowView).toString(), chatShows(room, "Anna: hi Bo"));
        HomeLogin.tapShown(HomeLogin.byText(room.liveShowView, "聊天")); // drawn with the input up: nothing of the room over it
        assertFalse(chatShows(room, "0/10"));
        View screen = room.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/room-chat.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        HomeLogin.tapShown(room.findViewById(R.id.iv_chat_switch)); // the hot stickers: the seed's six, each once
        chat.ui.activity.SJChatActivityTest.hotStickers(emojis);
    }

    @Test
    public void theBubblePickerCanBeMadeAgainWhenTheRoomScreenIsRecreated() {
        com.alsania.ui.show.AudioShowActivityTest.login("13800000002"); // Bo in Anna's room
        AudioShowActivity room = com.alsania.ui.show.AudioShowActivityTest.enter(20001).get();
        waitFor(() -> shown(room.liveShowView).contains("Bo"));
        HomeLogin.tapShown(HomeLogin.byText(room.liveShowView, "聊天"));
        HomeLogin.tapShown(room.findViewById(R.id.iv_bubble)); // the input's bubble button opens the bubble picker
        androidx.fragment.app.Fragment[] picker = new androidx.fragment.app.Fragment[1];
        waitFor(() -> (picker[0] = room.getSupportFragmentManager().findFragmentByTag("bubble")) != null);
        assertTrue("the bubble button opened no picker", picker[0] instanceof com.alsania.view.PublicMsgBubbleDialog);

        // what the framework does first when it re-creates the screen (a rotation, a restore): make the dialog again by its class
        assertTrue(room.getSupportFragmentManager().getFragmentFactory().instantiate(room.getClassLoader(), picker[0].getClass().getName()) instanceof com.alsania.view.PublicMsgBubbleDialog);
    }
}
