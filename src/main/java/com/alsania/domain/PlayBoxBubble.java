package com.alsania.domain;

/** A game-box bubble of a room, read from the "bubbles" array: show flag, type, referenced id, count-down and background. */
public class PlayBoxBubble {
    private int show;
    private int type;
    private int refId;
    private int countDown;
    private String bg;

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRefId() {
        return refId;
    }

    public void setRefId(int refId) {
        this.refId = refId;
    }

    public int getCountDown() {
        return countDown;
    }

    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }
}
