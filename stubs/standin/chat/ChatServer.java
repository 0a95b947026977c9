/*
 * Stand-in of the app's XMPP (Openfire) chat server, for Smack 3.2.1 clients on localhost: plain
 * socket streams, SASL PLAIN with uid + chat token (checked by the token check it is given, e.g. the
 * backend stand-in's), resource bind and session (ClientSession).
 *
 * Private chat: a "chat" message whose JSON body carries "_seq" (the sender's local message id) is
 * passed to every session of the receiver with a server "id" and "sysdateline" added, and the sender
 * gets the delivery ack {"type":0,"id":<_seq>} that marks the message sent. The receiver answers
 * {"_res":<id>}; until then the message stays pending and is delivered again on each available
 * presence (offline storage). Other messages are passed on as they are.
 *
 * Room chat: a room request is an IQ carrying <json xmlns="urn:xmpp:json:0">{...}</json>. Type 104
 * (join) and 109 (heartbeat) make the session a member of "roomid"; 109 and the client acks 215 go
 * no further; a live status request (221) goes to the backend (onLiveEnded, for status 3: the anchor
 * ended the show), which tells the room; every other request (104 included) is fanned out to the
 * room's members as a "groupchat" message. The IQ result carries {"status":{"statuscode":0},"msgid":n}. A chat line
 * (type 107) goes out with the "templates" the server adds (the room draws it from them, through
 * com.galvavik.themeservice's MessageResolver): level badge, nickname (a link to the sender's card) and text.
 *
 * The backend stand-in pushes with sendToUser (kept until answered, as private messages, sent from
 * uid 0) and sendToRoom, hands a session that joins a room (104) the room's state it names (onJoin), and
 * hears through onLeave when a user's last session leaves a room (closed, or joined another room) and
 * through onLiveEnded when a user says a room's show ended.
 */
package standin.chat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BiConsumer;
import java.util.function.BiPredicate;

public class ChatServer {
    /** Sender uid of the server's own pushes. */
    static final String SYSTEM_UID = "0";

    /** What the server adds to a type 107 chat line: ${key} stands for the line's own field. */
    static final String CHAT_TEMPLATES = "[{\"region\":\"PublicMessage\",\"messageParts\":["
            + "{\"type\":\"Image\",\"value\":\"${levelUrl}\",\"style\":{\"width\":33,\"height\":14}},"
            + "{\"type\":\"Url\",\"value\":\"${nickname}: \",\"url\":\"showself://user/${from_uid}\",\"style\":{\"fontColor\":\"#FFD36B\"}},"
            + "{\"type\":\"Text\",\"value\":\"${text}\"}]}]";

    private final BiPredicate<String, String> tokenCheck;
    private final List<ClientSession> sessions = new CopyOnWriteArrayList<>();
    private final Map<String, Set<ClientSession>> rooms = new ConcurrentHashMap<>();
    /** Per receiver uid, in order: messages not yet answered with "_res", by id: {sender uid, body}. */
    private final Map<String, Map<String, String[]>> pending = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(1);
    /** Told (roomid, uid) when a user has no session left in a room. */
    private volatile BiConsumer<String, String> onLeave = (room, uid) -> { };
    /** Told (roomid, uid) when a user says the room's show ended (221, status 3). */
    private volatile BiConsumer<String, String> onLiveEnded = (room, uid) -> { };
    private ServerSocket serverSocket;
    /** The state a session joining a room is handed (room id -> a room message, or null for none). */
    private volatile java.util.function.Function<String, String> joinState = roomId -> null;

    public ChatServer(BiPredicate<String, String> tokenCheck) {
        this.tokenCheck = tokenCheck;
    }

    /** Listens on a free localhost port and returns it. */
    public synchronized int start() {
        try {
            serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ServerSocket listening = serverSocket;
        Thread acceptor = new Thread(() -> {
            while (!listening.isClosed()) {
                try {
                    Socket socket = listening.accept();
                    ClientSession session = new ClientSession(this, socket);
                    sessions.add(session);
                    Thread thread = new Thread(session, "chat-standin-session");
                    thread.setDaemon(true);
                    thread.start();
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        }, "chat-standin-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        return port();
    }

    public int port() {
        return serverSocket == null ? 0 : serverSocket.getLocalPort();
    }

    public synchronized void stop() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException ignored) {
        }
        for (ClientSession session : sessions) {
            session.send("</stream:stream>");
            session.close();
        }
        sessions.clear();
        rooms.clear();
    }

    /** Pushes a JSON body to a user, like a private message from uid 0. */
    public void sendToUser(String uid, String jsonBody) {
        deliver(uid, SYSTEM_UID, withId(jsonBody, false));
    }

    /** What a session joining a room (104) is handed, by room id: a room message, or null for none. */
    public void onJoin(java.util.function.Function<String, String> state) {
        joinState = state;
    }

    /** Pushes a JSON body to every member of a room. */
    public void sendToRoom(String roomId, String jsonBody) {
        for (ClientSession member : rooms.getOrDefault(roomId, Set.of())) {
            member.sendMessage(member.domain, "groupchat", jsonBody);
        }
    }

    public void onLeave(BiConsumer<String, String> listener) {
        onLeave = listener;
    }

    public void onLiveEnded(BiConsumer<String, String> listener) {
        onLiveEnded = listener;
    }

    boolean checkToken(String uid, String token) {
        return tokenCheck.test(uid, token);
    }

    void onMessage(ClientSession from, Xml message) {
        String to = message.attr("to");
        String body = message.childText("body");
        if (to == null || !to.contains("@") || body == null) {
            return;
        }
        String receiver = to.substring(0, to.indexOf('@'));
        JSONObject json = parse(body);
        if (json != null && json.has("_res")) {
            // the receiver's answer: the message is delivered and leaves the pending store
            Map<String, String[]> waiting = pending.get(from.uid);
            if (waiting != null) {
                waiting.remove(json.opt("_res").toString());
            }
        } else if (json != null && json.has("_seq")) {
            deliver(receiver, from.uid, withId(body, true));
            JSONObject ack = new JSONObject();
            try {
                ack.put("type", 0).put("id", json.opt("_seq"));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            from.sendMessage(receiver + "@" + from.domain, "chat", ack.toString());
        } else {
            for (ClientSession session : sessionsOf(receiver)) {
                session.sendMessage(from.fullJid(), message.attr("type") == null ? "chat" : message.attr("type"), body);
            }
        }
    }

    void onPresence(ClientSession from, Xml presence) {
        if (presence.attr("type") == null && presence.attr("to") == null) {
            // available: hand this session what is still waiting for the user
            Map<String, String[]> waiting = pending.getOrDefault(from.uid, Map.of());
            List<String[]> messages;
            synchronized (waiting) {
                messages = new ArrayList<>(waiting.values());
            }
            for (String[] message : messages) {
                from.sendMessage(message[0] + "@" + from.domain, "chat", message[1]);
            }
        }
    }

    /** Handles a room request and returns the JSON answer of its IQ result. */
    String onRoomRequest(ClientSession from, String body) {
        JSONObject request = parse(body);
        String roomId = request == null ? "" : request.optString("roomid");
        JSONObject answer = new JSONObject();
        try {
            if (roomId.isEmpty()) {
                return answer.put("status", new JSONObject().put("statuscode", -1).put("message", "no roomid")).toString();
            }
            int type = request.optInt("type");
            if (type == 104 || type == 109) {
                leaveRooms(from, roomId); // one room per connection
                rooms.computeIfAbsent(roomId, k -> ConcurrentHashMap.newKeySet()).add(from);
            }
            if (type == 107 && !request.has("templates")) {
                body = request.put("templates", new JSONArray(CHAT_TEMPLATES)).toString();
            }
            if (type == 221 && request.optInt("status") == 3) {
                onLiveEnded.accept(roomId, from.uid);
            }
            if (type != 109 && type != 215 && type != 221) {
                sendToRoom(roomId, body);
            }
            String state = type == 104 ? joinState.apply(roomId) : null;
            if (state != null) {
                from.sendMessage(from.domain, "groupchat", state);
            }
            return answer.put("status", new JSONObject().put("statuscode", 0).put("message", "ok"))
                    .put("msgid", nextId.getAndIncrement()).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    void closed(ClientSession session) {
        sessions.remove(session);
        leaveRooms(session, null);
    }

    /** Takes the session out of every room but keep; tells onLeave of each its user has no other session in. */
    private void leaveRooms(ClientSession session, String keep) {
        for (Map.Entry<String, Set<ClientSession>> room : rooms.entrySet()) {
            if (room.getKey().equals(keep) || !room.getValue().remove(session) || session.uid == null) continue;
            if (room.getValue().stream().noneMatch(other -> session.uid.equals(other.uid))) onLeave.accept(room.getKey(), session.uid);
        }
    }

    /** Keeps the body pending for the receiver and sends it to the receiver's sessions. */
    private void deliver(String receiver, String sender, String body) {
        JSONObject json = parse(body);
        if (json != null) {
            pending.computeIfAbsent(receiver, k -> Collections.synchronizedMap(new LinkedHashMap<>()))
                    .put(json.opt("id").toString(), new String[]{sender, body});
        }
        for (ClientSession session : sessionsOf(receiver)) {
            session.sendMessage(sender + "@" + session.domain, "chat", body);
        }
    }

    /** Adds a server "id" (when fresh or the body has none) and "sysdateline" to a JSON body. */
    private String withId(String body, boolean fresh) {
        JSONObject json = parse(body);
        if (json == null) {
            return body;
        }
        try {
            if (fresh || !json.has("id")) {
                json.put("id", String.valueOf(nextId.getAndIncrement()));
            }
            return json.put("sysdateline", System.currentTimeMillis() / 1000).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private List<ClientSession> sessionsOf(String uid) {
        List<ClientSession> found = new CopyOnWriteArrayList<>();
        for (ClientSession session : sessions) {
            if (session.bound && uid.equals(session.uid)) {
                found.add(session);
            }
        }
        return found;
    }

    private static JSONObject parse(String body) {
        try {
            return new JSONObject(body);
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }
}
