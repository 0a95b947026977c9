package com.alsania.domain;

import com.alsania.net.ApiEndpoints;
import com.alsania.show.bean.PropShallBean;

import app.net.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses a user's achievements: status and message, and on success the balances ("money",
 * "diamond"), the wealth and star levels as JSON text ("exp_info", "anchor_info"), "pass_step",
 * "pass_color", "total", and the vehicles and medals ("vehiclePropsBean", "manageMedalBean").
 */
public class GetPrivilegeParser extends ResponseParser {

    public GetPrivilegeParser() {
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
            if (data == null) {
                return map;
            }
            for (String key : new String[]{"money", "diamond", "exp_info", "anchor_info", "pass_step", "pass_color", "total"}) {
                map.put(key, data.optString(key));
            }
            map.put("vehiclePropsBean", props(data.optJSONArray("vehicles")));
            map.put("manageMedalBean", props(data.optJSONArray("medals")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /** The props of the array, or null where there are none (the card binds a vehicle or medal only when given). */
    private static ArrayList<PropShallBean> props(JSONArray array) {
        return array == null || array.length() == 0 ? null : GsonListParser.rows(array, PropShallBean.class);
    }
}
