package com.alsania.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * Shows the loaded image with its corners rounded by radius px as displayed: at width px shown (or the
 * view's width when none is given), so the rounding looks the same whatever the bitmap's size.
 */
public class RoundCornerImageListener implements ImageLoader.ImageListener {
    private final ImageView imageView;
    private final int width;
    private final int radius;

    public RoundCornerImageListener(ImageView imageView, int radius) {
        this(imageView, 0, radius);
    }

    public RoundCornerImageListener(ImageView imageView, int width, int radius) {
        this.imageView = imageView;
        this.width = width;
        this.radius = radius;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        Bitmap bitmap = response.getBitmap();
        if (bitmap == null) {
            return;
        }
        int shown = width > 0 ? width : imageView.getWidth();
        float r = shown > 0 ? radius * bitmap.getWidth() / (float) shown : radius;
        imageView.setImageBitmap(Utils.toRoundBitmap(bitmap, r));
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
