package com.alsania.domain;

/**
 * One bubble of the room's play box, as the room sends it in "bubbles"; the room shows the
 * first one with show 1 and type 2.
 */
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

    public void setRefId(int refId) {
        this.refId = refId;
    }

    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }
}
