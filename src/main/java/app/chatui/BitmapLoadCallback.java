/*
 * Image loader callback that shows a fetched bitmap in one ImageView and stores it in GiftCache
 * under its URL.
 */
package app.chatui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.renmezo.ImageLoader2;

import app.common.data.cache.GiftCache;

public class BitmapLoadCallback implements ImageLoader2.BitmapCallback {

    private ImageView imageView;

    public BitmapLoadCallback(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onGetBitmap(String url, Bitmap bitmap) {
        // A null bitmap leaves both the view and the cache untouched.
        if (bitmap != null) {
            this.imageView.setImageBitmap(bitmap);
            GiftCache.putBitmap(url, bitmap);
        }
    }

}
