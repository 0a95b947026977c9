package com.alsania.domain;

import java.io.Serializable;

/** One row of the follow notifications (task 10063, read by Gson): the user's id, nickname, avatar and intro. */
public class MyAttentionInfo implements Serializable {
    private int uid;
    private String nickname;
    private String avatar;
    private String intro;

    public int getUid() { return uid; }
    public String getNickname() { return nickname; }
    public String getAvatar() { return avatar; }
    public String getIntro() { return intro; }
}
