package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the backend stand-in (see BackendServer): a room's game and function boxes
 * (v2/yrooms/{id}/box). The enabled entries of the "treasureBoxes" resource list make the answer:
 * the games (type Interaction) as playBoxCodes, the rest as treasureBoxes.
 */
public class GameRoutes {
    private static final Pattern BOX = Pattern.compile("v2/yrooms/(\\d+)/box");

    private final JsonObject seed;

    GameRoutes(JsonObject seed) {
        this.seed = seed;
    }

    /** The answer for a game path; null for a path this part does not serve. */
    String dispatch(String name, int caller) {
        Matcher m = BOX.matcher(name);
        if (!m.matches()) return null;
        JsonArray play = new JsonArray(), boxes = new JsonArray();
        JsonArray all = seed.getAsJsonObject("resources").getAsJsonArray("treasureBoxes");
        for (JsonElement e : all == null ? new JsonArray() : all) {
            JsonObject b = e.getAsJsonObject();
            if (!b.get("enabled").getAsBoolean()) continue;
            ("Interaction".equals(b.get("type").getAsString()) ? play : boxes).add(b.get("id").getAsInt());
        }
        JsonObject d = new JsonObject();
        d.add("playBoxCodes", play);
        d.add("treasureBoxes", boxes);
        return BackendServer.ok(d);
    }
}
