package com.alsania.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The right anchor's cover in a PK room row: the image cut along a slanted left edge so the two covers meet diagonally.
 */
public class PkRightImageView extends AppCompatImageView {

    private final Path path = new Path();

    public PkRightImageView(Context context) {
        super(context);
    }

    public PkRightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PkRightImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float slant = w / 8f;
        path.reset();
        path.moveTo(slant, 0);
        path.lineTo(w, 0);
        path.lineTo(w, h);
        path.lineTo(0, h);
        path.close();
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
