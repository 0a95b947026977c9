/*
 * One anchor row for a PK selection list, filled from server JSON by three static parsers that
 * each read a different key set into the same fields. Every parser builds a fresh list and returns
 * it empty for a null or empty array. Each parser sets only some fields, so the rest keep Java
 * defaults: null strings and 0 ints. The parsers never touch selected, so each bean starts
 * unselected and only setSelected changes it.
 */
package com.alsania.domain.pk;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PKSelectAnchorBean {
    private String avatar;
    private int liveStatus;
    private String nickname;
    private int uid;
    private String roomId;
    private String showId;
    private String levelUrl;
    private int onSeatNum;

    private boolean selected;//选中状态


    /**
     * Reads the snake-case keys uid, showid, avatar, live_status, nickname, level_url and roomid;
     * onSeatNum is not read and stays 0. A missing key gives 0 for an int and an empty string for
     * a string, which are the optInt and optString defaults.
     */
    public static ArrayList<PKSelectAnchorBean> json2Bean(JSONArray array) {
        ArrayList<PKSelectAnchorBean> list = new ArrayList<>();
        if (array!=null&&array.length() > 0) {
            JSONObject object = null;
            PKSelectAnchorBean bean;
            for (int i = 0; i < array.length(); i++) {
                bean = new PKSelectAnchorBean();
                object = array.optJSONObject(i);
                bean.setUid(object.optInt("uid"));
                bean.setShowId(object.optString("showid"));
                bean.setAvatar(object.optString("avatar"));
                bean.setLiveStatus(object.optInt("live_status"));
                bean.setNickname(object.optString("nickname"));
                bean.setLevelUrl(object.optString("level_url"));
                bean.setRoomId(object.optString("roomid"));
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * Follow-list variant: its keys are camel-case and the name comes from username. showId and
     * onSeatNum are left unset, and liveStatus is forced to 1 whatever the JSON holds.
     */
    public static ArrayList<PKSelectAnchorBean> json2FollowArray(JSONArray array) {
        ArrayList<PKSelectAnchorBean> list = new ArrayList<>();
        if (array!=null&&array.length() > 0) {
            JSONObject object = null;
            PKSelectAnchorBean bean;
            for (int i = 0; i < array.length(); i++) {
                bean = new PKSelectAnchorBean();
                object = array.optJSONObject(i);
                bean.setUid(object.optInt("uid"));
                bean.setAvatar(object.optString("avatar"));
                bean.setLiveStatus(1);
                bean.setNickname(object.optString("username"));
                bean.setLevelUrl(object.optString("levelUrl"));
                bean.setRoomId(object.optString("roomId"));
                list.add(bean);
            }
        }
        return list;
    }


    /**
     * Anchor-list variant with anchor-prefixed keys. uid and showId are not read, so uid stays 0
     * and showId stays null.
     */
    public static ArrayList<PKSelectAnchorBean> json2CylaRaAnchorListArray(JSONArray array) {
        ArrayList<PKSelectAnchorBean> list = new ArrayList<>();
        if (array!=null&&array.length() > 0) {
            JSONObject object = null;
            PKSelectAnchorBean bean;
            for (int i = 0; i < array.length(); i++) {
                bean = new PKSelectAnchorBean();
                object = array.optJSONObject(i);
                bean.setAvatar(object.optString("anchorAvatar"));
                // onshow is a boolean here and is mapped to the int status the other parsers use:
                // true gives 1, while false or a missing key gives 0.
                bean.setLiveStatus(object.optBoolean("onshow") ? 1 : 0);
                bean.setNickname(object.optString("anchorNickName"));
                bean.setLevelUrl(object.optString("anchorLevelUrl"));
                bean.setRoomId(object.optString("roomId"));
                // Only this parser fills onSeatNum.
                bean.setOnSeatNum(object.optInt("onSeatNum"));
                list.add(bean);
            }
        }
        return list;
    }



    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getLevelUrl() {
        return levelUrl;
    }

    public void setLevelUrl(String levelUrl) {
        this.levelUrl = levelUrl;
    }

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public int getOnSeatNum() {
        return onSeatNum;
    }

    public void setOnSeatNum(int onSeatNum) {
        this.onSeatNum = onSeatNum;
    }
}
