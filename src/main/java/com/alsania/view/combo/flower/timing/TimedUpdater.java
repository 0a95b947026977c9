/*
 * Contract for updating one particle attribute from the current game time.
 */
package com.alsania.view.combo.flower.timing;

import com.alsania.view.combo.flower.Particle;

public interface TimedUpdater {

    void apply(Particle particle, long gameTime);

}
