// Stand-in for SVGAPlayer (not on Maven Central): images that replace a movie's own images by key, given as bitmaps or loaded from URLs.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SVGADynamicEntity {
    final Map<String, Bitmap> images = new ConcurrentHashMap<>();

    public void setDynamicImage(Bitmap bitmap, String forKey) {
        if (bitmap != null) images.put(forKey, bitmap);
    }

    public void setDynamicImage(String url, String forKey) {
        if (url == null || url.isEmpty()) return;
        SVGAParser.EXECUTOR.execute(() -> {
            try (InputStream in = new URL(url).openStream()) {
                setDynamicImage(BitmapFactory.decodeStream(in), forKey);
            } catch (Exception ignored) {
                // the movie keeps its own image
            }
        });
    }
}
