/*
 * Watches the window's visible height on each layout pass and reports the keyboard as shown or
 * hidden by how much that height shrank or grew.
 */
package app.chatui;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardHeightObserver {

    private View rootView;
    private KeyboardListener listener;
    private int lastVisibleHeight;

    public interface KeyboardListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden(int keyboardHeight);
    }

    public KeyboardHeightObserver(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The first pass only records a baseline. A drop of more than 200 px counts as
                // shown and a rise of more than 200 px as hidden, and only these move the
                // baseline; 2000 to 1200 reports shown with 800, and smaller changes are ignored.
                Rect visibleBounds = new Rect();
                rootView.getWindowVisibleDisplayFrame(visibleBounds);
                int height = visibleBounds.height();
                if (lastVisibleHeight == 0) {
                    lastVisibleHeight = height;
                    return;
                }
                if (lastVisibleHeight == height) {
                    return;
                }
                if (lastVisibleHeight - height > 200) {
                    if (listener != null) {
                        listener.onKeyboardShown(lastVisibleHeight - height);
                    }
                    lastVisibleHeight = height;
                    return;
                }
                if (height - lastVisibleHeight > 200) {
                    if (listener != null) {
                        listener.onKeyboardHidden(height - lastVisibleHeight);
                    }
                    lastVisibleHeight = height;
                    return;
                }
            }
        });
    }

    /**
     * The observer is not kept here; the layout listener registered on the decor view refers to it
     * and so keeps it reachable.
     */
    public static void attach(Activity activity, KeyboardListener listener) {
        KeyboardHeightObserver observer = new KeyboardHeightObserver(activity);
        observer.setListener(listener);
    }

    private void setListener(KeyboardListener listener) {
        this.listener = listener;
    }
}
