/*
 * Four push channels, each fixed to an integer index from 0 to 3, read through getIndex.
 */
package app.push.config;

/**
 * 推流通道索引（0/1/2/3）。
 */
public enum StreamChannel {
    /** 0 — 主路 */
    MAIN(0),
    /** 1 — 副路 */
    AUX(1),
    /** 2 — 第三路 */
    THIRD(2),
    /** 3 — 第四路 */
    FOURTH(3);

    private int index;

    private StreamChannel(int index) {
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }
}
