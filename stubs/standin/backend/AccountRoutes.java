package standin.backend;

import static standin.backend.BackendServer.answer;
import static standin.backend.BackendServer.fail;
import static standin.backend.BackendServer.noSession;
import static standin.backend.BackendServer.ok;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BiFunction;

/**
 * Part of the backend stand-in (see BackendServer): the account checks of registration, computed
 * from the users: whether a nickname is still free (serv_verifyaccount.php) and the profile a new
 * user fills in after registering by phone (serv_updateprofile.php without a "field"), its avatar kept
 * as uploaded.
 */
class AccountRoutes {
    private final Map<Integer, JsonObject> users;
    /** Keeps an uploaded picture under a name and answers its address (BackendServer.keepUpload). */
    private final BiFunction<String, byte[], String> upload;

    AccountRoutes(Map<Integer, JsonObject> users, BiFunction<String, byte[], String> upload) {
        this.users = users;
        this.upload = upload;
    }

    /** One answer per path; null for a path (or form) served elsewhere. */
    String dispatch(String name, Map<String, String> p, int caller) {
        switch (name) {
            case "serv_verifyaccount.php": return verify(p.get("type"), p.get("value"), 0);
            case "serv_updateprofile.php": return p.containsKey("field") ? null : registerInfo(p, caller);
            default: return null;
        }
    }

    private String verify(String type, String value, int self) {
        if (value == null || value.trim().isEmpty()) return fail(-1, "昵称不能为空");
        if ("nickname".equals(type)) {
            for (JsonObject u : users.values()) {
                if (u.get("uid").getAsInt() != self && value.trim().equalsIgnoreCase(u.get("nickname").getAsString())) {
                    return fail(-1, "该昵称已被使用");
                }
            }
        }
        return ok(new JsonObject());
    }

    /** The caller's nickname, gender and avatar (the picture's file part), from the form shown after registering. */
    private String registerInfo(Map<String, String> p, int caller) {
        if (caller == 0) return noSession();
        String check = verify("nickname", p.get("nickname"), caller);
        if (!check.contains("\"statuscode\":0")) return check;
        JsonObject u = users.get(caller);
        u.addProperty("nickname", p.get("nickname").trim());
        if (p.containsKey("gender")) u.addProperty("gender", Integer.parseInt(p.get("gender")));
        if (!p.getOrDefault("avatar", "").isEmpty()) {
            u.addProperty("avatar", upload.apply("avatar/" + caller + ".png", p.get("avatar").getBytes(StandardCharsets.ISO_8859_1)));
        }
        JsonObject d = new JsonObject();
        d.addProperty("uid", caller);
        d.addProperty("nickname", u.get("nickname").getAsString());
        return answer(0, "注册成功", d);
    }
}
