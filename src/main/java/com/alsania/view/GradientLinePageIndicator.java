/*
 * Draws the selected-tab line for a magicindicator navigator as a rounded rectangle with a
 * horizontal gradient between two resource colours. The navigator supplies tab bounds through
 * onPositionDataProvide, and each onPageScrolled call interpolates the line between the current
 * and next tab, rebuilds the gradient for the new bounds and invalidates so onDraw paints it. The
 * mode picks whether the line spans the whole tab, its content, or a fixed width centred in the
 * tab.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.elbedex.ui.R;

import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class GradientLinePageIndicator extends View implements IPagerIndicator {
	public static final int MODE_EXACTLY = 2;
	public static final int MODE_MATCH_EDGE = 0;
	public static final int MODE_WRAP_CONTENT = 1;
	/**
	 * Defaults to 0, which is MODE_MATCH_EDGE, until setMode is called.
	 */
	private int mode;
	private float lineHeight;
	private float lineWidth;
	private float roundRadius;
	private Interpolator startInterpolator;
	private Interpolator endInterpolator;
	private float yOffset;
	private float xOffset;
	private Paint paint;
	/**
	 * Stored by setColors but not read when drawing; the gradient always uses startColor and
	 * endColor.
	 */
	private List<Integer> colors;
	private List<PositionData> positionData;
	/**
	 * Reused across frames; it stays empty, so nothing is drawn, until the first onPageScrolled
	 * with position data.
	 */
	private RectF lineRect;
	private int startColor;
	private int endColor;

	public GradientLinePageIndicator(Context context) {
		super(context);
		startInterpolator = new LinearInterpolator();
		endInterpolator = new LinearInterpolator();
		lineRect = new RectF();
		init(context);
	}

	private void init(Context context) {
		paint = new Paint(1);
		paint.setStyle(Paint.Style.FILL);
		lineHeight = UIUtil.dip2px(context, 4.0D);
		lineWidth = UIUtil.dip2px(context, 10.0D);
		startColor = getResources().getColor(R.color.indicator_color1);
		endColor = getResources().getColor(R.color.indicator_color2);
	}

	public List<Integer> getColors() {
		return colors;
	}

	public Interpolator getEndInterpolator() {
		return endInterpolator;
	}

	public float getLineHeight() {
		return lineHeight;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public int getMode() {
		return mode;
	}

	public Paint getPaint() {
		return paint;
	}

	public float getRoundRadius() {
		return roundRadius;
	}

	public Interpolator getStartInterpolator() {
		return startInterpolator;
	}

	public float getXOffset() {
		return xOffset;
	}

	public float getYOffset() {
		return yOffset;
	}

	protected void onDraw(Canvas canvas) {
		canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
	}

	public void onPageScrollStateChanged(int state) {
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Without tab bounds from onPositionDataProvide there is nothing to position against, so
		// the line keeps its previous rectangle.
		if ((positionData == null) || (positionData.isEmpty()))
			return;
		if (colors != null)
			colors.size();
		PositionData current = net.lucode.hackware.magicindicator.FragmentContainerHelper.getImitativePositionData(positionData, position);
		PositionData next = net.lucode.hackware.magicindicator.FragmentContainerHelper.getImitativePositionData(positionData, position + 1);

		float leftX;
		float nextLeftX;
		float rightX;
		float nextRightX;
		// MATCH_EDGE spans the whole tab and WRAP_CONTENT spans only its content; both are inset
		// by xOffset on each side.
		if (mode == MODE_MATCH_EDGE) {
			leftX = current.mLeft + xOffset;
			nextLeftX = next.mLeft + xOffset;
			rightX = current.mRight - xOffset;
			nextRightX = next.mRight - xOffset;
		} else if (mode != MODE_WRAP_CONTENT) {
			// Centres a line of fixed lineWidth. With current.width() = 80 and lineWidth = 20, the
			// line runs from current.mLeft + 30 to current.mLeft + 50.
			leftX = current.mLeft + (current.width() - lineWidth) / 2.0F;
			nextLeftX = next.mLeft + (next.width() - lineWidth) / 2.0F;
			rightX = current.mLeft + (current.width() + lineWidth) / 2.0F;
			nextRightX = next.mLeft + (next.width() + lineWidth) / 2.0F;
		} else {
			leftX = current.mContentLeft + xOffset;
			nextLeftX = next.mContentLeft + xOffset;
			rightX = current.mContentRight - xOffset;
			nextRightX = next.mContentRight - xOffset;
		}
		// Each edge moves from the current tab towards the next one by the interpolated offset;
		// with linear interpolators, leftX 100, nextLeftX 200 and offset 0.5 give a left edge of
		// 150.
		lineRect.left = (leftX + (nextLeftX - leftX) * startInterpolator.getInterpolation(positionOffset));
		lineRect.right = (rightX + (nextRightX - rightX) * endInterpolator.getInterpolation(positionOffset));
		// The line sits yOffset above the bottom; with height 40, lineHeight 8 and yOffset 2 it
		// runs from y 30 to y 38.
		lineRect.top = (getHeight() - lineHeight - yOffset);
		lineRect.bottom = (getHeight() - yOffset);

		// A new gradient is built for every frame because its end points follow the line's current
		// left and right edges.
		Shader shader = new LinearGradient(
				lineRect.left,//渐变开始点的x坐标
				lineRect.top,//渐变开始点的y坐标
				lineRect.right,// 渐变结束点的x坐标
				lineRect.top,//渐变结束点的y坐标
				new int[]{startColor,endColor},
				null,
				Shader.TileMode.CLAMP);//设置平铺
		paint.setShader(shader);
		invalidate();
	}

	public void onPageSelected(int position) {
	}

	public void onPositionDataProvide(List<PositionData> positionData) {
		this.positionData = positionData;
	}

	public void setColors(Integer... colorValues) {
		colors = Arrays.asList(colorValues);
	}

	public void setEndInterpolator(Interpolator interpolator) {
		endInterpolator = interpolator;
		if (endInterpolator == null)
			endInterpolator = new LinearInterpolator();
	}

	/**
	 * Size and offset setters do not redraw; the new values take effect on the next
	 * onPageScrolled.
	 */
	public void setLineHeight(float lineHeight) {
		this.lineHeight = lineHeight;
	}

	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	/**
	 * Any value other than the three mode constants throws IllegalArgumentException and leaves the
	 * current mode unchanged.
	 */
	public void setMode(int mode) {
		if ((mode == MODE_EXACTLY) || (mode == MODE_MATCH_EDGE) || (mode == MODE_WRAP_CONTENT)) {
			this.mode = mode;
			return;
		}
		throw new IllegalArgumentException("mode " + mode + " not supported.");
	}

	public void setRoundRadius(float roundRadius) {
		this.roundRadius = roundRadius;
	}

	/**
	 * A null interpolator is replaced with a linear one, so onPageScrolled can always call
	 * getInterpolation.
	 */
	public void setStartInterpolator(Interpolator startInterpolator) {
		this.startInterpolator = startInterpolator;
		if (startInterpolator == null)
			this.startInterpolator = new LinearInterpolator();
	}

	public void setXOffset(float xOffset) {
		this.xOffset = xOffset;
	}

	public void setYOffset(float yOffset) {
		this.yOffset = yOffset;
	}
}
