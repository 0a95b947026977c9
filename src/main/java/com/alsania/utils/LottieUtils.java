/*
 * Starts and stops Lottie animations on a given view, loading each animation by its asset file
 * name.
 */
package com.alsania.utils;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

public class LottieUtils {
    /**
     * lottie 播放动画
     */
    public static void playLottie(LottieAnimationView lottieView, String fileName, boolean isInfiniteAnim) {
        try {
            lottieView.setAnimation(fileName);
            // A repeat count of 0 plays the animation once.
            lottieView.setRepeatCount(isInfiniteAnim ? LottieDrawable.INFINITE : 0);
            lottieView.playAnimation();
        } catch (Exception e) {
            // Any exception while loading or starting is only logged.
            e.printStackTrace();
        }
    }

    /**
     * 停止动画
     */
    public static void stopLottie(LottieAnimationView lottieView) {
        if (lottieView != null) {
            // Only a running animation is cancelled, and a null view is ignored.
            if (lottieView.isAnimating()) {
                lottieView.cancelAnimation();
                lottieView.clearAnimation();
            }
        }
    }
}
