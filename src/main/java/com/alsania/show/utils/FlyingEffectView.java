/*
 * Contract for a flying-screen effect: set up with layout, info, width and callback, then start or
 * stop the animation.
 */
package com.alsania.show.utils;

import android.widget.FrameLayout;

import com.alsania.domain.flying.FlyingInfo;

public interface FlyingEffectView {
    void initView(FrameLayout animationLayout, FlyingInfo flyingInfo, int width, FlyScreenCallback flyScreenCallback);

    void beginAnimation(int castYpos, int channelIndex);

    void stopAnimation();
}
