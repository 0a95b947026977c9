package com.alsania.show.bean;

/**
 * A request to join an army, waiting for approval.
 */
public class ArmyApproveAddBean {

    private int userUid;

    public int getUserUid() {
        return userUid;
    }

    public void setUserUid(int userUid) {
        this.userUid = userUid;
    }
}
