package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamConfig;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamInfo;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamOutput;
import com.zego.zegoavkit2.mixstream.ZegoStreamMixer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.function.ToIntFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the backend stand-in (see BackendServer): anchor PK in video rooms (/v2/ygames/pk/...,
 * invitation and random match, scores from gifts, result with punishment, end), voice-room seats
 * (/v2/yrooms/audio/...: seat info, apply, accept, actions) and the paid voice link
 * (/v2/ygames/chat/...), PK between voice rooms (/v2/yrooms/audio/interpk/..., type 411) and SUD room games (/v2/yrooms/social/...). State is kept in memory; every change is pushed to the rooms through the
 * chat-server stand-in in the shapes the room reads: type 234 (PK, "subtype" with a "dataJson"
 * string) and type 410 (seats, "subType").
 */
class PkRooms {
    /**
     * Seconds a PK lasts when the anchors choose no time (the system property standin.pkSeconds,
     * when set, gives every PK that length), and seconds its punishment is shown (see punishSeconds).
     */
    static final int PK_SECONDS = 300, PUNISH_SECONDS = 60, SEATS = 9;

    /** PUNISH_SECONDS, or a test's short PK length (standin.pkSeconds) when it is set. */
    static int punishSeconds() {
        return Integer.getInteger("standin.pkSeconds", 0) > 0 ? Integer.getInteger("standin.pkSeconds") : PUNISH_SECONDS;
    }
    /** Coins a voice link costs for one minute (the price list the app shows). */
    static final int LINK_PRICE = 1000;

    private final Object lock;
    private final java.util.function.Supplier<JsonArray> rooms;
    private final Function<Integer, JsonObject> users;
    private final ToIntFunction<Map<String, String>> caller;
    private final standin.chat.ChatServer chat;
    /** Going live: check before the show, push state, video quality (LiveRoutes). */
    final LiveRoutes live;
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "pk-timer");
        t.setDaemon(true);
        return t;
    });

    private int nextPkId = 1, nextApplyId = 1, nextLinkId = 1;
    private final long startedAt = System.currentTimeMillis();
    final Map<Integer, Pk> pks = new LinkedHashMap<>();
    private final List<Integer> randomQueue = new ArrayList<>();
    private final Map<Integer, JsonObject[]> seats = new LinkedHashMap<>();
    private final Map<Integer, List<JsonObject>> applies = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> punishChoice = new LinkedHashMap<>();
    /** Rooms whose sound each room's anchor has turned off during its PK. */
    private final Map<Integer, java.util.Set<Integer>> silenced = new LinkedHashMap<>();
    private final Map<Integer, List<JsonObject>> histories = new LinkedHashMap<>();
    /** Each room's past random PKs as its PK记录 lists them (result for the room, time, every side's takings), latest first. */
    private final Map<Integer, List<JsonObject>> records = new LinkedHashMap<>();
    private final java.util.Set<Integer> hatGames = new java.util.HashSet<>();
    private final Map<Integer, java.util.Set<Integer>> gameApplies = new LinkedHashMap<>();
    final Map<Integer, Integer> gameStates = new LinkedHashMap<>();

    /** One PK: its rooms (the first is the one that started it), who accepted, scores, phase. */
    static class Pk {
        int pkId, pkType, seconds, status; // status 0 inviting, 1 fighting, 2 punishment
        List<Integer> roomIds = new ArrayList<>();
        List<Integer> accepted = new ArrayList<>();
        Map<Integer, Long> money = new LinkedHashMap<>();
        long endsAt, invitedAt;
        boolean random;
    }

    PkRooms(Object lock, java.util.function.Supplier<JsonArray> rooms, Function<Integer, JsonObject> users,
            ToIntFunction<Map<String, String>> caller, standin.chat.ChatServer chat) {
        this.lock = lock;
        this.rooms = rooms;
        this.users = users;
        this.caller = caller;
        this.chat = chat;
        this.live = new LiveRoutes(rooms, caller);
        chat.onJoin(this::joined);
    }

    private static Matcher match(String name, String regex) {
        Matcher m = Pattern.compile(regex).matcher(name);
        return m.matches() ? m : null;
    }

    private static int num(Map<String, String> p, String key, int dflt) {
        try {
            String v = p.get(key);
            return v == null || v.isEmpty() ? dflt : Integer.parseInt(v.split(",")[0].trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** One answer per path this part serves; null for others. */
    String dispatch(String name, String method, Map<String, String> p) {
        Matcher m;
        switch (name) {
            case "v2/ygames/pk/create": return create(p);
            case "v2/ygames/pk/accept": return accept(p);
            case "v2/ygames/pk/cancel":
            case "v2/ygames/pk/kickoff": return cancel(p);
            case "v2/ygames/pk/cancel/autosearch": return stopSearch(p);
            case "v2/ygames/pk/anchorquit": return refuse(p);
            case "v2/ygames/punish": return punishments(p);
            case "v2/ygames/choice/punish": return choosePunish(p);
            case "v2/ygames/silence": return silence(p);
            case "v2/yrooms/audio/seat/info": return seatInfo(num(p, "roomId", 0));
            case "v2/yrooms/audio/apply/list": return applyList(p);
            case "v2/yrooms/audio/seat/action": return seatAction(p);
            case "v2/ygames/chat/price": return linkPrice(p);
            case "v2/ygames/chat/create": return createLink(p);
            case "v2/yrooms/social/operate": return gameApply(p);
            case "v2/yrooms/audio/various/pk/info/list": return voicePkStatus(num(p, "roomId", 0));
            case "v2/yrooms/audio/interpk/operate": return voicePkOperate(p);
            case "v2/yrooms/social/gm/msg": return gameStatus(p);
            default: break;
        }
        String answer = live.dispatch(name, p);
        if (answer != null) return answer;
        if ((m = match(name, "v2/ygames/pk/(\\d+)/anchorInfo")) != null) return anchorInfo(Integer.parseInt(m.group(1)));
        if ((m = match(name, "v2/yrooms/(\\d+)/pk/status")) != null) return pushState(Integer.parseInt(m.group(1)));
        if ((m = match(name, "v2/ygames/pk/(\\d+)")) != null) return pkDetail(Integer.parseInt(m.group(1)));
        if ((m = match(name, "v2/ygames/pk/(\\d+)/pks/cm")) != null) return invites(Integer.parseInt(m.group(1)));
        if ((m = match(name, "v2/ygames/pk/(\\d+)/detailAndCm")) != null) return detail(Integer.parseInt(m.group(1)));
        if ((m = match(name, "v2/ygames/pk/(\\d+)/pkhistory/(\\d+|new)")) != null) return history(Integer.parseInt(m.group(1)), m.group(2));
        if ((m = match(name, "v2/ygames/banned/room/(\\d+)/info")) != null) return banned(Integer.parseInt(m.group(1)));
        if ((m = match(name, "v2/yrooms/audio/(\\d+)/hatGame/status")) != null) {
            JsonObject d = new JsonObject();
            d.addProperty("enable", hatGames.contains(Integer.parseInt(m.group(1))) ? 1 : 0);
            return BackendServer.ok(d);
        }
        return null;
    }

    // ---------------------------------------------------------------- rooms

    private JsonObject room(int roomId) {
        return BackendServer.room(rooms.get(), roomId);
    }

    private int anchorOf(int roomId) {
        JsonObject r = room(roomId);
        return r == null ? 0 : r.get("anchor_uid").getAsInt();
    }

    private Pk pkOf(int roomId) {
        for (Pk pk : pks.values()) {
            if (pk.roomIds.contains(roomId)) return pk;
        }
        return null;
    }

    // ---------------------------------------------------------------- PK

    private String create(Map<String, String> p) {
        int uid = caller.applyAsInt(p);
        int own = num(p, "roomId", 0);
        if (uid == 0) return BackendServer.noSession();
        if (own == 0 || anchorOf(own) != uid) return BackendServer.fail(-1, "只有主播可以发起PK");
        if (pkOf(own) != null || randomQueue.contains(own)) return BackendServer.fail(-1, "正在PK中");
        int minutes = num(p, "pkTime", 0);
        String targets = p.get("roomIds");
        if (targets == null || targets.isEmpty()) {
            // random match: pair with the room waiting longest, else wait
            for (Integer other : randomQueue) {
                if (other != own) {
                    randomQueue.remove(other);
                    Pk pk = newPk(num(p, "pkType", 1), minutes, own);
                    pk.roomIds.add(other);
                    pk.random = true;
                    start(pk);
                    return BackendServer.ok(pkData(pk));
                }
            }
            randomQueue.add(own);
            return BackendServer.ok(new JsonObject());
        }
        Pk pk = newPk(num(p, "pkType", 0), minutes, own);
        for (String t : targets.split(",")) {
            int target = Integer.parseInt(t.trim());
            if (room(target) == null || target == own) return BackendServer.fail(-1, "房间不存在");
            if (pkOf(target) != null) return BackendServer.fail(-1, "对方正在PK中");
            pk.roomIds.add(target);
        }
        pks.put(pk.pkId, pk);
        pk.invitedAt = System.currentTimeMillis();
        pk.accepted.add(own);
        for (int target : pk.roomIds.subList(1, pk.roomIds.size())) pushPk(target, 1, dataJson("roomId", target), pk);
        return BackendServer.ok(pkData(pk));
    }

    private Pk newPk(int type, int minutes, int own) {
        Pk pk = new Pk();
        pk.pkId = nextPkId++;
        pk.pkType = type;
        pk.seconds = minutes > 0 ? minutes * 60 : PK_SECONDS;
        if (Integer.getInteger("standin.pkSeconds", 0) > 0) pk.seconds = Integer.getInteger("standin.pkSeconds"); // a test's short PK
        pk.roomIds.add(own);
        return pk;
    }

    private String accept(Map<String, String> p) {
        int own = num(p, "roomId", 0);
        Pk pk = pks.get(num(p, "pkId", 0));
        if (caller.applyAsInt(p) == 0) return BackendServer.noSession();
        if (pk == null || pk.status != 0 || !pk.roomIds.contains(own)) return BackendServer.fail(-1, "邀请已失效");
        if (anchorOf(own) != caller.applyAsInt(p)) return BackendServer.fail(-1, "只有主播可以接受PK");
        if (!pk.accepted.contains(own)) pk.accepted.add(own);
        if (pk.accepted.size() == pk.roomIds.size()) start(pk);
        return BackendServer.ok(pkData(pk));
    }

    /** The invited anchor declines: the inviter hears "对方正忙" (subtype 3) and the PK is dropped. */
    private String refuse(Map<String, String> p) {
        Pk pk = pks.get(num(p, "pkId", 0));
        if (pk == null || pk.status != 0) return BackendServer.fail(-1, "邀请已失效");
        pks.remove(pk.pkId);
        int inviter = pk.roomIds.get(0);
        pushPk(inviter, 3, dataJson("roomId", inviter), pk);
        return BackendServer.ok(new JsonObject());
    }

    private String cancel(Map<String, String> p) {
        Pk pk = pks.get(num(p, "pkId", 0));
        int own = num(p, "roomId", 0);
        if (pk == null || !pk.roomIds.contains(own)) return BackendServer.fail(-1, "PK不存在");
        if (pk.status == 0) {
            pks.remove(pk.pkId);
            for (int r : pk.roomIds) pushPk(r, 9, dataJson("roomId", own), pk);
        } else {
            end(pk);
        }
        return BackendServer.ok(new JsonObject());
    }

    private String stopSearch(Map<String, String> p) {
        randomQueue.remove(Integer.valueOf(num(p, "roomId", 0)));
        return BackendServer.ok(new JsonObject());
    }

    /** The room's anchor as the random PK panel shows it: grade, power, wins in a row. */
    private String anchorInfo(int roomId) {
        int uid = anchorOf(roomId);
        JsonObject u = users.apply(uid);
        if (u == null) return BackendServer.fail(-1, "房间不存在");
        JsonObject d = new JsonObject();
        d.addProperty("roomId", roomId);
        d.addProperty("uid", uid);
        d.addProperty("nickname", u.get("nickname").getAsString());
        d.addProperty("avatar", u.get("avatar").getAsString());
        int score = u.has("pkScore") ? u.get("pkScore").getAsInt() : 0;
        d.addProperty("pkGrade", 1 + score / 10);
        d.addProperty("gradeName", "PK " + (1 + score / 10));
        d.addProperty("pkPower", score * 100);
        d.addProperty("winTimes", score);
        d.addProperty("onPK", pkOf(roomId) != null);
        return BackendServer.ok(d);
    }

    /**
     * The anchor's push control: the room's push address and, while it fights a PK, the link to
     * make ("PK", the other rooms, the PK's id); no link type means the solo push.
     */
    private String pushState(int roomId) {
        if (room(roomId) == null) return BackendServer.fail(-1, "房间不存在");
        JsonObject d = new JsonObject();
        d.addProperty("pushMediaUrl", RoomRoutes.mediaUrl(roomId));
        Pk pk = pkOf(roomId);
        JsonArray others = new JsonArray();
        if (pk != null && pk.status == 1) {
            for (int r : pk.roomIds) if (r != roomId) others.add(r);
            d.addProperty("linkMicType", "PK");
            d.addProperty("id", pk.pkId);
        } else {
            d.addProperty("linkMicType", "");
        }
        d.add("roomIds", others);
        return BackendServer.ok(d);
    }

    private String pkDetail(int pkId) {
        Pk pk = pks.get(pkId);
        return pk == null ? BackendServer.fail(-1, "PK不存在") : BackendServer.ok(pkData(pk));
    }

    /** Invitations waiting for this room's answer. */
    private String invites(int roomId) {
        JsonArray list = new JsonArray();
        for (Pk pk : pks.values()) {
            if (pk.status == 0 && pk.roomIds.contains(roomId) && !pk.accepted.contains(roomId)) {
                JsonObject inv = anchor(pk, pk.roomIds.get(0));
                inv.addProperty("pkId", pk.pkId);
                inv.addProperty("pkType", pk.pkType);
                inv.addProperty("pkTimeOut", 30);
                inv.addProperty("time", Math.max(0, 30 - (System.currentTimeMillis() - pk.invitedAt) / 1000)); // seconds left to answer
                inv.addProperty("pkWebType", 0);
                inv.addProperty("toRoomIds", join(pk.roomIds.subList(1, pk.roomIds.size())));
                list.add(inv);
            }
        }
        JsonObject d = new JsonObject();
        d.add("pks", list);
        return BackendServer.ok(d);
    }

    /**
     * The room's PK for the PK dialog to resume: rule status 2 (rules in place), and under "pks"
     * the PK with the subType that names its phase (1 invited, 37 matching, 4 running, 5 result).
     * No "pks" when the room has none.
     */
    private String detail(int roomId) {
        JsonObject d = new JsonObject();
        d.addProperty("status", 2);
        Pk pk = pkOf(roomId);
        if (pk != null || randomQueue.contains(roomId)) {
            JsonObject entry = new JsonObject();
            if (pk != null) {
                JsonObject data = pkData(pk);
                entry.add("pkData", data.get("pkData"));
                entry.add("items", data.get("items"));
            } else {
                JsonObject waiting = new JsonObject();
                waiting.addProperty("roomId", roomId);
                waiting.addProperty("pkType", 1);
                entry.add("pkData", waiting);
                entry.add("items", new JsonArray());
            }
            entry.addProperty("type", 0);
            entry.addProperty("subType", pk == null ? 37 : pk.status == 0 ? 1 : pk.status == 1 ? 4 : 5);
            JsonArray list = new JsonArray();
            list.add(entry);
            d.add("pks", list);
        }
        return BackendServer.ok(d);
    }

    /** Anchors this room has met in PK, latest first; for "new", its past random PKs (records). */
    private String history(int roomId, String kind) {
        JsonArray list = new JsonArray();
        for (JsonObject a : ("new".equals(kind) ? records : histories).getOrDefault(roomId, new ArrayList<>())) list.add(a);
        JsonObject d = new JsonObject();
        d.add("pks", list);
        return BackendServer.ok(d);
    }

    /** The room's PK ban: its seed's "pkBanMinutes" from the stand-in's start (none, not banned), the time left in ms. */
    private String banned(int roomId) {
        JsonObject r = room(roomId);
        if (r == null) return BackendServer.fail(-1, "房间不存在");
        long left = (r.has("pkBanMinutes") ? startedAt + r.get("pkBanMinutes").getAsLong() * 60_000 : 0) - System.currentTimeMillis();
        JsonObject d = new JsonObject();
        d.addProperty("inBlackList", left > 0 ? 1 : 0);
        d.addProperty("bannedDuration", Math.max(0, left));
        return BackendServer.ok(d);
    }

    private void start(Pk pk) {
        pks.put(pk.pkId, pk);
        pk.status = 1;
        pk.endsAt = System.currentTimeMillis() + pk.seconds * 1000L;
        for (int r : pk.roomIds) pk.money.put(r, 0L);
        for (int r : pk.roomIds) mix(pk, r, true);
        for (int r : pk.roomIds) pushPk(r, 4, null, pk);
        final int id = pk.pkId;
        timer.schedule(() -> {
            synchronized (lock) {
                Pk running = pks.get(id);
                if (running != null && running.status == 1) result(running);
            }
        }, pk.seconds, TimeUnit.SECONDS);
    }

    /**
     * The PK server's mix task for room r in the live service (the Zego stand-in's mixer): the anchors' PK streams
     * (liveanchor_uid, what each anchor publishes in the PK) mixed to the room's address that its viewers play; a task
     * without inputs ends it.
     */
    private void mix(Pk pk, int r, boolean on) {
        ZegoMixStreamConfig task = new ZegoMixStreamConfig();
        task.inputStreamList = new ZegoMixStreamInfo[on ? pk.roomIds.size() : 0];
        for (int i = 0; i < task.inputStreamList.length; i++) {
            task.inputStreamList[i] = new ZegoMixStreamInfo();
            task.inputStreamList[i].streamID = "liveanchor_" + anchorOf(pk.roomIds.get(i));
        }
        ZegoMixStreamOutput output = new ZegoMixStreamOutput();
        output.isUrl = true;
        output.target = RoomRoutes.mediaUrl(r);
        task.outputList = new ZegoMixStreamOutput[]{output};
        new ZegoStreamMixer().mixStreamEx(task, "pk_" + pk.pkId + "_" + r);
    }

    /**
     * Gifts sent in a room during its PK add their value to that room's score; every room of the PK
     * then gets the new scores (type 234 subtype 7, or type 411 status 201 between voice rooms).
     * For the backend's send-gift answers.
     */
    void onGift(int roomId, long value) {
        VoicePk v = voicePkOf(roomId);
        if (v != null && v.running && value > 0) {
            v.values.merge(roomId, value, Long::sum);
            pushVoicePk(v.from, v, 201);
            pushVoicePk(v.to, v, 201);
        }
        Pk pk = pkOf(roomId);
        if (pk == null || pk.status != 1 || value <= 0) return;
        pk.money.merge(roomId, value, Long::sum);
        for (int r : pk.roomIds) pushPk(r, 7, null, pk);
    }

    /** A gift to a user holding a seat of the voice room adds its value to the seat's (收礼值); the room hears the seat. */
    void onSeatGift(int roomId, int to, long value) {
        int at = seats.containsKey(roomId) ? seatOfUser(roomId, to) : -1;
        if (at < 0) return;
        JsonObject seat = seats.get(roomId)[at];
        seat.addProperty("value", seat.get("value").getAsLong() + value);
        pushSeat(roomId, seat);
    }

    /** Time is up: the lower score loses (a tie has no loser), the punishment is shown, then the end. */
    void result(Pk pk) {
        pk.status = 2;
        pk.endsAt = System.currentTimeMillis() + punishSeconds() * 1000L;
        for (int r : pk.roomIds) pushPk(r, 5, null, pk);
        final int id = pk.pkId;
        timer.schedule(() -> {
            synchronized (lock) {
                Pk shown = pks.get(id);
                if (shown != null) end(shown);
            }
        }, punishSeconds(), TimeUnit.SECONDS);
    }

    static int loser(Pk pk) {
        int loser = 0;
        long low = Long.MAX_VALUE, high = Long.MIN_VALUE;
        for (Map.Entry<Integer, Long> e : pk.money.entrySet()) {
            if (e.getValue() < low) {
                low = e.getValue();
                loser = e.getKey();
            }
            high = Math.max(high, e.getValue());
        }
        return low == high ? 0 : loser;
    }

    private void end(Pk pk) {
        pks.remove(pk.pkId);
        for (int r : pk.roomIds) {
            for (int other : pk.roomIds) {
                if (other != r) histories.computeIfAbsent(r, id -> new ArrayList<>()).add(0, anchor(pk, other));
            }
        }
        if (pk.random) {
            int loser = loser(pk);
            JsonArray items = new JsonArray();
            for (int r : pk.roomIds) items.add(anchor(pk, r));
            JsonObject time = new JsonObject();
            time.addProperty("time", pk.seconds);
            for (int r : pk.roomIds) {
                JsonObject record = new JsonObject();
                record.addProperty("subType", loser == 0 ? 0 : loser == r ? 2 : 1); // 0 draw, 1 won, 2 lost
                record.addProperty("showTime", System.currentTimeMillis() / 1000);
                record.add("pkData", time);
                record.add("items", items);
                records.computeIfAbsent(r, id -> new ArrayList<>()).add(0, record);
            }
        }
        for (int r : pk.roomIds) {
            mix(pk, r, false);
            punishChoice.remove(r);
            silenced.remove(r);
            JsonObject msg = message(r, 6);
            chat.sendToRoom(String.valueOf(r), msg.toString());
        }
    }

    /**
     * The anchor of roomId turns the sound of silenceRoomId (all other PK rooms when absent) off
     * (silence=true) or on in his room; the room hears of it by type 234 subtype 61.
     */
    private String silence(Map<String, String> p) {
        int uid = caller.applyAsInt(p);
        int own = num(p, "roomId", 0);
        if (uid == 0) return BackendServer.noSession();
        Pk pk = pkOf(own);
        if (own == 0 || anchorOf(own) != uid) return BackendServer.fail(-1, "只有主播可以关闭对方声音");
        if (pk == null || pk.status == 0) return BackendServer.fail(-1, "不在PK中");
        int target = num(p, "silenceRoomId", 0);
        if (target != 0 && (target == own || !pk.roomIds.contains(target))) return BackendServer.fail(-1, "对方不在PK中");
        boolean on = Boolean.parseBoolean(p.get("silence"));
        java.util.Set<Integer> off = silenced.computeIfAbsent(own, id -> new java.util.HashSet<>());
        for (int r : pk.roomIds) {
            if (r != own && (target == 0 || r == target)) {
                if (on) off.add(r); else off.remove(r);
            }
        }
        JsonObject msg = message(own, 61);
        msg.addProperty("isSilence", on);
        msg.addProperty("silenceText", on ? "主播已关闭对方主播声音" : "");
        msg.addProperty("silenceRoomId", target == 0 ? "" : String.valueOf(target));
        chat.sendToRoom(String.valueOf(own), msg.toString());
        return BackendServer.ok(new JsonObject());
    }

    /** The punishments PK anchors may be given (the system list, all approved), under "entities". */
    private String punishments(Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < PUNISHMENTS.length; i++) list.add(punishment(i + 1));
        JsonObject d = new JsonObject();
        d.add("entities", list);
        return BackendServer.ok(d);
    }

    static final String[] PUNISHMENTS = {"唱一首歌", "学猫叫三声", "表演一段舞蹈", "真心话一个"};

    private static JsonObject punishment(int id) {
        JsonObject rule = new JsonObject();
        rule.addProperty("id", id);
        rule.addProperty("content", PUNISHMENTS[id - 1]);
        rule.addProperty("displayOrder", id);
        rule.addProperty("likeNum", 0);
        rule.addProperty("status", 2);
        rule.addProperty("systemStatus", false);
        rule.addProperty("choiceStatus", false);
        return rule;
    }

    /** An anchor picks the punishment that the other room (toRoomId) performs if it loses. */
    private String choosePunish(Map<String, String> p) {
        if (caller.applyAsInt(p) == 0) return BackendServer.noSession();
        int toRoomId = num(p, "toRoomId", 0);
        int id = num(p, "punishId", 0);
        if (room(toRoomId) == null || id < 1 || id > PUNISHMENTS.length) return BackendServer.fail(-1, "惩罚不存在");
        JsonObject rule = punishment(id);
        rule.addProperty("roomId", toRoomId);
        punishChoice.put(toRoomId, rule);
        JsonObject d = new JsonObject();
        d.addProperty("success", true);
        return BackendServer.ok(d);
    }

    private JsonObject anchor(Pk pk, int roomId) {
        int uid = anchorOf(roomId);
        JsonObject u = users.apply(uid);
        JsonObject a = new JsonObject();
        a.addProperty("roomId", roomId);
        a.addProperty("uid", uid);
        a.addProperty("nickname", u == null ? "" : u.get("nickname").getAsString());
        a.addProperty("avatar", u == null ? "" : u.get("avatar").getAsString());
        a.addProperty("money", pk.money.getOrDefault(roomId, 0L));
        a.addProperty("status", pk.accepted.contains(roomId) || pk.status > 0 ? 1 : 0);
        return a;
    }

    /** The PK as the dialogs read it (basedata + anchors) and as PKInfo reads it (pkData + items). */
    private JsonObject pkData(Pk pk) {
        JsonObject base = new JsonObject();
        int rest = (int) Math.max(0, (pk.endsAt - System.currentTimeMillis()) / 1000);
        base.addProperty("pkId", pk.pkId);
        base.addProperty("roomId", pk.roomIds.get(0));
        base.addProperty("toRoomIds", join(pk.roomIds.subList(1, pk.roomIds.size())));
        base.addProperty("status", pk.status);
        base.addProperty("pkType", pk.pkType);
        base.addProperty("time", pk.seconds);
        base.addProperty("pkRestTime", rest); // the rest of the fight, or of the punishment after it
        base.addProperty("pkRestShowTime", pk.status == 2 ? rest : 0);
        base.addProperty("pkTimeOut", 30);
        JsonArray anchors = new JsonArray();
        for (int r : pk.roomIds) anchors.add(anchor(pk, r));
        JsonObject d = new JsonObject();
        d.add("basedata", base);
        d.add("anchors", anchors);
        d.add("pkData", base);
        d.add("items", anchors);
        d.addProperty("showTime", punishSeconds());
        return d;
    }

    private static String join(List<Integer> ids) {
        StringBuilder sb = new StringBuilder();
        for (int id : ids) sb.append(sb.length() == 0 ? "" : ",").append(id);
        return sb.toString();
    }

    private static JsonObject dataJson(String key, int value) {
        JsonObject d = new JsonObject();
        d.addProperty(key, value);
        return d;
    }

    private static JsonObject message(int roomId, int subtype) {
        JsonObject msg = new JsonObject();
        msg.addProperty("type", 234);
        msg.addProperty("roomid", roomId);
        msg.addProperty("subtype", subtype);
        return msg;
    }

    /** A viewer joining the chat of a room in a PK is handed the PK as it stands (type 234 subtype 8). */
    private String joined(String roomId) {
        synchronized (lock) {
            Pk pk = roomId.matches("\\d+") ? pkOf(Integer.parseInt(roomId)) : null;
            return pk == null || pk.status == 0 ? null : pkMessage(Integer.parseInt(roomId), 8, null, pk).toString();
        }
    }

    /** Sends roomId the type 234 message (pkMessage). */
    private void pushPk(int roomId, int subtype, JsonObject data, Pk pk) {
        chat.sendToRoom(String.valueOf(roomId), pkMessage(roomId, subtype, data, pk).toString());
    }

    /** A type 234 message: dataJson is the PK (or the given object) as a JSON string. */
    private JsonObject pkMessage(int roomId, int subtype, JsonObject data, Pk pk) {
        JsonObject msg = message(roomId, subtype);
        msg.addProperty("isSilence", !silenced.getOrDefault(roomId, java.util.Collections.emptySet()).isEmpty());
        JsonObject d = data != null ? data : pkData(pk);
        if (data != null) d.addProperty("pkId", pk.pkId);
        msg.addProperty("dataJson", d.toString());
        if (pk.status == 1 && subtype == 4 && pk.roomIds.size() == 2) { // two anchors may pick each other's punishment
            msg.addProperty("match", 2);
            msg.addProperty("isShowPunish", true);
            msg.addProperty("cmTime", pk.seconds);
        }
        if (pk.status == 2) {
            int loser = loser(pk);
            msg.addProperty("loseRoomId", loser);
            JsonObject rule = punishChoice.get(loser); // the punishment chosen for the loser
            msg.addProperty("isShowPunish", loser != 0 && rule != null);
            if (loser != 0 && rule != null) msg.add("playPunishData", rule);
        }
        return msg;
    }

    // ---------------------------------------------------------------- voice-room seats

    private JsonObject[] seatsOf(int roomId) {
        return seats.computeIfAbsent(roomId, id -> {
            JsonObject[] s = new JsonObject[SEATS];
            for (int i = 0; i < SEATS; i++) {
                s[i] = new JsonObject();
                s[i].addProperty("seatNum", i);
                s[i].addProperty("status", 0);
                s[i].addProperty("value", 0);
                s[i].addProperty("userId", -1);
            }
            return s;
        });
    }

    private String seatInfo(int roomId) {
        if (room(roomId) == null) return BackendServer.fail(-1, "房间不存在");
        JsonArray list = new JsonArray();
        int total = 0;
        for (JsonObject s : seatsOf(roomId)) {
            list.add(s);
            total += s.get("value").getAsInt();
        }
        JsonObject d = new JsonObject();
        d.addProperty("roomId", roomId);
        d.addProperty("totalValue", total);
        d.add("seatList", list);
        return BackendServer.ok(d);
    }

    int seatOfUser(int roomId, int uid) {
        JsonObject[] s = seatsOf(roomId);
        for (int i = 0; i < s.length; i++) {
            if (s[i].get("userId").getAsInt() == uid) return i;
        }
        return -1;
    }

    private String applyList(Map<String, String> p) {
        int roomId = num(p, "roomId", 0);
        int uid = caller.applyAsInt(p);
        List<JsonObject> list = applies.computeIfAbsent(roomId, id -> new ArrayList<>());
        boolean applied = list.stream().anyMatch(a -> a.get("uid").getAsInt() == uid);
        JsonObject d = new JsonObject();
        d.addProperty("applyBtnStatus", anchorOf(roomId) == uid || seatOfUser(roomId, uid) >= 0 ? 0 : applied ? 2 : 1);
        JsonArray arr = new JsonArray();
        list.forEach(arr::add);
        d.add("applyList", arr);
        return BackendServer.ok(d);
    }

    /**
     * actionType: 0 lock, 1 unlock, 2 take a seat (a viewer applies instead), 3 cancel an apply,
     * 4 the anchor accepts an apply, 5 rejects it, 9/10 open/close one's mic, 11 close another's,
     * 12 leave the seat, 13 put another off, 14 clear the seat values, 15/16 start/end the hat game.
     */
    private String seatAction(Map<String, String> p) {
        int uid = caller.applyAsInt(p);
        if (uid == 0) return BackendServer.noSession();
        int roomId = num(p, "roomId", 0);
        if (room(roomId) == null) return BackendServer.fail(-1, "房间不存在");
        boolean host = anchorOf(roomId) == uid;
        int type = num(p, "actionType", -1), seatNum = num(p, "seatNum", -1), target = num(p, "targetUid", -1);
        JsonObject[] s = seatsOf(roomId);
        List<JsonObject> list = applies.computeIfAbsent(roomId, id -> new ArrayList<>());
        String applyId = p.getOrDefault("applyId", "");
        switch (type) {
            case 0:
            case 1:
                if (!host || seatNum < 0 || seatNum >= SEATS) return BackendServer.fail(4021019, "没有权限");
                s[seatNum].addProperty("status", type == 0 ? 1 : 0);
                pushSeat(roomId, s[seatNum]);
                break;
            case 2: {
                if (seatOfUser(roomId, uid) >= 0) return BackendServer.fail(4021019, "已在麦上");
                int free = host && s[0].get("userId").getAsInt() < 0 ? 0 : freeSeat(s, seatNum);
                if (free < 0) return BackendServer.fail(4021019, "麦位已满");
                if (host) {
                    sit(roomId, s[free], uid);
                } else if (list.stream().noneMatch(a -> a.get("uid").getAsInt() == uid)) {
                    JsonObject u = users.apply(uid);
                    JsonObject a = new JsonObject();
                    a.addProperty("applyId", String.valueOf(nextApplyId++));
                    a.addProperty("roomId", roomId);
                    a.addProperty("uid", uid);
                    a.addProperty("userName", u == null ? "" : u.get("nickname").getAsString());
                    a.addProperty("userAvatar", u == null ? "" : u.get("avatar").getAsString());
                    a.addProperty("seatNum", seatNum);
                    a.addProperty("timestamp", System.currentTimeMillis() / 1000);
                    list.add(a);
                    pushSeatMessage(roomId, 3);
                }
                break;
            }
            case 3:
            case 4:
            case 5: {
                JsonObject a = list.stream().filter(x -> x.get("applyId").getAsString().equals(applyId)).findFirst().orElse(null);
                if (a == null) return BackendServer.fail(4021019, "申请已失效");
                if (type == 3 ? a.get("uid").getAsInt() != uid : !host) return BackendServer.fail(4021019, "没有权限");
                if (type == 4) {
                    int free = freeSeat(s, a.get("seatNum").getAsInt());
                    if (free < 0) return BackendServer.fail(4021019, "麦位已满");
                    sit(roomId, s[free], a.get("uid").getAsInt());
                }
                list.remove(a);
                pushSeatMessage(roomId, 3);
                break;
            }
            case 9:
            case 10:
            case 11: {
                int at = type == 11 ? seatOfUser(roomId, target) : seatOfUser(roomId, uid);
                if (at < 0 || (type == 11 && !host)) return BackendServer.fail(4021019, "没有权限");
                s[at].addProperty("status", type == 9 ? 0 : type == 10 ? 2 : 3);
                pushSeat(roomId, s[at]);
                break;
            }
            case 12:
            case 13: {
                int at = type == 13 ? seatOfUser(roomId, target) : seatOfUser(roomId, uid);
                if (at < 0 || (type == 13 && !host)) return BackendServer.fail(4021019, "没有权限");
                vacate(s[at]);
                pushSeat(roomId, s[at]);
                pushSeatMessage(roomId, 10); // who is seated changed: the room reloads its functions (闭麦 goes to the seated)
                break;
            }
            case 14:
                if (!host) return BackendServer.fail(4021019, "没有权限");
                for (JsonObject seat : s) seat.addProperty("value", 0);
                pushSeatMessage(roomId, 2);
                break;
            case 15:
            case 16: {
                if (!host) return BackendServer.fail(4021019, "没有权限");
                if (type == 15) hatGames.add(roomId); else hatGames.remove(roomId);
                JsonObject msg = new JsonObject();
                msg.addProperty("type", 410);
                msg.addProperty("roomid", roomId);
                msg.addProperty("subType", 50);
                msg.addProperty("status", type == 15 ? 1 : 0);
                chat.sendToRoom(String.valueOf(roomId), msg.toString());
                break;
            }
            default:
                return BackendServer.fail(-1, "不支持的操作");
        }
        return BackendServer.ok(new JsonObject());
    }

    /** The show ended: everyone is put off the seats, and the room reloads them (410, subType 2). */
    void clearSeats(int roomId) {
        if (!seats.containsKey(roomId)) return;
        for (JsonObject seat : seatsOf(roomId)) if (seat.get("userId").getAsInt() >= 0) vacate(seat);
        pushSeatMessage(roomId, 2);
    }

    /** The wanted seat if it is free and unlocked, else the first such seat after the host's; -1 if none. */
    private static int freeSeat(JsonObject[] s, int wanted) {
        if (wanted > 0 && wanted < SEATS && s[wanted].get("userId").getAsInt() < 0 && s[wanted].get("status").getAsInt() == 0) {
            return wanted;
        }
        for (int i = 1; i < SEATS; i++) {
            if (s[i].get("userId").getAsInt() < 0 && s[i].get("status").getAsInt() == 0) return i;
        }
        return -1;
    }

    private void sit(int roomId, JsonObject seat, int uid) {
        JsonObject u = users.apply(uid);
        seat.addProperty("userId", uid);
        seat.addProperty("userName", u == null ? "" : u.get("nickname").getAsString());
        seat.addProperty("userAvatar", u == null ? "" : u.get("avatar").getAsString());
        seat.addProperty("status", 0);
        pushSeat(roomId, seat);
        pushSeatMessage(roomId, 10); // who is seated changed: the room reloads its functions
    }

    /** The seat's user leaves it: no one on it, status back to 0 (open), its value kept. */
    private static void vacate(JsonObject seat) {
        seat.addProperty("userId", -1);
        seat.addProperty("userName", "");
        seat.addProperty("userAvatar", "");
        seat.addProperty("status", 0);
    }

    /** Type 410 subType 1: one seat changed ("seatInfo" is the seat as a JSON string). */
    private void pushSeat(int roomId, JsonObject seat) {
        JsonObject msg = new JsonObject();
        msg.addProperty("type", 410);
        msg.addProperty("roomid", roomId);
        msg.addProperty("subType", 1);
        msg.addProperty("seatInfo", seat.toString());
        chat.sendToRoom(String.valueOf(roomId), msg.toString());
    }

    /** Type 410 with subType 2 (reload the seats), 3 (reload the apply list) or 10 (reload the room's functions). */
    private void pushSeatMessage(int roomId, int subType) {
        JsonObject msg = new JsonObject();
        msg.addProperty("type", 410);
        msg.addProperty("roomid", roomId);
        msg.addProperty("subType", subType);
        chat.sendToRoom(String.valueOf(roomId), msg.toString());
    }

    // ---------------------------------------------------------------- voice rooms: PK with another room

    /** A PK between two voice rooms: who invited whom, minutes, running or not, values. */
    static class VoicePk {
        int from, to, minutes;
        boolean running;
        Map<Integer, Long> values = new LinkedHashMap<>();
    }

    private final List<VoicePk> voicePks = new ArrayList<>();

    private VoicePk voicePkOf(int roomId) {
        for (VoicePk v : voicePks) if (v.from == roomId || v.to == roomId) return v;
        return null;
    }

    /** A room as PkRoomDetail reads it. */
    private JsonObject roomDetail(VoicePk v, int roomId, int status) {
        JsonObject d = new JsonObject();
        int uid = anchorOf(roomId);
        JsonObject u = users.apply(uid);
        d.addProperty("roomId", roomId);
        d.addProperty("status", status);
        d.addProperty("time", v == null ? 0 : v.minutes);
        d.addProperty("pkSeconds", v == null ? 0 : v.minutes * 60);
        d.addProperty("inviteSeconds", 30);
        d.addProperty("anchorUid", uid);
        d.addProperty("anchorNickName", u == null ? "" : u.get("nickname").getAsString());
        d.addProperty("anchorAvatar", u == null ? "" : u.get("avatar").getAsString());
        d.addProperty("pkValue", v == null ? 0 : v.values.getOrDefault(roomId, 0L));
        d.addProperty("level", 0);
        d.addProperty("target_id", v == null ? 0 : v.from == roomId ? v.to : v.from);
        JsonObject r = room(roomId);
        d.addProperty("onshow", r != null && r.get("live").getAsBoolean());
        int seated = 0;
        for (JsonObject seat : seatsOf(roomId)) if (seat.get("userId").getAsInt() > 0) seated++;
        d.addProperty("onSeatNum", seated);
        return d;
    }

    /** Type 411 "subtype" 1 with pkData: the PK's state (101 invited, 102 refused, 103 withdrawn, 104 started, 106 ended, 201 values). */
    private void pushVoicePk(int roomId, VoicePk v, int status) {
        JsonObject data = roomDetail(v, v.from == roomId ? v.to : v.from, status);
        JsonArray infos = new JsonArray();
        infos.add(roomDetail(v, v.from, status));
        infos.add(roomDetail(v, v.to, status));
        data.add("pkRoomInfos", infos);
        JsonObject msg = new JsonObject();
        msg.addProperty("type", 411);
        msg.addProperty("roomid", roomId);
        msg.addProperty("subtype", 1);
        msg.add("pkData", data);
        chat.sendToRoom(String.valueOf(roomId), msg.toString());
    }

    private String voicePkStatus(int roomId) {
        if (room(roomId) == null) return BackendServer.fail(-1, "房间不存在");
        VoicePk v = voicePkOf(roomId);
        JsonObject d = new JsonObject();
        d.addProperty("singleRoomPk", false);
        if (v != null) {
            JsonObject inter = new JsonObject();
            JsonArray times = new JsonArray();
            times.add(5);
            times.add(10);
            times.add(15);
            inter.add("times", times);
            inter.addProperty("showPkValue", true);
            inter.addProperty("time", v.minutes);
            // 1 this room invites, 2 it is invited, 3 a PK is on
            inter.addProperty("type", v.running ? 3 : v.from == roomId ? 1 : 2);
            inter.add("invitingDetail", roomDetail(v, v.to, 101));
            inter.add("beInvitedDetail", roomDetail(v, v.from, 101));
            JsonArray inPk = new JsonArray();
            inPk.add(roomDetail(v, v.from, 104));
            inPk.add(roomDetail(v, v.to, 104));
            inter.add("pkDisplayInPkDetails", inPk);
            d.add("interRoomPk", inter);
        }
        return BackendServer.ok(d);
    }

    /** The live voice rooms other than the caller's that keep takes, as the cross-room PK lists read them (entities). */
    String voiceRooms(int uid, java.util.function.Predicate<JsonObject> keep) {
        JsonArray list = new JsonArray();
        for (JsonElement e : rooms.get()) {
            JsonObject r = e.getAsJsonObject();
            int roomId = r.get("roomid").getAsInt();
            if (r.get("type").getAsInt() != 2 || !r.get("live").getAsBoolean() || r.get("anchor_uid").getAsInt() == uid || !keep.test(r)) continue;
            list.add(roomDetail(voicePkOf(roomId), roomId, 0));
        }
        JsonObject d = new JsonObject();
        d.add("entities", list);
        return BackendServer.ok(d);
    }

    /** operateCode: 1/6 invite toRoomId for time minutes, 2 refuse, 3 withdraw, 4 accept, 5 end, 7-9 shown as they are. */
    private String voicePkOperate(Map<String, String> p) {
        int uid = caller.applyAsInt(p);
        if (uid == 0) return BackendServer.noSession();
        int roomId = num(p, "roomId", 0), code = num(p, "operateCode", 0);
        if (room(roomId) == null) return BackendServer.fail(-1, "房间不存在");
        VoicePk v = voicePkOf(roomId);
        switch (code) {
            case 1:
            case 6: {
                int to = num(p, "toRoomId", 0);
                if (room(to) == null || to == roomId) return BackendServer.fail(-1, "房间不存在");
                if (v != null && !(code == 6 && !v.running)) return BackendServer.fail(-1, "正在比拼中");
                if (v != null) voicePks.remove(v);
                if (voicePkOf(to) != null) return BackendServer.fail(-1, "对方正在比拼中");
                v = new VoicePk();
                v.from = roomId;
                v.to = to;
                v.minutes = Math.max(1, num(p, "time", 5));
                voicePks.add(v);
                pushVoicePk(to, v, 101);
                break;
            }
            case 2:
            case 3:
                if (v == null || v.running) return BackendServer.fail(-1, "邀请已失效");
                voicePks.remove(v);
                pushVoicePk(code == 2 ? v.from : v.to, v, code == 2 ? 102 : 103);
                break;
            case 4: {
                if (v == null || v.running || v.to != roomId) return BackendServer.fail(-1, "邀请已失效");
                v.running = true;
                v.values.put(v.from, 0L);
                v.values.put(v.to, 0L);
                pushVoicePk(v.from, v, 104);
                pushVoicePk(v.to, v, 104);
                final VoicePk started = v;
                timer.schedule(() -> {
                    synchronized (lock) {
                        if (voicePks.remove(started)) {
                            pushVoicePk(started.from, started, 106);
                            pushVoicePk(started.to, started, 106);
                        }
                    }
                }, v.minutes * 60L, TimeUnit.SECONDS);
                break;
            }
            case 5:
                if (v == null) return BackendServer.fail(-1, "没有比拼");
                voicePks.remove(v);
                pushVoicePk(v.from, v, 106);
                pushVoicePk(v.to, v, 106);
                break;
            default:
                break;
        }
        return BackendServer.ok(new JsonObject());
    }

    // ---------------------------------------------------------------- SUD room games

    /** type 1: the caller asks the anchor to join the room's game; 3: withdraws. */
    private String gameApply(Map<String, String> p) {
        int uid = caller.applyAsInt(p);
        if (uid == 0) return BackendServer.noSession();
        int roomId = num(p, "roomId", 0);
        if (room(roomId) == null) return BackendServer.fail(-1, "房间不存在");
        java.util.Set<Integer> set = gameApplies.computeIfAbsent(roomId, id -> new java.util.LinkedHashSet<>());
        if (num(p, "type", 0) == 1) set.add(uid); else set.remove(uid);
        return BackendServer.ok(new JsonObject());
    }

    /** The game reports its state in the room (status; 4 and 8 carry the players in uidList). */
    private String gameStatus(Map<String, String> p) {
        if (caller.applyAsInt(p) == 0) return BackendServer.noSession();
        int roomId = num(p, "roomId", 0);
        if (room(roomId) == null) return BackendServer.fail(-1, "房间不存在");
        gameStates.put(roomId, num(p, "status", 0));
        return BackendServer.ok(new JsonObject());
    }

    // ---------------------------------------------------------------- voice link

    private String linkPrice(Map<String, String> p) {
        JsonObject u = users.apply(caller.applyAsInt(p));
        JsonArray audio = new JsonArray();
        JsonObject price = new JsonObject();
        price.addProperty("type", 1);
        price.addProperty("price", LINK_PRICE);
        price.addProperty("minutes", 1);
        audio.add(price);
        JsonObject d = new JsonObject();
        d.add("audioChatPriceList", audio);
        d.add("videoChatPriceList", new JsonArray());
        d.addProperty("coinNum", u == null ? 0 : u.get("money").getAsLong());
        d.addProperty("couponNum", 0);
        return BackendServer.ok(d);
    }

    /** A viewer asks the anchor for a voice link: the first minute is paid from the caller's coins. */
    private String createLink(Map<String, String> p) {
        int uid = caller.applyAsInt(p);
        if (uid == 0) return BackendServer.noSession();
        if (room(num(p, "roomid", 0)) == null) return BackendServer.fail(-1, "房间不存在");
        JsonObject u = users.apply(uid);
        if (u == null || u.get("money").getAsLong() < LINK_PRICE) return BackendServer.fail(-4050, "余额不足，请充值");
        u.addProperty("money", u.get("money").getAsLong() - LINK_PRICE);
        JsonObject link = new JsonObject();
        link.addProperty("id", nextLinkId++);
        link.addProperty("waitSeconds", 30);
        JsonArray entities = new JsonArray();
        entities.add(link);
        JsonObject d = new JsonObject();
        d.add("entities", entities);
        return BackendServer.ok(d);
    }
}
