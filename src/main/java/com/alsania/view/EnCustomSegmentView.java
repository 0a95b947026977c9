/*
 * Tabs are plain TextViews of equal width, rebuilt by setTitles, and select restyles every tab and
 * records the chosen index in selected. Taps call select, which tells the listener only when the
 * index changes.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A row of tabs (segments), one selected at a time; selecting one tells the listener its index. */
public class EnCustomSegmentView extends LinearLayout {
    private static final int SELECTED_BG = Color.parseColor("#AF6AFF"), SELECTED_TEXT = Color.WHITE,
            NORMAL_TEXT = Color.parseColor("#AF6AFF");
    private OnSegmentSelectedListener listener;
    /**
     * -1 means no tab is selected.
     */
    private int selected = -1;

    public interface OnSegmentSelectedListener {
        void onSegmentSelected(int index);
    }

    public EnCustomSegmentView(Context context) {
        this(context, null);
    }

    public EnCustomSegmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Shows one segment per title with index selected (without telling the listener). */
    public void setTitles(String[] titles, OnSegmentSelectedListener listener, int index) {
        // The listener is cleared while the initial index is applied and set only afterwards, so
        // building the tabs never reports a selection.
        this.listener = null;
        removeAllViews();
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, pad / 2, pad, pad / 2);
            final int position = i;
            tab.setOnClickListener(v -> select(position));
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // This is reset so that select does not treat index as already selected from the previous
        // titles.
        selected = -1;
        select(index);
        this.listener = listener;
    }

    private void select(int index) {
        // Tapping the selected tab again, or giving an index outside the tabs, changes nothing and
        // does not notify; an out-of-range index in setTitles leaves every tab unstyled.
        if (index == selected || index < 0 || index >= getChildCount()) {
            return;
        }
        selected = index;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(i == index ? SELECTED_BG : Color.TRANSPARENT);
            tab.setBackground(bg);
            tab.setTextColor(i == index ? SELECTED_TEXT : NORMAL_TEXT);
        }
        if (listener != null) {
            listener.onSegmentSelected(index);
        }
    }
}
