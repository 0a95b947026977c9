/*
 * An ImageView whose instances are reused through one shared, synchronized pool that keeps up to
 * 26 released views. obtain hands out a pooled view or builds a new one, and recycle puts this
 * view back into the pool.
 */
package com.alsania.view.combo.text;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.util.Pools;

public class ImageViewPool extends ImageView {

    private static final Pools.SynchronizedPool<ImageViewPool> sPool = new Pools.SynchronizedPool<>(26);

    public static ImageViewPool obtain(Context context) {
        // acquire returns null when the pool is empty; a view taken from the pool keeps the
        // Context it was first built with, not the one passed here.
        ImageViewPool imageView = sPool.acquire();
        return null != imageView ? imageView : new ImageViewPool(context);
    }

    public ImageViewPool(Context context) {
        super(context);
    }

    public ImageViewPool(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewPool(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void recycle(){
        // Releasing a view that is already in the pool throws; once 26 views are held, further
        // views are not kept.
        sPool.release(this);
    }

}
