// Stand-in for BasePopup's BasePopupWindow (razerdp, not on Maven Central): a full-window popup over a tinted background
// that shows its content at a gravity in the window or beside an anchor view, plays its show/dismiss animations and
// dismisses on a tap outside the content.
package razerdp.basepopup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {
    public enum GravityMode { RELATIVE_TO_ANCHOR, ALIGN_TO_ANCHOR_SIDE }

    public abstract static class OnDismissListener implements PopupWindow.OnDismissListener {
    }

    private final Context context;
    private final FrameLayout root;
    private View contentView;
    private PopupWindow window;
    private int gravity = Gravity.CENTER;
    private GravityMode horizontalMode = GravityMode.RELATIVE_TO_ANCHOR, verticalMode = GravityMode.RELATIVE_TO_ANCHOR;
    private int backgroundColor = 0x88000000;
    private PopupWindow.OnDismissListener dismissListener;
    private boolean dismissing;
    private boolean outSideDismiss = true, backPressEnable = true;
    private int width, height;

    public BasePopupWindow(Context context) {
        this.context = context;
        root = new FrameLayout(context);
        root.setOnClickListener(v -> {
            if (outSideDismiss) dismiss();
        });
    }

    public BasePopupWindow(Dialog dialog) {
        this(dialog.getContext());
    }

    public Context getContext() {
        return context;
    }

    public void setContentView(int layoutId) {
        setContentView(LayoutInflater.from(context).inflate(layoutId, root, false));
    }

    public void setContentView(View view) {
        root.removeAllViews();
        contentView = view;
        view.setClickable(true);
        root.addView(view, view.getLayoutParams() != null ? new FrameLayout.LayoutParams(view.getLayoutParams())
                : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        onViewCreated(view);
    }

    /** Inflates a layout for setContentView. */
    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, root, false);
    }

    public BasePopupWindow setOutSideDismiss(boolean dismiss) {
        outSideDismiss = dismiss;
        return this;
    }

    public BasePopupWindow setBackPressEnable(boolean enable) {
        backPressEnable = enable;
        return this;
    }

    /** Width of the content in pixels (or a LayoutParams size); 0 keeps the layout's own. */
    public BasePopupWindow setWidth(int width) {
        this.width = width;
        return this;
    }

    public BasePopupWindow setHeight(int height) {
        this.height = height;
        return this;
    }

    public View getContentView() {
        return contentView;
    }

    public <T extends View> T findViewById(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    public void onViewCreated(View contentView) {
    }

    protected Animation onCreateShowAnimation() {
        return null;
    }

    protected Animation onCreateDismissAnimation() {
        return null;
    }

    public BasePopupWindow setPopupGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public BasePopupWindow setPopupGravityMode(GravityMode horizontal, GravityMode vertical) {
        horizontalMode = horizontal;
        verticalMode = vertical;
        return this;
    }

    public BasePopupWindow setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public BasePopupWindow setOnDismissListener(PopupWindow.OnDismissListener listener) {
        dismissListener = listener;
        return this;
    }

    public boolean isShowing() {
        return window != null && window.isShowing();
    }

    public void showPopupWindow() {
        show(null);
    }

    public void showPopupWindow(View anchor) {
        show(anchor);
    }

    private void show(View anchor) {
        Activity activity = activity(context);
        if (contentView == null || activity == null || isShowing()) return;
        View decor = activity.getWindow().getDecorView();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        lp.leftMargin = lp.topMargin = 0;
        if (width != 0) lp.width = width;
        if (height != 0) lp.height = height;
        if (anchor == null) {
            lp.gravity = gravity;
        } else {
            lp.gravity = Gravity.NO_GRAVITY;
            contentView.measure(ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.AT_MOST), 0, lp.width),
                    ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.AT_MOST), 0, lp.height));
            int w = contentView.getMeasuredWidth(), h = contentView.getMeasuredHeight();
            int[] at = new int[2];
            anchor.getLocationInWindow(at);
            int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK, vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
            boolean alignX = horizontalMode == GravityMode.ALIGN_TO_ANCHOR_SIDE;
            boolean alignY = verticalMode == GravityMode.ALIGN_TO_ANCHOR_SIDE;
            lp.leftMargin = horizontal == Gravity.LEFT ? (alignX ? at[0] : at[0] - w)
                    : horizontal == Gravity.RIGHT ? (alignX ? at[0] + anchor.getWidth() - w : at[0] + anchor.getWidth())
                    : at[0] + (anchor.getWidth() - w) / 2;
            lp.topMargin = vertical == Gravity.TOP ? (alignY ? at[1] : at[1] - h)
                    : vertical == Gravity.BOTTOM ? (alignY ? at[1] + anchor.getHeight() - h : at[1] + anchor.getHeight())
                    : at[1] + (anchor.getHeight() - h) / 2;
            lp.leftMargin = Math.max(0, Math.min(lp.leftMargin, decor.getWidth() - w)); // kept within the window's width
        }
        contentView.setLayoutParams(lp);
        root.setBackground(new ColorDrawable(backgroundColor));
        window = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, backPressEnable);
        window.setOnDismissListener(() -> {
            if (dismissListener != null) dismissListener.onDismiss();
        });
        window.showAtLocation(decor, Gravity.NO_GRAVITY, 0, 0);
        Animation animation = onCreateShowAnimation();
        if (animation != null) contentView.startAnimation(animation);
    }

    public void dismiss() {
        if (!isShowing() || dismissing) return;
        Animation animation = onCreateDismissAnimation();
        if (animation == null) {
            window.dismiss();
            return;
        }
        dismissing = true;
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                dismissing = false;
                if (window != null) window.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        contentView.startAnimation(animation);
    }

    private static Activity activity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
