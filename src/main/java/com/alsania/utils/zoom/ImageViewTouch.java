package com.alsania.utils.zoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.android.volley.toolbox.ImageLoader;
import com.github.chrisbanes.photoview.PhotoView;

/**
 * A pinch-zoom image view (BigAvatarFragment's big photo) that loads its image from an address and
 * tells a listener of a confirmed single tap.
 */
public class ImageViewTouch extends PhotoView {
    private OnImageViewTouchSingleTapListener singleTapListener;
    private final GestureDetector tapDetector;

    public ImageViewTouch(Context context) {
        this(context, null);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (singleTapListener != null) {
                    singleTapListener.onSingleTapConfirmed();
                }
                return true;
            }
        });
    }

    public void setSingleTapListener(OnImageViewTouchSingleTapListener listener) {
        this.singleTapListener = listener;
    }

    /** Loads url through imageLoader; the listener puts the loaded image in place. */
    public void setImageUrl(String url, ImageLoader imageLoader, ImageLoader.ImageListener listener) {
        imageLoader.get(url, listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        tapDetector.onTouchEvent(event);
        super.onTouchEvent(event);
        return true;
    }

    public interface OnImageViewTouchSingleTapListener {
        void onSingleTapConfirmed();
    }
}
