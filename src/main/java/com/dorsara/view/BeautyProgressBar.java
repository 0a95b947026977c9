/*
 * Draws a horizontal slider by hand: a track, a number label and a round thumb, all placed from
 * one progress fraction between 0 and 1. Touches map x to progress through updateProgressFromX and
 * notify the listener. Pressing also schedules a runnable that starts the label animation after
 * delayShowText, and releasing runs that animation back down. onSizeChanged must set startX,
 * endPadding, viewWidth and trackY before drawing, since every position derives from them. In
 * negativeable mode the middle of the track is zero and the label runs from -50 to 50.
 */
package com.dorsara.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.torvefen.dorsara.R;

import app.beauty.BeautyValues;

public class BeautyProgressBar extends View {
    /**
     * Fraction from 0 to 1; each drawn x position is startX plus this times the usable span.
     */
    private float progress;
    private boolean negativeable;

    private int lineHeight, circleRadius, circleColor, textColor;
    private int activeColor, inactiveColor;
    private Paint paint;
    /**
     * Set only in updateLayout, so they are zero until the first size change.
     */
    private int startX, trackY, viewWidth;
    private int endPadding;

    private int currentRadius, textSize, textHeight, textPadding;
    /**
     * Per-step increments for textRise and animatedTextSize; initPaints sets them to the full
     * ranges, so one animation step reaches the end.
     */
    private float textStep, offsetStep;
    /**
     * textRise lifts the label above the track, from 0 to textHeight; animatedTextSize runs from 0
     * to textSize and shrinks the thumb through currentRadius.
     */
    private float textRise, animatedTextSize;

    private Runnable showTextRunnable;
    private OnProgressChangedListener listener;
    private boolean pressed;

    private int delayShowText;
    /**
     * True from the delayed runnable until the label has shrunk back to zero after release; while
     * true, each thumb draw advances the animation.
     */
    private boolean animating;

    public static final int DEFAULT_LINE_HEIGHT = 8;
    public static final int DEFAULT_MAX_TEXT_HEIGHT = 50;
    public static final int DEFAULT_MAX_TEXT_SIZE = 30;

    public static final int DEFAULT_ACTIVE_COLOR = Color.parseColor("#BBFFFFFF");
    public static final int DEFAULT_INACTIVE_COLOR = Color.parseColor("#30000000");
    public static final int DEFAULT_CIRCLE_COLOR = Color.parseColor("#FFFFFF");
    public static final int DEFAULT_TEXT_COLOR = Color.parseColor("#FFFFFF");

    public static final int DEFAULT_RADIUS = 25;
    public static final int MAX_PROGRESS = 100;

    public static final int DEFAULT_TEXT_PADDING = 8;
    public static final int DEFAULT_DELAY_SHOW_PROGRESS = 0;
    public static final int DEFAULT_ANIMATION_TIME = 0;


    private void updateProgressFromX(int x) {
        // Clamps x to the usable span, so dragging past either end pins progress at 0 or 1.
        if (x < startX) {
            x = startX;
        } else if (x > viewWidth - endPadding) {
            x =  viewWidth - endPadding;
        }

        // Example: startX 30, endPadding 30 and viewWidth 330 give a span of 270; a touch at x 165
        // gives progress 0.5.
        progress = ((x - startX) * 1f) / (viewWidth - startX - endPadding);
        // Reported with fromUser true, unlike setProgress.
        if(listener != null)
            listener.onProgressChanged(this, progress, true);
        postInvalidate();
    }

    private void updateAnimation() {
        // The label grows while pressed and shrinks after release, one step per draw.
        if(pressed && textRise < textHeight) {
            textRise += offsetStep;
            animatedTextSize += textStep;
        } else if(!pressed && textRise > 0) {
            textRise -= offsetStep;
            animatedTextSize -= textStep;

            // The animation ends only when both values are back at zero, so the next press waits
            // for the runnable again.
            if(textRise <= 0 && animatedTextSize <= 0) animating = false;
        }

        if (animatedTextSize > textSize) {
            animatedTextSize = textSize;
        } else if(animatedTextSize < 0){
            animatedTextSize = 0;
        }

        if (textRise > textHeight) {
            textRise = textHeight;
        } else if(textRise < 0){
            textRise = 0;
        }

        // Interpolates the thumb radius from circleRadius with no label to textPadding at full
        // label size. With textPadding 8, circleRadius 25 and animatedTextSize 15 of 30, the
        // radius is 8 + 0.5 × 17, truncated to 16.
        currentRadius = (int)(textPadding + (1 - animatedTextSize*1f / textSize)*(circleRadius - textPadding));
    }

    private void drawThumb(Canvas canvas) {
        if(animating) updateAnimation();

        Paint pt = paint;
        pt.setStrokeWidth(0);
        pt.setTextAlign(Paint.Align.CENTER);
        pt.setTextSize(animatedTextSize);
        pt.setColor(circleColor);
        Paint.FontMetrics metrics = pt.getFontMetrics();
        // Font metrics at the animated size move the thumb below the track and widen it by half
        // the text height, so the thumb changes size along with the label.
        float textY = metrics.bottom;
        int textHeight = (int)(metrics.bottom - metrics.top);
        float x = startX + (viewWidth - startX - endPadding)*this.progress;
        float y = trackY + textY;
        float radius = currentRadius + textHeight/2f;
        canvas.drawCircle(x, y, radius, pt);
        // In negativeable mode a smaller dot marks the zero point at the horizontal center of the
        // view.
        if (negativeable) {
            pt.setColor(circleColor);
            float centerX = getWidth() / 2;
            canvas.drawCircle(centerX, y, radius / 2, pt);
        }
    }

    private void drawTrack(Canvas canvas) {
        final Paint p = paint;
        final float trackY = this.trackY;
        p.setStrokeWidth(lineHeight);

        // Two-way track: the whole line is drawn in the inactive color, then the active segment
        // runs from the center to the thumb on whichever side it lies.
        if (negativeable) {
            float sX = startX;
            float eX = viewWidth -  endPadding;

            p.setColor(inactiveColor);
            canvas.drawLine(sX, trackY, eX, trackY, p);
            p.setColor(activeColor);
            float xStart;
            float xStop;
            if (progress < .5f) {
                xStart = startX + (viewWidth - startX -  endPadding) * progress;
                xStop = startX + (viewWidth - startX -  endPadding) * 0.5f;
            } else {
                xStart = startX + (viewWidth - startX -  endPadding) * 0.5f;
                xStop = startX + (viewWidth - startX -  endPadding) * progress;
            }
            canvas.drawLine(xStart, trackY, xStop, trackY, p);
        } else {
            // One-way track: active from the start to the thumb, inactive from the thumb to the
            // end.
            p.setColor(activeColor);
            float endX = startX + (viewWidth - startX -  endPadding) * progress;
            canvas.drawLine(startX, trackY, endX, trackY, p);

            p.setColor(inactiveColor);
            canvas.drawLine(endX, trackY, viewWidth - endPadding, trackY, p);
        }
    }

    private void drawProgressText(Canvas canvas) {
        Paint p = paint;
        p.setStrokeWidth(2);
        p.setColor(textColor);
        p.setTextSize(textSize);
        float progress = this.progress;
        // Negative mode maps 0..1 to -50..50; for example, 0.2 becomes -30.
        if (negativeable) {
            progress = (progress - 0.5f) * 100;
            // Values between -1 and 0 would format as "-0", so they are forced to 0.
            if (progress < 0 && progress > -1)
                progress = 0;
        } else {
            progress = progress * 100;
        }

        String numb = String.format("%.0f", progress); // 去除小数点
        if (numb.equals("0")) {

        }

        float startX = this.startX + (viewWidth - this.startX -  endPadding) * this.progress;
        // The label sits 50 pixels above the track and rises by a further textRise while pressed.
        float startY = trackY - textRise - 50;
        canvas.drawText(numb, startX, startY, p);
    }


    public interface OnProgressChangedListener {

        void onProgressChanged(BeautyProgressBar seekBar, float progress, boolean fromUser);

        void onTrackingStopped(BeautyProgressBar seekBar, float progress, boolean fromUser);
    }

    /**
     * Uses only defaults; activeColor here is the fixed default, whereas the attribute constructor
     * takes BeautyValues.lipColor.
     */
    public BeautyProgressBar(final Context context) {
        super(context);
        this.lineHeight = DEFAULT_LINE_HEIGHT;
        this.activeColor = DEFAULT_ACTIVE_COLOR;
        this.inactiveColor = DEFAULT_INACTIVE_COLOR;
        this.circleRadius = DEFAULT_RADIUS;
        this.circleColor = DEFAULT_CIRCLE_COLOR;
        this.textColor = DEFAULT_TEXT_COLOR;
        this.progress = 0;
        this.negativeable = false;
        this.delayShowText = DEFAULT_DELAY_SHOW_PROGRESS;
        this.textHeight = DEFAULT_MAX_TEXT_HEIGHT;
        this.textSize = DEFAULT_MAX_TEXT_SIZE;
        this.textPadding = DEFAULT_TEXT_PADDING;
        initPaints();
    }

    public BeautyProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BeautyProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Attributes must be read before initPaints, which copies textHeight and textSize into the
        // step sizes.
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initPaints();
    }

    private void initPaints() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        offsetStep = textHeight;
        textStep = textSize;
        // Posted with a delay on press; it starts the label animation and requests a redraw.
        showTextRunnable = new Runnable() {
            @Override
            public void run() {
                animating = true;
                postInvalidate();
            }
        };
    }

    private void readAttributes(final Context context, final AttributeSet attrs) {
        final TypedArray styledAttributes =
                context.obtainStyledAttributes(attrs, R.styleable.ProgressBar);
        this.inactiveColor = styledAttributes.getColor(R.styleable.ProgressBar_inactiveLineColor, DEFAULT_INACTIVE_COLOR); // 未激活颜色
        this.circleColor = styledAttributes.getColor(R.styleable.ProgressBar_circleColor, DEFAULT_CIRCLE_COLOR); // 圆圈颜色
        this.textColor = styledAttributes.getColor(R.styleable.ProgressBar_textColor, DEFAULT_TEXT_COLOR); // 文本颜色
        this.lineHeight = styledAttributes.getDimensionPixelSize(R.styleable.ProgressBar_lineHeight, DEFAULT_LINE_HEIGHT); // 线高
        this.circleRadius = styledAttributes.getDimensionPixelSize(R.styleable.ProgressBar_circleRadius, DEFAULT_RADIUS); // 圆点半径
        // Later passed to postDelayed as a delay in milliseconds.
        this.delayShowText = styledAttributes.getDimensionPixelSize(R.styleable.ProgressBar_delayShowText, DEFAULT_DELAY_SHOW_PROGRESS); // 延时展示文本
        this.textPadding = styledAttributes.getDimensionPixelSize(R.styleable.ProgressBar_textPadding, DEFAULT_TEXT_PADDING); // 文本填充
        styledAttributes.getInt(R.styleable.ProgressBar_animationTime, DEFAULT_ANIMATION_TIME); // 动画时间。暂时没有使用
        this.textSize = styledAttributes.getDimensionPixelSize(R.styleable.ProgressBar_textSize,DEFAULT_MAX_TEXT_SIZE); // 文本最大字号
        this.textHeight = styledAttributes.getDimensionPixelSize(R.styleable.ProgressBar_textHeight,DEFAULT_MAX_TEXT_HEIGHT); // 文本在y轴偏移距离
        // A starting progress outside 0..1 is clamped into range.
        this.progress = Math.max(0, Math.min(1, styledAttributes.getFloat(R.styleable.ProgressBar_progress, 0))); // 获取进度的起始值
        this.activeColor = Color.parseColor(BeautyValues.lipColor);
        styledAttributes.recycle();
    }

    private void updateLayout(int w, int h) {
        this.viewWidth = w;

        paint.setTextSize(textSize);

        // Reserves room at both ends for half of the widest label, "100", or the thumb radius,
        // whichever is larger, so neither is clipped at the extremes.
        int halfTextWidth = (int)paint.measureText(String.valueOf(MAX_PROGRESS))/2;
        int halfWidth = Math.max(halfTextWidth, circleRadius);

        startX = getPaddingStart() + halfWidth;
        endPadding = getPaddingEnd() + halfWidth;

        currentRadius = (int)(textPadding + (1 - this.animatedTextSize*1f/ this.textSize)*(circleRadius - textPadding));

        // The track runs one thumb radius above the bottom, less the bottom padding: height 120,
        // radius 25 and no padding give trackY 95.
        int centerY = h - circleRadius;
        trackY = centerY - getPaddingBottom();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The thumb is drawn last, so it lies over the track.
        drawTrack(canvas);
        drawProgressText(canvas);
        drawThumb(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Recomputes every position from the new size; all drawing relies on these values.
        updateLayout(w, h);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                // The label animation starts only if the finger stays down for delayShowText.
                postDelayed(showTextRunnable, delayShowText);
                updateProgressFromX((int) event.getX());
                break;

            case MotionEvent.ACTION_MOVE:
                updateProgressFromX((int) event.getX());
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                if(listener != null)
                    listener.onTrackingStopped(this, progress, false);
                // An animation that has already started is left to run back down; otherwise the
                // pending start is cancelled, so the label does not appear after release.
                if(!animating) removeCallbacks(showTextRunnable);
                postInvalidate();
                break;
        }
        // Consumes every event so the view keeps receiving move and up events after the down.
        return true;
    }

    private float clampProgress(float progress) {
        if (progress > 1) {
            progress = 1;
        } else if (progress < 0) {
            progress = 0;
        }
        return progress;
    }

    /**
     * Only stores the mode; no redraw is requested, so the change shows on the next draw.
     */
    public void setNegativeable(boolean negativeable) {
        if (this.negativeable == negativeable)
            return;
        this.negativeable = negativeable;
    }

    public void setOnProgressChangedListener(final OnProgressChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Programmatic change: clamped, redrawn at once, and reported with fromUser false.
     */
    public void setProgress(float progress) {
        this.progress = clampProgress(progress);
        invalidate();
        if(listener != null)
            listener.onProgressChanged(this, this.progress, false);
    }
}
