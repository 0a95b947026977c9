/*
 * Plain data holder for one army's page, with twenty-four fields that each have a getter and a
 * setter and no other logic. Setters store what they are given without checks, so int fields read
 * 0 and String fields read null until set. Nothing ties related fields together, such as the
 * several level fields or the person counts, so whoever fills the bean must set each one.
 */
package com.alsania.show.bean;

/**
 * An army's detail as its page shows it, with the viewer's role and status in it.
 */
public class TeamPersonBean {

    private String announcement;
    /**
     * level, armyLevel, levelBgIndex and levelNumShow are four separate ints; no setter derives
     * one from another, so setting one leaves the others at their old values or 0.
     */
    private int level;
    private String armyIcon;
    private String badge;
    /**
     * applyNum is a plain count, kept apart from isApply; setting one does not change the other.
     */
    private int applyNum;
    /**
     * armyRole and userStatus are bare ints; the bean defines no constants for them, so what each
     * value means rests with the code that reads them.
     */
    private int armyRole;
    private String armyName;
    private String createArmyUserName;
    /**
     * showArmyGroupId is held apart from armyGroupId; nothing here copies one into the other, so
     * they can differ.
     */
    private int showArmyGroupId;
    /**
     * containPerson, totalPerson, armyManagerTotalNum and armyMemberTotalNum are independent
     * counts; none is checked against another, and a count past Integer.MAX_VALUE cannot be held.
     */
    private int containPerson;
    private int totalPerson;
    private int totalSignIn;
    private int armyGroupId;
    private int userStatus;
    /**
     * isSign, isApply and showBadge are ints, not booleans, so any value can be stored and a
     * reader must compare it itself.
     */
    private int isSign;
    private int isApply;
    private int showBadge;
    private int armyManagerTotalNum;
    private int armyMemberTotalNum;
    /**
     * appLevelImage is a String like armyIcon and badge, null until set.
     */
    private String appLevelImage;
    private int armyLevel;
    private int levelBgIndex;
    private int levelNumShow;
    /**
     * totalValue starts at 0 and is stored as given, negative values included.
     */
    private int totalValue;

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getArmyIcon() {
        return armyIcon;
    }

    public void setArmyIcon(String armyIcon) {
        this.armyIcon = armyIcon;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public int getApplyNum() {
        return applyNum;
    }

    public void setApplyNum(int applyNum) {
        this.applyNum = applyNum;
    }

    public int getArmyRole() {
        return armyRole;
    }

    public void setArmyRole(int armyRole) {
        this.armyRole = armyRole;
    }

    public String getArmyName() {
        return armyName;
    }

    public void setArmyName(String armyName) {
        this.armyName = armyName;
    }

    public String getCreateArmyUserName() {
        return createArmyUserName;
    }

    public void setCreateArmyUserName(String createArmyUserName) {
        this.createArmyUserName = createArmyUserName;
    }

    public int getShowArmyGroupId() {
        return showArmyGroupId;
    }

    public void setShowArmyGroupId(int showArmyGroupId) {
        this.showArmyGroupId = showArmyGroupId;
    }

    public int getContainPerson() {
        return containPerson;
    }

    public void setContainPerson(int containPerson) {
        this.containPerson = containPerson;
    }

    public int getTotalPerson() {
        return totalPerson;
    }

    public void setTotalPerson(int totalPerson) {
        this.totalPerson = totalPerson;
    }

    public int getTotalSignIn() {
        return totalSignIn;
    }

    public void setTotalSignIn(int totalSignIn) {
        this.totalSignIn = totalSignIn;
    }

    public int getArmyGroupId() {
        return armyGroupId;
    }

    public void setArmyGroupId(int armyGroupId) {
        this.armyGroupId = armyGroupId;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public int getIsSign() {
        return isSign;
    }

    public void setIsSign(int isSign) {
        this.isSign = isSign;
    }

    public int getIsApply() {
        return isApply;
    }

    public void setIsApply(int isApply) {
        this.isApply = isApply;
    }

    public int getShowBadge() {
        return showBadge;
    }

    public void setShowBadge(int showBadge) {
        this.showBadge = showBadge;
    }

    public int getArmyManagerTotalNum() {
        return armyManagerTotalNum;
    }

    public void setArmyManagerTotalNum(int armyManagerTotalNum) {
        this.armyManagerTotalNum = armyManagerTotalNum;
    }

    public int getArmyMemberTotalNum() {
        return armyMemberTotalNum;
    }

    public void setArmyMemberTotalNum(int armyMemberTotalNum) {
        this.armyMemberTotalNum = armyMemberTotalNum;
    }

    public String getAppLevelImage() {
        return appLevelImage;
    }

    public void setAppLevelImage(String appLevelImage) {
        this.appLevelImage = appLevelImage;
    }

    public int getArmyLevel() {
        return armyLevel;
    }

    public void setArmyLevel(int armyLevel) {
        this.armyLevel = armyLevel;
    }

    public int getLevelBgIndex() {
        return levelBgIndex;
    }

    public void setLevelBgIndex(int levelBgIndex) {
        this.levelBgIndex = levelBgIndex;
    }

    public int getLevelNumShow() {
        return levelNumShow;
    }

    public void setLevelNumShow(int levelNumShow) {
        this.levelNumShow = levelNumShow;
    }

    public int getTotalValue() {
        return totalValue;
    }

    public void setTotalValue(int totalValue) {
        this.totalValue = totalValue;
    }
}
