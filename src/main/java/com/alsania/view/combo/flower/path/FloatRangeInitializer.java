/*
 * Sets a particle's scale to a uniformly random value between the two bounds given at
 * construction.
 */
package com.alsania.view.combo.flower.path;

import com.alsania.view.combo.flower.Particle;

import java.util.Random;

public class FloatRangeInitializer implements ParticleInitializer {

    private float minValue;

    private float maxValue;

    public FloatRangeInitializer(float minValue, float maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public void apply(Particle particle, Random random) {
        // nextFloat is in [0,1), so bounds 0.5 and 1.5 give a scale in [0.5, 1.5); with the bounds
        // swapped the result lies in (max, min].
        particle.scale = minValue + (random.nextFloat() * (maxValue - minValue));
    }

}
