package com.alsania.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The left anchor's cover in a PK room row: the image cut along a slanted right edge so the two covers meet diagonally.
 */
public class PkLeftImageView extends AppCompatImageView {

    private final Path path = new Path();

    public PkLeftImageView(Context context) {
        super(context);
    }

    public PkLeftImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PkLeftImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float slant = w / 8f;
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(w, 0);
        path.lineTo(w - slant, h);
        path.lineTo(0, h);
        path.close();
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
