/*
 * Holds one recharge price option: a product id, a money amount truncated to int, and a gold
 * amount. It can be built from a JSON object string.
 */
package com.galvavik.poker.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeValue implements Serializable{
    private int productId;
    /**真实人民币*/
    private int money;
    /**虚拟货币*/
    private int gold;


    public int getProduct_id() {
        return productId;
    }

    public void setProduct_id(int product_id) {
        this.productId = product_id;
    }

    public int getMoney() {
        return money;
    }

    /**
     * The cast truncates toward zero, so 12.9 becomes 12.
     */
    public void setMoney(double money) {
        this.money = (int) money;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    /**
     * Returns null for a null string. Malformed JSON is logged and yields an all-zero bean. A
     * missing or non-numeric field makes a parse call throw NumberFormatException, which reaches
     * the caller.
     */
    public static RechargeValue jsonToBean(String json){
        if(json!=null){
            RechargeValue bean=new RechargeValue();
            try {
                JSONObject jso=new JSONObject(json);
                bean.setProduct_id(Integer.parseInt(jso.optString("productid")));
                bean.setMoney(Double.parseDouble(jso.optString("money")));
                bean.setGold(Integer.parseInt(jso.optString("gold")));
            }catch (JSONException e){
                e.printStackTrace();
            }
            return bean;
        }else{
            return null;
        }
    }
}
