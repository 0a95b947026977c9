/*
 * Describes one entry of a voice chat match list. It holds ids for the chat, both users and the
 * room, plus the user's gender, level, nickname, avatar and status. jsonToList turns a JSONArray
 * into a list of these beans. Each field is read with optInt or optString, so an absent key falls
 * back to a default.
 */
package com.alsania.voicelink.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description:语音连麦匹配————正在加载语音连麦Bean
 */
public class AudioChatBean {
    private int audioChatUniqueId;
    private int uid;
    private int tUid;
    private int roomId;
    private int userGender;
    private int userLevel;
    private String userNickname;
    private String avatar;
    private int status;
    /**
     * Always returns a new list, never null: a null or empty array yields an empty list, and an
     * array of three objects yields three beans in array order.
     */
    public static List<AudioChatBean> jsonToList(JSONArray jsonArray){
        List<AudioChatBean> list = new ArrayList<AudioChatBean>();
            // The length check adds nothing beyond the loop bound, since an empty array already
            // skips the loop.
            if (null != jsonArray && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    AudioChatBean audioChatBean = new AudioChatBean();
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    audioChatBean.setAudioChatUniqueId(jsonObject.optInt("audioChatUniqueId"));
                    audioChatBean.setUid(jsonObject.optInt("uid"));
                    // The accessors gettUid and settUid keep the field name tUid as it stands, and
                    // the JSON key is also "tUid".
                    audioChatBean.settUid(jsonObject.optInt("tUid"));
                    audioChatBean.setRoomId(jsonObject.optInt("roomId"));
                    audioChatBean.setUserGender(jsonObject.optInt("userGender"));
                    audioChatBean.setUserLevel(jsonObject.optInt("userLevel"));
                    audioChatBean.setUserNickname(jsonObject.optString("userNickname"));
                    // Each setter writes only its own field, so the order of these reads has no
                    // effect on the result.
                    audioChatBean.setStatus((jsonObject.optInt("status")));
                    audioChatBean.setAvatar(jsonObject.optString("avatar"));
                    list.add(audioChatBean);
                }
            }
        return list;
    }
    public int getAudioChatUniqueId() {
        return audioChatUniqueId;
    }

    public void setAudioChatUniqueId(int audioChatUniqueId) {
        this.audioChatUniqueId = audioChatUniqueId;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int gettUid() {
        return tUid;
    }

    public void settUid(int tUid) {
        this.tUid = tUid;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getUserGender() {
        return userGender;
    }

    public void setUserGender(int userGender) {
        this.userGender = userGender;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
