package com.alsania.domain;

import com.alsania.net.ApiEndpoints;

import app.net.ResponseParser;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Parses the recharge products answer (task 10008): status code and message; on success the
 * caller's "money" and "product_list" as ProductsInfo rows in order.
 */
public class GetProductsParser extends ResponseParser {

    public GetProductsParser() {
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
                map.put("money", data.optInt("money"));
                map.put("product_list", ProductsInfo.parseList(data.optJSONArray("product_list")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
