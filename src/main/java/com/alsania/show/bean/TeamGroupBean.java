/*
 * Holds one joinable army in mutable fields with plain getters and setters, so every value is
 * stored and returned unchanged and starts at 0 or null until set.
 */
package com.alsania.show.bean;

/**
 * An army in the list of armies one can join.
 */
public class TeamGroupBean {

    private int id;
    private int armyLevel;
    /**
     * armyLevel and levelNumShow are separate ints, and neither setter updates the other.
     */
    private int levelNumShow;
    /**
     * totalMember and containPerson are two independent ints here, and nothing compares one with
     * the other.
     */
    private int totalMember;
    /**
     * applystatus is a bare int whose codes are not defined here, and an unset bean reads 0.
     */
    private int applystatus;
    private int containPerson;
    /**
     * nickName and armyName are independent Strings, each null until set.
     */
    private String nickName;
    /**
     * badgeUrl and appLevelBgImage are two image addresses stored as given, with no check that
     * they are valid.
     */
    private String badgeUrl;
    private String appLevelBgImage;
    private String armyName;
    private String armyIconUrl;
    /**
     * showId is an int apart from id, and nothing here links the two.
     */
    private int showId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getArmyLevel() {
        return armyLevel;
    }

    public void setArmyLevel(int armyLevel) {
        this.armyLevel = armyLevel;
    }

    public int getLevelNumShow() {
        return levelNumShow;
    }

    public void setLevelNumShow(int levelNumShow) {
        this.levelNumShow = levelNumShow;
    }

    public int getTotalMember() {
        return totalMember;
    }

    public void setTotalMember(int totalMember) {
        this.totalMember = totalMember;
    }

    public int getApplystatus() {
        return applystatus;
    }

    public void setApplystatus(int applystatus) {
        this.applystatus = applystatus;
    }

    public int getContainPerson() {
        return containPerson;
    }

    public void setContainPerson(int containPerson) {
        this.containPerson = containPerson;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getBadgeUrl() {
        return badgeUrl;
    }

    public void setBadgeUrl(String badgeUrl) {
        this.badgeUrl = badgeUrl;
    }

    public String getAppLevelBgImage() {
        return appLevelBgImage;
    }

    public void setAppLevelBgImage(String appLevelBgImage) {
        this.appLevelBgImage = appLevelBgImage;
    }

    public String getArmyName() {
        return armyName;
    }

    public void setArmyName(String armyName) {
        this.armyName = armyName;
    }

    public String getArmyIconUrl() {
        return armyIconUrl;
    }

    public void setArmyIconUrl(String armyIconUrl) {
        this.armyIconUrl = armyIconUrl;
    }

    public int getShowId() {
        return showId;
    }

    public void setShowId(int showId) {
        this.showId = showId;
    }
}
