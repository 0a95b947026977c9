/*
 * Builds the signed URL and the JSON or DES-encrypted body for each API call. A RequestBuilder
 * collects parameters. Its execute() derives the user key, picks the base URL and asks the
 * RequestHelper singleton for two JSON forms of the parameters. Then, by HttpMethod, it either
 * puts the parameters in the query string or encrypts one JSON form as the body. Every JSON body
 * starts from addCommonParams, which adds device, app and session fields plus anything in the
 * shared static commonParams map.
 */
package com.taltatec.request;

import android.app.Application;
import android.content.Context;

import com.taltatec.ApiUrls;
import com.taltatec.App;
import com.taltatec.DeviceInfo;
import com.taltatec.crypto.DesHelper;
import com.taltatec.crypto.NetworkUtils;
import com.taltatec.crypto.StringUtil;
import com.taltatec.crypto.UserStore;
import com.taltatec.sign.SignUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestHelper {

    private static volatile RequestHelper sInstance = null;
    public static Context sContext;
    /**
     * Extra fields merged into every JSON body after the fixed device fields, so a key here
     * replaces a fixed field of the same name; this is shared mutable static state read on each
     * request.
     */
    public static Map<String, Object> commonParams = new HashMap<>();

    public enum HttpMethod {
        JAVA_GET, JAVA_POST, JAVA_PUT, JAVA_DELETE, PHP_GET, PHP_POST
    }

    public static class RequestBuilder {

        /**
         * Holds the signed URL after execute(). encryptedBody holds the DES-encrypted JSON for
         * POST, PUT and PHP_POST and stays null for GET and DELETE.
         */
        private String result;
        private boolean built;
        private HttpMethod method;
        private String path;
        private Context context;
        private String secretKey;
        private String encryptedBody;

        private Map<String, Object> params = new HashMap<>();

        public RequestBuilder(HttpMethod method, String path) {
            this.method = method;
            this.path = path;
            built = false;
        }

        public RequestBuilder execute() {

            try {
                built = true;

                // sContext is set only when the singleton is first constructed, which happens
                // further down in this method. On the very first request it can therefore still be
                // null, and buildGetUrl then uses its fixed fallback activity name.
                if (context == null) context = sContext;

                // The user id serves both as the accessToken query value and as the sessionid body
                // field.
                if (secretKey == null) {
                    secretKey = UserStore.getUser().getUserId();
                }

                String baseUrl = null;

                // NEW_BASE_URL is a control key. It is removed before the JSON and query are
                // built, so it never reaches the server, and an empty value keeps the default
                // base.
                if (params.containsKey("NEW_BASE_URL")) {
                    baseUrl = (String) params.get("NEW_BASE_URL");
                    params.remove("NEW_BASE_URL");
                }

                boolean useNewBaseUrl = !StringUtil.isEmpty(baseUrl);

                // Order matters: buildJsonBody only reads ORIGIN_JSON_STR, while buildJsonString
                // removes it from params, so swapping these calls would drop the original object
                // from the data-wrapped form. The local encryptedBody is still plain JSON; the
                // field of the same name receives the encrypted text.
                String jsonString = getInstance().buildJsonBody(params, secretKey);
                String encryptedBody = getInstance().buildJsonString(params, secretKey);

                switch (method) {
                    // Thrown inside the try, so callers see it wrapped in a second
                    // RuntimeException.
                    case PHP_GET:
                        throw new RuntimeException("PHP_GET method do not implement !");
                    case JAVA_GET:
                    case JAVA_DELETE:
                        // GET and DELETE put the params in the query string, after both control
                        // keys have been removed.
                        result = buildGetUrl(useNewBaseUrl ? baseUrl : ApiUrls.JAVA_BASE_URL, context, path, params, secretKey);
                        break;
                    case PHP_POST:
                        // PHP_POST encrypts the data-wrapped form, e.g. {"data":{common and caller
                        // fields}}, while Java POST and PUT below encrypt the flat form.
                        this.encryptedBody = DesHelper.encrypt(App.getInstance().getDesKey(), jsonString);
                        result = buildPhpPostUrl(useNewBaseUrl ? baseUrl : ApiUrls.PHP_BASE_URL, path, this.encryptedBody);
                        break;
                    case JAVA_PUT:
                    case JAVA_POST:
                        this.encryptedBody = DesHelper.encrypt(App.getInstance().getDesKey(), encryptedBody);

                        result = buildPostUrl(useNewBaseUrl ? baseUrl : ApiUrls.JAVA_BASE_URL, path, this.encryptedBody, secretKey);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, encryption included, reaches the caller as an unchecked exception.
                throw new RuntimeException(e);
            }

            return this;
        }

        public String getResult() {
            if (!built) throw new RuntimeException("you  must call build() first!");
            return result;
        }

        /**
         * Returns the same value as getSignedBody(), which is null for GET and DELETE.
         */
        public String getEncryptedParams() {
            if (!built) throw new RuntimeException("you  must call build() first!");
            return encryptedBody;
        }

        public String getSignedBody() {
            if (!built) throw new RuntimeException("you  must call build() first!");
            return encryptedBody;
        }

        /**
         * A repeated name replaces the earlier value.
         */
        public RequestBuilder addParam(String name, Object value) {
            params.put(name, value);
            return this;
        }
    }


    /**
     * Caches the application context in the static sContext, which execute() uses when a builder
     * has none.
     */
    private RequestHelper() {
        sContext = App.getInstance().getContext();
    }

    /**
     * Produces the flat JSON sent by Java POST and PUT. An ORIGIN_JSON_STR value, which must be a
     * JSONObject or the cast throws, is removed from params and used as the base. Common fields
     * are put next, then every remaining param, so caller params replace common fields with the
     * same name. Returns null if org.json rejects a value, such as a non-finite double.
     */
    public String buildJsonString(Map<String, Object> params, String userId) {
        JSONObject jsonBody;

        if (params.containsKey("ORIGIN_JSON_STR")) {
            jsonBody = (JSONObject) params.get("ORIGIN_JSON_STR");
            params.remove("ORIGIN_JSON_STR");
        } else {
            jsonBody = new JSONObject();
        }

        String result = null;
        try {
            if (jsonBody == null) {
                jsonBody = new JSONObject();
            }

            addCommonParams(jsonBody, userId);

            Set<String> keySet = params.keySet();
            for (Iterator<String> iter = keySet.iterator(); iter.hasNext(); ) {
                String key = iter.next();
                jsonBody.put(key, params.get(key));
            }

            result = jsonBody.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * Produces the form that PHP_POST encrypts. With ORIGIN_JSON_STR, that object plus the common
     * fields is sent bare and the other params are left out; otherwise common fields and params
     * are wrapped under a "data" key. The key is only read here, so buildJsonString can still
     * remove it afterwards. Common fields are added into the caller's own JSONObject, so both
     * builders mutate it.
     */
    public String buildJsonBody(Map<String, Object> params, String userId) {
        JSONObject jsonData;
        String result = null;

        try {
            if (params.containsKey("ORIGIN_JSON_STR")) {
                jsonData = (JSONObject) params.get("ORIGIN_JSON_STR");
                if (jsonData == null) {
                    jsonData = new JSONObject();
                }

                addCommonParams(jsonData, userId);
                result = jsonData.toString();
            } else {
                jsonData = new JSONObject();
                addCommonParams(jsonData, userId);

                Set<String> keySet = params.keySet();
                for (Iterator<String> iter = keySet.iterator(); iter.hasNext(); ) {
                    String key = iter.next();
                    jsonData.put(key, params.get(key));
                }

                JSONObject jsonBody = new JSONObject();
                jsonBody.put("data", jsonData);
                result = jsonBody.toString();
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        return result;
    }

    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to other
     * threads before they skip the lock.
     */
    public static RequestHelper getInstance() {
        if (sInstance == null) {
            synchronized (RequestHelper.class) {
                if (sInstance == null) {
                    sInstance = new RequestHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Fields are put in a fixed order with commonParams last, so later puts win. sessionid is
     * added only for a non-empty userId. A JSONException stops the remaining puts without
     * reporting the failure to the caller.
     */
    public void addCommonParams(JSONObject param, String userId) {
        try {
            Application context = App.getInstance().getContext();
            DeviceInfo deviceInfo = DeviceInfo.getInstance();
            param.put("longitude", 116.419023);
            param.put("latitude", 39.975317);

            if (userId != null && !userId.equals("")) {
                param.put("sessionid", userId);
            }

            param.put("channelid", App.getInstance().getChannelId());
            param.put("devicetoken", "");
            param.put("terminal", deviceInfo.getTerminal());
            param.put("sysver", deviceInfo.getSysVer());
            param.put("appver", deviceInfo.getAppVer());
            param.put("imei", deviceInfo.getImei());
            param.put("imsi", deviceInfo.getImsi());
            param.put("idfa", deviceInfo.getIdfa());
            param.put("android_appver", deviceInfo.getVersion());
            param.put("mainVersion", deviceInfo.getVersion());
            param.put("macaddr", "");
            param.put("rawmacaddr", deviceInfo.getRawMacAddr());
            param.put("baidu_userid", App.getInstance().getBaiduUserId());
            param.put("baidu_channelid", App.getInstance().getBaiduChannelId());
            param.put("skeyver", deviceInfo.getSkeyVer());
            param.put("md5", UserStore.getMd5(context));
            param.put("gd", deviceInfo.getGd());
            param.put("nt", NetworkUtils.getNetworkType(context));

            if (commonParams != null && commonParams.size() > 0) {
                for (Map.Entry<String, Object> item : commonParams.entrySet()) {
                    if (item != null) {
                        param.put(item.getKey(), item.getValue());
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds base, path, fixed query fields and every param, then signs the whole URL. A path that
     * already has a query gets & instead of ?; e.g. base B/ and path /list?p=1 give
     * B/list?p=1&skeyver=…. Param names are appended as they are, while values are URL-encoded.
     */
    public static String buildGetUrl(String requestUrl, Context context, String baseMethod, Map<String, Object> params, String userId) {
        if (requestUrl.endsWith("/") && baseMethod.startsWith("/")) baseMethod = baseMethod.substring(1); // as buildPhpPostUrl: "//serv_x.php" reads as a host
        StringBuilder urlBuilder = new StringBuilder();
        int skeyVer = DeviceInfo.getInstance().getSkeyVer();
        String clsName = (context == null ? "LoadingActivity" : context.getClass().getSimpleName());
        urlBuilder.append(requestUrl).append(baseMethod).append(baseMethod.contains("?") ? "&skeyver=" : "?skeyver=")
                .append(skeyVer).append("&is_android=1").append("&accessToken=")
                .append(userId).append("&activityName=").append(clsName).append("&ver=").append(DeviceInfo.getInstance().getVersion());
        if (params != null) {
            Iterator<Entry<String, Object>> it = params.entrySet().iterator();
            while (it.hasNext()) {
                Entry<String, Object> entry = it.next();
                String name = entry.getKey();
                Object value = entry.getValue();
                urlBuilder.append("&").append(name).append("=").append(encodeValue(value));
            }
        }
        return SignUtils.signUrl(urlBuilder.toString());
    }

    /**
     * String.valueOf makes a null value the text "null"; Java guarantees UTF-8 support, so the
     * catch does not fire in practice.
     */
    private static String encodeValue(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Unlike buildGetUrl, no params and no activityName go into the URL. The signature covers the
     * URL together with the encrypted body, so the body must not change after signing.
     */
    public static String buildPostUrl(String requestUrl, String baseMethod, String body, String userId) {
        if (requestUrl.endsWith("/") && baseMethod.startsWith("/")) baseMethod = baseMethod.substring(1); // as buildPhpPostUrl: "//serv_x.php" reads as a host
        StringBuilder urlBuilder = new StringBuilder();
        int skeyVer = DeviceInfo.getInstance().getSkeyVer();
        urlBuilder.append(requestUrl).append(baseMethod).append(baseMethod.contains("?") ? "&skeyver=" : "?skeyver=")
                .append(skeyVer).append("&is_android=1").append("&accessToken=")
                .append(userId).append("&ver=").append(DeviceInfo.getInstance().getVersion());
        return SignUtils.signUrl(urlBuilder.toString(), body);
    }

    /**
     * Same layout as buildPostUrl but without accessToken, and likewise signed together with the
     * body.
     */
    public static String buildPhpPostUrl(String requestUrl, String baseMethod, String body) {
        // callers name the script with a leading slash and the base ends in one: "//serv_x.php" reads as a host
        if (requestUrl.endsWith("/") && baseMethod.startsWith("/")) baseMethod = baseMethod.substring(1);
        StringBuilder urlBuilder = new StringBuilder();
        int skeyVer = DeviceInfo.getInstance().getSkeyVer();
        urlBuilder.append(requestUrl).append(baseMethod).append(baseMethod.contains("?") ? "&skeyver=" : "?skeyver=")
                .append(skeyVer).append("&is_android=1").append("&ver=").append(DeviceInfo.getInstance().getVersion());
        return SignUtils.signUrl(urlBuilder.toString(), body);
    }
}
