package com.alsania.view.combo.flower;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.alsania.view.combo.flower.path.FloatRangeInitializer;
import com.alsania.view.combo.flower.path.ParticleInitializer;
import com.alsania.view.combo.flower.path.PolarInitializer;
import com.alsania.view.combo.flower.path.PolarOffsetInitializer;
import com.alsania.view.combo.flower.path.ValueRangeInitializer;
import com.alsania.view.combo.flower.timing.TimedIntUpdater;
import com.alsania.view.combo.flower.timing.TimedUpdater;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A burst of flowers (combo hits, PK likes): copies of one drawable fly from the emitter's centre
 * over the parent for timeToLive ms, each with its own speed and direction, the shared
 * acceleration, its own scale and spin, and the fade-out; then the burst removes itself. The
 * particles' state is kept in Particle as the initializers set it (see Particle).
 */
public class FlowerAnimController {

    private final ViewGroup parent;
    private final int maxParticles;
    private final Drawable drawable;
    private final long timeToLive;
    /** Which of FlowerResources.DRAWABLES the drawable is. */
    private final int drawableIndex;
    private final List<ParticleInitializer> initializers = new ArrayList<>();
    private final List<TimedUpdater> updaters = new ArrayList<>();
    private final Random random = new Random();

    public FlowerAnimController(ViewGroup parent, int maxParticles, Drawable drawable, long timeToLive, int drawableIndex) {
        this.parent = parent;
        this.maxParticles = maxParticles;
        this.drawable = drawable;
        this.timeToLive = timeToLive;
        this.drawableIndex = drawableIndex;
    }

    public void setScaleRange(float min, float max) {
        initializers.add(new FloatRangeInitializer(min, max));
    }

    /** Speed in px per ms and direction in degrees (0 to the right, 90 down). */
    public void setPositionRange(float speedMin, float speedMax, int angleMin, int angleMax) {
        initializers.add(new PolarInitializer(speedMin, speedMax, angleMin, angleMax));
    }

    /** Acceleration in px per ms² and its direction in degrees. */
    public void setAlpha(float acceleration, int angle) {
        initializers.add(new PolarOffsetInitializer(acceleration, acceleration, angle, angle));
    }

    /** Spin in degrees per second. */
    public void setRotationRange(float min, float max) {
        initializers.add(new ValueRangeInitializer(min, max));
    }

    /** Fades the flowers out over the last duration ms of their life. */
    public void setInterpolator(long duration, Interpolator interpolator) {
        updaters.add(new TimedIntUpdater(255, 0, timeToLive - duration, timeToLive, interpolator));
    }

    /** Sends count flowers (at most maxParticles) from the centre of emitter. */
    public void start(View emitter, int count) {
        int[] parentAt = new int[2];
        int[] emitterAt = new int[2];
        parent.getLocationInWindow(parentAt);
        emitter.getLocationInWindow(emitterAt);
        float x = emitterAt[0] - parentAt[0] + emitter.getWidth() / 2f;
        float y = emitterAt[1] - parentAt[1] + emitter.getHeight() / 2f;
        List<Particle> particles = new ArrayList<>();
        for (int i = 0; i < Math.min(count, maxParticles); i++) {
            Particle particle = new Particle();
            for (ParticleInitializer initializer : initializers) {
                initializer.apply(particle, random);
            }
            particles.add(particle);
        }
        BurstView view = new BurstView(parent.getContext(), particles, x, y);
        parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ValueAnimator animator = ValueAnimator.ofFloat(0, timeToLive);
        animator.setDuration(timeToLive);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            view.time = (long) (float) a.getAnimatedValue();
            view.invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                parent.removeView(view);
            }
        });
        animator.start();
    }

    /** Draws the burst's flowers at the animator's time. */
    private class BurstView extends View {
        private final List<Particle> particles;
        private final float startX;
        private final float startY;
        long time;

        BurstView(Context context, List<Particle> particles, float startX, float startY) {
            super(context);
            this.particles = particles;
            this.startX = startX;
            this.startY = startY;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 24;
            int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 24;
            for (Particle p : particles) {
                for (TimedUpdater updater : updaters) {
                    updater.apply(p, time);
                }
                canvas.save();
                canvas.translate(startX + p.posX * time + p.offsetX * time * time,
                        startY + p.posY * time + p.offsetY * time * time);
                canvas.rotate(p.rotation + p.alpha * time / 1000f);
                canvas.scale(p.scale, p.scale);
                drawable.setBounds(-w / 2, -h / 2, w / 2, h / 2);
                drawable.setAlpha(p.intValue);
                drawable.draw(canvas);
                canvas.restore();
            }
        }
    }
}
