package app.beauty.engine.effect.composer;

/** Composer settings of the effect engine. */
public class Composer {
    /** What the engine renders for: the live camera preview or a still image. */
    public enum Scene {
        PREVIEW,
        IMAGE
    }
}
