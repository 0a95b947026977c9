package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's HTTP backend (the PHP "serv_*.php" server and the Java "v2/..." server,
 * plus the portal config and H5 pages), which can't be had here. It runs on a free localhost port
 * with its state in memory, seeded from seed.json beside this file, and computes every answer from
 * that state and the request. Answers have the shape {"status":{"statuscode","message"},"data"}.
 * Parameters are read from the query, from form fields and from the body, where a DES-enciphered
 * hex body (com.taltatec RequestHelper) is deciphered with the shared key of the seed.
 */
public class BackendServer {
    /** The setting that points the app at the backend (read by com.alsania.net.PortalConfig). */
    public static final String SETTING = "showself.backend";
    static final String SEED = "stubs/standin/backend/seed.json";

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private JsonObject seed;
    private final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, Integer> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> skeys = new ConcurrentHashMap<>();
    private final Map<String, String[]> tokens = new ConcurrentHashMap<>(); // accesstoken -> {account, expiry}
    private final Map<Integer, String> chatTokens = new ConcurrentHashMap<>();
    /** Last SMS code sent to each phone: what a user would read on the phone. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Error logs uploaded by v2/sys/uploadErrorLog, by the code handed back to the uploader. */
    public final Map<String, String> errorLogs = new ConcurrentHashMap<>();
    private int nextUid = 50001;
    /** The chat-server stand-in, started beside this server: it checks chat tokens here and takes pushes. */
    public final standin.chat.ChatServer chatServer = new standin.chat.ChatServer(this::isChatToken);
    /** Port of the chat-server stand-in, handed out in login answers. */
    public final int chatPort = chatServer.start();

    private BackendServer(HttpServer server) throws IOException {
        this.server = server;
        String text = new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8);
        seed = JsonParser.parseString(text.replace("${base}", baseUrl())).getAsJsonObject();
        for (JsonElement u : seed.getAsJsonArray("users")) {
            users.put(u.getAsJsonObject().get("uid").getAsInt(), u.getAsJsonObject());
        }
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts on the port the setting already names, if it is free (the app reads the setting once
     * per class loader), else on a free one; then sets the setting to this server.
     */
    public static BackendServer start() {
        HttpServer http = null;
        String previous = System.getProperty(SETTING);
        try {
            if (previous != null) {
                try {
                    http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), URI.create(previous).getPort()), 0);
                } catch (IOException | IllegalArgumentException taken) {
                    http = null;
                }
            }
            if (http == null) http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            BackendServer backend = new BackendServer(http);
            System.setProperty(SETTING, backend.baseUrl());
            return backend;
        } catch (IOException e) {
            if (http != null) http.stop(0);
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        chatServer.stop();
        server.stop(0);
    }

    /** For the chat-server stand-in: is token the Openfire token last issued to uid? */
    public boolean isChatToken(String uid, String token) {
        try {
            return token != null && token.equals(chatTokens.get(Integer.parseInt(uid)));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String answer = null;
        byte[] bytes = null;
        int http = 200;
        String type = "application/json; charset=utf-8";
        try {
            Map<String, String> p = params(ex);
            String name = path.contains("serv_") ? path.substring(path.indexOf("serv_"))
                    : path.contains("v2/") ? path.substring(path.indexOf("v2/")) : path.replaceFirst("^/+", "");
            if (name.matches(".*\\.(png|jpg|jpeg)")) {
                type = "image/png";
                bytes = image(name);
            } else if (name.startsWith("h5")) {
                type = "text/html; charset=utf-8";
                answer = "<html><body><h1>" + name + "</h1><p>Page of the backend stand-in.</p></body></html>";
            } else {
                synchronized (this) {
                    answer = dispatch(name, ex.getRequestMethod(), p);
                }
                if (answer == null) {
                    http = 404;
                    answer = fail(-1, "not served by the backend stand-in: " + name);
                }
            }
            log(ex.getRequestMethod() + " " + name + " " + p.keySet() + " -> " + http);
        } catch (RuntimeException e) {
            http = 500;
            type = "application/json; charset=utf-8";
            bytes = null;
            answer = fail(-1, String.valueOf(e));
            log(ex.getRequestMethod() + " " + path + " failed: " + e);
        }
        if (bytes == null) bytes = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(http, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** An image the backend would store under that name: one solid square, its colour from the name. */
    static byte[] image(String name) throws IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(96, 96, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (name.hashCode() & 0xBFBFBF);
        for (int y = 0; y < 96; y++) for (int x = 0; x < 96; x++) img.setRGB(x, y, rgb);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static void log(String line) {
        System.out.println("[backend] " + line);
    }

    /** Query, form fields and body together; an enciphered body or field is deciphered first. */
    private Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (body.isEmpty()) return p;
        if (contentType.contains("form-urlencoded")) {
            Map<String, String> form = new HashMap<>();
            parseForm(body, form);
            for (Map.Entry<String, String> e : form.entrySet()) {
                if (!mergeJson(decipher(e.getValue()), p)) p.put(e.getKey(), e.getValue());
            }
        } else if (contentType.contains("multipart/form-data")) {
            parseParts(body, contentType, p);
        } else if (!mergeJson(decipher(body), p) && !mergeJson(body, p)) {
            // another body: only the query counts
            log("body not read: " + contentType);
        }
        return p;
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Each part of a multipart body into p under its field name (a file part's text, too). */
    private static void parseParts(String body, String contentType, Map<String, String> into) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "").trim();
        for (String part : body.split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (head < 0 || !name.find() || name.start() > head) continue;
            String value = part.substring(head + 4);
            into.put(name.group(1), value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
        }
    }

    /** Members of a JSON object into p (a "data" object's members too, as the PHP bodies wrap them). */
    private static boolean mergeJson(String text, Map<String, String> p) {
        if (text == null || !text.startsWith("{")) return false;
        JsonObject o;
        try {
            o = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return false;
        }
        if (o.has("data") && o.get("data").isJsonObject()) o = o.getAsJsonObject("data");
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            p.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
        return true;
    }

    /** The DES cipher of the app's request bodies: key = first 8 bytes, ECB/PKCS5, hex text. */
    private String decipher(String hex) {
        if (hex == null || hex.length() < 16 || hex.length() % 2 != 0 || !hex.matches("[0-9a-fA-F]+")) return null;
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        java.util.List<String> keys = new java.util.ArrayList<>(skeys.values());
        keys.add(0, seed.get("desKey").getAsString());
        for (String key : keys) {
            try {
                byte[] k = new byte[8];
                byte[] raw = key.getBytes(StandardCharsets.UTF_8);
                System.arraycopy(raw, 0, k, 0, Math.min(8, raw.length));
                Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "DES"));
                return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
            } catch (Exception wrongKey) {
                // try the next key
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- answers

    static String ok(JsonElement data) {
        return answer(0, "", data);
    }

    static String fail(int code, String message) {
        return answer(code, message, null);
    }

    static String answer(int code, String message, JsonElement data) {
        JsonObject status = new JsonObject();
        status.addProperty("statuscode", code);
        status.addProperty("message", message);
        JsonObject root = new JsonObject();
        root.add("status", status);
        if (data != null) root.add("data", data);
        return root.toString();
    }

    /** The status of a request without a live session (the app then asks the user to log in again). */
    static String noSession() {
        return fail(-100, "登录已失效，请重新登录");
    }

    private static Matcher match(String name, String regex) {
        Matcher m = Pattern.compile(regex).matcher(name);
        return m.matches() ? m : null;
    }

    /** The caller's uid from its session id ("sessionid" or "accessToken"), or 0. */
    private int caller(Map<String, String> p) {
        for (String key : new String[]{"sessionid", "accessToken", "accesstoken"}) {
            Integer uid = p.get(key) == null ? null : sessions.get(p.get(key));
            if (uid != null) return uid;
        }
        return 0;
    }

    /** One answer per path; null for a path the stand-in does not serve. */
    String dispatch(String name, String method, Map<String, String> p) {
        Matcher m;
        if (name.endsWith("app_portal.json")) return portal();
        switch (name) {
            case "serv_login.php": return loginByPassword(p);
            case "serv_rapidlogin.php": return loginByToken(p);
            case "serv_reg_visitor.php": return loginAsVisitor();
            case "serv_activate.php":
            case "serv_syssetup.php": return ok(new JsonObject()); // the device is activated
            case "serv_getcode.php": return sendSmsCode(p);
            case "serv_check_code.php": return checkSmsCode(p);
            case "serv_loginmobile.php":
            case "serv_reg_mobile.php": return loginByPhone(p);
            case "serv_bindmobile.php": return bindPhone(p);
            case "serv_logout.php": return logout(p);
            case "serv_get_notif_medium.php": return notifMedium();
            case "v2/resources/version": return version("resourceVersion");
            case "v2/resources/pc/version": return version("pcResourceVersion");
            case "v2/resources/data": return resources("resources", "resourceVersion");
            case "v2/resources/pc/data": return resources("pcResources", "pcResourceVersion");
            case "v2/homepage/userIdentity": return userIdentity(p);
            case "v2/homepage/open/screen": return openScreen(p);
            case "v2/users/money": return money(p);
            case "v2/users/baseInfo": return baseInfos(p);
            case "v2/sys/uploadErrorLog": return uploadErrorLog(p);
            default: break;
        }
        if ((m = match(name, "v2/users/(\\d+)/app/baseinfo")) != null) return baseInfo(p, Integer.parseInt(m.group(1)));
        if ((m = match(name, "v2/users/delete/(\\d+)/cancel")) != null) return cancelDeletion(p, Integer.parseInt(m.group(1)));
        if ((m = match(name, "v2/openfire/admin/token/(\\d+)")) != null) return chatToken(p, Integer.parseInt(m.group(1)));
        return null;
    }

    /** Keeps the uploaded log; the code in data.str is what the user hands to support. */
    private String uploadErrorLog(Map<String, String> p) {
        int uid = caller(p);
        if (uid == 0) return noSession();
        String log = p.get("log");
        if (log == null || log.isEmpty()) return fail(-1, "no log uploaded");
        String code = uid + "-" + (errorLogs.size() + 1);
        errorLogs.put(code, log);
        JsonObject d = new JsonObject();
        d.addProperty("str", code);
        return ok(d);
    }

    private String portal() {
        JsonObject d = new JsonObject();
        d.addProperty("e1", baseUrl());
        d.addProperty("e2", baseUrl());
        d.addProperty("h5", baseUrl() + "/h5");
        d.addProperty("domain", "127.0.0.1");
        return ok(d);
    }

    // ---------------------------------------------------------------- accounts

    private JsonObject userByAccount(String account) {
        if (account == null || account.isEmpty()) return null;
        for (JsonObject u : users.values()) {
            if (account.equals(u.get("phone").getAsString()) || account.equals(u.get("uid").getAsString())
                    || account.equals(u.get("showid").getAsString())) {
                return u;
            }
        }
        return null;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    /** A new session for u: the login answer the app stores (LoginResultInfo). */
    private String session(JsonObject u, String account, boolean newUser) {
        String sessionId = hex(16);
        int uid = u.get("uid").getAsInt();
        sessions.put(sessionId, uid);
        String skey = hex(4);
        skeys.put(sessionId, skey);
        String token = hex(12);
        long expiry = System.currentTimeMillis() / 1000 + 30L * 24 * 3600;
        tokens.put(token, new String[]{account, String.valueOf(expiry)});
        JsonObject d = new JsonObject();
        d.addProperty("sessionid", sessionId);
        d.addProperty("uid", uid);
        d.addProperty("showid", u.get("showid").getAsInt());
        d.addProperty("username", u.get("nickname").getAsString());
        d.addProperty("avatar", u.get("avatar").getAsString());
        d.addProperty("gender", u.get("gender").getAsInt());
        d.addProperty("intro", u.get("intro").getAsString());
        d.addProperty("mobile", u.get("phone").getAsString());
        d.addProperty("mobilestatus", u.get("phone").getAsString().isEmpty() ? 0 : 1);
        d.addProperty("credit_level", u.get("credit_level").getAsInt());
        d.addProperty("is_anchor", u.get("anchor").getAsBoolean() ? 1 : 0);
        d.addProperty("roomid", u.get("roomid").getAsInt());
        d.addProperty("money", u.get("money").getAsLong());
        d.addProperty("visitor", u.has("visitor") ? 1 : 0);
        d.addProperty("ofserver_ip", "127.0.0.1");
        d.addProperty("ofserver_port", chatPort);
        d.addProperty("skey", skey);
        d.addProperty("skeyver", 1);
        d.addProperty("accesstoken", token);
        d.addProperty("expiretime", expiry);
        d.addProperty("isnewreg", newUser ? 1 : 0);
        d.addProperty("downroom", 0);
        d.addProperty("spvswitch", 0);
        return ok(d);
    }

    private String loginByPassword(Map<String, String> p) {
        JsonObject u = userByAccount(p.get("account"));
        if (u == null || u.has("visitor")) return fail(-1, "账号不存在");
        if (!u.get("password").getAsString().equals(p.get("password"))) return fail(-1, "账号或密码错误");
        return session(u, p.get("account"), false);
    }

    private String loginByToken(Map<String, String> p) {
        String[] t = tokens.get(String.valueOf(p.get("accesstoken")));
        if (t == null || !t[0].equals(p.get("account"))) return fail(-1, "登录已失效，请重新登录");
        if (Long.parseLong(t[1]) < System.currentTimeMillis() / 1000) return fail(-1, "登录已过期，请重新登录");
        return session(userByAccount(t[0]), t[0], false);
    }

    private String loginAsVisitor() {
        JsonObject u = newUser("", "游客" + nextUid);
        u.addProperty("visitor", true);
        return session(u, u.get("uid").getAsString(), true);
    }

    private JsonObject newUser(String phone, String nickname) {
        JsonObject u = new JsonObject();
        int uid = nextUid++;
        u.addProperty("uid", uid);
        u.addProperty("showid", 800000 + uid);
        u.addProperty("phone", phone);
        u.addProperty("password", hex(8));
        u.addProperty("nickname", nickname);
        u.addProperty("avatar", "");
        u.addProperty("gender", 0);
        u.addProperty("money", 0);
        u.addProperty("spendmoney", 0);
        u.addProperty("anchor", false);
        u.addProperty("roomid", 0);
        u.addProperty("credit_level", 0);
        u.addProperty("intro", "");
        users.put(uid, u);
        return u;
    }

    private static String phone(Map<String, String> p) {
        String phone = p.containsKey("mobile") ? p.get("mobile") : p.get("account");
        return phone == null || phone.trim().isEmpty() ? null : phone.trim();
    }

    private static String code(Map<String, String> p) {
        for (String key : new String[]{"code", "yz", "pass", "pin"}) {
            if (p.containsKey(key)) return p.get(key);
        }
        return null;
    }

    private String sendSmsCode(Map<String, String> p) {
        String phone = phone(p);
        if (phone == null || !phone.matches("(\\d+-)?\\d{5,15}")) return fail(-1, "手机号码格式不正确");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        log("SMS code for " + phone + ": " + code);
        return answer(0, "验证码已发送", new JsonObject());
    }

    /** Takes the code sent to the phone; a code is good once. */
    private boolean useSmsCode(Map<String, String> p) {
        String phone = phone(p);
        String code = code(p);
        return phone != null && code != null && code.equals(smsCodes.get(phone)) && smsCodes.remove(phone) != null;
    }

    private String checkSmsCode(Map<String, String> p) {
        return useSmsCode(p) ? ok(new JsonObject()) : fail(-1, "验证码错误");
    }

    /** Phone + SMS code: logs in, registering the phone if new; the app then keeps "mb"+token+code as password. */
    private String loginByPhone(Map<String, String> p) {
        String phone = phone(p);
        String code = code(p);
        if (!useSmsCode(p)) return fail(-1, "验证码错误");
        JsonObject u = userByAccount(phone);
        boolean isNew = u == null;
        if (isNew) u = newUser(phone, "用户" + phone.substring(Math.max(0, phone.length() - 4)));
        u.addProperty("password", "mb" + p.getOrDefault("token", "") + code);
        return session(u, phone, isNew);
    }

    private String bindPhone(Map<String, String> p) {
        int uid = caller(p);
        if (uid == 0) return noSession();
        if (userByAccount(phone(p)) != null) return fail(-1, "该手机号已绑定其他账号");
        if (!useSmsCode(p)) return fail(-1, "验证码错误");
        users.get(uid).addProperty("phone", phone(p));
        return ok(new JsonObject());
    }

    private String logout(Map<String, String> p) {
        for (String key : new String[]{"sessionid", "accessToken"}) {
            Integer uid = p.get(key) == null ? null : sessions.remove(p.get(key));
            if (uid != null) {
                skeys.remove(p.get(key));
                chatTokens.remove(uid); // no chat after logout
            }
        }
        return ok(new JsonObject());
    }

    private String notifMedium() {
        JsonObject d = new JsonObject();
        d.addProperty("web_address", baseUrl() + "/h5");
        return ok(d);
    }

    // ---------------------------------------------------------------- resources

    private String version(String key) {
        JsonObject d = new JsonObject();
        d.addProperty("version", seed.get(key).getAsInt());
        return ok(d);
    }

    /** All lists of the current version, as {version, dataLists:{name:[...]}}. */
    private String resources(String lists, String key) {
        JsonObject d = new JsonObject();
        d.addProperty("version", seed.get(key).getAsInt());
        d.add("dataLists", seed.getAsJsonObject(lists).deepCopy());
        return ok(d);
    }

    // ---------------------------------------------------------------- user

    private String userIdentity(Map<String, String> p) {
        int uid = caller(p);
        if (uid == 0) return noSession();
        JsonObject u = users.get(uid);
        JsonObject d = new JsonObject();
        d.addProperty("governmentWhiteUser", false);
        d.addProperty("privilegedUser", u.get("credit_level").getAsInt() >= 10);
        d.addProperty("firstRecharge", u.get("spendmoney").getAsLong() == 0);
        d.addProperty("sevenDayCard", false);
        d.addProperty("min_wealth_credit", 1);
        d.addProperty("max_msglength_forlimitation", 50);
        d.addProperty("msg_tolong_alertmessage", "消息太长了");
        d.addProperty("firstNotice", !u.has("noticed"));
        u.addProperty("noticed", true);
        long deleteAt = u.has("deleteAt") ? u.get("deleteAt").getAsLong() : 0;
        d.addProperty("logoutStatus", deleteAt == 0 ? 0 : deleteAt > System.currentTimeMillis() ? 1 : 2);
        d.addProperty("logoutTime", (int) Math.max(0, (deleteAt - System.currentTimeMillis()) / 86400000L));
        d.addProperty("roomId", u.get("roomid").getAsInt());
        d.addProperty("youxiSwitch", true);
        d.addProperty("recommendRoomId", 0);
        return ok(d);
    }

    /** The splash ad: the first of the seed's ads. */
    private String openScreen(Map<String, String> p) {
        JsonArray ads = seed.getAsJsonArray("ads");
        return ads.size() == 0 ? fail(-1, "no ad") : ok(ads.get(0));
    }

    private String cancelDeletion(Map<String, String> p, int uid) {
        if (caller(p) == 0) return noSession();
        if (caller(p) != uid) return fail(-1, "无权操作");
        users.get(uid).remove("deleteAt");
        return ok(new JsonObject());
    }

    private String money(Map<String, String> p) {
        int uid = caller(p);
        if (uid == 0) return noSession();
        JsonObject d = new JsonObject();
        d.addProperty("money", users.get(uid).get("money").getAsLong());
        return ok(d);
    }

    private JsonObject userBase(JsonObject u) {
        JsonObject d = new JsonObject();
        d.addProperty("uid", u.get("uid").getAsInt());
        d.addProperty("nickname", u.get("nickname").getAsString());
        d.addProperty("avatar", u.get("avatar").getAsString());
        d.addProperty("thumb_avatar", u.get("avatar").getAsString());
        d.addProperty("big_avatar", u.get("avatar").getAsString());
        d.addProperty("gender", u.get("gender").getAsInt());
        d.addProperty("intro", u.get("intro").getAsString());
        d.addProperty("is_anchor", u.get("anchor").getAsBoolean() ? 1 : 0);
        d.addProperty("roomid", u.get("roomid").getAsInt());
        d.addProperty("grade", u.get("credit_level").getAsInt());
        d.addProperty("spendmoney", u.get("spendmoney").getAsLong());
        d.addProperty("showid", u.get("showid").getAsInt());
        d.addProperty("relation", 0);
        boolean live = false;
        for (JsonElement r : seed.getAsJsonArray("rooms")) {
            JsonObject room = r.getAsJsonObject();
            live |= room.get("anchor_uid").getAsInt() == u.get("uid").getAsInt() && room.get("live").getAsBoolean();
        }
        d.addProperty("online", live ? 1 : 0);
        return d;
    }

    private String baseInfo(Map<String, String> p, int uid) {
        JsonObject u = users.get(uid);
        if (u == null) return fail(-1, "用户不存在");
        JsonObject d = userBase(u);
        if (caller(p) == uid) d.addProperty("money", u.get("money").getAsLong());
        return ok(d);
    }

    private String baseInfos(Map<String, String> p) {
        JsonArray entities = new JsonArray();
        String uids = p.getOrDefault("uids", "[]");
        for (JsonElement id : JsonParser.parseString(uids.startsWith("[") ? uids : "[" + uids + "]").getAsJsonArray()) {
            JsonObject u = users.get(id.getAsInt());
            if (u != null) entities.add(userBase(u));
        }
        JsonObject d = new JsonObject();
        d.add("entities", entities);
        return ok(d);
    }

    /** The Openfire (XMPP) password of uid: only its own session gets it; rebuild makes a new one. */
    private String chatToken(Map<String, String> p, int uid) {
        if (caller(p) == 0) return noSession();
        if (caller(p) != uid) return fail(-1, "无权获取");
        if ("true".equals(p.get("rebuild")) || !chatTokens.containsKey(uid)) chatTokens.put(uid, hex(16));
        JsonObject d = new JsonObject();
        d.addProperty("str", chatTokens.get(uid));
        return ok(d);
    }
}
