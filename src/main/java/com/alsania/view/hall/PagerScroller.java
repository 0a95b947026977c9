/*
 * Makes every page scroll take one fixed duration, 250 ms unless setDuration changes it, by
 * overriding both forms of startScroll.
 */
package com.alsania.view.hall;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/** The scroller of the poster pager: every page change takes the set duration. */
public class PagerScroller extends Scroller {

    private int duration = 250;

    public PagerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
