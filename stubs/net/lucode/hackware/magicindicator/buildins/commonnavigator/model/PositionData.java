// Stand-in for MagicIndicator (not on Maven Central): where a title sits, and where its text sits inside it.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

public class PositionData {
    public int mLeft, mTop, mRight, mBottom, mContentLeft, mContentTop, mContentRight, mContentBottom;

    public int width() {
        return mRight - mLeft;
    }

    public int height() {
        return mBottom - mTop;
    }
}
