package com.alsania.domain;

import java.io.Serializable;

/** A requested song: its name, the fan who requested it, its state (1, 2 or 3) and the request time. */
public class SelectSongInfo implements Serializable {
    private String songName;
    private String songfans;
    private int state;
    private String songTime;

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getSongfans() {
        return songfans;
    }

    public void setSongfans(String songfans) {
        this.songfans = songfans;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getSongTime() {
        return songTime;
    }

    public void setSongTime(String songTime) {
        this.songTime = songTime;
    }
}
