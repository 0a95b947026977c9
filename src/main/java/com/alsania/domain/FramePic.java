package com.alsania.domain;

import java.io.Serializable;

/**
 * A decoration of a room card ("framePicList"): its type (1 png label, 2 avatar svga, 3 label
 * svga, 5 tag svga) and the image url.
 */
public class FramePic implements Serializable {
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
