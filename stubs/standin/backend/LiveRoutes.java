package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.function.ToIntFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the backend stand-in (see BackendServer, reached through PkRooms.dispatch): the anchor's
 * check before going live, the video quality setting and the anchor's beauty values.
 */
class LiveRoutes {
    private final java.util.function.Supplier<JsonArray> rooms;
    private final ToIntFunction<Map<String, String>> caller;

    LiveRoutes(java.util.function.Supplier<JsonArray> rooms, ToIntFunction<Map<String, String>> caller) {
        this.rooms = rooms;
        this.caller = caller;
    }

    private JsonObject room(int roomId) {
        return BackendServer.room(rooms.get(), roomId);
    }

    private JsonObject roomOf(int uid) {
        for (JsonElement r : rooms.get()) {
            if (r.getAsJsonObject().get("anchor_uid").getAsInt() == uid) return r.getAsJsonObject();
        }
        return null;
    }

    String dispatch(String name, Map<String, String> p) {
        Matcher m = Pattern.compile("v2/yrooms/(\\d+)/video/quality").matcher(name);
        if (m.matches()) return quality(Integer.parseInt(m.group(1)), p);
        m = Pattern.compile("v2/yrooms/(\\d+)/anchorBeautyParam").matcher(name);
        if (m.matches()) return beautyParam(Integer.parseInt(m.group(1)), p);
        if (name.equals("v2/yrooms/getRoomidBeforeShow")) return beforeShow(p);
        return null;
    }

    /** The anchor's own room and its check status (1 passed) before going live. */
    private String beforeShow(Map<String, String> p) {
        int uid = caller.applyAsInt(p);
        if (uid == 0) return BackendServer.noSession();
        JsonObject r = roomOf(uid);
        if (r == null) return BackendServer.fail(-1, "您还不是主播");
        JsonObject d = new JsonObject();
        d.addProperty("roomid", r.get("roomid").getAsInt());
        d.addProperty("checkStatus", 1);
        d.addProperty("noPassReason", "");
        d.addProperty("showType", r.get("type").getAsInt() == 2 ? 1 : 0);
        return BackendServer.ok(d);
    }

    /** The anchor sets the room's video quality ("value": 1 540p, 2 720p, 3 1080p). */
    private String quality(int roomId, Map<String, String> p) {
        int uid = caller.applyAsInt(p);
        if (uid == 0) return BackendServer.noSession();
        JsonObject r = room(roomId);
        if (r == null || r.get("anchor_uid").getAsInt() != uid) return BackendServer.fail(-1, "没有权限");
        String q = p.getOrDefault("value", "");
        if (!q.isEmpty()) r.addProperty("videoQuality", Integer.parseInt(q.trim()));
        JsonObject d = new JsonObject();
        d.addProperty("videoQuality", r.has("videoQuality") ? r.get("videoQuality").getAsInt() : 2);
        return BackendServer.ok(d);
    }

    /** The anchor keeps her beauty values (the panel's m.../beauty... fields) on her room; the answer is what the room holds. */
    private String beautyParam(int roomId, Map<String, String> p) {
        int uid = caller.applyAsInt(p);
        if (uid == 0) return BackendServer.noSession();
        JsonObject r = room(roomId);
        if (r == null || r.get("anchor_uid").getAsInt() != uid) return BackendServer.fail(-1, "没有权限");
        if (!r.has("anchorBeautyParam")) r.add("anchorBeautyParam", new JsonObject());
        JsonObject kept = r.getAsJsonObject("anchorBeautyParam");
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (e.getKey().matches("m[A-Z].*|beauty.*")) kept.addProperty(e.getKey(), e.getValue());
        }
        return BackendServer.ok(kept);
    }
}
