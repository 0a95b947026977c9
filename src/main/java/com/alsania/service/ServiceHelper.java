/*
 * Turns numbered tasks into HTTP requests and brings each parsed answer back to whoever sent it. A
 * static block fills ROUTES once, mapping each task id to a method, a path and a parser factory.
 * buildRequest puts path params into the path and sends the remaining params as query, form or
 * file parts. send runs the request as a GET or POST and passes the parsed map to an Answer.
 * sendTask delivers that map by reflection to a sender's refresh, and sendTaskWithHandler posts it
 * as a Message. PENDING counts each sender's tasks still out, and that count, checked when the
 * answer arrives, decides whether a sender set by sendTask still hears it.
 */
package com.alsania.service;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alsania.domain.ClickSongInfo;
import com.alsania.domain.GameTicketBean;
import com.alsania.domain.GetAlbumParser;
import com.alsania.domain.GetDancerPartnerParser;
import com.alsania.domain.GsonListParser;
import com.alsania.domain.MyAttentionInfo;
import com.alsania.domain.PrettyBean;
import com.alsania.domain.GetArmyContributionParser;
import com.alsania.domain.GetProfileParser;
import com.alsania.domain.GetFansParser;
import com.alsania.domain.GetGiftPackagesParser;
import com.alsania.domain.GetHallRoomsParser;
import com.alsania.domain.GetProductsParser;
import com.alsania.domain.GetEnterRoomParser;
import com.alsania.domain.GetLoginParser;
import com.alsania.domain.GetPropListParser;
import com.alsania.domain.GetRankListParser;
import com.alsania.domain.GetRechargeListParser;
import com.alsania.domain.GetShowPosterParser;
import com.alsania.domain.GetStorePropParser;
import com.alsania.domain.GetViewerListParser;
import com.alsania.domain.SelectSongInfo;
import com.alsania.net.ApiEndpoints;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Function;

import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import app.net.RequestParams;
import app.net.ResponseParser;

/**
 * The numbered task queue. sendTask sends the request of a task id with its params; the answer goes
 * to the sender's refresh(Object...) as (id, map) or, with a Handler, as Message(what = id, obj =
 * map). The map holds statuscode, message, data (the "data" object) and each member of data; it is
 * null when no answer came. A sender receives answers while it has tasks registered (register per
 * task, unregister when an answer is handled or the sender ends).
 */
public class ServiceHelper {

    /**
     * Where one task id goes: method, server (0 PHP, 1 Java) and path; "{key}" takes that param. The parser
     * gives the answer the task's receivers read (typed lists under their keys); TaskParser where they read
     * the data's raw members.
     */
    static final class Route {
        final String method;
        final int server;
        final String path;
        /**
         * This is a factory, not a parser: buildRequest calls it for every request, so each
         * request gets its own parser instance with the caller's context.
         */
        final Function<Context, ResponseParser> parser;

        Route(String method, String path, Function<Context, ResponseParser> parser) {
            this.method = method;
            // The leading slash is dropped first so that the "v2/" test below and the later URL
            // building see the same form, e.g. "/v2/share/x" becomes "v2/share/x" with server 1.
            this.path = path.startsWith("/") ? path.substring(1) : path;
            // The server is not passed in but derived from the path prefix:
            // "serv_dp_get_relation.php" gives 0, "v2/yrooms/{roomid}/songs/order" gives 1.
            this.server = this.path.startsWith("v2/") ? 1 : 0;
            this.parser = parser;
        }
    }

    /** The one table of task ids. */
    static final Map<Integer, Route> ROUTES = new HashMap<>();

    /**
     * Routes without their own parser get a TaskParser with no list key, so receivers read the
     * data's members raw.
     */
    private static void route(int id, String method, String path) {
        route(id, method, path, context -> new TaskParser());
    }

    private static void route(int id, String method, String path, Function<Context, ResponseParser> parser) {
        // put replaces, so registering an id a second time would silently keep only the later
        // route.
        ROUTES.put(id, new Route(method, path, parser));
    }

    static {
        // accounts
        route(10000, "POST", ApiEndpoints.loginUrl, GetLoginParser::new);
        route(1003, "POST", ApiEndpoints.rapidLoginUrl, GetLoginParser::new);
        route(10054, "POST", ApiEndpoints.verifyAccountUrl);
        route(10030, "POST", ApiEndpoints.updateProfileUrl);
        route(20015, "POST", ApiEndpoints.registerVisitorUrl, GetLoginParser::new);
        route(1000, "POST", ApiEndpoints.registerMobileUrl, GetLoginParser::new);
        route(10128, "POST", ApiEndpoints.logoutUrl);
        route(10055, "POST", ApiEndpoints.sysSetupUrl);
        route(10034, "POST", ApiEndpoints.getCodeUrl);
        route(10035, "POST", ApiEndpoints.bindMobileUrl);
        route(10032, "GET", ApiEndpoints.versionInfoUrl);
        // profiles, photos, relations
        route(1004, "POST", ApiEndpoints.getProfileUrl, context -> new GetProfileParser());
        route(10014, "POST", ApiEndpoints.getProfileAchieveUrl);
        route(10091, "POST", ApiEndpoints.getProfileInfoUrl);
        route(20031, "POST", ApiEndpoints.updateProfileUrl);
        // fill turns the endpoint's format slot into "{aid}", so this task must carry an "aid"
        // param, or buildRequest writes "0" into the path.
        route(1005, "POST", fill(ApiEndpoints.uploadPhotoUrl, "aid"));
        route(1006, "POST", fill(ApiEndpoints.uploadCoverUrl, "aid"));
        route(1013, "POST", fill(ApiEndpoints.uploadAvatarUrl, "uid"));
        route(1014, "POST", fill(ApiEndpoints.uploadCoverUrl, "uid"));
        route(1011, "POST", ApiEndpoints.getAlbumUrl, context -> new GetAlbumParser());
        // Same path and parser as task 1011 under another id; since answers arrive tagged with the
        // task id, a receiver can tell the two callers apart.
        route(200050, "POST", ApiEndpoints.getAlbumUrl, context -> new GetAlbumParser());
        route(10021, "POST", ApiEndpoints.interactUrl);
        route(10018, "POST", ApiEndpoints.getInteractUsersUrl, context -> new GetFansParser());
        route(10042, "POST", ApiEndpoints.commentAlbumUrl);
        route(10065, "POST", ApiEndpoints.deleteUserCommentUrl);
        route(1007, "POST", ApiEndpoints.searchUserUrl, context -> new GetFansParser());
        route(10015, "POST", ApiEndpoints.getFriendsUrl, context -> new GetFansParser());
        route(10063, "POST", ApiEndpoints.getFriendsListUrl, context -> new GsonListParser<>("users", "users", MyAttentionInfo.class));
        route(10052, "POST", ApiEndpoints.updateFriendshipUrl);
        route(10059, "POST", ApiEndpoints.manageBlacklistUrl);
        route(10056, "POST", ApiEndpoints.getNearbyUrl, context -> new GetRankListParser());
        route(200037, "GET", fill(ApiEndpoints.privateMessageStatusUrl, "fuid"));
        route(200038, "POST", ApiEndpoints.updateWardSwitchUrl);
        route(200039, "POST", ApiEndpoints.updatePushSwitchUrl);
        route(10118, "POST", ApiEndpoints.updateRelationUrl);
        // A literal path without a "v2/" prefix, so it goes to server 0.
        route(10120, "POST", "serv_dp_get_relation.php", context -> new GetDancerPartnerParser());
        route(10088, "POST", "v2/share/shareResult");
        route(10087, "POST", ApiEndpoints.completeTaskUrl);
        // ranks, lists, activities
        route(1002, "POST", ApiEndpoints.getRankDetailUrl, context -> new GetRankListParser());
        route(20107, "GET", ApiEndpoints.homeRankInfoUrl, context -> new GetRankListParser());
        route(10040, "GET", ApiEndpoints.roomPostersUrl, context -> new GetShowPosterParser());
        route(20017, "POST", ApiEndpoints.getHotUrl, context -> new GetHallRoomsParser());
        route(20018, "POST", ApiEndpoints.getHotUrl, context -> new GetHallRoomsParser());
        route(200091, "POST", ApiEndpoints.getHotUrl, context -> new GetHallRoomsParser());
        // money, products, props
        route(1008, "POST", ApiEndpoints.getSysProductsUrl);
        route(10008, "GET", ApiEndpoints.payProductsUrl, context -> new GetProductsParser());
        route(10075, "POST", ApiEndpoints.getAndroidRechargeListUrl, context -> new GetRechargeListParser());
        route(10076, "POST", ApiEndpoints.androidRechargeUrl);
        route(10077, "POST", ApiEndpoints.androidRechargeResultUrl);
        route(20011, "POST", ApiEndpoints.vipExchangeGoldUrl);
        route(20014, "POST", ApiEndpoints.getGiftPackagesUrl, context -> new GetGiftPackagesParser());
        route(10085, "POST", ApiEndpoints.buyPropUrl);
        route(20007, "POST", ApiEndpoints.getPropsUrl, context -> new GetPropListParser());
        route(20118, "POST", ApiEndpoints.mallBuyVehicleUrl);
        route(200025, "POST", ApiEndpoints.getPropsUrl, context -> new GetStorePropParser());
        route(200031, "GET", ApiEndpoints.myPrettyNoIndUrl);
        route(20111, "POST", ApiEndpoints.buyPrettyNoUrl);
        route(20112, "GET", ApiEndpoints.myPrettyNoUrl, context -> new GsonListParser<>(null, "data", PrettyBean.class));
        route(20113, "POST", ApiEndpoints.usePrettyNoUrl, context -> new GsonListParser<>(null, "data", PrettyBean.class));
        route(20114, "POST", ApiEndpoints.cancelPrettyNoUrl, context -> new GsonListParser<>(null, "data", PrettyBean.class));
        // The coupons answer keeps its "ticket" member converted to GameTicketBean rows, while the
        // other data members stay raw.
        route(20116, "GET", fill(ApiEndpoints.couponsUrl, "uid"), context -> new TaskParser("ticket", GameTicketBean.class));
        route(200056, "POST", ApiEndpoints.roomSalesBuyUrl);
        // armies
        route(200029, "POST", ApiEndpoints.checkMyFamilyUrl);
        route(20020, "POST", ApiEndpoints.getFamilyBoardUrl);
        route(20021, "POST", ApiEndpoints.getFamilyInfoUrl, context -> new GetArmyContributionParser(true));
        route(20023, "POST", ApiEndpoints.getFamilyMembersUrl, context -> new GetArmyContributionParser());
        // rooms
        route(20001, "POST", fill(ApiEndpoints.roomUrl, "roomid"), context -> new GetEnterRoomParser());
        route(200036, "GET", fill(ApiEndpoints.roomUrl, "roomid"), context -> new GetEnterRoomParser());
        route(20004, "POST", fill(ApiEndpoints.roomAttackUrl, "roomid"));
        route(20006, "POST", ApiEndpoints.giveGiftsUrl);
        route(20026, "POST", ApiEndpoints.giveGiftsUrl);
        route(20108, "POST", ApiEndpoints.getLetterUsersUrl, context -> new GetViewerListParser());
        route(21000, "GET", ApiEndpoints.anchorStatStopShowUrl);
        // roomid is taken out of the params to fill the path and is not sent again; the "songlist"
        // member becomes ClickSongInfo rows.
        route(30000, "GET", "v2/yrooms/{roomid}/songs/click", context -> new TaskParser("songlist", ClickSongInfo.class));
        route(30001, "GET", "v2/yrooms/{roomid}/songs/select", context -> new TaskParser("pointSongList", SelectSongInfo.class));
        route(30002, "POST", "v2/yrooms/{roomid}/songs/order");
    }

    /** The "%d"/"%s" slot of an ApiEndpoints path, named after the param that fills it. */
    private static String fill(String path, String key) {
        // Only the first "%d" or "%s" is replaced: "a/%d/b" with key "roomid" becomes
        // "a/{roomid}/b", and a second slot stays as it was.
        return path.replaceFirst("%[ds]", "{" + key + "}");
    }

    /** Senders and how many of their tasks are still out. */
    private static final Map<Object, Integer> PENDING = new WeakHashMap<>();

    /**
     * A count rather than a flag: a sender with two tasks out must be unregistered twice before it
     * stops hearing answers. A null sender is ignored.
     */
    public static synchronized void register(Object listener) {
        if (listener == null) return;
        Integer n = PENDING.get(listener);
        PENDING.put(listener, n == null ? 1 : n + 1);
    }

    /**
     * Unregistering a sender that is not in the map does nothing, so an extra call cannot drive
     * the count below zero.
     */
    public static synchronized void unregister(Object listener) {
        Integer n = PENDING.get(listener);
        if (n == null) return;
        if (n <= 1) PENDING.remove(listener);
        else PENDING.put(listener, n - 1);
    }

    /**
     * Locked like the other PENDING accessors because a WeakHashMap is not safe for concurrent
     * use.
     */
    private static synchronized boolean isRegistered(Object listener) {
        return PENDING.containsKey(listener);
    }

    /** Registers the sender, then sends. */
    public static void addTask(RequestTask task, Context context) {
        // Registration comes before sending so that an answer arriving quickly already finds the
        // sender registered. Nothing here unregisters it again; the receiver has to do that.
        register(context);
        sendTask(task, context);
    }

    /**
     * No registration here: a Handler answer is posted whether or not the context is in PENDING.
     */
    public static void addTask(RequestTask task, Context context, Handler handler) {
        sendTaskWithHandler(task, context, handler);
    }

    /**
     * Sends; the answer goes to context's refresh while context is registered, else (a sender that passed the
     * application context) to the registered sender named by the task's "activityName".
     */
    public static void sendTask(RequestTask task, Context context) {
        send(task, context, (id, map) -> {
            // The check happens when the answer arrives, not when the task is sent. Without an
            // "activityName" param the lookup compares against null, finds nothing, and the answer
            // is dropped.
            Object target = isRegistered(context) ? context : registeredNamed(task.getParams().get("activityName"));
            // A destroyed Activity is skipped, so refresh never runs on a screen that has already
            // been torn down.
            if (target != null && !(target instanceof Activity && ((Activity) target).isDestroyed())) {
                refresh(target, id, map);
            }
        });
    }

    private static synchronized Object registeredNamed(Object name) {
        // The match is on the simple class name, so if two live senders share one, whichever the
        // WeakHashMap yields first receives the answer.
        for (Object listener : PENDING.keySet()) {
            if (listener.getClass().getSimpleName().equals(name)) return listener;
        }
        return null;
    }

    /**
     * Same delivery as sendTask; it does not register the sender first, unlike addTask.
     */
    public static void executeTask(RequestTask task, Context activity) {
        sendTask(task, activity);
    }

    public static void sendTaskWithHandler(RequestTask task, Context context, Handler handler) {
        send(task, context, (id, map) -> {
            if (handler != null) {
                // what is the task id and obj the parsed map, which is null when no readable
                // answer came.
                Message msg = handler.obtainMessage(id, map);
                handler.sendMessage(msg);
            }
        });
    }

    private interface Answer {
        void deliver(int id, HashMap<Object, Object> map);
    }

    private static void refresh(Object target, int id, HashMap<Object, Object> map) {
        try {
            // getMethod finds a public refresh(Object...) declared on the sender or inherited by
            // it; varargs compile to an Object[] parameter.
            Method refresh = target.getClass().getMethod("refresh", Object[].class);
            // The cast to Object makes the array the single argument, so refresh receives {id,
            // map} instead of having it spread out.
            refresh.invoke(target, (Object) new Object[]{id, map});
        } catch (NoSuchMethodException e) {
            // The sender has no refresh: nothing hears the answer.
        } catch (ReflectiveOperationException e) {
            // An exception thrown inside refresh arrives wrapped, and its cause is rethrown so
            // that the receiver's own failure is what shows up.
            throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
        }
    }

    /** The request of a task: path params filled in, the rest sent as query (GET) or form (POST). */
    static HttpRequest buildRequest(RequestTask task, Context context) {
        // An unknown id fails here, before any network call is made.
        Route route = ROUTES.get(task.getTaskId());
        if (route == null) {
            throw new IllegalArgumentException("no route for task " + task.getTaskId());
        }
        // A copy, so removing path keys below leaves the task's own param map untouched.
        Map<Object, Object> params = new HashMap<>(task.getParams());
        StringBuilder path = new StringBuilder();
        int at = 0;
        // Trace for "v2/yrooms/{roomid}/songs/click" with roomid 7: open is 10 and close is 17,
        // "v2/yrooms/" and "7" are appended, at becomes 18, no further '{' is found, and the tail
        // gives "v2/yrooms/7/songs/click".
        for (int open = route.path.indexOf('{'); open >= 0; open = route.path.indexOf('{', at)) {
            int close = route.path.indexOf('}', open);
            String key = route.path.substring(open + 1, close);
            Object value = params.remove(key);
            // A missing path param becomes "0", e.g. "v2/yrooms/0/songs/click", rather than an
            // error.
            path.append(route.path, at, open).append(value == null ? "0" : value);
            at = close + 1;
        }
        path.append(route.path.substring(at));
        RequestParams requestParams = new RequestParams();
        for (Map.Entry<Object, Object> e : params.entrySet()) {
            // The test looks at the value alone, so any string param that names an existing local
            // file is uploaded as a part, whatever its key is.
            if (e.getValue() instanceof String && new File((String) e.getValue()).isFile()) {
                // a local file (imagePath, avatar) goes up as a part under its param's name
                requestParams.addPart(String.valueOf(e.getKey()), (String) e.getValue(), "application/octet-stream", null);
            } else if (e.getValue() != null) {
                // Null values are left out of the request entirely.
                requestParams.putObject(String.valueOf(e.getKey()), e.getValue());
            }
        }
        // route.server picks which base buildUrl puts in front of the filled path.
        return new HttpRequest(HttpRequest.buildUrl(path.toString(), route.server), requestParams,
                route.parser.apply(context), context);
    }

    private static void send(RequestTask task, Context context, Answer answer) {
        // The route lookup cannot be null past buildRequest, because buildRequest throws first for
        // an unknown id.
        Route route = ROUTES.get(task.getTaskId());
        OnRequestFinishListener listener = (request, result) -> {
            @SuppressWarnings("unchecked")
            HashMap<Object, Object> map = (HashMap<Object, Object>) result;
            answer.deliver(task.getTaskId(), map);
        };
        HttpRequest request = buildRequest(task, context);
        // Only "GET" routes use executeGet; every other method is sent as a POST.
        if ("GET".equals(route.method)) request.executeGet(listener);
        else request.executePost(listener);
    }

    /** statuscode, message, data and each member of data; null for no or no readable answer. */
    static final class TaskParser extends ResponseParser {
        /** The data member read as rows of rowType (the receiver's typed list), if any. */
        private final String listKey;
        /**
         * With listKey and rowType both null, no data member matches the list key, so every member
         * is stored raw.
         */
        private final Class<?> rowType;

        TaskParser() {
            this(null, null);
        }

        TaskParser(String listKey, Class<?> rowType) {
            // Asks the base parser for a HashMap result, which the cast in send depends on.
            super(HTTP_PARSER_HASH_MAP_TYPE);
            this.listKey = listKey;
            this.rowType = rowType;
        }

        @Override
        protected HashMap<Object, Object> parseResponseToHashMap() {
            // A missing response or the FAIL marker gives a null map, which is how receivers see
            // that no answer came.
            if (mResponse == null || HttpRequest.FAIL.equals(mResponse)) return null;
            // The base map holds statuscode and message; members of data are added to it below.
            HashMap<Object, Object> map = super.parseResponseToHashMap();
            if (map == null) return null;
            try {
                // The raw response is parsed again here to get at data as a JSON value.
                Object data = new JSONObject(mResponse).opt(DATA_KEY);
                // With no data, or data set to JSON null, the base map is returned without a data
                // key.
                if (data == null || data == JSONObject.NULL) return map;
                map.put(DATA_KEY, data);
                if (data instanceof JSONObject) {
                    JSONObject object = (JSONObject) data;
                    for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        // Members whose names already exist, such as "message", are not
                        // overwritten. JSON null becomes Java null. For data
                        // {"songlist":[…],"count":3} with listKey "songlist", the map gets
                        // songlist as typed rows and count as 3.
                        if (!map.containsKey(key)) map.put(key, object.isNull(key) ? null
                                : key.equals(listKey) ? GsonListParser.rows(object.optJSONArray(key), rowType) : object.get(key));
                    }
                }
            } catch (JSONException e) {
                // A JSON failure is only logged; the map keeps whatever members were added before
                // it.
                e.printStackTrace();
            }
            return map;
        }
    }
}
