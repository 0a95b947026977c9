/*
 * Pager that reads its current item on every draw and uses it to reorder child drawing.
 */
package com.alsania.gift.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 父容器的viewpager，重写子view绘制顺序，当前页最后绘制
 */
public class ParentViewpager extends GiftViewPager {

    private int currentItemIndex = 0;

    public ParentViewpager(@NonNull Context context) {
        super(context);
        setupDrawingOrder();
    }

    public ParentViewpager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupDrawingOrder();
    }

    private void setupDrawingOrder() {
        setChildrenDrawingOrderEnabled(true);
    }

    /**
     * Swaps the current child with the last drawing step. Example: with 3 children and current 0,
     * the children draw as 2, 1, then 0. A current index past the last child leaves the order
     * unchanged.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int index) {
        if (currentItemIndex < 0) {
            return index;
        }

        if (index == childCount - 1) {
            return currentItemIndex > index ? index : currentItemIndex;
        }

        return index == currentItemIndex ? childCount - 1 : index;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // onDraw runs before the children are drawn, so the index is fresh when
        // getChildDrawingOrder is called.
        currentItemIndex = getCurrentItem();
        super.onDraw(canvas);
    }
}
