package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.IntFunction;

/**
 * Part of the backend stand-in (see BackendServer): the wearable props (colourful nicknames and entry
 * effects, seed "wearProps": one per owner and kind, "worn" kept on the entry) and dance partners (seed
 * "dancePartners": pairs uid/fuid with category_desc and intimate, "pending" while an invitation is open).
 * State lives in the seed objects of the running server.
 */
public class ScreensRoutes {
    private final JsonObject seed;
    private final IntFunction<JsonObject> user;
    private final BiFunction<Integer, Integer, Integer> relation;

    ScreensRoutes(JsonObject seed, IntFunction<JsonObject> user, BiFunction<Integer, Integer, Integer> relation) {
        this.seed = seed;
        this.user = user;
        this.relation = relation;
    }

    /** The answer for a path of this part; null for a path it does not serve. */
    String dispatch(String name, Map<String, String> p, int me) {
        String kind = name.startsWith("v2/users/props/colorful/nickname/") ? "nickname"
                : name.startsWith("v2/users/props/enter/effect/") ? "effect" : null;
        if (kind != null && me == 0) return BackendServer.noSession();
        if (kind != null && name.endsWith("/list")) return props(kind, me);
        if (kind != null && name.endsWith("/change")) return change(kind, me, num(p, "adminPropId"), num(p, "status"));
        switch (name) {
            case "serv_dp_get_relation.php": return partners(me, p.containsKey("fuid") ? num(p, "fuid") : me);
            case "serv_dp_update_relation.php": return me == 0 ? BackendServer.noSession() : updatePartner(me, num(p, "fuid"), num(p, "type"));
            default: return null;
        }
    }

    private JsonArray list(String key) {
        if (!seed.has(key)) seed.add(key, new JsonArray());
        return seed.getAsJsonArray(key);
    }

    private String props(String kind, int me) {
        JsonArray entities = new JsonArray();
        for (JsonElement e : list("wearProps")) {
            JsonObject prop = e.getAsJsonObject();
            if (prop.get("uid").getAsInt() != me || !kind.equals(prop.get("kind").getAsString())) continue;
            JsonObject d = new JsonObject();
            d.addProperty("adminPropId", prop.get("adminPropId").getAsInt());
            d.addProperty("name", prop.get("name").getAsString());
            d.addProperty("icon", "img/prop" + prop.get("adminPropId").getAsInt() + ".png");
            d.addProperty("deadline", prop.get("days").getAsInt());
            d.addProperty("status", prop.has("worn") && prop.get("worn").getAsBoolean() ? 1 : 0);
            entities.add(d);
        }
        JsonObject d = new JsonObject();
        d.add("entities", entities);
        return BackendServer.ok(d);
    }

    /** status 1 takes the prop off; 0 puts it on and takes off the other worn prop of its kind. */
    private String change(String kind, int me, int adminPropId, int status) {
        JsonObject target = null;
        for (JsonElement e : list("wearProps")) {
            JsonObject prop = e.getAsJsonObject();
            if (prop.get("uid").getAsInt() == me && kind.equals(prop.get("kind").getAsString())
                    && prop.get("adminPropId").getAsInt() == adminPropId) target = prop;
        }
        if (target == null) return BackendServer.fail(-1, "道具不存在");
        if (status == 0) {
            for (JsonElement e : list("wearProps")) {
                JsonObject prop = e.getAsJsonObject();
                if (prop.get("uid").getAsInt() == me && kind.equals(prop.get("kind").getAsString())) prop.addProperty("worn", false);
            }
        }
        target.addProperty("worn", status == 0);
        return BackendServer.ok(new JsonObject());
    }

    /** The pair of a and b in either order, or null. */
    private JsonObject pair(int a, int b) {
        for (JsonElement e : list("dancePartners")) {
            JsonObject d = e.getAsJsonObject();
            int u = d.get("uid").getAsInt(), f = d.get("fuid").getAsInt();
            if ((u == a && f == b) || (u == b && f == a)) return d;
        }
        return null;
    }

    /** fuid's partners as seen by me, with my follow and partner relation to fuid. */
    private String partners(int me, int fuid) {
        JsonObject owner = user.apply(fuid);
        if (owner == null) return BackendServer.fail(-1, "用户不存在");
        JsonArray persons = new JsonArray();
        for (JsonElement e : list("dancePartners")) {
            JsonObject d = e.getAsJsonObject();
            if (d.has("pending") && d.get("pending").getAsBoolean()) continue;
            int other = d.get("uid").getAsInt() == fuid ? d.get("fuid").getAsInt() : d.get("fuid").getAsInt() == fuid ? d.get("uid").getAsInt() : 0;
            JsonObject u = user.apply(other);
            if (u == null) continue;
            JsonObject row = new JsonObject();
            row.addProperty("fuid", other);
            row.addProperty("nickname", u.get("nickname").getAsString());
            row.addProperty("avatar", u.get("avatar").getAsString());
            row.addProperty("gender", u.get("gender").getAsInt());
            row.addProperty("birthday", u.has("birthday") ? u.get("birthday").getAsString() : "");
            row.addProperty("category_desc", d.get("category_desc").getAsString());
            row.addProperty("intimate", d.get("intimate").getAsInt());
            persons.add(row);
        }
        JsonObject pair = pair(me, fuid);
        JsonObject d = new JsonObject();
        d.add("persons", persons);
        d.addProperty("dp_count", persons.size());
        d.addProperty("is_myself", me == fuid ? 1 : 0);
        d.addProperty("follow_relation_status", relation.apply(me, fuid));
        d.addProperty("dp_relation_status", pair == null ? 0 : pair.has("pending") && pair.get("pending").getAsBoolean() ? 1 : 2);
        d.addProperty("avatar", owner.get("avatar").getAsString());
        return BackendServer.ok(d);
    }

    /** type 1 invites fuid (me must follow fuid); type 2 ends the partnership or withdraws the invitation. */
    private String updatePartner(int me, int fuid, int type) {
        if (user.apply(fuid) == null || fuid == me) return BackendServer.fail(-1, "用户不存在");
        JsonObject pair = pair(me, fuid);
        if (type == 1) {
            if (pair != null) return BackendServer.fail(-1, "已是舞伴或申请中");
            if (relation.apply(me, fuid) < 2) return BackendServer.fail(-1, "请先关注该用户");
            JsonObject d = new JsonObject();
            d.addProperty("uid", me);
            d.addProperty("fuid", fuid);
            d.addProperty("category_desc", "");
            d.addProperty("intimate", 0);
            d.addProperty("pending", true);
            list("dancePartners").add(d);
            return BackendServer.answer(0, "邀请已发送", new JsonObject());
        }
        if (pair == null) return BackendServer.fail(-1, "不是舞伴");
        for (Iterator<JsonElement> it = list("dancePartners").iterator(); it.hasNext(); ) {
            if (it.next() == pair) it.remove();
        }
        return BackendServer.answer(0, "已解除舞伴", new JsonObject());
    }

    private static int num(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(p.getOrDefault(key, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
