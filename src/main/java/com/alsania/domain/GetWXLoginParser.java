/*
 * Parses the WeChat login reply by hand, without the base class. The map starts at status -1 with
 * an empty message, and those values stay whenever the reply cannot be read or lacks a status
 * object.
 */
package com.alsania.domain;

import android.content.Context;

import com.alsania.net.ApiEndpoints;

import app.net.ResponseParser;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Parses the WeChat-code login reply: status code and message, and on success the WeChat account
 * ("open_id", "access_token", "refresh_token", "union_id").
 */
public class GetWXLoginParser extends ResponseParser {
    /**
     * Each key is copied as a string, so a key absent from the data gives an empty string.
     */
    private static final String[] KEYS = {"open_id", "access_token", "refresh_token", "union_id"};

    public GetWXLoginParser(Context context) {
        super(HTTP_PARSER_HASH_MAP_TYPE);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        // The -1 default lets callers treat an unreadable reply as a failure by its status alone.
        map.put(ApiEndpoints.statusCodeKey, -1);
        map.put(ApiEndpoints.messageKey, "");
        try {
            JSONObject jobject = new JSONObject(mResponse);
            JSONObject status = jobject.optJSONObject(STATUS_KEY);
            if (status != null) {
                // The status is read as text and then parsed, so "0" and 0 both work. A
                // non-numeric value throws before the put below, leaving -1.
                int statusCode = Integer.parseInt(status.optString("statuscode"));
                map.put(ApiEndpoints.statusCodeKey, statusCode);
                map.put(ApiEndpoints.messageKey, status.optString("message"));
                JSONObject data = jobject.optJSONObject(DATA_KEY);
                // The account fields are copied only on status 0 with a data object present.
                if (statusCode == 0 && data != null) {
                    for (String key : KEYS) {
                        map.put(key, data.optString(key));
                    }
                }
            }
        } catch (Exception e) {
            // an unreadable reply keeps status -1
        }
        return map;
    }
}
