/*
 * Holds the army a user belongs to. parseArmyJson builds it from a JSON string, and getArmyPic
 * draws a badge from the name, level and a fixed height.
 */
package com.alsania.domain;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alsania.utils.Utils;

import org.json.JSONObject;

/**
 * 描述：用户所在军团信息
 */
public class ArmyInfo {
    private int uid;
    private int armyId;
    private int armyLevel;
    private String armyLevelUrl;
    private String armyName;
    /**
     * No setter changes this, so every badge is drawn at height 15.
     */
    private float armyHeight = 15f;

    public static ArmyInfo parseArmyJson(String json) {
        ArmyInfo armyInfo = null;
        try {
            // Null or empty input returns null before any parsing.
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            JSONObject object = new JSONObject(json);
            armyInfo = new ArmyInfo();
            // Missing keys fall back to 0 for the ints and to an empty string for the texts.
            armyInfo.setUid(object.optInt("uid"));
            armyInfo.setArmyId(object.optInt("armyId"));
            armyInfo.setArmyLevel(object.optInt("armyLevel"));
            armyInfo.setArmyLevelUrl(object.optString("armyLevelUrl"));
            armyInfo.setArmyName(object.optString("armyName"));
        } catch (Exception e) {
            return null;
        }
        return armyInfo;
    }

    public int getArmyId() {
        return armyId;
    }

    public int getArmyLevel() {
        return armyLevel;
    }

    public String getArmyLevelUrl() {
        return armyLevelUrl;
    }

    public String getArmyName() {
        return armyName;
    }

    public Bitmap getArmyPic(Context context) {
        return Utils.createArmyBitmap(context, armyName, armyLevel, armyHeight);
    }

    public int getUid() {
        return uid;
    }

    public void setArmyId(int armyId) {
        this.armyId = armyId;
    }

    public void setArmyLevel(int armyLevel) {
        this.armyLevel = armyLevel;
    }

    public void setArmyLevelUrl(String armyLevelUrl) {
        this.armyLevelUrl = armyLevelUrl;
    }

    public void setArmyName(String armyName) {
        this.armyName = armyName;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
