/*
 * A ViewPager whose paging can be turned off and whose touch events can be observed. The pre-touch
 * callback sees every event that reaches onTouchEvent, even with paging off. The TouchListener
 * gets only down, move and up events with raw screen coordinates, and only while paging is on.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {
    /**
     * Receives the pager itself as fragmentView.
     */
    public interface PreTouchCallback {
        void onTouch(View fragmentView, MotionEvent event);
    }
    /**
     * When true, the pager neither intercepts nor consumes touches, so its children and parents
     * handle them.
     */
    private boolean noScroll = false;
    private PreTouchCallback preTouchCallback;
    private TouchListener touchListener;

    public interface TouchListener{
        void onDown(float x, float y);
        void onMove(float x, float y);
        void onUp(float x, float y);
    }


    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    public void setPreTouchCallBack(PreTouchCallback callback){
        this.preTouchCallback = callback;
    }

    public void setTouchListener(TouchListener l){
        this.touchListener = l;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves swipes to the child pages instead of starting a page drag.
        if (noScroll)
            return false;
        else
            return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs before the noScroll check, so observers see touches even when paging is disabled.
        if(this.preTouchCallback != null)
            this.preTouchCallback.onTouch(this, event);
        if (noScroll)
            return false;
        else
        {

            // Masking with 0xFF removes the pointer index bits, the same as getActionMasked.
            switch (event.getAction() & 0xFF) {
                case MotionEvent.ACTION_DOWN:
                    if(touchListener != null){
                        touchListener.onDown(event.getRawX(), event.getRawY());
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if(touchListener != null){
                        touchListener.onMove(event.getRawX(), event.getRawY());
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if(touchListener != null){
                        touchListener.onUp(event.getRawX(), event.getRawY());
                    }
                    break;
                default:
                    break;
            }

            // Paging still proceeds after the listener is notified.
            return super.onTouchEvent(event);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }
}
