/*
 * Draws a filled, translucent white sector in a fixed 40 dp square and shrinks it step by step as
 * a countdown. start works out how many degrees to remove on each 500 ms tick from the duration.
 * The Handler advances sweepRight and redraws on each tick. When the next step would reach 270, it
 * restores the full circle, stops and calls the finish listener. stop only halts the ticks and
 * leaves the current sector drawn.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.alsania.utils.DensityUtils;

/**
 * 扇形扫描圆
 */

public class ArcView extends View {
    private RectF arcBounds = null;
    private Paint paint = null;
    private OnArcFinishListener finishListener = null;
    /**
     * Degrees added to sweepRight on each 500 ms tick.
     */
    private float sweepSin = 0;
    /**
     * Start angle of the sector; -90 is the top in Canvas angles, where the sector is a full
     * circle.
     */
    private float sweepRight = -90;
    private boolean running = false;

    /**
     * Bound to the Looper of the thread that builds the view, so ticks and invalidate run there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 100 && running) {
                // For example, a duration of 5000 gives steps of 36: -90, -54 and so on up to 234.
                // At 234 the next step would hit 270, so the tenth tick, 5000 ms after start,
                // resets the view and finishes.
                if (sweepRight + sweepSin < 270) {
                    sweepRight += sweepSin;
                    invalidate();
                    handler.sendEmptyMessageDelayed(100, 500);
                } else {
                    sweepRight = -90;
                    invalidate();
                    running = false;
                    if (finishListener != null) {
                        finishListener.onFinish();
                    }
                }
            }
        };
    };

    public ArcView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    public ArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public ArcView(Context context) {
        super(context);
        initialize();
    }

    void initialize() {
        if (paint == null) {
            paint = new Paint();
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(4);
        paint.setAntiAlias(true);
        paint.setColor(0xBBFFFFFF);

        if (arcBounds == null) {
            arcBounds = new RectF(0, 0, DensityUtils.dipToPxWithContext(getContext(), 40),
                    DensityUtils.dipToPxWithContext(getContext(), 40));
        }
        sweepSin = 0;
        sweepRight = -90;
        running = false;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The sweep shrinks as sweepRight grows: -90 gives 360, 90 gives 180 and 270 would give 0.
        // useCenter true draws a pie wedge.
        canvas.drawArc(arcBounds, sweepRight, 360 - Math.abs(90 + sweepRight), true, paint);
    }

    public void start(long duration, float centerY, OnArcFinishListener finishListener) {
        this.finishListener = finishListener;
        // duration is in ms; 5000 gives 10 ticks of 36 degrees. A duration of 0 makes sweepSin
        // infinite, so the first tick finishes at once.
        this.sweepSin = 360 / ((float) duration / 500);

        // centerY is the fraction of a turn already used up, and values outside 0..1 count as 0.
        // For example, 0.25 starts at 0 degrees with a 270-degree sector.
        if (centerY < 0 || centerY > 1) {
            centerY = 0;
        }

        running = true;

        sweepRight = -90 + 360 * centerY;

        // Dropping pending ticks keeps a restart from running two tick chains at once.
        handler.removeMessages(100);
        invalidate();
        handler.sendEmptyMessageDelayed(100, 500);
    }

    public void stop() {
        handler.removeMessages(100);
        running = false;
    }

    public interface OnArcFinishListener {
        void onFinish();
    }
}
