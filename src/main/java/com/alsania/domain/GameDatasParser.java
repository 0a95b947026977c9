/*
 * Turns a game response into a HashMap with a connect flag, the status code and message, and on
 * success a GameGradeInfo under "upgradeInfo". parseResponseToHashMap hands the stored mResponse
 * to the static parseGamesResult, which can also be called directly.
 */
package com.alsania.domain;

import com.alsania.net.ApiEndpoints;
import com.alsania.show.bean.GameGradeInfo;

import app.net.ResponseParser;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GameDatasParser extends ResponseParser{

    public GameDatasParser(){
        super(2);
    }
    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        // The null check matters because parseGamesResult calls equals on the response and would
        // throw on null.
        if (mResponse != null){
            return parseGamesResult(mResponse);
        }
        return null;
    }


    /**
     * The literal "fail" maps to connect 1 with no other entries; anything else gets connect 0. A
     * missing status object discards the map and returns null, and a JSONException returns the map
     * built so far.
     */
    public static HashMap<Object, Object> parseGamesResult(String response) {
        HashMap<Object, Object> answerMap = new HashMap<Object, Object>();
        if (response.equals("fail")) {
            answerMap.put("connect", 1);
        } else {
            answerMap.put("connect", 0);
            try {
                JSONObject gameObject = new JSONObject(response);
                JSONObject status = gameObject.optJSONObject(ResponseParser.STATUS_KEY);
                if(status==null){
                    return null;
                }
                int statuscode = Integer.parseInt(status.optString("statuscode"));
                String message = status.optString("message");
                answerMap.put(ApiEndpoints.statusCodeKey, Integer.valueOf(statuscode));
                answerMap.put(ApiEndpoints.messageKey, message);
                if (statuscode == 0) {
                    JSONObject data = gameObject.optJSONObject(ResponseParser.DATA_KEY);
                    // upgradeInfo is added only for status code 0 with the key present, so callers
                    // must expect it to be absent.
                    if(data != null && data.has("upgradeInfo")){
                        GameGradeInfo mGameGradeInfo = GameGradeInfo.json2Bean(data,"upgradeInfo");
                        answerMap.put("upgradeInfo",mGameGradeInfo);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return answerMap;
    }
}
