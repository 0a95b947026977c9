package com.alsania.domain;

/**
 * A followed user on the push settings page: whether their pushes ("push" 1) reach the viewer.
 */
public class MessageManageInfo {
    private int uid;
    private String nickname;
    private int push;
    private int type;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getPush() {
        return push;
    }

    public void setPush(int push) {
        this.push = push;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
