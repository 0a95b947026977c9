/*
 * Builds its three child views in code and keeps the count only as the EditText's text, so
 * getCount parses that text on each call. Button presses go through step, which checks
 * minLimit..maxLimit; typed text goes through the TextWatcher, which clamps to minInput..maxInput.
 * Both paths write through showText, whose settingText flag makes the watcher ignore writes made
 * by code, and then notify the listener.
 */
package com.alsania.guild;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Count picker of the reward gift rows: a "-" button, the count (typed input kept within the range given to
 * setMaxNumInput) and a "+" button. The buttons keep the count within minLimit..maxLimit; a press past a limit
 * shows the message given for it to setTypeCountLimit. Each change of the count goes to the listener.
 */
public class AddSubNumberPicker extends LinearLayout {

    /** Receives the count after each change. */
    public interface CountChangeListener {
        void onCountChange(int num);
    }

    private final TextView subButton;
    private final EditText countEdit;
    private final TextView addButton;
    private int maxLimit = Integer.MAX_VALUE;
    private int minLimit;
    private int maxInput = Integer.MAX_VALUE;
    private int minInput;
    private int overMaxType;
    private String overMaxMessage;
    private int underMinType;
    private String underMinMessage;
    private CountChangeListener countChangeListener;
    /**
     * True only while showText writes the field. Without it, every write by code would reach the
     * watcher as typing, notify the listener again, and setMiddleCount would no longer be silent.
     */
    private boolean settingText;

    public AddSubNumberPicker(Context context) {
        this(context, null);
    }

    public AddSubNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        subButton = new TextView(context);
        subButton.setText("-");
        countEdit = new EditText(context);
        countEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        countEdit.setGravity(Gravity.CENTER);
        addButton = new TextView(context);
        addButton.setText("+");
        // 28dp converted to pixels; at density 3 this gives 84 px.
        int tapSize = (int) (28 * getResources().getDisplayMetrics().density); // finger-sized buttons, not a bare glyph
        for (TextView button : new TextView[]{subButton, addButton}) {
            button.setMinWidth(tapSize);
            button.setMinHeight(tapSize);
            button.setGravity(Gravity.CENTER);
            button.setTextSize(18);
        }
        addView(subButton);
        addView(countEdit);
        addView(addButton);
        subButton.setOnClickListener(v -> step(-1));
        addButton.setOnClickListener(v -> step(1));
        countEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptied text is left as it is and the listener is not called; getCount then
                // falls back to minLimit.
                if (settingText || s.length() == 0) {
                    return;
                }
                long typed;
                try {
                    // Parsed as a long, so a typed value beyond int range such as 9999999999 still
                    // parses and is clamped to maxInput; only digits beyond long range fail and
                    // become minInput.
                    typed = Long.parseLong(s.toString());
                } catch (NumberFormatException e) {
                    typed = minInput;
                }
                // The cast cannot overflow, because the value already lies between two ints.
                int clamped = (int) Math.max(minInput, Math.min(maxInput, typed));
                // The text is rewritten only when clamping changed the value, e.g. typing 150 with
                // maxInput 99 shows 99 with the cursor at the end.
                if (clamped != typed) {
                    showText(clamped);
                }
                notifyCount();
            }
        });
        // The first value is written through showText, so the listener is not called; it is 0
        // whatever limits are set later.
        showText(0);
    }

    private void step(int delta) {
        // Example: count 5 and maxLimit 5; "+" gives 6, which shows overMaxMessage and leaves the
        // text and listener untouched.
        int next = getCount() + delta;
        // Only the buttons check these limits, so a typed count within minInput..maxInput can
        // still lie outside minLimit..maxLimit.
        if (next > maxLimit) {
            toast(overMaxMessage);
        } else if (next < minLimit) {
            toast(underMinMessage);
        } else {
            showText(next);
            notifyCount();
        }
    }

    private void toast(String message) {
        // With no message set, a press past a limit does nothing visible.
        if (message != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    private void showText(int count) {
        settingText = true;
        countEdit.setText(String.valueOf(count));
        // Puts the cursor after the last digit, so further typing appends.
        countEdit.setSelection(countEdit.length());
        settingText = false;
    }

    private void notifyCount() {
        if (countChangeListener != null) {
            countChangeListener.onCountChange(getCount());
        }
    }

    public int getCount() {
        try {
            return Integer.parseInt(countEdit.getText().toString());
        } catch (NumberFormatException e) {
            // Empty or unparsable text reads as minLimit.
            return minLimit;
        }
    }

    public int getMiddleCount() {
        return getCount();
    }

    /** Sets the count shown between the buttons (without calling the listener). */
    public void setMiddleCount(int count) {
        showText(count);
    }

    public int getMaxLimit() {
        return maxLimit;
    }

    public void setMaxLimit(int maxLimit) {
        this.maxLimit = maxLimit;
    }

    public int getMinLimit() {
        return minLimit;
    }

    public void setMinLimit(int minLimit) {
        this.minLimit = minLimit;
    }

    /** Range a typed count is kept within. */
    public void setMaxNumInput(int maxInput, int minInput) {
        this.maxInput = maxInput;
        this.minInput = minInput;
    }

    /** The message (and its type) shown on a press past the upper limit, then past the lower limit. */
    public void setTypeCountLimit(int overMaxType, String overMaxMessage, int underMinType, String underMinMessage) {
        this.overMaxType = overMaxType;
        this.overMaxMessage = overMaxMessage;
        this.underMinType = underMinType;
        this.underMinMessage = underMinMessage;
    }

    public void setCountChangeListener(CountChangeListener listener) {
        countChangeListener = listener;
    }
}
