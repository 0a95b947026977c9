/*
 * List view that cannot be scrolled by dragging and only reports a tap when the finger lifts on
 * the same row it pressed. It does this by filtering touch events before the normal list handling
 * sees them.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ScrollDisableListView extends ListView {
    public ScrollDisableListView(Context context) {
        super(context);
    }

    public ScrollDisableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollDisableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Row under the finger at ACTION_DOWN, compared with the row at lift; pointToPosition returns
     * INVALID_POSITION off any row.
     */
    private int touchDownPosition;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDownPosition = pointToPosition((int)ev.getX(), (int)ev.getY());
                return super.dispatchTouchEvent(ev);
            // Dropping every move event stops the list from scrolling by drag and stops any child
            // from seeing the move.
            case MotionEvent.ACTION_MOVE:
                return false;
            case MotionEvent. ACTION_UP:
            case MotionEvent. ACTION_CANCEL:
                int position = pointToPosition((int)ev.getX(), (int)ev.getY());
                // When the finger ends on a different row, the list gets a copied cancel event
                // instead, so no click fires. The pressed state is then cleared and the view
                // redrawn to remove the highlight.
                if (position != touchDownPosition) {
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    setPressed(false);
                    invalidate();
                    return false;
                } else {
                    return super.dispatchTouchEvent(ev);
                }
        }
        return super.dispatchTouchEvent(ev);
    }
}
