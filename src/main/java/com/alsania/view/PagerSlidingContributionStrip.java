/*
 * Builds one centred TextView tab per adapter page and draws a bar along the bottom under the
 * current tab. setViewPager rebuilds the tabs and registers a page listener. Scrolling stores the
 * page and its fraction so the bar slides between tabs, and selection goes through
 * setCurrentPosition, which dims the other tabs. Tab width and text size are read only while tabs
 * are built, so set them before setViewPager.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * The tab strip of the contribution ranks: one tab per pager page (its title), tabs of a set width, and an indicator
 * line of a set width and colour under the current tab; a tap on a tab turns the pager to it.
 */
public class PagerSlidingContributionStrip extends LinearLayout {

    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private ViewPager.OnPageChangeListener pageListener;
    /**
     * WRAP_CONTENT by default, so a tab is as wide as its title unless setTabWidth gives pixels.
     */
    private int tabWidth = LayoutParams.WRAP_CONTENT;
    private int textSizePx;
    private int indicatorWidth;
    private int currentPosition;
    private float offset;

    public PagerSlidingContributionStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingContributionStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        indicatorPaint.setColor(Color.WHITE);
        // Defaults of 14sp text and a 40dp bar, turned into pixels for this screen.
        textSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        indicatorWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
    }

    public void setTabWidth(int tabWidth) {
        this.tabWidth = tabWidth;
    }

    /** In pixels. */
    public void setTextSize(int textSizePx) {
        this.textSizePx = textSizePx;
    }

    public void setIndicatorWidth(int indicatorWidth) {
        this.indicatorWidth = indicatorWidth;
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setViewPager(ViewPager pager) {
        // Detaching the old listener stops an earlier pager from still moving this bar.
        if (this.pager != null && pageListener != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        removeAllViews();
        // A pager without an adapter gets no tabs, and onDraw then draws nothing.
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
            final int position = i;
            tab.setOnClickListener(v -> pager.setCurrentItem(position));
            addView(tab, new LayoutParams(tabWidth, LayoutParams.MATCH_PARENT));
        }
        pageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // positionOffset runs from 0 toward 1 as the view moves from position to position
                // + 1.
                currentPosition = position;
                offset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                setCurrentPosition(position);
            }
        };
        pager.addOnPageChangeListener(pageListener);
        setCurrentPosition(pager.getCurrentItem());
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
        offset = 0;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(i == position ? 1f : 0.6f);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // If there is no tab at this position, as when there are no tabs at all, no bar is drawn.
        View tab = getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        // Tab left 100, width 200, offset 0.5: centre = 100 + 100 + 100 = 300, halfway to the next
        // centre when tabs share a width.
        float center = tab.getLeft() + tab.getWidth() / 2f + offset * tab.getWidth();
        // The bar is 2dp tall, flush with the bottom, and indicatorWidth wide about that centre.
        float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        canvas.drawRect(center - indicatorWidth / 2f, getHeight() - height, center + indicatorWidth / 2f, getHeight(), indicatorPaint);
    }
}
