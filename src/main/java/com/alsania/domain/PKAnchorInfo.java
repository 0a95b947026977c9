/*
 * Carries one PK anchor as a plain mutable bean. Every field has a getter and a setter, and
 * nothing is computed or checked, so the code that fills it decides every value.
 */
package com.alsania.domain;

/**
 * One anchor of a PK score bar, as PKInfo reads it from the "items" of a PK room message: room,
 * anchor, coins gathered (money, coinUpdateTime), wins in a row and PK grade.
 */
public class PKAnchorInfo {
    private String nickname;
    private int uid;
    private String avatar;
    private int status;
    /**
     * Nothing here compares this time with money or updates it when setMoney is called, so the two
     * agree only as far as the caller keeps them in step.
     */
    private long coinUpdateTime;
    /**
     * Held as text, unlike the numeric fields, so no numeric comparison of levels happens in this
     * class.
     */
    private String level;
    /**
     * An int, so a coin total above Integer.MAX_VALUE (2,147,483,647) cannot be held.
     */
    private int money;
    private int roomId;
    /**
     * Stored exactly as set; nothing in this class increments it or resets it to zero.
     */
    private int winTimes;
    private String gradeIconUrl;
    private String gradeName;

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

    public long getCoinUpdateTime() {
        return coinUpdateTime;
    }

    public void setCoinUpdateTime(long coinUpdateTime) {
        this.coinUpdateTime = coinUpdateTime;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getWinTimes() {
        return winTimes;
    }

    public void setWinTimes(int winTimes) {
        this.winTimes = winTimes;
    }

    public String getGradeIconUrl() {
        return gradeIconUrl;
    }

    public void setGradeIconUrl(String gradeIconUrl) {
        this.gradeIconUrl = gradeIconUrl;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }
}
