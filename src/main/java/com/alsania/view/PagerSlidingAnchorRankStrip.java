package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/** The pager's tab strip of the store and rank pages: the contribution strip with a set tab text colour, its tabs sharing the width. */
public class PagerSlidingAnchorRankStrip extends PagerSlidingContributionStrip {
    private Integer textColor;

    public PagerSlidingAnchorRankStrip(Context context) {
        super(context);
    }

    public PagerSlidingAnchorRankStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextColor(int color) {
        textColor = color;
        applyTextColor();
    }

    @Override
    public void setViewPager(ViewPager pager) {
        super.setViewPager(pager);
        for (int i = 0; i < getChildCount(); i++) { // the tabs share the strip's width
            getChildAt(i).setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        applyTextColor();
    }

    private void applyTextColor() {
        for (int i = 0; textColor != null && i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(textColor);
        }
    }
}
