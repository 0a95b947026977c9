/*
 * Parses an army search reply into a map holding the connect flag, the status code and message,
 * and on success a list of SearchArmyBean under searchArmy. parseResponseToHashMap passes the
 * inherited mResponse to the static parseEmoji, which runs the same fail, status and data checks
 * as the other parsers in this package.
 */
package com.alsania.domain;

import com.alsania.net.ApiEndpoints;
import com.alsania.show.bean.SearchArmyBean;

import app.net.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSearchArmyParser extends ResponseParser {

    public GetSearchArmyParser() {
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
        // The literal reply fail yields only connect=1 and skips parsing.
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
            // The status code is read as a string and then parsed, so both 0 and "0" in the reply
            // give 0.
            int status_code = Integer.parseInt(status.optString("statuscode"));
            String msg = status.optString("message");
            map.put(ApiEndpoints.statusCodeKey, status_code);
            map.put(ApiEndpoints.messageKey, msg);
            if (status_code == 0) {
                JSONObject data = jobject.optJSONObject(DATA_KEY);
                if (data == null) {
                    return map;
                }
                JSONArray jarr = data.optJSONArray("result");
                // With no result array, or an empty one, the map returns without a searchArmy
                // entry, so callers must treat a missing key as an empty search.
                if (jarr == null || jarr.length() <= 0) {
                    return map;
                }
                ArrayList<SearchArmyBean> armyList = new ArrayList<>();
                JSONObject o;
                SearchArmyBean bean;
                // Each element becomes one bean, in reply order. armyId fills setId and badgeUrl
                // fills setBadge_url; missing numbers become 0 and missing strings become empty.
                for (int i = 0; i < jarr.length(); i++) {
                    o = jarr.optJSONObject(i);
                    bean = new SearchArmyBean();
                    bean.setShowArmyGroupId(o.optInt("showArmyGroupId"));
                    bean.setArmyName(o.optString("armyName"));
                    bean.setArmyIcon(o.optString("armyIcon"));
                    bean.setBadge_url(o.optString("badgeUrl"));
                    bean.setAppLevelBgImage(o.optString("appLevelBgImage"));
                    bean.setLevel(o.optInt("level"));
                    bean.setLevelNumShow(o.optInt("levelNumShow"));
                    bean.setId(o.optInt("armyId"));
                    armyList.add(bean);
                }
                map.put("searchArmy", armyList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}
