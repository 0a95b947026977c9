package standin.backend;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Part of the backend stand-in: "send together" (a room unlocks a gift when enough of it is sent
 * within a time). The seed's "togetherGifts" names such gifts: gift id -> {need, seconds}. The first
 * send of one in a room opens a round of that many seconds; each send adds its count, and the gift
 * message (type 209) carries the round as "togetherData", from which the room shows its panel.
 */
final class GiftTogether {
    private final Supplier<JsonObject> seed;
    /** "room:gift" -> {count sent in the round, end of the round in ms}. */
    private final Map<String, long[]> rounds = new HashMap<>();

    GiftTogether(Supplier<JsonObject> seed) {
        this.seed = seed;
    }

    /** The round after count x gift sent in roomId, or null when the gift is sent alone. */
    JsonObject onGift(int roomId, JsonObject gift, int count) {
        JsonObject rules = seed.get().getAsJsonObject("togetherGifts");
        String id = gift.get("giftid").getAsString();
        if (rules == null || !rules.has(id)) return null;
        JsonObject rule = rules.getAsJsonObject(id);
        long need = rule.get("need").getAsLong();
        long now = System.currentTimeMillis();
        long[] round = rounds.get(roomId + ":" + id);
        if (round == null || round[1] <= now) {
            round = new long[]{0, now + rule.get("seconds").getAsLong() * 1000};
            rounds.put(roomId + ":" + id, round);
        }
        round[0] += count;
        JsonObject d = new JsonObject();
        d.addProperty("giftDescr", gift.get("name").getAsString());
        d.addProperty("num", round[0]);
        d.addProperty("descr", round[0] >= need ? "已解锁" : "再送" + (need - round[0]) + "个解锁");
        d.addProperty("expiredTime", (round[1] - now + 999) / 1000);
        d.addProperty("stage", round[0] >= need ? 3 : 1);
        d.addProperty("show", 1);
        return d;
    }
}
