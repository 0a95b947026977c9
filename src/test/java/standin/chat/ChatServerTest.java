package standin.chat;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.StringUtils;
import org.json.JSONObject;
import org.junit.Test;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

/**
 * Two Smack 3.2.1 clients, configured as the app configures them, chat privately and in a room
 * through the chat-server stand-in; a wrong token is refused.
 */
public class ChatServerTest {

    /** A room request as IQ: {@code <json xmlns="urn:xmpp:json:0">{...}</json>}. */
    static class JsonIq extends IQ {
        final String json;

        JsonIq(String json) {
            this.json = json;
        }

        @Override
        public String getChildElementXML() {
            return "<json xmlns=\"" + ClientSession.JSON + "\">" + StringUtils.escapeForXML(json) + "</json>";
        }
    }

    @Test
    public void privateMessageIsAckedAndRoomMessageReachesMembers() throws Exception {
        ProviderManager.getInstance().addIQProvider("json", ClientSession.JSON,
                (IQProvider) parser -> new JsonIq(parser.nextText()));
        ChatServer server = new ChatServer((uid, token) -> token.equals("token" + uid));
        int port = server.start();
        try {
            try {
                login(port, "103", "wrong");
                fail("a wrong token must be refused");
            } catch (XMPPException expected) {
            }
            XMPPConnection a = login(port, "101", "token101");
            XMPPConnection b = login(port, "102", "token102");
            BlockingQueue<Message> toA = inbox(a);
            BlockingQueue<Message> toB = inbox(b);

            // private chat: B gets the message with a server id, A gets the type-0 ack for its _seq
            a.getChatManager().createChat("102@" + a.getServiceName(), null)
                    .sendMessage("{\"type\":1,\"message\":\"hi\",\"_seq\":\"7\"}");
            Message received = toB.poll(5, TimeUnit.SECONDS);
            JSONObject body = new JSONObject(received.getBody());
            assertEquals("101", received.getFrom().split("@")[0]);
            assertEquals("hi", body.getString("message"));
            assertNotNull(body.getString("id"));
            JSONObject ack = new JSONObject(toA.poll(5, TimeUnit.SECONDS).getBody());
            assertEquals(0, ack.getInt("type"));
            assertEquals("7", ack.getString("id"));

            // room chat: both join room 5 (type 104), then B's room message reaches A
            assertEquals(0, roomRequest(a, "{\"type\":104,\"uid\":101,\"roomid\":5}").getJSONObject("status").getInt("statuscode"));
            assertEquals(0, roomRequest(b, "{\"type\":104,\"uid\":102,\"roomid\":5}").getJSONObject("status").getInt("statuscode"));
            roomRequest(b, "{\"type\":107,\"uid\":102,\"roomid\":5,\"text\":\"hello room\"}");
            JSONObject roomMessage;
            do {
                roomMessage = new JSONObject(toA.poll(5, TimeUnit.SECONDS).getBody());
            } while (roomMessage.getInt("type") != 107);
            assertEquals("hello room", roomMessage.getString("text"));
        } finally {
            server.stop();
        }
    }

    private static XMPPConnection login(int port, String uid, String token) throws XMPPException {
        ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", port);
        config.setReconnectionAllowed(false);
        config.setSendPresence(true);
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
        XMPPConnection connection = new XMPPConnection(config);
        connection.connect();
        try {
            connection.login(uid, token, "standin_test");
        } catch (XMPPException e) {
            connection.disconnect();
            throw e;
        }
        return connection;
    }

    private static BlockingQueue<Message> inbox(XMPPConnection connection) {
        BlockingQueue<Message> queue = new LinkedBlockingQueue<>();
        connection.addPacketListener(packet -> queue.add((Message) packet), new PacketTypeFilter(Message.class));
        connection.sendPacket(new Presence(Presence.Type.available));
        return queue;
    }

    private static JSONObject roomRequest(XMPPConnection connection, String json) throws Exception {
        JsonIq request = new JsonIq(json);
        request.setType(IQ.Type.SET);
        PacketCollector collector = connection.createPacketCollector(new PacketIDFilter(request.getPacketID()));
        connection.sendPacket(request);
        JsonIq answer = (JsonIq) collector.nextResult(5000);
        collector.cancel();
        return new JSONObject(answer.json);
    }
}
