package com.renmezo.glide.transform;

import android.graphics.Bitmap;

import com.bumptech.glide.load.q.c.e_2;

import java.security.MessageDigest;

/**
 * Base transformation class for applying complicated transformation.
 */
public class BitmapTransform extends e_2 {
    /**
     * Subclasses must override this; the base version throws.
     */
    protected Bitmap transform(com.bumptech.glide.load.o.a0.e_2 pool, Bitmap toTransform, int outWidth, int outHeight) {
        throw new AbstractMethodError();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Only the class name goes into the key, so instances of one subclass share one disk cache
        // key.
        messageDigest.update(getClass().getName().getBytes());
    }
}
