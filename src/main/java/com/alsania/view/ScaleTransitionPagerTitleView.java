/*
 * Pager title that sets a bold font when selected and a normal font when not. While the pager
 * scrolls, it also scales linearly between full size and minScale.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    /**
     * Size factor a title reaches when it is fully left; 1 would turn scaling off.
     */
    private float minScale = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    public float getMinScale() {
        return minScale;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // Shrinks from 1 toward minScale as leavePercent goes from 0 to 1; with 0.75 and halfway,
        // the scale is 0.875.
        setScaleX((this.minScale - 1.0f) * leavePercent + 1.0f);
        setScaleY((this.minScale - 1.0f) * leavePercent + 1.0f);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Grows from minScale back to 1 as enterPercent rises; with 0.75 and halfway, the scale is
        // also 0.875, so leaving and entering meet.
        setScaleX(this.minScale + (1.0f - this.minScale) * enterPercent);
        setScaleY(this.minScale + (1.0f - this.minScale) * enterPercent);
    }
}
