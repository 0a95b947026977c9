// Stand-in for the app's customised Volley ImageLoader: the app ships its own com.android.volley.toolbox.ImageLoader
// with getInstance(Context), displayImage and displayShowImage, which the Volley that Maven Central serves lacks.
// Written from the callers; this class takes the place of Volley's ImageLoader, keeping the members Volley's own
// NetworkImageView uses (get, ImageContainer, ImageListener, ImageCache). Images come through Volley's ImageRequest.
package com.android.volley.toolbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ImageLoader {
    private static ImageLoader instance;
    private final RequestQueue queue;
    private final ImageCache cache;

    /** Told the bitmap once it is there (isImmediate: from the memory cache), or the error. */
    public interface ImageListener extends Response.ErrorListener {
        void onResponse(ImageContainer response, boolean isImmediate);
    }

    public interface ImageCache {
        Bitmap getBitmap(String url);

        void putBitmap(String url, Bitmap bitmap);
    }

    /** One load: its url, and its bitmap once loaded. */
    public class ImageContainer {
        private Bitmap bitmap;
        private final String requestUrl;
        private Request<?> request;

        ImageContainer(Bitmap bitmap, String requestUrl) {
            this.bitmap = bitmap;
            this.requestUrl = requestUrl;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public String getRequestUrl() {
            return requestUrl;
        }

        public void cancelRequest() {
            if (request != null) {
                request.cancel();
            }
        }
    }

    public ImageLoader(RequestQueue queue, ImageCache cache) {
        this.queue = queue;
        this.cache = cache;
    }

    /** The app-wide loader, with a memory cache of an eighth of the heap. */
    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            final LruCache<String, Bitmap> lru = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
            instance = new ImageLoader(Volley.newRequestQueue(context.getApplicationContext()), new ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    return lru.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    lru.put(url, bitmap);
                }
            });
        }
        return instance;
    }

    public ImageContainer get(String url, ImageListener listener) {
        return get(url, listener, 0, 0, ScaleType.CENTER_INSIDE);
    }

    public ImageContainer get(String url, ImageListener listener, int maxWidth, int maxHeight) {
        return get(url, listener, maxWidth, maxHeight, ScaleType.CENTER_INSIDE);
    }

    public ImageContainer get(String url, final ImageListener listener, int maxWidth, int maxHeight, ScaleType scaleType) {
        final String key = maxWidth + "#" + maxHeight + "#" + scaleType.ordinal() + url;
        final ImageContainer container = new ImageContainer(cache.getBitmap(key), url);
        if (TextUtils.isEmpty(url)) {
            listener.onErrorResponse(new VolleyError("no image url"));
        } else if (container.bitmap != null) {
            listener.onResponse(container, true);
        } else {
            container.request = queue.add(new ImageRequest(url, bitmap -> {
                cache.putBitmap(key, bitmap);
                container.bitmap = bitmap;
                listener.onResponse(container, false);
            }, maxWidth, maxHeight, scaleType, Bitmap.Config.ARGB_8888, listener::onErrorResponse));
        }
        return container;
    }

    /** Shows the image of url in view once loaded. */
    public void displayImage(String url, final ImageView view) {
        get(url, new ImageListener() {
            @Override
            public void onResponse(ImageContainer response, boolean isImmediate) {
                view.setImageBitmap(response.getBitmap());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /** As displayImage, with defaultRes shown until the image is there. */
    public void displayImage(String url, ImageView view, int defaultRes) {
        view.setImageResource(defaultRes);
        displayImage(url, view);
    }

    /** Loads url for view; listener puts the bitmap into the view (scaled, rounded… as it needs). */
    public void displayImage(String url, ImageView view, ImageListener listener) {
        get(url, listener);
    }

    /** As displayImage, with defaultRes shown until the image is there. */
    public void displayImage(String url, ImageView view, int defaultRes, ImageListener listener) {
        view.setImageResource(defaultRes);
        get(url, listener);
    }

    public void displayShowImage(String url, ImageView view, ImageListener listener) {
        displayImage(url, view, listener);
    }
}
