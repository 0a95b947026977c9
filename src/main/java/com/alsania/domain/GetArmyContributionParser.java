package com.alsania.domain;

import com.alsania.show.bean.ArmyContributionBean;

import app.net.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses an army's contribution ranking (task 20023) into "armyContribution", a list of
 * ArmyContributionBean in the server's order, beside the status code and message.
 */
public class GetArmyContributionParser extends ResponseParser {

    public GetArmyContributionParser() {
        super(2);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        HashMap<Object, Object> map = super.parseResponseToHashMap();
        if (map == null || mResponse == null) return map;
        try {
            JSONObject data = new JSONObject(mResponse).optJSONObject(DATA_KEY);
            JSONArray list = data == null ? null : data.optJSONArray("armyContribution");
            if (list != null) {
                ArrayList<ArmyContributionBean> beans = new ArrayList<>();
                for (int i = 0; i < list.length(); i++) {
                    JSONObject o = list.optJSONObject(i);
                    ArmyContributionBean bean = new ArmyContributionBean();
                    bean.setUid(o.optInt("uid"));
                    bean.setNickName(o.optString("nickName"));
                    bean.setContribution(o.optInt("toltalContribution"));
                    beans.add(bean);
                }
                map.put("armyContribution", beans);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}
