package com.alsania.domain;

import java.io.Serializable;

/** A song of the anchor's list that a viewer can request. */
public class ClickSongInfo implements Serializable {
    private int id;
    private String songName;
    private String authorName;

    public int getId() { return id; }
    public String getSongName() { return songName; }
    public String getAuthorName() { return authorName; }
}
