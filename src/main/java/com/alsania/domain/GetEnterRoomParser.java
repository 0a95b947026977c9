/*
 * Copies each member of the room answer's data into the response map. The two known structured
 * keys are converted with Gson, and any other JSON array becomes an ArrayList of its raw elements.
 * Other values, such as objects, strings and numbers, are stored as org.json returns them. Keys
 * already set by the base parser, and the status key, are never overwritten, so status and message
 * always come from the base parse.
 */
package com.alsania.domain;

import com.alsania.net.ApiEndpoints;
import com.alsania.show.bean.BaseInfoInRoom;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.net.HttpRequest;
import app.net.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the room answers of tasks 20001 (entering: "roominfo" as BaseInfoInRoom, "shall_chests"
 * as a list) and 200036 (members: "memberList" as RoomMemberInfo list) into the map the room
 * reads; the other members of data are put as they are, after status code and message.
 */
public class GetEnterRoomParser extends ResponseParser {

    public GetEnterRoomParser() {
        super(HTTP_PARSER_HASH_MAP_TYPE);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        // A null or failed request returns null before the base parse, so callers must treat a
        // null map as a request failure.
        if (mResponse == null || HttpRequest.FAIL.equals(mResponse)) {
            return null;
        }
        HashMap<Object, Object> map = super.parseResponseToHashMap();
        if (map == null) {
            return null;
        }
        try {
            JSONObject data = new JSONObject(mResponse).optJSONObject(DATA_KEY);
            if (data == null) {
                return map;
            }
            // One Gson instance serves both conversions inside the loop.
            Gson gson = new Gson();
            for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = data.get(key);
                if ("roominfo".equals(key)) {
                    value = gson.fromJson(value.toString(), BaseInfoInRoom.class);
                } else if ("memberList".equals(key)) {
                    value = gson.fromJson(value.toString(), new TypeToken<ArrayList<RoomMemberInfo>>() {
                    }.getType());
                } else if (value instanceof JSONArray) {
                    ArrayList<Object> list = new ArrayList<>();
                    for (int i = 0; i < ((JSONArray) value).length(); i++) {
                        // Elements keep their org.json types, so nested objects stay JSONObject
                        // rather than becoming maps.
                        list.add(((JSONArray) value).get(i));
                    }
                    value = list;
                }
                if (!map.containsKey(key) && !key.equals(ApiEndpoints.statusCodeKey)) {
                    map.put(key, value);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}
