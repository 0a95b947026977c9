package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alsania.view.hall.ScrollViewPager;

/** A poster carousel pager: the hall's auto-scrolling pager under the names the room lists use. */
public class MyViewPager extends ScrollViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The interval between two automatic page turns, in ms. */
    public void setTime(int time) {
        setLoopSpeed(time);
    }

    public void startAutoFlowTimer() {
        startScroll();
    }

    public void stopAutoFlowTimer() {
        stopScroll();
    }
}
