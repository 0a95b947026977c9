/*
 * Drags the card vertically by setting its translationY, while short touches stay with its
 * children. The intercept step takes over a gesture only once the finger passes the touch slop;
 * onTouchEvent then moves the card from the shared down position and starting translation.
 */
package com.alsania.ui.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Root of the floating traffic-card notice: the user can drag it up and down over the room; a tap
 * (a move shorter than the touch slop) still reaches the card's own views.
 */
public class RoomTrafficCardDragView extends FrameLayout {
    private final int touchSlop;
    private float downRawY;
    private float downTranslationY;
    private boolean dragging;

    public RoomTrafficCardDragView(Context context) {
        this(context, null);
    }

    public RoomTrafficCardDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawY = ev.getRawY();
                downTranslationY = getTranslationY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once this turns true the intercept returns true, the child gets a cancel and the
                // later moves go to onTouchEvent.
                dragging = Math.abs(ev.getRawY() - downRawY) > touchSlop;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawY = ev.getRawY();
                downTranslationY = getTranslationY();
                // Taking a down that no child used keeps the rest of that gesture coming to this
                // view.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Screen coordinates are used because the view's own coordinates shift as it
                // moves; a down at 500 with translation 0 and then a move to 560 gives translation
                // 60.
                setTranslationY(downTranslationY + ev.getRawY() - downRawY);
                return true;
            default:
                dragging = false;
                return super.onTouchEvent(ev);
        }
    }
}
