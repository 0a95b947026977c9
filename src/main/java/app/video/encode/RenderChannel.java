/*
 * Four render channels, each fixed to an integer index from 0 to 3, read through getIndex.
 */
package app.video.encode;

/**
 * 渲染通道索引（main/aux/third/fourth）。
 */
public enum RenderChannel {
    MAIN(0),
    AUX(1),
    THIRD(2),
    FOURTH(3);

    private int index;

    private RenderChannel(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
