/*
 * Wraps Volley's image loader as one shared instance per process, backed by an in-memory LRU
 * bitmap cache whose limit is counted in bytes. Every displayImage overload ends in the
 * four-argument form. That form shows a default drawable at once when one is given, then starts a
 * Volley get for a non-empty address. The listener built by getImageListener draws the loaded
 * bitmap into the view, and uses the default id for failures too.
 */
package com.renmezo;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.toolbox.Volley;

/**
 * The app's image loader over Volley: one per process, it loads an image address into a view,
 * showing a default image first where one is given, or hands the loaded image to a Volley listener.
 */
public class ImageLoader extends com.android.volley.toolbox.ImageLoader {
    private static ImageLoader instance;

    private ImageLoader(Context context) {
        // The application context is used for the queue, so the long-lived shared instance holds
        // no reference to whichever activity called first.
        super(Volley.newRequestQueue(context.getApplicationContext()), new MemoryCache());
    }

    public static synchronized ImageLoader getInstance(Context context) {
        // The method is synchronized, so two first callers cannot build two queues; once the
        // instance exists, later calls ignore the context they pass.
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    public void displayImage(String url, ImageView view) {
        displayImage(url, view, 0);
    }

    public void displayImage(String url, ImageView view, int defaultRes) {
        displayImage(url, view, defaultRes, getImageListener(view, defaultRes, defaultRes));
    }

    public void displayImage(String url, ImageView view, ImageListener listener) {
        displayImage(url, view, 0, listener);
    }

    public void displayImage(String url, ImageView view, int defaultRes, ImageListener listener) {
        // A defaultRes of 0 means no default: the view keeps its current image until the listener
        // sets one.
        if (defaultRes != 0) {
            view.setImageResource(defaultRes);
        }
        // With a null or empty address no request is made, so the view shows only the default or
        // its old image.
        if (!TextUtils.isEmpty(url)) {
            get(url, listener);
        }
    }

    public void displayShowImage(String url, ImageView view, ImageListener listener) {
        displayImage(url, view, listener);
    }

    private static class MemoryCache extends LruCache<String, Bitmap> implements ImageCache {
        MemoryCache() {
            // The limit is 8 MiB because sizeOf returns bytes, e.g. one 1024×1024 ARGB_8888 bitmap
            // (4 bytes per pixel, 4 MiB) fills half the cache.
            super(8 * 1024 * 1024);
        }

        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }

        @Override
        public Bitmap getBitmap(String url) {
            return get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            put(url, bitmap);
        }
    }
}
