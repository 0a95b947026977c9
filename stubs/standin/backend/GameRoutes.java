package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Set;
import java.util.function.IntBinaryOperator;
import java.util.function.IntFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the backend stand-in (see BackendServer): a room's game and function boxes
 * (v2/yrooms/{id}/box). The enabled entries of the "treasureBoxes" resource list make the answer:
 * the games (type Interaction) as playBoxCodes, the rest (the room's functions, NativeCode by
 * codeKey) as treasureBoxes. An entry that names "roles" goes only to the caller's place in the
 * room: the room's anchor, one of its admins, or a viewer; "seated", to one holding a voice-room seat.
 */
public class GameRoutes {
    private static final Pattern BOX = Pattern.compile("v2/yrooms/(\\d+)/box");

    private final JsonObject seed;
    private final IntFunction<Set<Integer>> admins;
    /** (room, uid) -> the voice-room seat he holds, -1 for none. */
    private final IntBinaryOperator seat;

    GameRoutes(JsonObject seed, IntFunction<Set<Integer>> admins, IntBinaryOperator seat) {
        this.seed = seed;
        this.admins = admins;
        this.seat = seat;
    }

    /** The answer for a game path; null for a path this part does not serve. */
    String dispatch(String name, int caller) {
        Matcher m = BOX.matcher(name);
        if (!m.matches()) return null;
        return BackendServer.ok(boxes(Integer.parseInt(m.group(1)), caller));
    }

    /** The room's boxes for the caller's place in it: playBoxCodes and treasureBoxes (also in the room's initialRooms). */
    JsonObject boxes(int roomId, int caller) {
        JsonPrimitive role = new JsonPrimitive(role(roomId, caller));
        JsonArray play = new JsonArray(), boxes = new JsonArray();
        JsonArray all = seed.getAsJsonObject("resources").getAsJsonArray("treasureBoxes");
        for (JsonElement e : all == null ? new JsonArray() : all) {
            JsonObject b = e.getAsJsonObject();
            if (!b.get("enabled").getAsBoolean() || b.has("roles") && !b.getAsJsonArray("roles").contains(role)
                    && !(b.getAsJsonArray("roles").contains(new JsonPrimitive("seated")) && seat.applyAsInt(roomId, caller) >= 0)) continue;
            ("Interaction".equals(b.get("type").getAsString()) ? play : boxes).add(b.get("id").getAsInt());
        }
        JsonObject d = new JsonObject();
        d.add("playBoxCodes", play);
        d.add("treasureBoxes", boxes);
        return d;
    }

    /** The caller's place in the room: "anchor", "admin" or "viewer". */
    private String role(int roomId, int caller) {
        JsonObject room = BackendServer.room(seed.getAsJsonArray("rooms"), roomId);
        if (room != null && room.get("anchor_uid").getAsInt() == caller) return "anchor";
        return admins.apply(roomId).contains(caller) ? "admin" : "viewer";
    }
}
