// Stand-in for SVGAPlayer's SVGAImageView (not on Maven Central): an ImageView that plays the SVGADrawable it holds,
// frame by frame at the movie's rate, looping as asked and telling its callback.
package com.opensource.svgaplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Plays the held movie by stepping an animator from the start frame to the last, once per loop.
 */
public class SVGAImageView extends AppCompatImageView {
    private int loops;
    private SVGACallback callback;
    private ValueAnimator animator;

    public SVGAImageView(Context context) {
        super(context);
    }

    /**
     * The attributes reach only the ImageView. SVGAPlayer also reads its own attributes from them,
     * such as source, autoPlay and loopCount, so a movie set in XML neither loads nor plays here.
     */
    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public int getLoops() {
        return loops;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void setVideoItem(SVGAVideoEntity video) {
        setImageDrawable(video == null ? null : new SVGADrawable(video));
    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    private SVGADrawable svga() {
        Drawable drawable = getDrawable();
        return drawable instanceof SVGADrawable ? (SVGADrawable) drawable : null;
    }

    public void startAnimation() {
        play(0);
    }

    private void play(int fromFrame) {
        SVGADrawable drawable = svga();
        if (drawable == null) return;
        stopAnimator();
        drawable.cleared = false;
        SVGAVideoEntity video = drawable.getVideoItem();
        int frames = Math.max(1, video.frames);
        int fps = Math.max(1, video.fps);
        fromFrame = Math.max(0, Math.min(frames - 1, fromFrame));
        animator = ValueAnimator.ofInt(fromFrame, frames - 1);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(Math.max(1, (frames - fromFrame) * 1000L / fps));
        animator.setRepeatCount(loops <= 0 ? ValueAnimator.INFINITE : loops - 1);
        animator.addUpdateListener(a -> {
            int frame = (int) a.getAnimatedValue();
            drawable.setCurrentFrame(frame);
            if (callback != null) callback.onStep(frame, (frame + 1) / (double) frames);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (callback != null) callback.onRepeat();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && callback != null) callback.onFinished();
            }
        });
        animator.start();
    }

    /** Shows the frame at percentage (0..100 or 0..1) of the movie, and plays on from there when andPlay. */
    public void stepToPercentage(double percentage, boolean andPlay) {
        SVGADrawable drawable = svga();
        if (drawable == null) return;
        double fraction = percentage > 1 ? percentage / 100.0 : percentage;
        int frame = (int) (drawable.getVideoItem().frames * Math.max(0, Math.min(1, fraction)));
        if (andPlay) {
            play(frame);
        } else {
            stopAnimator();
            drawable.setCurrentFrame(frame);
        }
    }

    private void stopAnimator() {
        if (animator != null) {
            ValueAnimator a = animator;
            animator = null;
            a.cancel();
        }
    }

    public void pauseAnimation() {
        stopAnimator();
        if (callback != null) callback.onPause();
    }

    public void stopAnimation() {
        stopAnimation(false);
    }

    public void stopAnimation(boolean clear) {
        stopAnimator();
        SVGADrawable drawable = svga();
        if (clear && drawable != null) {
            drawable.cleared = true;
            drawable.invalidateSelf();
        }
    }

    public void clear() {
        stopAnimation(true);
        setImageDrawable(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimator();
        super.onDetachedFromWindow();
    }
}
