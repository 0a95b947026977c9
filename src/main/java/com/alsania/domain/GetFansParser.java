package com.alsania.domain;

import com.alsania.net.ApiEndpoints;

import app.net.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses a relation answer: status code and message; when the data holds a "friends" list (fans, follows, found
 * users), "friends" as FriendInfo rows in order.
 */
public class GetFansParser extends ResponseParser {

    public GetFansParser() {
        super(HTTP_PARSER_HASH_MAP_TYPE);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        HashMap<Object, Object> map = super.parseResponseToHashMap();
        if (map == null || (Integer) map.get(ApiEndpoints.statusCodeKey) != 0) {
            return map;
        }
        try {
            JSONObject data = new JSONObject(mResponse).optJSONObject(DATA_KEY);
            JSONArray rows = data == null ? null : data.optJSONArray("friends");
            if (rows != null) {
                ArrayList<FriendInfo> friends = new ArrayList<>();
                for (int i = 0; i < rows.length(); i++) {
                    friends.add(FriendInfo.jsonToFriendInfo(rows.getJSONObject(i).toString()));
                }
                map.put("friends", friends);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
