package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.IntFunction;

/**
 * Part of the backend stand-in (see BackendServer): a room's viewer panel (task 20108,
 * serv_getletterusers.php). type 3 lists the viewers who entered (RoomRoutes), the anchor first;
 * type 2 the wards (the stand-in keeps none); type 0 the room's admins (CommunityRoutes). Pages of
 * recordnum rows from startindex, with hasNext and the three counts; a row's role is 2 for the anchor,
 * 1 for an admin.
 */
public class ViewerRoutes {
    static final String PATH = "serv_getletterusers.php";

    private final JsonObject seed;
    private final IntFunction<Set<Integer>> members;
    private final IntFunction<Set<Integer>> admins;
    private final IntFunction<JsonObject> user;

    ViewerRoutes(JsonObject seed, IntFunction<Set<Integer>> members, IntFunction<Set<Integer>> admins, IntFunction<JsonObject> user) {
        this.seed = seed;
        this.members = members;
        this.admins = admins;
        this.user = user;
    }

    /** The answer for the viewer path; null for a path this part does not serve. */
    String dispatch(String name, Map<String, String> p, int caller) {
        if (!name.equals(PATH)) return null;
        if (caller == 0) return BackendServer.noSession();
        int roomId = number(p.get("roomid"));
        int anchor = 0;
        for (JsonElement r : seed.getAsJsonArray("rooms")) {
            if (r.getAsJsonObject().get("roomid").getAsInt() == roomId) anchor = r.getAsJsonObject().get("anchor_uid").getAsInt();
        }
        if (anchor == 0) return BackendServer.fail(-4004, "房间不存在");
        List<Integer> viewers = new ArrayList<>();
        Set<Integer> in = members.apply(roomId);
        synchronized (in) {
            for (Integer uid : in) if (uid != anchor) viewers.add(uid);
        }
        List<Integer> admin = new ArrayList<>(admins.apply(roomId));
        int type = number(p.get("type"));
        List<Integer> rows = type == 3 ? viewers : type == 0 ? admin : new ArrayList<>();
        int start = number(p.get("startindex")), count = number(p.get("recordnum"));
        JsonArray users = new JsonArray();
        for (int i = start; i < rows.size() && i < start + count; i++) users.add(row(rows.get(i), admin.contains(rows.get(i)) ? 1 : 0));
        JsonArray anchors = new JsonArray();
        if (type == 3 && start == 0) anchors.add(row(anchor, 2));
        JsonObject d = new JsonObject();
        d.add("anchor", anchors);
        d.add("user", users);
        d.addProperty("hasNext", start + count < rows.size() ? 1 : 0);
        d.addProperty("vnum_plus_guest", viewers.size());
        d.addProperty("wand_num", 0);
        d.addProperty("admin_num", admin.size());
        return BackendServer.ok(d);
    }

    private JsonObject row(int uid, int role) {
        JsonObject u = user.apply(uid);
        JsonObject r = new JsonObject();
        r.addProperty("uid", uid);
        r.addProperty("nickname", u.get("nickname").getAsString());
        r.addProperty("avatar", u.get("avatar").getAsString());
        r.addProperty("gender", u.get("gender").getAsInt());
        r.addProperty("role", role);
        r.addProperty("appOnline", 2);
        return r;
    }

    private static int number(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
