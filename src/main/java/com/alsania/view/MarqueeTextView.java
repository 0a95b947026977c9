/*
 * Scrolls one line of text from right to left in a loop, drawing it itself rather than through
 * TextView. init must run after the text is set: it captures the text, its width and the view
 * width, falling back to the display width before layout, and derives the start and reset offsets.
 * While isStarting is true, each onDraw moves the text 1.5 px and requests another frame;
 * stopScroll freezes it in place.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

import com.elbedex.ui.R;

public class MarqueeTextView extends TextView {

    public static final String TAG = MarqueeTextView.class.getSimpleName();

    // text width
    private float textWidth = 0.0f;
    // view width
    private float viewWidth = 0.0f;
    // current scroll offset
    private float scrollX = 0.0f;
    // text baseline
    private float baseline = 0.0f;
    // start position
    private float startX = 0.0f;
    // offset at which scrolling restarts
    private float resetX = 0.0f;

    public boolean isStarting = true;

    private String text = "";

    public MarqueeTextView(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context) {
        super(context);
    }

    public void init(WindowManager wm) {
        TextPaint paint = getPaint();
        text = getText().toString();
        textWidth = paint.measureText(text);
        paint.setColor(getResources().getColor(R.color.WhiteColor));
        viewWidth = getWidth();
        if (viewWidth == 0) {
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                viewWidth = display.getWidth();
            }
        }
        // The text starts at x = startX - scrollX = viewWidth, just off the right edge, and resets
        // when x reaches -textWidth. With viewWidth 400 and textWidth 100 that is 500 px, about
        // 334 frames.
        scrollX = textWidth;
        startX = viewWidth + textWidth;
        resetX = viewWidth + textWidth * 2;
        baseline = getTextSize() + getPaddingTop();
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawText(text, startX - scrollX, baseline, getPaint());
        if (!isStarting) {
            return;
        }
        scrollX += 1.5;
        if (scrollX > resetX) {
            scrollX = textWidth;
        }
        invalidate();
    }

    public void startScroll() {
        isStarting = true;
        invalidate();
    }

    public void stopScroll() {
        isStarting = false;
        invalidate();
    }
}
