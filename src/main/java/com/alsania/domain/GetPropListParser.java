/*
 * Reads the "prop_list" object of a successful reply, where each key is a category and each value
 * an array of props. Each row becomes a ShowProp, and the categories are gathered into a
 * LinkedHashMap that is put under "prop_list". A non-zero status, or missing data or prop_list,
 * returns the base map without that key.
 */
package com.alsania.domain;

import com.alsania.net.ApiEndpoints;
import com.alsania.show.bean.ShowProp;

import app.net.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the room's prop shop (task 20007) and the pretty numbers and clothes on sale: status and message;
 * on success "prop_list", the props per category name ("守护", "座驾", "热门", "时装"…) in the order the data
 * gives them.
 */
public class GetPropListParser extends ResponseParser {

    public GetPropListParser() {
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
            JSONObject categories = data == null ? null : data.optJSONObject("prop_list");
            if (categories == null) {
                return map;
            }
            // LinkedHashMap keeps the categories in the order keys() returns them, where a plain
            // HashMap would shuffle them.
            LinkedHashMap<String, ArrayList<ShowProp>> propList = new LinkedHashMap<>();
            for (Iterator<String> keys = categories.keys(); keys.hasNext(); ) {
                String category = keys.next();
                // A category whose value is not an array still appears, with an empty list.
                JSONArray rows = categories.optJSONArray(category);
                ArrayList<ShowProp> props = new ArrayList<>();
                for (int i = 0; rows != null && i < rows.length(); i++) {
                    // getJSONObject throws on a row that is not an object, which ends the whole
                    // parse; "prop_list" is then left out, including the categories already built.
                    JSONObject o = rows.getJSONObject(i);
                    ShowProp prop = new ShowProp();
                    prop.admin_pid = o.optInt("admin_pid");
                    prop.renew_id = o.optInt("renew_id");
                    prop.type = o.optInt("type");
                    prop.name = o.optString("name");
                    prop.descr = o.optString("descr");
                    prop.icon = o.optString("icon");
                    prop.pic_url = o.optString("pic_url");
                    prop.price = o.optInt("price");
                    prop.renew_price = o.optInt("renew_price");
                    prop.duration = o.optInt("duration");
                    // remain is kept as text, not as a number.
                    prop.remain = o.optString("remain");
                    // Only deadline is read as a long, so values beyond the int range are kept.
                    prop.deadline = o.optLong("deadline");
                    prop.status = o.optInt("status");
                    props.add(prop);
                }
                propList.put(category, props);
            }
            // Put only after every category is parsed, so callers never see a partial list.
            map.put("prop_list", propList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
