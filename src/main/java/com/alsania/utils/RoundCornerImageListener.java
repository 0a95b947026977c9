package com.alsania.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.android.volley.VolleyError;
import com.renmezo.ImageLoader;

/**
 * Shows a loaded image in its view with rounded corners of the given radius (px). Where the width
 * the view shows the image at is given, the radius is scaled from that width to the bitmap's.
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
        Bitmap bitmap = response == null ? null : response.getBitmap();
        if (bitmap == null) {
            return;
        }
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(imageView.getResources(), bitmap);
        drawable.setCornerRadius(width > 0 ? radius * (float) bitmap.getWidth() / width : radius);
        imageView.setImageDrawable(drawable);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
