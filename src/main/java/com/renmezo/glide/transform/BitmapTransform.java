/*
 * Base Glide bitmap transformation: subclasses override transform to produce the output bitmap,
 * and the disk cache key is the concrete class name, so each subclass caches under its own key.
 */
package com.renmezo.glide.transform;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Base transformation class for applying complicated transformation.
 */
public class BitmapTransform extends BitmapTransformation {
    protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        throw new AbstractMethodError();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(getClass().getName().getBytes());
    }
}
