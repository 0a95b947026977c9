package com.alsania.gift.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The pages of one gift category, inside the category pager (GiftViewPager). A horizontal drag
 * stays here while this pager can still scroll that way; past its first or last page the parent
 * takes the drag and moves to the neighbouring category.
 */
public class ChildViewPager extends GiftViewPager {

    private float downX;

    public ChildViewPager(@NonNull Context context) {
        super(context);
    }

    public ChildViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getParent() != null) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                // finger to the left scrolls to the next page (direction 1)
                int direction = ev.getX() < downX ? 1 : -1;
                getParent().requestDisallowInterceptTouchEvent(canScrollHorizontally(direction));
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
