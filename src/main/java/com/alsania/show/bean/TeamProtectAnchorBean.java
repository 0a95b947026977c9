/*
 * Plain data holder for one guarded anchor's row, with nine fields that each have a getter and a
 * setter. The setters copy the value in without checks, so int fields start at 0 and String fields
 * at null.
 */
package com.alsania.show.bean;

/**
 * An anchor guarded by an army (occupy ranking).
 */
public class TeamProtectAnchorBean {

    /**
     * uid and roomId are separate ints. The accessors come in a different order from the fields,
     * with uid's pair last.
     */
    private int uid;
    private int roomId;
    private String nickName;
    private String levelUrl;
    private int liveStatus;
    private int occupyStatus;
    /**
     * toltalContribution is an int, so a total past Integer.MAX_VALUE cannot be held. Its getter
     * and setter use the name as it stands.
     */
    private int toltalContribution;
    private String avatar;
    /**
     * sn is stored as given; nothing in this class orders beans by it.
     */
    private int sn;

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getLevelUrl() {
        return levelUrl;
    }

    public void setLevelUrl(String levelUrl) {
        this.levelUrl = levelUrl;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public int getOccupyStatus() {
        return occupyStatus;
    }

    public void setOccupyStatus(int occupyStatus) {
        this.occupyStatus = occupyStatus;
    }

    public int getToltalContribution() {
        return toltalContribution;
    }

    public void setToltalContribution(int toltalContribution) {
        this.toltalContribution = toltalContribution;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getSn() {
        return sn;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
