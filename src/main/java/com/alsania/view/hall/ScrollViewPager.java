/*
 * Turns pages on a main-thread Handler: the next runnable moves one page forward and, while
 * scrolling is true, reposts itself after loopSpeed ms. Both start methods stop any running loop
 * first, a touch pauses the timer until the finger lifts, and detaching stops the loop. The
 * page-change speed applies only through setViewPagerScroller.
 */
package com.alsania.view.hall;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * The hall's poster pager: turns to the next page every loop interval while scrolling is on, pauses while touched,
 * and changes pages at the set speed.
 */
public class ScrollViewPager extends ViewPager {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int loopSpeed = 5000;
    private int changePagerSpeed = 250;
    private boolean scrolling;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // With fewer than two pages no turn is made, but the loop keeps rescheduling itself.
            if (scrolling && getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem(getCurrentItem() + 1, true);
            }
            if (scrolling) {
                handler.postDelayed(this, loopSpeed);
            }
        }
    };

    public ScrollViewPager(Context context) {
        super(context);
    }

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoopSpeed(int loopSpeed) {
        this.loopSpeed = loopSpeed;
    }

    public void setChangePagerSpeed(int changePagerSpeed) {
        this.changePagerSpeed = changePagerSpeed;
    }

    /** Puts the scroller in the pager's own field, the only way ViewPager takes another scroller. */
    public void setViewPagerScroller(PagerScroller scroller) {
        // The speed is copied now, so a later setChangePagerSpeed does not reach this scroller.
        scroller.setDuration(changePagerSpeed);
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, scroller);
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
    }

    public void startScroll() {
        // Stopping first clears any queued turn, so repeated starts never run two loops.
        stopScroll();
        scrolling = true;
        handler.postDelayed(next, loopSpeed);
    }

    public void startScrollImmediately() {
        stopScroll();
        scrolling = true;
        handler.post(next);
    }

    public void stopScroll() {
        scrolling = false;
        handler.removeCallbacks(next);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The queued turn is dropped so the page does not move under the finger; scrolling
            // stays true.
            handler.removeCallbacks(next);
        } else if ((ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) && scrolling) {
            // Once the finger lifts, the wait starts again from a full loopSpeed.
            handler.postDelayed(next, loopSpeed);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopScroll();
        super.onDetachedFromWindow();
    }
}
