/*
 * A ListView that watches touch moves and reports mostly horizontal swipes to an
 * OnMyScrollListener rather than intercepting them for vertical scrolling.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

public class MyListView extends ListView {
	private int downX;
	private int downY;
	private int touchSlop;
	private OnMyScrollListener scrollListener;

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	public MyListView(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The down position is kept so later moves can be measured against it.
			downX = (int) ev.getX();
			downY = (int) ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float x = ev.getX();
			float y = ev.getY();
			// isLeft is true when the finger is now to the right of where it went down.
			boolean left = downX - x < 0 ? true : false;
			// a mostly horizontal move is handed to the listener instead of the list
			if ((int) Math.abs(downX - x) > touchSlop && (Math.abs(downY - y) / Math.abs(downX - x) < 0.7)) {
				// Example: down at (100,100) and a move to (150,120); if 50 exceeds touchSlop,
				// then 20/50 = 0.4 is under 0.7, so onScrolled(true) is called. It fires on every
				// qualifying move event, not once per gesture.
				scrollListener.onScrolled(left);
				// Returning false leaves the gesture with the children instead of the list.
				return false;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	public void setOnMyScrollListener(OnMyScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	public interface OnMyScrollListener {
		void onScrolled(boolean isLeft);
	}
}
