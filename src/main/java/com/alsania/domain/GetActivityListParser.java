/*
 * Reads the recommendation flag and hot-activity title out of a status/data response into a
 * HashMap. parseResponseToHashMap passes the stored mResponse to parseEmoji, which does the whole
 * parse.
 */
package com.alsania.domain;

import com.alsania.net.ApiEndpoints;

import app.net.ResponseParser;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetActivityListParser extends ResponseParser {

    public GetActivityListParser() {
        super(HTTP_PARSER_HASH_MAP_TYPE);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (mResponse != null) {
           return parseEmoji(mResponse);
        }
        return null;
    }

    /**
     * "fail" yields only connect 1. Unlike GameDatasParser, a JSONException returns null rather
     * than the partial map, as does a missing status object.
     */
    private HashMap<Object,Object>parseEmoji(String response) {
        HashMap<Object, Object> answerMap = new HashMap<Object, Object>();
        if (response.equals("fail")) {
            answerMap.put("connect", 1);
        } else {
            answerMap.put("connect", 0);
            try {
                JSONObject js = new JSONObject(response);
                JSONObject status = js.optJSONObject(STATUS_KEY);
                if(status==null){
                    return null;
                }
                // statuscode must parse as an integer; a missing one gives the empty string, and
                // the NumberFormatException from parseInt escapes the method.
                int statuscode = Integer.parseInt(status.optString("statuscode"));
                String message = status.optString("message");
                answerMap.put(ApiEndpoints.statusCodeKey, Integer.valueOf(statuscode));
                answerMap.put(ApiEndpoints.messageKey, message);
                if (statuscode == 0) {
                    JSONObject data = js.optJSONObject(DATA_KEY);
                    if (data != null) {
                        // Both keys are written whenever data exists, defaulting to 0 and the
                        // empty string if the server omits them.
                        answerMap.put("has_recommend",data.optInt("has_recommend"));
                        answerMap.put("recommend_hotact_title",data.optString("recommend_hotact_title"));
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return answerMap;
    }
}
