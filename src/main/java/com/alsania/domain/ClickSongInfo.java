package com.alsania.domain;

import java.io.Serializable;

/** A song of the anchor's list that a viewer can request: its id, name and singer. */
public class ClickSongInfo implements Serializable {
    private int id;
    private String songName;
    private String authorName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }
}
