package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.function.IntFunction;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the backend stand-in (see BackendServer): the anchor's traffic cards, which the room's
 * chest function 1092 lists and spends. The seed's "flowCards" holds the users' cards (count, how
 * many of them expire and in how many days) and how many cards a room takes in one show (perShow).
 * v2/homepage/{uid}/flowcard lists the user's cards ("entities"), v2/homepage/can/sub/flowcard says
 * whether the caller's room takes one more this show, v2/homepage/use/flowcard spends one on the
 * room (those about to expire first). The counts are kept in the seed's entries and on the room.
 */
public class FlowCardRoutes {
    private static final Pattern LIST = Pattern.compile("v2/homepage/(\\d+)/flowcard");

    private final JsonObject flowCards;
    private final JsonArray rooms;
    private final IntFunction<JsonObject> user;
    private final Supplier<String> baseUrl;

    FlowCardRoutes(JsonObject seed, IntFunction<JsonObject> user, Supplier<String> baseUrl) {
        this.flowCards = seed.has("flowCards") ? seed.getAsJsonObject("flowCards") : new JsonObject();
        this.rooms = seed.getAsJsonArray("rooms");
        this.user = user;
        this.baseUrl = baseUrl;
    }

    /** The answer for a traffic card path; null for a path this part does not serve. */
    String dispatch(String name, Map<String, String> p, int caller) {
        Matcher m = LIST.matcher(name);
        boolean ours = m.matches() || name.equals("v2/homepage/can/sub/flowcard") || name.equals("v2/homepage/use/flowcard");
        if (!ours) return null;
        if (caller == 0) return BackendServer.noSession();
        if (m.matches()) return list(Integer.parseInt(m.group(1)));
        JsonObject d = new JsonObject();
        if (name.equals("v2/homepage/can/sub/flowcard")) {
            JsonObject room = room(user.apply(caller).get("roomid").getAsInt());
            if (room == null) return BackendServer.fail(-1, "没有直播间");
            d.addProperty("success", used(room) < flowCards.get("perShow").getAsInt());
            return BackendServer.ok(d);
        }
        JsonObject card = card(caller, Integer.parseInt(p.getOrDefault("adminPropId", "0")));
        JsonObject room = room(Integer.parseInt(p.getOrDefault("roomId", "0")));
        if (card == null) return BackendServer.fail(-1, "流量卡不足");
        if (room == null) return BackendServer.fail(-4004, "房间不存在");
        card.addProperty("num", card.get("num").getAsInt() - 1);
        if (card.get("expireNum").getAsInt() > 0) card.addProperty("expireNum", card.get("expireNum").getAsInt() - 1);
        room.addProperty("flowCardsUsed", used(room) + 1);
        d.addProperty("success", true);
        return BackendServer.ok(d);
    }

    /** The user's cards still held, as the dialog's rows (TrafficCardData). */
    private String list(int uid) {
        long today = System.currentTimeMillis() / 86_400_000L * 86_400L;
        JsonArray entities = new JsonArray();
        for (JsonElement e : cards()) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("uid").getAsInt() != uid || c.get("num").getAsInt() <= 0) continue;
            JsonObject row = new JsonObject();
            row.add("adminPropId", c.get("adminPropId"));
            row.add("name", c.get("name"));
            row.addProperty("icon", baseUrl.get() + "/flowcard/" + c.get("adminPropId").getAsInt() + ".png");
            row.add("num", c.get("num"));
            row.add("expireNum", c.get("expireNum"));
            row.addProperty("expireTime", today + 86_400L * c.get("expireDays").getAsInt());
            entities.add(row);
        }
        JsonObject d = new JsonObject();
        d.add("entities", entities);
        return BackendServer.ok(d);
    }

    private JsonArray cards() {
        return flowCards.has("cards") ? flowCards.getAsJsonArray("cards") : new JsonArray();
    }

    private JsonObject card(int uid, int adminPropId) {
        for (JsonElement e : cards()) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("uid").getAsInt() == uid && c.get("adminPropId").getAsInt() == adminPropId && c.get("num").getAsInt() > 0) return c;
        }
        return null;
    }

    private JsonObject room(int roomId) {
        return BackendServer.room(rooms, roomId);
    }

    /** The cards the room took this show (RoomRoutes clears the count when the show ends). */
    private static int used(JsonObject room) {
        return room.has("flowCardsUsed") ? room.get("flowCardsUsed").getAsInt() : 0;
    }
}
