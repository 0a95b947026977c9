package com.alsania.domain;

import java.io.Serializable;

/** A message left on an activity page, answered by the leave-message screen: its author's id and nickname. */
public class ActivityMessageInfo implements Serializable {
    private int aUid;
    private String aNickname;

    public int getaUid() { return aUid; }
    public String getaNickname() { return aNickname; }
}
