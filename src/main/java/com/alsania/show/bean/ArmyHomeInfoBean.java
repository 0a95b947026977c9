package com.alsania.show.bean;

import org.json.JSONObject;

/**
 * The viewer's army as the army home page shows it: which army, the viewer's role and status in it,
 * and how many members it has.
 */
public class ArmyHomeInfoBean {

    private int armyGroupId;
    private String armyName;
    private int armyRole;
    private int userStatus;
    private int memberCount;

    public static ArmyHomeInfoBean jsonToBean(JSONObject data) {
        ArmyHomeInfoBean bean = new ArmyHomeInfoBean();
        bean.armyGroupId = data.optInt("armyGroupId");
        bean.armyName = data.optString("armyName");
        bean.armyRole = data.optInt("armyRole");
        bean.userStatus = data.optInt("userStatus");
        bean.memberCount = data.optInt("memberCount");
        return bean;
    }

    public int getArmyGroupId() {
        return armyGroupId;
    }

    public String getArmyName() {
        return armyName;
    }

    public int getArmyRole() {
        return armyRole;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public int getMemberCount() {
        return memberCount;
    }
}
