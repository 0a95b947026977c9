/*
 * Builds the army ranking for two screens from the same "armyContribution" array, and the team
 * flag, fixed at construction, decides which bean each row becomes. Unlike the status-checking
 * parsers here, it parses the data whatever the status code and skips only when the base map or
 * the raw response is null. Both bean kinds go into one ArrayList<Object> under the same key, so
 * the reader must cast according to the flag it built the parser with.
 */
package com.alsania.domain;

import com.alsania.show.bean.ArmyContributionBean;
import com.alsania.show.bean.TeamContributionBean;

import app.net.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses an army's contribution ranking (task 20023) into "armyContribution", a list of
 * ArmyContributionBean in the server's order, beside the status code and message; for the army
 * page's top ten (task 20021, team) a list of TeamContributionBean.
 */
public class GetArmyContributionParser extends ResponseParser {
    private final boolean team;

    public GetArmyContributionParser() {
        this(false);
    }

    public GetArmyContributionParser(boolean team) {
        super(HTTP_PARSER_HASH_MAP_TYPE);
        this.team = team;
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        HashMap<Object, Object> map = super.parseResponseToHashMap();
        // The status is not checked here, so an error answer that still carries the array is
        // parsed as well.
        if (map == null || mResponse == null) return map;
        try {
            JSONObject data = new JSONObject(mResponse).optJSONObject(DATA_KEY);
            JSONArray list = data == null ? null : data.optJSONArray("armyContribution");
            if (list != null) {
                ArrayList<Object> beans = new ArrayList<>();
                for (int i = 0; i < list.length(); i++) {
                    JSONObject o = list.optJSONObject(i);
                    if (team) {
                        TeamContributionBean member = new TeamContributionBean();
                        member.setUid(o.optInt("uid"));
                        member.setRank(o.optInt("rank"));
                        member.setNickName(o.optString("nickName"));
                        // The server's key is spelled "toltalContribution", and both branches must
                        // read it with that exact spelling.
                        member.setTotalContribution(o.optInt("toltalContribution"));
                        member.setAvatar(o.optString("avatar"));
                        member.setNormalImage(o.optString("normalImage"));
                        beans.add(member);
                        // Skips the army-bean code below, so each row adds exactly one bean of the
                        // chosen kind.
                        continue;
                    }
                    ArmyContributionBean bean = new ArmyContributionBean();
                    bean.setUid(o.optInt("uid"));
                    bean.setNickName(o.optString("nickName"));
                    bean.setContribution(o.optInt("toltalContribution"));
                    beans.add(bean);
                }
                // The key is put only when the array exists; an empty array still puts an empty
                // list.
                map.put("armyContribution", beans);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}
