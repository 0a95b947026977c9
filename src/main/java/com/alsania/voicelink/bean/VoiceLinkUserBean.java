/*
 * Holds the viewer-side state of one voice link, filled from JSON by JsonToBean. It covers the
 * initiator's nickname and image, mic status, duration, id, uid and chat type. Fields are declared
 * between their accessors, which changes nothing at runtime.
 */
package com.alsania.voicelink.bean;

import org.json.JSONObject;

/**
 * Description:观众端语音连麦
 */
public class VoiceLinkUserBean {
    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    private int chatType;
    private String fromNickname; //语音连麦发起者昵称

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    private int uid; //语音连麦发起者id

    public String getFromNickname() {
        return fromNickname;
    }

    public void setFromNickname(String fromNickname) {
        this.fromNickname = fromNickname;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getDurationSeconds() {
        return durationSeconds;
    }

    public void setDurationSeconds(int durationSeconds) {
        this.durationSeconds = durationSeconds;
    }

    public int getMicStatus() {
        return micStatus;
    }

    public void setMicStatus(int micStatus) {
        this.micStatus = micStatus;
    }

    private String image; //语音连麦发起者头像
    private int durationSeconds; // 语音连麦时常
    /**
     * micStatus is stored as received; its values are not interpreted here.
     */
    private int micStatus;
    private int id;

    public int getRemainingSeconds() {
        return remainingSeconds;
    }

    public void setRemainingSeconds(int remainingSeconds) {
        this.remainingSeconds = remainingSeconds;
    }

    /**
     * JsonToBean does not read remainingSeconds, so it stays 0 until setRemainingSeconds is
     * called.
     */
    private int remainingSeconds; // 语音连麦时常剩余时间

    /**
     * Requires a non-null object. Numbers come from optInt, so a missing or non-numeric key gives
     * 0; for example, "60" for durationSeconds gives 60.
     */
    public static VoiceLinkUserBean JsonToBean(JSONObject jsonObject){
        VoiceLinkUserBean voiceLinkUserBean = new VoiceLinkUserBean();
        voiceLinkUserBean.setFromNickname(jsonObject.optString("fromNickname"));
        voiceLinkUserBean.setImage(jsonObject.optString("image"));
        voiceLinkUserBean.setMicStatus(jsonObject.optInt("micStatus"));
        voiceLinkUserBean.setDurationSeconds(jsonObject.optInt("durationSeconds"));
        voiceLinkUserBean.setId(jsonObject.optInt("id"));
        voiceLinkUserBean.setUid(jsonObject.optInt("uid"));
        voiceLinkUserBean.setChatType(jsonObject.optInt("chatType"));
        return voiceLinkUserBean;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
