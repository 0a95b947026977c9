package com.alsania.domain;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One row of a user ranking: who (uid, name, avatar, wealth level icon), role (1 anchor), whether they are live and
 * in which room, the ranked value and the gift image of gift boards.
 */
public class RankListInfo implements Serializable {

    private int uid;
    private int roomid;
    private String username;
    private String avatar;
    private String credit_url;
    private String gift_image;
    private int role_type;
    private int liveStatus;
    private long rank_value;

    public static RankListInfo fromJson(JSONObject o) {
        RankListInfo info = new RankListInfo();
        info.uid = o.optInt("uid");
        info.roomid = o.optInt("roomid");
        info.username = o.optString("username");
        info.avatar = o.optString("avatar");
        info.credit_url = o.optString("credit_url");
        info.gift_image = o.optString("gift_image");
        info.role_type = o.optInt("role_type");
        info.liveStatus = o.optInt("liveStatus");
        info.rank_value = o.optLong("rank_value");
        return info;
    }

    public int getUid() {
        return uid;
    }

    public int getRoomid() {
        return roomid;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCredit_url() {
        return credit_url;
    }

    public String getGift_image() {
        return gift_image;
    }

    public int getRole_type() {
        return role_type;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public long getRank_value() {
        return rank_value;
    }
}
