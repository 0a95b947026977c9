package com.alsania.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * Shows a loaded glory (credit) badge in its view at the view's height, the width following the
 * bitmap's aspect ratio so wide badges are not squeezed.
 */
public class GloryImageListener implements ImageLoader.ImageListener {
    private final ImageView imageView;
    private final Context context;

    public GloryImageListener(ImageView imageView, Context context) {
        this.imageView = imageView;
        this.context = context;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        Bitmap bitmap = response == null ? null : response.getBitmap();
        if (bitmap == null) {
            return;
        }
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (params != null && params.height > 0 && bitmap.getHeight() > 0) {
            params.width = params.height * bitmap.getWidth() / bitmap.getHeight();
            imageView.setLayoutParams(params);
        }
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
