/*
 * Lays its children out in one left-to-right row at their measured sizes and lets the user drag
 * the whole group around the screen. onInterceptTouchEvent records the press point and takes over
 * the gesture once movement passes the touch slop, if dragging is on. onTouchEvent then moves the
 * group by rewriting the left and top margins of its MarginLayoutParams, kept inside the screen
 * bounds, and reports the last position to the DragPositionListener on release or cancel. onLayout
 * also pulls the group back when its right edge runs past the screen width.
 */
package com.alsania.textdecoration.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ScreenUtils;
import com.alsania.utils.Utils;

public class DragLayout extends ViewGroup {

    private DragPositionListener pointListener;
    /**
     * Last placed position; it is sent to the listener on release and starts at 0.
     */
    private int layoutX, layoutY;
    /**
     * Updated on every event, so each move is measured from the previous point rather than from
     * the press.
     */
    private int downX, downY;//手指按下的坐标
    private int touchSlop;
    private final int screenWidth = ScreenUtils.getScreenWidth();
    private boolean draggable = true;
    /**
     * Drag limits: x runs from 0 to maxX and top from minY to maxY.
     */
    private final int minY = Utils.getStatusBarHeight();
    private final int maxX = Utils.getScreenWidth();
    private final int maxY = Utils.getStatusBarHeight() + Utils.getScreenHeight();

    public DragLayout(Context context) {
        this(context, null);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public DragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Only interception reads this flag, so onTouchEvent still moves the group when a touch
     * reaches it directly.
     */
    public void canDrag(boolean drag) {
        draggable = drag;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) ev.getRawX();
            downY = (int) ev.getRawY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            int xDis = (int) Math.abs(ev.getRawX() - downX);
            int yDis = (int) Math.abs(ev.getRawY() - downY);
            // With a slop of 8 px, a 10 px move on either axis returns the flag and takes the
            // gesture from the child.
            if (xDis > touchSlop || yDis > touchSlop) {
                return draggable;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();

        int startLeft = getPaddingLeft();
        int startTop = getPaddingTop();

        // Children are placed side by side from the padding, top-aligned; GONE children take no
        // space.
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                int cw = child.getMeasuredWidth();
                int ch = child.getMeasuredHeight();
                int right = startLeft + cw;
                child.layout(startLeft, startTop, right, startTop + ch);
                startLeft = right;
            }
        }

        // Pull the layout back inside the right edge of the screen
        if (r > screenWidth) {
            // For a 1080 px screen, a 300 px width and r = 1200, left becomes 780, so the right
            // edge sits at 1080.
            int left = screenWidth - getMeasuredWidth();
            int right = left + getMeasuredWidth();
            layout(left, t, right, b);
            layoutX = left;
            layoutY = t;
            if (pointListener != null) {
                pointListener.onPositionChanged(left, t);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        int childHeightSize = 0;
        int childWidthSize = 0;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                childWidthSize += child.getMeasuredWidth();
                childHeightSize = Math.max(childHeightSize, child.getMeasuredHeight());
            }
        }
        // The size is taken from the children alone and ignores the spec's mode, so it can exceed
        // what the parent offered.
        int totalWidth = childWidthSize + getPaddingLeft() + getPaddingEnd();
        int totalHeight = childHeightSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(totalWidth, totalHeight);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true, so every event that reaches this view is consumed.
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int deltaX = rawX - downX;
                int deltaY = rawY - downY;
                int left = getLeft() + deltaX;
                int top = getTop() + deltaY;
                int right = left + getWidth();
                int bottom = top + getHeight();

                // The checks are exclusive: with maxX 1080 and width 300, left 850 gives right
                // 1150, so left becomes 780; a negative left is set to 0 without testing the right
                // edge.
                if (left <= 0) {
                    left = 0;
                } else if (right > maxX) {
                    left = maxX - getWidth();
                }
                if (top <= minY) {
                    top = minY;
                } else if (bottom > maxY) {
                    top = maxY - getHeight();
                }

                // This cast requires a parent whose layout params are MarginLayoutParams;
                // setLayoutParams then requests a new layout at the new margins.
                MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
                layoutParams.leftMargin = left;
                layoutParams.topMargin = top;
                setLayoutParams(layoutParams);
                layoutX = left;
                layoutY = top;
                downX = rawX;
                downY = rawY;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Without a move since the last drag or pull-back, this reports the earlier
                // position.
                if (pointListener != null) {
                    pointListener.onPositionChanged(layoutX, layoutY);
                }
                downX = rawX;
                downY = rawY;
                break;
            default:
                // Includes ACTION_DOWN when no child takes the press, which sets the starting
                // point for later moves.
                downX = rawX;
                downY = rawY;
                break;
        }
        return true;
    }

    /**
     * Holds one listener and replaces any earlier one; with null, no positions are reported.
     */
    public void setShowPointListener(DragPositionListener listener) {
        pointListener = listener;
    }

    public interface DragPositionListener {
        void onPositionChanged(int x, int y);
    }
}
