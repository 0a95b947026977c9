/*
 * Holds one user shown in the room management lists, with plain getters and setters. Two static
 * factories turn server JSON arrays into bean lists and return an empty list for a null array;
 * fields missing from an entry get the defaults of the JSON opt methods. equals is not overridden,
 * so lists find beans by reference.
 */
package com.alsania.ui.room;

import java.util.ArrayList;

import org.json.JSONArray;

public class RoomManagerBean {
    private int uid;
    private String level;
    private int gender;
    private String avatar;
    private String name;
    private String detail;
    /**
     * Set only by managerBeans; stays 0 for blacklist and restriction rows.
     */
    private long contributionNum;
    /**
     * Filled by RoomManageSubFragment.bindRestrictionList for muted and kicked rows only.
     */
    private String operatorName;

    /**
     * Maps blacklist entries and takes the level from "levelurl"; contribution, detail and
     * operator name stay unset.
     */
    public static ArrayList<RoomManagerBean> blackListBeans(JSONArray array) {
        ArrayList<RoomManagerBean> beans = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                RoomManagerBean bean = new RoomManagerBean();
                bean.setLevel(array.optJSONObject(i).optString("levelurl"));
                bean.setAvatar(array.optJSONObject(i).optString("avatar"));
                bean.setGender(array.optJSONObject(i).optInt("gender"));
                bean.setName(array.optJSONObject(i).optString("nickname"));
                bean.setUid(array.optJSONObject(i).optInt("uid"));
                beans.add(bean);
            }
        }
        return beans;
    }

    /**
     * Maps room manager entries, taking the level from "creditUrl" and the contribution from
     * "day_contribute"; detail and operator name stay unset.
     */
    public static ArrayList<RoomManagerBean> managerBeans(JSONArray array) {
        ArrayList<RoomManagerBean> beans = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                RoomManagerBean bean = new RoomManagerBean();
                bean.setLevel(array.optJSONObject(i).optString("creditUrl"));
                bean.setAvatar(array.optJSONObject(i).optString("avatar"));
                bean.setGender(array.optJSONObject(i).optInt("gender"));
                bean.setName(array.optJSONObject(i).optString("nickname"));
                bean.setUid(array.optJSONObject(i).optInt("uid"));
                bean.setContributionNum(array.optJSONObject(i).optLong("day_contribute"));
                beans.add(bean);
            }
        }
        return beans;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getContributionNum() {
        return contributionNum;
    }

    public String getDetail() {
        return detail;
    }

    public int getGender() {
        return gender;
    }

    public String getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public int getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContributionNum(long contributionNum) {
        this.contributionNum = contributionNum;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
