/*
 * A GridView that measures itself tall enough to lay out every row at once, so a scrolling parent
 * can scroll it as a whole.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridVeiw extends GridView {
    public MyGridVeiw(Context context) {
        super(context);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measure at full height so the grid can sit inside a scrolling parent
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);

        // Integer.MAX_VALUE >> 2 is the largest size that fits beside the two mode bits of a
        // MeasureSpec, so with AT_MOST the height has no practical limit.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public MyGridVeiw(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

    }

    public MyGridVeiw(Context context, AttributeSet attrs) {

        super(context, attrs);

    }
}
