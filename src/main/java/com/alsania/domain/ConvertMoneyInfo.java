package com.alsania.domain;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** An exchange choice of the convert page: its id ("c_id"), the coins it gives ("money"), what it costs ("diamond" or "goldingot") and whether it is picked. */
public class ConvertMoneyInfo {
    private int c_id;
    private int money;
    private int diamond;
    private int goldingot;
    private boolean select;

    /** One choice per object of the array; a null array gives an empty list. */
    public static List<ConvertMoneyInfo> json2Bean(JSONArray array) {
        List<ConvertMoneyInfo> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o != null) {
                ConvertMoneyInfo info = new ConvertMoneyInfo();
                info.c_id = o.optInt("c_id");
                info.money = o.optInt("money");
                info.diamond = o.optInt("diamond");
                info.goldingot = o.optInt("goldingot");
                list.add(info);
            }
        }
        return list;
    }

    public int getC_id() { return c_id; }
    public int getMoney() { return money; }
    public int getDiamond() { return diamond; }
    public int getGoldingot() { return goldingot; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
}
