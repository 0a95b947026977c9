/*
 * View pager that draws the current page's child last so it paints over its neighbours. The
 * current item is refreshed at the start of each onDraw, before children are ordered.
 */
package gift.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SJParentViewpager extends SJGiftViewPager {
    private int currentItem = 0;

    public SJParentViewpager(@NonNull Context context) {
        super(context);
        enableChildDrawingOrder();
    }

    private void enableChildDrawingOrder() {
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int index) {
        // A negative current item keeps the default order.
        if (currentItem < 0) return index;
        // 将当前位置与最后一个交换
        if (index == childCount - 1) {
            // Swaps the current item and the last slot: with 3 children and currentItem 1, indices
            // 0, 1, 2 draw children 0, 2, 1. If currentItem is past the last index, nothing is
            // swapped.
            return currentItem <= index ? currentItem : index;
        }
        if (index == currentItem) {
            return childCount - 1;
        }
        return index;
    }

    @Override
    public void onDraw(Canvas canvas) {
        currentItem = getCurrentItem();
        super.onDraw(canvas);
    }

    public SJParentViewpager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        enableChildDrawingOrder();
    }

}
