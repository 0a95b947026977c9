package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.function.IntFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.chat.ChatServer;

/**
 * Part of the backend stand-in (see BackendServer): a room's fly-screen (danmu) messages,
 * v2/yrooms/{roomid}/flyscreen. GET: the caller's free messages left in that room. POST (fuid, text):
 * a free message while one is left, else PRICE coins from the caller's money (-300 when short); the
 * message goes to the room through the chat stand-in, where its FlyingMessage template flies it across
 * the room's screen. The free messages used are kept on the user ("flyScreensUsed": room id -> count).
 * The login answer carries the length limit the input checks (limits).
 */
public class FlyScreenRoutes {
    /** Free fly-screen messages a user has in each room. */
    static final int FREE_PER_ROOM = 2;
    /** Coins a fly-screen message costs once the free ones are used. */
    static final int PRICE = 500;
    /** Longest fly-screen text, in characters. */
    static final int MAX_WORDS = 30;
    /** The chat type of the push; the room draws it from its templates alone (no case of its own). */
    static final int TYPE = 230;
    private static final Pattern PATH = Pattern.compile("v2/yrooms/(\\d+)/flyscreen");
    private static final String TEMPLATES = "[{\"region\":\"FlyingMessage\",\"messageParts\":["
            + "{\"type\":\"Text\",\"value\":\"${nickname}: \",\"style\":{\"fontColor\":\"#FFD36B\"}},"
            + "{\"type\":\"Text\",\"value\":\"${text}\"}]}]";

    private final JsonObject seed;
    private final IntFunction<JsonObject> user;
    private final ChatServer chat;

    FlyScreenRoutes(JsonObject seed, IntFunction<JsonObject> user, ChatServer chat) {
        this.seed = seed;
        this.user = user;
        this.chat = chat;
    }

    /** The fly-screen settings of the login answer d. */
    static void limits(JsonObject d) {
        d.addProperty("fly_screen_words", MAX_WORDS);
        d.addProperty("fly_screen_alertmessage", "飞屏最多" + MAX_WORDS + "个字");
    }

    /** The answer for a fly-screen path; null for a path this part does not serve. */
    String dispatch(String name, String method, Map<String, String> p, int caller) {
        Matcher m = PATH.matcher(name);
        if (!m.matches()) return null;
        if (caller == 0) return BackendServer.noSession();
        int roomId = Integer.parseInt(m.group(1));
        if (!roomExists(roomId)) return BackendServer.fail(-1, "房间不存在");
        JsonObject u = user.apply(caller);
        if (!u.has("flyScreensUsed")) u.add("flyScreensUsed", new JsonObject());
        JsonObject used = u.getAsJsonObject("flyScreensUsed");
        int usedHere = used.has(m.group(1)) ? used.get(m.group(1)).getAsInt() : 0;
        if ("GET".equals(method)) return BackendServer.ok(data(u, FREE_PER_ROOM - usedHere));
        String text = p.getOrDefault("text", "").trim();
        if (text.isEmpty()) return BackendServer.fail(-1, "请输入内容");
        if (text.length() > MAX_WORDS) return BackendServer.fail(-1, "飞屏最多" + MAX_WORDS + "个字");
        if (usedHere < FREE_PER_ROOM) {
            used.addProperty(m.group(1), ++usedHere);
        } else {
            long money = u.get("money").getAsLong();
            if (money < PRICE) return BackendServer.fail(-300, "余额不足，请充值");
            u.addProperty("money", money - PRICE);
        }
        JsonObject msg = new JsonObject();
        msg.addProperty("type", TYPE);
        msg.addProperty("roomid", roomId);
        msg.addProperty("uid", caller);
        msg.addProperty("nickname", u.get("nickname").getAsString());
        msg.addProperty("avatar", u.get("avatar").getAsString());
        msg.addProperty("text", text);
        msg.add("templates", JsonParser.parseString(TEMPLATES));
        chat.sendToRoom(String.valueOf(roomId), msg.toString());
        return BackendServer.answer(0, "发送成功", data(u, FREE_PER_ROOM - usedHere));
    }

    private static JsonObject data(JsonObject u, int freeLeft) {
        JsonObject d = new JsonObject();
        d.addProperty("count", Math.max(0, freeLeft));
        d.addProperty("money", u.get("money").getAsLong());
        return d;
    }

    private boolean roomExists(int roomId) {
        for (JsonElement r : seed.getAsJsonArray("rooms")) {
            if (r.getAsJsonObject().get("roomid").getAsInt() == roomId) return true;
        }
        return false;
    }
}
