/*
 * RecyclerView decoration that gives every item the same fixed spacing per side; each of the three
 * constructors sets that spacing in a different way.
 */
package com.alsania.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int right = 0;
    private int  top = 0;
    private int left = 0;
    private int bottom = 0;

    /**
     * Sets only the bottom gap; the other sides stay 0.
     */
    public SpaceItemDecoration(int bottom) {
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.top = top;
        outRect.left = left;
        outRect.right = right;
        outRect.bottom = bottom;
    }

    public SpaceItemDecoration(String item, int space) {
        // Only these four exact keys set a side; any other string leaves all spacing at 0.
        switch (item){
            case "right_decoration":
                this.right = space;
                break;
            case "left_decoration":
                this.left = space;
                break;
            case "top_decoration":
                this.top = space;
                break;
            case "bottom_decoration":
                this.bottom = space;
                break;
        }

    }

    public SpaceItemDecoration(int left, int top, int right, int bottom) {
        this.right = right;
        this.top = top;
        this.left = left;
        this.bottom = bottom;
    }
}
