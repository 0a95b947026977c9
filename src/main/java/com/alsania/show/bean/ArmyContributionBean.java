package com.alsania.show.bean;

/**
 * A member's contribution to an army.
 */
public class ArmyContributionBean {

    private int uid;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
