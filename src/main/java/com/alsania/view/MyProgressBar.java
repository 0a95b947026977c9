/*
 * Draws the progress bar normally, then centres a percentage label over it. setProgress builds the
 * label by dividing the progress by 10, so a progress of 1000 reads as 100%.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Progress bar that draws its progress as centered percentage text.
 */
public class MyProgressBar extends ProgressBar {

    private Paint textPaint;
    private String text;
    private Rect textBounds;

    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public MyProgressBar(Context context) {
        super(context);
        initPaint();
    }

    public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        textBounds = new Rect();

    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centring subtracts the centre of the text bounds: in a 200x40 view, bounds centred at
        // (20, -7) give x 80 and baseline 27, because the bounds sit above the baseline.
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        int x = getWidth() / 2 - textBounds.centerX();
        int y = getHeight() / 2 - textBounds.centerY();
        canvas.drawText(this.text, x, y, this.textPaint);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Integer division drops the fraction, so 455 becomes "45%".
        text = progress / 10 + "%";
    }
}
