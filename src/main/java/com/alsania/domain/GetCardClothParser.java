package com.alsania.domain;

import com.alsania.net.ApiEndpoints;
import com.alsania.show.bean.ClothInfoBean;
import com.google.gson.Gson;

import app.net.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/** Parses the user's clothes: status and message, and on success "entities", the clothes of the data's "entities" list. */
public class GetCardClothParser extends ResponseParser {

    public GetCardClothParser() {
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
            JSONArray rows = data == null ? null : data.optJSONArray("entities");
            ArrayList<ClothInfoBean> list = new ArrayList<>();
            Gson gson = new Gson();
            for (int i = 0; rows != null && i < rows.length(); i++) {
                list.add(gson.fromJson(rows.getJSONObject(i).toString(), ClothInfoBean.class));
            }
            map.put("entities", list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
