/*
 * A TextView that always reports itself as focused and ignores focus-loss callbacks, so a
 * marquee-ellipsized line keeps scrolling without real input focus.
 */
package com.alsania.show.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class ScrollingTextView extends TextView {
    public ScrollingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScrollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollingTextView(Context context) {
        super(context);
    }

    @Override
    public boolean isFocused() {
        return true;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction,
                                  Rect previouslyFocusedRect) {
        // Losing focus never reaches TextView, which therefore never reacts as if focus were gone;
        // only gaining focus is passed on.
        if (focused) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean focused) {
        // Window focus loss is swallowed in the same way, so the text keeps scrolling when a
        // dialog or another window takes focus.
        if (focused) {
            super.onWindowFocusChanged(focused);
        }
    }
}
