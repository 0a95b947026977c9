package com.alsania.domain;

import org.json.JSONObject;

/** A payable product of a pay link's "productIdObj" list: the pay type it is for and its product id. */
public class ProductInfo {
    private int type;
    private int productId;

    /** The product of one "productIdObj" entry, or null when it is no JSON object. */
    public static ProductInfo parseData(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            ProductInfo info = new ProductInfo();
            info.type = obj.optInt("type");
            info.productId = obj.optInt("productId");
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    public static ProductInfo jsonToPosterInfo(String json) {
        return parseData(json);
    }

    public int getType() {
        return type;
    }

    public int getProductId() {
        return productId;
    }
}
