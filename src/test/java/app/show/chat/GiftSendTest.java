package app.show.chat;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sending a gift in a room (serv_givegift_shall.php, as the gift panel sends it): the price x count
 * leaves the sender's balance for the anchor's, the room's client gets the gift message (209), and
 * a send beyond the balance gets -300 (the panel's recharge prompt) and takes nothing. Over HTTP
 * until the panel's own send path is in the build; the room side is the app's ChatConnection.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GiftSendTest {
    private final BackendServer backend = BackendServer.start();

    @After
    public void stop() {
        backend.stop();
    }

    private JsonObject get(String pathAndQuery) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create(backend.baseUrl() + "/" + pathAndQuery)).build();
        return JsonParser.parseString(HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body()).getAsJsonObject();
    }

    private static int status(JsonObject answer) {
        return answer.getAsJsonObject("status").get("statuscode").getAsInt();
    }

    private String login(String phone) throws Exception {
        return get("serv_login.php?account=" + phone + "&password=pass1234").getAsJsonObject("data").get("sessionid").getAsString();
    }

    private long money(String session) throws Exception {
        return get("v2/users/money?accessToken=" + session).getAsJsonObject("data").get("money").getAsLong();
    }

    @Test
    public void sendTakesPriceTimesCountFromSenderGivesItToAnchorAndReachesTheRoom() throws Exception {
        String viewer = login("13800000002"); // Bo, 300 coins
        String anchor = login("13800000001"); // Anna, 5000 coins, room 20001
        String token = get("v2/openfire/admin/token/10002?sessionid=" + viewer).getAsJsonObject("data").get("str").getAsString();
        ChatConnection room = new ChatConnection();
        room.setHost("127.0.0.1");
        room.setPort(backend.chatPort);
        room.setToken(token);
        room.setChannelKey(ChatConnection.ENTER_ROOM_PREFIX + "_20001_2_0");
        room.connect(10002);
        BlockingQueue<String> messages = new LinkedBlockingQueue<>();
        room.addListener(packet -> messages.add(((Message) packet).getBody()));
        BlockingQueue<JSONObject> joined = new LinkedBlockingQueue<>();
        room.sendRequest(new JsonRequest("{\"type\":104,\"uid\":10002,\"roomid\":20001}") {
            @Override
            public void onResponse(JSONObject response) {
                joined.add(response);
            }
        });
        for (int i = 0; i < 200 && joined.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(1, joined.size());

        String send = "serv_givegift_shall.php?sessionid=" + viewer + "&roomid=20001&type=1&fuid=10001";
        JsonObject tooDear = get(send + "&gids=3&giftcount=1"); // 1000 > 300
        assertEquals(-300, status(tooDear));
        assertEquals(300, money(viewer));

        JsonObject sent = get(send + "&gids=2&giftcount=3"); // 3 x 10
        assertEquals(0, status(sent));
        assertEquals(270, sent.getAsJsonObject("data").get("money").getAsLong());
        assertEquals(270, money(viewer));
        assertEquals(5030, money(anchor));

        JSONObject gift;
        do {
            String body = messages.poll(5, TimeUnit.SECONDS);
            assertNotNull("no gift message reached the room", body);
            gift = new JSONObject(body);
        } while (gift.getInt("type") != 209);
        assertEquals(2, gift.getInt("giftId"));
        assertEquals(3, gift.getInt("num"));
        assertEquals("10001", gift.getString("to_uid"));
        room.disconnect();
    }
}
