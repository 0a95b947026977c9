/*
 * Turns a search response into user beans. json2Bean reads the array under a key the caller
 * passes, so one parser can read any array key. After parsing, only relation can change.
 */
package com.alsania.domain;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** A user or room found by search: who it is, the viewer's relation to them (0/1 not followed) and their room. */
public class SearchUserInfo implements Serializable {

    private int uid;
    private int roomid;
    private String nick_name;
    private String avatar;
    private int gender;
    private String intro;
    private int relation;
    private String level_url;
    private String vip_url;

    /** The entries of data's array under key; empty when the key is absent. */
    public static ArrayList<SearchUserInfo> json2Bean(JSONObject data, String key) {
        ArrayList<SearchUserInfo> list = new ArrayList<>();
        // A null data object, or a key that is missing or holds no array, yields an empty list.
        JSONArray array = data == null ? null : data.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o == null) {
                continue;
            }
            SearchUserInfo info = new SearchUserInfo();
            info.uid = o.optInt("uid");
            info.roomid = o.optInt("roomid");
            // Prefers nick_name and falls back to nickname. For example, {"nickname":"Ann"} gives
            // "Ann", and with neither key present the inner optString supplies an empty string.
            info.nick_name = o.optString("nick_name", o.optString("nickname"));
            info.avatar = o.optString("avatar");
            info.gender = o.optInt("gender");
            info.intro = o.optString("intro");
            info.relation = o.optInt("relation");
            info.level_url = o.optString("level_url");
            info.vip_url = o.optString("vip_url");
            list.add(info);
        }
        return list;
    }

    public int getUid() {
        return uid;
    }

    public int getRoomid() {
        return roomid;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }

    public String getIntro() {
        return intro;
    }

    public int getRelation() {
        return relation;
    }

    /**
     * The only setter in the class, so a follow or unfollow can update this bean in place without
     * parsing it again.
     */
    public void setRelation(int relation) {
        this.relation = relation;
    }

    public String getLevel_url() {
        return level_url;
    }

    public String getVip_url() {
        return vip_url;
    }
}
