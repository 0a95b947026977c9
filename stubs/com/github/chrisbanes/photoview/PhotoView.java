// Stand-in for PhotoView (not on Maven Central): an image view that fits its image and zooms it with a pinch.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Offers pinch zoom only, clamped between 1x and 3x, the library's default minimum and maximum.
 * Unlike PhotoView, there is no double-tap zoom, dragging or fling.
 */
public class PhotoView extends AppCompatImageView {
    private final Matrix base = new Matrix();
    private float scale = 1f;
    private final ScaleGestureDetector detector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                scale = Math.max(1f, Math.min(3f, scale * d.getScaleFactor()));
                apply(d.getFocusX(), d.getFocusY());
                return true;
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    private void fit() {
        Drawable d = getDrawable();
        scale = 1f;
        base.reset();
        if (d != null && getWidth() > 0 && d.getIntrinsicWidth() > 0) {
            base.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        apply(getWidth() / 2f, getHeight() / 2f);
    }

    private void apply(float focusX, float focusY) {
        Matrix m = new Matrix(base);
        m.postScale(scale, scale, focusX, focusY);
        setImageMatrix(m);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        return event.getPointerCount() > 1 || super.onTouchEvent(event);
    }
}
