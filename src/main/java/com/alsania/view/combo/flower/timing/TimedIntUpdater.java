/*
 * Drives a particle's integer value over time: it holds the start value before startTime and the
 * end value after endTime, and in between the interpolator eases the value from one to the other.
 */
package com.alsania.view.combo.flower.timing;

import android.view.animation.Interpolator;

import com.alsania.view.combo.flower.Particle;

public class TimedIntUpdater implements TimedUpdater {

    private int startValue;

    private int endValue;

    private long startTime;

    private long endTime;

    private float duration;

    private float valueDelta;

    private Interpolator interpolator;

    public TimedIntUpdater(int startValue, int endValue, long startTime, long endTime, Interpolator interpolator) {
        this.startValue = startValue;
        this.endValue = endValue;
        this.startTime = startTime;
        this.endTime = endTime;
        // Both are computed once here so that apply only divides and multiplies.
        this.duration = endTime - startTime;
        this.valueDelta = endValue - startValue;
        this.interpolator = interpolator;
    }

    @Override
    public void apply(Particle particle, long gameTime) {
        if (gameTime < startTime) {
            particle.intValue = startValue;
        } else if (gameTime > endTime) {
            particle.intValue = endValue;
        } else {
            // Fraction of the window elapsed, e.g. start 1000, end 2000 and time 1500 give 0.5;
            // with a linear interpolator and values 0 to 10 the result is 5.
            float inter = interpolator.getInterpolation((gameTime - startTime) * 1f / duration);
            // The cast truncates toward zero, so 4.9 becomes 4.
            particle.intValue = (int) (startValue + (valueDelta * inter));
        }
    }

}
