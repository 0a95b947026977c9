package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.IntFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the backend stand-in: the room community answers (fans club /v2/yfans, wish list /v2/ywish,
 * gift pavilion /v2/yexhibition, room management /v2/yrooms restrictions, room/manage and the admin
 * list, the room chest's 开播提醒 and 匿名昵称 (attack), stage showlist, text decoration) computed from
 * the state held here, and the pushes to the chat-server stand-in that go with them (mute 203, kick
 * 204, admin set 205 and taken back 206, the room-wide silence of v2/yrooms/{id}/silentall 502, H5
 * notice 1003, fans club joined 227, the stage slot of a room going on air 226, the operations'
 * grab-C spot 331).
 */
public class CommunityRoutes {
    private final BackendServer backend;
    private final JsonObject seed;
    private final IntFunction<JsonObject> user;
    /** roomId -> uid -> fans credit, in joining order. */
    private final Map<Integer, Map<Integer, Integer>> fans = new HashMap<>();
    private final Set<String> rewardsTaken = new HashSet<>();
    private final Map<Integer, JsonArray> wishes = new HashMap<>();
    /** roomId -> the index of the first gift record given while its wish list is open (none: the seed's lists, open from the start). */
    private final Map<Integer, Integer> wishesOpened = new HashMap<>();
    /** anchor uid -> gift id -> gifts received (pavilion progress). */
    private final Map<Integer, Map<Integer, Integer>> exhibition = new HashMap<>();
    /** "roomId/type" -> restricted uids (type 1 muted, 2 kicked). */
    private final Map<String, Set<Integer>> restrictions = new HashMap<>();
    /** "roomId/type" -> uids with the role (type 1 host, 2 admin). */
    private final Map<String, Set<Integer>> roles = new HashMap<>();
    private final Map<Integer, JsonObject> decorations = new HashMap<>();
    /** roomId -> when its room-wide silence ends (ms). */
    private final Map<Integer, Long> silentUntil = new HashMap<>();
    /** Seconds a room-wide silence lasts (the room says 1分钟). */
    static final int SILENT_SECONDS = 60;
    /** uid -> the anchors whose shows he asked to be told of (开播提醒, task 20004 actions 34/35). */
    private final Map<Integer, Set<Integer>> liveReminders = new HashMap<>();
    /** The users who go by an anonymous nickname in the rooms (匿名昵称, task 20004 action 55). */
    private final Set<Integer> anonymous = new HashSet<>();
    static final int ADMIN_LIMIT = 10;
    /** Every gift sent (BackendServer's records: from, to, giftid, coin, dateline; fansCredit, the club credit it gained). */
    JsonArray giftRecords = new JsonArray();
    /** The most anchors a pavilion rank shows. */
    static final int RANK_SIZE = 50;
    /** The paths answered here; every other path is left to the rest of the backend. */
    private static final Pattern SERVED = Pattern.compile("v2/yfans/(rank|privilege|rewards|\\d+|\\d+/details)|v2/ywish(/gift/list)?"
            + "|v2/yexhibition/(regular/metainfo/\\d+|regular/light/stats/grandslam/\\d+|category/list/regular|category/detail/info/\\d+/\\d+|light/category|rank/grandslam|rank/light/category/\\d+)"
            + "|v2/yrooms/(\\d+/restrictions(/\\d+)?|\\d+/user/\\d+|\\d+/attack|\\d+/silentall|room/manage|showlist/\\d+|decoration/text)|v2/rooms/\\d+/members/visitors/\\d+|v2/users/\\d+/managers");

    CommunityRoutes(BackendServer backend, JsonObject seed, IntFunction<JsonObject> user) {
        this.backend = backend;
        this.seed = seed;
        this.user = user;
        if (seed.has("wishes")) { // the wish lists the anchors have open at the start
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("wishes").entrySet()) wishes.put(Integer.parseInt(e.getKey()), e.getValue().getAsJsonArray());
        }
    }

    /** What the room info (initialRooms) says of the community: the pavilion, the open wishes and the caller's fans level. */
    void roomInfo(int roomId, int caller, JsonObject d) {
        JsonObject stats = JsonParser.parseString(lightStats(anchorOf(roomId))).getAsJsonObject().getAsJsonObject("data");
        d.addProperty("exhibitionEnabled", true);
        d.addProperty("lightCount", stats.get("lightCount").getAsInt());
        d.addProperty("totalCount", stats.get("totalCount").getAsInt());
        d.add("wishList", wishList(roomId));
        d.addProperty("fansLevel", club(roomId).containsKey(caller) ? 1 : 0);
        JsonObject stage = stageNow(roomId, caller);
        if (stage != null) d.add("stageResultData", stage); // the room is in its programme slot
    }

    /** One answer per community path; null for a path this part does not serve. */
    String dispatch(String name, String method, Map<String, String> p, int caller) {
        Matcher m;
        String path = name.contains("?") ? name.substring(0, name.indexOf('?')) : name;
        if (!SERVED.matcher(path).matches()) return null;
        if (caller == 0 && !"GET".equals(method)) return BackendServer.noSession();
        if (path.equals("v2/yfans/rank")) return fansRank(p, caller);
        if (path.equals("v2/yfans/privilege")) return BackendServer.ok(privilege());
        if (path.equals("v2/yfans/rewards")) {
            String key = caller + "/" + java.time.LocalDate.now();
            return rewardsTaken.add(key) ? BackendServer.ok(new JsonObject()) : BackendServer.fail(-1, "今日礼包已领取");
        }
        if ((m = match(path, "v2/yfans/(\\d+)")) != null) {
            int roomId = Integer.parseInt(m.group(1));
            if ("DELETE".equals(method)) {
                return club(roomId).remove(caller) != null ? BackendServer.ok(new JsonObject()) : BackendServer.fail(-1, "未加入粉丝团");
            }
            return BackendServer.ok(fansInfo(roomId));
        }
        if ((m = match(path, "v2/yfans/(\\d+)/details")) != null) return fansDetails(Integer.parseInt(m.group(1)), caller);
        if (path.equals("v2/ywish")) return wish(method, p, caller);
        if (path.equals("v2/ywish/gift/list")) {
            JsonObject d = new JsonObject();
            d.add("gameList", new JsonArray());
            d.add("wandList", new JsonArray());
            d.add("rankList", new JsonArray());
            return BackendServer.ok(d);
        }
        if ((m = match(path, "v2/yexhibition/regular/metainfo/(\\d+)")) != null) {
            JsonObject d = pavilionMeta();
            JsonObject a = user.apply(anchorOf(Integer.parseInt(m.group(1))));
            if (a != null) { // the room's anchor, whose pavilion the room shows
                JsonObject anchor = new JsonObject();
                anchor.addProperty("uid", a.get("uid").getAsLong());
                anchor.addProperty("nickName", a.get("nickname").getAsString());
                d.getAsJsonArray("anchors").add(anchor);
            }
            return BackendServer.ok(d);
        }
        if ((m = match(path, "v2/yexhibition/regular/light/stats/grandslam/(\\d+)")) != null) return lightStats(Integer.parseInt(m.group(1)));
        if (path.equals("v2/yexhibition/category/list/regular")) {
            JsonObject d = new JsonObject();
            d.add("categoryInfos", pavilionMeta().getAsJsonArray("categoryInfos"));
            return BackendServer.ok(d);
        }
        if ((m = match(path, "v2/yexhibition/category/detail/info/(\\d+)/(\\d+)")) != null) {
            return BackendServer.ok(categoryInfo(Integer.parseInt(m.group(2)), Integer.parseInt(m.group(1)))); // anchor uid, then category
        }
        if (path.equals("v2/yexhibition/light/category")) return lightCategory(p, caller);
        if (path.equals("v2/yexhibition/rank/grandslam")) return grandSlamRank(intOf(p, "nWeekAgo"));
        if ((m = match(path, "v2/yexhibition/rank/light/category/(\\d+)")) != null) return lightRank(Integer.parseInt(m.group(1)));
        if ((m = match(path, "v2/yrooms/(\\d+)/restrictions")) != null) return restrict(Integer.parseInt(m.group(1)), method, p, caller);
        if ((m = match(path, "v2/yrooms/(\\d+)/restrictions/(\\d+)")) != null) {
            int roomId = Integer.parseInt(m.group(1));
            if (!canManage(roomId, caller)) return BackendServer.fail(-1, "无管理权限");
            restricted(roomId, intOf(p, "type")).remove(Integer.parseInt(m.group(2)));
            return BackendServer.ok(new JsonObject());
        }
        if ((m = match(path, "v2/yrooms/(\\d+)/user/(\\d+)")) != null) return card(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)));
        if ((m = match(path, "v2/yrooms/(\\d+)/attack")) != null) return attack(Integer.parseInt(m.group(1)), p, caller);
        if ((m = match(path, "v2/yrooms/(\\d+)/silentall")) != null) return silentAll(Integer.parseInt(m.group(1)), caller);
        if (path.equals("v2/yrooms/room/manage")) return manage(p, caller);
        if ((m = match(path, "v2/rooms/(\\d+)/members/visitors/(\\d+)")) != null) return managers(Integer.parseInt(m.group(1)));
        if ((m = match(path, "v2/users/(\\d+)/managers")) != null) return managers(roomOf(Integer.parseInt(m.group(1))));
        if ((m = match(path, "v2/yrooms/showlist/(\\d+)")) != null) return showList(Integer.parseInt(m.group(1)), caller);
        if (path.equals("v2/yrooms/decoration/text")) return decoration(method, p, caller);
        return null;
    }

    // ---------------------------------------------------------------- state the other parts feed

    /**
     * A gift sent in a room (its record the last one kept): the club gift joins its fans club, a member's
     * gift gains him its count and the intimacy of each daily task it finishes, every gift counts for the pavilion.
     */
    public void onGift(int roomId, int uid, int giftId, int count) {
        if (giftId == clubGiftId() && club(roomId).putIfAbsent(uid, 0) == null) joined(roomId, uid);
        Map<Integer, Integer> c = club(roomId);
        if (c.containsKey(uid)) {
            int gained = count, n = giftRecords.size();
            for (JsonElement e : seed.has("fansTasks") ? seed.getAsJsonArray("fansTasks") : new JsonArray()) {
                JsonObject t = e.getAsJsonObject();
                int times = t.get("timesConfig").getAsInt();
                if (done(t, roomId, uid, n - 1) < times && done(t, roomId, uid, n) >= times) gained += t.get("taskReward").getAsInt();
            }
            c.put(uid, c.get(uid) + gained);
            giftRecords.get(n - 1).getAsJsonObject().addProperty("fansCredit", gained);
        }
        int anchor = anchorOf(roomId);
        if (anchor != 0) exhibition.computeIfAbsent(anchor, k -> new HashMap<>()).merge(giftId, count, Integer::sum);
    }

    /** Pushes an H5 notice (chat type 1003) valid for validSeconds to the user, shown where location says ("room" or "all"). */
    public void pushH5Notice(int uid, String h5url, String location, int validSeconds) {
        JsonObject n = new JsonObject();
        n.addProperty("type", 1003);
        n.addProperty("h5url", h5url);
        n.addProperty("location", location);
        n.addProperty("closeable", true);
        n.addProperty("validTime", System.currentTimeMillis() / 1000 + validSeconds);
        n.addProperty("dateline", System.currentTimeMillis() / 1000);
        n.add("version", new JsonArray());
        backend.chatServer.sendToUser(String.valueOf(uid), n.toString());
    }

    /** Operations push a poster (type 116) to a room: its viewers open popUrl, handed data, in a web dialog. */
    public void pushPoster(int roomId, String popUrl, String data) {
        JsonObject n = new JsonObject();
        n.addProperty("type", 116);
        n.addProperty("roomid", roomId);
        n.addProperty("popUrl", popUrl);
        n.addProperty("data", data);
        backend.chatServer.sendToRoom(String.valueOf(roomId), n.toString());
    }

    /** Operations push a web popup (type 260, subtype 11) to a room: its anchor opens dialogueUrl in a web dialog. */
    public void pushWebPopup(int roomId, String dialogueUrl) {
        JsonObject data = new JsonObject();
        data.addProperty("dialogueUrl", dialogueUrl);
        data.addProperty("roomid", roomId);
        JsonObject n = new JsonObject();
        n.addProperty("type", 260);
        n.addProperty("subtype", 11);
        n.addProperty("roomid", roomId);
        n.addProperty("dataJson", data.toString());
        backend.chatServer.sendToRoom(String.valueOf(roomId), n.toString());
    }

    /**
     * An operations push: the grab-C spot (chat type 331, subtype 3) to the room, uid having sent
     * count gifts giftId to its anchor; the room shows it for seconds.
     */
    public void pushGrabC(int roomId, int uid, int giftId, int count, int seconds) {
        JsonObject u = user.apply(uid), a = user.apply(anchorOf(roomId));
        JsonObject n = new JsonObject();
        n.addProperty("type", 331);
        n.addProperty("subtype", 3);
        n.addProperty("roomid", roomId);
        n.addProperty("targetRoomId", roomId);
        n.addProperty("uid", uid);
        n.addProperty("nickname", u.get("nickname").getAsString());
        n.addProperty("avatar", u.get("avatar").getAsString());
        n.addProperty("anchorNickname", a.get("nickname").getAsString());
        n.addProperty("anchorAvatar", a.get("avatar").getAsString());
        JsonObject gift = backend.gift(giftId);
        if (gift != null) n.addProperty("giftUrl", gift.get("url").getAsString());
        n.addProperty("giftCount", count);
        n.addProperty("persistSeconds", seconds);
        n.addProperty("timestamp", System.currentTimeMillis() / 1000);
        backend.chatServer.sendToRoom(String.valueOf(roomId), n.toString());
    }

    /** An operations push: the small global banner (chat type 223, subtype 4) to a room, its rich text (HTML markup) as richtext. */
    public void pushSmallGlobal(int roomId, String richText) {
        JsonObject n = new JsonObject();
        n.addProperty("type", 223);
        n.addProperty("subtype", 4);
        n.addProperty("roomid", roomId);
        n.addProperty("richtext", richText);
        backend.chatServer.sendToRoom(String.valueOf(roomId), n.toString());
    }

    /** The room's anchor opened it to go on air in her stage programme slot: the room hears the show is on (226, subtype 1). */
    void onShowStart(int roomId) {
        JsonObject stage = stageNow(roomId, 0);
        if (stage == null) return; // her slot is not now
        JsonObject n = new JsonObject();
        n.addProperty("type", 226);
        n.addProperty("subtype", 1);
        n.addProperty("roomid", roomId);
        n.addProperty("enabled", 1);
        n.addProperty("status", 2);
        n.addProperty("endCountDown", stage.get("endCountDown").getAsLong());
        n.add("stageResultData", stage);
        backend.chatServer.sendToRoom(String.valueOf(roomId), n.toString());
    }

    /** The stage programme (as caller sees it) while the room's slot in it is now (with the seconds left of it), else null; whoever enters the room gets it with the room info. */
    private JsonObject stageNow(int roomId, int caller) {
        JsonObject stage = JsonParser.parseString(showList(roomId, caller)).getAsJsonObject().getAsJsonObject("data");
        stage.addProperty("stageRoom", false); // the room is a show of the programme, not its stage
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement e : stage.getAsJsonArray("showList")) {
            JsonObject show = e.getAsJsonObject();
            if (show.get("showRoomId").getAsInt() != roomId) continue;
            long start = show.get("startDateline").getAsLong(), end = show.get("endDateline").getAsLong();
            if (now < start || now >= end) continue;
            stage.addProperty("endCountDown", end - now);
            return stage;
        }
        return null;
    }

    // ---------------------------------------------------------------- fans club

    /** uid joined the room's fans club: the room hears it (227, subtype 1) with the member's level 1 privileges. */
    private void joined(int roomId, int uid) {
        JsonObject details = new JsonObject();
        details.addProperty("anchorid", anchorOf(roomId));
        details.addProperty("roomid", roomId);
        details.addProperty("uid", uid);
        details.addProperty("fansName", clubName(roomId));
        details.addProperty("hasFansGroup", true);
        details.addProperty("number", level(club(roomId).get(uid)));
        details.addProperty("currentTime", System.currentTimeMillis() / 1000);
        JsonArray privileges = new JsonArray();
        for (JsonElement r : privilege().getAsJsonArray("rewards")) {
            r.getAsJsonObject().addProperty("levelId", 1);
            privileges.add(r);
        }
        JsonObject n = new JsonObject();
        n.addProperty("type", 227);
        n.addProperty("subtype", 1);
        n.addProperty("roomid", roomId);
        n.addProperty("uid", uid);
        n.addProperty("fansLevel", 1);
        n.add("fansDetails", details);
        n.add("privileges", privileges);
        n.addProperty("upgradeIcon", backend.baseUrl() + "/img/fans_level_1.png");
        backend.chatServer.sendToRoom(String.valueOf(roomId), n.toString());
    }

    private Map<Integer, Integer> club(int roomId) {
        return fans.computeIfAbsent(roomId, k -> new LinkedHashMap<>());
    }

    private int clubGiftId() {
        JsonArray gifts = seed.getAsJsonObject("resources").getAsJsonArray("gifts");
        return gifts.size() == 0 ? 0 : gifts.get(0).getAsJsonObject().get("giftid").getAsInt();
    }

    private String clubName(int roomId) {
        JsonObject a = user.apply(anchorOf(roomId));
        return (a == null ? String.valueOf(roomId) : a.get("nickname").getAsString()) + "的粉丝团";
    }

    private JsonObject fansInfo(int roomId) {
        JsonObject d = new JsonObject();
        d.addProperty("fansName", clubName(roomId));
        d.addProperty("fansNum", club(roomId).size());
        d.addProperty("giftId", clubGiftId());
        JsonArray rewards = new JsonArray();
        for (JsonElement r : privilege().getAsJsonArray("rewards")) rewards.add(r);
        d.add("rewards", rewards);
        return d;
    }

    private JsonObject privilege() {
        JsonArray rewards = new JsonArray();
        String[][] items = {{"粉丝勋章", "直播间专属勋章"}, {"每日礼包", "每天领取一次粉丝礼包"}};
        for (String[] item : items) {
            JsonObject r = new JsonObject();
            r.addProperty("name", item[0]);
            r.addProperty("descr", item[1]);
            r.addProperty("icon", backend.baseUrl() + "/img/fans_" + rewards.size() + ".png");
            rewards.add(r);
        }
        JsonObject d = new JsonObject();
        d.add("rewards", rewards);
        return d;
    }

    /** Members by credit, highest first. */
    private List<Map.Entry<Integer, Integer>> ranked(int roomId) {
        List<Map.Entry<Integer, Integer>> list = new ArrayList<>(club(roomId).entrySet());
        list.sort((a, b) -> b.getValue() - a.getValue());
        return list;
    }

    /**
     * The members who gained credit this week, by that credit. Credit sums the fansCredit of the gifts given in
     * the room since joining, the latest of the sender's records there; the week's records are the latest too,
     * so the week's part is the smaller of the two sums.
     */
    private List<Map.Entry<Integer, Integer>> rankedThisWeek(int roomId) {
        Map<Integer, Integer> week = creditSince(roomId, weekStart(0));
        List<Map.Entry<Integer, Integer>> list = new ArrayList<>();
        for (Map.Entry<Integer, Integer> m : ranked(roomId)) {
            int credit = Math.min(m.getValue(), week.getOrDefault(m.getKey(), 0));
            if (credit > 0) list.add(Map.entry(m.getKey(), credit));
        }
        list.sort((a, b) -> b.getValue() - a.getValue());
        return list;
    }

    /** The club credit each member gained in the room since the time (the fansCredit of his gift records). */
    private Map<Integer, Integer> creditSince(int roomId, long since) {
        Map<Integer, Integer> gained = new HashMap<>();
        for (JsonElement e : giftRecords) {
            JsonObject r = e.getAsJsonObject();
            if (r.has("fansCredit") && r.get("roomid").getAsInt() == roomId && r.get("dateline").getAsLong() >= since) gained.merge(r.get("from").getAsInt(), r.get("fansCredit").getAsInt(), Integer::sum);
        }
        return gained;
    }

    /** The club level (the seed's resources "fans", by credit) that the app reads as a member's number. */
    private int level(int credit) {
        int level = 1;
        for (JsonElement f : seed.getAsJsonObject("resources").getAsJsonArray("fans")) {
            if (credit >= f.getAsJsonObject().get("creditsFloor").getAsInt()) level = Math.max(level, f.getAsJsonObject().get("number").getAsInt());
        }
        return level;
    }

    private JsonObject fan(Map.Entry<Integer, Integer> e) {
        JsonObject u = user.apply(e.getKey());
        JsonObject f = new JsonObject();
        f.addProperty("uid", e.getKey());
        f.addProperty("nickname", u == null ? "" : u.get("nickname").getAsString());
        f.addProperty("avatar", u == null ? "" : u.get("avatar").getAsString());
        f.addProperty("credit", e.getValue());
        f.addProperty("number", level(e.getValue()));
        f.addProperty("activityFansAnchor", false);
        f.addProperty("avatarFrameIcon", "");
        return f;
    }

    /** The club of the room asked for; without a roomId (an anchor's own 粉丝团) the caller's own club; type 0 this week's rank, 1 all time. */
    private String fansRank(Map<String, String> p, int caller) {
        int roomId = p.containsKey("roomId") ? intOf(p, "roomId") : roomOf(caller);
        int start = intOf(p, "start");
        int num = p.containsKey("recordnum") ? intOf(p, "recordnum") : 20;
        List<Map.Entry<Integer, Integer>> list = intOf(p, "type") == 0 ? rankedThisWeek(roomId) : ranked(roomId);
        JsonArray page = new JsonArray();
        JsonObject oneself = null;
        for (int i = 0; i < list.size(); i++) {
            if (i >= start && i < start + num) page.add(fan(list.get(i)));
            if (list.get(i).getKey() == caller) oneself = fan(list.get(i));
        }
        JsonObject d = new JsonObject();
        d.addProperty("fansName", clubName(roomId));
        d.addProperty("fansNum", club(roomId).size());
        d.addProperty("hasNext", start + num < list.size() ? 1 : 0);
        d.addProperty("newThisWeek", list.size());
        d.addProperty("newLastWeek", 0);
        d.addProperty("activityFansAnchor", false);
        d.add("fansList", page);
        d.add("bannerList", new JsonArray());
        d.add("taskDataList", tasks(roomId, caller));
        if (oneself != null) d.add("oneself", oneself);
        return BackendServer.ok(d);
    }

    private String fansDetails(int roomId, int caller) {
        Integer credit = club(roomId).get(caller);
        if (credit == null) return BackendServer.fail(-1, "未加入粉丝团");
        JsonObject d = new JsonObject();
        d.addProperty("uid", caller);
        d.addProperty("roomId", roomId);
        d.addProperty("credit", credit);
        int todayCredit = creditSince(roomId, startOf(java.time.LocalDate.now())).getOrDefault(caller, 0);
        d.addProperty("todayCredit", Math.min(credit, todayCredit)); // today's records are the latest, as in rankedThisWeek
        d.addProperty("deadline", 0);
        d.addProperty("fansName", clubName(roomId));
        d.addProperty("fansNum", club(roomId).size());
        d.addProperty("number", level(credit));
        d.addProperty("activityFansAnchor", false);
        d.add("taskDataList", tasks(roomId, caller));
        if (!rewardsTaken.contains(caller + "/" + java.time.LocalDate.now())) { // the daily gift package, till he takes it today
            JsonObject pack = new JsonObject(), reward = privilege().getAsJsonArray("rewards").get(1).getAsJsonObject();
            pack.addProperty("taskName", reward.get("name").getAsString());
            pack.addProperty("taskIcon", reward.get("icon").getAsString());
            d.add("fansTaskData", pack);
        }
        d.addProperty("doubleUrl", "");
        d.addProperty("jumpUrl", "");
        d.addProperty("doubleValue", 1);
        return BackendServer.ok(d);
    }

    /**
     * The club's daily tasks (the seed's fansTasks) with what the caller did today in the room: a gift
     * task (types 2 and 3) counts his gifts there, of its rewardGift or any when 0; the others, which
     * the stand-in does not see, stay at 0.
     */
    private JsonArray tasks(int roomId, int caller) {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.has("fansTasks") ? seed.getAsJsonArray("fansTasks") : new JsonArray()) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            int done = done(t, roomId, caller, giftRecords.size()), times = t.get("timesConfig").getAsInt();
            t.addProperty("currentTimes", Math.min(done, times));
            t.addProperty("finish", done >= times);
            list.add(t);
        }
        return list;
    }

    /** What uid did of the task today in the room, by the first n gift records. */
    private int done(JsonObject t, int roomId, int uid, int n) {
        long today = startOf(java.time.LocalDate.now());
        int done = 0, gift = t.has("rewardGift") ? t.get("rewardGift").getAsInt() : 0;
        if (t.get("taskType").getAsInt() != 1) for (int i = 0; i < n; i++) {
            JsonObject r = giftRecords.get(i).getAsJsonObject();
            if (r.get("from").getAsInt() == uid && r.get("roomid").getAsInt() == roomId && r.get("dateline").getAsLong() >= today
                    && (gift == 0 || r.get("giftid").getAsInt() == gift)) done += r.get("num").getAsInt();
        }
        return done;
    }

    // ---------------------------------------------------------------- wish list

    private String wish(String method, Map<String, String> p, int caller) {
        JsonObject u = user.apply(caller);
        int ownRoom = u == null || !u.has("roomid") ? 0 : u.get("roomid").getAsInt();
        if ("POST".equals(method)) {
            if (ownRoom == 0) return BackendServer.fail(-1, "只有主播可以设置心愿单");
            JsonElement list = JsonParser.parseString(p.getOrDefault("list", "[]"));
            if (!list.isJsonArray()) return BackendServer.fail(-1, "心愿单格式错误");
            JsonArray kept = new JsonArray(); // the dialog sends its three slots, null for an empty one
            for (JsonElement w : list.getAsJsonArray()) if (w.isJsonObject()) kept.add(w);
            if (!wishes.containsKey(ownRoom)) wishesOpened.put(ownRoom, giftRecords.size());
            wishes.put(ownRoom, kept);
            JsonObject d = new JsonObject();
            d.add("wishList", kept.deepCopy());
            return BackendServer.ok(d);
        }
        if ("DELETE".equals(method)) {
            wishes.remove(ownRoom);
            return BackendServer.ok(new JsonObject());
        }
        int roomId = p.containsKey("roomId") ? intOf(p, "roomId") : ownRoom;
        JsonArray helpers = new JsonArray();
        for (Map.Entry<Integer, Integer> h : helpers(roomId)) {
            JsonObject row = new JsonObject();
            row.addProperty("uid", h.getKey());
            row.addProperty("avatar", user.apply(h.getKey()).get("avatar").getAsString());
            helpers.add(row);
        }
        JsonObject d = new JsonObject();
        d.addProperty("joinNum", helpers.size());
        d.add("rankList", helpers);
        d.add("wishList", wishList(roomId));
        return BackendServer.ok(d);
    }

    /**
     * Who helped the room's open wishes (助力): the users who gave its anchor a wished gift in the room while the
     * list is open (a gift wish's own gift, another wish's subGiftId, the gift its 加入 sends), by how many they gave.
     */
    private List<Map.Entry<Integer, Integer>> helpers(int roomId) {
        Set<Integer> wished = new HashSet<>();
        for (JsonElement e : wishes.getOrDefault(roomId, new JsonArray())) wished.add(wishedGift(e.getAsJsonObject()));
        Map<Integer, Integer> given = new HashMap<>();
        for (JsonObject r : giftsWhileWishing(roomId)) {
            if (wished.contains(r.get("giftid").getAsInt())) given.merge(r.get("from").getAsInt(), r.get("num").getAsInt(), Integer::sum);
        }
        List<Map.Entry<Integer, Integer>> list = new ArrayList<>(given.entrySet());
        list.sort((a, b) -> b.getValue() - a.getValue());
        return list;
    }

    /** The room's open wishes, each with realNum: how many of its gift the anchor got in the room while the list is open, up to num. */
    private JsonArray wishList(int roomId) {
        JsonArray list = wishes.containsKey(roomId) ? wishes.get(roomId).deepCopy() : new JsonArray();
        List<JsonObject> gifts = giftsWhileWishing(roomId);
        for (JsonElement e : list) {
            JsonObject w = e.getAsJsonObject();
            int got = 0;
            for (JsonObject r : gifts) if (r.get("giftid").getAsInt() == wishedGift(w)) got += r.get("num").getAsInt();
            w.addProperty("realNum", Math.min(w.get("num").getAsInt(), got));
        }
        return list;
    }

    private static int wishedGift(JsonObject wish) {
        return wish.get(wish.get("type").getAsInt() == 0 ? "id" : "subGiftId").getAsInt();
    }

    /** The gifts the room's anchor got in the room while its wish list is open. */
    private List<JsonObject> giftsWhileWishing(int roomId) {
        List<JsonObject> list = new ArrayList<>();
        for (int i = wishesOpened.getOrDefault(roomId, 0); i < giftRecords.size(); i++) {
            JsonObject r = giftRecords.get(i).getAsJsonObject();
            if (r.get("roomid").getAsInt() == roomId && r.get("to").getAsInt() == anchorOf(roomId)) list.add(r);
        }
        return list;
    }

    // ---------------------------------------------------------------- gift pavilion

    private JsonObject pavilionMeta() {
        JsonArray categories = new JsonArray();
        for (JsonElement c : seed.getAsJsonObject("resources").getAsJsonArray("giftCategories")) {
            JsonObject src = c.getAsJsonObject();
            if (src.has("status") && src.get("status").getAsInt() == 0) continue;
            JsonObject cat = new JsonObject();
            cat.addProperty("name", src.has("name") ? src.get("name").getAsString() : "");
            cat.addProperty("categoryId", src.get("categoryId").getAsLong());
            cat.addProperty("type", 0);
            categories.add(cat);
        }
        JsonObject d = new JsonObject();
        d.addProperty("enabled", true);
        d.addProperty("showAnchorList", false);
        d.add("anchors", new JsonArray());
        d.add("categoryInfos", categories);
        d.addProperty("showAdditionalCategory", false);
        d.addProperty("additionalCategoryName", "");
        d.addProperty("additionalRedirectUrl", "");
        return d;
    }

    /** The category's gifts for the anchor: one gift lights when the anchor has received it once. */
    private JsonObject categoryInfo(int categoryId, int anchorUid) {
        Map<Integer, Integer> got = exhibition.getOrDefault(anchorUid, Map.of());
        JsonArray gifts = new JsonArray();
        int lit = 0;
        for (JsonElement g : seed.getAsJsonObject("resources").getAsJsonArray("gifts")) {
            JsonObject src = g.getAsJsonObject();
            if (src.get("category").getAsInt() != categoryId) continue;
            int id = src.get("giftid").getAsInt();
            int progress = Math.min(1, got.getOrDefault(id, 0));
            if (progress >= 1) lit++;
            JsonObject gi = new JsonObject();
            gi.addProperty("giftId", id);
            gi.addProperty("category", categoryId);
            gi.addProperty("goal", 1);
            gi.addProperty("url", src.get("url").getAsString());
            gi.addProperty("originalUrl", src.get("originalUrl").getAsString());
            gi.addProperty("viewUrl", src.get("viewUrl").getAsString());
            gi.addProperty("progress", progress);
            gi.addProperty("left", 1 - progress); // how many more of the gift light it
            gi.addProperty("complete", progress >= 1);
            gi.addProperty("giftName", src.get("name").getAsString());
            gi.addProperty("price", src.get("price").getAsInt());
            gifts.add(gi);
        }
        JsonObject d = new JsonObject();
        d.addProperty("lightCount", lit);
        d.addProperty("totalCount", gifts.size());
        d.add("giftInfos", gifts);
        d.addProperty("batchLight", false);
        d.addProperty("lightCategoryCost", 0);
        d.addProperty("categoryComplete", lit == gifts.size() && lit > 0);
        d.addProperty("lightCategoryDesc", "");
        return d;
    }

    /** The anchor's lit gifts over all categories; the grand slam is every category complete. */
    private String lightStats(int anchorUid) {
        int lit = 0, total = 0, complete = 0, categories = 0;
        for (JsonElement c : pavilionMeta().getAsJsonArray("categoryInfos")) {
            JsonObject info = categoryInfo(c.getAsJsonObject().get("categoryId").getAsInt(), anchorUid);
            lit += info.get("lightCount").getAsInt();
            total += info.get("totalCount").getAsInt();
            categories++;
            if (info.get("categoryComplete").getAsBoolean()) complete++;
        }
        JsonObject d = new JsonObject();
        d.addProperty("lightCount", lit);
        d.addProperty("totalCount", total);
        d.addProperty("grandSlamRank", complete == categories && categories > 0 ? 1 : 0);
        d.addProperty("grandSlamRankStr", complete == categories && categories > 0 ? "大满贯" : "未上榜");
        return BackendServer.ok(d);
    }

    /** Monday 0:00 of the week nWeekAgo weeks back, in seconds on the clock the gift records are stamped with. */
    static long weekStart(int nWeekAgo) {
        return startOf(java.time.LocalDate.now().with(java.time.DayOfWeek.MONDAY).minusWeeks(nWeekAgo));
    }

    /** 0:00 of day, in seconds on the clock the gift records are stamped with. */
    static long startOf(java.time.LocalDate day) {
        return day.atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
    }

    /** anchor uid -> gift id -> when the anchor first got it in the week nWeekAgo weeks back. */
    private Map<Integer, Map<Integer, Long>> firstGifts(int nWeekAgo) {
        long from = weekStart(nWeekAgo), to = from + 7 * 86400L;
        Map<Integer, Map<Integer, Long>> got = new LinkedHashMap<>();
        for (JsonElement e : giftRecords) {
            JsonObject r = e.getAsJsonObject();
            long at = r.get("dateline").getAsLong();
            if (at >= from && at < to) got.computeIfAbsent(r.get("to").getAsInt(), k -> new HashMap<>()).putIfAbsent(r.get("giftid").getAsInt(), at);
        }
        return got;
    }

    /** When the anchor lit every gift of the category (the last of them came first), or 0. */
    private long litAt(Map<Integer, Long> got, int categoryId) {
        long last = 0;
        for (JsonElement g : seed.getAsJsonObject("resources").getAsJsonArray("gifts")) {
            JsonObject src = g.getAsJsonObject();
            if (src.get("category").getAsInt() != categoryId) continue;
            Long at = got.get(src.get("giftid").getAsInt());
            if (at == null) return 0;
            last = Math.max(last, at);
        }
        return last;
    }

    /** The anchors who lit every pavilion gift in the week, by shine value (the coins they took in that week), each with the viewer who gave most. */
    private String grandSlamRank(int nWeekAgo) {
        List<JsonObject> rows = new ArrayList<>();
        long from = weekStart(nWeekAgo), to = from + 7 * 86400L;
        for (Map.Entry<Integer, Map<Integer, Long>> a : firstGifts(nWeekAgo).entrySet()) {
            boolean all = true;
            for (JsonElement c : pavilionMeta().getAsJsonArray("categoryInfos")) all &= litAt(a.getValue(), c.getAsJsonObject().get("categoryId").getAsInt()) > 0;
            JsonObject anchor = user.apply(a.getKey());
            if (!all || anchor == null) continue;
            Map<Integer, Long> given = new HashMap<>();
            long shine = 0;
            for (JsonElement e : giftRecords) {
                JsonObject r = e.getAsJsonObject();
                long at = r.get("dateline").getAsLong();
                if (r.get("to").getAsInt() != a.getKey() || at < from || at >= to) continue;
                shine += r.get("coin").getAsLong();
                given.merge(r.get("from").getAsInt(), r.get("coin").getAsLong(), Long::sum);
            }
            int top = given.entrySet().stream().max(Map.Entry.comparingByValue()).get().getKey();
            JsonObject u = user.apply(top);
            JsonObject row = anchorRow(a.getKey(), anchor);
            row.addProperty("shineValue", shine);
            row.addProperty("uid", top);
            row.addProperty("userNickName", u.get("nickname").getAsString());
            row.addProperty("userAvatar", u.get("avatar").getAsString());
            row.addProperty("userContribute", given.get(top));
            rows.add(row);
        }
        rows.sort((x, y) -> Long.compare(y.get("shineValue").getAsLong(), x.get("shineValue").getAsLong()));
        JsonObject d = ranked(rows);
        d.addProperty("maxSize", RANK_SIZE);
        return BackendServer.ok(d);
    }

    /** The anchors who lit every gift of the category this week, the fastest first. */
    private String lightRank(int categoryId) {
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<Integer, Map<Integer, Long>> a : firstGifts(0).entrySet()) {
            long at = litAt(a.getValue(), categoryId);
            JsonObject anchor = user.apply(a.getKey());
            if (at == 0 || anchor == null) continue;
            JsonObject row = anchorRow(a.getKey(), anchor);
            row.addProperty("lightDateline", at);
            rows.add(row);
        }
        rows.sort((x, y) -> Long.compare(x.get("lightDateline").getAsLong(), y.get("lightDateline").getAsLong()));
        return BackendServer.ok(ranked(rows));
    }

    private JsonObject anchorRow(int uid, JsonObject anchor) {
        JsonObject row = new JsonObject();
        row.addProperty("anchorUid", uid);
        row.addProperty("anchorNickName", anchor.get("nickname").getAsString());
        row.addProperty("anchorAvatar", anchor.get("avatar").getAsString());
        return row;
    }

    /** The first RANK_SIZE rows in their order, numbered from 1. */
    private static JsonObject ranked(List<JsonObject> rows) {
        JsonArray list = new JsonArray();
        for (JsonObject row : rows.subList(0, Math.min(RANK_SIZE, rows.size()))) {
            row.addProperty("rank", list.size() + 1);
            list.add(row);
        }
        JsonObject d = new JsonObject();
        d.add("rankDataList", list);
        return d;
    }

    private String lightCategory(Map<String, String> p, int caller) {
        return BackendServer.fail(-1, "一键点亮未开放");
    }

    // ---------------------------------------------------------------- room management

    private int roomOf(int anchorUid) {
        for (JsonElement r : seed.getAsJsonArray("rooms")) {
            if (r.getAsJsonObject().get("anchor_uid").getAsInt() == anchorUid) return r.getAsJsonObject().get("roomid").getAsInt();
        }
        return 0;
    }

    private int anchorOf(int roomId) {
        JsonObject room = BackendServer.room(seed.getAsJsonArray("rooms"), roomId);
        return room == null ? 0 : room.get("anchor_uid").getAsInt();
    }

    private Set<Integer> restricted(int roomId, int type) {
        return restrictions.computeIfAbsent(roomId + "/" + type, k -> new LinkedHashSet<>());
    }

    private Set<Integer> role(int roomId, int type) {
        return roles.computeIfAbsent(roomId + "/" + type, k -> new LinkedHashSet<>());
    }

    /** The room's admins (the viewer panel's admin list). */
    Set<Integer> admins(int roomId) {
        return role(roomId, 2);
    }

    /** Whether uid asked to be told of the anchor's shows (entering her room: has_subscribed). */
    boolean reminded(int uid, int anchor) {
        return liveReminders.getOrDefault(uid, Set.of()).contains(anchor);
    }

    /** The anonymous nickname uid goes by in the rooms; null while he goes by his own. */
    String anonymousName(int uid) {
        return anonymous.contains(uid) ? "神秘人" + user.apply(uid).get("showid").getAsInt() : null;
    }

    /** The users kicked out of the room's show: refused when they enter it again. */
    Set<Integer> kicked(int roomId) {
        return restricted(roomId, 2);
    }

    /** The anchor, the room's hosts and admins manage it. */
    private boolean canManage(int roomId, int uid) {
        return uid != 0 && (uid == anchorOf(roomId) || role(roomId, 1).contains(uid) || role(roomId, 2).contains(uid));
    }

    private JsonObject member(int uid, int operator) {
        JsonObject u = user.apply(uid);
        JsonObject o = new JsonObject();
        o.addProperty("uid", uid);
        o.addProperty("nickname", u == null ? "" : u.get("nickname").getAsString());
        o.addProperty("avatar", u == null ? "" : u.get("avatar").getAsString());
        o.addProperty("gender", u == null ? 0 : u.get("gender").getAsInt());
        o.addProperty("profileprogress", u == null ? "0" : u.get("credit_level").getAsString());
        JsonObject op = user.apply(operator);
        o.addProperty("operatorNickname", op == null ? "" : op.get("nickname").getAsString());
        return o;
    }

    /** POST mutes (type 1) or kicks (type 2) fuid and tells the room; GET lists them. */
    private String restrict(int roomId, String method, Map<String, String> p, int caller) {
        int type = intOf(p, "type");
        if (!"POST".equals(method)) {
            JsonArray list = new JsonArray();
            for (int uid : restricted(roomId, type)) list.add(member(uid, anchorOf(roomId)));
            JsonObject d = new JsonObject();
            d.add("entities", list);
            return BackendServer.ok(d);
        }
        if (!canManage(roomId, caller)) return BackendServer.fail(-1, "无管理权限");
        int fuid = intOf(p, "fuid");
        if (fuid == anchorOf(roomId)) return BackendServer.fail(-1, "不能对主播操作");
        restricted(roomId, type).add(fuid);
        JsonObject push = new JsonObject();
        push.addProperty("uid", fuid);
        push.addProperty("roomid", roomId);
        push.addProperty("responseid", Long.toString(System.nanoTime()));
        if (type == 1) {
            push.addProperty("type", 203);
            push.addProperty("isAnchor", caller == anchorOf(roomId));
        } else {
            push.addProperty("type", 204);
            push.addProperty("subtype", 1);
        }
        backend.chatServer.sendToRoom(String.valueOf(roomId), push.toString());
        return BackendServer.ok(new JsonObject());
    }

    /** The user card in a room: the user with the room role (2 anchor, 1 admin), restrictions and his voice-room seat. */
    private String card(int roomId, int uid) {
        JsonObject u = user.apply(uid);
        if (u == null) return BackendServer.fail(-1, "用户不存在");
        JsonObject d = member(uid, anchorOf(roomId));
        d.addProperty("showid", u.get("showid").getAsInt());
        d.addProperty("role", uid == anchorOf(roomId) ? 2 : role(roomId, 2).contains(uid) ? 1 : 0);
        d.addProperty("silent", restricted(roomId, 1).contains(uid));
        d.addProperty("kickedOff", restricted(roomId, 2).contains(uid));
        d.add("medals", new JsonArray());
        int seat = backend.pk.seatOfUser(roomId, uid); // the voice-room seat he holds (the card's 闭麦 / 移下麦位)
        if (seat >= 0) {
            JsonObject s = new JsonObject();
            s.addProperty("uid", uid);
            s.addProperty("roomId", roomId);
            s.addProperty("seatNum", seat);
            d.add("cylaRaSeat", s);
        }
        return BackendServer.ok(d);
    }

    /**
     * Task 20004 from the card: action 7 makes fuid an admin of the room, 8 takes it back; the room hears of it.
     * From the room's chest: 34/35 turn the caller's 开播提醒 of the room's anchor (fuid) on/off, 55 his 匿名昵称
     * (def_anonymous 1 on, 0 off; turned on, the answer names him, anonyname).
     */
    private String attack(int roomId, Map<String, String> p, int caller) {
        int action = intOf(p, "action");
        int fuid = intOf(p, "fuid");
        if (action == 34 || action == 35) {
            if (fuid != anchorOf(roomId) || fuid == caller) return BackendServer.fail(-1, "只能订阅本房间主播的开播提醒");
            Set<Integer> told = liveReminders.computeIfAbsent(caller, k -> new LinkedHashSet<>());
            if (action == 34 ? !told.add(fuid) : !told.remove(fuid)) return BackendServer.fail(-1, action == 34 ? "已订阅开播提醒" : "未订阅开播提醒");
            JsonObject d = new JsonObject();
            d.addProperty("action", action);
            return BackendServer.ok(d);
        }
        if (action == 55) {
            boolean on = intOf(p, "def_anonymous") == 1;
            if (on ? !anonymous.add(caller) : !anonymous.remove(caller)) return BackendServer.fail(-1, on ? "已开启匿名昵称" : "未开启匿名昵称");
            JsonObject d = new JsonObject();
            d.addProperty("action", action);
            if (on) d.addProperty("anonyname", anonymousName(caller));
            return BackendServer.answer(0, on ? "匿名昵称已开启" : "匿名昵称已关闭", d);
        }
        if (caller != anchorOf(roomId)) return BackendServer.fail(-1, "只有主播可以设置");
        if (action == 7) {
            if (role(roomId, 2).size() >= ADMIN_LIMIT) return BackendServer.fail(-1, "人数已满");
            role(roomId, 2).add(fuid);
        } else if (action == 8) {
            if (!role(roomId, 2).remove(fuid)) return BackendServer.fail(-1, "该用户没有此身份");
        } else {
            return BackendServer.fail(-1, "未知操作");
        }
        JsonObject push = new JsonObject(); // the room hears of it: 205 made admin, 206 no longer
        push.addProperty("type", action == 7 ? 205 : 206);
        push.addProperty("uid", fuid);
        push.addProperty("roomid", roomId);
        push.addProperty("responseid", Long.toString(System.nanoTime()));
        backend.chatServer.sendToRoom(String.valueOf(roomId), push.toString());
        JsonObject d = new JsonObject();
        d.addProperty("action", action);
        return BackendServer.ok(d);
    }

    /** 全场禁言 (5128): the anchor, a host or an admin silences the room for a minute; kept, and the room hears who did it (502). */
    private String silentAll(int roomId, int caller) {
        if (!canManage(roomId, caller)) return BackendServer.fail(-1, "无管理权限");
        long now = System.currentTimeMillis();
        if (silentUntil.getOrDefault(roomId, 0L) > now) return BackendServer.fail(-1, "全场禁言中");
        silentUntil.put(roomId, now + SILENT_SECONDS * 1000L);
        JsonObject push = new JsonObject();
        push.addProperty("type", 502);
        push.addProperty("roomid", roomId);
        push.addProperty("uid", caller);
        push.addProperty("fromUid", caller);
        push.addProperty("nickname", user.apply(caller).get("nickname").getAsString());
        push.addProperty("timeCount", SILENT_SECONDS);
        backend.chatServer.sendToRoom(String.valueOf(roomId), push.toString());
        return BackendServer.answer(0, "已开启1分钟全场禁言", new JsonObject());
    }

    /** type 1 adds a host, 2 an admin, 3 removes a host, 4 an admin. */
    private String manage(Map<String, String> p, int caller) {
        int roomId = intOf(p, "roomId");
        int type = intOf(p, "type");
        int target = intOf(p, "targetUid");
        if (caller != anchorOf(roomId)) return BackendServer.fail(-1, "只有主播可以设置");
        if (type < 1 || type > 4) return BackendServer.fail(-1, "未知操作");
        Set<Integer> set = role(roomId, type == 1 || type == 3 ? 1 : 2);
        if (type <= 2) {
            if (set.size() >= ADMIN_LIMIT) return BackendServer.fail(-1, "人数已满");
            set.add(target);
        } else if (!set.remove(target)) {
            return BackendServer.fail(-1, "该用户没有此身份");
        }
        return BackendServer.ok(new JsonObject());
    }

    private String managers(int roomId) {
        JsonArray admins = new JsonArray();
        for (int uid : role(roomId, 2)) admins.add(member(uid, anchorOf(roomId)));
        JsonArray hosts = new JsonArray();
        for (int uid : role(roomId, 1)) hosts.add(member(uid, anchorOf(roomId)));
        JsonObject d = new JsonObject();
        d.addProperty("admin_num", admins.size());
        d.addProperty("total_admin_num", ADMIN_LIMIT);
        d.addProperty("audioMasterNum", hosts.size());
        d.addProperty("totalAudioMasterNum", ADMIN_LIMIT);
        d.add("user", admins);
        d.add("audioMaster", hosts);
        return BackendServer.ok(d);
    }

    // ---------------------------------------------------------------- stage and decoration

    /** The stage programme: one hour slot per room of the seed, from the top of this hour. */
    private String showList(int roomId, int caller) {
        long hour = System.currentTimeMillis() / 3_600_000L * 3600L;
        JsonArray shows = new JsonArray();
        for (JsonElement r : seed.getAsJsonArray("rooms")) {
            JsonObject room = r.getAsJsonObject();
            JsonObject a = user.apply(room.get("anchor_uid").getAsInt());
            if (a == null) continue;
            long startAt = hour + 3600L * shows.size();
            JsonObject s = new JsonObject();
            s.addProperty("startDateline", startAt);
            s.addProperty("endDateline", startAt + 3600L);
            s.addProperty("stageShowStatus", shows.size() != 0 ? 0 : room.get("live").getAsBoolean() ? 2 : 1); // the slot now: on air (2) or waiting (1)
            s.addProperty("showRoomId", room.get("roomid").getAsLong());
            s.addProperty("showRoomShowid", a.get("showid").getAsLong());
            s.addProperty("nickName", a.get("nickname").getAsString());
            s.addProperty("avatar", a.get("avatar").getAsString());
            s.addProperty("onShow", shows.size() == 0);
            s.addProperty("showName", room.get("title").getAsString());
            s.addProperty("uid", a.get("uid").getAsLong());
            s.addProperty("relation", backend.relation(caller, a.get("uid").getAsInt()));
            shows.add(s);
        }
        JsonObject host = user.apply(anchorOf(roomId));
        JsonObject d = new JsonObject();
        d.addProperty("stageId", roomId);
        d.addProperty("uid", host == null ? 0 : host.get("uid").getAsInt());
        d.addProperty("hostRoomId", roomId);
        d.addProperty("theme", "舞台节目");
        d.addProperty("nickname", host == null ? "" : host.get("nickname").getAsString());
        d.addProperty("avatar", host == null ? "" : host.get("avatar").getAsString());
        d.addProperty("relation", host == null ? 0 : backend.relation(caller, host.get("uid").getAsInt()));
        d.addProperty("currentDateline", System.currentTimeMillis() / 1000);
        d.addProperty("stageRoom", true);
        d.add("showList", shows);
        return BackendServer.ok(d);
    }

    /** GET: the styles (and the room's saved one); POST: the anchor saves text, style and place. */
    private String decoration(String method, Map<String, String> p, int caller) {
        JsonObject u = user.apply(caller);
        int ownRoom = u == null || !u.has("roomid") ? 0 : u.get("roomid").getAsInt();
        if ("POST".equals(method)) {
            if (ownRoom == 0 || intOf(p, "roomId") != ownRoom) return BackendServer.fail(-1, "只有主播可以设置");
            String text = p.getOrDefault("text", "");
            if (text.length() > 20) return BackendServer.fail(-1, "文字不能超过20个字");
            // type 1 saves (shows) the decoration, 2 clears it; the room hears it as message 349
            JsonObject push = new JsonObject();
            push.addProperty("type", 349);
            push.addProperty("roomid", ownRoom);
            push.addProperty("roomId", ownRoom);
            push.addProperty("subtype", intOf(p, "type") == 2 ? 2 : 1);
            if (intOf(p, "type") == 2) {
                decorations.remove(ownRoom);
            } else {
                JsonObject saved = new JsonObject();
                for (String key : new String[]{"andPicUrl", "iosPicUrl", "text"}) saved.addProperty(key, p.getOrDefault(key, ""));
                for (String key : new String[]{"x", "y"}) saved.addProperty(key, Double.parseDouble(p.getOrDefault(key, "0")));
                decorations.put(ownRoom, saved);
                for (Map.Entry<String, JsonElement> e : saved.entrySet()) push.add(e.getKey(), e.getValue());
            }
            backend.chatServer.sendToRoom(String.valueOf(ownRoom), push.toString());
            return BackendServer.ok(new JsonObject());
        }
        JsonArray defs = new JsonArray();
        for (int i = 1; i <= 3; i++) {
            JsonObject def = new JsonObject();
            def.addProperty("subcategory", i);
            def.addProperty("andPicUrl", backend.baseUrl() + "/img/text_decoration_" + i + ".png");
            def.addProperty("iosPicUrl", backend.baseUrl() + "/img/text_decoration_" + i + ".png");
            JsonObject saved = decorations.get(ownRoom);
            def.addProperty("text", saved != null && def.get("andPicUrl").getAsString().equals(saved.get("andPicUrl").getAsString()) ? saved.get("text").getAsString() : "");
            defs.add(def);
        }
        JsonObject d = new JsonObject();
        d.addProperty("tag", "room");
        d.add("textDecorationDefs", defs);
        return BackendServer.ok(d);
    }

    // ---------------------------------------------------------------- helpers

    private static Matcher match(String name, String regex) {
        Matcher m = Pattern.compile(regex).matcher(name);
        return m.matches() ? m : null;
    }

    private static int intOf(Map<String, String> p, String key) {
        try {
            return (int) Double.parseDouble(p.getOrDefault(key, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
