/*
 * Parses a user search reply into a map with the connect flag, the status code and message, and on
 * success the members list and an is_next value. parseResponseToHashMap passes the inherited
 * mResponse to the static parseFansConsumResult, which uses SearchUserInfo.json2Bean for the list.
 */
package com.alsania.domain;

import com.alsania.net.ApiEndpoints;

import app.net.ResponseParser;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSearchUserParser extends ResponseParser {

    public GetSearchUserParser() {
        super(HTTP_PARSER_HASH_MAP_TYPE);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (mResponse != null) {
            return parseFansConsumResult(mResponse);
        }
        return null;
    }

    public static HashMap<Object, Object> parseFansConsumResult(String result) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        if (result.equals("fail")) {
            map.put("connect", 1);
            return map;
        }
        map.put("connect", 0);
        try {
            JSONObject jobject = new JSONObject(result);
            JSONObject status = jobject.optJSONObject(STATUS_KEY);
            if (status == null) {
                return null;
            }
            int status_code = Integer.parseInt(status.optString("statuscode"));
            String msg = status.optString("message");
            map.put(ApiEndpoints.statusCodeKey, status_code);
            map.put(ApiEndpoints.messageKey, msg);
            if (status_code == 0) {
                JSONObject data = jobject.optJSONObject(DATA_KEY);
                // The members entry is added only when data exists and has a members key;
                // otherwise callers see no members entry at all.
                if(data != null && data.has("members")){
                    map.put("members", SearchUserInfo.json2Bean(data, "members"));
                }
                // is_next is put on every successful reply, as 0 when data is missing or lacks the
                // key, so paging code can read it without a null check.
                map.put("is_next", data != null ? data.optInt("is_next") : 0);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

}
