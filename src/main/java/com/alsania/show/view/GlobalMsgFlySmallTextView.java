/*
 * A one-line message that plays a fixed chain of animations. Its container slides in from the
 * right edge and holds, then either this text scrolls left and the container exits at once, or the
 * container waits and exits. initView must run before beginAnimation, because beginAnimation adds
 * this view to the container and most steps animate that container. Each step starts the next from
 * its onAnimationEnd, and the end of the exit passes this view to the FlyEndListener.
 */
package com.alsania.show.view;

import android.content.Context;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.alsania.utils.DensityUtils;

public class GlobalMsgFlySmallTextView extends TextView {

    private FlyEndListener listener;
    private FrameLayout container;
    private int screenWidth;
    /**
     * The widest text shown without scrolling, in pixels: the screen width less 30dp.
     */
    private int targetX;
    private Spanned text;
    private int textWidth;

    public GlobalMsgFlySmallTextView(Context context) {
        super(context);
        setupStyle();
    }

    /**
     * All sizes are in pixels: 14dp of padding on each side, 3dp at the bottom and 14dp text,
     * limited to one line.
     */
    private void setupStyle() {
        screenWidth = DensityUtils.getScreenWidth();
        targetX = DensityUtils.getScreenWidth() - DensityUtils.dipToPx(30);
        setPadding(DensityUtils.dipToPx(14), 0, DensityUtils.dipToPx(14), SizeUtils.dp2px(3));
        setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dipToPxWithContext(getContext(), 14));
        setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        setMaxLines(1);
    }

    private void animateIn() {
        // Offsets are pixels relative to the container's laid-out position. It moves from one
        // screen width to the right down to 120 px in 400 ms. The container becomes visible only
        // when this animation starts. Fill-after keeps each end offset until the next step starts.
        TranslateAnimation translateAnimation = new TranslateAnimation(screenWidth, 120, 0, 0);
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(400);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animateHold();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        container.startAnimation(translateAnimation);
    }

    private void animateHold() {
        // Covers the last 120 px in 1000 ms, so the container comes to rest at its laid-out
        // position.
        TranslateAnimation translateAnimation = new TranslateAnimation(120, 0, 0, 0);
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(1000);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The scroll or exit starts once the hold is over, so the exit, which also runs on
                // the container, does not cut the hold short.
                runAnimations();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        container.startAnimation(translateAnimation);
    }

    private void animateExitNow() {
        animateExit(0);
    }

    /**
     * Moves the container one screen width to the left in 360 ms, after waiting `time` ms. The
     * start offset is SizeUtils.dp2px(0).
     */
    private void animateExit(long time) {
        float padding = SizeUtils.dp2px(0);
        TranslateAnimation translateAnimation = new TranslateAnimation(padding, -screenWidth, 0, 0);
        translateAnimation.setDuration(360);
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (listener != null) {
                    listener.onFinished(GlobalMsgFlySmallTextView.this);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        translateAnimation.setStartOffset(time);
        container.startAnimation(translateAnimation);
    }

    /**
     * measure(0, 0) passes UNSPECIFIED specs, so the measured width is the full single-line text
     * plus padding. That width becomes the fixed layout width, so the text is not cut at the
     * container's edge.
     */
    public void beginAnimation(Spanned text) {
        this.text = text;
        setText(text);
        measure(0, 0);
        textWidth = getMeasuredWidth();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(textWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        container.addView(this, lp);
        animateIn();
    }

    protected void animateScroll(long offset) {
        // Only this view moves here, by textWidth - targetX to the left over 2000 ms. For example,
        // with textWidth 1200 and targetX 990, the text shifts 210 px and its tail ends within
        // targetX.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, -(textWidth - targetX), 0, 0);
        translateAnimation.setDuration(2000);
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animateExitNow();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        translateAnimation.setStartOffset(offset);
        startAnimation(translateAnimation);
    }

    protected void runAnimations() {
        // Example at 1080 px width and density 3: targetX is 1080 - 90 = 990. A 1200 px text
        // scrolls after 800 ms, then exits at once. An 800 px text instead waits 3600 ms and
        // exits.
        if (textWidth > targetX) {
            animateScroll(800);
        } else {
            animateExit(3600);
        }
    }

    public void initView(FrameLayout container, FlyEndListener listener) {
        this.container = container;
        this.listener = listener;
    }

    public void setDuration(int i, int i2) {
    }

    /**
     * Called once the exit animation has finished, with the view that played it.
     */
    public interface FlyEndListener {
        void onFinished(GlobalMsgFlySmallTextView globalMsgFlySmallTextView);
    }
}
