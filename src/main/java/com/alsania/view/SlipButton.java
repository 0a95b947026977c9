/*
 * A sliding on/off switch built from child images: an on and an off background plus two indicator
 * knobs. The committed state lives in checked, while displayedChecked tracks which side is
 * currently shown, so a press can preview the other state and the release then either commits it
 * and notifies the listener or reverts it. Touch handling reads the off image's size on every
 * event to decide which half was pressed. setState changes the state from code without notifying
 * anyone.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elbedex.ui.R;

/**
 * 自定义控件——滑动开关
 * 
 */

public class SlipButton extends RelativeLayout
		implements View.OnTouchListener
{
	private OnChangedListener changeListener;
	/**
	 * Committed state, reported by getState and passed to the listener.
	 */
	private boolean checked;
	private ImageView onButton;
	private ImageView offButton;
	private ImageView indicatorOne;
	private ImageView indicatorTwo;
	/**
	 * Side currently drawn; it differs from checked only while a press is previewing the other
	 * side.
	 */
	private boolean displayedChecked;
	/**
	 * Set on the first touch and never cleared; before it, setState shows the indicators
	 * statically instead of animating them.
	 */
	private boolean touched;
	private float touchDownX;
	private float touchUpX;
	private int buttonWidth;
	private int buttonHeight;

	public SlipButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Registers itself, so every touch on the layout goes through onTouch.
		setOnTouchListener(this);
	}

	/**
	 * 注册监听器，用户状态改变时触发
	 * 
	 * @param listener
	 */
	public void setOnChangedListener(OnChangedListener listener)
	{
		changeListener = listener;
	}

	private AnimationSet getGoLeftAnimation()
	{
		AnimationSet set = new AnimationSet(true);
		// RELATIVE_TO_SELF fractions scale with indicatorOne's own width: a 120×40 off image gives
		// (120-40)/40 = 2.0, which moves a 40 px wide knob 80 px, from the left end to the right
		// end.
		TranslateAnimation translateAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, (float) (buttonWidth - buttonHeight)
						/ buttonHeight, TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
		set.addAnimation(translateAnimation);
		// Keeps the knob at its end position after the 150 ms slide.
		set.setFillAfter(true);
		set.setDuration(150L);
		return set;
	}

	private AnimationSet getGoRightAnimation()
	{
		AnimationSet set = new AnimationSet(true);
		TranslateAnimation translateAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF,
				(float) (buttonWidth - buttonHeight) / buttonHeight,
				TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
		set.addAnimation(translateAnimation);
		set.setFillAfter(true);
		set.setDuration(150L);
		return set;
	}

	public boolean getState()
	{
		return this.checked;
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		// onTouch and setState use these four views, so the inflated layout must contain children
		// with these ids.
		this.indicatorOne = (ImageView) findViewById(R.id.indicate1);
		this.indicatorTwo = (ImageView) findViewById(R.id.indicate2);
		this.onButton = (ImageView) findViewById(R.id.btn_on);
		this.offButton = (ImageView) findViewById(R.id.btn_off);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
	}

	/* 监听器接口 */
	public interface OnChangedListener
	{
		/**
		 * Called only when a release commits a new state, with that new state.
		 */
		public abstract void onChanged(boolean checkState);
	}


	@Override
	public boolean onTouch(View v, MotionEvent ev)
	{
		touched = true;
		// Read on each event, so the halves follow the off image's current size; with a width of
		// 121 the split falls at x = 60 because of integer division.
		buttonWidth = offButton.getWidth();
		buttonHeight = offButton.getHeight();
		switch (ev.getAction() & MotionEvent.ACTION_MASK)
		{
			case MotionEvent.ACTION_DOWN:
				touchDownX = ev.getX();
				// Pressing the half opposite the current state previews the other side without
				// changing checked.
				if (checked && touchDownX < buttonWidth / 2)
				{
					indicatorOne.setVisibility(View.INVISIBLE);
					indicatorTwo.setVisibility(View.INVISIBLE);
					offButton.setVisibility(View.VISIBLE);
					onButton.setVisibility(View.INVISIBLE);
					indicatorOne.setAnimation(getGoLeftAnimation());
					displayedChecked = false;
				}
				else if (!checked && ev.getX() > buttonWidth / 2)
				{
					indicatorOne.setVisibility(View.INVISIBLE);
					indicatorTwo.setVisibility(View.INVISIBLE);
					onButton.setVisibility(View.VISIBLE);
					offButton.setVisibility(View.INVISIBLE);
					indicatorOne.setAnimation(getGoRightAnimation());
					displayedChecked = true;
				}
				break;
			case MotionEvent.ACTION_MOVE:

				break;
			case MotionEvent.ACTION_UP:
				touchUpX = ev.getX();
				// The release branches cover each mix of state, release half and preview: ending
				// on the current state's side reverts a preview silently, ending on the other side
				// commits and notifies, and releasing on the current side with nothing previewed
				// does nothing.
				if (!checked && touchUpX < buttonWidth / 2 && displayedChecked)
				{
					indicatorOne.setVisibility(View.INVISIBLE);
					indicatorTwo.setVisibility(View.INVISIBLE);
					offButton.setVisibility(View.VISIBLE);
					onButton.setVisibility(View.INVISIBLE);
					indicatorOne.setAnimation(getGoLeftAnimation());
					checked = false;
					displayedChecked = false;
				}
				else if (checked && touchUpX > buttonWidth / 2 && !displayedChecked)
				{
					indicatorOne.setVisibility(View.INVISIBLE);
					indicatorTwo.setVisibility(View.INVISIBLE);
					onButton.setVisibility(View.VISIBLE);
					offButton.setVisibility(View.INVISIBLE);
					indicatorOne.setAnimation(getGoRightAnimation());
					checked = true;
					displayedChecked = true;
				}
				else if (!checked && touchUpX > buttonWidth / 2 && displayedChecked)
				{
					// The preview already shows the on side, so only the state changes and the
					// listener hears true.
					indicatorOne.setVisibility(View.INVISIBLE);
					indicatorTwo.setVisibility(View.INVISIBLE);
					checked = true;
					if (changeListener != null)
					{
						changeListener.onChanged(true);
					}
				}
				else if (checked && touchUpX < buttonWidth / 2 && !displayedChecked)
				{
					indicatorOne.setVisibility(View.INVISIBLE);
					indicatorTwo.setVisibility(View.INVISIBLE);
					checked = false;
					if (changeListener != null)
					{
						changeListener.onChanged(false);
					}
				}
				else if (!checked && touchUpX > buttonWidth / 2 && !displayedChecked)
				{
					// A press that began on the off half and ended on the on half switches without
					// a preview and notifies.
					indicatorOne.setVisibility(View.INVISIBLE);
					indicatorTwo.setVisibility(View.INVISIBLE);
					onButton.setVisibility(View.VISIBLE);
					offButton.setVisibility(View.INVISIBLE);
					indicatorOne.setAnimation(getGoRightAnimation());
					checked = true;
					displayedChecked = true;
					if (changeListener != null)
					{
						changeListener.onChanged(true);
					}
				}
				else if (checked && touchUpX < buttonWidth / 2 && displayedChecked)
				{
					indicatorOne.setVisibility(View.INVISIBLE);
					indicatorTwo.setVisibility(View.INVISIBLE);
					offButton.setVisibility(View.VISIBLE);
					onButton.setVisibility(View.INVISIBLE);
					indicatorOne.setAnimation(getGoLeftAnimation());
					checked = false;
					displayedChecked = false;
					if (changeListener != null)
					{
						changeListener.onChanged(false);
					}
				}
				break;
			// A cancelled gesture puts the display back to the committed state and notifies
			// nobody.
			case MotionEvent.ACTION_CANCEL:
				if (!checked && displayedChecked)
				{
					offButton.setVisibility(View.VISIBLE);
					onButton.setVisibility(View.INVISIBLE);
					indicatorOne.setAnimation(getGoLeftAnimation());
					checked = false;
					displayedChecked = false;
				}
				else if (checked && !displayedChecked)
				{
					onButton.setVisibility(View.VISIBLE);
					offButton.setVisibility(View.INVISIBLE);
					indicatorOne.setAnimation(getGoRightAnimation());
					checked = true;
					displayedChecked = true;
				}
				break;
		}
		// Returning true consumes ACTION_DOWN, which lets the later move, up and cancel events
		// reach this listener.
		return true;
	}

	/**
	 * Updates the visuals only when they disagree with the new state, and never calls the
	 * listener.
	 */
	public void setState(boolean checked)
	{
		this.checked = checked;
		if (!displayedChecked && checked)
		{
			offButton.setVisibility(View.INVISIBLE);
			onButton.setVisibility(View.VISIBLE);
			if (!touched)
			{
				indicatorOne.setVisibility(View.INVISIBLE);
				indicatorTwo.setVisibility(View.VISIBLE);
			}
			else
			{
				indicatorTwo.setVisibility(View.INVISIBLE);
				indicatorOne.setAnimation(getGoRightAnimation());
			}
			displayedChecked = true;
		}
		else if (displayedChecked && !checked)
		{
			onButton.setVisibility(View.INVISIBLE);
			indicatorTwo.setVisibility(View.INVISIBLE);
			offButton.setVisibility(View.VISIBLE);
			if (!touched)
				indicatorOne.setVisibility(View.VISIBLE);
			else
				indicatorOne.setAnimation(getGoLeftAnimation());
			displayedChecked = false;
		}
	}
}
