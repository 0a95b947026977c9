/*
 * Subclasses the Lottie animation view and passes each of the three standard view constructors
 * straight to the parent, so the view can be created in code or inflated from XML.
 */
package com.renmezo.lottie;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

/**
 * A simple extension of LottieAnimationView.
 */
public class SJLottieAnimView extends LottieAnimationView {

    public SJLottieAnimView(Context context) {
        super(context);
    }

    public SJLottieAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SJLottieAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
