package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.function.IntFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the backend stand-in (see BackendServer): a room's song requests, from the seed's "songs"
 * (room id -> the anchor's song list and the price of a request). v2/yrooms/{id}/songs/click: a page
 * (startindex, recordnum) of the song list and the price (pointCoin); songs/select: a page of the
 * requested songs, and isclicksong 1 where the room takes no requests (no song list); songs/order
 * (songId from the list, or pointName typed in): the price from the caller's money (-300 when
 * short), the song queued (state 1) under the caller's nickname, the money left as newMoney.
 */
public class SongRoutes {
    private static final Pattern PATH = Pattern.compile("v2/yrooms/(\\d+)/songs/(click|select|order)");

    private final JsonObject seed;
    private final IntFunction<JsonObject> user;

    SongRoutes(JsonObject seed, IntFunction<JsonObject> user) {
        this.seed = seed;
        this.user = user;
    }

    /** The answer for a song path; null for a path this part does not serve. */
    String dispatch(String name, Map<String, String> p, int caller) {
        Matcher m = PATH.matcher(name);
        if (!m.matches()) return null;
        if (caller == 0) return BackendServer.noSession();
        JsonObject songs = seed.has("songs") ? seed.getAsJsonObject("songs").getAsJsonObject(m.group(1)) : null;
        JsonObject d = new JsonObject();
        if (m.group(2).equals("click")) {
            d.add("songlist", BackendServer.page(songs == null ? new JsonArray() : songs.getAsJsonArray("list"), BackendServer.start(p), BackendServer.count(p)));
            d.addProperty("pointCoin", songs == null ? 0 : songs.get("price").getAsInt());
            return BackendServer.ok(d);
        }
        if (m.group(2).equals("select")) {
            d.addProperty("isclicksong", songs == null ? 1 : 0);
            d.add("pointSongList", BackendServer.page(songs == null ? new JsonArray() : requested(songs), BackendServer.start(p), BackendServer.count(p)));
            return BackendServer.ok(d);
        }
        if (songs == null) return BackendServer.fail(-1, "该房间不能点歌");
        String songName = p.get("pointName");
        for (JsonElement s : songs.getAsJsonArray("list")) {
            if (String.valueOf(s.getAsJsonObject().get("id").getAsInt()).equals(p.get("songId"))) {
                songName = s.getAsJsonObject().get("songName").getAsString();
            }
        }
        if (songName == null || songName.trim().isEmpty()) return BackendServer.fail(-1, "请输入歌名");
        JsonObject u = user.apply(caller);
        long money = u.get("money").getAsLong(), price = songs.get("price").getAsLong();
        if (money < price) return BackendServer.fail(-300, "余额不足，请充值");
        u.addProperty("money", money - price);
        JsonObject song = new JsonObject();
        song.addProperty("songName", songName.trim());
        song.addProperty("songfans", u.get("nickname").getAsString());
        song.addProperty("state", 1);
        song.addProperty("songTime", String.valueOf(System.currentTimeMillis() / 1000));
        requested(songs).add(song);
        d.addProperty("newMoney", money - price);
        return BackendServer.ok(d);
    }

    /** The room's requested songs, in the order they came. */
    private static JsonArray requested(JsonObject songs) {
        if (!songs.has("requested")) songs.add("requested", new JsonArray());
        return songs.getAsJsonArray("requested");
    }
}
