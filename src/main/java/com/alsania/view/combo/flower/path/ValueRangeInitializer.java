/*
 * Sets a particle's alpha to a uniformly random value between the start and end values; because
 * nextFloat is below 1, the end value itself is never produced.
 */
package com.alsania.view.combo.flower.path;

import com.alsania.view.combo.flower.Particle;

import java.util.Random;

public class ValueRangeInitializer implements ParticleInitializer {

    private float startValue;

    private float endValue;

    public ValueRangeInitializer(float startValue, float endValue) {
        this.startValue = startValue;
        this.endValue = endValue;
    }

    @Override
    public void apply(Particle particle, Random random) {
        particle.alpha = startValue + (random.nextFloat() * (endValue - startValue));
    }

}
