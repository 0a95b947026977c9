/*
 * Parses an army group list reply into a map with the connect flag, the status code and message.
 * On success it adds a list of TeamGroupBean under armyGroupList, the same name as the reply
 * array. parseResponseToHashMap hands the inherited mResponse to the static parseEmoji, which runs
 * the shared fail, status and data checks.
 */
package com.alsania.domain;

import com.alsania.net.ApiEndpoints;
import com.alsania.show.bean.TeamGroupBean;

import app.net.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTeamGroupParser extends ResponseParser {

    public GetTeamGroupParser() {
        super(HTTP_PARSER_HASH_MAP_TYPE);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (mResponse != null) {
            return parseEmoji(mResponse);
        }
        return null;
    }

    public static HashMap<Object, Object> parseEmoji(String result) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        // The literal fail reply gives only connect=1, without any JSON parsing.
        if (result.equals("fail")) {
            map.put("connect", 1);
            return map;
        }
        map.put("connect", 0);
        try {
            JSONObject jobject = new JSONObject(result);
            JSONObject status = jobject.optJSONObject(STATUS_KEY);
            // A reply without a status object returns null, discarding the connect=0 entry already
            // put.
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
                JSONArray jsonArray = data.optJSONArray("armyGroupList");
                // No array, or an empty one, returns the map with only the connect and status
                // entries.
                if (jsonArray == null || jsonArray.length() <= 0) {
                    return map;
                }
                ArrayList<TeamGroupBean> groupList = new ArrayList<>();
                JSONObject o;
                TeamGroupBean bean;
                // Beans keep the reply order. Missing numeric fields such as totalMember or
                // applystatus become 0 and missing strings become empty, so an incomplete group
                // still produces a bean rather than being skipped.
                for (int i = 0; i < jsonArray.length(); i++) {
                    o = jsonArray.optJSONObject(i);
                    bean = new TeamGroupBean();
                    bean.setId(o.optInt("id"));
                    bean.setArmyLevel(o.optInt("armyLevel"));
                    bean.setLevelNumShow(o.optInt("levelNumShow"));

                    bean.setTotalMember(o.optInt("totalMember"));
                    bean.setApplystatus(o.optInt("applystatus"));
                    bean.setContainPerson(o.optInt("containPerson"));
                    bean.setNickName(o.optString("nickName"));
                    bean.setBadgeUrl(o.optString("badgeUrl"));
                    bean.setAppLevelBgImage(o.optString("appLevelBgImage"));
                    bean.setArmyName(o.optString("armyName"));
                    bean.setArmyIconUrl(o.optString("armyIconUrl"));
                    bean.setShowId(o.optInt("showId"));
                    groupList.add(bean);
                }
                map.put("armyGroupList", groupList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}
