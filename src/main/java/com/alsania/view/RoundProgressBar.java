/*
 * Draws a circular progress indicator. It paints a background ring, an optional percentage label,
 * and then either a clockwise arc (STROKE) or a filled sector (FILL) that starts at the top. Size,
 * text and style come from XML attributes; progress and max are set through synchronized setters.
 * Calling setProgressbarColor later switches the colours, fixes a thin ring and turns the label
 * off for good.
 */
package com.alsania.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.elbedex.ui.R;
import com.alsania.utils.DensityUtils;

public class RoundProgressBar extends View {
    /**
     * The ring colours always start from these two hex strings; the constructor does not read them
     * from XML.
     */
    private String defaultCricleColor = "#47abff";
    private String defaultCricleProgressColor = "#ff7a4b";
    private int cricleColor;
    private int cricleProgressColor;
    private int textColor;
    private float textSize;
    private float roundWidth;
    private int max; // 最大进度
    private int progress;
    private boolean textEnabled = true;
    private boolean showText;
    private int style;
    private Paint paint = new Paint();
    /**
     * Values for the style attribute: 0 draws a ring-shaped arc with a label, and 1 draws a filled
     * pie slice without a label.
     */
    public static final int STROKE = 0;
    public static final int FILL = 1;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RoundProgressBar);
        cricleColor = Color.parseColor(defaultCricleColor);
        cricleProgressColor = Color.parseColor(defaultCricleProgressColor);
        // The indices are positions in the RoundProgressBar styleable array: 0 max, 3 ring width,
        // 4 style, 5 text colour, 6 show-text and 7 text size.
        textColor = mTypedArray.getColor(5, Color.parseColor("#47abff"));
        textSize = mTypedArray.getDimension(7, DensityUtils.dipToPxWithContext(getContext(), 10.0F));
        roundWidth = mTypedArray.getDimension(3, DensityUtils.dipToPxWithContext(getContext(), 1.0F));
        max = mTypedArray.getInteger(0, 100);
        showText = mTypedArray.getBoolean(6, true);
        style = mTypedArray.getInt(4, 0);
        mTypedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both centre coordinates come from the width, so the ring fits inside the view only when
        // the height is at least the width.
        int centre = getWidth() / 2; // 获取圆心的x坐标
        // Subtracting half the stroke keeps the ring inside the view; for example, a width of 100
        // and a ring width of 4 give centre 50, radius 48 and a stroke from 46 to 50.
        int radius = (int) (centre - roundWidth / 2); // 圆环的半径
        paint.setColor(cricleColor); // 设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); // 设置空心
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setAntiAlias(true); // 消除锯齿
        canvas.drawCircle(centre, centre, radius, paint); // 画出圆环
        String text = centre + "";

        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体
        // For example, progress 30 with max 200 gives 15. The division is done in float before
        // truncating to int.
        int percent = (int) (((float) progress / (float) max) * 100);
        float textWidth = paint.measureText(percent + "%"); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间

        // The label is drawn only in STROKE style, only when enabled by XML and not disabled by
        // setProgressbarColor, and only when the truncated percentage is not 0.
        if (showText && percent != 0 && style == STROKE && textEnabled) {
            // The text is centred horizontally by its measured width, and its baseline is placed
            // half a text size below the centre to centre it roughly on the vertical axis.
            canvas.drawText(percent + "%", centre - textWidth / 2, centre + textSize / 2, paint); // 画出进度百分比
        }
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度

        paint.setColor(cricleProgressColor); // 设置进度的颜色
        RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius); // 用于定义的圆弧的形状和大小的界限

        switch (style) {
            case STROKE: {
                paint.setStyle(Paint.Style.STROKE);
                // The arc starts at -90 degrees (the top) and sweeps clockwise by an integer
                // angle; 30 of 200 gives 30 * 360 / 200 = 54 degrees. A max of 0 sweeps nothing
                // instead of dividing by zero.
                canvas.drawArc(oval, -90, max == 0 ? 0 : progress * 360 / max, false, paint); // 根据进度画圆弧
                break;
            }
            case FILL: {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);

                // The sector is drawn through the centre because useCenter is true; it is skipped
                // at zero progress.
                if (progress != 0) {
                    canvas.drawArc(oval, -90, max == 0 ? 0 : 360 * progress / max, true, paint);
                }
                break;
            }
        }
    }

    public int getCricleColor() {
        return cricleColor;
    }

    public void setCricleColor(int cricleColor) {
        this.cricleColor = cricleColor;
    }

    public int getCricleProgressColor() {
        return cricleProgressColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.cricleProgressColor = cricleProgressColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    public synchronized int getMax() {
        return max;
    }

    /**
     * Rejects negative values; existing progress is not re-clamped, so it can be above a newly
     * lowered max until the next setProgress.
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    public synchronized int getProgress() {
        return progress;
    }

    /**
     * Negative values throw, and values above max are cut down to max; for example, max 100 and
     * progress 150 store 100. postInvalidate lets this be called off the UI thread.
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    public void setProgressbarColor(String cricleColor, String cricleProgressColor) {
        this.cricleColor = Color.parseColor(cricleColor); // 设置圆环的颜色
        this.cricleProgressColor = Color.parseColor(cricleProgressColor); // 设置进度的颜色
        // The ring width becomes 8 raw pixels whatever the screen density, and the percentage
        // label stays off for the rest of this view's life.
        roundWidth = 8;
        textEnabled = false;
        invalidate();
    }
}
