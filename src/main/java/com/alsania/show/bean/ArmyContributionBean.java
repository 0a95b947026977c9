/*
 * Holds one member's uid, nickname and contribution count in mutable fields whose getters and
 * setters store values unchecked.
 */
package com.alsania.show.bean;

/**
 * A member's contribution to an army.
 */
public class ArmyContributionBean {

    private String nickName;
    /**
     * contribution is an int and reads 0 until set.
     */
    private int contribution;
    private int uid;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getContribution() {
        return contribution;
    }

    public void setContribution(int contribution) {
        this.contribution = contribution;
    }
}
