package com.alsania.domain;

import com.alsania.net.ApiEndpoints;

import app.net.ResponseParser;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Parses a ranking page: status and message; on success "items" as RankListInfos (task 1002), "pkList" as PKListBean
 * (PK ranking, task 20107) or "users" as NearByUser (nearby users, task 10056), whichever list the data holds.
 */
public class GetRankListParser extends ResponseParser {

    public GetRankListParser() {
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
            if (data != null && data.has("items")) {
                map.put("items", RankListInfos.listFromJson(data.optJSONArray("items")));
            }
            if (data != null && data.has("pkList")) {
                map.put("pkList", PKListBean.listFromJson(data.optJSONArray("pkList")));
            }
            if (data != null && data.has("users")) {
                map.put("users", NearByUser.listFromJson(data.optJSONArray("users")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
