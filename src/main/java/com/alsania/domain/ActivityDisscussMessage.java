package com.alsania.domain;

import java.io.Serializable;

/**
 * One message of an activity's discussion: the sender, the text, and join_flag (0 when it came
 * from the other side, else the viewer's own).
 */
public class ActivityDisscussMessage implements Serializable {
    private int uid;
    private String nickname;
    private String avatar;
    private String note;
    private int join_flag;

    public int getUid() { return uid; }
    public void setUid(int uid) { this.uid = uid; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getNote() { return note; }
    public void setNote(String note) { this.note = note; }
    public int getJoin_flag() { return join_flag; }
    public void setJoin_flag(int join_flag) { this.join_flag = join_flag; }
}
