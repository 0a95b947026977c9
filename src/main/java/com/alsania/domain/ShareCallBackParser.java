/*
 * Turns a share callback response into a result map. The literal fail gives connect 1; anything
 * else gives connect 0 plus the status code and message taken from the status object.
 * parseResponseToHashMap only forwards a non-null mResponse to the static parser.
 */
package com.alsania.domain;

import com.alsania.net.ApiEndpoints;

import app.net.ResponseParser;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享后返回结果，解析
 */
public class ShareCallBackParser extends ResponseParser {

    public ShareCallBackParser() {
        super(HTTP_PARSER_HASH_MAP_TYPE);
    }

    public static HashMap<Object, Object> parseShareBackResult(String result) {
        HashMap<Object, Object> returnValue = new HashMap<Object, Object>();
        // result must not be null: parseResponseToHashMap checks this, but a direct call with null
        // throws NullPointerException here.
        if (result.equals("fail")) {
            returnValue.put("connect", 1);
        } else {
            returnValue.put("connect", 0);
            JSONObject statusObject;
            try {
                JSONObject root = new JSONObject(result);
                statusObject = root.optJSONObject(STATUS_KEY);
                if (statusObject == null) {
                    // A parseable response without a status object returns null, not the partly
                    // filled map, so callers must handle both null and a map with connect 0.
                    return null;
                }
                // statuscode is read as text and then parsed, so status
                // {statuscode:'5',message:'x'} puts 5 and x in the map and returns at once. A
                // missing statuscode gives an empty string, which parseInt rejects with
                // NumberFormatException, outside the JSONException catch.
                int statusCode = Integer.parseInt(statusObject.optString("statuscode"));
                String message = statusObject.optString("message");
                returnValue.put(ApiEndpoints.statusCodeKey, statusCode);
                returnValue.put(ApiEndpoints.messageKey, message);
                if (statusCode != 0) {
                    return returnValue;
                }
                root.optJSONObject(DATA_KEY);
            } catch (JSONException e) {
                // Malformed JSON lands here, and the map is returned holding only connect 0.
                e.printStackTrace();
            }

        }
        return returnValue;
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (mResponse != null) {
            return parseShareBackResult(mResponse);
        }
        return null;
    }
}
