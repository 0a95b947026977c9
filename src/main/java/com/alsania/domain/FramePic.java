package com.alsania.domain;

/** A frame picture of a room card: type 1 is a still image, type 2 an SVGA animation; url is its address. */
public class FramePic {
    private int type;
    private String url;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
