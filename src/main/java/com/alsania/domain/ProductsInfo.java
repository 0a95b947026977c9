package com.alsania.domain;

import java.io.Serializable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One amount of the native recharge page (task 10008, "product_list"): the price, the coins it
 * buys, an optional gift of name and days, and the product id of each pay channel.
 */
public class ProductsInfo implements Serializable {
    public int gold;
    public int money;
    public String url;
    public String name;
    public int day;
    public List<RechargeType> products = new ArrayList<>();
    public boolean isSelected;

    /** A pay channel (116 Alipay, 131 WeChat) and the product id it sells this amount under. */
    public static class RechargeType implements Serializable {
        public int type;
        public int productId;
    }

    public static List<ProductsInfo> parseList(JSONArray rows) {
        List<ProductsInfo> list = new ArrayList<>();
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            if (row == null) continue;
            ProductsInfo info = new ProductsInfo();
            info.gold = row.optInt("gold");
            info.money = row.optInt("money");
            info.url = row.optString("url");
            info.name = row.optString("name");
            info.day = row.optInt("day");
            JSONArray channels = row.optJSONArray("products");
            for (int j = 0; channels != null && j < channels.length(); j++) {
                JSONObject channel = channels.optJSONObject(j);
                if (channel == null) continue;
                RechargeType type = new RechargeType();
                type.type = channel.optInt("type");
                type.productId = channel.optInt("productId");
                info.products.add(type);
            }
            list.add(info);
        }
        return list;
    }
}
