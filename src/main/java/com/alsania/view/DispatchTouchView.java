/*
 * A plain view that can stop handling touches entirely; when disabled, dispatchTouchEvent reports
 * every event as unhandled, so the gesture is not consumed here.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

public class DispatchTouchView extends View {
    private boolean touchDisabled = false;

    public DispatchTouchView(Context context) {
        super(context);
    }

    public DispatchTouchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DispatchTouchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DispatchTouchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning false makes the parent treat this view as not consuming the gesture.
        if(touchDisabled)
            return false;
        else
            return super.dispatchTouchEvent(event);
    }

    /**
     * Passing true disables touch handling and false restores the normal dispatch.
     */
    public void setDispatchTouch(boolean touched){
        touchDisabled = touched;
    }
}
