/*
 * The view is moved by rewriting its top and left margins, with gravity forced to top-start, from
 * where it sat at ACTION_DOWN plus the finger's offset in raw screen coordinates. A drag starts
 * once the finger passes the system touch slop on either axis, and a release without a drag counts
 * as a tap.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A floating view the user drags around inside its parent (by its FrameLayout margins, so the position
 * stays in its layout params); a tap without a drag goes to the drag-view click listener.
 */
public class DragView extends FrameLayout {
    private final int touchSlop;
    private OnClickListener dragViewClickListener;
    private float downX, downY;
    private int startLeft, startTop;
    private boolean dragging;

    public DragView(Context context) {
        this(context, null);
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnDragViewClickListener(OnClickListener listener) {
        this.dragViewClickListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taking every event from the children means they never receive touches, so the whole view
        // drags and clicks as one.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startLeft = getLeft();
                startTop = getTop();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
                // Once set, dragging stays true until the next ACTION_DOWN, so moving back inside
                // the slop still counts as a drag and suppresses the click.
                dragging |= Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop;
                if (dragging && getLayoutParams() instanceof FrameLayout.LayoutParams && getParent() instanceof View) {
                    View parent = (View) getParent();
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
                    lp.gravity = Gravity.TOP | Gravity.START;
                    lp.leftMargin = clamp(startLeft + (int) dx, parent.getWidth() - getWidth());
                    lp.topMargin = clamp(startTop + (int) dy, parent.getHeight() - getHeight());
                    setLayoutParams(lp);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging && dragViewClickListener != null) {
                    dragViewClickListener.onClick(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Keeps the value in 0..max, and a view larger than its parent gives a negative max and so a
     * result of 0. For example, with a parent of 1080 px and a view of 200 px, a start of 900 plus
     * dx of 50 gives 950, which is clamped to 880.
     */
    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, Math.max(0, max)));
    }
}
