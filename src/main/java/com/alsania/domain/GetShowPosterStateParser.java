/*
 * Reads only the outcome of a poster operation. The map gets the connect flag and, for a JSON
 * reply with a status object, the status code and message. parseResponseToHashMap passes the
 * inherited mResponse to the private parseEmoji.
 */
package com.alsania.domain;

import com.alsania.net.ApiEndpoints;

import app.net.ResponseParser;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析秀场海报操作的返回状态
 */
public class GetShowPosterStateParser extends ResponseParser {

    public GetShowPosterStateParser() {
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
        // The literal fail reply yields only connect=1.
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
            // No data is read for any status code, so callers judge success from the status code
            // entry alone.
            map.put(ApiEndpoints.messageKey, msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}
