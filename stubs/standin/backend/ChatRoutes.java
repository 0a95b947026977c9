/*
 * Part of the backend stand-in (BackendServer): the third-party sticker API that the private chat's
 * emoji panel pages hot stickers from ("1.0/hot?openid&offset&limit&timestamp&sign", sign =
 * md5(openid#secret#timestamp)). Stickers are the seed's "stickers" list; each has a full-size
 * origin and a thumb, pictures served by the backend's image route. The built-in emojis of the
 * emoji panel's first tab are the seed's "emojis" (h5/emoji.json, the enmojiJsonUrl constant):
 * each a code for the text and its picture.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.function.Supplier;

final class ChatRoutes {
    private final JsonObject stickers;
    private final JsonArray emojis;
    private final Supplier<String> base;

    ChatRoutes(JsonObject seed, Supplier<String> base) {
        this.stickers = seed.getAsJsonObject("stickers");
        this.emojis = seed.getAsJsonArray("emojis");
        this.base = base;
    }

    /** The built-in emojis: [{"id": "[name]", "url": its picture}], one a seed name. */
    String emojis() {
        JsonArray list = new JsonArray();
        for (JsonElement name : emojis) {
            JsonObject emoji = new JsonObject();
            emoji.addProperty("id", "[" + name.getAsString() + "]");
            emoji.addProperty("url", base.get() + "/img/emoji_" + name.getAsString() + ".png");
            list.add(emoji);
        }
        return list.toString();
    }

    /** A page of hot stickers from offset, at most limit; refused (no data) when the sign is wrong. */
    String hot(Map<String, String> p) {
        JsonObject answer = new JsonObject();
        String expected = md5(p.get("openid") + "#" + stickers.get("secret").getAsString() + "#" + p.get("timestamp"));
        if (!expected.equals(p.get("sign"))) {
            JsonObject meta = new JsonObject();
            meta.addProperty("status", 403);
            meta.addProperty("msg", "sign error");
            answer.add("meta", meta);
            return answer.toString();
        }
        JsonArray list = stickers.getAsJsonArray("list");
        int offset = Math.max(0, parse(p.get("offset")));
        int limit = Math.max(1, parse(p.get("limit")));
        JsonArray data = new JsonArray();
        for (int i = offset; i < Math.min(list.size(), offset + limit); i++) {
            JsonObject s = list.get(i).getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("origin", rendition(s, "origin", 1));
            item.add("thumb", rendition(s, "thumb", 2));
            data.add(item);
        }
        JsonObject pagination = new JsonObject();
        pagination.addProperty("offset", offset + data.size());
        pagination.addProperty("count", data.size());
        pagination.addProperty("totalCount", list.size());
        answer.add("data", data);
        answer.add("pagination", pagination);
        return answer.toString();
    }

    private JsonElement rendition(JsonObject sticker, String kind, int scale) {
        String name = base.get() + "/img/sticker_" + sticker.get("name").getAsString() + "_" + kind;
        JsonObject r = new JsonObject();
        r.addProperty("gif", name + ".png");
        r.addProperty("gif_still", name + "_still.png");
        r.addProperty("w", sticker.get("w").getAsInt() / scale);
        r.addProperty("h", sticker.get("h").getAsInt() / scale);
        return r;
    }

    private static int parse(String value) {
        try {
            return Integer.parseInt(value == null ? "0" : value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
