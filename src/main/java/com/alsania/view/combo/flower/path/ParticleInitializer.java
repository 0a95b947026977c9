/*
 * Contract for setting one particle attribute from a shared random source.
 */
package com.alsania.view.combo.flower.path;

import com.alsania.view.combo.flower.Particle;

import java.util.Random;

public interface ParticleInitializer {

    void apply(Particle particle, Random random);

}
