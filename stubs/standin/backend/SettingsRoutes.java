package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the backend stand-in (see BackendServer): armies ("armyservice11/....do"), the guild
 * operator's anchor tasks ("v2/digitization/task/...") and the guild's daily figures
 * ("v2/digitization/statistics/...", from the gift, show and follow records), the per-user switches of the settings page
 * (anonymous, private messages, push), the blacklist and the version info. Every answer is computed
 * from the state kept here and the users of the seed.
 */
class SettingsRoutes {
    /** What creating an army costs, in coins. */
    static final int CREATE_ARMY_COIN = 1000;

    private final Map<Integer, JsonObject> users;
    private final Map<Integer, Army> armies = new LinkedHashMap<>();
    private final Map<Integer, Integer> armyOf = new HashMap<>();
    private final Map<Integer, Boolean> anonymous = new HashMap<>();
    private final Map<Integer, Boolean> chatLimit = new HashMap<>();
    private final Map<Integer, Integer> pushSwitch = new HashMap<>();
    private final Map<Integer, Set<Integer>> blacklists = new HashMap<>();
    private final List<JsonObject> tasks = new ArrayList<>();
    /** Advice users sent from the feedback page. */
    final List<JsonObject> advices = new ArrayList<>();
    private final Set<Integer> live = new LinkedHashSet<>();
    /** Bodies of the H5 pages served, for the integrity check. */
    private final Set<String> served = new LinkedHashSet<>();
    private int nextArmyId = 301;
    private int nextTaskId = 1;
    private final String latestVersion;
    private final JsonObject seed;
    /** Every gift sent (BackendServer's records: from, to, roomid, coin, dateline). */
    JsonArray giftRecords = new JsonArray();
    /** Every show (BackendServer's records: roomid, dateline on air, end off air). */
    JsonArray showRecords = new JsonArray();
    /** When each follow standing was made (BackendServer's: "uid:fuid" -> seconds; the seed's follows have none). */
    Map<String, Long> followedAt = new HashMap<>();
    /** Keeps an uploaded picture under a name and answers its address (BackendServer.keepUpload). */
    java.util.function.BiFunction<String, byte[], String> upload;

    static final class Army {
        int id;
        String name, icon, announcement = "";
        final Map<Integer, int[]> members = new LinkedHashMap<>(); // uid -> {role, contribution, showBadge}
        final Set<Integer> applies = new LinkedHashSet<>();
    }

    /** The stand-in's address, which the version info's download link starts with. */
    private final java.util.function.Supplier<String> base;

    SettingsRoutes(Map<Integer, JsonObject> users, JsonObject seed, java.util.function.Supplier<String> base) {
        this.users = users;
        this.base = base;
        this.seed = seed;
        latestVersion = seed.has("latestVersion") ? seed.get("latestVersion").getAsString() : "9.9.9";
        for (JsonElement room : seed.getAsJsonArray("rooms")) {
            if (room.getAsJsonObject().get("live").getAsBoolean()) live.add(room.getAsJsonObject().get("roomid").getAsInt());
        }
    }

    /** The answer for name, or null when the path is none of these. uid is the caller's session uid (0 without one). */
    String dispatch(String name, String method, Map<String, String> p, int uid) {
        Matcher m;
        // without a session the request's own uid (an army's creator, who decides a request) names the caller
        for (String key : new String[]{"uid", "createUid", "disposeUid"}) {
            if (uid == 0) uid = num(p, key);
        }
        if (name.startsWith("armyservice11/")) return army(name.substring(name.lastIndexOf('/') + 1), p, uid);
        if (name.startsWith("v2/digitization/task/")) return task(name, p, uid);
        if (name.startsWith("v2/digitization/statistics/")) return statistics(name, p, uid);
        switch (name) {
            case "v2/homepage/versionInfo": return versionInfo(p);
            case "serv_getblacklist.php": return blacklist(p, uid);
            case "serv_manageblacklist.php": return manageBlacklist(p, uid);
            case "serv_update_pushswitch.php": return pushSwitch(p, uid);
            case "serv_getfamilymembers.php":
            case "serv_getfamilyinfo.php": return contributions(p);
            case "serv_getfamilyboard.php": return armyBoard(p);
            case "serv_checkmyfamily.php": { // the caller's army: whether in one, which, the role there and its badge
                Army a = armies.get(armyOf.get(uid));
                JsonObject d = new JsonObject();
                d.addProperty("isJoin", a == null ? 0 : 1);
                d.addProperty("armyGroupId", a == null ? 0 : a.id);
                d.addProperty("role", a == null ? 0 : a.members.get(uid)[0]);
                d.addProperty("armyName", a == null ? "" : a.name); // the card's army badge
                d.addProperty("armyLevel", a == null ? 0 : level(a));
                d.addProperty("levelNumShow", a == null ? 0 : level(a));
                d.addProperty("levelBgIndex", a == null ? 0 : level(a));
                return BackendServer.ok(d);
            }
            case "v2/code/check/result": return success(isServedPage(p.getOrDefault("code", "")));
            case "serv_add_advice.php": {
                if (p.getOrDefault("content", "").trim().isEmpty()) return BackendServer.fail(-1, "请填写反馈内容");
                JsonObject advice = new JsonObject();
                advice.addProperty("uid", uid);
                advice.addProperty("type", num(p, "type"));
                advice.addProperty("content", p.get("content"));
                advice.addProperty("contact", p.getOrDefault("contact", ""));
                advices.add(advice);
                return BackendServer.answer(0, "", new JsonObject());
            }
            default: break;
        }
        if ((m = Pattern.compile("v2/users/(\\d+)/anonymous(?:/(\\d+))?").matcher(name)).matches()) {
            int who = Integer.parseInt(m.group(1));
            // status is the state the user is in now (1 shown, 2 anonymous): the PUT turns it over
            if (m.group(2) != null) anonymous.put(who, !"2".equals(m.group(2)));
            return success(anonymous.getOrDefault(who, false));
        }
        if ((m = Pattern.compile("v2/users/privateMessage/(\\d+)/status").matcher(name)).matches()) {
            return success(chatLimit.getOrDefault(Integer.parseInt(m.group(1)), false));
        }
        if ((m = Pattern.compile("v2/users/privateMessage/(\\d+)/block").matcher(name)).matches()) {
            // the query carries the state chosen; the body's "status" is always "true"
            String status = query(p, "status");
            chatLimit.put(Integer.parseInt(m.group(1)), Boolean.parseBoolean(status == null ? p.get("status") : status));
            return success(chatLimit.get(Integer.parseInt(m.group(1))));
        }
        return null;
    }

    // ---------------------------------------------------------------- settings

    private static String success(boolean on) {
        JsonObject d = new JsonObject();
        d.addProperty("success", on);
        return BackendServer.ok(d);
    }

    private String versionInfo(Map<String, String> p) {
        String current = p.getOrDefault("version_str", "");
        JsonObject d = new JsonObject();
        d.addProperty("currentVersion", current);
        d.addProperty("latestVersion", latestVersion);
        d.addProperty("needUpdate", compareVersions(current, latestVersion) < 0);
        d.addProperty("downloadUrl", base.get() + "/h5/download/app-" + latestVersion + ".apk");
        return BackendServer.ok(d);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int u = i < x.length ? parse(x[i]) : 0, v = i < y.length ? parse(y[i]) : 0;
            if (u != v) return Integer.compare(u, v);
        }
        return 0;
    }

    private String pushSwitch(Map<String, String> p, int uid) {
        if (uid == 0) return BackendServer.noSession();
        pushSwitch.put(uid, num(p, "push_switch"));
        JsonObject d = new JsonObject();
        d.addProperty("push_switch", pushSwitch.get(uid));
        return BackendServer.ok(d);
    }

    /** The caller's own blacklist, a page of it from startindex. */
    private String blacklist(Map<String, String> p, int uid) {
        if (uid == 0) return BackendServer.noSession();
        List<Integer> list = new ArrayList<>(blacklists.getOrDefault(uid, new LinkedHashSet<>()));
        int from = Math.min(num(p, "startindex"), list.size());
        int count = p.containsKey("recordnum") ? num(p, "recordnum") : 20;
        JsonArray out = new JsonArray();
        for (int fuid : list.subList(from, Math.min(list.size(), from + count))) out.add(userCard(fuid));
        JsonObject d = new JsonObject();
        d.addProperty("total_number", list.size());
        d.add("users", out);
        return BackendServer.ok(d);
    }

    /** type 1 puts fuid on the caller's blacklist, type 2 takes fuid off it. */
    private String manageBlacklist(Map<String, String> p, int uid) {
        if (uid == 0) return BackendServer.noSession();
        int fuid = num(p, "fuid");
        if (!users.containsKey(fuid)) return BackendServer.fail(-1, "用户不存在");
        Set<Integer> list = blacklists.computeIfAbsent(uid, k -> new LinkedHashSet<>());
        if (num(p, "type") == 1) {
            list.add(fuid);
            return BackendServer.answer(0, "已加入黑名单", new JsonObject());
        }
        if (!list.remove(fuid)) return BackendServer.fail(-1, "不在黑名单中");
        return BackendServer.answer(0, "已移出黑名单", new JsonObject());
    }

    private JsonObject userCard(int uid) {
        JsonObject u = users.get(uid), o = new JsonObject();
        o.addProperty("uid", uid);
        o.addProperty("nickname", u == null ? String.valueOf(uid) : u.get("nickname").getAsString());
        o.addProperty("avatar", u == null ? "" : u.get("avatar").getAsString());
        o.addProperty("gender", u == null ? 0 : u.get("gender").getAsInt());
        return o;
    }

    // ---------------------------------------------------------------- H5 pages

    /**
     * The page the stand-in serves under name: its name as the title, the level a level page is asked for, and links the app routes
     * (showself://usercard/..., showself://enterRoom/..., showself://directPay/..., showself://anchortask), to the seed's first user,
     * its live room, the smallest recharge and the anchor's tasks.
     */
    String page(String name, Map<String, String> p) {
        JsonObject user = users.values().iterator().next();
        String body = "<h1>" + name + "</h1><p>Page of the backend stand-in.</p>"
                + (p.containsKey("level") ? "<p>等级 " + p.get("level") + (p.containsKey("startLve") ? "，星级 " + p.get("startLve") : "") + "</p>" : "")
                + "<p><a id=\"usercard\" href=\"showself://usercard/" + user.get("uid").getAsInt() + "\">" + user.get("nickname").getAsString() + "</a></p>"
                + (live.isEmpty() ? "" : "<p><a id=\"room\" href=\"showself://enterRoom/" + live.iterator().next() + "\">room</a></p>")
                + "<p><a id=\"pay\" href=\"showself://directPay/" + ProfileDesk.rechargeValues().get(0).getAsJsonObject().get("value").getAsInt() + "\">pay</a></p>"
                + "<p><a id=\"task\" href=\"showself://anchortask\">任务</a></p>";
        served.add(body);
        return "<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body>" + body
                + "<script>if (window.local_obj) local_obj.showSource(document.documentElement.outerHTML);</script></body></html>"; // the app's integrity check reads it
    }

    /** The H5 integrity check: does the page source the app read hold, untouched, the body of a page served here? */
    private boolean isServedPage(String code) {
        String source = code.replaceAll("\\s+", "");
        for (String body : served) {
            if (source.contains(body.replaceAll("\\s+", ""))) return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- armies

    private String army(String op, Map<String, String> p, int uid) {
        if (uid == 0) return BackendServer.noSession();
        Army army = armies.get(num(p, "armyGroupId"));
        switch (op) {
            case "config": {
                JsonObject cfg = new JsonObject(), d = new JsonObject();
                cfg.addProperty("createArmyCoin", CREATE_ARMY_COIN);
                d.add("armyConfigData", cfg);
                return BackendServer.ok(d);
            }
            case "saveCustArmyGroupInfo.do": return createArmy(p, uid);
            case "baseinfo": {
                Army mine = armies.get(armyOf.get(uid));
                JsonObject d = new JsonObject();
                d.addProperty("armyGroupId", mine == null ? 0 : mine.id);
                d.addProperty("armyName", mine == null ? "" : mine.name);
                d.addProperty("armyRole", mine == null ? 0 : mine.members.get(uid)[0]);
                d.addProperty("userStatus", mine == null ? 0 : 2);
                d.addProperty("memberCount", mine == null ? 0 : mine.applies.size());
                return BackendServer.ok(d);
            }
            case "searcharmygroup.do": {
                String keyword = p.getOrDefault("keyword", "").trim();
                JsonArray found = new JsonArray();
                for (Army a : armies.values()) {
                    if (keyword.isEmpty() || !(a.name.contains(keyword) || String.valueOf(a.id).equals(keyword))) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("armyId", a.id);
                    o.addProperty("showArmyGroupId", a.id);
                    o.addProperty("armyName", a.name);
                    o.addProperty("armyIcon", a.icon);
                    o.addProperty("level", level(a));
                    o.addProperty("levelNumShow", level(a));
                    found.add(o);
                }
                JsonObject d = new JsonObject();
                d.add("result", found);
                return BackendServer.ok(d);
            }
            case "getarmygrouplist.do": {
                JsonArray list = new JsonArray();
                List<Army> all = new ArrayList<>(armies.values());
                int from = Math.min(num(p, "startindex"), all.size());
                int count = p.containsKey("recordnum") ? num(p, "recordnum") : 20;
                for (Army a : all.subList(from, Math.min(all.size(), from + count))) {
                    JsonObject o = armyCard(a);
                    o.addProperty("applystatus", a.members.containsKey(uid) ? 2 : a.applies.contains(uid) ? 1 : 0);
                    list.add(o);
                }
                JsonObject d = new JsonObject();
                d.add("armyGroupList", list);
                return BackendServer.ok(d);
            }
            default: break;
        }
        if (army == null) return BackendServer.fail(-1, "军团不存在");
        int[] me = army.members.get(uid);
        switch (op) {
            case "savearmygroupmemberapply.do":
                if (armyOf.containsKey(uid)) return BackendServer.fail(-1, "你已加入军团");
                army.applies.add(uid);
                return BackendServer.answer(0, "申请已提交", new JsonObject());
            case "armyGroupMemberApply.do": {
                if (me == null || me[0] == 0) return BackendServer.fail(-1, "没有权限");
                JsonArray list = new JsonArray();
                for (int a : army.applies) {
                    JsonObject o = userCard(a);
                    o.addProperty("userUid", a);
                    list.add(o);
                }
                JsonObject d = new JsonObject();
                d.add("applyList", list);
                return BackendServer.ok(d);
            }
            case "updatearmygroupmemberapplystatus.do": {
                if (me == null || me[0] == 0) return BackendServer.fail(-1, "没有权限");
                int applicant = num(p, "uids");
                if (!army.applies.remove(applicant)) return BackendServer.fail(-1, "申请不存在");
                if (num(p, "status") == 1 && !armyOf.containsKey(applicant)) {
                    army.members.put(applicant, new int[]{0, 0, 1});
                    armyOf.put(applicant, army.id);
                }
                return BackendServer.answer(0, "", new JsonObject());
            }
            case "getarmygroupjoin.do": return armyDetail(army, uid);
            case "updateCustArmyGroupInfoAnnouncement.do":
                if (me == null || me[0] == 0) return BackendServer.fail(-1, "没有权限");
                army.announcement = p.getOrDefault("armyAnnouncement", "");
                return BackendServer.answer(0, "", new JsonObject());
            case "updatearmygroupname.do":
                if (me == null || me[0] != 2) return BackendServer.fail(-1, "没有权限");
                if (p.containsKey("armyGroupName")) army.name = p.get("armyGroupName");
                if (p.containsKey("armyIconUrl")) army.icon = p.get("armyIconUrl");
                return BackendServer.answer(0, "", new JsonObject());
            case "updateisShowBadge.do":
                if (me == null) return BackendServer.fail(-1, "不是军团成员");
                me[2] = num(p, "isShowBadge");
                return BackendServer.answer(0, "", new JsonObject());
            case "exitarmygroup.do":
                if (me == null || me[0] == 2) return BackendServer.fail(-1, "不能退出");
                army.members.remove(uid);
                armyOf.remove(uid);
                return BackendServer.answer(0, "", new JsonObject());
            case "updatearmygroupstatus.do":
                if (me == null || me[0] != 2) return BackendServer.fail(-1, "没有权限");
                for (int member : army.members.keySet()) armyOf.remove(member);
                armies.remove(army.id);
                return BackendServer.answer(0, "", new JsonObject());
            default: return null;
        }
    }

    private String createArmy(Map<String, String> p, int uid) {
        String name = p.getOrDefault("armyName", "").trim();
        if (name.isEmpty()) return BackendServer.fail(-1, "请输入军团名称");
        if (armyOf.containsKey(uid)) return BackendServer.fail(-1, "你已加入军团");
        for (Army a : armies.values()) if (a.name.equals(name)) return BackendServer.fail(-1, "军团名称已存在");
        JsonObject user = users.get(uid);
        if (user == null) return BackendServer.fail(-1, "用户不存在");
        long money = user.get("money").getAsLong();
        if (money < CREATE_ARMY_COIN) return BackendServer.fail(ProfileDesk.NO_MONEY, "金币不足");
        user.addProperty("money", money - CREATE_ARMY_COIN);
        Army army = new Army();
        army.id = nextArmyId++;
        army.name = name;
        String icon = p.getOrDefault("armyIconUrl", ""); // the picked picture: "data:image/png;" and its Base64
        army.icon = !icon.startsWith("data:image/") ? icon : upload.apply("army/" + army.id + "." + icon.substring(11, icon.indexOf(';')),
                java.util.Base64.getMimeDecoder().decode(icon.substring(icon.indexOf(';') + 1)));
        army.announcement = p.getOrDefault("announcement", "");
        army.members.put(uid, new int[]{2, 0, 1});
        armies.put(army.id, army);
        armyOf.put(uid, army.id);
        JsonObject d = new JsonObject();
        d.addProperty("armyGroupId", army.id);
        return BackendServer.ok(d);
    }

    private JsonObject armyCard(Army a) {
        int commander = a.members.keySet().iterator().next();
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        o.addProperty("armyName", a.name);
        o.addProperty("armyIconUrl", a.icon);
        o.addProperty("armyLevel", level(a));
        o.addProperty("levelNumShow", level(a));
        o.addProperty("totalMember", a.members.size());
        o.addProperty("containPerson", capacity(a));
        o.addProperty("nickName", userCard(commander).get("nickname").getAsString());
        o.addProperty("showId", a.id);
        return o;
    }

    private static int total(Army a) {
        int sum = 0;
        for (int[] m : a.members.values()) sum += m[1];
        return sum;
    }

    private static int level(Army a) {
        return 1 + total(a) / 10000;
    }

    private static int capacity(Army a) {
        return 40 + 10 * level(a);
    }

    /** The army's page: its info with the viewer's status in it, its members and its contribution ranking. */
    private String armyDetail(Army a, int uid) {
        int[] me = a.members.get(uid);
        JsonObject info = new JsonObject();
        info.addProperty("armyGroupId", a.id);
        info.addProperty("showArmyGroupId", a.id);
        info.addProperty("armyName", a.name);
        info.addProperty("armyIcon", a.icon);
        info.addProperty("announcement", a.announcement);
        info.addProperty("level", level(a));
        info.addProperty("armyLevel", level(a));
        info.addProperty("levelNumShow", level(a));
        info.addProperty("totalValue", total(a));
        info.addProperty("armyRole", me == null ? 0 : me[0]);
        info.addProperty("userStatus", me != null ? 2 : a.applies.contains(uid) ? 1 : 0);
        info.addProperty("isApply", a.applies.contains(uid) ? 1 : 0);
        info.addProperty("showBadge", me == null ? 0 : me[2]);
        info.addProperty("applyNum", a.applies.size());
        info.addProperty("containPerson", capacity(a));
        info.addProperty("totalPerson", a.members.size());
        info.addProperty("createArmyUserName", userCard(a.members.keySet().iterator().next()).get("nickname").getAsString());
        int managers = 0;
        for (int[] m : a.members.values()) if (m[0] > 0) managers++;
        info.addProperty("armyManagerTotalNum", managers);
        info.addProperty("armyMemberTotalNum", a.members.size() - managers);
        JsonArray members = new JsonArray();
        for (Map.Entry<Integer, int[]> e : a.members.entrySet()) {
            JsonObject o = userCard(e.getKey());
            o.addProperty("nickName", o.get("nickname").getAsString());
            o.addProperty("armyRole", e.getValue()[0]);
            o.addProperty("toltalContribution", String.valueOf(e.getValue()[1]));
            members.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("armyGroupInfo", info);
        d.add("memberList", members);
        d.add("contributionlist", ranking(a));
        JsonArray guarded = new JsonArray();
        int sn = 1;
        for (Map.Entry<Integer, int[]> e : a.members.entrySet()) {
            JsonObject u = users.get(e.getKey());
            if (u == null || !u.get("anchor").getAsBoolean()) continue;
            JsonObject o = new JsonObject();
            o.addProperty("roomid", u.get("roomid").getAsInt());
            o.addProperty("nickname", u.get("nickname").getAsString());
            o.addProperty("avatar", u.get("avatar").getAsString());
            o.addProperty("conValue", e.getValue()[1]);
            o.addProperty("uid", e.getKey());
            o.addProperty("occupyStatus", 1);
            o.addProperty("liveStatus", live.contains(u.get("roomid").getAsInt()) ? 1 : 0);
            o.addProperty("sn", sn++);
            guarded.add(o);
        }
        d.add("occupyRankList", guarded);
        d.add("anchorMemberList", guarded);
        int onShow = 0;
        for (JsonElement g : guarded) onShow += g.getAsJsonObject().get("liveStatus").getAsInt();
        d.addProperty("onshowAnchorNum", onShow);
        d.addProperty("totalAnchorNum", guarded.size());
        d.addProperty("memberCount", a.applies.size());
        return BackendServer.ok(d);
    }

    private JsonArray ranking(Army a) {
        List<Map.Entry<Integer, int[]>> entries = new ArrayList<>(a.members.entrySet());
        entries.sort((x, y) -> Integer.compare(y.getValue()[1], x.getValue()[1]));
        JsonArray list = new JsonArray();
        int rank = 1;
        for (Map.Entry<Integer, int[]> e : entries) {
            JsonObject o = userCard(e.getKey());
            o.addProperty("nickName", o.get("nickname").getAsString());
            o.addProperty("rank", rank++);
            o.addProperty("toltalContribution", e.getValue()[1]);
            list.add(o);
        }
        return list;
    }

    /** The contribution ranking of an army (task 20023). */
    private String contributions(Map<String, String> p) {
        Army a = armies.get(num(p, "armyGroupId"));
        if (a == null) return BackendServer.fail(-1, "军团不存在");
        JsonObject d = new JsonObject();
        d.add("armyContribution", ranking(a));
        return BackendServer.ok(d);
    }

    /** The army ranking (task 20020): armies by what their members gave, a page from startindex. */
    private String armyBoard(Map<String, String> p) {
        List<Army> all = new ArrayList<>(armies.values());
        all.sort((x, y) -> Integer.compare(total(y), total(x)));
        int from = Math.min(num(p, "startindex"), all.size());
        int count = p.containsKey("recordnum") ? num(p, "recordnum") : 20;
        JsonArray list = new JsonArray();
        for (Army a : all.subList(from, Math.min(all.size(), from + count))) {
            JsonObject o = armyCard(a);
            o.addProperty("conValue", total(a));
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("armylist", list);
        return BackendServer.ok(d);
    }

    /** What a member gives to their army, e.g. with a gift (for the stand-ins of gifts and for tests). */
    void contribute(int uid, int amount) {
        Army a = armies.get(armyOf.get(uid));
        if (a != null) a.members.get(uid)[1] += amount;
    }

    // ---------------------------------------------------------------- guild tasks

    private String task(String name, Map<String, String> p, int uid) {
        if (uid == 0) return BackendServer.noSession();
        long now = System.currentTimeMillis() / 1000;
        if (name.equals("v2/digitization/task/search/anchor")) { // every anchor with last week's figures (the operation summary's last week), highest takings first
            LocalDate monday = now().toLocalDate().with(java.time.DayOfWeek.MONDAY);
            JsonObject d = new JsonObject();
            anchors(monday.minusDays(7), monday.minusDays(1), Map.of("pageSize", String.valueOf(users.size()), "orderType", "1"), d, "entities");
            return BackendServer.ok(d);
        }
        if (name.equals("v2/digitization/task/operator/add")) {
            JsonArray rooms = array(p.get("roomidList"));
            if (rooms.size() == 0) return BackendServer.fail(-1, "请选择主播");
            int taskType = num(p, "taskType"), periodType = num(p, "periodType");
            for (JsonElement room : rooms) {
                JsonObject anchor = null;
                for (JsonObject u : users.values()) if (u.get("roomid").getAsInt() == room.getAsInt()) anchor = u;
                if (anchor == null) return BackendServer.fail(-1, "主播不存在: " + room);
                JsonObject t = new JsonObject();
                t.addProperty("id", nextTaskId++);
                t.addProperty("uid", anchor.get("uid").getAsInt());
                t.addProperty("roomId", room.getAsInt());
                t.addProperty("anchorNickname", anchor.get("nickname").getAsString());
                t.addProperty("pavatar", anchor.get("avatar").getAsString());
                t.addProperty("createShowid", users.containsKey(uid) ? users.get(uid).get("showid").getAsInt() : uid);
                t.addProperty("createDateline", now);
                t.addProperty("taskType", taskType);
                t.addProperty("periodType", periodType);
                t.addProperty("periodStr", periodType == 2 ? "本月" : "本周");
                t.addProperty("rewardType", num(p, "rewardType"));
                t.addProperty("rewardStr", p.getOrDefault("rewardStr", ""));
                t.add("rewardGiftList", array(p.get("rewardGiftList")));
                t.addProperty("workloadGoal", num(p, "workloadGoal"));
                t.addProperty("useDayGoal", num(p, "useDayGoal"));
                t.addProperty("diamondGoal", Long.parseLong(p.getOrDefault("diamondGoal", "0").isEmpty() ? "0" : p.getOrDefault("diamondGoal", "0")));
                t.addProperty("rankGoal", num(p, "rankGoal"));
                t.addProperty("workload", 0);
                t.addProperty("diamond", 0);
                t.addProperty("useDay", 0);
                t.addProperty("stopStatus", 0);
                t.addProperty("completeStatus", 0);
                t.addProperty("startDt", now);
                t.addProperty("endDt", now + (periodType == 2 ? 30 : 7) * 86400L);
                t.addProperty("alert", true);
                tasks.add(t);
            }
            return BackendServer.answer(0, "", new JsonObject());
        }
        if (name.equals("v2/digitization/task/operator/stop")) {
            int stopped = 0;
            for (JsonElement id : array(p.get("taskIdList"))) {
                for (JsonObject t : tasks) {
                    if (t.get("id").getAsInt() == id.getAsInt() && t.get("stopStatus").getAsInt() == 0) {
                        t.addProperty("stopStatus", 1);
                        t.addProperty("stopDateline", now);
                        t.addProperty("stopShowid", users.containsKey(uid) ? users.get(uid).get("showid").getAsInt() : uid);
                        t.addProperty("alert", true);
                        stopped++;
                    }
                }
            }
            if (stopped == 0) return BackendServer.fail(-1, "没有可结束的任务");
            JsonObject d = new JsonObject();
            d.addProperty("str", "已结束" + stopped + "个任务");
            return BackendServer.ok(d);
        }
        if (name.equals("v2/digitization/task/operator/query")) {
            boolean inProgress = num(p, "inProgress") != 2;
            JsonObject d = new JsonObject();
            String[] periods = {"week", "month"};
            String[] types = {"Workload", "Diamond", "Rank"};
            for (int period = 0; period < 2; period++) {
                for (int type = 0; type < 3; type++) {
                    JsonArray list = new JsonArray();
                    for (JsonObject t : tasks) {
                        if (running(t, now) == inProgress && t.get("periodType").getAsInt() == period + 1
                                && t.get("taskType").getAsInt() == type + 1) list.add(t);
                    }
                    d.addProperty(periods[period] + types[type] + "TaskCount", list.size());
                    d.add(periods[period] + types[type] + "TaskList", list);
                }
            }
            d.addProperty("expiredTaskDesc", "已结束或过期的任务");
            return BackendServer.ok(d);
        }
        Matcher m = Pattern.compile("v2/digitization/task/anchor/query/(\\d+)").matcher(name);
        if (m.matches()) {
            int anchor = Integer.parseInt(m.group(1));
            JsonArray running = new JsonArray(), expired = new JsonArray();
            boolean runningAlert = false, expireAlert = false;
            for (JsonObject t : tasks) {
                if (t.get("uid").getAsInt() != anchor) continue;
                boolean on = running(t, now);
                boolean alert = t.get("alert").getAsBoolean();
                (on ? running : expired).add(t);
                if (on) runningAlert |= alert;
                else expireAlert |= alert;
                if (num(p, "clearAlert") == 1) t.addProperty("alert", false);
            }
            JsonObject d = new JsonObject();
            d.add("inProgressTaskList", running);
            d.add("expiredTaskList", expired);
            d.addProperty("inProgressTaskNum", running.size());
            d.addProperty("expiredTaskNum", expired.size());
            d.addProperty("expiredTaskDesc", "已结束或过期的任务");
            d.addProperty("inProgressAlert", runningAlert);
            d.addProperty("expireAlert", expireAlert);
            return BackendServer.ok(d);
        }
        return null;
    }

    // ---------------------------------------------------------------- guild statistics

    /** Now, on the clock the gift records are stamped with. */
    private static LocalDateTime now() {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(System.currentTimeMillis()), ZoneId.systemDefault());
    }

    /** The day curDay names: 1 today, 0 yesterday. */
    private static LocalDate day(Map<String, String> p) {
        return now().toLocalDate().minusDays(num(p, "curDay") == 1 ? 0 : 1);
    }

    private static LocalDateTime time(JsonObject record) {
        return time(record.get("dateline").getAsLong());
    }

    private static LocalDateTime time(long seconds) {
        return LocalDateTime.ofInstant(Instant.ofEpochSecond(seconds), ZoneId.systemDefault());
    }

    /** The coins anchor (0: every anchor) received on day, in the hour given (-1: all day). */
    private long diamonds(int anchor, LocalDate day, int hour) {
        return diamonds(anchor, day, day, hour);
    }

    /** The coins anchor (0: every anchor) received from the day from to the day to. */
    private long diamonds(int anchor, LocalDate from, LocalDate to, int hour) {
        long sum = 0;
        for (JsonElement e : giftRecords) {
            JsonObject r = e.getAsJsonObject();
            LocalDateTime at = time(r);
            JsonObject receiver = users.get(r.get("to").getAsInt());
            if (receiver == null || !receiver.get("anchor").getAsBoolean() || (anchor != 0 && anchor != receiver.get("uid").getAsInt())) continue;
            if (!at.toLocalDate().isBefore(from) && !at.toLocalDate().isAfter(to) && (hour < 0 || at.getHour() == hour)) sum += r.get("coin").getAsLong();
        }
        return sum;
    }

    private boolean onAir(int roomId) {
        for (JsonElement room : seed.getAsJsonArray("rooms")) {
            JsonObject r = room.getAsJsonObject();
            if (r.get("roomid").getAsInt() == roomId) return r.get("live").getAsBoolean();
        }
        return false;
    }

    /** The seconds roomId was on air from the day from to the day to (a show on air counts up to now). */
    private long secondsOnAir(int roomId, LocalDate from, LocalDate to) {
        long start = from.atStartOfDay(ZoneId.systemDefault()).toEpochSecond(), sum = 0;
        long end = Math.min(to.plusDays(1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond(), System.currentTimeMillis() / 1000);
        for (JsonElement e : showRecords) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("roomid").getAsInt() == roomId) sum += Math.max(0, Math.min(end, r.has("end") ? r.get("end").getAsLong() : end) - Math.max(start, r.get("dateline").getAsLong()));
        }
        return sum;
    }

    /** The days roomId was on air, from its show records (a show on air runs to today). */
    private java.util.TreeSet<LocalDate> daysOnAir(int roomId) {
        java.util.TreeSet<LocalDate> days = new java.util.TreeSet<>();
        for (JsonElement e : showRecords) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("roomid").getAsInt() != roomId) continue;
            LocalDate last = r.has("end") ? time(r.get("end").getAsLong()).toLocalDate() : now().toLocalDate();
            for (LocalDate on = time(r).toLocalDate(); !on.isAfter(last); on = on.plusDays(1)) days.add(on);
        }
        return days;
    }

    /** Anchors who were on air on day. */
    private int showed(LocalDate day) {
        return showed(day, day);
    }

    private int showed(LocalDate from, LocalDate to) {
        int n = 0;
        for (JsonObject u : users.values()) if (u.get("anchor").getAsBoolean() && !daysOnAir(u.get("roomid").getAsInt()).subSet(from, true, to, true).isEmpty()) n++;
        return n;
    }

    /** The mean seconds on air of the valid anchors (earned) from the day from to the day to. */
    private long averageValidWorkload(LocalDate from, LocalDate to) {
        List<JsonObject> valid = earned(from, to);
        long sum = 0;
        for (JsonObject u : valid) sum += secondsOnAir(u.get("roomid").getAsInt(), from, to);
        return valid.isEmpty() ? 0 : sum / valid.size();
    }

    /** The follows of the guild's anchors made from the day from to the day to. */
    private int newFollowing(LocalDate from, LocalDate to) {
        int n = 0;
        for (Map.Entry<String, Long> f : followedAt.entrySet()) {
            JsonObject followed = users.get(parse(f.getKey().split(":")[1]));
            LocalDate on = time(f.getValue()).toLocalDate();
            if (followed != null && followed.get("anchor").getAsBoolean() && !on.isBefore(from) && !on.isAfter(to)) n++;
        }
        return n;
    }

    /** Anchors who took in coins from the day from to the day to (the valid anchors). */
    private List<JsonObject> earned(LocalDate from, LocalDate to) {
        List<JsonObject> valid = new ArrayList<>();
        for (JsonObject u : users.values()) if (u.get("anchor").getAsBoolean() && diamonds(u.get("uid").getAsInt(), from, to, -1) > 0) valid.add(u);
        return valid;
    }

    private static int dt(LocalDate day) {
        return Integer.parseInt(day.format(DateTimeFormatter.BASIC_ISO_DATE));
    }

    /** One period's figures, as the operation analysis rows and cards read them. */
    private JsonObject period(LocalDate from, LocalDate to) {
        JsonObject o = new JsonObject();
        o.addProperty("dtStart", dt(from));
        o.addProperty("dtEnd", dt(to));
        o.addProperty("startDateStr", from.format(DateTimeFormatter.ofPattern("yyyy.MM.dd")));
        o.addProperty("endDateStr", to.format(DateTimeFormatter.ofPattern("yyyy.MM.dd")));
        o.addProperty("diamond", diamonds(0, from, to, -1));
        o.addProperty("liveNum", showed(from, to));
        o.addProperty("validAnchor", earned(from, to).size());
        o.addProperty("validAnchorDiamond", diamonds(0, from, to, -1));
        o.addProperty("freshAnchor", 0); // the seed's anchors are the guild's from the start
        o.addProperty("validFreshAnchor", 0);
        o.addProperty("newFollowing", newFollowing(from, to));
        o.addProperty("averageValidWorkload", averageValidWorkload(from, to)); // seconds, as the cards format them
        return o;
    }

    private static String change(long now, long before) {
        return before == 0 ? (now > 0 ? "100%" : "0%") : Math.abs((now - before) * 100 / before) + "%";
    }

    /** One page of the anchors' figures from the day from to the day to, sorted as orderBy/orderType (1 highest first) ask. */
    private void anchors(LocalDate from, LocalDate to, Map<String, String> p, JsonObject d, String key) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : users.values()) {
            if (!u.get("anchor").getAsBoolean()) continue;
            int anchor = u.get("uid").getAsInt(), days = 0;
            for (LocalDate on = from; !on.isAfter(to); on = on.plusDays(1)) if (diamonds(anchor, on, -1) > 0) days++;
            JsonObject o = new JsonObject();
            o.addProperty("uid", anchor);
            o.addProperty("roomid", u.get("roomid").getAsInt());
            o.addProperty("anchorNickname", u.get("nickname").getAsString());
            o.addProperty("anchorShowid", u.get("showid").getAsInt());
            o.addProperty("pAvatar", u.get("avatar").getAsString());
            o.addProperty("grade", u.get("credit_level").getAsInt());
            o.addProperty("liveStatus", onAir(u.get("roomid").getAsInt()) ? 1 : 0);
            o.addProperty("diamond", diamonds(anchor, from, to, -1));
            o.addProperty("useDay", days); // days with takings
            o.addProperty("workload", secondsOnAir(u.get("roomid").getAsInt(), from, to)); // seconds on the mic
            o.addProperty("gameUserNum", 0);
            o.addProperty("gameDiamond", 0);
            rows.add(o);
        }
        page(rows, p, d, key);
    }

    /** The page of rows that page/pageSize ask, sorted by orderBy (a date by its number) and orderType (1 highest first). */
    private static void page(List<JsonObject> rows, Map<String, String> p, JsonObject d, String key) {
        String by = p.getOrDefault("orderBy", "diamond").replace("DateStr", "Dt");
        java.util.Comparator<JsonObject> order = java.util.Comparator.comparingLong(o -> o.has(by) ? o.get(by).getAsLong() : 0);
        rows.sort(num(p, "orderType") == 1 ? order.reversed() : order);
        int size = Math.max(1, num(p, "pageSize")), page = Math.max(1, num(p, "page"));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < rows.size() && list.size() < size; i++) list.add(rows.get(i));
        d.add(key, list);
        d.addProperty("page", page);
        d.addProperty("pageSize", size);
        d.addProperty("totalCount", rows.size());
    }

    private static JsonObject period(LocalDate from, LocalDate to, boolean current) {
        JsonObject o = new JsonObject();
        o.addProperty("current", current);
        o.addProperty("dtStart", dt(from));
        o.addProperty("dtEnd", dt(to));
        o.addProperty("startDateStr", from.format(DateTimeFormatter.ofPattern("yyyy.MM.dd")));
        o.addProperty("endDateStr", to.format(DateTimeFormatter.ofPattern("yyyy.MM.dd")));
        return o;
    }

    private String statistics(String name, Map<String, String> p, int uid) {
        if (uid == 0) return BackendServer.noSession();
        LocalDate day = day(p);
        JsonObject d = new JsonObject();
        if (name.endsWith("/daily/summary")) {
            long diamond = diamonds(0, day, -1), dayBefore = diamonds(0, day.minusDays(1), -1), weekBefore = diamonds(0, day.minusDays(7), -1);
            d.addProperty("diamond", diamond);
            d.addProperty("diaIncDaily", diamond >= dayBefore);
            d.addProperty("diaIncDailyStr", change(diamond, dayBefore));
            d.addProperty("diaIncWeekly", diamond >= weekBefore);
            d.addProperty("diaIncWeeklyStr", change(diamond, weekBefore));
            int live = showed(day), liveDayBefore = showed(day.minusDays(1)), liveWeekBefore = showed(day.minusDays(7));
            d.addProperty("liveNum", live);
            d.addProperty("liveIncDaily", live >= liveDayBefore);
            d.addProperty("liveIncDailyNum", Math.abs(live - liveDayBefore));
            d.addProperty("liveIncWeekly", live >= liveWeekBefore);
            d.addProperty("liveIncWeeklyNum", Math.abs(live - liveWeekBefore));
            int onShow = 0;
            for (JsonObject u : users.values()) if (u.get("anchor").getAsBoolean() && onAir(u.get("roomid").getAsInt())) onShow++;
            d.addProperty("onShowNum", onShow);
            d.addProperty("onShowIncDaily", true);
            d.addProperty("onShowIncDailyNum", 0);
            d.addProperty("onShowIncWeekly", true);
            d.addProperty("onShowIncWeeklyNum", 0);
            d.addProperty("freshAnchor", 0); // the seed's anchors are the guild's from the start
            d.addProperty("freshAnchorIncDaily", true);
            d.addProperty("freshAnchorIncDailyNum", 0);
            d.addProperty("freshAnchorIncWeekly", true);
            d.addProperty("freshAnchorIncWeeklyNum", 0);
            d.addProperty("dataEndTime", day.equals(now().toLocalDate()) ? now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")) : day + " 23:59");
            return BackendServer.ok(d);
        }
        if (name.endsWith("/operation/summary")) { // this week so far against the last week
            LocalDate monday = now().toLocalDate().with(java.time.DayOfWeek.MONDAY);
            JsonObject cur = period(monday, monday.plusDays(6)), last = period(monday.minusDays(7), monday.minusDays(1));
            for (String key : new String[]{"diamond", "liveNum", "validAnchor", "validAnchorDiamond", "freshAnchor", "newFollowing", "averageValidWorkload"}) {
                long now = cur.get(key).getAsLong(), before = last.get(key).getAsLong();
                boolean up = now >= before;
                String str = change(now, before);
                switch (key) {
                    case "diamond": d.addProperty("diaIncWeeklyInc", up); d.addProperty("diaIncWeeklyStr", str); break;
                    case "liveNum": d.addProperty("liveIncWeekly", up); d.addProperty("liveIncWeeklyStr", str); break;
                    case "freshAnchor": d.addProperty("freshAnchorIncWeekly", up); d.addProperty("freshAnchorIncWeeklyStr", str); break;
                    case "newFollowing": d.addProperty("newFollowingWeeklyInc", up); d.addProperty("newFollowingIncWeeklyStr", str); break;
                    case "averageValidWorkload": d.addProperty("averageValidWorkloadIncWeekly", up); d.addProperty("averageValidWorkloadIncWeeklyStr", str); break;
                    default: d.addProperty(key + "IncWeekly", up); d.addProperty(key + "IncWeeklyStr", str); break;
                }
                d.add(key, cur.get(key));
            }
            d.add("dtStart", cur.get("dtStart"));
            d.add("dtEnd", cur.get("dtEnd"));
            d.addProperty("curWeekStr", cur.get("startDateStr").getAsString() + "-" + cur.get("endDateStr").getAsString());
            d.addProperty("lastWeekStr", last.get("startDateStr").getAsString() + "-" + last.get("endDateStr").getAsString());
            return BackendServer.ok(d);
        }
        if (name.endsWith("/operation/history")) { // periodType 1: the last 7 days, 0: the last 6 months; orderType 1 newest first
            List<JsonObject> rows = new ArrayList<>();
            LocalDate today = now().toLocalDate();
            boolean days = !"0".equals(p.get("periodType"));
            for (int i = 0; i < (days ? 7 : 6); i++) {
                LocalDate from = days ? today.minusDays(i) : today.withDayOfMonth(1).minusMonths(i);
                rows.add(period(from, days ? from : from.plusMonths(1).minusDays(1)));
            }
            if (num(p, "orderType") != 1) java.util.Collections.reverse(rows);
            JsonArray list = new JsonArray();
            rows.forEach(list::add);
            d.add("operationAnalysisList", list);
            d.addProperty("desc", "有效主播：周期内收到礼物的主播；收获蜜金：周期内主播收到的礼物价值");
            d.addProperty("monthDesc", "本月数据截止到" + today);
            return BackendServer.ok(d);
        }
        if (name.endsWith("/anchor/period/list")) { // this week and the 3 before, this month and the 2 before
            JsonArray weeks = new JsonArray(), months = new JsonArray();
            LocalDate monday = now().toLocalDate().with(java.time.DayOfWeek.MONDAY), first = now().toLocalDate().withDayOfMonth(1);
            for (int i = 0; i < 4; i++) weeks.add(period(monday.minusWeeks(i), monday.minusWeeks(i).plusDays(6), i == 0));
            for (int i = 0; i < 3; i++) months.add(period(first.minusMonths(i), first.minusMonths(i).plusMonths(1).minusDays(1), i == 0));
            d.add("weekPeriodList", weeks);
            d.add("monthPeriodList", months);
            return BackendServer.ok(d);
        }
        if (name.endsWith("/anchor/stat/period/data")) {
            anchors(LocalDate.parse(p.getOrDefault("dtStart", ""), DateTimeFormatter.BASIC_ISO_DATE),
                    LocalDate.parse(p.getOrDefault("dtEnd", ""), DateTimeFormatter.BASIC_ISO_DATE), p, d, "anchorStatDataList");
            return BackendServer.ok(d);
        }
        if (name.endsWith("/anchor/stat/stop/show")) { // anchors off air now, by the days since their last show
            List<JsonObject> rows = new ArrayList<>();
            LocalDate today = now().toLocalDate();
            for (JsonObject u : users.values()) {
                int room = u.get("roomid").getAsInt();
                if (!u.get("anchor").getAsBoolean() || onAir(room)) continue;
                java.util.TreeSet<LocalDate> shows = daysOnAir(room);
                if (shows.isEmpty()) continue;
                JsonObject o = new JsonObject();
                o.addProperty("uid", u.get("uid").getAsInt());
                o.addProperty("roomid", room);
                o.addProperty("anchorNickname", u.get("nickname").getAsString());
                o.addProperty("anchorShowid", u.get("showid").getAsInt());
                o.addProperty("pAvatar", u.get("avatar").getAsString());
                o.addProperty("grade", u.get("credit_level").getAsInt());
                o.addProperty("firstShowDt", dt(shows.first()));
                o.addProperty("firstShowDateStr", shows.first().format(DateTimeFormatter.ofPattern("yyyy.MM.dd")));
                o.addProperty("lastShowDt", dt(shows.last()));
                o.addProperty("lastShowDateStr", shows.last().format(DateTimeFormatter.ofPattern("yyyy.MM.dd")));
                o.addProperty("offShowDayNum", java.time.temporal.ChronoUnit.DAYS.between(shows.last(), today));
                o.addProperty("useDay", shows.size());
                rows.add(o);
            }
            page(rows, p, d, "anchorStatStopShowList");
            d.addProperty("stopShowPeriodDesc", "截止到" + today + "，已停播的主播");
            return BackendServer.ok(d);
        }
        if (name.endsWith("/realtime/diamond")) {
            JsonArray hours = new JsonArray();
            for (int hour = 0; hour <= now().getHour(); hour++) {
                JsonObject h = new JsonObject();
                h.addProperty("hour", hour);
                h.addProperty("diamond", diamonds(0, now().toLocalDate(), hour));
                hours.add(h);
            }
            d.add("entities", hours);
            return BackendServer.ok(d);
        }
        if (name.endsWith("/daily/anchor")) {
            anchors(day, day, p, d, "dailyAnchorDataList");
            d.addProperty("desc", "蜜金：主播当日收到的礼物价值；麦时：主播当日在麦时长");
            return BackendServer.ok(d);
        }
        return null;
    }

    private static boolean running(JsonObject t, long now) {
        return t.get("stopStatus").getAsInt() == 0 && t.get("endDt").getAsLong() > now;
    }

    // ---------------------------------------------------------------- helpers

    private static JsonArray array(String text) {
        if (text == null || text.isEmpty()) return new JsonArray();
        JsonElement e = JsonParser.parseString(text.startsWith("[") ? text : "[" + text + "]");
        return e.getAsJsonArray();
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static int num(Map<String, String> p, String key) {
        return p.get(key) == null ? 0 : parse(p.get(key));
    }

    /** A field of the request's query alone (BackendServer keeps the raw query under "?query"). */
    private static String query(Map<String, String> p, String key) {
        String raw = p.get("?query");
        if (raw == null) return null;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals(key)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }
}
