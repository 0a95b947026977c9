package render.texture;

/** A picture drawn over the published video. */
public class BitmapQuad extends TexturedQuad {
}
