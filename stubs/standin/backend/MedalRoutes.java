package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Part of the backend stand-in (see BackendServer): a user's medal page. serv_getusermedals.php lists the medals of
 * fuid from the seed's "medals" (kind "user" or "anchor"); serv_change_medalshow.php sets a medal's is_show, only for
 * the logged-in owner of that medal.
 */
public class MedalRoutes {
    private final JsonArray medals;

    MedalRoutes(JsonObject seed) {
        medals = seed.has("medals") ? seed.getAsJsonArray("medals") : new JsonArray();
    }

    /** The answer for a medal path; null for a path this part does not serve. */
    String dispatch(String name, Map<String, String> p, int caller) {
        if (name.equals("serv_getusermedals.php")) return list(parse(p.get("fuid")));
        if (name.equals("serv_change_medalshow.php")) return change(caller, parse(p.get("medal_id")), parse(p.get("is_show")));
        return null;
    }

    private String list(int uid) {
        JsonArray user = new JsonArray(), anchor = new JsonArray();
        for (JsonElement e : medals) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("uid").getAsInt() == uid) ("anchor".equals(m.get("kind").getAsString()) ? anchor : user).add(m);
        }
        JsonObject d = new JsonObject();
        d.add("usermedals", user);
        d.add("anchormedals", anchor);
        return BackendServer.ok(d);
    }

    private String change(int caller, int medalId, int isShow) {
        if (caller == 0) return BackendServer.fail(-1, "请先登录");
        for (JsonElement e : medals) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("uid").getAsInt() == caller && m.get("medal_id").getAsInt() == medalId) {
                m.addProperty("is_show", isShow);
                return BackendServer.answer(0, "设置成功", new JsonObject());
            }
        }
        return BackendServer.fail(-1, "没有这枚勋章");
    }

    private static int parse(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
