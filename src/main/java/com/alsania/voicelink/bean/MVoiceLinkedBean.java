/*
 * Parses the reply a user gets after applying for a voice link into one bean through JsonToBean.
 * Each of the twelve fields is read from the JSON key of the same name with optInt or optString. A
 * missing key therefore gives 0 or the optString fallback instead of an exception.
 */
package com.alsania.voicelink.bean;

import org.json.JSONObject;

/**
 * Description: 用户申请语音连麦后，收到响应后解析的 Bean类
 */
public class MVoiceLinkedBean {
    private int uid;// 申请语音连麦用户id
    private int creditLevel;// 申请语音连麦用户财富等级
    private String nickname;// 申请语音连麦用户昵称
    /**
     * subtype, target_id, type, chatType and waitSeconds are stored as received; nothing here
     * gives their values a meaning.
     */
    private int subtype;
    private int target_id;
    private int time;
    private String avatar;// 申请语音连麦用户头像
    private int type;
    private int roomid;// 申请语音连麦用户所在直播间 id
    private int id;// 申请id
    private int chatType;
    private int waitSeconds;

    /**
     * Requires a non-null object. Unlike ApplyVoiceLinkBean, time is read here too. optInt coerces
     * numeric text, so "30" for waitSeconds gives 30, while "abc" gives 0.
     */
    public static MVoiceLinkedBean JsonToBean(JSONObject jsonObject) {
        MVoiceLinkedBean mVoiceLinkedBean = new MVoiceLinkedBean();
        mVoiceLinkedBean.setUid(jsonObject.optInt("uid"));
        mVoiceLinkedBean.setCreditLevel(jsonObject.optInt("creditLevel"));
        mVoiceLinkedBean.setNickname(jsonObject.optString("nickname"));
        mVoiceLinkedBean.setSubtype(jsonObject.optInt("subtype"));
        // The key target_id uses an underscore, matching the field and the getTarget_id and
        // setTarget_id names.
        mVoiceLinkedBean.setTarget_id(jsonObject.optInt("target_id"));
        mVoiceLinkedBean.setTime(jsonObject.optInt("time"));
        mVoiceLinkedBean.setAvatar(jsonObject.optString("avatar"));
        mVoiceLinkedBean.setType(jsonObject.optInt("type"));
        mVoiceLinkedBean.setRoomid(jsonObject.optInt("roomid"));
        mVoiceLinkedBean.setId(jsonObject.optInt("id"));
        mVoiceLinkedBean.setChatType(jsonObject.optInt("chatType"));
        mVoiceLinkedBean.setWaitSeconds(jsonObject.optInt("waitSeconds"));
        return mVoiceLinkedBean;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getCreditLevel() {
        return creditLevel;
    }

    public void setCreditLevel(int creditLevel) {
        this.creditLevel = creditLevel;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSubtype() {
        return subtype;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public int getTarget_id() {
        return target_id;
    }

    public void setTarget_id(int target_id) {
        this.target_id = target_id;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRoomid() {
        return roomid;
    }

    public void setRoomid(int roomid) {
        this.roomid = roomid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public int getWaitSeconds() {
        return waitSeconds;
    }

    public void setWaitSeconds(int waitSeconds) {
        this.waitSeconds = waitSeconds;
    }

}
