/*
 * Places a particle at a random point on a ring segment around the origin, from a radius range and
 * a whole-degree angle range, and turns it along the tangent there.
 */
package com.alsania.view.combo.flower.path;

import com.alsania.view.combo.flower.Particle;

import java.util.Random;

public class PolarInitializer implements ParticleInitializer {

    private float radiusMin;

    private float radiusMax;

    private int angleMin;

    private int angleMax;

    public PolarInitializer(float radiusMin,
                            float radiusMax,
                            int angleMin,
                            int angleMax) {
        this.radiusMin = radiusMin;
        this.radiusMax = radiusMax;

        this.angleMin = angleMin;
        // Negative angles are wrapped into non-negative degrees, e.g. -90 becomes 270.
        while(this.angleMin<0){
            this.angleMin+=360;
        }
        this.angleMax = angleMax;
        while(this.angleMax<0){
            this.angleMax+=360;
        }
        // Tests the raw arguments: if they were ascending but wrapping made them descending, the
        // end gets one more turn, e.g. -90..90 becomes 270..450, so the arc still crosses 0.
        if(angleMin<angleMax && this.angleMin>this.angleMax){
            this.angleMax+=360;
        }
        // A range that is still descending is swapped so that angleMin is at most angleMax, which
        // nextInt below needs.
        if(this.angleMin>this.angleMax){
            int angle = this.angleMin;
            this.angleMin = this.angleMax;
            this.angleMax = angle;
        }

    }

    @Override
    public void apply(Particle particle, Random random) {
        float radius = radiusMin + random.nextFloat() * (radiusMax - radiusMin);
        int angle = angleMin;
        // Equal bounds skip nextInt, whose bound must be positive; the bound is exclusive, so
        // angleMax itself is never picked.
        if (angleMax != angle) {
            angle += (random.nextInt(angleMax - angle));
        }
        double rad = Math.toRadians(angle);
        particle.posX = (float) (radius * Math.cos(rad));
        particle.posY = (float) (radius * Math.sin(rad));
        // Adding 90 degrees to the polar angle gives the tangent direction of the circle at that
        // point.
        particle.rotation = angle+90;
    }

}
