package com.alsania.utils;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.renmezo.ImageLoader;

/** Shows a loaded image in its view as it is; a failed load leaves the view unchanged. */
public class ImageDisplayListener implements ImageLoader.ImageListener {
    private final ImageView imageView;

    public ImageDisplayListener(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        if (response != null && response.getBitmap() != null) {
            imageView.setImageBitmap(response.getBitmap());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
