/*
 * Parses a server answer once into a status code, a message and the "data" member kept as text;
 * each getter parses that text again. The getters return 0, false, "" or an empty collection
 * instead of throwing when a key is missing or has the wrong type. toObject and its three aliases
 * bind the whole data text to a class. parseList binds each element of an array text and drops the
 * elements that fail.
 */
package com.taltatec.net;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One server answer, {"status":{"statuscode":0,"message":""},"data":...}. data keeps the JSON text
 * of "data"; the getters read its members.
 */
public class BaseResponse {
    private static final Gson GSON = new Gson();

    public static class Result {
        public String statuscode;
        public String message;

        public int statusCode() {
            try {
                // A missing statuscode counts as -1, and so does a non-numeric one such as "ok"; "
                // 0 " is trimmed and gives 0.
                return Integer.parseInt(statuscode == null ? "-1" : statuscode.trim());
            } catch (NumberFormatException e) {
                return -1;
            }
        }
    }

    @SerializedName("status")
    public Result result;
    public String data;
    /** The whole answer as the server sent it. */
    public transient String rawJson;

    public static BaseResponse fromJson(String json) {
        BaseResponse response = new BaseResponse();
        response.rawJson = json;
        response.result = new Result();
        // Unlike the getters, this throws when the text is not valid JSON or its root is not an
        // object.
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        // Without a status object the result stays empty: statuscode and message are null, so
        // statusCode() gives -1.
        JsonObject status = root.has("status") && root.get("status").isJsonObject() ? root.getAsJsonObject("status") : null;
        if (status != null) {
            // getAsString turns a JSON number into text, so statuscode 0 and "0" both become "0".
            response.result.statuscode = status.has("statuscode") ? status.get("statuscode").getAsString() : null;
            response.result.message = status.has("message") && !status.get("message").isJsonNull() ? status.get("message").getAsString() : "";
        }
        JsonElement data = root.get("data");
        if (data != null && !data.isJsonNull()) {
            // Data that is a string or number is kept as its plain value, e.g. "abc" without
            // quotes; an object or array is kept as its JSON text.
            response.data = data.isJsonPrimitive() ? data.getAsString() : data.toString();
        }
        return response;
    }

    public String getData() {
        return data;
    }

    private JsonObject dataObject() {
        try {
            // Null data is read as an empty object, and so is an array, a plain string or
            // unparsable text, so every key lookup on it then misses.
            JsonElement e = JsonParser.parseString(data == null ? "{}" : data);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private JsonElement member(String key) {
        JsonElement e = dataObject().get(key);
        return e == null || e.isJsonNull() ? null : e;
    }

    public int getInt(String key) {
        JsonElement e = member(key);
        try {
            // A string such as "12" is parsed to 12; an object, an array or non-numeric text makes
            // getAsInt throw, and the result is 0.
            return e == null ? 0 : e.getAsInt();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    public boolean getBoolean(String key) {
        JsonElement e = member(key);
        if (e == null || !e.isJsonPrimitive()) return false;
        String s = e.getAsString();
        // Only "true" in any letter case, or exactly "1", counts as true; "yes", "2" or "0" give
        // false.
        return "true".equalsIgnoreCase(s) || "1".equals(s);
    }

    public String getString(String key) {
        JsonElement e = member(key);
        // A string member comes back without quotes, an object or array as JSON text, and a
        // missing or null member as "".
        return e == null ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The member as JSON text ("" when absent). */
    public String getJsonText(String key) {
        JsonElement e = member(key);
        // This gives the same result as getString for every member.
        return e == null ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The array named key in the given JSON object text, or an empty array. */
    public JSONArray getJsonArray(String key, String json) {
        try {
            // optJSONArray gives null for a missing key or a value that is not an array, and that
            // becomes an empty array; malformed text also gives an empty array.
            JSONArray array = new JSONObject(json == null ? "{}" : json).optJSONArray(key);
            return array == null ? new JSONArray() : array;
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    public <T> T toObject(Class<T> clazz) {
        // No data gives null, and so does data Gson cannot bind to clazz; the error is printed
        // first.
        if (data == null) return null;
        try {
            return GSON.fromJson(data, clazz);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    public <T> T getDataAs(Class<T> clazz) {
        return toObject(clazz);
    }

    public <T> T parseData(Class<T> clazz) {
        return toObject(clazz);
    }

    public <T> T parse(Class<T> clazz) {
        return toObject(clazz);
    }

    /** The items of a JSON array text. */
    public <T> ArrayList<T> parseList(Class<T> clazz, String json) {
        ArrayList<T> list = new ArrayList<>();
        try {
            // Null or empty text is read as an empty array; valid text that is not an array gives
            // an empty list, and unparsable text is printed and gives an empty list too.
            JsonElement e = JsonParser.parseString(json == null || json.isEmpty() ? "[]" : json);
            if (e.isJsonArray()) {
                for (JsonElement item : (JsonArray) e) {
                    try {
                        // A failing element is skipped, so the list can be shorter than the array:
                        // [1,"x",3] read as Integer gives [1, 3].
                        list.add(GSON.fromJson(item, clazz));
                    } catch (RuntimeException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return list;
    }

    /** The items of the array that data holds under key. */
    public <T> ArrayList<T> parseListByKey(Class<T> clazz, String key) {
        // getJsonText returns "" for a missing key, and parseList reads "" as an empty array, so
        // the result is an empty list.
        return parseList(clazz, getJsonText(key));
    }

    public <T> List<T> getList(Class<T> clazz, String key) {
        return parseListByKey(clazz, key);
    }

    @Override
    public String toString() {
        // A response built by fromJson prints the whole answer; rawJson is transient, so an
        // instance bound by Gson has none and prints data instead.
        return rawJson != null ? rawJson : data;
    }
}
