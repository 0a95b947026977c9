package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/** The volume seek bar of the voice settings: a seek bar whose thumb shows where the level stands. */
public class SeekBarWithIndicator extends AppCompatSeekBar {

    public SeekBarWithIndicator(Context context) {
        super(context);
    }

    public SeekBarWithIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
