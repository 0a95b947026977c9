/*
 * Draws its text rotated about its centre and measures itself as a square whose side is the
 * measured width.
 */
package com.alsania.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.elbedex.ui.R;

public class RotateTextView extends TextView {
    private int degrees;

    public RotateTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RotateTextView(Context context) {
        super(context);
    }

    /**
     * Only this constructor centres the text and reads the angle attribute; the other two leave
     * the angle at 0 and keep the default gravity.
     */
    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setGravity(Gravity.CENTER);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RotateTextView);
        // The angle is the value at index 0 of the RotateTextView styleable, read as a pixel size
        // with 0 as the default.
        degrees = a.getDimensionPixelSize(0, 0);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // save and restore keep the rotation scoped to this draw, so the canvas is back in its
        // earlier state for whatever draws next.
        canvas.save();
        canvas.rotate(degrees, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured height is replaced by the measured width, so the rotated text stays inside
        // a square box.
        setMeasuredDimension(getMeasuredWidth(),getMeasuredWidth());
    }

    /**
     * The new angle shows on the next draw; this setter does not request one.
     */
    public void setDegrees(int degrees) {
        this.degrees = degrees;
    }
}
