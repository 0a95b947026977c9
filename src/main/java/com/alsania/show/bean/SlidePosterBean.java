package com.alsania.show.bean;

/** A poster of the room's left slide panel: its image and the action a tap on it opens. */
public class SlidePosterBean {
    private String image;
    private String action;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
