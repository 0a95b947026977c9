package com.alsania.domain;

/**
 * One traffic card the anchor holds (an "entities" row of the traffic-card list): its admin prop
 * id, name, icon and count, and how many of them expire at expireTime (seconds).
 */
public class TrafficCardData {
    private int adminPropId;
    private String name;
    private String icon;
    private int num;
    private int expireNum;
    private long expireTime;

    public int getAdminPropId() {
        return adminPropId;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getNum() {
        return num;
    }

    public int getExpireNum() {
        return expireNum;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
