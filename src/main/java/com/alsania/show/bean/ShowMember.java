/*
 * Builds a user record for the show screens from one JSON object. It adds level, rank, noble,
 * vehicle, army and icon fields to the identity fields held by SJUserBean. json2Bean is the only
 * code shown that fills it. It copies each key with the org.json opt getters, so an absent key
 * leaves 0 or an empty string instead of throwing. It also collects the medal image URLs into
 * medalArray.
 */
package com.alsania.show.bean;

import gift.bean.SJUserBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowMember extends SJUserBean {
    /**
     * json2Bean does not set this, so it stays false unless other code assigns it.
     */
    public boolean open;
    public int roomid;

    /**
     * Filled from the JSON key "gender", not "sex".
     */
    public int sex;
    public int level;
    public int rank;
    public int noble;
    public int wand;
    public int gold_vip;
    public String level_icon;
    public String rank_icon;
    public String noble_icon;
    public String wand_icon;
    public String family_icon; //家族图标地址
    public String vip_icon; //vip图标地址
    public String role_icon; //角色图标地址
    public String credit_url; //信用等级图标url地址
    public int family;
    public int vehicle;
    public String vehicle_url;
    public int has_medal;
    public int online; // 是用户在线还是离线
    public String badge_url;
    public String army_name;
    public String army_title;
    public int army_level;
    public String exp_url; //经验icon
    public String tag_url;//用户标识 认证icon
    /**
     * Medal image URLs in the order of the "medals" array. json2Bean always creates this list, so
     * it is empty rather than null when the array is absent.
     */
    public ArrayList<String> medalArray;

    /**
     * Returns null for a null argument and a new member otherwise. Several fields read keys with
     * other names: level_icon comes from "level_url", army_title from "army_title_url" and tag_url
     * from "verified_url". A renamed server key must be matched here.
     */
    public static ShowMember json2Bean(JSONObject json) {
        if(json == null)
            return null;
        ShowMember member = new ShowMember();
        member.roomid = json.optInt("roomid");
        member.setAvatar(json.optString("avatar"));
        member.setUid(json.optInt("uid"));
        member.setNickname(json.optString("nickname"));
        member.family = json.optInt("family");  //家族id
        member.setRole(json.optInt("role"));
        member.level = json.optInt("level");
        member.rank = json.optInt("rank");
        member.noble = json.optInt("noble");
        member.wand = json.optInt("wand");
        member.gold_vip = json.optInt("gold_vip");
        member.level_icon = json.optString("level_url");
        member.rank_icon = json.optString("rank_url");
        member.noble_icon = json.optString("noble_url");
        member.vehicle = json.optInt("vehicle"); //vehicleid
        member.vehicle_url = json.optString("vehicle_url"); //vehicle_url
        member.wand_icon = json.optString("wand_url");
        member.family_icon = json.optString("family_url"); //家族图标地址
        member.vip_icon = json.optString("vip_url"); //vip图标地址
        member.role_icon = json.optString("role_url"); //角色图标地址
        member.credit_url = json.optString("credit_url"); //信用等级图标地址
        member.has_medal = json.optInt("has_medal");
        member.online = json.optInt("online"); //是用户在上线还是离线
        member.army_level = json.optInt("army_level");
        member.badge_url = json.optString("badge_url");
        member.army_name = json.optString("army_name");
        member.army_title = json.optString("army_title_url");
        member.sex = json.optInt("gender");
        member.exp_url = json.optString("exp_url");
        member.tag_url = json.optString("verified_url");
        member.medalArray = new ArrayList<>();
        JSONArray medalarray = json.optJSONArray("medals");
        if(medalarray != null){
            for(int i = 0;i<medalarray.length();i++){
                // Each medal entry is read as an object and its "medal_url" is taken; an entry
                // without that key adds an empty string.
                member.medalArray.add(medalarray.optJSONObject(i).optString("medal_url"));
            }
        }
        return member;
    }
}
