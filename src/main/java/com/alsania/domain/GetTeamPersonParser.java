/*
 * Reads an army page in two passes. GetArmyCreateParser.parseEmoji first builds the map with
 * status, message and "teamperson". On status 0 this class reads the data again, adds the anchor
 * counts and the guarded-anchor list, and writes the army's level fields onto that same
 * TeamPersonBean. A null reply gives null, and a JSONException is printed and leaves the map as
 * far as it got.
 */
package com.alsania.domain;

import com.alsania.net.ApiEndpoints;
import com.alsania.show.bean.TeamPersonBean;
import com.alsania.show.bean.TeamProtectAnchorBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import app.net.ResponseParser;

/**
 * An army's page (getarmygroupjoin.do): what GetArmyCreateParser reads, plus the guarded anchors
 * ("anchorMemberList"), how many of them are live ("onshowAnchorNum") of all ("totalAnchorNum") and
 * the army's level fields on "teamperson".
 */
public class GetTeamPersonParser extends ResponseParser {
    public GetTeamPersonParser() {
        super(HTTP_PARSER_HASH_MAP_TYPE);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (mResponse == null) {
            return null;
        }
        // The base map comes from GetArmyCreateParser rather than the superclass, so this page
        // carries the same keys as that parser's result.
        HashMap<Object, Object> map = GetArmyCreateParser.parseEmoji(mResponse);
        // Comparing with Integer.valueOf(0).equals avoids unboxing, so a missing status returns
        // the map instead of throwing.
        if (map == null || !Integer.valueOf(0).equals(map.get(ApiEndpoints.statusCodeKey))) {
            return map;
        }
        try {
            JSONObject data = new JSONObject(mResponse).optJSONObject(DATA_KEY);
            if (data == null) {
                return map;
            }
            map.put("onshowAnchorNum", data.optInt("onshowAnchorNum"));
            map.put("totalAnchorNum", data.optInt("totalAnchorNum"));
            JSONArray anchors = data.optJSONArray("anchorMemberList");
            // A missing or empty list leaves "anchorMemberList" out of the map rather than putting
            // an empty list.
            if (anchors != null && anchors.length() > 0) {
                ArrayList<TeamProtectAnchorBean> list = new ArrayList<>();
                for (int i = 0; i < anchors.length(); i++) {
                    JSONObject o = anchors.optJSONObject(i);
                    TeamProtectAnchorBean bean = new TeamProtectAnchorBean();
                    bean.setRoomId(o.optInt("roomid"));
                    bean.setNickName(o.optString("nickname"));
                    bean.setLevelUrl(o.optString("levelUrl"));
                    bean.setLiveStatus(o.optInt("liveStatus", 0));
                    bean.setOccupyStatus(o.optInt("occupyStatus"));
                    // The anchor's contribution is read from "conValue".
                    bean.setToltalContribution(o.optInt("conValue"));
                    bean.setAvatar(o.optString("avatar"));
                    bean.setSn(o.optInt("sn"));
                    bean.setUid(o.optInt("uid"));
                    list.add(bean);
                }
                map.put("anchorMemberList", list);
            }
            // The bean is changed in place, so the map already holds the updated level fields
            // without a second put.
            TeamPersonBean person = (TeamPersonBean) map.get("teamperson");
            JSONObject info = data.optJSONObject("armyGroupInfo");
            // Either a missing "teamperson" or a missing "armyGroupInfo" skips all the level
            // fields.
            if (person != null && info != null) {
                person.setAppLevelImage(info.optString("appLevelImage"));
                person.setArmyLevel(info.optInt("armyLevel"));
                person.setLevelBgIndex(info.optInt("levelBgIndex"));
                person.setLevelNumShow(info.optInt("levelNumShow"));
                person.setTotalValue(info.optInt("totalValue"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}
