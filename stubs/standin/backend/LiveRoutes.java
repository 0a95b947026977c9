package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.function.Function;
import java.util.function.ToIntFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the backend stand-in (see BackendServer, reached through PkRooms.dispatch): a room's
 * initialise request (v2/yrooms/{id}/initialRooms: way=1 the anchor goes live, way=2 a viewer
 * enters), the anchor's check before going live, the video quality setting and the end of a show.
 * A room that goes live is marked "live" in the room list the hall reads; its stream is named
 * after the room.
 */
class LiveRoutes {
    private final java.util.function.Supplier<JsonArray> rooms;
    private final Function<Integer, JsonObject> users;
    private final ToIntFunction<Map<String, String>> caller;
    private final standin.chat.ChatServer chat;

    LiveRoutes(java.util.function.Supplier<JsonArray> rooms, Function<Integer, JsonObject> users,
               ToIntFunction<Map<String, String>> caller, standin.chat.ChatServer chat) {
        this.rooms = rooms;
        this.users = users;
        this.caller = caller;
        this.chat = chat;
    }

    private JsonObject room(int roomId) {
        for (JsonElement r : rooms.get()) {
            if (r.getAsJsonObject().get("roomid").getAsInt() == roomId) return r.getAsJsonObject();
        }
        return null;
    }

    private JsonObject roomOf(int uid) {
        for (JsonElement r : rooms.get()) {
            if (r.getAsJsonObject().get("anchor_uid").getAsInt() == uid) return r.getAsJsonObject();
        }
        return null;
    }

    String dispatch(String name, Map<String, String> p) {
        Matcher m = Pattern.compile("v2/yrooms/(\\d+)/(initialRooms|video/quality)").matcher(name);
        if (m.matches()) {
            int roomId = Integer.parseInt(m.group(1));
            return m.group(2).equals("initialRooms") ? initialRoom(roomId, p) : quality(roomId, p);
        }
        if (name.equals("v2/yrooms/getRoomidBeforeShow")) return beforeShow(p);
        return null;
    }

    /** way=1: only the room's anchor may go live, and the room is live from then on; way=2: anyone enters. */
    private String initialRoom(int roomId, Map<String, String> p) {
        int uid = caller.applyAsInt(p);
        if (uid == 0) return BackendServer.noSession();
        JsonObject r = room(roomId);
        if (r == null) return BackendServer.fail(-1, "房间不存在");
        boolean anchor = r.get("anchor_uid").getAsInt() == uid;
        if ("1".equals(p.get("way"))) {
            if (!anchor) return BackendServer.fail(-1, "只有主播可以开播");
            r.addProperty("live", true);
        }
        JsonObject host = users.apply(r.get("anchor_uid").getAsInt());
        boolean live = r.get("live").getAsBoolean();
        JsonObject d = new JsonObject();
        d.addProperty("roomid", roomId);
        d.addProperty("live_status", live ? 2 : 0);
        d.addProperty("app_live_status", live ? 1 : 0);
        d.addProperty("shall_serv_ip", "127.0.0.1");
        d.addProperty("shall_serv_port", chat.port());
        d.addProperty("media_url_app", "room_" + roomId);
        d.addProperty("param_quality", r.has("quality") ? r.get("quality").getAsString() : "");
        d.addProperty("videoQuality", r.has("videoQuality") ? r.get("videoQuality").getAsInt() : 2);
        d.addProperty("l_avatar", host == null ? "" : host.get("avatar").getAsString());
        d.addProperty("remarkName", host == null ? "" : host.get("nickname").getAsString());
        d.addProperty("showType", r.get("type").getAsInt() == 2 ? 1 : 2); // 1 is a voice room
        d.addProperty("role", anchor ? 254 : 0);
        d.addProperty("notice", r.has("notice") ? r.get("notice").getAsString() : "");
        return BackendServer.ok(d);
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

    /** The anchor sets the room's video quality (1 540p, 2 720p, 3 1080p). */
    private String quality(int roomId, Map<String, String> p) {
        int uid = caller.applyAsInt(p);
        if (uid == 0) return BackendServer.noSession();
        JsonObject r = room(roomId);
        if (r == null || r.get("anchor_uid").getAsInt() != uid) return BackendServer.fail(-1, "没有权限");
        String q = p.getOrDefault("videoQuality", p.getOrDefault("quality", ""));
        if (!q.isEmpty()) r.addProperty("videoQuality", Integer.parseInt(q.trim()));
        JsonObject d = new JsonObject();
        d.addProperty("videoQuality", r.has("videoQuality") ? r.get("videoQuality").getAsInt() : 2);
        return BackendServer.ok(d);
    }
}
