package com.alsania.domain;

import java.io.Serializable;
import java.util.List;

/**
 * A recharge product: its price in yuan (gold), the diamonds it gives (money), its icon, the gift
 * that comes with it and for how many days, and its product id per payment channel.
 */
public class ProductsInfo implements Serializable {
    public int gold;
    public int money;
    public String url;
    public String name;
    public int day;
    public boolean isSelected;
    public List<RechargeType> products;

    /** The product id under one payment channel (type 116 Alipay, 131 WeChat). */
    public static class RechargeType implements Serializable {
        public int type;
        public int productId;
    }
}
