// Stand-in for Android-PullToRefresh's PullToRefreshBase (not served as an aar): hosts a scrollable view under a header;
// pulling down at its top past the header's height starts a refresh and calls the listener until onRefreshComplete.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stacks a zero-height header TextView above the view from createRefreshableView, and sends
 * children given in layouts into that view when it is a ViewGroup. A pull is taken over only once
 * the finger moves down past the touch slop while the view is at its top. The header then grows by
 * half the finger travel, so at density 3 (a 168 px header) a 336 px drag calls onRefresh on
 * release. Unlike the library, PULL_FROM_END never pulls, and the header resizes without
 * animation.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    /** Which ends may be pulled; this stand-in pulls from the start only. */
    public enum Mode { DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final TextView header;
    private final T refreshableView;
    private final int headerHeight, touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> listener;
    private boolean refreshing, dragging;
    private float downY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerHeight = (int) (56 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        refreshableView = createRefreshableView(context, attrs);
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshableView;
    }

    /** Children given in layouts go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (refreshableView instanceof ViewGroup) ((ViewGroup) refreshableView).addView(child, index, params);
        else super.addView(child, index, params);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Shows the drawable beside the header's text. */
    public void setLoadingDrawable(android.graphics.drawable.Drawable drawable) {
        header.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    public void onRefreshComplete() {
        refreshing = false;
        setHeader(0, "");
    }

    private boolean canPull() {
        return !refreshing && (mode == Mode.PULL_FROM_START || mode == Mode.BOTH) && !refreshableView.canScrollVertically(-1);
    }

    private void setHeader(int height, String text) {
        header.setText(text);
        header.getLayoutParams().height = height;
        header.requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            dragging = ev.getY() - downY > touchSlop && canPull();
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float pulled = Math.max(0, (ev.getY() - downY) / 2);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (canPull()) setHeader((int) pulled, pulled >= headerHeight ? "释放刷新" : "下拉刷新");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (!refreshing && pulled >= headerHeight && canPull()) {
                    refreshing = true;
                    setHeader(headerHeight, "正在刷新...");
                    if (listener != null) listener.onRefresh(this);
                } else if (!refreshing) {
                    setHeader(0, "");
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
