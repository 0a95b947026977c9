/*
 * Draws a thin white frame with thick white corner brackets. The frame sits half the inset inside
 * the drawable's bounds, and setBounds(Rect) grows the given rectangle by that same half on every
 * side, so the frame lands on the rectangle the caller passed. All sizes come from the 50 dp
 * inset, converted with the display density on each draw.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class CornerBracketDrawable extends Drawable {
	/**
	 * Inset in dp; getInsetPx and getCornerPx both convert this same value.
	 */
	private int inset = 50;
	private Paint strokePaint;
	private Paint cornerPaint;
	private Context context;

	public CornerBracketDrawable(Context context) {
		super();
		// Both paints end up opaque white, because setColor replaces the whole ARGB value set just
		// before it.
		strokePaint = new Paint();
		strokePaint.setARGB(200, 50, 50, 50);
		strokePaint.setStrokeWidth(1);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setAntiAlias(true);
		strokePaint.setColor(Color.WHITE);
		cornerPaint = new Paint();
		cornerPaint.setARGB(200, 50, 50, 50);
		cornerPaint.setStrokeWidth(7);
		cornerPaint.setStyle(Paint.Style.STROKE);
		cornerPaint.setAntiAlias(true);
		cornerPaint.setColor(Color.WHITE);
		this.context = context;
	}

	/**
	 * Rounds to the nearest pixel: at density 1.5, 50 dp gives 75.5 and then 75.
	 */
	public int dpToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	public int getInsetPx() {
		return dpToPx(context, inset);
	}

	public int getCornerPx() {
		return dpToPx(context, inset);
	}

	@Override
	public void draw(Canvas canvas) {
		int left = this.getBounds().left;
		int top = this.getBounds().top;
		int right = this.getBounds().right;
		int bottom = this.getBounds().bottom;
		// With density 2 the inset is 100 px, so stored bounds of (-50,-50,450,450) give a frame
		// at (0,0,400,400).
		canvas.drawRect(new Rect(dpToPx(context, inset) / 2 + left, dpToPx(context, inset) / 2 + top,
				right - dpToPx(context, inset) / 2, bottom - dpToPx(context, inset) / 2), strokePaint);
		// top
		canvas.drawLine(dpToPx(context, inset) / 2 + left - 3.5f, dpToPx(context, inset) / 2 + top,
				dpToPx(context, inset) + left - 8, dpToPx(context, inset) / 2 + top, cornerPaint);// 画线
		// Each corner is a horizontal stroke plus a 30 px vertical stroke; the 3.5 px extension on
		// one of them is half the 7 px corner width, so the two strokes close into a square
		// corner.
		canvas.drawLine(dpToPx(context, inset) / 2 + left, dpToPx(context, inset) / 2 + top,
				dpToPx(context, inset) / 2 + left, dpToPx(context, inset) / 2 + top + 30, cornerPaint);// 画线

		canvas.drawLine(right - dpToPx(context, inset) + 8, dpToPx(context, inset) / 2 + top,
				right - dpToPx(context, inset) / 2, dpToPx(context, inset) / 2 + top, cornerPaint);// 画线
		canvas.drawLine(right - dpToPx(context, inset) / 2, dpToPx(context, inset) / 2 + top - 3.5f,
				right - dpToPx(context, inset) / 2, top + dpToPx(context, inset) / 2 + 30, cornerPaint);// 画线

		// bottom
		canvas.drawLine(dpToPx(context, inset) / 2 + left - 3.5f, bottom - dpToPx(context, inset) / 2,
				dpToPx(context, inset) + left - 8, bottom - dpToPx(context, inset) / 2, cornerPaint);// 画线
		// Bottom brackets run their vertical stroke upward, 30 px into the frame.
		canvas.drawLine(dpToPx(context, inset) / 2 + left, bottom - dpToPx(context, inset) / 2,
				left + dpToPx(context, inset) / 2, bottom - dpToPx(context, inset) / 2 - 30, cornerPaint);// 画线

		canvas.drawLine(right - dpToPx(context, inset) + 8, bottom - dpToPx(context, inset) / 2,
				right - dpToPx(context, inset) / 2, bottom - dpToPx(context, inset) / 2, cornerPaint);// 画线
		canvas.drawLine(right - dpToPx(context, inset) / 2, bottom - dpToPx(context, inset) / 2 - 30,
				right - dpToPx(context, inset) / 2, bottom - dpToPx(context, inset) / 2+3.5f, cornerPaint);// 画线
	}

	@Override
	public void setAlpha(int alpha) {

	}

	@Override
	public void setColorFilter(ColorFilter cf) {

	}

	@Override
	public int getOpacity() {
		return 0;
	}

	@Override
	public void setBounds(Rect bounds) {
		// Only this Rect overload widens the bounds: at a 100 px inset, a passed (0,0,400,400) is
		// stored as (-50,-50,450,450).
		super.setBounds(new Rect(bounds.left - dpToPx(context, inset) / 2, bounds.top - dpToPx(context, inset) / 2,
				bounds.right + dpToPx(context, inset) / 2, bounds.bottom + dpToPx(context, inset) / 2));
	}
}
