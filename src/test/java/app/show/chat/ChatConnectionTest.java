package app.show.chat;

import android.app.Application;
import android.os.Looper;

import com.alsania.ui.HomeLogin;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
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

    /** A client of the room connection (another user's app) on the chat server at port, for roomId entered the given way. */
    public static ChatConnection connect(int port, int uid, String token, int roomId, int way) {
        ChatConnection connection = new ChatConnection();
        connection.setHost("127.0.0.1");
        connection.setPort(port);
        connection.setToken(token);
        connection.setChannelKey(ChatConnection.ENTER_ROOM_PREFIX + "_" + roomId + "_" + way + "_0");
        connection.connect(uid);
        return connection;
    }

    /** Such a client joined to the room (104); the bodies of the room's messages go to bodies. */
    public static ChatConnection joined(int port, int uid, String token, int roomId, int way, BlockingQueue<String> bodies)
            throws InterruptedException {
        ChatConnection connection = connect(port, uid, token, roomId, way);
        connection.addListener(packet -> bodies.add(((Message) packet).getBody()));
        assertNotNull("the client did not join", request(connection, "{\"type\":104,\"uid\":" + uid + ",\"roomid\":" + roomId + "}"));
        return connection;
    }

    /** Sends the request and waits (idling the main looper) for its answer. */
    public static JSONObject request(ChatConnection connection, String json) throws InterruptedException {
        BlockingQueue<Object[]> answers = new LinkedBlockingQueue<>();
        connection.sendRequest(new JsonRequest(json) {
            @Override
            public void onResponse(JSONObject response) {
                answers.add(new Object[]{response});
            }
        });
        HomeLogin.waitFor(() -> !answers.isEmpty());
        Object[] answer = answers.poll();
        if (answer == null) throw new AssertionError("no answer");
        return (JSONObject) answer[0];
    }

    /** The next message of this type among the bodies (others skipped), running the main looper; fails after ~5 s. */
    public static JSONObject next(BlockingQueue<String> bodies, int type) throws Exception {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            String body = bodies.poll(25, TimeUnit.MILLISECONDS);
            JSONObject message = body == null || !body.startsWith("{") ? null : new JSONObject(body);
            if (message != null && message.optInt("type", -1) == type) return message;
        }
        throw new AssertionError("no message of type " + type + " arrived");
    }

    @Test
    public void roomMessageOfOneClientReachesTheOther() throws Exception {
        ChatConnection first = connect(port, 101, "token101", 5, 2);
        ChatConnection second = connect(port, 102, "token102", 5, 2);
        BlockingQueue<String> toFirst = new LinkedBlockingQueue<>();
        first.addListener(packet -> toFirst.add(((Message) packet).getBody()));

        assertEquals(0, request(first, "{\"type\":104,\"uid\":101,\"roomid\":5}").getJSONObject("status").getInt("statuscode"));
        assertEquals(0, request(second, "{\"type\":104,\"uid\":102,\"roomid\":5}").getJSONObject("status").getInt("statuscode"));
        request(second, "{\"type\":106,\"uid\":102,\"roomid\":5,\"text\":\"hello\"}");

        assertEquals("hello", next(toFirst, 106).getString("text"));
        first.disconnect();
        second.disconnect();
    }

    @Test
    public void refusedLoginAnswersNull() throws Exception {
        ChatConnection connection = connect(port, 103, "wrong", 5, 2);
        assertNull(request(connection, "{\"type\":104,\"uid\":103,\"roomid\":5}"));
    }

    /** A heartbeat sent as the room closes (the poll timer's last tick) does not log the leaving user in again. */
    @Test
    public void requestAfterDisconnectDoesNotLogInAgain() throws Exception {
        BlockingQueue<String> left = new LinkedBlockingQueue<>();
        server.onLeave((room, uid) -> left.add(room + "/" + uid));
        ChatConnection client = joined(port, 104, "token104", 5, 2, new LinkedBlockingQueue<>());
        client.disconnect();
        assertNull("the late heartbeat logged in again", request(client, "{\"type\":109,\"uid\":104,\"roomid\":5}"));
        assertEquals("5/104", left.poll(5, TimeUnit.SECONDS));
    }
}
