package com.alsania.show.bean;

/**
 * A request to join an army, waiting for approval.
 */
public class ArmyApproveAddBean {

    private String nickName;
    private int userUid;

    public int getUserUid() {
        return userUid;
    }

    public void setUserUid(int userUid) {
        this.userUid = userUid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
