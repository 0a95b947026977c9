package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.function.IntFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.chat.ChatServer;

/**
 * Part of the backend stand-in (see BackendServer): what a room adds to its gift panel on entering,
 * v2/yrooms/{roomid}/delight: the bubbles of its games (the enabled Interaction entries of the
 * "treasureBoxes" resource list), the extra gifts its seed entry names ("delightGifts") and the gifts
 * locked in it ("lockedGifts"). A locked gift stays locked until a send-together round in the room
 * of the gift whose rule names it ("unlocks" in the seed's "togetherGifts") is complete; then it
 * leaves the room's "lockedGifts" (the state is kept in the seed) and the unlock (type 225 subtype 2)
 * goes to the room. Also the panel's banner of a gift, v2/yrooms/banner/{bannerId}?roomId=: the
 * room's anchor and title, the values the banner's template draws from.
 */
public class DelightRoutes {
    private static final Pattern DELIGHT = Pattern.compile("v2/yrooms/(\\d+)/delight");
    private static final Pattern BANNER = Pattern.compile("v2/yrooms/banner/(\\d+)");

    private final JsonObject seed;
    private final IntFunction<JsonObject> user;
    private final ChatServer chat;

    DelightRoutes(JsonObject seed, IntFunction<JsonObject> user, ChatServer chat) {
        this.seed = seed;
        this.user = user;
        this.chat = chat;
    }

    /** The answer for a delight or banner path; null for a path this part does not serve. */
    String dispatch(String name, Map<String, String> p) {
        Matcher m = DELIGHT.matcher(name);
        if (m.matches()) return delight(room(Integer.parseInt(m.group(1))));
        m = BANNER.matcher(name);
        if (!m.matches()) return null;
        JsonObject room = room(parse(p.get("roomId")));
        if (room == null) return BackendServer.fail(-1, "房间不存在");
        JsonObject anchor = user.apply(room.get("anchor_uid").getAsInt());
        JsonObject d = new JsonObject();
        d.addProperty("bannerId", Integer.parseInt(m.group(1)));
        d.addProperty("roomId", room.get("roomid").getAsInt());
        d.addProperty("title", room.get("title").getAsString());
        d.addProperty("nickname", anchor.get("nickname").getAsString());
        d.addProperty("avatar", anchor.get("avatar").getAsString());
        return BackendServer.ok(d);
    }

    private String delight(JsonObject room) {
        if (room == null) return BackendServer.fail(-1, "房间不存在");
        JsonArray bubbles = new JsonArray();
        JsonArray boxes = seed.getAsJsonObject("resources").getAsJsonArray("treasureBoxes");
        for (JsonElement e : boxes == null ? new JsonArray() : boxes) {
            JsonObject b = e.getAsJsonObject();
            if (!b.get("enabled").getAsBoolean() || !"Interaction".equals(b.get("type").getAsString())) continue;
            JsonObject bubble = new JsonObject();
            bubble.addProperty("show", 1);
            bubble.addProperty("type", 2); // a game's bubble
            bubble.addProperty("refId", b.get("id").getAsInt());
            bubble.addProperty("countDown", 0);
            bubble.addProperty("bg", "");
            bubbles.add(bubble);
        }
        JsonObject d = new JsonObject();
        d.add("bubbles", bubbles);
        d.add("giftIdList", room.has("delightGifts") ? room.get("delightGifts") : new JsonArray());
        d.add("lockGiftIdList", locked(room));
        return BackendServer.ok(d);
    }

    /** Whether giftId is locked in the room of anchorUid. */
    boolean lockedFor(int anchorUid, int giftId) {
        for (JsonElement r : seed.getAsJsonArray("rooms")) {
            JsonObject room = r.getAsJsonObject();
            if (room.get("anchor_uid").getAsInt() == anchorUid && locked(room).contains(new com.google.gson.JsonPrimitive(giftId))) {
                return true;
            }
        }
        return false;
    }

    /** After a send of giftId in roomId: a complete send-together round unlocks the gift its rule names. */
    void onRound(int roomId, int giftId, JsonObject round) {
        JsonObject rules = seed.getAsJsonObject("togetherGifts");
        JsonObject rule = rules == null ? null : rules.getAsJsonObject(String.valueOf(giftId));
        JsonObject room = room(roomId);
        if (round == null || round.get("stage").getAsInt() != 3 || rule == null || !rule.has("unlocks") || room == null) return;
        if (!locked(room).remove(rule.get("unlocks"))) return; // already unlocked
        JsonObject msg = new JsonObject();
        msg.addProperty("type", 225);
        msg.addProperty("subtype", 2); // unlocks
        msg.addProperty("roomid", roomId);
        msg.addProperty("giftId", rule.get("unlocks").getAsInt());
        chat.sendToRoom(String.valueOf(roomId), msg.toString());
    }

    private static JsonArray locked(JsonObject room) {
        if (!room.has("lockedGifts")) room.add("lockedGifts", new JsonArray());
        return room.getAsJsonArray("lockedGifts");
    }

    private JsonObject room(int roomId) {
        return BackendServer.room(seed.getAsJsonArray("rooms"), roomId);
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s == null ? "0" : s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
