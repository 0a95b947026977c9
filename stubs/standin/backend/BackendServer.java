package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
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
    /** Pictures users uploaded (a new user's avatar, an army's icon, an album photo), by the name they are served under. */
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private int nextUid = 50001;
    /** Armies, guild tasks, the settings page's switches, the blacklist and the version info. */
    SettingsRoutes settingsRoutes;
    /** Profiles, photos, store, exchange and recharge orders. */
    public final ProfileDesk profileDesk;
    /** The chat-server stand-in, started beside this server: it checks chat tokens here and takes pushes. */
    public final standin.chat.ChatServer chatServer = new standin.chat.ChatServer(this::isChatToken);
    /** Port of the chat-server stand-in, handed out in login answers. */
    public final int chatPort = chatServer.start();
    /** PK, voice-room seats and voice link (PkRooms); pk.onGift moves PK scores. */
    final PkRooms pk = new PkRooms(this, () -> seed.getAsJsonArray("rooms"), users::get, this::caller, chatServer);
    /** Message hub of the nine-grid push client (MessageHub). */
    final MessageHub messageHub = new MessageHub(this::caller, uid -> chatTokens.computeIfAbsent(uid, k -> hex(16)), chatPort, chatServer);
    /** The room community answers (fans club, wish list, pavilion, room management, stage, decoration). */
    public final CommunityRoutes community;
    /** The sticker API of the private chat's emoji panel. */
    private ChatRoutes chatRoutes;
    /** Watching a room: initial data, entering, members, next room, end of show (RoomRoutes). */
    RoomRoutes roomRoutes;

    private BackendServer(HttpServer server) throws IOException {
        this.server = server;
        String text = new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8);
        seed = JsonParser.parseString(text.replace("${base}", baseUrl())).getAsJsonObject();
        for (JsonElement u : seed.getAsJsonArray("users")) {
            users.put(u.getAsJsonObject().get("uid").getAsInt(), u.getAsJsonObject());
        }
        settingsRoutes = new SettingsRoutes(users, seed, this::baseUrl);
        settingsRoutes.giftRecords = giftRecords;
        settingsRoutes.showRecords = showRecords;
        settingsRoutes.followedAt = followedAt;
        settingsRoutes.upload = this::keepUpload;
        profileDesk = new ProfileDesk(users, seed, this::baseUrl, this::relation);
        profileDesk.upload = this::keepUpload;
        community = new CommunityRoutes(this, seed, users::get);
        community.giftRecords = giftRecords;
        chatRoutes = new ChatRoutes(seed, this::baseUrl);
        roomRoutes = new RoomRoutes(this, seed, users::get);
        chatServer.onLeave(roomRoutes::left);
        chatServer.onLiveEnded(roomRoutes::ended);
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
        // base "host/" + path "/v2/..." gives "//v2/...", which URI would read as an authority
        String path = ex.getRequestURI().toString().replaceFirst("\\?.*", "").replaceAll("/{2,}", "/");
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
                bytes = uploads.containsKey(name) ? uploads.get(name) : image(name);
            } else if (name.equals("h5/emoji.json")) {
                answer = chatRoutes.emojis();
            } else if (name.startsWith("h5") || name.startsWith("mobile/") || name.equals("roomManagerRule")) { // mobile/: the agreement, privacy and clause pages; the manage sheet's rules
                type = "text/html; charset=utf-8";
                answer = settingsRoutes.page(name, p);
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

    /** Keeps an uploaded picture to serve under name; answers its address. */
    String keepUpload(String name, byte[] picture) {
        uploads.put(name, picture);
        return baseUrl() + "/" + name;
    }

    static void log(String line) {
        System.out.println("[backend] " + line);
    }

    /** Query, form fields and body together; an enciphered body or field is deciphered first. */
    private Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        if (ex.getRequestURI().getRawQuery() != null) p.put("?query", ex.getRequestURI().getRawQuery());
        byte[] raw = ex.getRequestBody().readAllBytes();
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        // a multipart body is read byte for byte, so that a file part keeps its bytes (parseParts reads text parts as UTF-8)
        String body = new String(raw, contentType.contains("multipart/form-data") ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8).trim();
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

    /** Each part of a multipart body into p under its field name (a file part as its bytes, one char each). */
    private static void parseParts(String body, String contentType, Map<String, String> into) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "").trim();
        for (String part : body.split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (head < 0 || !name.find() || name.start() > head) continue;
            String value = part.substring(head + 4);
            value = value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value;
            boolean file = part.substring(0, head).contains("filename=");
            into.put(name.group(1), file ? value : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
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
        if (name.equals("1.0/hot")) return chatRoutes.hot(p);
        String home = home(name, method, p); // home, discovery, ranks, relations (null: not one of them)
        if (home != null) return home;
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
            case "v2/users/delete/smsVerify/send": return sendRemovalCode(p);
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
            case "serv_givegift_shall.php":
            case "serv_sendgiftwithoutroom.php": return giveGift(p); // in a room, or in private chat (no roomid)
            case "v2/yrooms/bag": return bag(p);
            case "serv_get_giftpackages.php": return roomGifts(p);
            case "v2/sys/uploadErrorLog": return uploadErrorLog(p);
            case "test.json": { // the network diagnosis' hosts to trace: this one
                JsonArray urls = new JsonArray();
                urls.add(baseUrl());
                return ok(data("urls", urls));
            }
            default: break;
        }
        String medal = new MedalRoutes(seed).dispatch(name, p, caller(p)); // medal page (state kept in the seed)
        if (medal != null) return medal;
        String screens = new ScreensRoutes(seed, users::get, this::relation).dispatch(name, p, caller(p)); if (screens != null) return screens;
        String fly = new FlyScreenRoutes(seed, users::get, chatServer).dispatch(name, method, p, caller(p)); if (fly != null) return fly;
        String delight = delight().dispatch(name, p); if (delight != null) return delight;
        String game = new GameRoutes(seed, community::admins, pk::seatOfUser).dispatch(name, caller(p));
        if (game != null) return game;
        String flowCards = new FlowCardRoutes(seed, users::get, this::baseUrl).dispatch(name, p, caller(p)); if (flowCards != null) return flowCards;
        String songs = new SongRoutes(seed, users::get).dispatch(name, p, caller(p)); if (songs != null) return songs;
        String viewers = new ViewerRoutes(seed, roomRoutes::membersOf, community::admins, users::get).dispatch(name, p, caller(p));
        if (viewers != null) return viewers;
        String room = roomRoutes.dispatch(name, method, p, caller(p));
        if (room != null) return room;
        String settings = settingsRoutes.dispatch(name, method, p, caller(p));
        if (settings != null) return settings;
        if ((m = match(name, "v2/users/(\\d+)/app/baseinfo")) != null) return baseInfo(p, Integer.parseInt(m.group(1)));
        if ((m = match(name, "v2/users/delete/(\\d+)/cancel")) != null) return cancelDeletion(p, Integer.parseInt(m.group(1)));
        if ((m = match(name, "v2/users/delete/(\\d+)/delete")) != null) return requestDeletion(p, Integer.parseInt(m.group(1)));
        if ((m = match(name, "v2/openfire/admin/token/(\\d+)")) != null) return chatToken(p, Integer.parseInt(m.group(1)));
        if ((m = match(name, "v2/yrooms/(\\d+)/userSendGift")) != null) return sendGiftToSeats(p, Integer.parseInt(m.group(1)));
        if ((m = match(name, "v2/yrooms/send/(\\d+)")) != null) return checkGift(p, Integer.parseInt(m.group(1)));
        if ((m = match(name, "v2/users/(\\d+)/(sended|received)gifts")) != null) return giftHistory(p, Integer.parseInt(m.group(1)), m.group(2).equals("sended"));
        String account = new AccountRoutes(users, this::keepUpload).dispatch(name, p, caller(p)); // registration checks
        if (account != null) return account;
        String profile = profileDesk.dispatch(name, p, caller(p));
        if (profile != null) return profile;
        String answer = pk.dispatch(name, method, p);
        if (answer == null) answer = messageHub.dispatch(name, p);
        if (answer != null) return answer;
        String community = this.community.dispatch(name, method, p, caller(p));
        if (community != null) return community;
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
        // Every host this portal config names is this local server, so the app's PHP, v2 and H5
        // requests all come back to handle(), where the real portal config names the backend's own
        // hosts.
        d.addProperty("e1", baseUrl());
        // the PHP host under a path: its callers name "/serv_x.php", and "//serv_x.php" alone is no path to this server
        d.addProperty("e2", baseUrl() + "/php");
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
        d.addProperty("spvswitch", u.has("spvswitch") ? u.get("spvswitch").getAsInt() : 0); // juvenile mode, as the app last set it
        FlyScreenRoutes.limits(d);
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
        // The code reaches the user only through this log line and smsCodes, where a test can read
        // it; the real backend texts it to the phone.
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
        JsonObject owner = userByAccount(phone(p));
        boolean unbind = num(p, "type") == 4; // the bound number's code type; 1 binds the typed one
        if (unbind ? owner == null || owner.get("uid").getAsInt() != uid : owner != null && owner.get("uid").getAsInt() != uid) {
            return fail(-1, unbind ? "该手机号未绑定此账号" : "该手机号已绑定其他账号");
        }
        if (!useSmsCode(p)) return fail(-1, "验证码错误");
        users.get(uid).addProperty("phone", unbind ? "" : phone(p));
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

    /** Account removal's SMS code (RemoveAccountVerifyActivity): only to the caller's own bound phone, sent as "phone". */
    private String sendRemovalCode(Map<String, String> p) {
        int uid = caller(p);
        if (uid == 0) return noSession();
        if (!users.get(uid).get("phone").getAsString().equals(p.get("phone"))) return fail(-1, "该手机号未绑定此账号");
        return sendSmsCode(Map.of("mobile", p.get("phone")));
    }

    /** Phone + code: the account is deleted at the end of the 7th day from now; logging in until then can cancel it. */
    private String requestDeletion(Map<String, String> p, int uid) {
        if (caller(p) == 0) return noSession();
        if (caller(p) != uid) return fail(-1, "无权操作");
        JsonObject u = users.get(uid);
        if (!u.get("phone").getAsString().equals(p.get("phone"))) return fail(-1, "该手机号未绑定此账号");
        if (!useSmsCode(Map.of("mobile", p.get("phone"), "code", p.getOrDefault("code", "")))) return fail(-1, "验证码错误");
        u.addProperty("deleteAt", (System.currentTimeMillis() / 86400000L + 8) * 86400000L);
        return ok(new JsonObject());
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
        d.addProperty("exp_url", baseUrl() + "/img/grade" + u.get("credit_level").getAsInt() + ".png"); // the level icon by the name
        d.addProperty("spendmoney", u.get("spendmoney").getAsLong());
        d.addProperty("showid", u.get("showid").getAsInt());
        d.addProperty("relation", 0);
        d.addProperty("followings", followsOf(u.get("uid").getAsInt()).size());
        d.addProperty("followers", fansOf(u.get("uid").getAsInt()).size());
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
        profileDesk.addCardFields(d, caller(p), uid);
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

    // ---------------------------------------------------------------- gifts

    /** Send-together rounds of the seed's "togetherGifts" (GiftTogether). */
    final GiftTogether together = new GiftTogether(() -> seed);
    /** Every gift sent: {from, to, roomid, giftid, num, coin, dateline}. */
    private final JsonArray giftRecords = new JsonArray();
    /** Every show: {roomid, dateline (on air), end (off air; none while on air)}, the seed's live rooms' from the start (RoomRoutes). */
    final JsonArray showRecords = new JsonArray();
    /** The tag of the backpack in gift lists, and the category the app sends for a backpack gift. */
    static final String BAG_TAG = "背包";
    static final String BAG_CATEGORY = "999";

    /** A room's delight answer and its locked gifts (DelightRoutes, state in the seed). */
    private DelightRoutes delight() {
        return new DelightRoutes(seed, users::get, chatServer);
    }

    JsonObject gift(int giftId) {
        for (JsonElement g : seed.getAsJsonObject("resources").getAsJsonArray("gifts")) {
            if (g.getAsJsonObject().get("giftid").getAsInt() == giftId) return g.getAsJsonObject();
        }
        return null;
    }

    private JsonObject room(int roomId) {
        return room(seed.getAsJsonArray("rooms"), roomId);
    }

    /** The room of rooms (the seed's list) with this id; null for none. */
    static JsonObject room(JsonArray rooms, int roomId) {
        for (JsonElement r : rooms) {
            if (r.getAsJsonObject().get("roomid").getAsInt() == roomId) return r.getAsJsonObject();
        }
        return null;
    }

    /** uid's backpack: gift id -> count, from the seed's "bags" at first. */
    private JsonObject bagOf(int uid) {
        JsonObject u = users.get(uid);
        if (!u.has("bag")) {
            JsonObject seeded = seed.has("bags") ? seed.getAsJsonObject("bags").getAsJsonObject(String.valueOf(uid)) : null;
            u.add("bag", seeded == null ? new JsonObject() : seeded.deepCopy());
        }
        return u.getAsJsonObject("bag");
    }

    /** The backpack as the gift beans read it (a gift's fields plus gift_num). */
    private JsonArray bagList(int uid) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> e : bagOf(uid).entrySet()) {
            JsonObject g = gift(Integer.parseInt(e.getKey()));
            if (g == null || e.getValue().getAsInt() <= 0) continue;
            JsonObject item = g.deepCopy();
            item.addProperty("gift_num", e.getValue().getAsInt());
            list.add(item);
        }
        return list;
    }

    private String bag(Map<String, String> p) {
        int uid = caller(p);
        if (uid == 0) return noSession();
        JsonObject d = new JsonObject();
        d.add("bag", bagList(uid));
        d.addProperty("money", users.get(uid).get("money").getAsLong());
        return ok(d);
    }

    /** Before a send: the gift must exist and be on sale. */
    private String checkGift(Map<String, String> p, int giftId) {
        if (caller(p) == 0) return noSession();
        JsonObject g = gift(giftId);
        if (g != null && delight().lockedFor(num(p, "toUid"), giftId)) return fail(-1, "礼物未解锁");
        return g == null || g.get("status").getAsInt() != 1 ? fail(-1, "礼物已下架") : ok(new JsonObject());
    }

    /**
     * The "templates" of a gift message (type 209), from which the room draws its chat line and the
     * gift's flip-in banner: ${key}
     * stands for the message's own field; the gift's picture is looked up in the "gifts" resources.
     */
    private static final String GIFT_TEMPLATES = "[{\"region\":\"PublicMessage\",\"messageParts\":["
            + "{\"type\":\"Text\",\"value\":\"${nickname}\",\"style\":{\"fontColor\":\"#FFD36B\"}},"
            + "{\"type\":\"Text\",\"value\":\" 送给 \"},"
            + "{\"type\":\"Text\",\"value\":\"${to_nickname}\",\"style\":{\"fontColor\":\"#FFD36B\"}},"
            + "{\"type\":\"Text\",\"value\":\" ${text} \"},"
            + "{\"type\":\"Image\",\"resource\":{\"res\":\"gifts\",\"cons\":{\"giftid\":\"${giftid}\"},"
            + "\"property\":\"url\"},\"style\":{\"width\":20,\"height\":20}},"
            + "{\"type\":\"Text\",\"value\":\" x${num}\"}]},"
            + "{\"region\":\"FlipIn\",\"messageParts\":[{\"type\":\"Text\",\"value\":\"${text}\"},"
            + "{\"type\":\"Image\",\"resource\":{\"res\":\"gifts\",\"cons\":{\"giftid\":\"${giftid}\"},\"property\":\"url\"}}]}]";

    /**
     * One send of count gifts to each receiver: from the backpack it takes the gifts from there,
     * else price x count x receivers from the sender's balance (-300 when that is short); adds the
     * price to each receiver, records the send and pushes the gift message (type 209) to the room.
     * Returns the data of the answer, or a failed answer as a String.
     */
    private Object send(int from, int roomId, int[] receivers, int giftId, int count, boolean fromBag) {
        JsonObject g = gift(giftId);
        if (g == null || g.get("status").getAsInt() != 1) return fail(-1, "礼物已下架");
        if (count < 1 || receivers.length == 0) return fail(-1, "参数错误");
        for (int to : receivers) {
            if (!users.containsKey(to) || to == from) return fail(-1, "不能赠送给该用户");
        }
        JsonObject sender = users.get(from);
        long price = g.get("price").getAsLong();
        long total = (long) count * receivers.length;
        if (fromBag) {
            JsonObject bag = bagOf(from);
            int have = bag.has(String.valueOf(giftId)) ? bag.get(String.valueOf(giftId)).getAsInt() : 0;
            if (have < total) return fail(-1, "背包礼物数量不足");
            bag.addProperty(String.valueOf(giftId), have - total);
        } else {
            if (sender.get("money").getAsLong() < price * total) return fail(-300, "余额不足，请充值");
            sender.addProperty("money", sender.get("money").getAsLong() - price * total);
            sender.addProperty("spendmoney", sender.get("spendmoney").getAsLong() + price * total);
        }
        for (int to : receivers) {
            JsonObject receiver = users.get(to);
            receiver.addProperty("money", receiver.get("money").getAsLong() + price * count);
            JsonObject record = new JsonObject();
            record.addProperty("from", from);
            record.addProperty("to", to);
            record.addProperty("roomid", roomId);
            record.addProperty("giftid", giftId);
            record.addProperty("num", count);
            record.addProperty("coin", price * count);
            record.addProperty("dateline", System.currentTimeMillis() / 1000);
            giftRecords.add(record);
            JsonObject msg = new JsonObject();
            msg.addProperty("type", 209);
            msg.addProperty("roomid", roomId);
            msg.addProperty("uid", from);
            msg.addProperty("nickname", sender.get("nickname").getAsString());
            msg.addProperty("avatar", sender.get("avatar").getAsString());
            msg.addProperty("to_uid", String.valueOf(to));
            msg.addProperty("to_nickname", receiver.get("nickname").getAsString());
            msg.addProperty("giftId", giftId);
            msg.addProperty("giftid", giftId);
            msg.addProperty("text", g.get("name").getAsString());
            msg.addProperty("giftimage", g.get("url").getAsString());
            msg.addProperty("num", count);
            msg.addProperty("giftprice", price);
            msg.addProperty("coinAmount", price * count);
            msg.addProperty("gift_add_hostvalue", price * count);
            msg.add("templates", JsonParser.parseString(GIFT_TEMPLATES));
            msg.addProperty("flipType", 1); // the flip-in's kind: a gift sent (送), which merges with the sender's like sends
            JsonObject round = together.onGift(roomId, g, count);
            if (round != null) msg.add("togetherData", round);
            chatServer.sendToRoom(String.valueOf(roomId), msg.toString());
            delight().onRound(roomId, giftId, round); // a complete round unlocks the gift its rule names
            pk.onGift(roomId, price * count);
            pk.onSeatGift(roomId, to, price * count);
            settingsRoutes.contribute(from, (int) (price * count));
            community.onGift(roomId, from, giftId, count);
        }
        JsonObject d = new JsonObject();
        d.addProperty("money", sender.get("money").getAsLong());
        d.addProperty("giftname", g.get("name").getAsString());
        d.addProperty("giftimage", g.get("url").getAsString());
        if (fromBag) {
            JsonObject bagTab = new JsonObject();
            bagTab.addProperty("tag", BAG_TAG);
            bagTab.add("gifts", bagList(from));
            JsonArray lists = new JsonArray();
            lists.add(bagTab);
            d.add("gift_list", lists);
        }
        return d;
    }

    /** A test's days passing: the gifts, shows and follows recorded so far date back as many days. */
    public void passDays(int days) {
        followedAt.replaceAll((follow, at) -> at - days * 86400L);
        for (JsonElement r : giftRecords) r.getAsJsonObject().addProperty("dateline", r.getAsJsonObject().get("dateline").getAsLong() - days * 86400L);
        for (JsonElement e : showRecords) for (String key : new String[]{"dateline", "end"}) {
            JsonObject r = e.getAsJsonObject();
            if (r.has(key)) r.addProperty(key, r.get(key).getAsLong() - days * 86400L);
        }
    }

    private static String sent(Object result) {
        return result instanceof String ? (String) result : ok((JsonElement) result);
    }

    private static int num(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(p.getOrDefault(key, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** serv_givegift_shall.php: gids x giftcount to fuid in roomid; category 999 sends from the backpack. */
    private String giveGift(Map<String, String> p) {
        int uid = caller(p);
        if (uid == 0) return noSession();
        return sent(send(uid, num(p, "roomid"), new int[]{num(p, "fuid")}, num(p, "gids"), num(p, "giftcount"),
                BAG_CATEGORY.equals(p.get("category"))));
    }

    /** v2/yrooms/%d/userSendGift: giftId x giftNum to each uid of receiveUserList (seats of a voice room). */
    private String sendGiftToSeats(Map<String, String> p, int roomId) {
        int uid = caller(p);
        if (uid == 0) return noSession();
        JsonArray list = JsonParser.parseString(p.getOrDefault("receiveUserList", "[]")).getAsJsonArray();
        int[] receivers = new int[list.size()];
        for (int i = 0; i < receivers.length; i++) receivers[i] = list.get(i).getAsInt();
        return sent(send(uid, roomId, receivers, num(p, "giftId"), num(p, "giftNum"), "true".equals(p.get("fromBag"))));
    }

    /** A record as the gift history reads it, with the other party's name and the gift's. */
    private JsonObject recordView(JsonObject r, int other) {
        JsonObject v = r.deepCopy();
        JsonObject g = gift(r.get("giftid").getAsInt());
        JsonObject u = users.get(other);
        v.addProperty("uid", other);
        v.addProperty("nickname", u == null ? "" : u.get("nickname").getAsString());
        v.addProperty("avatar", u == null ? "" : u.get("avatar").getAsString());
        v.addProperty("giftname", g == null ? "" : g.get("name").getAsString());
        v.addProperty("giftimage", g == null ? "" : g.get("url").getAsString());
        v.addProperty("price", g == null ? 0 : g.get("price").getAsLong());
        v.addProperty("gender", u == null ? 0 : u.get("gender").getAsInt());
        return v;
    }

    /** v2/users/%d/sendedgifts and receivedgifts: the user's own records, newest first, start/count. */
    private String giftHistory(Map<String, String> p, int uid, boolean sentByUid) {
        if (caller(p) == 0) return noSession();
        if (caller(p) != uid) return fail(-1, "无权查看");
        JsonArray list = new JsonArray();
        for (int i = giftRecords.size() - 1; i >= 0; i--) {
            JsonObject r = giftRecords.get(i).getAsJsonObject();
            if (r.get(sentByUid ? "from" : "to").getAsInt() == uid) list.add(recordView(r, r.get(sentByUid ? "to" : "from").getAsInt()));
        }
        JsonObject d = new JsonObject();
        d.add("gifts", page(list, num(p, "start"), p.containsKey("count") ? num(p, "count") : 20));
        return ok(d);
    }

    static JsonArray page(JsonArray list, int start, int count) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, start); i < list.size() && out.size() < count; i++) out.add(list.get(i));
        return out;
    }

    /**
     * serv_get_giftpackages.php: the gifts anchor_uid received in roomid; type 2 lists the sends
     * (giftnotice), type 1 sums them per gift (giftpack); startindex/recordnum page them.
     */
    private String roomGifts(Map<String, String> p) {
        if (caller(p) == 0) return noSession();
        int anchor = num(p, "anchor_uid");
        int roomId = num(p, "roomid");
        JsonArray list = new JsonArray();
        Map<Integer, JsonObject> packs = new LinkedHashMap<>();
        for (int i = giftRecords.size() - 1; i >= 0; i--) {
            JsonObject r = giftRecords.get(i).getAsJsonObject();
            if (r.get("to").getAsInt() != anchor || (roomId != 0 && r.get("roomid").getAsInt() != roomId)) continue;
            if (num(p, "type") == 2) {
                list.add(recordView(r, r.get("from").getAsInt()));
            } else {
                JsonObject pack = packs.get(r.get("giftid").getAsInt());
                if (pack == null) {
                    pack = recordView(r, 0);
                    pack.addProperty("num", 0);
                    pack.addProperty("name", pack.get("giftname").getAsString());
                    pack.addProperty("pic_url", pack.get("giftimage").getAsString());
                    packs.put(r.get("giftid").getAsInt(), pack);
                }
                pack.addProperty("num", pack.get("num").getAsInt() + r.get("num").getAsInt());
            }
        }
        JsonObject d = new JsonObject();
        if (num(p, "type") == 2) d.add("giftnotice", page(list, num(p, "startindex"), num(p, "recordnum")));
        else {
            for (JsonObject pack : packs.values()) list.add(pack);
            d.add("giftpack", page(list, num(p, "startindex"), num(p, "recordnum")));
        }
        return ok(d);
    }

    // ---------------------------------------------------------------- home, discovery, ranks, relations

    /** uid -> the uids it follows (seed "follows"); pinned follows as "uid:fuid". */
    private final Map<Integer, java.util.LinkedHashSet<Integer>> follows = new HashMap<>();
    private final java.util.Set<String> pinned = new java.util.HashSet<>();
    /** When each follow standing was made, as "uid:fuid" -> seconds (the seed's follows have none). */
    private final Map<String, Long> followedAt = new HashMap<>();
    /** uid -> rooms it entered, newest first: {roomid, seconds}. */
    private final Map<Integer, java.util.List<long[]>> history = new HashMap<>();
    private boolean historySeeded;

    /** The rooms uid entered, newest first; seed "viewHistory" (uid -> room ids) counts as entered at the start. */
    private java.util.List<long[]> historyOf(int uid) {
        if (!historySeeded && seed.has("viewHistory")) {
            historySeeded = true;
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("viewHistory").entrySet()) {
                java.util.List<long[]> seen = history.computeIfAbsent(Integer.parseInt(e.getKey()), k -> new java.util.ArrayList<>());
                for (JsonElement id : e.getValue().getAsJsonArray()) seen.add(new long[]{id.getAsInt(), System.currentTimeMillis() / 1000});
            }
        }
        return history.computeIfAbsent(uid, k -> new java.util.ArrayList<>());
    }

    private java.util.Set<Integer> followsOf(int uid) {
        if (follows.isEmpty() && seed.has("follows")) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("follows").entrySet()) {
                java.util.LinkedHashSet<Integer> set = new java.util.LinkedHashSet<>();
                for (JsonElement id : e.getValue().getAsJsonArray()) set.add(id.getAsInt());
                follows.put(Integer.parseInt(e.getKey()), set);
            }
        }
        return follows.computeIfAbsent(uid, k -> new java.util.LinkedHashSet<>());
    }

    /** The users who follow uid. */
    private java.util.List<Integer> fansOf(int uid) {
        java.util.List<Integer> fans = new java.util.ArrayList<>();
        for (int other : users.keySet()) if (followsOf(other).contains(uid)) fans.add(other);
        return fans;
    }

    /** 2 when viewer follows uid, plus 1 when uid follows viewer. */
    int relation(int viewer, int uid) {
        return (followsOf(viewer).contains(uid) ? 2 : 0) + (followsOf(uid).contains(viewer) ? 1 : 0);
    }

    private static JsonObject data(String key, JsonElement value) {
        JsonObject d = new JsonObject();
        d.add(key, value);
        return d;
    }

    private static int num(Map<String, String> p, String key, int otherwise) {
        return p.containsKey(key) ? num(p, key) : otherwise;
    }

    static int start(Map<String, String> p) {
        return num(p, "startindex", num(p, "startIndex", num(p, "start", 0)));
    }

    static int count(Map<String, String> p) {
        return num(p, "recordnum", num(p, "recordNum", num(p, "count", 20)));
    }

    private java.util.List<JsonObject> rooms() {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonElement r : seed.getAsJsonArray("rooms")) list.add(r.getAsJsonObject());
        list.sort((a, b) -> Boolean.compare(b.get("live").getAsBoolean(), a.get("live").getAsBoolean()));
        return list;
    }

    /** A room as the hall's beans read it (AttentionRoomInfo, RecommendAnchorInfo, SearchUserInfo). */
    private JsonObject roomView(JsonObject r, int viewer) {
        JsonObject u = users.get(r.get("anchor_uid").getAsInt());
        int viewers = 0;
        for (java.util.List<long[]> seen : history.values()) {
            for (long[] v : seen) if (v[0] == r.get("roomid").getAsInt()) { viewers++; break; }
        }
        JsonObject d = new JsonObject();
        d.addProperty("roomid", r.get("roomid").getAsInt());
        d.addProperty("uid", u.get("uid").getAsInt());
        d.addProperty("nickname", u.get("nickname").getAsString());
        d.addProperty("avatar", u.get("avatar").getAsString());
        d.addProperty("big_avatar", u.get("avatar").getAsString());
        d.addProperty("gender", u.get("gender").getAsInt());
        d.addProperty("greeting", r.get("title").getAsString());
        d.addProperty("intro", u.get("intro").getAsString());
        d.addProperty("live_status", r.get("live").getAsBoolean() ? 1 : 0);
        d.addProperty("member_num", viewers);
        d.addProperty("level", u.get("credit_level").getAsInt());
        d.addProperty("level_url", baseUrl() + "/img/grade" + u.get("credit_level").getAsInt() + ".png");
        d.addProperty("relation", relation(viewer, u.get("uid").getAsInt()));
        return d;
    }

    private JsonArray roomViews(java.util.List<JsonObject> rooms, int viewer) {
        JsonArray list = new JsonArray();
        for (JsonObject r : rooms) list.add(roomView(r, viewer));
        return list;
    }

    /** A user as the relation beans read it (FriendInfo both forms, SearchUserInfo, NearByUser). */
    private JsonObject userView(JsonObject u, int viewer) {
        JsonObject d = userBase(u);
        int uid = u.get("uid").getAsInt();
        d.addProperty("uid", String.valueOf(uid));
        d.addProperty("username", u.get("nickname").getAsString());
        d.addProperty("relation", relation(viewer, uid));
        d.addProperty("live_status", d.get("online").getAsInt());
        d.addProperty("liveStatus", d.get("online").getAsInt());
        d.addProperty("roomId", u.get("roomid").getAsInt());
        d.addProperty("anchor", u.get("anchor").getAsBoolean());
        d.addProperty("topStatus", pinned.contains(viewer + ":" + uid) ? 1 : 0);
        d.addProperty("pushStatus", 1);
        d.addProperty("level_url", baseUrl() + "/img/grade" + u.get("credit_level").getAsInt() + ".png");
        d.addProperty("levelUrl", d.get("level_url").getAsString());
        d.addProperty("totalrank", String.valueOf(u.get("spendmoney").getAsLong()));
        return d;
    }

    private JsonArray userViews(Iterable<Integer> uids, int viewer) {
        JsonArray list = new JsonArray();
        for (int uid : uids) if (users.containsKey(uid)) list.add(userView(users.get(uid), viewer));
        return list;
    }

    private String home(String name, String method, Map<String, String> p) {
        Matcher m;
        int me = caller(p);
        if ((m = match(name, "v2/yrooms/(\\d+)")) != null && me != 0 && room(Integer.parseInt(m.group(1))) != null) {
            int roomId = Integer.parseInt(m.group(1));
            java.util.List<long[]> seen = historyOf(me);
            seen.removeIf(v -> v[0] == roomId);
            seen.add(0, new long[]{roomId, System.currentTimeMillis() / 1000});
            return null; // entering a room is answered by the room's own endpoint
        }
        if ((m = match(name, "v2/users/(\\d+)/(fansrank/(\\w+)|rankinfo)")) != null) return fansRank(p, Integer.parseInt(m.group(1)), m.group(3));
        if (name.equals("v2/yrooms/audio/interpk/following")) return pk.voiceRooms(me, r -> followsOf(me).contains(r.get("anchor_uid").getAsInt()));
        if (name.equals("v2/yrooms/audio/interpk/search")) { // a voice room by its anchor's name or its number
            String key = p.getOrDefault("keyword", "").trim().toLowerCase();
            return pk.voiceRooms(me, r -> !key.isEmpty() && (users.get(r.get("anchor_uid").getAsInt()).get("nickname").getAsString().toLowerCase().contains(key) || r.get("roomid").getAsString().equals(key)));
        }
        if (name.equals("v2/users/follows/online")) { // the anchors me follows whose rooms are live (PK invitation list)
            JsonArray list = new JsonArray();
            for (JsonObject r : rooms()) {
                int uid = r.get("anchor_uid").getAsInt();
                if (!r.get("live").getAsBoolean() || !followsOf(me).contains(uid)) continue;
                JsonObject a = new JsonObject();
                a.addProperty("uid", uid);
                a.addProperty("username", users.get(uid).get("nickname").getAsString());
                a.addProperty("avatar", users.get(uid).get("avatar").getAsString());
                a.addProperty("roomId", r.get("roomid").getAsString());
                list.add(a);
            }
            return ok(data("members", list));
        }
        if ((m = match(name, "v2/users/followswithtop/(\\d+)")) != null) {
            int uid = Integer.parseInt(m.group(1));
            java.util.List<Integer> list = num(p, "type") == 2 ? fansOf(uid) : new java.util.ArrayList<>(followsOf(uid)); // type 2: uid's fans
            list.sort((a, b) -> Boolean.compare(pinned.contains(uid + ":" + b), pinned.contains(uid + ":" + a)));
            JsonArray all = userViews(list, uid);
            JsonObject d = data("members", page(all, start(p), count(p)));
            d.addProperty("hasNext", start(p) + count(p) < all.size() ? 1 : 0);
            return ok(d);
        }
        if ((m = match(name, "v2/users/top/(\\d+)")) != null) {
            if (me == 0) return noSession();
            String key = me + ":" + m.group(1);
            boolean done = num(p, "add") == 1 ? followsOf(me).contains(Integer.parseInt(m.group(1))) && pinned.add(key) : pinned.remove(key);
            JsonObject d = new JsonObject();
            d.addProperty("success", done);
            return ok(d);
        }
        switch (name) {
            case "v2/homepage/alltags": {
                JsonArray tags = new JsonArray();
                for (JsonElement t : seed.getAsJsonArray("tags")) {
                    JsonObject tag = t.getAsJsonObject().deepCopy();
                    tag.addProperty("tag_url", baseUrl() + "/img/tag" + tag.get("tag_id").getAsInt() + ".png");
                    tag.addProperty("select_statc", tag.get("tag_id").getAsInt() == 8 ? 1 : 0);
                    tags.add(tag);
                }
                return ok(data("tag", tags));
            }
            case "serv_gethot.php": return hot(p, me);
            case "v2/homepage/ranks/rankDef": return ok(data("boards", seed.getAsJsonArray("rankBoards")));
            case "serv_getrankdetail.php": {
                // from the gift records: category 1 anchors by coin received, otherwise users by coin spent,
                // in the period the subcategory names (1 today, 2 this week from Monday, another every record)
                boolean anchors = num(p, "category") == 1;
                long since = num(p, "subcategory") == 1 ? CommunityRoutes.startOf(java.time.LocalDate.now())
                        : num(p, "subcategory") == 2 ? CommunityRoutes.weekStart(0) : Long.MIN_VALUE;
                Map<Integer, Long> sums = new LinkedHashMap<>();
                for (JsonElement e : giftRecords) {
                    JsonObject r = e.getAsJsonObject();
                    if (r.get("dateline").getAsLong() >= since) sums.merge(r.get(anchors ? "to" : "from").getAsInt(), r.get("coin").getAsLong(), Long::sum);
                }
                java.util.List<JsonObject> list = new java.util.ArrayList<>();
                for (int uid : sums.keySet()) if (users.containsKey(uid) && (!anchors || users.get(uid).get("anchor").getAsBoolean())) list.add(users.get(uid));
                java.util.function.ToLongFunction<JsonObject> value = u -> sums.get(u.get("uid").getAsInt());
                list.sort((a, b) -> Long.compare(value.applyAsLong(b), value.applyAsLong(a)));
                JsonArray items = new JsonArray();
                for (JsonObject u : list) {
                    JsonObject d = userView(u, me);
                    d.addProperty("uid", u.get("uid").getAsInt());
                    d.addProperty("rank_value", value.applyAsLong(u));
                    d.addProperty("credit_url", d.get("level_url").getAsString());
                    d.addProperty("role_type", anchors ? 1 : 0);
                    items.add(d);
                }
                return ok(data("items", page(items, start(p), count(p))));
            }
            case "v2/homepage/ranks/rankInfo": {
                java.util.List<JsonObject> list = new java.util.ArrayList<>();
                for (JsonObject u : users.values()) if (u.get("anchor").getAsBoolean()) list.add(u);
                list.sort((a, b) -> Integer.compare(b.has("pkScore") ? b.get("pkScore").getAsInt() : 0, a.has("pkScore") ? a.get("pkScore").getAsInt() : 0));
                JsonArray rows = new JsonArray();
                for (JsonObject u : list) {
                    JsonObject d = userBase(u);
                    d.addProperty("gradeIcon", baseUrl() + "/img/grade" + u.get("credit_level").getAsInt() + ".png");
                    d.addProperty("rankValue", u.has("pkScore") ? u.get("pkScore").getAsLong() : 0);
                    d.addProperty("liveStatus", d.get("online").getAsInt());
                    rows.add(d);
                }
                return ok(data("pkList", page(rows, start(p), count(p))));
            }
            case "v2/homepage/searchroom": {
                String key = p.getOrDefault("keyword", "").trim();
                java.util.List<JsonObject> found = new java.util.ArrayList<>();
                for (JsonObject r : rooms()) {
                    String nick = users.get(r.get("anchor_uid").getAsInt()).get("nickname").getAsString();
                    if (!key.isEmpty() && (nick.toLowerCase().contains(key.toLowerCase()) || r.get("roomid").getAsString().equals(key))) found.add(r);
                }
                JsonObject d = data("rooms", page(roomViews(found, me), start(p), count(p)));
                d.addProperty("is_next", start(p) + count(p) < found.size() ? 1 : 0);
                return ok(d);
            }
            case "serv_searchuser.php": {
                String key = p.getOrDefault("keyword", "").trim().toLowerCase();
                java.util.List<Integer> found = new java.util.ArrayList<>();
                for (JsonObject u : users.values()) {
                    if (!key.isEmpty() && !u.has("visitor") && (u.get("nickname").getAsString().toLowerCase().contains(key)
                            || u.get("uid").getAsString().equals(key) || u.get("showid").getAsString().equals(key))) found.add(u.get("uid").getAsInt());
                }
                JsonArray list = page(userViews(found, me), start(p), count(p));
                JsonObject d = data("members", list);
                d.add("friends", list);
                d.addProperty("is_next", start(p) + count(p) < found.size() ? 1 : 0);
                return ok(d);
            }
            case "v2/homepage/guessyoulike": {
                java.util.List<JsonObject> list = new java.util.ArrayList<>();
                for (JsonObject r : rooms()) if (r.get("live").getAsBoolean() && r.get("anchor_uid").getAsInt() != me) list.add(r);
                return ok(data("entities", roomViews(list, me)));
            }
            case "v2/homepage/viewHistorygroupbydate": {
                if (me == 0) return noSession();
                JsonArray entities = new JsonArray();
                java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US);
                for (long[] v : historyOf(me)) {
                    String date = day.format(new java.util.Date(v[1] * 1000));
                    JsonObject last = entities.size() == 0 ? null : entities.get(entities.size() - 1).getAsJsonObject();
                    if (last == null || !last.get("date").getAsString().equals(date)) {
                        last = data("rooms", new JsonArray());
                        last.addProperty("date", date);
                        entities.add(last);
                    }
                    last.getAsJsonArray("rooms").add(roomView(room((int) v[0]), me));
                }
                return ok(data("entities", entities));
            }
            case "v2/homepage/viewHistory/del":
                if (me == 0) return noSession();
                historyOf(me).clear();
                return ok(new JsonObject());
            case "serv_updatefriendship.php": {
                if (me == 0) return noSession();
                int fuid = num(p, "fuid");
                if (!users.containsKey(fuid) || fuid == me) return fail(-1, "用户不存在");
                if (num(p, "type") == 1) {
                    if (followsOf(me).add(fuid)) followedAt.put(me + ":" + fuid, System.currentTimeMillis() / 1000);
                } else {
                    followsOf(me).remove(fuid);
                    pinned.remove(me + ":" + fuid);
                    followedAt.remove(me + ":" + fuid);
                }
                JsonObject d = data("relation", new JsonPrimitive(relation(me, fuid))); // the room reads the new relation of fuid with the type
                d.addProperty("type", num(p, "type"));
                d.addProperty("fuid", fuid);
                return answer(0, num(p, "type") == 1 ? "关注成功" : "已取消关注", d);
            }
            case "serv_getfriends.php": {
                // type 1: the fans of fuid; 2: whom fuid follows
                int uid = p.containsKey("fuid") ? num(p, "fuid") : me;
                java.util.List<Integer> list = num(p, "type", 1) == 1 ? fansOf(uid) : new java.util.ArrayList<>(followsOf(uid));
                JsonObject d = data("friends", page(userViews(list, me), start(p), count(p)));
                d.add("users", d.get("friends")); // the follow notifications (task 10063) read the rows as "users"
                return ok(d);
            }
            case "serv_getnearby.php": {
                // type: 1 men, 2 women, 3 (the app's "all") or 0 everyone; distance from the sent position to the user's seed lat/lng
                double lat = p.containsKey("latitude") ? Double.parseDouble(p.get("latitude")) : 0;
                double lng = p.containsKey("longitude") ? Double.parseDouble(p.get("longitude")) : 0;
                java.util.List<JsonObject> list = new java.util.ArrayList<>();
                for (JsonObject u : users.values()) {
                    if (u.get("uid").getAsInt() == me || !u.has("lat") || (num(p, "type") % 3 != 0 && u.get("gender").getAsInt() != num(p, "type"))) continue;
                    JsonObject d = userView(u, me);
                    d.addProperty("uid", u.get("uid").getAsInt());
                    double km = 111.2 * Math.hypot(u.get("lat").getAsDouble() - lat, (u.get("lng").getAsDouble() - lng) * Math.cos(Math.toRadians(lat)));
                    d.addProperty("km", km);
                    d.addProperty("distance", String.format(java.util.Locale.US, "%.1f", km)); // in km: the list adds the unit
                    list.add(d);
                }
                list.sort((a, b) -> Double.compare(a.get("km").getAsDouble(), b.get("km").getAsDouble()));
                JsonArray rows = new JsonArray();
                list.forEach(rows::add);
                return ok(data("users", page(rows, start(p), count(p))));
            }
            case "v2/yrooms/posters": {
                JsonObject d = data("posters", page(seed.getAsJsonArray("posters"), start(p), count(p)));
                d.addProperty("take_turn_time", 4);
                return ok(d);
            }
            case "v2/homepage/hotRoomRecommend": {
                for (JsonObject r : rooms()) {
                    if (!r.get("live").getAsBoolean() || r.get("anchor_uid").getAsInt() == me) continue;
                    JsonObject u = users.get(r.get("anchor_uid").getAsInt());
                    JsonObject d = new JsonObject();
                    d.addProperty("roomId", r.get("roomid").getAsInt());
                    d.addProperty("bigAvatar", u.get("avatar").getAsString());
                    d.addProperty("nickName", u.get("nickname").getAsString());
                    return ok(d);
                }
                return ok(new JsonObject());
            }
            case "v2/share/multisetting": return ok(seed.getAsJsonObject("shareSettings"));
            default: return null;
        }
    }

    /** The hall lists: a theme's rooms (theme_id), or a tag's (tagid/tag_id; tag 8 the hall, with themes and posters; tag 10 the PK pairs). */
    private String hot(Map<String, String> p, int me) {
        JsonObject d = new JsonObject();
        if (p.containsKey("theme_id")) {
            java.util.List<JsonObject> list = new java.util.ArrayList<>();
            for (JsonObject r : rooms()) if (r.has("theme") && r.get("theme").getAsInt() == num(p, "theme_id")) list.add(r);
            d.add("rooms", page(roomViews(list, me), start(p), count(p)));
            return ok(d);
        }
        int tag = num(p, "tagid", num(p, "tag_id", 8));
        JsonObject context = new JsonObject();
        context.addProperty("tag_id", String.valueOf(tag));
        d.add("contextMap", context);
        java.util.List<JsonObject> tagged = new java.util.ArrayList<>();
        for (JsonObject r : rooms()) {
            boolean in = tag == 8;
            for (JsonElement t : r.has("tags") ? r.getAsJsonArray("tags") : new JsonArray()) in |= t.getAsInt() == tag;
            if (in) tagged.add(r);
        }
        JsonArray posters = new JsonArray(); // every page: the list's header reads them on each answer
        for (JsonElement e : seed.getAsJsonArray("posters")) {
            JsonObject poster = e.getAsJsonObject();
            JsonObject view = new JsonObject();
            view.addProperty("image", poster.get("wideImage").getAsString());
            view.addProperty("timeText", "");
            view.addProperty("url", poster.get("ref_html").getAsString());
            posters.add(view);
        }
        d.add("poster", posters);
        if (tag == 8 && start(p) == 0 && seed.has("themes")) {
            JsonArray themes = new JsonArray();
            for (JsonElement t : seed.getAsJsonArray("themes")) {
                JsonObject theme = t.getAsJsonObject().deepCopy();
                java.util.List<JsonObject> list = new java.util.ArrayList<>();
                for (JsonObject r : tagged) if (r.has("theme") && r.get("theme").getAsInt() == theme.get("theme_id").getAsInt()) list.add(r);
                theme.add("roominfolist", roomViews(list, me));
                themes.add(theme);
            }
            d.add("themelist", themes);
            return ok(d);
        }
        JsonArray views = roomViews(tagged, me);
        if (tag == 10) { // the PK tab reads its rooms in pairs: the first two rooms of each PK being fought
            views = new JsonArray();
            for (PkRooms.Pk fight : pk.pks.values()) {
                if (fight.status == 0 || fight.roomIds.size() < 2) continue;
                for (int id : fight.roomIds.subList(0, 2)) {
                    JsonObject view = roomView(room(id), me), anchor = users.get(room(id).get("anchor_uid").getAsInt());
                    view.addProperty("pkType", fight.pkType);
                    view.addProperty("pkRoomCount", fight.roomIds.size());
                    view.addProperty("winTimes", anchor.has("pkScore") ? anchor.get("pkScore").getAsInt() : 0);
                    views.add(view);
                }
            }
        }
        d.add("rooms", page(views, tag == 8 ? 0 : start(p), tag == 8 && start(p) > 0 ? 0 : count(p)));
        return ok(d);
    }

    /** v2/users/%d/fansrank/%s (and the card's v2/users/%d/rankinfo): who gave the anchor most coin in the period (day, week, month; total and the card every record), start/count. */
    private String fansRank(Map<String, String> p, int anchor, String period) {
        java.time.LocalDate today = java.time.LocalDate.now();
        long since = "day".equals(period) ? CommunityRoutes.startOf(today)
                : "week".equals(period) ? CommunityRoutes.weekStart(0)
                : "month".equals(period) ? CommunityRoutes.startOf(today.withDayOfMonth(1)) : Long.MIN_VALUE;
        Map<Integer, Long> given = new LinkedHashMap<>();
        for (JsonElement e : giftRecords) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("to").getAsInt() == anchor && r.get("dateline").getAsLong() >= since) given.merge(r.get("from").getAsInt(), r.get("coin").getAsLong(), Long::sum);
        }
        java.util.List<Integer> order = new java.util.ArrayList<>(given.keySet());
        order.sort((a, b) -> Long.compare(given.get(b), given.get(a)));
        JsonArray rows = new JsonArray();
        for (int uid : order) {
            JsonObject d = userView(users.get(uid), caller(p));
            d.addProperty("uid", uid);
            d.addProperty("contribute", String.valueOf(given.get(uid)));
            d.addProperty("credit_url", d.get("level_url").getAsString());
            d.addProperty("anonymous", false);
            rows.add(d);
        }
        return ok(data("fansRanks", page(rows, start(p), count(p))));
    }
}
