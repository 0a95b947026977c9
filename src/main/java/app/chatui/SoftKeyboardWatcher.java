/*
 * Resizes an Activity's content view to the window's visible height, so the layout shrinks when
 * the soft keyboard opens and grows back when it closes. attach() builds a watcher whose
 * global-layout listener stays registered on the view tree. Each layout pass recomputes the
 * visible height and updates the content height only when it changed. The Activity must have
 * called setContentView first, because the constructor reads the first child of
 * android.R.id.content.
 */
package app.chatui;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class SoftKeyboardWatcher {

    private View contentView;
    /**
     * Starts at 0, so the first layout pass always applies a height.
     */
    private int lastVisibleHeight;
    private Activity activity;
    private FrameLayout.LayoutParams contentLayoutParams;

    private SoftKeyboardWatcher(Activity activity) {
        this.activity = activity;
        //获取内容区域里的第一个子View
        contentView = ((FrameLayout) this.activity.findViewById(android.R.id.content)).getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        adjustLayoutForKeyboard();
                    }
                });
        // The same params object is changed later; the view's parent is assumed to be a
        // FrameLayout.
        this.contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    public static void attach(Activity activity) {
        // The new instance is held only by the listener it registered.
        new SoftKeyboardWatcher(activity);
    }

    private int computeVisibleHeight() {
        Rect r = new Rect();
        //取出窗户的可视区域，也就是用户能看到的窗户高度
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        //状态栏的高度
        int statusBarHeight = r.top;
        //窗户可视区域高度
        Rect r2 = new Rect();
        //获取内容区域的可视区域
        contentView.getWindowVisibleDisplayFrame(r2);
        if (Build.VERSION.SDK_INT >= 19) {
            // r.bottom is the position above soft keypad or device button.
            // if keypad is shown, the r.bottom is smaller than that before.
            return r2.bottom - r2.top + statusBarHeight;
        } else {
            return r2.bottom - r2.top;
        }
    }

    private void adjustLayoutForKeyboard() {
        int newVisibleHeight = computeVisibleHeight();
        // Without this guard, requestLayout would set off another global layout and loop; the
        // repeat pass sees the same height and stops.
        if (newVisibleHeight != lastVisibleHeight) {
            int rootHeight = contentView.getRootView().getHeight();
            if (Build.VERSION.SDK_INT < 19) {
                Rect r = new Rect();
                //取出窗户的可视区域，也就是用户能看到的窗户高度
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                // Below API 19, the status bar is removed from the root height, which matches the
                // height computed without it.
                rootHeight -= r.top;
            }
            //变化了的键盘的可显示高度
            int heightDiff = rootHeight - newVisibleHeight;
            // This works out to newVisibleHeight; for example, root 1920 and visible 1200 give a
            // diff of 720 and a height of 1200.
            contentLayoutParams.height = rootHeight - heightDiff;
            contentView.requestLayout();
            lastVisibleHeight = newVisibleHeight;
        }
    }
}
