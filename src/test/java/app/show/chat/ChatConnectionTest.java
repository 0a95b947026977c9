package app.show.chat;

import android.app.Application;
import android.os.Looper;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.chat.ChatServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The room connection logs in, joins a room (104) and carries room messages between two clients. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatConnectionTest {

    private ChatServer server;
    private int port;

    @Before
    public void startServer() {
        server = new ChatServer((uid, token) -> token.equals("token" + uid));
        port = server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private ChatConnection connect(int uid, String token) {
        ChatConnection connection = new ChatConnection();
        connection.setHost("127.0.0.1");
        connection.setPort(port);
        connection.setToken(token);
        connection.setChannelKey(ChatConnection.ENTER_ROOM_PREFIX + "_5_2_0");
        connection.connect(uid);
        return connection;
    }

    /** Sends the request and waits (idling the main looper) for its answer. */
    private JSONObject request(ChatConnection connection, String json) throws InterruptedException {
        BlockingQueue<Object[]> answers = new LinkedBlockingQueue<>();
        connection.sendRequest(new JsonRequest(json) {
            @Override
            public void onResponse(JSONObject response) {
                answers.add(new Object[]{response});
            }
        });
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Object[] answer = answers.poll(50, TimeUnit.MILLISECONDS);
            if (answer != null) {
                return (JSONObject) answer[0];
            }
        }
        throw new AssertionError("no answer");
    }

    @Test
    public void roomMessageOfOneClientReachesTheOther() throws Exception {
        ChatConnection first = connect(101, "token101");
        ChatConnection second = connect(102, "token102");
        BlockingQueue<String> toFirst = new LinkedBlockingQueue<>();
        first.addListener(packet -> toFirst.add(((Message) packet).getBody()));

        assertEquals(0, request(first, "{\"type\":104,\"uid\":101,\"roomid\":5}").getJSONObject("status").getInt("statuscode"));
        assertEquals(0, request(second, "{\"type\":104,\"uid\":102,\"roomid\":5}").getJSONObject("status").getInt("statuscode"));
        request(second, "{\"type\":106,\"uid\":102,\"roomid\":5,\"text\":\"hello\"}");

        JSONObject received;
        do {
            String body = toFirst.poll(5, TimeUnit.SECONDS);
            assertNotNull("no room message arrived", body);
            received = new JSONObject(body);
        } while (received.getInt("type") != 106);
        assertEquals("hello", received.getString("text"));
        first.disconnect();
        second.disconnect();
    }

    @Test
    public void refusedLoginAnswersNull() throws Exception {
        ChatConnection connection = connect(103, "wrong");
        assertNull(request(connection, "{\"type\":104,\"uid\":103,\"roomid\":5}"));
    }
}
