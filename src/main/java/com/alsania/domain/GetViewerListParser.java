package com.alsania.domain;

import com.alsania.net.ApiEndpoints;

import app.net.ResponseParser;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Parses a room's viewer list (task 20108): status code and message; on success "anchor" and "user" as
 * ViewerListInfo rows in order, and the page flag and counts (hasNext, vnum_plus_guest, wand_num, admin_num).
 */
public class GetViewerListParser extends ResponseParser {

    public GetViewerListParser() {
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
            if (data != null) {
                map.put("anchor", ViewerListInfo.jsonToBean(data, "anchor"));
                map.put("user", ViewerListInfo.jsonToBean(data, "user"));
                for (String key : new String[]{"hasNext", "vnum_plus_guest", "wand_num", "admin_num"}) {
                    if (data.has(key)) map.put(key, data.optInt(key));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
