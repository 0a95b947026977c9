package com.alsania.show.bean;

import java.io.Serializable;

/**
 * The anchor of a room as the room info lists them: id, name, avatar, gender and the greeting the
 * room shows on entry.
 */
public class AnchorBean implements Serializable {
    public int anchor_uid;
    public String anchor_nickname;
    public String anchor_avatar;
    public int anchor_gander;
    public String greetings;
    public int showId;

    public int getAnchor_uid() { return anchor_uid; }
    public void setAnchor_uid(int anchor_uid) { this.anchor_uid = anchor_uid; }
    public String getAnchor_nickname() { return anchor_nickname; }
    public void setAnchor_nickname(String anchor_nickname) { this.anchor_nickname = anchor_nickname; }
    public String getAnchor_avatar() { return anchor_avatar; }
    public void setAnchor_avatar(String anchor_avatar) { this.anchor_avatar = anchor_avatar; }
    public int getAnchor_gander() { return anchor_gander; }
    public void setAnchor_gander(int anchor_gander) { this.anchor_gander = anchor_gander; }
    public String getGreetings() { return greetings; }
    public void setGreetings(String greetings) { this.greetings = greetings; }
    public int getShowId() { return showId; }
}
