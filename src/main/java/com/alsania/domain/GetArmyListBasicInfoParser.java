/*
 * Parses the army list's basic information response into a HashMap: a connect flag, the status
 * code and message, and for status code 0 an ArmyHomeInfoBean built from the data object, under
 * "armyhomeinfo". parseResponseToHashMap forwards the stored mResponse to the static parser.
 */
package com.alsania.domain;

import com.alsania.net.ApiEndpoints;
import com.alsania.show.bean.ArmyHomeInfoBean;

import app.net.ResponseParser;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetArmyListBasicInfoParser extends ResponseParser {

    public GetArmyListBasicInfoParser() {
        super(HTTP_PARSER_HASH_MAP_TYPE);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if(mResponse != null){
            return parseArmyListBasicInfoResult(mResponse);
        }
        return null;
    }

    /**
     * Returns only connect 1 for "fail" and null when status is missing. A JSONException is
     * printed and the partial map is returned, unlike GetArmyCreateParser, which returns null.
     */
    public static HashMap<Object,Object> parseArmyListBasicInfoResult(String response) {
        HashMap<Object, Object> answerMap = new HashMap<Object, Object>();
        if (response.equals("fail")) {
            answerMap.put("connect", 1);
        } else {
            answerMap.put("connect", 0);
            try {
                JSONObject js = new JSONObject(response);
                JSONObject status = js.optJSONObject(STATUS_KEY);

                if (status==null){
                    return null;
                }

                int statuscode = Integer.parseInt(status.optString("statuscode"));
                String message = status.optString("message");
                answerMap.put(ApiEndpoints.statusCodeKey, Integer.valueOf(statuscode));
                answerMap.put(ApiEndpoints.messageKey, message);

                if (statuscode == 0) {
                    JSONObject data = js.optJSONObject(DATA_KEY);
                    if(data!=null){
                        // ArmyHomeInfoBean.jsonToBean receives the whole data object and does all
                        // the field mapping; the entry is absent when data is missing.
                        ArmyHomeInfoBean mArmyHomeInfoBean = ArmyHomeInfoBean.jsonToBean(data);
                        answerMap.put("armyhomeinfo", mArmyHomeInfoBean);
                    }
                }

            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return answerMap;
    }
}
