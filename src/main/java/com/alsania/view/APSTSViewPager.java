/*
 * A ViewPager whose swiping can be switched off. While noFocus is true, it neither intercepts nor
 * consumes touch events, so gestures never move it. Pages can then change only through calls from
 * code.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class APSTSViewPager extends ViewPager {

    // 为 true 时不处理触摸事件
    private boolean noFocus = false;

    public APSTSViewPager(@NonNull Context context) {
        super(context);
    }

    public APSTSViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves the gesture to the child views instead of letting the pager take
        // it over.
        if (noFocus) {
            return false;
        }else{
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false means the pager does not consume touches that reach it directly, so they
        // go back up to the parent.
        if (noFocus) {
            return false;
        }else{
            return super.onTouchEvent(ev);
        }
    }

    public void setNoFocus(boolean noFocus){
        this.noFocus = noFocus;
    }

}
