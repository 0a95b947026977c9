package com.alsania.domain;

import java.io.Serializable;

/** A recorded show of the user: its id, room, greeting, anchor name, visit count and end time in seconds. */
public class MyViedoInfo implements Serializable {
    private int id;
    private int roomid;
    private String greeting;
    private String nickname;
    private int visitCount;
    private long endDt;

    public int getId() { return id; }
    public int getRoomid() { return roomid; }
    public String getGreeting() { return greeting; }
    public String getNickname() { return nickname; }
    public int getVisitCount() { return visitCount; }
    public long getEndDt() { return endDt; }
}
