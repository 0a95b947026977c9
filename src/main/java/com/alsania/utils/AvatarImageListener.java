/*
 * Circular avatar display for image loader callbacks; the view is updated only when a response
 * carries a bitmap.
 */
package com.alsania.utils;

import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.android.volley.VolleyError;
import com.renmezo.ImageLoader;

/** Shows a loaded avatar cropped to a circle; a failed load leaves the view unchanged. */
public class AvatarImageListener implements ImageLoader.ImageListener {
    private final ImageView imageView;

    public AvatarImageListener(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // Responses without a bitmap are skipped, so the view keeps whatever it showed before.
        if (response != null && response.getBitmap() != null) {
            RoundedBitmapDrawable avatar = RoundedBitmapDrawableFactory.create(imageView.getResources(), response.getBitmap());
            // setCircular draws the bitmap as a circle instead of as its rectangle.
            avatar.setCircular(true);
            imageView.setImageDrawable(avatar);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
