package com.alsania.domain;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One pay product of an H5 pay link's "productIdObj" list: the pay channel type and the product id
 * to buy through it.
 */
public class ProductInfo {
    private int type;
    private int productId;

    public int getType() {
        return type;
    }

    public int getProductId() {
        return productId;
    }

    /** Null for null input or text that is not a JSON object; missing keys read as 0. */
    public static ProductInfo parseData(String json) {
        if (json == null) return null;
        try {
            JSONObject obj = new JSONObject(json);
            ProductInfo info = new ProductInfo();
            info.type = obj.optInt("type");
            info.productId = obj.optInt("productId");
            return info;
        } catch (JSONException e) {
            return null;
        }
    }
}
