/*
 * Overlays a detection result: two green circles of radius 20 at the start and end points and the
 * outline of a rectangle, all drawn with an 8 px stroke. updateView supplies the geometry and
 * setDraw can suppress the overlay.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class MyDetectView extends View {
    private Point startPoint;
    private Point endPoint;
    private Rect rect;
    private boolean drawDisable = false;

    public MyDetectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawDisable)
            return;

        // Nothing is drawn until updateView has supplied both points.
        if (startPoint != null && endPoint != null) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStrokeWidth(8);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.GREEN);
            canvas.drawCircle(startPoint.x, startPoint.y, 20, paint);
            canvas.drawCircle(endPoint.x, endPoint.y, 20, paint);
            canvas.drawRect(rect, paint);
        }
    }

    /**
     * Only stores the values; they appear on the next draw, which this method does not request.
     */
    public void updateView(Point startPoint, Point endPoint, Rect rect) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.rect = rect;
    }

    /**
     * Passing true hides the overlay on later draws.
     */
    public void setDraw(boolean drawDisable) {
        this.drawDisable = drawDisable;
    }
}
