package com.alsania.net;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Reads a server answer into a map: statuscode and message (from "status", or from the top level
 * when a ResponseParser has already lifted them there) and, for status 0, each member of "data".
 * Returns null for text that is not a JSON object.
 */
public class JsonParser {

    public static HashMap<Object, Object> parse(String response) {
        if (response == null) return null;
        try {
            JSONObject root = new JSONObject(response);
            JSONObject status = root.optJSONObject("status");
            JSONObject head = status != null ? status : root;
            HashMap<Object, Object> map = new HashMap<>();
            int statusCode = Integer.parseInt(head.optString(ApiEndpoints.statusCodeKey, "-1"));
            map.put(ApiEndpoints.statusCodeKey, statusCode);
            map.put(ApiEndpoints.messageKey, head.optString(ApiEndpoints.messageKey));
            JSONObject data = root.optJSONObject("data");
            if (statusCode == 0 && data != null) {
                for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    map.put(key, data.isNull(key) ? null : data.get(key));
                }
            }
            return map;
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
            return null;
        }
    }
}
