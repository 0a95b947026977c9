/*
 * Sizes the tab titles after the parent strip builds them: the selected tab uses selectTextSize
 * and the others unSelectTextSize, both in sp and 14 by default. applyTabs runs again on every
 * setter, after setViewPager and after each selection. With shouldExpand it gives every tab zero
 * width and weight 1, so they share the strip evenly.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * A pager's tab strip whose current tab's title is larger than the others' (sizes in sp), and
 * whose tabs can share the whole width.
 */
public class SlidingTabToPager extends PagerSlidingContributionStrip {
    private int selectTextSize = 14;
    private int unSelectTextSize = 14;
    private boolean shouldExpand;
    private int selected;

    public SlidingTabToPager(Context context) {
        super(context);
    }

    public SlidingTabToPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCustomIndicatorWidth(int indicatorWidth) {
        setIndicatorWidth(indicatorWidth);
    }

    public void setTabSelectTextSize(int sp) {
        selectTextSize = sp;
        applyTabs();
    }

    public void setTabUnSelectTextSize(int sp) {
        unSelectTextSize = sp;
        applyTabs();
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        applyTabs();
    }

    @Override
    public void setViewPager(ViewPager pager) {
        super.setViewPager(pager);
        applyTabs();
    }

    @Override
    public void setCurrentPosition(int position) {
        // The parent's setViewPager and page listener both call this override, so the title sizes
        // follow both the first page and each page change.
        selected = position;
        super.setCurrentPosition(position);
        applyTabs();
    }

    private void applyTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (shouldExpand) {
                // Setting shouldExpand back to false leaves the tabs at the shared width until
                // setViewPager rebuilds them.
                child.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            }
            if (child instanceof TextView) {
                ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_SP, i == selected ? selectTextSize : unSelectTextSize);
            }
        }
    }
}
