package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.IntFunction;
import java.util.function.ToIntFunction;

/**
 * Part of the backend stand-in (see BackendServer): the message hub of the nine-grid push client
 * (com.galvavik.message). /v2/oauth/token trades a session for a hub token;
 * /v2/messagehub/{app}/users/{uid}/connectioninfo names the push server, which is the chat-server
 * stand-in (host, port and the user's chat token); /v2/messagehub/{app}/subscriptions subscribes or
 * unsubscribes the user to a room channel. publish hands a payload (appId, messageId, sender, data)
 * to every subscriber of a room channel as a push to the user.
 */
class MessageHub {
    private final ToIntFunction<Map<String, String>> caller;
    private final IntFunction<String> chatToken;
    private final int chatPort;
    private final standin.chat.ChatServer chat;
    private final Map<String, Integer> hubTokens = new LinkedHashMap<>();
    private final Map<String, Set<Integer>> subscribers = new LinkedHashMap<>();
    private final AtomicLong nextMessageId = new AtomicLong(1);

    MessageHub(ToIntFunction<Map<String, String>> caller, IntFunction<String> chatToken, int chatPort,
               standin.chat.ChatServer chat) {
        this.caller = caller;
        this.chatToken = chatToken;
        this.chatPort = chatPort;
        this.chat = chat;
    }

    /** One answer per path this part serves; null for others. */
    String dispatch(String name, Map<String, String> p) {
        if (name.equals("v2/oauth/token")) return token(p);
        if (name.matches("v2/messagehub/[^/]+/users/\\d+/connectioninfo")) return connectionInfo(p);
        if (name.matches("v2/messagehub/[^/]+/subscriptions")) return subscription(p);
        return null;
    }

    private int hubUser(Map<String, String> p) {
        Integer uid = hubTokens.get(p.getOrDefault("accessToken", ""));
        return uid == null ? 0 : uid;
    }

    private String token(Map<String, String> p) {
        int uid = caller.applyAsInt(p); // the session id comes as accessToken
        if (uid == 0) return BackendServer.noSession();
        String token = "hub-" + uid + "-" + Long.toHexString(System.nanoTime());
        hubTokens.put(token, uid);
        JsonObject d = new JsonObject();
        d.addProperty("accessToken", token);
        return BackendServer.ok(d);
    }

    private String connectionInfo(Map<String, String> p) {
        int uid = hubUser(p);
        if (uid == 0) return BackendServer.fail(-1, "token无效");
        JsonObject server = new JsonObject();
        server.addProperty("host", "127.0.0.1");
        server.addProperty("port", chatPort);
        server.addProperty("token", chatToken.apply(uid));
        JsonArray servers = new JsonArray();
        servers.add(server);
        JsonObject d = new JsonObject();
        d.addProperty("appId", "nineGrid");
        d.add("serverInfos", servers);
        return BackendServer.ok(d);
    }

    private String subscription(Map<String, String> p) {
        int uid = hubUser(p);
        if (uid == 0) return BackendServer.fail(-1, "token无效");
        JsonObject channel;
        try {
            channel = JsonParser.parseString(p.getOrDefault("channel", "")).getAsJsonObject();
        } catch (RuntimeException e) {
            return BackendServer.fail(-1, "channel无效");
        }
        String roomId = channel.has("variables") ? channel.getAsJsonObject("variables").get("roomId").getAsString() : "";
        if (roomId.isEmpty()) return BackendServer.fail(-1, "channel无效");
        Set<Integer> set = subscribers.computeIfAbsent(roomId, k -> new LinkedHashSet<>());
        if ("UNSUBSCRIBE".equals(p.get("op"))) set.remove(uid); else set.add(uid);
        return BackendServer.ok(new JsonObject());
    }

    /** Pushes data to the subscribers of a room channel (e.g. "elbedex#20001"), from sender. */
    void publish(String roomChannel, int sender, JsonObject data) {
        JsonObject payload = new JsonObject();
        payload.addProperty("appId", "nineGrid");
        payload.addProperty("messageId", "m" + nextMessageId.getAndIncrement());
        payload.addProperty("sender", String.valueOf(sender));
        payload.add("data", data);
        for (int uid : subscribers.getOrDefault(roomChannel, Set.of())) {
            chat.sendToUser(String.valueOf(uid), payload.toString());
        }
    }
}
