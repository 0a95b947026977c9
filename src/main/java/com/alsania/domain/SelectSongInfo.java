package com.alsania.domain;

import java.io.Serializable;

/** A requested song: its name, the fan who asked for it, its state (1, 2 or 3) and request time. */
public class SelectSongInfo implements Serializable {
    private String songName;
    private String songfans;
    private int state;
    private String songTime;

    public String getSongName() { return songName; }
    public String getSongfans() { return songfans; }
    public int getState() { return state; }
    public String getSongTime() { return songTime; }
}
