/*
 * Turns a JSON array of room entries into beans through jsonToBean, then exposes them mostly
 * read-only. relation is the one field with a setter, so a follow state can change after parsing.
 */
package com.alsania.show.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** A room offered in the recommend and watch-history lists: room id, anchor, cover, level and audience. */
public class RecommendAnchorInfo implements Serializable {

    private int roomid;
    /**
     * uid is kept as a String read with optString, while roomid is an int.
     */
    private String uid;
    private int relation;
    private String nickname;
    private String big_avatar;
    private String level_url;
    private int member_num;

    /**
     * Returns an empty list, never null, for a null or empty array. Entries that are not JSON
     * objects are skipped, so the result can be shorter than the input.
     */
    public static ArrayList<RecommendAnchorInfo> jsonToBean(JSONArray array) {
        ArrayList<RecommendAnchorInfo> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o == null) {
                continue;
            }
            RecommendAnchorInfo info = new RecommendAnchorInfo();
            // optInt and optString fill absent keys with 0 or an empty string, so a partial entry
            // still yields a bean rather than failing.
            info.roomid = o.optInt("roomid");
            info.uid = o.optString("uid");
            info.relation = o.optInt("relation");
            info.nickname = o.optString("nickname");
            info.big_avatar = o.optString("big_avatar");
            info.level_url = o.optString("level_url");
            info.member_num = o.optInt("member_num");
            list.add(info);
        }
        return list;
    }

    public int getRoomid() {
        return roomid;
    }

    public String getUid() {
        return uid;
    }

    /** 0/1 not followed (1 follows the viewer), 2 followed, 3 both. */
    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public String getNickname() {
        return nickname;
    }

    public String getBig_avatar() {
        return big_avatar;
    }

    public String getLevel_url() {
        return level_url;
    }

    public int getMember_num() {
        return member_num;
    }
}
