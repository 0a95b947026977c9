/*
 * Holds a chat user's profile for display: ids, nickname, avatar, intro, gender, user and anchor
 * levels with their icon URLs, live and online status, relation, show id and room ids. It is a
 * mutable Serializable bean with one getter and one setter per field and no logic, so every value
 * reads back exactly as last set, and unset fields read 0, false or null.
 */
package chat.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure;
 * adding, removing or retyping a field changes it, and earlier serialized copies then fail to
 * deserialize with InvalidClassException.
 */
@SuppressWarnings("serial")
public class SJChatUserInfo implements Serializable {

    private int uid;
    private String nickname;
    private String avatar;
    private String intro;
    /**
     * anchor and audioAnchor are independent flags; setting one never changes the other, so both
     * can be true at once.
     */
    private boolean anchor;
    private boolean audioAnchor;
    private int gender;
    /**
     * userLevel and userLevelUrl are set separately, as are anchorLevel and anchorLevelUrl;
     * nothing keeps a level and its URL in step.
     */
    private int userLevel;
    private String userLevelUrl;
    private int liveStatus;
    private String anchorLevelUrl;
    private int anchorLevel;
    private int relation;
    /**
     * showid is a separate int from uid and roomId; no code here links them.
     */
    private int showid;
    /**
     * roomId and activeCylaRaId are separate values with separate setters. An unset one reads
     * 0.
     */
    private int roomId;
    private int activeCylaRaId;
	private int status;//在线状态

    public int getActiveCylaRaId() {
        return activeCylaRaId;
    }

    public int getAnchorLevel() {
        return anchorLevel;
    }

    public String getAnchorLevelUrl() {
        return anchorLevelUrl;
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

    public int getLiveStatus() {
        return liveStatus;
    }

    public String getNickname() {
        return nickname;
    }

    public int getRelation() {
        return relation;
    }

    public int getRoomId() {
        return roomId;
    }

    public int getShowid() {
        return showid;
    }

    public int getStatus() {
        return status;
    }

    public int getUid() {
        return uid;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public String getUserLevelUrl() {
        return userLevelUrl;
    }

    public boolean isAnchor() {
        return anchor;
    }

    public boolean isAudioAnchor() {
        return audioAnchor;
    }

    public void setActiveCylaRaId(int activeCylaRaId) {
        this.activeCylaRaId = activeCylaRaId;
    }

    public void setAnchor(boolean anchor) {
        this.anchor = anchor;
    }

    public void setAnchorLevel(int anchorLevel) {
        this.anchorLevel = anchorLevel;
    }

    public void setAnchorLevelUrl(String anchorLevelUrl) {
        this.anchorLevelUrl = anchorLevelUrl;
    }

    public void setAudioAnchor(boolean audioAnchor) {
        this.audioAnchor = audioAnchor;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setShowid(int showid) {
        this.showid = showid;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public void setUserLevelUrl(String userLevelUrl) {
        this.userLevelUrl = userLevelUrl;
    }

}
