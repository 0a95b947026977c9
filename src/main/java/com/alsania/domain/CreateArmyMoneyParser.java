/*
 * Parses the reply giving the diamonds needed to create an army. The map holds a connect flag, a
 * status code and a message, plus createArmyCoin when the status is 0. A null response gives null.
 */
package com.alsania.domain;

import com.alsania.net.ApiEndpoints;

import app.net.ResponseParser;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：创建军团所需要的钻石
 */
public class CreateArmyMoneyParser extends ResponseParser {
    public CreateArmyMoneyParser() {
        super(HTTP_PARSER_HASH_MAP_TYPE);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (mResponse != null) {
            HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
            // The literal fail means no connection, so connect is 1 and nothing else is set.
            if (mResponse.equals("fail")) {// 网络连接失败
                hashMap.put("connect", 1);
            } else {// 网络连接成功
                hashMap.put("connect", 0);
                try {
                    JSONObject jsonObject = new JSONObject(mResponse);
                    JSONObject statusObj = jsonObject.optJSONObject(STATUS_KEY);
                    // With no status object the method returns null, not the map it has started.
                    if (statusObj == null) return null;
                    // statuscode arrives as a string. A non-numeric value throws
                    // NumberFormatException, which the catch below does not handle.
                    int mStatusCode = Integer.parseInt(statusObj.optString("statuscode"));
                    String message = statusObj.optString("message");
                    hashMap.put(ApiEndpoints.statusCodeKey, mStatusCode);
                    hashMap.put(ApiEndpoints.messageKey, message);
                    if (mStatusCode == 0) {
                        JSONObject dataObj = jsonObject.optJSONObject(DATA_KEY);
                        if (dataObj != null) {
                            // The count is read from data.armyConfigData. If either object is
                            // missing, the key is absent. If only the field is missing, it becomes
                            // 0.
                            JSONObject jsonObject1 = dataObj.optJSONObject("armyConfigData");
                            if (jsonObject1 != null) {
                                hashMap.put("createArmyCoin", jsonObject1.optInt("createArmyCoin"));
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged, and the map returns with connect 0.
                    e.printStackTrace();
                }
            }
            return hashMap;
        }
        return null;
    }
}
