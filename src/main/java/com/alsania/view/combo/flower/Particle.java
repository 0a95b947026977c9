package com.alsania.view.combo.flower;

/**
 * One flower of a burst (FlowerAnimController), as the initializers (path) set it when it starts
 * and the timed updaters (timing) change it while it flies: posX/posY its speed in px per ms,
 * offsetX/offsetY its acceleration in px per ms², rotation its starting angle, alpha its spin in
 * degrees per second, scale its size, intValue its opacity (0 to 255).
 */
public class Particle {
    public float posX;
    public float posY;
    public float offsetX;
    public float offsetY;
    public float rotation;
    public float scale = 1f;
    public float alpha;
    public int intValue = 255;
}
