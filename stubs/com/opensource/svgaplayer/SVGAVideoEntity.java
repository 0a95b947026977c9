// Stand-in for SVGAPlayer (not on Maven Central): a decoded SVGA movie: its view box, frame rate and count, images, and the sprites that place an image on each frame.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SVGAVideoEntity {
    /** One frame of a sprite: opacity, layout box and affine transform (a b c d tx ty). */
    static class Frame {
        float alpha, x, y, width, height, a = 1, b, c, d = 1, tx, ty;
    }

    static class Sprite {
        String imageKey;
        final List<Frame> frames = new ArrayList<>();
    }

    float width, height;
    int fps = 20, frames;
    final Map<String, Bitmap> images = new HashMap<>();
    final List<Sprite> sprites = new ArrayList<>();

    public int getFPS() {
        return fps;
    }

    public int getFrames() {
        return frames;
    }

    public float getVideoWidth() {
        return width;
    }

    public float getVideoHeight() {
        return height;
    }
}
