/*
 * A Volley image callback that resizes the ImageView to keep the loaded bitmap's aspect ratio
 * before showing it. It edits in place the layout params captured at construction, and an error
 * leaves the view unchanged.
 */
package com.alsania.utils;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.renmezo.ImageLoader;

public class ImageScaleListener implements ImageLoader.ImageListener {
    private ImageView imageView;
    private final Context context;
    private ViewGroup.LayoutParams layoutParams;
    private int targetWidthDp = 0;

    public ImageScaleListener(Context context, ImageView imageView, int targetWidthDp) {
        this.imageView = imageView;
        this.context = context;
        layoutParams = imageView.getLayoutParams();
        this.targetWidthDp = targetWidthDp;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        if (response != null && response.getBitmap() != null) {
            int height = DensityUtils.dipToPxWithContext(context, targetWidthDp);
            // Width in dp is bitmapWidth * targetWidthDp / bitmapHeight, using integer division.
            // For example, a 200x100 bitmap with 50 gives 100 dp, which is 200 px at density 2,
            // beside a 100 px height.
            int width = DensityUtils.dipToPxWithContext(context, response.getBitmap().getWidth() * targetWidthDp / response.getBitmap().getHeight());
            layoutParams.height = height;
            layoutParams.width = width;
            imageView.setLayoutParams(layoutParams);
            imageView.setImageBitmap(response.getBitmap());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
