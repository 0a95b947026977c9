/*
 * Holds one roll-call entry in mutable fields with plain getters and setters.
 */
package com.alsania.show.bean;

/**
 * A member of an army in its roll-call (mass) list.
 */
public class TeamMassListBean {

    private String avatar;
    /**
     * massData is a long, not an int, so values beyond the int range fit, and it reads 0 until
     * set.
     */
    private long massData;
    private String nickName;
    /**
     * roomID is an int and reads 0 until set.
     */
    private int roomID;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getMassData() {
        return massData;
    }

    public void setMassData(long massData) {
        this.massData = massData;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getRoomID() {
        return roomID;
    }

    public void setRoomID(int roomID) {
        this.roomID = roomID;
    }
}
