/*
 * Turns banner pages on a timer. startAutoFlowTimer sets the flowing flag and posts the advance
 * step on a main-thread handler; the step moves one page forward and posts itself again while
 * flowing stays true. A finger down cancels the pending step, and lifting or cancelling the touch
 * starts a full interval again, so a page never turns under the finger.
 */
package com.alsania.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager for banners that moves to the next page by itself every few seconds once the timer
 * is started (wrapping to the first page after the last), and waits while the user touches it.
 */
public class MyViewPager extends ViewPager {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long interval = 3000L;
    private boolean flowing;

    /**
     * With 3 pages at item 2, next is 3, which is not below the count, so the pager wraps to 0.
     * With one page or none it skips the move but keeps the loop going.
     */
    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                int next = getCurrentItem() + 1;
                setCurrentItem(next >= adapter.getCount() ? 0 : next, true);
            }
            if (flowing) handler.postDelayed(this, interval);
        }
    };

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The time between two pages, in milliseconds. */
    public void setTime(long millis) {
        if (millis > 0) interval = millis;
    }

    public void startAutoFlowTimer() {
        flowing = true;
        // Removing any pending step first keeps repeated starts from queuing two steps, which
        // would turn pages twice per interval.
        handler.removeCallbacks(advance);
        handler.postDelayed(advance, interval);
    }

    public void stopAutoFlowTimer() {
        flowing = false;
        handler.removeCallbacks(advance);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (flowing) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(advance);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                handler.removeCallbacks(advance);
                handler.postDelayed(advance, interval);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(advance);
        super.onDetachedFromWindow();
    }
}
