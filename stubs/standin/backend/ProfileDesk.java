/*
 * Answers the profile, photo, comment, impression-tag, avatar-frame, bubble, clothes,
 * pretty-number, prop-store, exchange and recharge requests: dispatch matches the request path to
 * one handler and gives null for any path it does not know. All results come from the seed and the
 * shared users map, plus what earlier requests stored in this object's in-memory maps, so answers
 * depend on the order in which requests arrived. A handler that checks for caller 0 answers
 * noSession before it changes anything. A purchase compares the caller's money field with the
 * price and, when it falls short, answers -300 and changes nothing; otherwise it deducts the price
 * and records the item. A recharge order is stored unpaid, and its coins reach the user only when
 * pay is called with its id; pay gives false for an unknown order or one already paid.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import static standin.backend.BackendServer.answer;
import static standin.backend.BackendServer.fail;
import static standin.backend.BackendServer.noSession;
import static standin.backend.BackendServer.ok;

/**
 * Part of the backend stand-in: profiles, photos, the store's props, the room's shop (pretty numbers,
 * clothes, guards and vehicles on sale), game tickets, coin exchange and recharge orders. Everything
 * is computed from the users of the seed and what the requests did since: buying takes the price
 * from the balance (-300 when short), an order is created unpaid and only
 * {@link #pay(String)} (a test's own call) sets it paid.
 */
public final class ProfileDesk {
    /** Status of a purchase the balance can't cover (ApiEndpoints.errorCodeNoMoney). */
    static final int NO_MONEY = -300;

    private final Map<Integer, JsonObject> users;
    private final JsonObject seed;
    private final Supplier<String> baseUrl;
    private final Map<Integer, JsonObject> photos = new LinkedHashMap<>();
    private final Map<Integer, Set<Integer>> praisers = new LinkedHashMap<>();
    private final Map<Integer, List<JsonObject>> owned = new LinkedHashMap<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    /** The backend's relation of two users (its one follow store, answered by serv_updatefriendship.php). */
    private final java.util.function.IntBinaryOperator relation;
    /** Impression tags given to an anchor: anchor -> giver -> tag ids. */
    private final Map<Integer, Map<Integer, Set<Integer>>> impressions = new LinkedHashMap<>();
    /** Pretty numbers by adminPropId: owner (0: on sale, under its category), number, price and days, days left, in use. */
    private final Map<Integer, JsonObject> pretty = new LinkedHashMap<>();
    /** Clothes by adminPropId: owner, name, icon, days left, wealth level needed, status 1 when worn (saleId: bought from the clothes on sale). */
    private final Map<Integer, JsonObject> clothes = new LinkedHashMap<>();
    /** Users who show guard chat bubbles first. */
    private final Set<Integer> guardFirst = new HashSet<>();
    /** Avatar frames each user bought, by adminPropId: days left and status (1 owned, 2 worn). */
    private final Map<Integer, Map<Integer, JsonObject>> frames = new LinkedHashMap<>();
    /** Comments on photos, by photo id. */
    private final Map<Integer, List<JsonObject>> comments = new LinkedHashMap<>();
    /** Keeps an uploaded picture under a name and answers its address (BackendServer.keepUpload). */
    java.util.function.BiFunction<String, byte[], String> upload;
    private int nextPid = 1;
    private int nextComment = 1;
    private int nextOrder = 1;

    ProfileDesk(Map<Integer, JsonObject> users, JsonObject seed, Supplier<String> baseUrl, java.util.function.IntBinaryOperator relation) {
        this.users = users;
        this.relation = relation;
        this.seed = seed;
        this.baseUrl = baseUrl;
        if (seed.has("clothes")) {
            for (JsonElement e : seed.getAsJsonArray("clothes")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                c.addProperty("icon", baseUrl.get() + "/clothes/" + c.get("adminPropId").getAsInt() + ".png");
                c.addProperty("deadline", c.remove("days").getAsInt());
                c.addProperty("status", 0);
                clothes.put(c.get("adminPropId").getAsInt(), c);
            }
        }
        if (seed.has("prettyNumbers")) {
            for (JsonElement e : seed.getAsJsonArray("prettyNumbers")) {
                JsonObject no = e.getAsJsonObject().deepCopy();
                no.addProperty("remain", no.get("days").getAsInt());
                no.addProperty("status", 0);
                pretty.put(no.get("adminPropId").getAsInt(), no);
            }
        }
    }

    /** One answer per path this desk serves; null for any other path. */
    String dispatch(String name, Map<String, String> p, int caller) {
        if (name.matches("v2/image/uploadPhoto/\\d+")) return uploadPhoto(p, caller);
        if (name.matches("v2/users/\\d+/my/avatar/frame")) return myFrames(Integer.parseInt(name.split("/")[2]));
        if (name.matches("v2/users/\\d+/buy/avatar/frame")) return buyFrame(p, caller);
        if (name.matches("v2/users/bubble/list/\\d+")) return bubbles(Integer.parseInt(name.substring(name.lastIndexOf('/') + 1)));
        if (name.matches("v2/users/bubble/guardpriority/\\d+")) return guardPriority(Integer.parseInt(name.substring(name.lastIndexOf('/') + 1)));
        if (name.matches("v2/users/clothes/my/\\d+")) return clothesOf(Integer.parseInt(name.substring(name.lastIndexOf('/') + 1)));
        if (name.matches("v2/users/impression/tag/\\d+")) return anchorTags(Integer.parseInt(name.substring(name.lastIndexOf('/') + 1)));
        if (name.matches("v2/users/\\d+/coupons")) return caller == 0 ? noSession() : tickets(Integer.parseInt(name.split("/")[2]));
        switch (name) {
            case "serv_getprofile.php":
            case "serv_getprofile_info.php": return profile(p, caller);
            case "serv_updateprofile.php": return updateProfile(p, caller);
            case "serv_getprofile_achieve.php": return achieve(p, caller);
            case "v2/prettyno/my": return prettyList(num(p, "uid", caller));
            case "v2/users/avatar/frameCategory": return frameCategories();
            case "v2/users/avatar/frameCategory/list": return frameCatalog(num(p, "category", 1));
            case "v2/users/change/avatar/frame": return changeFrame(p, caller);
            case "v2/users/bubble/change": return changeBubble(p, caller);
            case "v2/users/bubble/guardpriority/change": return changeGuardPriority(p, caller);
            case "v2/users/clothes/useclothes": return wear(p, caller, true);
            case "v2/users/clothes/cancelclothes": return wear(p, caller, false);
            case "v2/prettyno/useno": return usePretty(p, caller, true);
            case "v2/prettyno/cancelno": return usePretty(p, caller, false);
            case "v2/prettyno": return prettyOnSale();
            case "v2/prettyno/buyprettyno": return buyPretty(p, caller);
            case "v2/users/clothes": return clothesOnSale(caller);
            case "v2/mall/buyvehicle": return buyClothes(p, caller);
            case "v2/prettyno/my/ind": return cardExtras(num(p, "uid", caller));
            case "v2/users/impression/tag": return p.containsKey("tagId") ? tag(p, caller, true) : givenTags(p, caller);
            case "v2/users/remove/impression/tag": return tag(p, caller, false);
            case "serv_getalbum.php": return album(p, caller);
            case "serv_interact.php": return interact(p, caller);
            case "serv_commentalbum.php": return comment(p, caller);
            case "serv_getalbumcomment.php": return commentsOf(p);
            case "serv_delete_usercomment.php": return deleteComment(p, caller);
            case "serv_getinteractusers.php": return praisersOf(p, caller);
            case "serv_getprops.php": return storeProps(caller);
            case "serv_buyprop.php": return buyProp(p, caller);
            case "serv_getprofile_prop.php": return caller == 0 ? noSession() : ok(ownedProps(num(p, "fuid", caller), num(p, "category", 0)));
            case "serv_interact_shall.php": return useVehicle(p, caller);
            case "serv_getprop_shall.php": return caller == 0 ? noSession() : ok(shall(ownedProps(num(p, "anchor_uid", caller), num(p, "type", 0))));
            case "serv_vip_exchange_gold.php": return exchange(p, caller);
            case "serv_getvipdetail.php": return ownedOf(num(p, "fuid", caller), "vips", true);
            case "serv_getwardlist.php": return ownedOf(num(p, "fuid", caller), "wards", false);
            case "serv_getandroid_rechargelist.php": return rechargeList();
            case "serv_android_recharge.php": return androidRecharge(p, caller);
            case "serv_get_androidrecharge_result.php": return orderResult(p.get("orderid"));
            case "v2/ypay/products": return payProducts();
            case "v2/ypay/products/newAndroid": return rechargeProducts(caller);
            case "serv_getsysproducts.php": return exchangeOffers(caller);
            case "v2/ypay/rechargetype": return ok(rechargeType());
            case "v2/ypay/order":
            case "v2/ypay/order/ada": return payOrder(p, caller);
            default: return null;
        }
    }

    /** Sets an order paid and credits its coins; for a test's own call only. False for no such unpaid order. */
    public synchronized boolean pay(String orderId) {
        JsonObject order = orders.get(orderId);
        if (order == null || order.get("paid").getAsBoolean()) return false;
        order.addProperty("paid", true);
        JsonObject u = users.get(order.get("uid").getAsInt());
        u.addProperty("money", u.get("money").getAsLong() + order.get("money").getAsLong());
        return true;
    }

    // ---------------------------------------------------------------- cards: relations and impressions

    /** 0 none, 1 uid follows caller, 2 caller follows uid, 3 both. */
    int relation(int caller, int uid) {
        return relation.applyAsInt(caller, uid);
    }

    /** What a user card adds to the base info: the relation and the anchor's impression tags, most given first. */
    void addCardFields(JsonObject info, int caller, int uid) {
        info.addProperty("relation", relation(caller, uid));
        info.addProperty("referee_showid", users.get(uid).get("showid").getAsInt()); // the id a card shows
        JsonArray names = new JsonArray();
        JsonArray scores = scores(uid);
        for (JsonElement e : scores) {
            for (JsonElement def : seed.getAsJsonObject("resources").getAsJsonArray("impressionTagDef")) {
                if (def.getAsJsonObject().get("id").getAsInt() == e.getAsJsonObject().get("tagId").getAsInt()) {
                    names.add(def.getAsJsonObject().get("tag").getAsString());
                }
            }
        }
        info.add("tagNames", names);
    }

    private JsonArray scores(int anchor) {
        Map<Integer, Integer> count = new LinkedHashMap<>();
        for (Set<Integer> given : impressions.getOrDefault(anchor, new LinkedHashMap<>()).values()) {
            for (int tag : given) count.merge(tag, 1, Integer::sum);
        }
        List<Map.Entry<Integer, Integer>> sorted = new ArrayList<>(count.entrySet());
        sorted.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, Integer> e : sorted) {
            JsonObject o = new JsonObject();
            o.addProperty("tagId", e.getKey());
            o.addProperty("tagScore", e.getValue());
            list.add(o);
        }
        return list;
    }

    private String anchorTags(int anchor) {
        JsonObject d = new JsonObject();
        d.add("list", scores(anchor));
        return ok(d);
    }

    /** The tag ids the caller gave toUid. */
    private String givenTags(Map<String, String> p, int caller) {
        if (caller == 0) return noSession();
        JsonArray ids = new JsonArray();
        for (int id : impressions.getOrDefault(num(p, "toUid", 0), new LinkedHashMap<>()).getOrDefault(caller, new HashSet<>())) ids.add(id);
        JsonObject d = new JsonObject();
        d.add("tagIds", ids);
        return ok(d);
    }

    /** Gives (or takes back) one impression tag to an anchor. */
    private String tag(Map<String, String> p, int caller, boolean give) {
        if (caller == 0) return noSession();
        int anchor = num(p, "toUid", 0);
        JsonObject u = users.get(anchor);
        if (u == null || !u.get("anchor").getAsBoolean()) return fail(-1, "只能给主播贴印象");
        int tagId = num(p, "tagId", 0);
        boolean known = false;
        for (JsonElement def : seed.getAsJsonObject("resources").getAsJsonArray("impressionTagDef")) {
            known |= def.getAsJsonObject().get("id").getAsInt() == tagId;
        }
        if (!known) return fail(-1, "印象标签不存在");
        Set<Integer> given = impressions.computeIfAbsent(anchor, k -> new LinkedHashMap<>()).computeIfAbsent(caller, k -> new HashSet<>());
        if (give) given.add(tagId);
        else given.remove(tagId);
        return answer(0, give ? "已添加" : "已移除", new JsonObject());
    }

    // ---------------------------------------------------------------- avatar frames

    private JsonObject frame(JsonObject prop) {
        int id = prop.get("propid").getAsInt();
        JsonObject f = new JsonObject();
        f.addProperty("adminPropId", id);
        f.addProperty("name", prop.get("name").getAsString());
        f.addProperty("descr", prop.get("name").getAsString() + ", " + prop.get("days").getAsInt() + "天");
        f.addProperty("icon", baseUrl.get() + "/prop/" + id + ".png");
        f.addProperty("price", prop.get("price").getAsInt());
        f.addProperty("duration", prop.get("days").getAsInt());
        f.addProperty("screenUrl", baseUrl.get() + "/prop/" + id + "_screen.png");
        f.addProperty("previewUrl", baseUrl.get() + "/prop/" + id + "_preview.png");
        f.addProperty("levelId", 0);
        f.addProperty("deadline", 0);
        f.addProperty("expire", 0);
        f.addProperty("dateline", 0);
        f.addProperty("uid", 0);
        f.addProperty("corner", "");
        f.addProperty("jumpUrl", "");
        f.addProperty("status", 0);
        return f;
    }

    private String frameCategories() {
        JsonObject c = new JsonObject();
        c.addProperty("id", 1);
        c.addProperty("name", "全部");
        c.addProperty("status", 1);
        c.addProperty("displayOrder", 1);
        JsonArray list = new JsonArray();
        list.add(c);
        JsonObject d = new JsonObject();
        d.add("entities", list);
        return ok(d);
    }

    /** The frames on sale (the seed's avatarFrame props); the stand-in has one category. */
    private String frameCatalog(int category) {
        JsonArray list = new JsonArray();
        if (category == 1) {
            for (JsonElement e : seed.getAsJsonArray("props")) {
                if (e.getAsJsonObject().get("type").getAsString().equals("avatarFrame")) list.add(frame(e.getAsJsonObject()));
            }
        }
        JsonObject d = new JsonObject();
        d.add("entities", list);
        return ok(d);
    }

    /** A user's frames, the worn one first. */
    private String myFrames(int uid) {
        JsonArray list = new JsonArray();
        for (JsonObject f : frames.getOrDefault(uid, new LinkedHashMap<>()).values()) {
            if (f.get("status").getAsInt() == 2) list.add(f.deepCopy());
        }
        for (JsonObject f : frames.getOrDefault(uid, new LinkedHashMap<>()).values()) {
            if (f.get("status").getAsInt() != 2) list.add(f.deepCopy());
        }
        JsonObject d = new JsonObject();
        d.add("entities", list);
        return ok(d);
    }

    /** num times the frame's days, for num times its price in coins (-300 when short). */
    private String buyFrame(Map<String, String> p, int caller) {
        if (caller == 0) return noSession();
        JsonObject prop = propById(num(p, "adminPropId", 0));
        if (prop == null || !prop.get("type").getAsString().equals("avatarFrame")) return fail(-1, "头像框不存在");
        int count = num(p, "num", 1);
        if (count < 1) return fail(-1, "数量不正确");
        JsonObject u = users.get(caller);
        long money = u.get("money").getAsLong();
        long cost = (long) prop.get("price").getAsInt() * count;
        if (money < cost) return fail(NO_MONEY, "您的余额不足，请先充值");
        u.addProperty("money", money - cost);
        addFrame(caller, prop, count);
        JsonObject d = new JsonObject();
        d.addProperty("money", money - cost);
        return answer(0, "购买成功", d);
    }

    /** count times the frame's days more on uid's frame (owned from now on): days left and expire, the end in seconds the frame page counts down to. */
    private void addFrame(int uid, JsonObject prop, int count) {
        JsonObject mine = frames.computeIfAbsent(uid, k -> new LinkedHashMap<>()).computeIfAbsent(prop.get("propid").getAsInt(), k -> {
            JsonObject f = frame(prop);
            f.addProperty("uid", uid);
            f.addProperty("status", 1);
            return f;
        });
        int days = prop.get("days").getAsInt() * count;
        mine.addProperty("deadline", mine.get("deadline").getAsInt() + days);
        mine.addProperty("expire", Math.max(System.currentTimeMillis() / 1000, mine.get("expire").getAsLong()) + days * 86400L);
    }

    /** status 0 wears the frame (the others come off), 1 takes it off. */
    private String changeFrame(Map<String, String> p, int caller) {
        if (caller == 0) return noSession();
        Map<Integer, JsonObject> mine = frames.getOrDefault(caller, new LinkedHashMap<>());
        JsonObject f = mine.get(num(p, "adminPropId", 0));
        if (f == null) return fail(-1, "头像框不存在");
        boolean wear = num(p, "status", -1) == 0;
        if (wear) for (JsonObject other : mine.values()) other.addProperty("status", 1);
        f.addProperty("status", wear ? 2 : 1);
        return answer(0, wear ? "佩戴成功" : "已取下", new JsonObject());
    }

    // ---------------------------------------------------------------- chat bubbles

    /** The bubble props a user bought: status 1 owned, 2 worn. */
    private String bubbles(int uid) {
        JsonArray list = new JsonArray();
        for (JsonObject prop : owned.getOrDefault(uid, new ArrayList<>())) {
            if (!prop.get("type").getAsString().equals("bubble")) continue;
            JsonObject b = new JsonObject();
            b.addProperty("adminPropId", prop.get("admin_pid").getAsInt());
            b.addProperty("name", prop.get("name").getAsString());
            b.addProperty("descr", prop.get("descr").getAsString());
            b.addProperty("previewUrl", prop.get("image").getAsString());
            b.addProperty("duration", prop.get("days").getAsInt());
            b.addProperty("deadline", prop.get("days").getAsInt());
            b.addProperty("status", prop.has("status") ? prop.get("status").getAsInt() : 1);
            list.add(b);
        }
        JsonObject d = new JsonObject();
        d.add("entities", list);
        return ok(d);
    }

    /** status 0 wears the bubble (the others come off), 1 takes it off. */
    private String changeBubble(Map<String, String> p, int caller) {
        if (caller == 0) return noSession();
        int id = num(p, "adminPropId", 0);
        JsonObject bubble = null;
        for (JsonObject prop : owned.getOrDefault(caller, new ArrayList<>())) {
            if (prop.get("type").getAsString().equals("bubble") && prop.get("admin_pid").getAsInt() == id) bubble = prop;
        }
        if (bubble == null) return fail(-1, "气泡不存在");
        boolean wear = num(p, "status", -1) == 0;
        if (wear) {
            for (JsonObject prop : owned.get(caller)) if (prop.get("type").getAsString().equals("bubble")) prop.addProperty("status", 1);
        }
        bubble.addProperty("status", wear ? 2 : 1);
        return answer(0, wear ? "佩戴成功" : "已取下", new JsonObject());
    }

    /** The props uid holds: those with a VIP level, or else those of type "guard". */
    private String ownedOf(int uid, String key, boolean vip) {
        JsonArray list = new JsonArray();
        for (JsonObject prop : owned.getOrDefault(uid, new ArrayList<>())) {
            if (vip ? prop.get("vip_level").getAsInt() > 0 : prop.get("type").getAsString().equals("guard")) list.add(prop.deepCopy());
        }
        JsonObject d = new JsonObject();
        d.add(key, list);
        return ok(d);
    }

    private String guardPriority(int uid) {
        JsonObject d = new JsonObject();
        d.addProperty("str", guardFirst.contains(uid) ? "1" : "0");
        return ok(d);
    }

    private String changeGuardPriority(Map<String, String> p, int caller) {
        if (caller == 0) return noSession();
        if (num(p, "status", 0) == 1) guardFirst.add(caller);
        else guardFirst.remove(caller);
        return answer(0, "设置成功", new JsonObject());
    }

    // ---------------------------------------------------------------- clothes

    private String clothesOf(int uid) {
        JsonArray list = new JsonArray();
        for (JsonObject c : clothes.values()) if (c.get("uid").getAsInt() == uid) list.add(c.deepCopy());
        JsonObject d = new JsonObject();
        d.add("entities", list);
        return ok(d);
    }

    /** Wears one of the caller's clothes (taking off the others) or takes it off; answers the list. */
    private String wear(Map<String, String> p, int caller, boolean on) {
        if (caller == 0) return noSession();
        JsonObject c = clothes.get(num(p, "adminPropId", 0));
        if (c == null || c.get("uid").getAsInt() != caller) return fail(-1, "服饰不存在");
        if (on && c.get("deadline").getAsInt() <= 0) return fail(-1, "服饰已过期");
        for (JsonObject other : clothes.values()) {
            if (other.get("uid").getAsInt() == caller) other.addProperty("status", 0);
        }
        c.addProperty("status", on ? 1 : 0);
        return clothesOf(caller);
    }

    /** The caller's clothes bought from the one on sale under saleId; null when he has none. */
    private JsonObject boughtClothes(int caller, int saleId) {
        for (JsonObject c : clothes.values()) {
            if (c.get("uid").getAsInt() == caller && c.has("saleId") && c.get("saleId").getAsInt() == saleId) return c;
        }
        return null;
    }

    /** The seed's clothes on sale under "时装", each with the caller's days left of it (deadline; 0: he has none). */
    private String clothesOnSale(int caller) {
        if (caller == 0) return noSession();
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("clothesOnSale")) {
            JsonObject sale = e.getAsJsonObject();
            int id = sale.get("adminPropId").getAsInt();
            JsonObject row = new JsonObject();
            row.addProperty("admin_pid", id);
            row.add("name", sale.get("name"));
            row.addProperty("pic_url", baseUrl.get() + "/clothes/" + id + ".png");
            row.add("price", sale.get("price"));
            row.add("renew_price", sale.get("renew_price"));
            row.add("duration", sale.get("days"));
            JsonObject mine = boughtClothes(caller, id);
            row.addProperty("deadline", mine == null ? 0 : mine.get("deadline").getAsInt());
            list.add(row);
        }
        JsonObject lists = new JsonObject();
        lists.add("时装", list);
        JsonObject d = new JsonObject();
        d.add("prop_list", lists);
        return ok(d);
    }

    /** Buys clothes on sale with coins (-300 when short): new ones among the caller's, or, when he has them, their days grow at the renewal price. */
    private String buyClothes(Map<String, String> p, int caller) {
        if (caller == 0) return noSession();
        JsonObject sale = null;
        for (JsonElement e : seed.getAsJsonArray("clothesOnSale")) {
            if (e.getAsJsonObject().get("adminPropId").getAsInt() == num(p, "adminPropId", 0)) sale = e.getAsJsonObject();
        }
        if (sale == null) return fail(-1, "服饰不存在");
        int saleId = sale.get("adminPropId").getAsInt();
        JsonObject mine = boughtClothes(caller, saleId);
        JsonObject u = users.get(caller);
        long money = u.get("money").getAsLong();
        int price = sale.get(mine == null ? "price" : "renew_price").getAsInt();
        if (money < price) return fail(NO_MONEY, "您的余额不足，请先充值");
        u.addProperty("money", money - price);
        if (mine != null) {
            mine.addProperty("deadline", mine.get("deadline").getAsInt() + sale.get("days").getAsInt());
        } else {
            JsonObject c = new JsonObject();
            int id = java.util.Collections.max(clothes.keySet()) + 1;
            c.addProperty("adminPropId", id);
            c.addProperty("uid", caller);
            c.add("name", sale.get("name"));
            c.add("useLevel", sale.get("useLevel"));
            c.addProperty("icon", baseUrl.get() + "/clothes/" + saleId + ".png");
            c.add("deadline", sale.get("days"));
            c.addProperty("status", 0);
            c.addProperty("saleId", saleId);
            clothes.put(id, c);
        }
        JsonObject d = new JsonObject();
        d.addProperty("money", money - price);
        return answer(0, mine == null ? "购买成功" : "续费成功", d);
    }

    // ---------------------------------------------------------------- pretty numbers

    private String prettyList(int uid) {
        JsonArray list = new JsonArray();
        for (JsonObject no : pretty.values()) if (no.get("uid").getAsInt() == uid) list.add(no.deepCopy());
        return ok(list);
    }

    /** Puts one of the caller's pretty numbers in use (the others out of use) or out of use. */
    private String usePretty(Map<String, String> p, int caller, boolean use) {
        if (caller == 0) return noSession();
        JsonObject no = pretty.get(num(p, "adminPropId", 0));
        if (no == null || no.get("uid").getAsInt() != caller) return fail(-1, "靓号不存在");
        if (use && no.get("remain").getAsInt() <= 0) return fail(-1, "靓号已过期，请先续费");
        for (JsonObject other : pretty.values()) {
            if (other.get("uid").getAsInt() == caller) other.addProperty("status", 0);
        }
        no.addProperty("status", use ? 1 : 0);
        return prettyList(caller);
    }

    /** The numbers the seed puts on sale (those with a category), by category: status 1 on sale, 2 sold. */
    private String prettyOnSale() {
        JsonObject lists = new JsonObject();
        for (JsonObject no : pretty.values()) {
            if (!no.has("category")) continue;
            int id = no.get("adminPropId").getAsInt();
            JsonObject row = new JsonObject();
            row.addProperty("admin_pid", id);
            row.addProperty("name", no.get("prettyNo").getAsString());
            row.addProperty("icon", baseUrl.get() + "/prettyno/" + id + ".png");
            row.add("price", no.get("price"));
            row.add("duration", no.get("days"));
            row.addProperty("status", no.get("uid").getAsInt() == 0 ? 1 : 2);
            String category = no.get("category").getAsString();
            if (!lists.has(category)) lists.add(category, new JsonArray());
            lists.getAsJsonArray(category).add(row);
        }
        JsonObject d = new JsonObject();
        d.add("prop_list", lists);
        return ok(d);
    }

    /** Buys a number on sale (it becomes the caller's) or renews one of the caller's, with coins (-300 when short). */
    private String buyPretty(Map<String, String> p, int caller) {
        if (caller == 0) return noSession();
        JsonObject no = pretty.get(num(p, "adminPropId", 0));
        boolean onSale = no != null && no.get("uid").getAsInt() == 0;
        if (no == null || !onSale && no.get("uid").getAsInt() != caller) return fail(-1, "靓号不存在");
        JsonObject u = users.get(caller);
        long money = u.get("money").getAsLong();
        int price = no.get("price").getAsInt();
        if (money < price) return fail(NO_MONEY, "您的余额不足，请先充值");
        u.addProperty("money", money - price);
        if (onSale) no.addProperty("uid", caller);
        else no.addProperty("remain", no.get("remain").getAsInt() + no.get("days").getAsInt());
        return answer(0, onSale ? "购买成功" : "续费成功", no.deepCopy());
    }

    /** The seed's game tickets of uid (a coupon list, "ticket"). */
    private String tickets(int uid) {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("gameTickets")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            if (t.remove("uid").getAsInt() != uid) continue;
            t.addProperty("icon", baseUrl.get() + "/ticket/" + t.get("id").getAsInt() + ".png");
            list.add(t);
        }
        JsonObject d = new JsonObject();
        d.add("ticket", list);
        return ok(d);
    }

    /** The own card's other entries: pretty number, worn clothes and the rest the stand-in has none of. */
    private String cardExtras(int uid) {
        if (!users.containsKey(uid)) return fail(-1, "用户不存在");
        boolean hasPretty = false;
        for (JsonObject no : pretty.values()) hasPretty |= no.get("uid").getAsInt() == uid;
        JsonObject d = new JsonObject();
        d.addProperty("invoicing", false);
        d.addProperty("guardAvatar", "");
        d.addProperty("vip", "");
        String worn = "";
        for (JsonObject c : clothes.values()) {
            if (c.get("uid").getAsInt() == uid && c.get("status").getAsInt() == 1) worn = c.get("icon").getAsString();
        }
        d.addProperty("clothes", worn);
        d.addProperty("hasPrettyNo", hasPretty);
        d.addProperty("largeConsumer", 0);
        d.addProperty("gameCoupons", "");
        d.addProperty("todayFinish", 0);
        d.addProperty("weekFinish", 0);
        d.addProperty("noblesLevel", 0);
        d.addProperty("noblesTime", System.currentTimeMillis());
        d.addProperty("familyAssistant", users.get(uid).has("guildOperator") ? 1 : 0); // the guild assistant entries
        d.addProperty("anchorTask", users.get(uid).get("anchor").getAsBoolean() ? 1 : 0); // an anchor's guild tasks
        return ok(d);
    }

    // ---------------------------------------------------------------- profiles and photos

    private static int num(Map<String, String> p, String key, int otherwise) {
        try {
            return Integer.parseInt(p.get(key).trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static long balance(JsonObject u, String key) {
        return u.has(key) ? u.get(key).getAsLong() : 0;
    }

    private String profile(Map<String, String> p, int caller) {
        if (caller == 0) return noSession();
        int uid = num(p, "fuid", num(p, "uid", caller));
        JsonObject u = users.get(uid);
        if (u == null) return fail(-1, "用户不存在");
        JsonObject d = new JsonObject();
        for (Map.Entry<String, JsonElement> e : u.entrySet()) {
            String key = e.getKey();
            if (key.equals("password") || key.equals("phone")) continue;
            if (uid != caller && (key.equals("money") || key.equals("diamonds") || key.equals("goldingot"))) continue;
            d.add(key, e.getValue());
        }
        int count = 0;
        for (JsonObject photo : photos.values()) if (photo.get("uid").getAsInt() == uid) count++;
        d.addProperty("photo_num", count);
        d.addProperty("is_anchor", u.get("anchor").getAsBoolean() ? 1 : 0);
        d.addProperty("referee_showid", u.get("showid").getAsInt());
        d.addProperty("prop_num", owned.getOrDefault(uid, new ArrayList<>()).size());
        return ok(d);
    }

    /** Wealth (from coins spent) or anchor level of a user: grade, score, the score of the next grade and what is short of it. */
    private static JsonObject level(long score, int grade) {
        long up = (long) (grade + 1) * (grade + 1) * 1000;
        JsonObject o = new JsonObject();
        o.addProperty("grade", grade);
        o.addProperty("score", score);
        o.addProperty("score_up", up);
        o.addProperty("short_score", Math.max(0, up - score));
        return o;
    }

    /** A user's balances and levels (the card's assets and the level page). */
    private String achieve(Map<String, String> p, int caller) {
        if (caller == 0) return noSession();
        int uid = num(p, "fuid", caller);
        JsonObject u = users.get(uid);
        if (u == null) return fail(-1, "用户不存在");
        JsonObject d = new JsonObject();
        if (uid == caller) {
            d.addProperty("money", String.valueOf(u.get("money").getAsLong()));
            d.addProperty("diamond", String.valueOf(balance(u, "diamonds")));
        }
        d.add("exp_info", level(u.get("spendmoney").getAsLong(), u.get("credit_level").getAsInt()));
        JsonObject anchor = level(0, u.get("credit_level").getAsInt()); // every user's star level; gifts received are not kept here
        anchor.addProperty("image", baseUrl.get() + "/img/star_" + u.get("credit_level").getAsInt() + ".png"); // the level page reads the star level after the last "_"
        d.add("anchor_info", anchor);
        JsonArray medals = new JsonArray(); // the medals the user shows (seed "medals" with is_show 1), each with its picture
        for (JsonElement e : seed.has("medals") ? seed.getAsJsonArray("medals") : new JsonArray()) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            m.addProperty("medal_url", baseUrl.get() + "/img/medal" + m.get("medal_id").getAsInt() + ".png");
            if (m.get("uid").getAsInt() == uid && m.get("is_show").getAsInt() == 1) medals.add(m);
        }
        d.add("medals", medals);
        d.addProperty("total", String.valueOf(photos.values().stream().filter(ph -> ph.get("uid").getAsInt() == uid).count()));
        return ok(d);
    }

    private String updateProfile(Map<String, String> p, int caller) {
        if (caller == 0) return noSession();
        String field = p.get("field");
        if (field == null || field.isEmpty() || !p.containsKey(field)) return fail(-1, "缺少修改项");
        if (field.equals("uid") || field.equals("password") || field.equals("money") || field.equals("showid")) {
            return fail(-1, "该项不能修改");
        }
        if (field.equals("username") || field.equals("nickname")) { // a nickname another user has is refused, as at registration
            for (JsonObject other : users.values()) {
                if (other.get("uid").getAsInt() != caller && p.get(field).trim().equalsIgnoreCase(other.get("nickname").getAsString())) return fail(-1, "该昵称已被使用");
            }
        }
        users.get(caller).addProperty(field.equals("username") ? "nickname" : field, p.get(field)); // the profile page sends the nickname as "username"
        JsonObject d = new JsonObject();
        d.addProperty(field, p.get(field));
        return answer(0, "修改成功", d);
    }

    /** A new photo of the caller, its picture (the imagePath part) kept and served under its url. */
    private String uploadPhoto(Map<String, String> p, int caller) {
        if (caller == 0) return noSession();
        JsonObject u = users.get(caller);
        int pid = nextPid++;
        JsonObject photo = new JsonObject();
        photo.addProperty("pid", pid);
        photo.addProperty("uid", caller);
        photo.addProperty("nickname", u.get("nickname").getAsString());
        photo.addProperty("avatar", u.get("avatar").getAsString());
        photo.addProperty("gender", u.get("gender").getAsInt());
        String url = upload.apply("photo/" + caller + "_" + pid + ".jpg", p.getOrDefault("imagePath", "").getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
        photo.addProperty("url", url);
        photo.addProperty("big_url", url);
        photo.addProperty("praise_num", 0);
        photo.addProperty("comment_num", 0);
        photos.put(pid, photo);
        return answer(0, "上传成功", photo.deepCopy());
    }

    private String album(Map<String, String> p, int caller) {
        if (caller == 0) return noSession();
        int uid = num(p, "fuid", caller);
        int start = Math.max(0, num(p, "startindex", 0));
        int count = num(p, "recordnum", 20);
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject photo : photos.values()) if (photo.get("uid").getAsInt() == uid) all.add(photo);
        java.util.Collections.reverse(all); // newest first
        JsonArray album = new JsonArray();
        for (int i = start; i < all.size() && album.size() < count; i++) {
            JsonObject photo = all.get(i).deepCopy();
            photo.addProperty("praised", praisers.getOrDefault(photo.get("pid").getAsInt(), new HashSet<>()).contains(caller) ? 1 : 0);
            album.add(photo);
        }
        JsonObject d = new JsonObject();
        d.add("album", album);
        d.addProperty("total", all.size());
        return ok(d);
    }

    /** Praise of a photo (once per user) or deletion of one's own photo. */
    private String interact(Map<String, String> p, int caller) {
        if (caller == 0) return noSession();
        String type = String.valueOf(p.get("type"));
        JsonObject photo = photos.get(num(p, "pid", 0));
        if (photo == null) return fail(-1, "照片不存在");
        int pid = photo.get("pid").getAsInt();
        if (type.equals("praisephoto")) {
            if (!praisers.computeIfAbsent(pid, k -> new HashSet<>()).add(caller)) return fail(-1, "已经赞过了");
            photo.addProperty("praise_num", praisers.get(pid).size());
            JsonObject d = new JsonObject();
            d.addProperty("praise_num", praisers.get(pid).size());
            return answer(0, "点赞成功", d);
        }
        if (type.startsWith("delete")) {
            if (photo.get("uid").getAsInt() != caller) return fail(-1, "只能删除自己的照片");
            photos.remove(pid);
            praisers.remove(pid);
            return answer(0, "删除成功", new JsonObject());
        }
        return fail(-1, "不支持的操作: " + type);
    }

    /** A comment on photo aid (a reply when buid names whom it answers), in the fields of the comment list. */
    private String comment(Map<String, String> p, int caller) {
        if (caller == 0) return noSession();
        JsonObject photo = photos.get(num(p, "aid", 0));
        if (photo == null) return fail(-1, "照片不存在");
        String note = p.getOrDefault("note", "").trim();
        if (note.isEmpty()) return fail(-1, "评论内容不能为空");
        JsonObject author = users.get(caller);
        JsonObject c = new JsonObject();
        c.addProperty("comment_id", nextComment++);
        c.addProperty("type", 1);
        c.addProperty("photo_id", photo.get("pid").getAsInt());
        c.addProperty("photo_url", photo.get("url").getAsString());
        c.addProperty("owner_uid", photo.get("uid").getAsInt());
        c.addProperty("a_uid", caller);
        c.addProperty("a_nickname", author.get("nickname").getAsString());
        c.addProperty("a_avatar", author.get("avatar").getAsString());
        c.addProperty("b_uid", num(p, "buid", 0));
        c.addProperty("b_nickname", p.getOrDefault("bnickname", ""));
        c.addProperty("comment", note);
        List<JsonObject> list = comments.computeIfAbsent(photo.get("pid").getAsInt(), k -> new ArrayList<>());
        list.add(c);
        photo.addProperty("comment_num", list.size());
        return answer(0, "评论成功", c.deepCopy());
    }

    /** The comments on photo pid, newest first. */
    private String commentsOf(Map<String, String> p) {
        List<JsonObject> all = new ArrayList<>(comments.getOrDefault(num(p, "pid", num(p, "aid", 0)), new ArrayList<>()));
        java.util.Collections.reverse(all);
        int start = Math.max(0, num(p, "startindex", 0));
        int count = num(p, "recordnum", 20);
        JsonArray list = new JsonArray();
        for (int i = start; i < all.size() && list.size() < count; i++) list.add(all.get(i).deepCopy());
        JsonObject d = new JsonObject();
        d.add("comments", list);
        return ok(d);
    }

    /** Deletes a comment: its author or the photo's owner may. */
    private String deleteComment(Map<String, String> p, int caller) {
        if (caller == 0) return noSession();
        int id = num(p, "comment_id", 0);
        for (Map.Entry<Integer, List<JsonObject>> e : comments.entrySet()) {
            for (JsonObject c : e.getValue()) {
                if (c.get("comment_id").getAsInt() != id) continue;
                if (c.get("a_uid").getAsInt() != caller && c.get("owner_uid").getAsInt() != caller) return fail(-1, "无权删除该评论");
                e.getValue().remove(c);
                JsonObject photo = photos.get(e.getKey());
                if (photo != null) photo.addProperty("comment_num", e.getValue().size());
                return answer(0, "删除成功", new JsonObject());
            }
        }
        return fail(-1, "评论不存在");
    }

    /** The users who praised fuid's photos (type profilepraisephoto), most recent page first. */
    private String praisersOf(Map<String, String> p, int caller) {
        if (caller == 0) return noSession();
        if (!"profilepraisephoto".equals(p.get("type"))) return fail(-1, "不支持的类型");
        int uid = num(p, "fuid", caller);
        Set<Integer> who = new java.util.LinkedHashSet<>();
        for (JsonObject photo : photos.values()) {
            if (photo.get("uid").getAsInt() == uid) who.addAll(praisers.getOrDefault(photo.get("pid").getAsInt(), new HashSet<>()));
        }
        List<Integer> all = new ArrayList<>(who);
        int start = Math.max(0, num(p, "startindex", 0));
        int count = num(p, "recordnum", 20);
        JsonArray friends = new JsonArray();
        for (int i = start; i < all.size() && friends.size() < count; i++) {
            JsonObject u = users.get(all.get(i));
            JsonObject f = new JsonObject();
            f.addProperty("uid", u.get("uid").getAsInt());
            f.addProperty("nickname", u.get("nickname").getAsString());
            f.addProperty("avatar", u.get("avatar").getAsString());
            f.addProperty("gender", u.get("gender").getAsInt());
            f.addProperty("relation", relation(caller, u.get("uid").getAsInt()));
            friends.add(f);
        }
        JsonObject d = new JsonObject();
        d.add("friends", friends);
        return ok(d);
    }

    // ---------------------------------------------------------------- store and wallet

    private JsonObject storeProp(JsonObject prop) {
        JsonObject d = new JsonObject();
        int id = prop.get("propid").getAsInt();
        d.addProperty("admin_pid", id);
        d.addProperty("name", prop.get("name").getAsString());
        d.addProperty("type", prop.get("type").getAsString());
        d.addProperty("spend", prop.get("price").getAsInt());
        d.addProperty("renew_pid", id); // the car page renews by this pid (type 2) at renew_price
        d.addProperty("renew_price", prop.get("renew_price").getAsInt());
        d.addProperty("days", prop.get("days").getAsInt());
        d.addProperty("duration", prop.get("days").getAsInt());
        d.addProperty("vip_level", prop.has("vip_level") ? prop.get("vip_level").getAsInt() : 0);
        d.addProperty("image", baseUrl.get() + "/prop/" + id + ".png");
        d.addProperty("preview_image", "");
        d.addProperty("descr", prop.get("name").getAsString() + ", " + prop.get("days").getAsInt() + "天");
        int sold = 0;
        for (List<JsonObject> list : owned.values()) for (JsonObject o : list) if (o.get("admin_pid").getAsInt() == id) sold++;
        d.addProperty("recent_num", sold);
        return d;
    }

    private JsonObject propById(int id) {
        for (JsonElement e : seed.getAsJsonArray("props")) {
            if (e.getAsJsonObject().get("propid").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * The store page: the caller's coins, the props on sale and the vehicles among them (GetStorePropParser's shape);
     * the room's shop (task 20007, GetPropListParser): the guards and vehicles under "prop_list", each bought for the
     * caller (type 0), with his days left of it ("remain", empty when he has none: buying; else renewing it).
     */
    private String storeProps(int caller) {
        if (caller == 0) return noSession();
        JsonArray props = new JsonArray();
        JsonArray vehicles = new JsonArray();
        JsonObject shop = new JsonObject();
        shop.add("守护", new JsonArray());
        shop.add("座驾", new JsonArray());
        for (JsonElement e : seed.getAsJsonArray("props")) {
            JsonObject prop = storeProp(e.getAsJsonObject());
            props.add(prop);
            String kind = prop.get("type").getAsString().equals("guard") ? "守护" : prop.get("type").getAsString().equals("vehicle") ? "座驾" : null;
            if (kind != null) shop.getAsJsonArray(kind).add(shopProp(prop, caller));
            if (!prop.get("type").getAsString().equals("vehicle")) continue;
            JsonObject vehicle = prop.deepCopy(); // StoreVehicleBean's names for the price and the picture
            vehicle.add("price", vehicle.remove("spend"));
            vehicle.add("pic_url", vehicle.remove("image"));
            vehicles.add(vehicle);
        }
        JsonObject d = new JsonObject();
        d.addProperty("money", users.get(caller).get("money").getAsLong());
        d.addProperty("current_pid", 0);
        d.add("props", props);
        d.add("vehicles", vehicles);
        d.add("wards", new JsonArray());
        d.add("vips", new JsonArray());
        d.add("prop_list", shop);
        return ok(d);
    }

    /** A prop of the room's shop (ShowProp): bought for the buyer himself, with his days left of it. */
    private JsonObject shopProp(JsonObject prop, int caller) {
        JsonObject row = new JsonObject();
        row.add("admin_pid", prop.get("admin_pid"));
        row.add("renew_id", prop.get("renew_pid"));
        row.addProperty("type", 0);
        row.add("name", prop.get("name"));
        row.add("descr", prop.get("descr"));
        row.add("pic_url", prop.get("image"));
        row.add("price", prop.get("spend"));
        row.add("renew_price", prop.get("renew_price"));
        row.add("duration", prop.get("days"));
        row.addProperty("remain", "");
        for (JsonObject o : owned.getOrDefault(caller, new ArrayList<>())) {
            if (o.get("admin_pid").equals(prop.get("admin_pid"))) row.addProperty("remain", o.get("days").getAsInt() + "天");
        }
        return row;
    }

    /** Buys a prop for fuid (or the caller) with the caller's coins; type 2 renews fuid's prop of that renew_pid at its renew price, its days growing by the prop's days. */
    private String buyProp(Map<String, String> p, int caller) {
        if (caller == 0) return noSession();
        JsonObject prop = propById(num(p, "admin_pid", 0));
        if (prop == null) return fail(-1, "道具不存在");
        boolean renew = num(p, "type", 1) == 2;
        JsonObject buyer = users.get(caller);
        int price = prop.get(renew ? "renew_price" : "price").getAsInt();
        long money = buyer.get("money").getAsLong();
        if (money < price) return fail(NO_MONEY, "您的余额不足，请先充值");
        int to = users.containsKey(num(p, "fuid", caller)) ? num(p, "fuid", caller) : caller;
        JsonObject had = null;
        for (JsonObject o : owned.getOrDefault(to, new ArrayList<>())) if (o.get("admin_pid").equals(prop.get("propid"))) had = o;
        boolean frame = prop.get("type").getAsString().equals("avatarFrame");
        if (renew && had == null && !frame) return fail(-1, "您还没有该道具");
        buyer.addProperty("money", money - price);
        if (frame) addFrame(to, prop, 1); // the frame page's frames
        else if (renew) had.addProperty("days", had.get("days").getAsInt() + prop.get("days").getAsInt());
        else owned.computeIfAbsent(to, k -> new ArrayList<>()).add(storeProp(prop));
        JsonObject d = new JsonObject();
        d.addProperty("money", money - price);
        d.addProperty("event_cost", price); // the coins spent, which the room's shop weighs into the affinity
        return answer(0, renew ? "续费成功" : "购买成功", d);
    }

    /** The props uid holds (category 2: the vehicles, the car page's list), with the picture, days left and status 1 in use. */
    private JsonObject ownedProps(int uid, int category) {
        JsonArray props = new JsonArray();
        for (JsonObject o : owned.getOrDefault(uid, new ArrayList<>())) {
            if (category == 2 && !o.get("type").getAsString().equals("vehicle")) continue;
            JsonObject prop = o.deepCopy();
            prop.addProperty("pic_url", o.get("image").getAsString());
            prop.addProperty("remain", o.get("days").getAsInt());
            prop.add("price", o.get("spend"));
            prop.add("desc", o.get("descr")); // the car sheet's description (PropShallBean.desc)
            if (!prop.has("status")) prop.addProperty("status", 0);
            props.add(prop);
        }
        JsonObject d = new JsonObject();
        d.add("props", props);
        return d;
    }

    /** The owned props under "entities", as the car page reloads them after a renewal. */
    private static JsonObject shall(JsonObject d) {
        d.add("entities", d.remove("props"));
        return d;
    }

    /** The car page's use (action 40): status 0 sent puts the caller's vehicle in use (the others out of use), 1 out of use; answers the car list. */
    private String useVehicle(Map<String, String> p, int caller) {
        if (caller == 0) return noSession();
        if (num(p, "action", 0) != 40) return fail(-1, "不支持的操作");
        JsonObject car = null;
        for (JsonObject o : owned.getOrDefault(caller, new ArrayList<>())) {
            if (o.get("type").getAsString().equals("vehicle") && o.get("admin_pid").getAsInt() == num(p, "admin_pid", 0)) car = o;
        }
        if (car == null) return fail(-1, "座驾不存在");
        boolean use = num(p, "status", 0) != 1;
        if (use) for (JsonObject o : owned.get(caller)) if (o.get("type").getAsString().equals("vehicle")) o.addProperty("status", 0);
        car.addProperty("status", use ? 1 : 0);
        return answer(0, use ? "使用成功" : "已取消使用", ownedProps(caller, 2));
    }

    /** The offers of the exchange: c_id 1-3 diamonds to coins, 11-13 gold ingots to coins. */
    static JsonArray offers() {
        JsonArray list = new JsonArray();
        int[][] table = {{1, 10, 0, 100}, {2, 50, 0, 500}, {3, 100, 0, 1000}, {11, 0, 1, 100}, {12, 0, 5, 500}, {13, 0, 10, 1000}};
        for (int[] row : table) {
            JsonObject o = new JsonObject();
            o.addProperty("c_id", row[0]);
            o.addProperty("diamond", row[1]);
            o.addProperty("goldingot", row[2]);
            o.addProperty("money", row[3]);
            list.add(o);
        }
        return list;
    }

    private String exchange(Map<String, String> p, int caller) {
        if (caller == 0) return noSession();
        JsonObject offer = null;
        for (JsonElement e : offers()) {
            if (e.getAsJsonObject().get("c_id").getAsInt() == num(p, "c_id", -1)) offer = e.getAsJsonObject();
        }
        if (offer == null) return fail(-1, "兑换项不存在");
        JsonObject u = users.get(caller);
        long diamonds = balance(u, "diamonds") - offer.get("diamond").getAsInt();
        long gold = balance(u, "goldingot") - offer.get("goldingot").getAsInt();
        if (diamonds < 0) return fail(-1, "您的蜜金数量不够");
        if (gold < 0) return fail(-1, "您的元宝数量不够");
        long money = u.get("money").getAsLong() + offer.get("money").getAsInt();
        u.addProperty("diamonds", diamonds);
        u.addProperty("goldingot", gold);
        u.addProperty("money", money);
        JsonObject d = new JsonObject();
        d.addProperty("money", money);
        d.addProperty("diamonds", diamonds);
        d.addProperty("goldingot", gold);
        return answer(0, "兑换成功", d);
    }

    /** Recharge amounts: fee in yuan and the coins it buys (100 a yuan). */
    static JsonArray rechargeValues() {
        JsonArray list = new JsonArray();
        int id = 1;
        for (int fee : new int[]{6, 30, 98, 298}) {
            JsonObject o = new JsonObject();
            o.addProperty("product_id", id++);
            o.addProperty("value", fee);
            o.addProperty("money", fee * 100);
            list.add(o);
        }
        return list;
    }

    /** The products each pay channel sells (type 116 Alipay, 131 WeChat), one per recharge amount. */
    private static String payProducts() {
        JsonArray infos = new JsonArray();
        for (JsonElement e : rechargeValues()) {
            JsonObject value = e.getAsJsonObject();
            JsonObject product = new JsonObject();
            product.addProperty("spend", value.get("value").getAsDouble());
            product.addProperty("money", value.get("money").getAsInt());
            JsonArray channels = new JsonArray();
            for (int type : new int[]{116, 131}) {
                JsonObject channel = new JsonObject();
                channel.addProperty("type", type);
                channel.addProperty("productId", (type == 116 ? 7000 : 7100) + value.get("product_id").getAsInt());
                channels.add(channel);
            }
            product.add("channels", channels);
            infos.add(product);
        }
        JsonObject d = new JsonObject();
        d.add("productsInfos", infos);
        return ok(d);
    }

    /** The native recharge page: the caller's coins and each amount with the product of each pay channel. */
    private String rechargeProducts(int caller) {
        if (caller == 0) return noSession();
        JsonArray list = new JsonArray();
        for (JsonElement e : rechargeValues()) {
            JsonObject value = e.getAsJsonObject();
            JsonObject product = new JsonObject();
            product.addProperty("gold", value.get("value").getAsInt());
            product.addProperty("money", value.get("money").getAsInt());
            product.addProperty("url", "");
            product.addProperty("name", "");
            product.addProperty("day", 0);
            JsonArray channels = new JsonArray();
            for (int type : new int[]{116, 131}) {
                JsonObject channel = new JsonObject();
                channel.addProperty("type", type);
                channel.addProperty("productId", (type == 116 ? 7000 : 7100) + value.get("product_id").getAsInt());
                channels.add(channel);
            }
            product.add("products", channels);
            list.add(product);
        }
        JsonObject d = new JsonObject();
        d.addProperty("money", users.get(caller).get("money").getAsLong());
        d.add("product_list", list);
        return ok(d);
    }

    /** The exchange page: the caller's balances and the offers. */
    private String exchangeOffers(int caller) {
        if (caller == 0) return noSession();
        JsonObject u = users.get(caller);
        JsonObject d = new JsonObject();
        d.addProperty("money", u.get("money").getAsLong());
        d.addProperty("diamond", balance(u, "diamonds"));
        d.addProperty("goldingot", balance(u, "goldingot"));
        d.add("convert", offers());
        return ok(d);
    }

    /** Which recharge page the app opens: the stand-in has the default one only. */
    private static JsonObject rechargeType() {
        JsonObject d = new JsonObject();
        d.addProperty("rechargeType", "Default");
        return d;
    }

    private String rechargeList() {
        JsonArray list = new JsonArray();
        for (JsonElement e : rechargeValues()) {
            JsonObject value = e.getAsJsonObject(), row = new JsonObject();
            row.addProperty("productid", value.get("product_id").getAsString());
            row.addProperty("money", value.get("value").getAsString());
            row.addProperty("gold", value.get("money").getAsString());
            list.add(row);
        }
        JsonObject d = new JsonObject();
        d.add("recharge_list", list);
        d.add("convert_list", offers());
        return ok(d);
    }

    private JsonObject newOrder(int uid, String payType, double fee) {
        JsonObject order = new JsonObject();
        String id = "SO" + System.currentTimeMillis() % 100000000 + "_" + nextOrder++;
        order.addProperty("orderid", id);
        order.addProperty("uid", uid);
        order.addProperty("payType", payType);
        order.addProperty("fee", fee);
        order.addProperty("money", Math.round(fee * 100));
        order.addProperty("paid", false);
        orders.put(id, order);
        return order;
    }

    /** Card recharge (serv_android_recharge): an order waiting for the card issuer, unpaid. */
    private String androidRecharge(Map<String, String> p, int caller) {
        if (caller == 0) return noSession();
        double fee = 0;
        for (JsonElement e : rechargeValues()) {
            if (e.getAsJsonObject().get("product_id").getAsInt() == num(p, "product_id", -1)) {
                fee = e.getAsJsonObject().get("value").getAsInt();
            }
        }
        if (fee == 0) return fail(-1, "充值项不存在");
        JsonObject order = newOrder(caller, "card", fee);
        JsonObject d = new JsonObject();
        d.addProperty("ret", 0);
        d.addProperty("retmsg", "订单已提交");
        d.addProperty("actiontime", "0");
        d.addProperty("orderid", order.get("orderid").getAsString());
        return ok(d);
    }

    private String orderResult(String orderId) {
        JsonObject order = orderId == null ? null : orders.get(orderId);
        if (order == null) return fail(-1, "订单不存在");
        boolean paid = order.get("paid").getAsBoolean();
        JsonObject d = new JsonObject();
        d.addProperty("ret", paid ? 0 : 1);
        d.addProperty("retmsg", paid ? "已支付" : "未支付");
        return answer(0, paid ? "充值成功" : "订单尚未支付", d);
    }

    /** An order of v2/ypay/order(/ada), unpaid; the answer carries what the payer's client needs. */
    private String payOrder(Map<String, String> p, int caller) {
        if (caller == 0 && !users.containsKey(num(p, "fuid", 0))) return noSession();
        int uid = caller != 0 ? caller : num(p, "fuid", 0);
        double fee;
        try {
            fee = Double.parseDouble(p.get("fee"));
        } catch (RuntimeException e) {
            return fail(-1, "金额不正确");
        }
        if (fee <= 0) return fail(-1, "金额不正确");
        String payType = p.getOrDefault("payType", "");
        JsonObject order = newOrder(uid, payType, fee);
        String id = order.get("orderid").getAsString();
        JsonObject d = new JsonObject();
        d.addProperty("orderid", id);
        d.addProperty("payOrderNo", id);
        d.addProperty("ret", 0);
        d.addProperty("retmsg", "out_trade_no=" + id + "&total_amount=" + fee + "&subject=coins");
        d.addProperty("mch_id", "standin");
        d.addProperty("prepay_id", "wx" + id);
        d.addProperty("nonce_str", Integer.toHexString(id.hashCode()));
        d.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        d.addProperty("sign", Integer.toHexString((id + fee).hashCode()).toUpperCase());
        d.addProperty("lakalaResponse", baseUrl.get() + "/h5/pay/lakala?order=" + id);
        d.addProperty("payInfos", baseUrl.get() + "/h5/pay/ada?order=" + id);
        return ok(d);
    }
}
