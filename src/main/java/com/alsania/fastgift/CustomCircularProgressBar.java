/*
 * Draws a ring-shaped progress indicator: a full background circle with an arc on top, stroked
 * with a sweep gradient, whose length follows progress on a 0 to 100 scale. Every constructor
 * calls initPaints to build the paints and the arc rectangle once. onDraw recomputes the geometry
 * from the current size and builds a new SweepGradient on each pass, so color or position arrays
 * changed through the setters take effect on the next draw. Each setter stores its value and calls
 * invalidate to request that redraw.
 */
package com.alsania.fastgift;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

public class CustomCircularProgressBar extends View {
    private Paint bgPaint, progressPaint;
    private RectF arcRect;
    /**
     * Starts at 100, a full ring; resetProgress returns to this value.
     */
    private float progress = 100f;
    /**
     * Stroke width in pixels; onDraw also subtracts it from the radius so the stroke fits inside
     * the view bounds.
     */
    private int strokeWidth = 8;

    // 渐变颜色数组 - 可自定义
    private int[] gradientColors = {
            Color.parseColor("#81DEFF"), // 天蓝色
            Color.parseColor("#ABBCFF"),
            Color.parseColor("#F987FF"), // 粉色
            Color.parseColor("#B8B3FF"),
            Color.parseColor("#F987FF"), // 粉色
            Color.parseColor("#B8B3FF"),
            Color.parseColor("#F987FF"), // 粉色
            Color.parseColor("#81DEFF"), // 天蓝色
    };

    // 渐变位置数组（可选，不设置则均匀分布）
    private float[] gradientPositions = {0f, 0.25f, 0.3f, 0.4f, 0.5f, 0.75f, 0.9f, 1f};

    // 背景颜色
    private int backgroundColor = Color.parseColor("#33FFFFFF");

    public CustomCircularProgressBar(Context context) {
        super(context);
        initPaints();
    }

    public CustomCircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CustomCircularProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        // 背景画笔
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(strokeWidth);
        bgPaint.setColor(backgroundColor); // 使用可配置的背景颜色

        // 进度画笔
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        arcRect = new RectF();
    }
    public float getProgress() {
        return progress;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // Example: a 200 by 160 view gives centers 100 and 80, so radius = 80 - 8 = 72 with the
        // default stroke.
        float radius = Math.min(centerX, centerY) - strokeWidth;

        arcRect.set(centerX - radius, centerY - radius,
                centerX + radius, centerY + radius);

        // 绘制背景圆环（使用可配置的背景颜色）
        canvas.drawCircle(centerX, centerY, radius, bgPaint);

        // 绘制进度圆环
        if (progress > 0) {
            // Reached only when progress is above zero, so 0 or a negative value shows just the
            // background track.
            SweepGradient sweepGradient = new SweepGradient(
                    centerX,
                    centerY,
                    gradientColors,
                    gradientPositions
            );

            progressPaint.setShader(sweepGradient);

            // A negative sweep runs counterclockwise from the top (-90 degrees); progress 25 gives
            // -90, a quarter ring from twelve o'clock to nine o'clock.
            float sweepAngle = -(progress / 100f) * 360f;
            canvas.drawArc(arcRect, -90, sweepAngle, false, progressPaint);

            // Clearing the shader keeps the paint from holding this frame's gradient until the
            // next draw.
            progressPaint.setShader(null);
        }
    }
    // 重置进度
    public void resetProgress() {
        progress = 100f;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        bgPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    // 设置渐变颜色（多颜色渐变）
    public void setGradientColors(int[] colors, float[] positions) {
        // SweepGradient needs colors and positions of equal length when positions is not null; a
        // null positions array spaces the colors evenly.
        this.gradientColors = colors;
        this.gradientPositions = positions;
        invalidate(); // 立即刷新视图
    }

    // 设置单色进度
    public void setProgressColor(int color) {
        // 创建只有该颜色的渐变
        this.gradientColors = new int[]{color, color, color};
        // Three equal colors give a solid arc while onDraw still takes its usual gradient path.
        this.gradientPositions = new float[]{0f, 0.5f, 1f};
        invalidate();
    }

    // 设置背景颜色
    @Override
    public void setBackgroundColor(int color) {
        // This override does not call super, so the color is used for the ring track, not for the
        // view's own background.
        this.backgroundColor = color;
        bgPaint.setColor(backgroundColor);
        invalidate();
    }

}
