/*
 * Draws one centred dot, 5 dp in radius, that shows or hides one entered password digit.
 * drawCircle and deleteCircle switch the paint between the dot colour and transparent and request
 * a redraw. The circleDrawn flag turns repeated calls into no-ops.
 */
package com.alsania.ui.juvenile;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.alsania.utils.DensityUtils;
import com.dravanex.R;

/**
 * 密码数字圆点
 */
public class JuvenilePasswordDotView extends View {

	private Paint paint;
	/**
	 * Tracks which colour the paint holds, so each toggle changes it at most once.
	 */
	private boolean circleDrawn = false;
	private int transparentColor = getResources().getColor(R.color.transparent); // 透明
	private int dotColor = Color.parseColor("#333333");//圆点颜色
	/**
	 * Converted to pixels once, when the field is set.
	 */
	private int radius = DensityUtils.dipToPx(5.0F);

	public JuvenilePasswordDotView(Context context) {
		this(context, null);
	}

	public JuvenilePasswordDotView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public JuvenilePasswordDotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		// A new view starts transparent, so it draws nothing until drawCircle is called.
		paint.setColor(transparentColor);
	}

	public void deleteCircle() {
		if (circleDrawn) {
			paint.setColor(transparentColor);
			// postInvalidate lets this be called off the UI thread.
			postInvalidate();
			circleDrawn = false;
		}
	}

	public void drawCircle() {
		if (!circleDrawn) {
			paint.setColor(dotColor);
			postInvalidate();
			circleDrawn = true;
		}
	}

	/**
	 * The centre uses integer halves of the measured size; a width of 31 puts it at x 15.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 参数3 半径
		canvas.drawCircle(getMeasuredWidth()/2, getMeasuredHeight()/2, radius, paint);
	}
}
