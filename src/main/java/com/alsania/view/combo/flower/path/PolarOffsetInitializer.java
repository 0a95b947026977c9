/*
 * Sets a particle's offset to a random point given in polar form by a radius range and a
 * whole-degree angle range; the angles are used as given, without wrapping or swapping.
 */
package com.alsania.view.combo.flower.path;

import com.alsania.view.combo.flower.Particle;

import java.util.Random;

public class PolarOffsetInitializer implements ParticleInitializer {

    private float radiusMin;

    private float radiusMax;

    private int angleMin;

    private int angleMax;

    public PolarOffsetInitializer(float radiusMin, float radiusMax, int angleMin, int angleMax) {
        this.radiusMin = radiusMin;
        this.radiusMax = radiusMax;
        this.angleMin = angleMin;
        this.angleMax = angleMax;
    }

    @Override
    public void apply(Particle particle, Random random) {
        int angle = angleMin;
        // With no normalization here, differing bounds need angleMax above angleMin, because
        // nextInt requires a positive bound and excludes angleMax.
        if (angleMax != angle) {
            angle += (random.nextInt(angleMax - angle));
        }
        // Degrees to radians, e.g. 90 gives about 1.5708.
        float rad = (float) (angle * Math.PI / 180f);
        float rnd = random.nextFloat();
        double radius = radiusMin + rnd * (radiusMax - radiusMin);

        particle.offsetX = (float) (radius * Math.cos(rad));
        particle.offsetY = (float) (radius * Math.sin(rad));
    }

}
