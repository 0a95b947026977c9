/*
 * Serializable snapshot of a user's display data: nickname, gender, avatar, contribution, several
 * badge image URLs, group level and name, and two flags. jsonToBean fills it from JSON. Setters
 * for the URLs, names, uid, avatar and contribution are private, so those fields are set only
 * through parsing. Gender, the two flags and the group level and name also have public setters,
 * and fansLevel and fansName are public fields.
 */
package com.alsania.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FansConsumInfo implements Serializable {
    /**
     * A fixed version id keeps serialized instances readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String vip_url;
    private String credit_url;
    private String rank_url;
    private String wand_url;
    private String role_url;
    private String noble_url;
    private String contribute;
    private String nickName;
    private int gender;
    private int uid;
    private boolean anonymous;
    private String avatar;
    public int fansLevel;
    public String fansName;
    private boolean activityFansAnchor;

    public static FansConsumInfo jsonToBean(String resultJSON) {
        FansConsumInfo info = null;
        // Null input returns null without parsing.
        if (resultJSON != null) {
            try {
                JSONObject infoJson = new JSONObject(resultJSON);
                // info is created only after the JSONObject constructor succeeds. The opt reads
                // below do not throw, so once the text parses every field gets a value.
                info = new FansConsumInfo();
                info.setUid(infoJson.optInt("uid"));
                info.setGender(infoJson.optInt("gender"));
                // The JSON key is lowercase nickname, while the field is nickName. A missing key
                // gives an empty string.
                info.setNickName(infoJson.optString("nickname"));

                info.setCredit_url(infoJson.optString("credit_url"));
                info.setRank_url(infoJson.optString("rank_url"));
                info.setContribute(infoJson.optString("contribute"));
                info.setWand_url(infoJson.optString("wand_url"));
                info.setAvatar(infoJson.optString("avatar"));

                info.setRole_url(infoJson.optString("role_url"));
                info.setNoble_url(infoJson.optString("noble_url"));
                info.setVip_url(infoJson.optString("vip_url"));
                // Missing boolean keys read as false.
                info.setAnonymous(infoJson.optBoolean("anonymous"));
                // The JSON keys fansGroupLevel and fansGroupName fill fansLevel and fansName.
                // Missing ones give 0 and an empty string.
                info.setFansLevel(infoJson.optInt("fansGroupLevel"));
                info.setFansName(infoJson.optString("fansGroupName"));
                info.setActivityFansAnchor(infoJson.optBoolean("activityFansAnchor"));
            } catch (JSONException e) {
                // For malformed JSON the exception is logged and null is returned, because info
                // was never assigned.
                e.printStackTrace();
            }
        }
        return info;
    }

    private void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    private void setContribute(String contribute) {
        this.contribute = contribute;
    }

    private void setCredit_url(String credit_url) {
        this.credit_url = credit_url;
    }

    private void setNickName(String nickName) {
        this.nickName = nickName;
    }

    private void setNoble_url(String noble_url) {
        this.noble_url = noble_url;
    }

    private void setRank_url(String rank_url) {
        this.rank_url = rank_url;
    }

    private void setRole_url(String role_url) {
        this.role_url = role_url;
    }

    private void setUid(int uid) {
        this.uid = uid;
    }

    private void setVip_url(String vip_url) {
        this.vip_url = vip_url;
    }

    private void setWand_url(String wand_url) {
        this.wand_url = wand_url;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContribute() {
        return contribute;
    }

    public String getCredit_url() {
        return credit_url;
    }

    public int getFansLevel() {
        return fansLevel;
    }

    public String getFansName() {
        return fansName;
    }

    public int getGender() {
        return gender;
    }

    public String getNickName() {
        return nickName;
    }

    public String getNoble_url() {
        return noble_url;
    }

    public String getRank_url() {
        return rank_url;
    }

    public String getRole_url() {
        return role_url;
    }

    public int getUid() {
        return uid;
    }

    public String getVip_url() {
        return vip_url;
    }

    public String getWand_url() {
        return wand_url;
    }

    public boolean isActivityFansAnchor() {
        return activityFansAnchor;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public void setActivityFansAnchor(boolean activityFansAnchor) {
        this.activityFansAnchor = activityFansAnchor;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public void setFansLevel(int fansLevel) {
        this.fansLevel = fansLevel;
    }

    public void setFansName(String fansName) {
        this.fansName = fansName;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
