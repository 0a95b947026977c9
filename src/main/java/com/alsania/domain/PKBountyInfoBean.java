package com.alsania.domain;

import org.json.JSONObject;

/**
 * The bounty of a PK (room message "dataJson"): status 1/2 running, 3 stopped; the coins each side
 * has put up (selfMoney, toMoney) and what the last change added to each (addSelfValue, addOppValue).
 */
public class PKBountyInfoBean {
    public int status;
    public double selfMoney;
    public double toMoney;
    public double addSelfValue;
    public double addOppValue;

    public static PKBountyInfoBean jsonToBean(JSONObject jsonObject) {
        PKBountyInfoBean bean = new PKBountyInfoBean();
        bean.status = jsonObject.optInt("status");
        bean.selfMoney = jsonObject.optDouble("selfMoney", 0);
        bean.toMoney = jsonObject.optDouble("toMoney", 0);
        bean.addSelfValue = jsonObject.optDouble("addSelfValue", 0);
        bean.addOppValue = jsonObject.optDouble("addOppValue", 0);
        return bean;
    }
}
