/*
 * Draws its image and, when enabled, a stroked circle over it in the color held by
 * BeautyValues.lipColor; showRing switches the ring and refreshes its color, and onDraw paints it
 * after the image.
 */
package com.dorsara.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.beauty.BeautyValues;

@SuppressLint("AppCompatCustomView")
public class BeautyItemView extends ImageView {

    private int ringWidth = 4;
    private Paint ringPaint;
    private boolean ringVisible;

    private void initPaint(){
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
    }
    public BeautyItemView(Context context) {
        super(context);
        initPaint();
    }

    public BeautyItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public BeautyItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(ringVisible && ringPaint != null){
            ringPaint.setStrokeWidth(ringWidth);
            // The radius is half the width minus half the stroke, so the stroke stays inside the
            // view: width 100 and ringWidth 4 give radius 48, with the stroke spanning 46 to 50.
            canvas.drawCircle(getWidth()/2,getHeight()/2,getWidth()/2 - ringWidth/2,ringPaint);
        }
    }

    public void showRing(boolean visible){
        this.ringVisible = visible;
        // The color is read again on each call, so a later change to lipColor appears after the
        // next showRing.
        ringPaint.setColor(Color.parseColor(BeautyValues.lipColor));
        postInvalidate();
    }
}
