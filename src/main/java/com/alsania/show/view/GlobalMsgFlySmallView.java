/*
 * Wraps a small message line in an inflated layout that starts the Lottie animation
 * lottie/global_small_msg.json, with images from the "lottie" assets folder, as soon as it is
 * built. initView adds this view to the outer container and shows it. beginAnimation then creates
 * a new text view whose container is this view, so its slide-in, hold and exit move the whole
 * banner.
 */
package com.alsania.show.view;

import android.content.Context;
import android.text.Spanned;
import android.view.View;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.elbedex.ui.R;

public class GlobalMsgFlySmallView extends FrameLayout {
    private FrameLayout container;
    private GlobalMsgFlySmallTextView.FlyEndListener listener;
    private GlobalMsgFlySmallTextView textView;
    private LottieAnimationView animView;

    public GlobalMsgFlySmallView(Context context) {
        super(context);
        inflate(context, R.layout.layout_global_msg_fly_small_view, this);
        animView = (LottieAnimationView) findViewById(R.id.lav);
        animView.setImageAssetsFolder("lottie");
        animView.setAnimation("lottie/global_small_msg.json");
        animView.playAnimation();
    }

    public void beginAnimation(Spanned text) {
        textView = new GlobalMsgFlySmallTextView(getContext());
        textView.initView(GlobalMsgFlySmallView.this, new GlobalMsgFlySmallTextView.FlyEndListener() {
            @Override
            public void onFinished(GlobalMsgFlySmallTextView globalMsgFlySmallTextView) {
                // Cleanup happens before the outer listener is called: the Lottie animation is
                // cancelled if it is running, the outer container is emptied and hidden as
                // INVISIBLE.
                if (animView.isAnimating()) {
                    animView.cancelAnimation();
                }
                container.removeAllViews();
                container.setVisibility(View.INVISIBLE);
                listener.onFinished(globalMsgFlySmallTextView);
            }
        });
        textView.beginAnimation(text);
    }

    public void initView(FrameLayout container, GlobalMsgFlySmallTextView.FlyEndListener listener) {
        this.container = container;
        this.listener = listener;
        container.addView(this);
        container.setVisibility(View.VISIBLE);
    }
}
