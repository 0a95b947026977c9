/*
 * Holds the keywords in a list and rebuilds every child TextView from it on each change. Each word
 * gets the one click listener set through setMyOnclickListener. Only addData persists the list
 * through AppPreferences.
 */
package com.alsania.show.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsania.utils.AppPreferences;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The search screen's past keywords, newest first, as tappable words that wrap over lines. A keyword added here is
 * stored with the search history.
 */
public class MSearchHistoryView extends FlexboxLayout {

    private final List<String> keywords = new ArrayList<>();
    /**
     * Shared by every keyword view; it is read when the views are built.
     */
    private OnClickListener onKeywordClick;

    public MSearchHistoryView(Context context) {
        this(context, null);
    }

    public MSearchHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlexWrap(FlexWrap.WRAP);
    }

    /**
     * The listener reaches only views built after this call, so it should be set before setData or
     * addData.
     */
    public void setMyOnclickListener(OnClickListener listener) {
        this.onKeywordClick = listener;
    }

    /**
     * Copies the given list and does not store it.
     */
    public void setData(List<String> history) {
        keywords.clear();
        keywords.addAll(history);
        showKeywords();
    }

    /**
     * A repeated keyword moves to the front instead of appearing twice. Example: ["a","b","c"]
     * with "c" added becomes ["c","a","b"], and the whole list is saved.
     */
    public void addData(String keyword) {
        keywords.remove(keyword);
        keywords.add(0, keyword);
        AppPreferences.saveSearchHistory(keywords);
        showKeywords();
    }

    /**
     * Clears only what is shown; nothing is saved here.
     */
    public void clearData() {
        keywords.clear();
        showKeywords();
    }

    /**
     * Every change removes and rebuilds all views. Each word has 12dp horizontal and 6dp vertical
     * padding and a 6dp margin.
     */
    private void showKeywords() {
        removeAllViews();
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        for (String keyword : keywords) {
            TextView word = new TextView(getContext());
            word.setText(keyword);
            word.setTextColor(Color.DKGRAY);
            word.setBackgroundColor(0xFFEFEFEF);
            word.setPadding(pad * 2, pad, pad * 2, pad);
            word.setOnClickListener(onKeywordClick);
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(pad, pad, pad, pad);
            addView(word, params);
        }
    }
}
