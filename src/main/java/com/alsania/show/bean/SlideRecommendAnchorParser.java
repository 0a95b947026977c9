/*
 * Turns the reply of the swipe recommendation request into a HashMap of status and lists. The
 * superclass calls parseResponseToHashMap with the raw text in mResponse, which passes it to the
 * static parser; that parser can also be called directly. The keys written are "connect", the
 * status code and message keys, and, on status 0, "posterList", "boxIdList", "followRooms" and
 * "recommendRooms".
 */
package com.alsania.show.bean;

import android.text.TextUtils;

import com.alsania.net.ApiEndpoints;

import app.net.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 滑动 推荐主播
 */
public class SlideRecommendAnchorParser extends ResponseParser {

    public SlideRecommendAnchorParser() {
        super(HTTP_PARSER_HASH_MAP_TYPE);
    }

    /**
     * The literal "fail" marks a failed connection and yields a map holding only "connect" set to
     * 1. Any other text is parsed as JSON with "connect" set to 0. A reply without a status object
     * gives null instead of a map, so callers must test for both.
     */
    public static HashMap<Object, Object> parseSlideRecommendAnchorList(String response) {
        HashMap<Object, Object> map = new HashMap<>();
        if (response.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject json = new JSONObject(response);
                JSONObject statusJson = json.optJSONObject(ResponseParser.STATUS_KEY);
                if (statusJson == null)
                    return null;
                // The server sends the code as text, e.g. "0", which is converted to an int before
                // the comparison below.
                int statuscode = Integer.parseInt(statusJson.optString("statuscode"));
                String message = statusJson.optString("message");
                map.put(ApiEndpoints.statusCodeKey, statuscode);
                map.put(ApiEndpoints.messageKey, message);
                // Data lists are read only for status 0; for any other code the map carries just
                // the code and the message.
                if (statuscode == 0) {
                    JSONObject dataJson = json.optJSONObject(ResponseParser.DATA_KEY);
                    if (dataJson != null) {
                        JSONArray posters = dataJson.optJSONArray("posterDataList");
                        if (posters != null) {
                            ArrayList<SlidePosterBean> posterList = new ArrayList<>();
                            JSONObject pojson = null;
                            for (int i = 0; i < posters.length(); i++) {
                                pojson = posters.optJSONObject(i);
                                // Entries that are not objects are skipped, so one bad poster does
                                // not stop the rest.
                                if (pojson == null)
                                    continue;
                                SlidePosterBean poster = new SlidePosterBean();
                                poster.setAction(pojson.optString("action"));
                                poster.setImage(pojson.optString("image"));
                                posterList.add(poster);
                            }
                            map.put("posterList", posterList);
                        }

                        JSONArray boxIdList = dataJson.optJSONArray("boxIdList");
                        if (boxIdList != null) {
                            ArrayList<String> boxIds = new ArrayList<>();
                            String boxId = null;
                            for (int i = 0; i < boxIdList.length(); i++) {
                                boxId = boxIdList.optString(i);
                                // Null or empty ids are left out, so boxIds can be shorter than
                                // the JSON array.
                                if(TextUtils.isEmpty(boxId))
                                    continue;
                                boxIds.add(boxId);
                            }
                            map.put("boxIdList", boxIds);
                        }
                        map.put("followRooms", RecommendAnchorInfo.jsonToBean(dataJson.optJSONArray("followRooms")));
                        map.put("recommendRooms", RecommendAnchorInfo.jsonToBean(dataJson.optJSONArray("recommendRooms")));
                    }
                }
            } catch (JSONException e) {
                // On a JSON error the map is still returned, holding whatever keys were filled
                // before the failure.
                e.printStackTrace();
            }
        }
        return map;
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        // With no response text the result is null, not an empty map.
        if (mResponse != null) {
            return parseSlideRecommendAnchorList(mResponse);
        }
        return null;
    }
}
