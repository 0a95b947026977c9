/*
 * A one-line message that plays a fixed chain of animations. Its container slides in from the
 * right and holds, then either this text scrolls left and the container exits after 2200 ms, or
 * the container exits after the same delay. initView must run before beginAnimation, because it
 * sets the container, the screen width and maxWidth that these steps use. The end of the exit
 * passes this view to the FlyTextEndListener.
 */
package com.alsania.show.view;

import android.content.Context;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.utils.DensityUtils;

public class GlobalMsgFlyTextView extends TextView {

    private FrameLayout container;
    private FlyTextEndListener listener;
    /**
     * The widest text in pixels that fits beside the container without scrolling; it is computed
     * in initView.
     */
    private int maxWidth;
    private int screenWidth;
    private Spanned text;
    private int textWidth;

    public interface FlyTextEndListener {
        void onFinished(GlobalMsgFlyTextView globalMsgFlyTextView);
    }

    public GlobalMsgFlyTextView(Context context) {
        super(context);
        setupStyle();
    }

    /**
     * 12dp text converted to pixels and limited to one line. No padding is set here.
     */
    private void setupStyle() {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dipToPxWithContext(getContext(), 12));
        setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        setMaxLines(1);
    }

    private void animateIn() {
        // Moves from screenWidth down to 120 px in 280 ms. The hold then covers the last 120 px in
        // 720 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(screenWidth, 120, 0, 0);
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(280);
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
        TranslateAnimation translateAnimation = new TranslateAnimation(120, 0, 0, 0);
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(720);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                runAnimations();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        container.startAnimation(translateAnimation);
    }

    private void animateOut(long startOffset) {
        // Whatever the left_out resource defines, its duration becomes 360 ms and its end state is
        // kept. The listener fires only after the start offset and the animation have both passed.
        Animation disappear = AnimationUtils.loadAnimation(getContext(), R.anim.left_out);
        disappear.setDuration(360);
        disappear.setFillAfter(true);
        disappear.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (listener != null) {
                    listener.onFinished(GlobalMsgFlyTextView.this);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        disappear.setStartOffset(startOffset);
        container.startAnimation(disappear);
    }

    public void beginAnimation(Spanned text) {
        this.text = text;
        setText(text);
        // UNSPECIFIED measure specs give the full single-line width, which is used as the fixed
        // layout width.
        measure(0, 0);
        textWidth = getMeasuredWidth();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(getMeasuredWidth(), FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        container.addView(this, lp);
        animateIn();
    }

    protected void animateScroll(long offset) {
        // Shifts the text left by textWidth - maxWidth over 1200 ms, so its end lines up with
        // maxWidth. The container then waits 2200 ms before exiting.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, -(textWidth - maxWidth), 0, 0);
        translateAnimation.setDuration(1200);
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                animateOut(2200);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
        translateAnimation.setStartOffset(offset);
        startAnimation(translateAnimation);
    }

    protected void runAnimations() {
        // Example: with maxWidth 978, a 1100 px text scrolls 122 px after 800 ms. A 900 px text
        // skips the scroll and exits after 2200 ms.
        if (textWidth > maxWidth) {
            animateScroll(800);
        } else {
            animateOut(2200);
        }
    }

    public void initView(FrameLayout container, FlyTextEndListener listener) {
        this.container = container;
        this.listener = listener;
        screenWidth = DensityUtils.getScreenWidth();
        int[] location = new int[2];
        container.getLocationInWindow(location);
        // maxWidth is the screen width less the container's x position in the window, 24dp and
        // 10dp. Example at density 3 with the container at x 0: 1080 - 0 - 72 - 30 = 978. The
        // position is read when initView runs.
        maxWidth = (screenWidth - location[0] - DensityUtils.dipToPx(12 * 2)) - DensityUtils.dipToPx(10);
    }
}
