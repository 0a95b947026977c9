/*
 * Scrolls one message horizontally as a ticker: setText builds a row holding a blank lead-in as
 * wide as the view followed by repeated copies of the text, each followed by a spacer. startScroll
 * posts this object as a Runnable that moves the scroll position 2 dp every 30 ms and wraps to 0
 * at the end of the row, while stopScroll removes the row and the pending callback. Touch input is
 * ignored, so only the timer moves the content.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsania.utils.DensityUtils;

public class GlobalMsgScrollView extends HorizontalScrollView implements Runnable {
	/**
	 * Checked at the start of each tick; once set, run returns without reposting, which ends the
	 * loop.
	 */
	private boolean paused;
	private int scrollOffset;
	/**
	 * Total pixel width of the row built by setText, used to find where the scroll wraps.
	 */
	private int contentWidth;

	public GlobalMsgScrollView(Context context) {
		super(context);
	}

	public GlobalMsgScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GlobalMsgScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false consumes no touches, so the user cannot drag the ticker.
		return false;
	}
	
	@Override
	public boolean arrowScroll(int direction) {
		return super.arrowScroll(direction);
	}

	private TextView createTextItem(CharSequence text) {
		TextView item = new TextView(getContext());
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		item.setLayoutParams(params);
		item.setText(text);
		item.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dipToPxWithContext(getContext(), 16f));
		item.setSingleLine();
		item.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		return item;
	}
	
	private View createSpacer() {
		View spacer = new View(getContext());
		// A 100 dp gap with zero height that separates consecutive copies of the text.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtils.dipToPxWithContext(getContext(), 100f), 0);
		spacer.setLayoutParams(params);
		return spacer;
	}

	@Override
	public void run() {
		if (paused) return;
		
		int dpRate = DensityUtils.dipToPxWithContext(getContext(), 2f);
		scrollOffset += dpRate;
		scrollTo(scrollOffset, 0);
		// After reaching the end of the scrollable range the offset restarts at 0, jumping back to
		// the blank lead-in.
		if (scrollOffset >= contentWidth - getWidth()) {
			scrollOffset = 0;
		}
		postDelayed(this, 30);
	}

	public void setText(CharSequence text) {
		removeAllViews();
		LinearLayout content = new LinearLayout(getContext());
		content.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		View space = new View(getContext());
		// The lead-in uses the current width, so on a view not yet laid out getWidth() is 0 and
		// the text starts at the left edge.
		space.setLayoutParams(new FrameLayout.LayoutParams(getWidth(), 0));
		content.addView(space);
		contentWidth = getWidth();

		Paint p = new Paint();
		p.setTextSize(DensityUtils.dipToPxWithContext(getContext(), 16f));

		int msgWidth = (int)p.measureText(text.toString());
		int dpRate = DensityUtils.dipToPxWithContext(getContext(), 2f);
		// enough copies of the text to keep scrolling for 30 seconds at one step per 30 ms
		int itemCount = (int) Math.ceil(30000 * dpRate / 30 / (msgWidth + DensityUtils.dipToPxWithContext(getContext(), 100)))+1;
		for (int i = 0; i < itemCount; i++) {
			content.addView(createTextItem(text));
			content.addView(createSpacer());
		}
		addView(content);

		// With the numbers above, contentWidth becomes the view width plus 9 × 500 px.
		contentWidth += (msgWidth + DensityUtils.dipToPxWithContext(getContext(), 100)) * itemCount;
	}
	
	/**
	 * Removing pending callbacks before posting keeps only one tick loop running, so repeated
	 * calls do not speed up the scroll.
	 */
	public void startScroll() {
		scrollOffset = 0;
		removeCallbacks(this);
		paused = false;
		post(this);
	}
	
	public void stopScroll() {
		removeAllViews();
		removeCallbacks(this);
		paused = true;
	}
}
