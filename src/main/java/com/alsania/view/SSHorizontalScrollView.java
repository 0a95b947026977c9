/*
 * Horizontal scroller that ignores touch and is moved only from code, to slide a left menu in and
 * out. initViews adds the caller's page views hidden and registers a one-shot layout listener. On
 * the first layout, that listener re-adds each page at the size the LayoutCallback reports, then
 * scrolls past the first page and makes the scroller visible. After that, clickLeftButton toggles
 * between showing the menu at offset 0 and scrolling it away.
 */
package com.alsania.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;

import com.alsania.utils.DebugLog;

public class SSHorizontalScrollView extends HorizontalScrollView {
    private SSHorizontalScrollView scrollView;
    /**
     * Toggle flag shared by clickLeftButton, getScrollToGap and the post-layout runnable.
     */
    private boolean leftMenuOut = false;
    private View leftMenuView;
    /**
     * Offset that hides the menu, set on each clickLeftButton call; getScrollToGap reports it only
     * while the flag is set.
     */
    private int scrollToGap = 0;

    public SSHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public SSHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SSHorizontalScrollView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * initViews must run first, because it sets leftMenuView. When the flag is clear, this scrolls
     * to 0 to reveal the menu; otherwise it scrolls by the menu width minus the margin, then flips
     * the flag. For example, a 300-pixel menu and an 80-pixel margin scroll to 220.
     */
    public void clickLeftButton(int leftMenuMarginWidth) {
        leftMenuView.setVisibility(View.VISIBLE);
        scrollToGap = leftMenuView.getMeasuredWidth() - leftMenuMarginWidth - 0;
        if (!leftMenuOut) {
            scrollView.smoothScrollTo(0, 0);
        } else {
            scrollView.smoothScrollTo(scrollToGap, 0);
        }
        leftMenuOut = !leftMenuOut;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    void initView(Context context) {
        this.setHorizontalFadingEdgeEnabled(false);
        this.setVerticalFadingEdgeEnabled(false);
        scrollView = this;
        // The scroller starts invisible and becomes visible only after the first layout has
        // scrolled past the first page, so that page is not shown unscrolled.
        this.setVisibility(View.INVISIBLE);
    }

    public boolean getLeftMenuIsOut() {
        return leftMenuOut;
    }

    public int getScrollToGap() {
        return leftMenuOut ? scrollToGap : 0;
    }

    /**
     * Lets the caller pick each page's size from the scroller's measured size. measureChild must
     * write the width into outSize[0] and the height into outSize[1].
     */
    public interface LayoutCallback {

        public void measureChild(int viewIdx, int width, int height, int[] outSize);

        public void onGlobalLayout();
    }

    /**
     * Runs once after the first layout to rebuild the page row at the sizes the callback reports,
     * recording the first page's width as the initial scroll offset.
     */
    class ScrollLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        ViewGroup container;
        View[] views;
        LayoutCallback callback;
        int scrollOffset = 0;

        public ScrollLayoutListener(ViewGroup container, View[] views, LayoutCallback callback) {
            this.container = container;
            this.views = views;
            this.callback = callback;
        }

        @Override
        public void onGlobalLayout() {
            // The listener removes itself first, so it rebuilds the pages only once even though
            // later layouts fire the observer again.
            scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            callback.onGlobalLayout();
            // Drops the first views.length children so that each page can be re-added below with
            // explicit layout sizes.
            container.removeViewsInLayout(0, views.length);
            int scrollViewWidth = scrollView.getMeasuredWidth();
            int scrollViewHeight = scrollView.getMeasuredHeight();

            int[] outSize = new int[2];

            scrollOffset = 0;
            for (int i = 0; i < views.length; i++) {
                // outSize is reused across pages, so each measureChild call has to fill both
                // entries.
                callback.measureChild(i, scrollViewWidth, scrollViewHeight, outSize);
                views[i].setVisibility(View.VISIBLE);
                container.addView(views[i], outSize[0], outSize[1]);
                // Only the first page's width counts toward the offset; for example, pages of 300
                // and 1080 pixels give an offset of 300.
                if (i == 0) {
                    scrollOffset += outSize[0];
                }
                DebugLog.logWarning("SSHorizontalScrollView", views[i] + ": w=" + outSize[0] + ", h=" + outSize[1]);
                DebugLog.logWarning("SSHorizontalScrollView", "scrollToViewIdx:" + 0 + ",scrollToViewPos:" + scrollOffset);
            }
            // Posting the scroll defers it until after this layout pass. When the flag is clear,
            // it jumps past the first page and reveals the views; when it is set, it animates
            // there and clears the flag.
            Handler mHandler = new Handler();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (leftMenuOut) {
                        scrollView.smoothScrollTo(scrollOffset, 0);
                        leftMenuOut = !leftMenuOut;
                    } else {
                        scrollView.scrollBy(scrollOffset, 0);
                        scrollView.setVisibility(View.VISIBLE);
                        leftMenuView.setVisibility(View.VISIBLE);
                    }

                }
            });

        }
    }

    /**
     * The first child must be a ViewGroup. Pages are added invisible until the layout listener
     * sizes them; divideLineView is not used.
     */
    public void initViews(View[] views, LayoutCallback callback, View leftMenuView, View divideLineView) {
        this.leftMenuView = leftMenuView;
        ViewGroup container = (ViewGroup) getChildAt(0);
        for (int idx = 0; idx < views.length; idx++) {
            views[idx].setVisibility(View.INVISIBLE);
            container.addView(views[idx]);
        }
        ScrollLayoutListener l = new ScrollLayoutListener(container, views, callback);
        this.getViewTreeObserver().addOnGlobalLayoutListener(l);
    }

    public void removeOldView(View oldView) {
        ViewGroup container = (ViewGroup) getChildAt(0);
        container.removeView(oldView);
    }
}
