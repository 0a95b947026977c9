package com.alsania.guild;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.elbedex.ui.R;

/**
 * Collapsible container that inflates layout_expand into itself. It starts collapsed; expand shows
 * it before animating and collapse hides it when the collapse animation ends.
 */
public class ExpandView extends FrameLayout {
	private boolean expanded;

	private Animation expandAnimation;
	private Animation collapseAnimation;

	public ExpandView(Context context) {
		this(context, null);
	}

	public ExpandView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ExpandView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAnimations();
		setVisibility(GONE);
	}

	/**
	 * 添加内容布局并初始化动画
	 */
	private void initAnimations() {

		LayoutInflater inflater = LayoutInflater.from(getContext());
		// 为 ExpandView 视图容器添加子视图
		inflater.inflate(R.layout.layout_expand, this, true);

		expandAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.expand);
		expandAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Visibility is also set when the animation ends, so the view stays shown after
				// the expand animation has finished.
				setVisibility(VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		collapseAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.collapse);
		collapseAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// GONE is set after the collapse animation, so the animation plays while the view
				// is still visible. expand() clearing a running collapse also ends it here (posted
				// once it has drawn), so a view expanded since stays shown.
				if (!expanded) {
					setVisibility(GONE);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

		});
	}

	/**
	 * 收回view
	 */
	public void collapse() {
		// Repeated calls in the same state do nothing. The flag flips before the animation starts,
		// so isExpand reports the target state while animating.
		if (expanded) {
			expanded = false;
			// Ends any running expand animation; its end listener still runs, and only sets VISIBLE,
			// which the collapse animation needs until its own end hides the view.
			clearAnimation();
			startAnimation(collapseAnimation);
		}
	}

	/**
	 * 展开view
	 */
	public void expand() {
		if (!expanded) {
			expanded = true;
			clearAnimation();
			setVisibility(VISIBLE);
			startAnimation(expandAnimation);
		}
	}

	/**
	 * 是否展开view
	 *
	 * @return true展开；false收回
	 */
	public boolean isExpand() {
		return expanded;
	}

	/*
	  设置内容布局
	 */
	public void setContentView() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// 为 ExpandView 视图容器添加子视图
		View contentView = inflater.inflate(R.layout.layout_expand, null);
		this.removeAllViews();
		this.addView(contentView);
	}
}
