package com.alsania.show.fragment;

import static com.alsania.ui.show.AudioShowActivityTest.enter;
import static com.alsania.ui.show.AudioShowActivityTest.forgetProcessState;
import static com.alsania.ui.show.AudioShowActivityTest.login;
import static com.alsania.ui.show.AudioShowActivityTest.shown;
import static com.alsania.ui.show.AudioShowActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.alsania.ui.HomeLogin;
import com.alsania.ui.show.AudioShowActivity;
import com.elbedex.ui.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import app.show.chat.ChatConnection;
import app.show.chat.ChatConnectionTest;
import app.show.chat.JsonRequest;
import standin.backend.BackendServer;

/** J13: chat in the room through its input, between the viewer's room screen and a second client in the room. */
@RunWith(RobolectricTestRunner.class)
public class InputFragmentTest {
    private final BackendServer backend = BackendServer.start();
    private ChatConnection anna;

    @After
    public void stop() throws Exception {
        if (anna != null) anna.disconnect();
        backend.stop();
        forgetProcessState();
    }

    @Test
    public void chatGoesBothWaysAndAnEmptyMessageIsNotSent() throws Exception {
        login("13800000002"); // Bo
        AudioShowActivity room = enter(20001).get();
        waitFor(() -> shown(room.liveShowView).contains("Bo"));
        BlockingQueue<String> toAnna = new LinkedBlockingQueue<>(); // the anchor's own client in room 20001 (the second client)
        String token = HomeLogin.phone("13800000001", "v2/openfire/admin/token/10001").get("str").getAsString();
        anna = ChatConnectionTest.joined(backend.chatPort, 10001, token, 20001, 1, toAnna);

        assertFalse(room.findViewById(R.id.rl_input).isShown());
        HomeLogin.byText(room.liveShowView, "Chat").performClick(); // the room's chat button opens its input
        assertTrue("the input did not open", room.findViewById(R.id.rl_input).isShown());
        EditText input = room.findViewById(R.id.et_chat_context);
        input.setText("   ");
        room.findViewById(R.id.btn_chat_send).performClick();
        assertEquals(room.getString(R.string.toast_text_please_input_sth), ShadowToast.getTextOfLatestToast());

        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // a user's pause between taps
        input.setText("hello room");
        room.findViewById(R.id.btn_chat_send).performClick();
        JSONObject heard = ChatConnectionTest.next(toAnna, 107); // the text reached the second client
        assertEquals("hello room", heard.getString("text")); // the first line: the empty one did not go out
        assertEquals(10002, heard.getInt("uid"));

        anna.sendRequest(new JsonRequest("{\"type\":107,\"subtype\":1,\"uid\":10001,\"from_uid\":10001,\"roomid\":20001,"
                + "\"nickname\":\"Anna\",\"text\":\"hi Bo\"}"));
        waitFor(() -> shown(room.liveShowView).stream().anyMatch(t -> t.contains("hi Bo")));
        assertTrue(shown(room.liveShowView).toString(), shown(room.liveShowView).stream().anyMatch(t -> t.contains("Anna: hi Bo")));
    }
}
