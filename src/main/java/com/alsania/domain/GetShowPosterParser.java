/*
 * Parses a poster list reply into a map with the connect flag, the status code and message, and on
 * success a rotation time and a list of ShowPosterInfo. parseResponseToHashMap passes the
 * inherited mResponse to the private parseEmoji. That method hands each poster element, as JSON
 * text, to ShowPosterInfo.jsonToBean.
 */
package com.alsania.domain;

import com.alsania.net.ApiEndpoints;

import app.net.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析秀场海报列表
 */
public class GetShowPosterParser extends ResponseParser {

    public GetShowPosterParser() {
        super(HTTP_PARSER_HASH_MAP_TYPE);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (mResponse != null) {
            return parseEmoji(mResponse);
        }
        return null;
    }

    private HashMap<Object, Object> parseEmoji(String result) {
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
                if (data == null) {
                    return map;
                }
                // take_turn_time is put before the posters check, so it is present, or 0 when
                // missing, even when the reply has no posters.
                map.put("take_turn_time", data.optInt("take_turn_time"));
                JSONArray array = data.optJSONArray("posters");
                // No posters array, or an empty one, returns the map without a posters key.
                if (array == null || array.length() <= 0) {
                    return map;
                }
                List<ShowPosterInfo> arrayList = new ArrayList<>();

                int size = array.length();
                for (int i = 0; i < size; i++) {
                    // Each element is turned back into text and parsed by
                    // ShowPosterInfo.jsonToBean. A null result is skipped, so five elements with
                    // one rejected give four posters.
                    Object jsonObject = array.get(i);
                    ShowPosterInfo posterInfo = ShowPosterInfo.jsonToBean(jsonObject.toString());
                    if (posterInfo != null) {
                        arrayList.add(posterInfo);
                    }
                }
                map.put("posters", arrayList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}
