package com.alsania.domain;

import com.alsania.net.ApiEndpoints;
import com.galvavik.poker.bean.RechargeValue;

import app.net.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the card recharge amounts (task 10075): status and message; on success "recharge_list", the
 * RechargeValue of each amount in the order the data gives them.
 */
public class GetRechargeListParser extends ResponseParser {

    public GetRechargeListParser() {
        super(HTTP_PARSER_HASH_MAP_TYPE);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        HashMap<Object, Object> map = super.parseResponseToHashMap();
        if (map == null || (Integer) map.get(ApiEndpoints.statusCodeKey) != 0) {
            return map;
        }
        try {
            JSONObject data = new JSONObject(mResponse).optJSONObject(DATA_KEY);
            JSONArray rows = data == null ? null : data.optJSONArray("recharge_list");
            ArrayList<RechargeValue> values = new ArrayList<>();
            for (int i = 0; rows != null && i < rows.length(); i++) {
                values.add(RechargeValue.jsonToBean(rows.getJSONObject(i).toString()));
            }
            map.put("recharge_list", values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
