package app.show.chat;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.StringUtils;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The room's chat connection (Smack 3.2.1 / Openfire). It logs in with the user id and the token
 * from /v2/openfire/admin/token/%d under the resource set by {@link #setChannelKey(String)}, sends
 * room requests (join 104, heartbeat 109, chat, acks) as {@code <json xmlns="urn:xmpp:json:0">}
 * IQs and hands every room message (a Message whose body is the JSON) to the added listeners.
 * Network work runs on one background thread, in the order it was asked for.
 */
public class ChatConnection {

    public static final String ENTER_ROOM_PREFIX = "room";
    private static final String JSON_NAMESPACE = "urn:xmpp:json:0";

    static {
        ProviderManager.getInstance().addIQProvider("json", JSON_NAMESPACE,
                (IQProvider) parser -> new JsonIq(parser.nextText()));
    }

    private final ExecutorService worker = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "room-chat");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<PacketListener> listeners = new CopyOnWriteArrayList<>();
    private final PacketListener dispatcher = packet -> {
        for (PacketListener listener : listeners) {
            listener.processPacket(packet);
        }
    };
    private volatile XMPPConnection connection;
    private String host;
    private int port;
    private String token;
    private int userId;
    private String channelKey = ENTER_ROOM_PREFIX;
    /** Set by disconnect(): a request asked for later (a late heartbeat) does not log in again until connect(). */
    private volatile boolean closed;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /** The XMPP resource of the login, e.g. "room_123_2_0". */
    public void setChannelKey(String channelKey) {
        this.channelKey = channelKey;
    }

    /** Logs in as userId (in the background); requests sent meanwhile wait for it. */
    public void connect(int userId) {
        this.userId = userId;
        closed = false;
        worker.execute(this::ensureConnected);
    }

    public void addListener(PacketListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(PacketListener listener) {
        listeners.remove(listener);
    }

    public boolean containsListener(PacketListener listener) {
        return listeners.contains(listener);
    }

    /** Sends the request (connecting first if needed, unless disconnected); its answer comes to onResponse. */
    public void sendRequest(final JsonRequest request) {
        worker.execute(() -> {
            JSONObject response = null;
            try {
                XMPPConnection conn = ensureConnected();
                if (conn != null) {
                    JsonIq iq = new JsonIq(request.getJson());
                    iq.setType(IQ.Type.SET);
                    PacketCollector collector = conn.createPacketCollector(new PacketIDFilter(iq.getPacketID()));
                    conn.sendPacket(iq);
                    Packet answer = collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
                    collector.cancel();
                    if (answer instanceof JsonIq && ((JsonIq) answer).getType() == IQ.Type.RESULT) {
                        response = new JSONObject(((JsonIq) answer).json);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            final JSONObject result = response;
            mainHandler.post(() -> request.onResponse(result));
        });
    }

    /** Drops the listeners; the connection itself stays until disconnect(). */
    public void cleanup() {
        listeners.clear();
    }

    public void disconnect() {
        closed = true;
        worker.execute(() -> {
            XMPPConnection conn = connection;
            connection = null;
            if (conn != null) {
                conn.removePacketListener(dispatcher);
                conn.disconnect();
            }
        });
    }

    private XMPPConnection ensureConnected() {
        XMPPConnection conn = connection;
        if (conn != null && conn.isConnected() && conn.isAuthenticated()) {
            return conn;
        }
        if (closed || TextUtils.isEmpty(host) || port == 0 || TextUtils.isEmpty(token)) {
            return null;
        }
        try {
            ConnectionConfiguration config = new ConnectionConfiguration(host, port);
            config.setReconnectionAllowed(false);
            config.setSendPresence(true);
            config.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
            conn = new XMPPConnection(config);
            conn.connect();
            conn.login(String.valueOf(userId), token, channelKey);
            conn.addPacketListener(dispatcher, new PacketTypeFilter(Message.class));
            conn.sendPacket(new Presence(Presence.Type.available));
            connection = conn;
            return conn;
        } catch (Exception e) {
            e.printStackTrace();
            if (conn != null) {
                conn.disconnect();
            }
            return null;
        }
    }

    /** A room request or answer: {@code <json xmlns="urn:xmpp:json:0">{...}</json>}. */
    static class JsonIq extends IQ {
        final String json;

        JsonIq(String json) {
            this.json = json;
        }

        @Override
        public String getChildElementXML() {
            return "<json xmlns=\"" + JSON_NAMESPACE + "\">" + StringUtils.escapeForXML(json) + "</json>";
        }
    }
}
