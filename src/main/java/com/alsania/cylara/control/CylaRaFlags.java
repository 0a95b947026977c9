/*
 * Holds room flags in one of two forms: an int type, or a muted and visible pair.
 */
package com.alsania.cylara.control;

/**
 * 语音房间的房间标识
 */
public class CylaRaFlags {
    private int type;
    private boolean visible;
    private boolean muted;

    public CylaRaFlags(boolean muted, boolean visible) {
        this.muted = muted;
        this.visible = visible;
    }

    // 返回是否是显示的
    public boolean isVisible() {
        return this.visible;
    }

    // 返回是否被静音了
    public boolean isMuted() {
        return this.muted;
    }

    public int getType() {
        return this.type;
    }

    /**
     * This constructor sets only type, so muted and visible stay false; the other constructor
     * leaves type at 0.
     */
    public CylaRaFlags(int type) {

        this.type = type;
    }
}
