/*
 * Holds one ranking row in mutable fields with plain getters and setters, and no value is checked
 * or computed.
 */
package com.alsania.show.bean;

/**
 * A member of an army in its contribution ranking.
 */
public class TeamContributionBean {

    private int uid;
    /**
     * rank is stored as given, not derived from totalContribution, so ordering rows by one need
     * not match the other.
     */
    private int rank;
    private int totalContribution;
    private String avatar;
    /**
     * normalImage is a separate image address from avatar, and both are null until set.
     */
    private String normalImage;
    private String nickName;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getTotalContribution() {
        return totalContribution;
    }

    public void setTotalContribution(int totalContribution) {
        this.totalContribution = totalContribution;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNormalImage() {
        return normalImage;
    }

    public void setNormalImage(String normalImage) {
        this.normalImage = normalImage;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
