/*
 * Keeps two ResourceMaps, the main lists and the PC lists, which share the same load, fetch and
 * merge code. refresh reads a map's file once, while its lists are still null. The fetch methods
 * are two-step: a version request reports the server's version, and a data request merges the
 * answer by list name and rewrites the file. getResource reads whatever is in memory and does not
 * load anything itself, so stored lists answer queries only after refreshAndgetVersion or
 * refreshAndgetPCVersion has run. Reads and merges hold the provider's lock.
 */
package com.alsania.resource;

import android.content.Context;
import android.util.Log;

import com.taltatec.net.BaseResponse;
import com.taltatec.net.ResponseObserver;
import com.taltatec.request.ApiClient;
import com.galvavik.themeservice.api.resolver.ResourceProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The store behind ResourceManager: the server's resource lists (gifts, categories, constants…)
 * and the PC server's lists, each with its version. Lists are fetched from v2/resources/version and
 * v2/resources/data (v2/resources/pc/… for the PC lists), kept in memory and in a file, so a later
 * start reads them back before asking the server. getResource answers ResourceManager's (and MessageResolver's) queries
 * {"res":list, "cons":{key:value}, "property":name}: the property of the first entry of the list
 * whose key has that value.
 */
public class DefaultResourceProvider implements ResourceProvider {

    private static final String TAG = "ResourceProvider";
    /**
     * Both files live in the app's files directory, through file().
     */
    private static final String FILE = "resources.json";
    private static final String PC_FILE = "pc_resources.json";
    /**
     * Created on first getInstance, under the class lock.
     */
    private static DefaultResourceProvider instance;

    /** One set of resource lists and its version; dataLists stays null until loaded. */
    public static class ResourceMap {
        private long version;
        /**
         * Null marks a set that neither the file nor the server has filled; apply always leaves it
         * non-null.
         */
        private Map<String, List<Map<String, Object>>> dataLists;

        public long getVersion() { return version; }
        public void setVersion(long version) { this.version = version; }
        public Map<String, List<Map<String, Object>>> getDataLists() { return dataLists; }
        public void setDataLists(Map<String, List<Map<String, Object>>> lists) { this.dataLists = lists; }
    }

    public interface GetVersionCallBack {
        /** The server's resource version, or -1 when it could not be had. */
        void callBackVersion(int serviceVersion);
    }

    public interface GetDataCallBack {
        /** Called once the data request is over, whether it brought new lists or not. */
        void callBackData();
    }

    /**
     * Both maps are changed or read only while holding this provider's lock, in refresh, fetchData
     * and find.
     */
    private final ResourceMap resourceMap = new ResourceMap();
    private final ResourceMap pcResourceMap = new ResourceMap();

    public static synchronized DefaultResourceProvider getInstance() {
        if (instance == null) instance = new DefaultResourceProvider();
        return instance;
    }

    public ResourceMap getResourceMap() { return resourceMap; }
    public ResourceMap getPcResourceMap() { return pcResourceMap; }

    /** Loads the stored lists (if not in memory yet) and returns their version, 0 when none. */
    public int refreshAndgetVersion() { return (int) refresh(resourceMap, FILE); }
    public int refreshAndgetPCVersion() { return (int) refresh(pcResourceMap, PC_FILE); }

    private synchronized long refresh(ResourceMap map, String file) {
        // The file is read only while nothing is in memory, so a later refresh cannot replace
        // lists the server sent with the older stored copy.
        if (map.getDataLists() == null) {
            String text = read(file);
            if (text != null) {
                try {
                    apply(map, new JSONObject(text));
                } catch (JSONException e) {
                    Log.w(TAG, "stored resources unreadable", e);
                }
            }
        }
        return map.getVersion();
    }

    public void getRsVersion(GetVersionCallBack callBack) { fetchVersion("v2/resources/version", callBack); }
    public void getPCRsVersion(GetVersionCallBack callBack) { fetchVersion("v2/resources/pc/version", callBack); }

    private void fetchVersion(String path, GetVersionCallBack callBack) {
        ApiClient.get(path, new HashMap<>()).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String msg, BaseResponse response) {
                // Stays -1 when the code is not 0, the body is missing, the JSON cannot be read,
                // or it has no version key.
                int version = -1;
                if (code == 0 && response != null) {
                    try {
                        version = new JSONObject(response.getData()).optInt("version", -1);
                    } catch (JSONException | NullPointerException e) {
                        version = -1;
                    }
                }
                if (callBack != null) callBack.callBackVersion(version);
            }
        });
    }

    /** Fetches the lists of serviceVersion (the server may send only changes since localVersion). */
    public void getRsData(int serviceVersion, int localVersion, GetDataCallBack callBack) {
        fetchData("v2/resources/data", resourceMap, FILE, serviceVersion, localVersion, callBack);
    }

    public void getPCRsData(int serviceVersion, int localVersion, GetDataCallBack callBack) {
        fetchData("v2/resources/pc/data", pcResourceMap, PC_FILE, serviceVersion, localVersion, callBack);
    }

    private void fetchData(String path, ResourceMap map, String file, int serviceVersion, int localVersion,
                           GetDataCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        // Both versions travel as query parameters.
        params.put("version", serviceVersion);
        params.put("localVersion", localVersion);
        ApiClient.get(path, params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String msg, BaseResponse response) {
                if (code == 0 && response != null && response.getData() != null) {
                    try {
                        JSONObject data = new JSONObject(response.getData());
                        String stored;
                        // The merge and the snapshot happen under one lock, so find and refresh
                        // never run between them, and the stored text matches the map at that
                        // moment.
                        synchronized (DefaultResourceProvider.this) {
                            apply(map, data);
                            // Stored as {version, dataLists}, the same shape apply reads, so
                            // refresh can load it back on a later start.
                            stored = new JSONObject().put("version", map.getVersion())
                                    .put("dataLists", new JSONObject(map.getDataLists())).toString();
                        }
                        write(file, stored);
                    } catch (JSONException e) {
                        Log.w(TAG, "resource answer unreadable", e);
                    }
                }
                if (callBack != null) callBack.callBackData();
            }
        });
    }

    /** Takes {version, dataLists:{name:[{...}]}} into map; lists missing from data stay as they were. */
    static void apply(ResourceMap map, JSONObject data) throws JSONException {
        // The existing lists are copied, so an answer replaces only the lists it names. Example:
        // stored gifts and constants plus an answer with only gifts keeps the old constants.
        Map<String, List<Map<String, Object>>> lists = map.getDataLists() == null
                ? new LinkedHashMap<>() : new LinkedHashMap<>(map.getDataLists());
        JSONObject in = data.optJSONObject("dataLists");
        if (in != null) {
            Iterator<String> keys = in.keys();
            while (keys.hasNext()) {
                String name = keys.next();
                JSONArray arr = in.optJSONArray(name);
                List<Map<String, Object>> list = new ArrayList<>();
                // A name whose value is not an array becomes an empty list that replaces the old
                // one; elements that are not objects are skipped.
                for (int i = 0; arr != null && i < arr.length(); i++) {
                    JSONObject o = arr.optJSONObject(i);
                    if (o != null) list.add(toMap(o));
                }
                lists.put(name, list);
            }
        }
        map.setDataLists(lists);
        // An answer without a version keeps the previous version.
        map.setVersion(data.optLong("version", map.getVersion()));
    }

    private static Map<String, Object> toMap(JSONObject o) throws JSONException {
        Map<String, Object> m = new LinkedHashMap<>();
        Iterator<String> keys = o.keys();
        while (keys.hasNext()) {
            String k = keys.next();
            m.put(k, plain(o.get(k)));
        }
        return m;
    }

    private static Object plain(Object v) throws JSONException {
        // Turns JSON null into Java null, so entries hold only plain maps, lists and values.
        if (v == JSONObject.NULL) return null;
        if (v instanceof JSONObject) return toMap((JSONObject) v);
        if (v instanceof JSONArray) {
            JSONArray a = (JSONArray) v;
            List<Object> l = new ArrayList<>();
            // Nested arrays and objects are converted recursively.
            for (int i = 0; i < a.length(); i++) l.add(plain(a.get(i)));
            return l;
        }
        return v;
    }

    /**
     * Answers a query such as {"res":"gifts","cons":{"giftid":"12"},"property":"url"}: the property
     * of the first entry of that list whose key, as text, equals the value. Null when the list, the
     * entry or the property is missing.
     */
    public Object getResource(String fmtJson) {
        try {
            JSONObject q = new JSONObject(fmtJson);
            // A missing res gives an empty name.
            String res = q.optString("res");
            String property = q.optString("property");
            // Without cons, every entry matches, so the list's first entry answers.
            JSONObject cons = q.optJSONObject("cons");
            List<Map<String, Object>> list = find(res);
            if (list == null) return null;
            for (Map<String, Object> entry : list) {
                // The first match wins; lists keep the server's order, because they are built as
                // ArrayList and LinkedHashMap.
                if (matches(entry, cons)) return entry.get(property);
            }
        } catch (JSONException e) {
            // A malformed query yields null, like a missing entry.
            Log.w(TAG, "bad resource query " + fmtJson, e);
        }
        return null;
    }

    private synchronized List<Map<String, Object>> find(String res) {
        Map<String, List<Map<String, Object>>> lists = resourceMap.getDataLists();
        List<Map<String, Object>> list = lists == null ? null : lists.get(res);
        // Main lists come first. A PC list is used only when the main set has no list of that
        // name; an empty main list still hides the PC one.
        if (list == null && pcResourceMap.getDataLists() != null) list = pcResourceMap.getDataLists().get(res);
        return list;
    }

    private static boolean matches(Map<String, Object> entry, JSONObject cons) {
        if (cons == null) return true;
        Iterator<String> keys = cons.keys();
        while (keys.hasNext()) {
            String k = keys.next();
            Object v = entry.get(k);
            // optString turns a number in the query into text, so {"giftid":12} compares as "12".
            String want = cons.optString(k);
            // An entry without the key never matches; otherwise the entry matches on equal text
            // or, failing that, on equal numeric value.
            if (v == null || !(String.valueOf(v).equals(want) || numberEquals(v, want))) return false;
        }
        return true;
    }

    /** 12.0 from JSON matches "12". */
    private static boolean numberEquals(Object v, String want) {
        if (!(v instanceof Number)) return false;
        try {
            // 12.0 matches "12", 12 does not match "12.5", and text that is not a number never
            // matches.
            return ((Number) v).doubleValue() == Double.parseDouble(want);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static File file(String name) {
        // The application context from the utilcode library, so no caller needs to pass a Context.
        Context c = com.blankj.utilcode.util.Utils.getApp();
        return new File(c.getFilesDir(), name);
    }

    private static String read(String name) {
        File f = file(name);
        // With no file, refresh leaves the map unloaded and reports version 0.
        if (!f.exists()) return null;
        try {
            return new String(java.nio.file.Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    private static void write(String name, String text) {
        // The whole file is replaced on each successful fetch; a failed write is only logged, and
        // the in-memory lists stay updated.
        try (FileOutputStream out = new FileOutputStream(file(name))) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.w(TAG, "could not store resources", e);
        }
    }
}
