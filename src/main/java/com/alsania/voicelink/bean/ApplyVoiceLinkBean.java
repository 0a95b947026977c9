/*
 * Holds one voice link request as the host sees it, built from a JSON object by JsonToBean. Every
 * value is read with optInt or optString, so an absent key gives 0 or the optString fallback
 * rather than an exception. The adapter reads the id, fromUid, nickname, avatar, credit level and
 * type from it.
 */
package com.alsania.voicelink.bean;

import org.json.JSONObject;

/**
 * Description:申请语音连麦
 */
public class ApplyVoiceLinkBean {
    private int id;
    private int roomid;
    private String fromNickname;
    private String fromAvator;

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    private int chatType;
    private  int fromCreditLevel;
    private  int durationSeconds;
    private int status;
    /**
     * JsonToBean does not fill this field; it stays 0 unless setTime is called.
     */
    private int time;
    private int fromUid;
    private int type; // 1 视频连麦

    /**
     * Builds the bean field by field from the given object, which must not be null. optInt coerces
     * numeric text, so "12" for id gives 12, while non-numeric text gives 0.
     */
    public static ApplyVoiceLinkBean JsonToBean(JSONObject jsonObject){
        ApplyVoiceLinkBean applyVoiceLinkBean = new ApplyVoiceLinkBean();
        applyVoiceLinkBean.setId(jsonObject.optInt("id"));
        applyVoiceLinkBean.setRoomid(jsonObject.optInt("roomid"));
        applyVoiceLinkBean.setFromNickname(jsonObject.optString("fromNickname"));
        applyVoiceLinkBean.setFromAvator(jsonObject.optString("fromAvator"));
        applyVoiceLinkBean.setFromCreditLevel(jsonObject.optInt("fromCreditLevel"));
        applyVoiceLinkBean.setDurationSeconds(jsonObject.optInt("durationSeconds"));
        applyVoiceLinkBean.setStatus(jsonObject.optInt("status"));
        applyVoiceLinkBean.setFromUid(jsonObject.optInt("fromUid"));
        applyVoiceLinkBean.setChatType(jsonObject.optInt("chatType"));
        // type drives the adapter's video flag: 1 sets it true, and any other value sets it false.
        applyVoiceLinkBean.setType(jsonObject.optInt("type"));
        return applyVoiceLinkBean;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRoomid() {
        return roomid;
    }

    public void setRoomid(int roomid) {
        this.roomid = roomid;
    }

    public String getFromNickname() {
        return fromNickname;
    }

    public void setFromNickname(String fromNickname) {
        this.fromNickname = fromNickname;
    }

    public String getFromAvator() {
        return fromAvator;
    }

    public void setFromAvator(String fromAvator) {
        this.fromAvator = fromAvator;
    }

    public int getFromCreditLevel() {
        return fromCreditLevel;
    }

    public void setFromCreditLevel(int fromCreditLevel) {
        this.fromCreditLevel = fromCreditLevel;
    }

    public int getDurationSeconds() {
        return durationSeconds;
    }

    public void setDurationSeconds(int durationSeconds) {
        this.durationSeconds = durationSeconds;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getFromUid() {
        return fromUid;
    }

    public void setFromUid(int fromUid) {
        this.fromUid = fromUid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
