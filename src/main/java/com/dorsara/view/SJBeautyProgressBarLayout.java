/*
 * Hosts two BeautyProgressBar sliders, makeup and filter, from one inflated layout and forwards
 * each change to a BeautyPanel.ValueListener. Each change is tagged with a flag, 1 for makeup and
 * 2 for filter, plus the index the caller stored. fileName and index are held for callers. index
 * is read when each change fires, so a later setIndex applies to later changes.
 */
package com.dorsara.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.torvefen.dorsara.R;

import app.beauty.BeautyPanel;

public class SJBeautyProgressBarLayout extends RelativeLayout {
    private BeautyProgressBar makeupProgressBar, filterProgressBar;
    private int index;
    private String fileName;

    private BeautyPanel.ValueListener changedListener;

    public SJBeautyProgressBarLayout(Context context) {
        this(context,null);
    }

    public String getFileName() {
        return fileName;
    }

    public int getIndex() {
        return index;
    }

    public void setChangedListener(BeautyPanel.ValueListener changedListener) {
        this.changedListener = changedListener;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Flag 1 targets the makeup bar and any other value targets the filter bar; the bar then
     * reports the change back through its listener.
     */
    public void setProgress(int flag, float progress) {
        if(flag == 1)
            makeupProgressBar.setProgress(progress);
        else
            filterProgressBar.setProgress(progress);
    }

    public SJBeautyProgressBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SJBeautyProgressBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = inflate(context, R.layout.sj_beauty_progress_bar, null);
        // Inflated without a parent and added as a single child.
        addView(view);

        makeupProgressBar = view.findViewById(R.id.sb_makeup_progress);
        filterProgressBar = view.findViewById(R.id.sb_filter_progress);
        // 设置为单向条
        makeupProgressBar.setNegativeable(false);
        filterProgressBar.setNegativeable(false);

        // Forwards both user and programmatic changes, since fromUser is not checked; tracking
        // stop is ignored.
        makeupProgressBar.setOnProgressChangedListener(new BeautyProgressBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BeautyProgressBar seekBar, float progress, boolean fromUser) {
                if(changedListener != null)
                    changedListener.onValueChanged(1,index, progress);
            }

            @Override
            public void onTrackingStopped(BeautyProgressBar seekBar, float progress, boolean fromUser) {

            }
        });

        // Forwards changes the same way as the makeup bar, with flag 2.
        filterProgressBar.setOnProgressChangedListener(new BeautyProgressBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BeautyProgressBar seekBar, float progress, boolean fromUser) {
                if(changedListener != null)
                    changedListener.onValueChanged(2, index, progress);
            }

            @Override
            public void onTrackingStopped(BeautyProgressBar seekBar, float progress, boolean fromUser) {

            }
        });
    }
}
