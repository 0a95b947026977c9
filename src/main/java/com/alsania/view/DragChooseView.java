/*
 * A SeekBar sits above a row of equal-width labels, one stop per label, and the seek bar progress
 * is used directly as the label index. Both dragging and tapping a label go through notifyChosen,
 * which calls each registered listener, in the order they were added, with the index and its text.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A bar that is dragged between a few labelled stops (e.g. text sizes); each stop reached is
 * reported with its index and label.
 */
public class DragChooseView extends LinearLayout {

    public interface OnChooseItemListener {
        void onItemChosen(int index, String chooseText);
    }

    private final SeekBar seekBar;
    private final LinearLayout labelRow;
    private final List<OnChooseItemListener> listeners = new ArrayList<>();
    /**
     * This stays empty until setTextData is called, so notifyChosen ignores every index before
     * labels are set.
     */
    private String[] texts = new String[0];

    public DragChooseView(Context context) {
        this(context, null);
    }

    public DragChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        seekBar = new SeekBar(context);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        labelRow = new LinearLayout(context);
        addView(labelRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only changes made by the user report; setProgress calls from
                // setdefaultSelectedItem or label taps do not, so a label tap is reported once, by
                // its own click handler. A drag reports each progress change it causes.
                if (fromUser) {
                    notifyChosen(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    /** One stop per text, from left to right. */
    public void setTextData(String... texts) {
        this.texts = texts;
        labelRow.removeAllViews();
        for (int i = 0; i < texts.length; i++) {
            final int index = i;
            TextView label = new TextView(getContext());
            label.setText(texts[i]);
            // The outer labels hug the ends so they line up with the ends of the bar, and the
            // inner ones are centred in their equal share.
            label.setGravity(i == 0 ? Gravity.START : i == texts.length - 1 ? Gravity.END : Gravity.CENTER_HORIZONTAL);
            label.setOnClickListener(v -> {
                seekBar.setProgress(index);
                notifyChosen(index);
            });
            labelRow.addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        // Max is one less than the count, so three texts give progress 0 to 2, and no texts give
        // max 0 rather than -1.
        seekBar.setMax(Math.max(0, texts.length - 1));
    }

    /** Moves the bar to a stop without reporting it. */
    public void setdefaultSelectedItem(int index) {
        seekBar.setProgress(index);
    }

    public void addOnChooseItemListener(OnChooseItemListener listener) {
        listeners.add(listener);
    }

    private void notifyChosen(int index) {
        // This checks the index against the current texts, so nothing is reported when the index
        // has no label.
        if (index < 0 || index >= texts.length) {
            return;
        }
        for (OnChooseItemListener listener : listeners) {
            listener.onItemChosen(index, texts[index]);
        }
    }
}
