/*
 * Parses the reply listing users who asked to join. It returns the generic JsonParser map, adding
 * a list of ArmyApproveAddBean built from applyList when that key holds an array. A null response
 * gives null.
 */
package com.alsania.domain;

import com.alsania.net.JsonParser;
import com.alsania.show.bean.ArmyApproveAddBean;

import app.net.ResponseParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 描述：审核用户申请
 */
public class ArmyApproveAddParser extends ResponseParser {
    public ArmyApproveAddParser() {
        super(HTTP_PARSER_HASH_MAP_TYPE);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (mResponse != null) {
            HashMap<Object, Object> map = JsonParser.parse(mResponse);
            // the requests to join, as ArmyApproveAdd reads them under "armyapproveadd"
            if (map != null && map.get("applyList") instanceof JSONArray) {
                JSONArray list = (JSONArray) map.get("applyList");
                ArrayList<ArmyApproveAddBean> beans = new ArrayList<>();
                // Builds one bean per array entry in order, so an empty applyList still stores an
                // empty list.
                for (int i = 0; i < list.length(); i++) {
                    JSONObject o = list.optJSONObject(i);
                    ArmyApproveAddBean bean = new ArmyApproveAddBean();
                    // A missing userUid gives 0 and a missing nickname gives an empty string.
                    bean.setUserUid(o.optInt("userUid"));
                    bean.setNickName(o.optString("nickname"));
                    beans.add(bean);
                }
                map.put("armyapproveadd", beans);
            }
            // Returned even when applyList is absent or not an array, so callers must check for
            // the bean list.
            return map;
        }
        return null;
    }
}
