package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A row of tabs (as EnCustomSegmentView) that tells its tab listener which tab was tapped and shows a
 * badge text after a tab's title.
 */
public class EnCustomTabView extends EnCustomSegmentView {
    private String[] titles = new String[0];
    private OnTabClickListener tabListener;

    public interface OnTabClickListener {
        void onTabClick(EnCustomTabView customView, int range);
    }

    public EnCustomTabView(Context context) {
        this(context, null);
    }

    public EnCustomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** One tab per title, index selected. */
    public void setTitles(String[] titles, int index) {
        this.titles = titles.clone();
        setTitles(titles, position -> {
            if (tabListener != null) {
                tabListener.onTabClick(this, position);
            }
        }, index);
    }

    public void setTabListener(OnTabClickListener tabListener) {
        this.tabListener = tabListener;
    }

    /** Shows badge after the title of tab index; null shows the title alone. */
    public void setBadgeAtIndex(int index, String badge) {
        if (index >= 0 && index < getChildCount()) {
            ((TextView) getChildAt(index)).setText(badge == null ? titles[index] : titles[index] + " " + badge);
        }
    }
}
