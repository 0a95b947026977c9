package com.alsania.domain;

import com.alsania.net.ApiEndpoints;

import app.net.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/** Parses a contribution (fans) ranking page: status and message, and on success "fansRanks", the rows in order. */
public class GetFansConsumParser extends ResponseParser {

    public GetFansConsumParser() {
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
            JSONArray rows = data == null ? null : data.optJSONArray("fansRanks");
            ArrayList<FansConsumInfo> list = new ArrayList<>();
            for (int i = 0; rows != null && i < rows.length(); i++) {
                list.add(FansConsumInfo.jsonToBean(rows.getJSONObject(i).toString()));
            }
            map.put("fansRanks", list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
