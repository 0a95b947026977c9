/*
 * Plain data holder for one row of an army's guard list, with six fields that each have a getter
 * and a setter. The setters store the value without checks, so ints start at 0 and Strings at
 * null.
 */
package com.alsania.show.bean;

/**
 * An anchor guarded by an army, as its guard list shows them.
 */
public class TeamProtectMemberBean {

    private int roomId;
    private String nickName;
    private String avatar;
    /**
     * grade is held as a String while contributions and liveStatus are ints; nothing here converts
     * between them.
     */
    private String grade;
    private int contributions;
    private int liveStatus;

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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public int getContributions() {
        return contributions;
    }

    public void setContributions(int contributions) {
        this.contributions = contributions;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }
}
