/*
 * A single-line text view that ends long text with an ellipsis and then shrinks its font until the
 * text fits. Each measure pass starts again from the size the view had when it was built.
 */
package com.alsania.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class CustomTextView extends TextView
{
    /**
     * Captured after the superclass constructor runs, so it includes any text size set in XML
     * attributes.
     */
    private final float baseTextSize;
    public CustomTextView(Context context)
    {
        super(context);
        this.setSingleLine();
        this.setEllipsize(TextUtils.TruncateAt.END);
        baseTextSize = this.getTextSize();
    }

    public CustomTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.setSingleLine();
        this.setEllipsize(TextUtils.TruncateAt.END);
        baseTextSize = this.getTextSize();
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.setSingleLine();
        this.setEllipsize(TextUtils.TruncateAt.END);
        baseTextSize = this.getTextSize();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int lineCount;
        // Restoring the base size first lets the text grow back when it gets shorter or the view
        // gets wider.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getEllipsisCount(0) is the number of characters cut from the first line; 0 means the
        // text fits.
        lineCount = this.getLayout().getEllipsisCount(0);

        // shrink the text until it fits on one line without ellipsis
        while (lineCount > 0 && this.getTextSize() > 1)
        {

            // Shrinks by one pixel and measures again. A 42px text that still ellipsizes down to
            // 39px ends at 38px, after four extra measure passes.
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getTextSize() - 1);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            lineCount = this.getLayout().getEllipsisCount(0);
        }
    }
}
