package com.alsania.view.combo.flower;

/**
 * One flower of the combo burst: the state that the initializers (path) set when it starts and
 * the timed updaters (timing) change while it flies.
 */
public class Particle {
    public float posX;
    public float posY;
    public float offsetX;
    public float offsetY;
    public float rotation;
    public float scale = 1f;
    public float alpha = 1f;
    public int intValue;
}
