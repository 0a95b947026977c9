/*
 * Turns the reply to saving medal board changes into a map holding a connect flag, a status code
 * and a message. The static parseBoardTagResult does the work and can be called without an
 * instance.
 */
package com.alsania.domain;

import com.alsania.net.ApiEndpoints;

import app.net.ResponseParser;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：保存勋章版的修改
 */
public class ChangeMedalShowParser extends ResponseParser {
    public ChangeMedalShowParser() {
        super(HTTP_PARSER_HASH_MAP_TYPE);
    }

    public static HashMap<Object, Object> parseBoardTagResult(String response) {
        HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
        // The literal fail marks a failed connection, giving connect 1 and nothing else. The
        // response must not be null.
        if (response.equals("fail")) {// 网络连接失败
            hashMap.put("connect", 1);

        } else {// 网络连接成功
            hashMap.put("connect", 0);
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject statusObj = jsonObject.optJSONObject(STATUS_KEY);
                // A reply without a status object gives null, dropping the connect flag already
                // put.
                if (statusObj == null) return null;
                // A non-numeric statuscode throws NumberFormatException, which is not a
                // JSONException and so propagates.
                int mStatusCode = Integer.parseInt(statusObj.optString("statuscode"));
                String message = statusObj.optString("message");
                hashMap.put(ApiEndpoints.statusCodeKey, mStatusCode);
                hashMap.put(ApiEndpoints.messageKey, message);
            } catch (JSONException e) {
                // Malformed JSON is only logged, and the map still returns with connect 0.
                e.printStackTrace();
            }
        }
        return hashMap;
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (mResponse != null)
            return parseBoardTagResult(mResponse);
        return null;
    }
}
