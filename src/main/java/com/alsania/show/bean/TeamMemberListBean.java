/*
 * Holds one army member row in mutable fields with plain getters and setters that store values
 * unchecked.
 */
package com.alsania.show.bean;

/**
 * A member of an army as its detail page lists them.
 */
public class TeamMemberListBean {

    private int uid;
    /**
     * armyRole is a bare int with no codes defined here, and an unset bean reads 0.
     */
    private int armyRole;
    /**
     * grade is a String while memberLevel is an int, and nothing here converts or relates them.
     */
    private String grade;
    private String avatar;
    private String nickName;
    private int memberLevel;
    private String normalImage;
    /**
     * toltalContribution is a String, not a number, so it is kept exactly as set and nothing here
     * parses or sums it. Its accessors keep the same spelling.
     */
    private String toltalContribution;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getArmyRole() {
        return armyRole;
    }

    public void setArmyRole(int armyRole) {
        this.armyRole = armyRole;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getMemberLevel() {
        return memberLevel;
    }

    public void setMemberLevel(int memberLevel) {
        this.memberLevel = memberLevel;
    }

    public String getNormalImage() {
        return normalImage;
    }

    public void setNormalImage(String normalImage) {
        this.normalImage = normalImage;
    }

    public String getToltalContribution() {
        return toltalContribution;
    }

    public void setToltalContribution(String toltalContribution) {
        this.toltalContribution = toltalContribution;
    }
}
