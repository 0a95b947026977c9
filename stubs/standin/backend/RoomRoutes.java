package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.IntFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the backend stand-in: watching a room. The room's initial data (initialRooms, with the
 * chat server to join and the room's boxes), the anchor's stream start (pushStatus: the room goes on air, its show recorded), entering it (the anchor and the viewer's place in it;
 * one kicked out of the show is refused), its member list (pushed to the room, 202, as one enters or leaves its chat), the
 * anchor's takings, the next room to swipe to, and the end of a live show (the anchor's stop, said in
 * the room's chat (221, status 3) or by the stop page's totals: the room goes off air and its viewers get
 * the type 221 stop message with two other rooms to go to, and its seats are cleared), and a sender's 送礼上跑道 switch in a room.
 * Answers are computed from the seed's rooms and users and from who entered which room.
 */
public class RoomRoutes {
    private static final Pattern ROOM = Pattern.compile("v2/yrooms/(\\d+)");
    private static final Pattern INITIAL = Pattern.compile("v2/yrooms/(\\d+)/initialRooms");
    private static final Pattern TAKINGS = Pattern.compile("v2/yrooms/(\\d+)/rvg/money");
    private static final Pattern PUSH_STATUS = Pattern.compile("v2/rooms/(\\d+)/pushStatus");
    private static final String NEXT_ROOM = "v2/homepage/scrollUpRecommendRoom";
    private static final String STOP_SHOW = "v2/digitization/statistics/anchor/stat/stop/show";
    private static final String GIFT_TRACK = "v2/yrooms/setGiftTrackDisable";

    private final BackendServer backend;
    private final JsonObject seed;
    private final IntFunction<JsonObject> user;
    /** roomId -> uids that entered, in order (the room's members while it is on). */
    private final Map<Integer, Set<Integer>> members = new ConcurrentHashMap<>();
    /** roomId -> visits since the show began (kept after it ends, for the stop page's totals). */
    private final Map<Integer, Integer> visits = new ConcurrentHashMap<>();
    /** uid -> the room the user is in. */
    private final Map<Integer, Integer> inRoom = new ConcurrentHashMap<>();
    /** roomId -> uids whose gifts there stay off the track (送礼上跑道 switched off). */
    private final Map<Integer, Set<Integer>> trackOff = new ConcurrentHashMap<>();

    RoomRoutes(BackendServer backend, JsonObject seed, IntFunction<JsonObject> user) {
        this.backend = backend;
        this.seed = seed;
        this.user = user;
        for (JsonElement r : seed.getAsJsonArray("rooms")) if (r.getAsJsonObject().get("live").getAsBoolean()) show(r.getAsJsonObject().get("roomid").getAsInt(), true);
    }

    /** The room's show record (BackendServer.showRecords): a show going on air opens one, going off air closes the open one. */
    private void show(int roomId, boolean onAir) {
        long now = System.currentTimeMillis() / 1000;
        if (!onAir) {
            for (JsonElement e : backend.showRecords) if (e.getAsJsonObject().get("roomid").getAsInt() == roomId && !e.getAsJsonObject().has("end")) e.getAsJsonObject().addProperty("end", now);
            return;
        }
        JsonObject r = new JsonObject();
        r.addProperty("roomid", roomId);
        r.addProperty("dateline", now);
        backend.showRecords.add(r);
    }

    /** One answer per room path; null for a path this part does not serve. */
    String dispatch(String name, String method, Map<String, String> p, int caller) {
        Matcher m;
        if ((m = INITIAL.matcher(name)).matches()) return initialRoom(Integer.parseInt(m.group(1)), caller);
        if ((m = ROOM.matcher(name)).matches()) {
            int roomId = Integer.parseInt(m.group(1));
            return "GET".equals(method) ? memberList(roomId) : enter(roomId, caller);
        }
        if ((m = TAKINGS.matcher(name)).matches()) return takings(Integer.parseInt(m.group(1)));
        if ((m = PUSH_STATUS.matcher(name)).matches()) return pushStatus(Integer.parseInt(m.group(1)), "true".equals(p.get("pushStatus")), caller);
        if (name.equals(NEXT_ROOM)) return nextRoom(caller);
        if (name.equals(GIFT_TRACK)) return giftTrack(p, caller);
        if (name.equals(STOP_SHOW) && p.get("orderBy") == null) return stopShow(caller); // with orderBy: the guild's list (SettingsRoutes)
        return null;
    }

    private JsonObject room(int roomId) {
        return BackendServer.room(seed.getAsJsonArray("rooms"), roomId);
    }

    /** The caller's 送礼上跑道 switch in roomId ("disable": 1 off, 0 on); the answer's disable is what the room now keeps. */
    private String giftTrack(Map<String, String> p, int caller) {
        if (caller == 0) return BackendServer.noSession();
        int roomId = Integer.parseInt(p.getOrDefault("roomId", "0").trim());
        String disable = p.getOrDefault("disable", "").trim();
        if (room(roomId) == null || !disable.matches("[01]")) return BackendServer.fail(-1, "参数错误");
        Set<Integer> off = trackOff.computeIfAbsent(roomId, k -> ConcurrentHashMap.newKeySet());
        if (disable.equals("1")) off.add(caller); else off.remove(caller);
        JsonObject d = new JsonObject();
        d.addProperty("disable", off.contains(caller) ? 1 : 0);
        return BackendServer.ok(d);
    }

    /**
     * The room's stream address in the live service (the Zego stand-in, in the app's process on this machine): the
     * anchor's push control (PkRooms) names it as her push target, and viewers play it (media_url_app).
     */
    static String mediaUrl(int roomId) {
        return "zego://127.0.0.1/live/" + roomId;
    }

    private String levelUrl(JsonObject u) {
        return backend.baseUrl() + "/img/grade" + u.get("credit_level").getAsInt() + ".png";
    }

    /** What the launcher needs to open a room: its state, kind and the chat server to join. */
    private String initialRoom(int roomId, int caller) {
        JsonObject r = room(roomId);
        if (r == null) return BackendServer.fail(-4004, "房间不存在");
        JsonObject anchor = user.apply(r.get("anchor_uid").getAsInt());
        boolean live = r.get("live").getAsBoolean();
        JsonObject d = new JsonObject();
        d.addProperty("roomid", roomId);
        d.addProperty("live_status", live ? 1 : 0);
        d.addProperty("app_live_status", live ? 1 : 0);
        d.addProperty("media_url_app", mediaUrl(roomId));
        d.addProperty("shall_serv_ip", "127.0.0.1");
        d.addProperty("shall_serv_port", backend.chatPort);
        d.addProperty("shall_serv_domain", "127.0.0.1");
        d.addProperty("showType", r.get("type").getAsInt() == 2 ? 1 : 2);
        // the anchor's role: 10 (the host) in a voice room, 254 in a video room
        d.addProperty("role", caller != anchor.get("uid").getAsInt() ? 0 : r.get("type").getAsInt() == 2 ? 10 : 254);
        d.addProperty("notice", r.get("title").getAsString());
        d.addProperty("remarkName", "");
        d.addProperty("gender", anchor.get("gender").getAsInt());
        if (r.has("videoQuality")) d.add("videoQuality", r.get("videoQuality")); // the quality the anchor last set (LiveRoutes)
        for (Map.Entry<String, JsonElement> e : new GameRoutes(seed, backend.community::admins, backend.pk::seatOfUser).boxes(roomId, caller).entrySet()) d.add(e.getKey(), e.getValue()); // its boxes
        backend.community.roomInfo(roomId, caller, d);
        return BackendServer.ok(d);
    }

    /** Entering (task 20001): the caller becomes a member; the answer names the anchor and the caller's place. */
    private String enter(int roomId, int caller) {
        if (caller == 0) return BackendServer.noSession();
        JsonObject r = room(roomId);
        if (r == null) return BackendServer.fail(-4004, "房间不存在");
        boolean kicked = backend.community.kicked(roomId).contains(caller); // refused (kick 1): not let in
        Set<Integer> in = members.computeIfAbsent(roomId, k -> java.util.Collections.synchronizedSet(new LinkedHashSet<>()));
        if (!kicked) {
            Integer before = inRoom.put(caller, roomId);
            if (before != null && before != roomId && members.getOrDefault(before, new LinkedHashSet<>()).remove(caller)) pushMembers(before);
            if (in.add(caller)) {
                visits.merge(roomId, 1, Integer::sum);
                pushMembers(roomId);
            }
        }
        if (caller == r.get("anchor_uid").getAsInt()) backend.community.onShowStart(roomId); // she opens it to go on air
        JsonObject me = user.apply(caller);
        JsonObject anchorUser = user.apply(r.get("anchor_uid").getAsInt());
        JsonObject anchor = new JsonObject();
        anchor.addProperty("anchor_uid", anchorUser.get("uid").getAsInt());
        anchor.addProperty("anchor_nickname", anchorUser.get("nickname").getAsString());
        anchor.addProperty("anchor_avatar", anchorUser.get("avatar").getAsString());
        anchor.addProperty("anchor_gander", anchorUser.get("gender").getAsInt());
        anchor.addProperty("greetings", r.get("title").getAsString());
        anchor.addProperty("showId", anchorUser.get("showid").getAsInt());
        JsonArray anchors = new JsonArray();
        anchors.add(anchor);
        JsonObject info = new JsonObject();
        info.add("anchors", anchors);
        // the user card's customer type: 2 the anchor, 1 an admin of the room
        info.addProperty("role", caller == anchorUser.get("uid").getAsInt() ? 2 : backend.community.admins(roomId).contains(caller) ? 1 : 0);
        info.addProperty("relation", backend.relation(caller, anchorUser.get("uid").getAsInt())); // the caller's follow of the anchor
        info.addProperty("money", me.get("money").getAsLong());
        info.addProperty("member_num", in.size());
        info.addProperty("kick", kicked ? 1 : 0);
        if (kicked) info.addProperty("msg", "你已被踢出房间，本场直播不能再进入");
        info.addProperty("silent", 0);
        String anonymousName = backend.community.anonymousName(caller); // his 匿名昵称 (the chest's switch)
        info.addProperty("anonymous", anonymousName == null ? 0 : 1);
        if (anonymousName != null) info.addProperty("anonymousName", anonymousName);
        info.addProperty("notice", r.get("title").getAsString());
        info.addProperty("levelUrl", levelUrl(me));
        JsonObject d = new JsonObject();
        d.add("roominfo", info);
        d.addProperty("wand", 0);
        d.addProperty("vip", in.size());
        d.addProperty("grade", me.get("credit_level").getAsInt());
        d.add("shall_chests", new JsonArray());
        d.addProperty("has_subscribed", backend.community.reminded(caller, anchorUser.get("uid").getAsInt()) ? 1 : 0); // his 开播提醒 of the anchor
        return BackendServer.ok(d);
    }

    /** The uids in the room, in the order they entered (the viewer panel's list). */
    Set<Integer> membersOf(int roomId) {
        return members.getOrDefault(roomId, new LinkedHashSet<>());
    }

    /** A user's last chat connection in the room left it (closed, or joined another room): he is no longer a member. */
    void left(String room, String user) {
        if (!room.matches("\\d+") || !user.matches("\\d+")) return; // not a room's chat
        int roomId = Integer.parseInt(room), uid = Integer.parseInt(user);
        inRoom.remove(uid, roomId);
        if (membersOf(roomId).remove(uid)) pushMembers(roomId);
    }

    /** The anchor said in the room's chat that the show ended (221, status 3): it ends as by the stop page's request. */
    void ended(String room, String user) {
        JsonObject r = room.matches("\\d+") ? room(Integer.parseInt(room)) : null;
        if (r == null || !String.valueOf(r.get("anchor_uid").getAsInt()).equals(user)) return;
        synchronized (backend) { // as a request is: both ways to stop a show (and the seats) run under the backend's lock
            stopShow(Integer.parseInt(user));
        }
    }

    /** The room hears who is in it (202, subtype 1: its top bar's avatars and count), most recent first. */
    private void pushMembers(int roomId) {
        JsonArray users = new JsonArray();
        for (JsonElement e : memberRows(roomId)) {
            JsonObject m = e.getAsJsonObject(), u = new JsonObject();
            u.add("uid", m.get("uid"));
            u.add("avatar", m.get("headUrl"));
            u.add("nickname", m.get("nickName"));
            u.add("userShowValue", m.get("showValue"));
            u.add("verifiedUrl", m.get("tagUrl"));
            users.add(u);
        }
        JsonObject push = new JsonObject();
        push.addProperty("type", 202);
        push.addProperty("subtype", 1);
        push.addProperty("roomid", roomId);
        push.addProperty("totalCount", users.size());
        push.add("users", users);
        backend.chatServer.sendToRoom(String.valueOf(roomId), push.toString());
    }

    /** The room's members (task 200036), most recent first. */
    private String memberList(int roomId) {
        JsonArray list = memberRows(roomId);
        JsonObject d = new JsonObject();
        d.add("memberList", list);
        d.addProperty("count", list.size());
        return BackendServer.ok(d);
    }

    /** The member list's rows (task 200036), most recent first. */
    private JsonArray memberRows(int roomId) {
        JsonArray list = new JsonArray();
        Integer[] uids;
        Set<Integer> in = members.getOrDefault(roomId, new LinkedHashSet<>());
        synchronized (in) {
            uids = in.toArray(new Integer[0]);
        }
        for (int i = uids.length - 1; i >= 0; i--) {
            JsonObject u = user.apply(uids[i]);
            JsonObject m = new JsonObject();
            m.addProperty("uid", uids[i]);
            m.addProperty("headUrl", u.get("avatar").getAsString());
            m.addProperty("nickName", u.get("nickname").getAsString());
            m.addProperty("showValue", String.valueOf(u.get("spendmoney").getAsLong()));
            m.addProperty("tagUrl", levelUrl(u));
            list.add(m);
        }
        return list;
    }

    /** The anchor's room reports its stream: a started stream puts the room on air (a paused one leaves it so). */
    private String pushStatus(int roomId, boolean pushing, int caller) {
        JsonObject r = room(roomId);
        if (r == null) return BackendServer.fail(-4004, "房间不存在");
        if (caller == 0 || r.get("anchor_uid").getAsInt() != caller) return BackendServer.fail(-1, "不是主播");
        if (pushing && !r.get("live").getAsBoolean()) {
            r.addProperty("live", true);
            show(roomId, true);
            visits.remove(roomId);
        }
        return BackendServer.ok(new JsonObject());
    }

    /** The anchor's coin balance, as the room shows the anchor's takings. */
    private String takings(int anchorUid) {
        JsonObject u = user.apply(anchorUid);
        if (u == null) return BackendServer.fail(-1, "用户不存在");
        JsonObject d = new JsonObject();
        d.addProperty("str", String.valueOf(u.get("money").getAsLong()));
        return BackendServer.ok(d);
    }

    /** The live room after the caller's one in the seed's order (wrapping round), other than the caller's. */
    private String nextRoom(int caller) {
        JsonArray rooms = seed.getAsJsonArray("rooms");
        int current = inRoom.getOrDefault(caller, 0);
        int at = 0;
        for (int i = 0; i < rooms.size(); i++) {
            if (rooms.get(i).getAsJsonObject().get("roomid").getAsInt() == current) at = i;
        }
        for (int step = 1; step <= rooms.size(); step++) {
            JsonObject r = rooms.get((at + step) % rooms.size()).getAsJsonObject();
            int roomId = r.get("roomid").getAsInt();
            if (roomId == current || !r.get("live").getAsBoolean()) continue;
            JsonObject d = new JsonObject();
            d.addProperty("roomId", roomId);
            d.addProperty("bigAvatar", user.apply(r.get("anchor_uid").getAsInt()).get("avatar").getAsString());
            d.addProperty("pullMediaUrl", mediaUrl(roomId));
            d.addProperty("layout", "");
            d.addProperty("category", r.get("type").getAsInt() == 2 ? 1 : 0);
            return BackendServer.ok(d);
        }
        return BackendServer.fail(-1, "没有更多直播");
    }

    /**
     * The anchor's end-of-show totals: the anchor's room goes off air, its viewers get the stop
     * message (221, liveStatus 3) with the visits, the anchor's coins and two other rooms.
     */
    private String stopShow(int caller) {
        if (caller == 0) return BackendServer.noSession();
        JsonObject anchor = user.apply(caller);
        JsonObject r = room(anchor.get("roomid").getAsInt());
        if (r == null) return BackendServer.fail(-1, "不是主播");
        int roomId = r.get("roomid").getAsInt();
        int visitCount = visits.getOrDefault(roomId, 0);
        if (r.get("live").getAsBoolean()) {
            r.addProperty("live", false);
            show(roomId, false);
            r.remove("flowCardsUsed"); // the traffic cards it took this show (FlowCardRoutes)
            JsonArray others = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("rooms")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("roomid").getAsInt() == roomId || others.size() == 2) continue;
                JsonObject other = new JsonObject();
                JsonObject host = user.apply(o.get("anchor_uid").getAsInt());
                other.addProperty("roomid", o.get("roomid").getAsInt());
                other.addProperty("big_avatar", host.get("avatar").getAsString());
                other.addProperty("nickname", host.get("nickname").getAsString());
                other.addProperty("visitor", members.getOrDefault(o.get("roomid").getAsInt(), new LinkedHashSet<>()).size());
                other.addProperty("levelUrl", levelUrl(host));
                others.add(other);
            }
            JsonObject stop = new JsonObject();
            stop.addProperty("type", 221);
            stop.addProperty("roomid", roomId);
            stop.addProperty("liveStatus", 3);
            stop.addProperty("visitCount", visitCount);
            stop.addProperty("money", anchor.get("money").getAsLong());
            stop.add("roomlist", others);
            backend.chatServer.sendToRoom(String.valueOf(roomId), stop.toString());
            members.remove(roomId);
            backend.pk.clearSeats(roomId); // 关播后所有人将被踢下麦位
            backend.community.kicked(roomId).clear(); // the next show lets them in
        }
        JsonObject d = new JsonObject();
        d.addProperty("visitors", visitCount);
        d.addProperty("tickets", 0);
        return BackendServer.ok(d);
    }
}
