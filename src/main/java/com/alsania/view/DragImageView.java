package com.alsania.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A full-screen image that follows a one-finger drag; it stays inside the screen area given by
 * setScreen_W and setScreen_H (when the image is larger, it may move only over its overflow).
 */
public class DragImageView extends AppCompatImageView {
    private Activity mActivity;
    private int screenW;
    private int screenH;
    private float lastX;
    private float lastY;

    public DragImageView(Context context) {
        super(context);
    }

    public DragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmActivity(Activity activity) {
        mActivity = activity;
    }

    public void setScreen_W(int screenW) {
        this.screenW = screenW;
    }

    public void setScreen_H(int screenH) {
        this.screenH = screenH;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                setTranslationX(clamp(getTranslationX() + event.getRawX() - lastX, getLeft(), getWidth(), screenW));
                setTranslationY(clamp(getTranslationY() + event.getRawY() - lastY, getTop(), getHeight(), screenH));
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            default:
                break;
        }
        super.onTouchEvent(event);
        return true;
    }

    /** The translation that keeps [start, start + size) inside [0, screen), or over it when larger. */
    private static float clamp(float translation, int start, int size, int screen) {
        if (screen <= 0) {
            return translation;
        }
        float min = Math.min(0, screen - size) - start;
        float max = Math.max(0, screen - size) - start;
        return Math.max(min, Math.min(max, translation));
    }
}
