package com.alsania.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog window holding one content view, placed at a gravity with a size, a dim amount behind it,
 * an optional window animation and an optional theme. Cancel settings and the dismiss listener may be
 * set before the first show; they apply to every show. Callers name the show variants differently;
 * each delegates to one body.
 */
public class PopupDialog {

    private Dialog dialog;
    private View contentView;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    private DialogInterface.OnDismissListener dismissListener;

    /**
     * Shows content in a new dialog.
     *
     * @param dimAmount 0..1 darkness behind the window
     * @param width     px, or MATCH_PARENT / WRAP_CONTENT
     * @param animStyle window animation style, 0 for none
     * @param theme     dialog theme, 0 for a plain transparent one
     */
    public void show(Context context, View content, float dimAmount, int gravity, int width, int height,
                     int animStyle, int theme) {
        if (context == null || content == null) return;
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) return;
        dismiss();
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        Dialog d = theme != 0 ? new Dialog(context, theme) : new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(content);
        d.setCancelable(cancelable);
        d.setCanceledOnTouchOutside(canceledOnTouchOutside);
        if (dismissListener != null) d.setOnDismissListener(dismissListener);
        Window w = d.getWindow();
        if (w != null) {
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            w.setGravity(gravity);
            w.setLayout(width, height);
            w.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            w.setDimAmount(Math.max(0f, Math.min(1f, dimAmount)) * 0.6f);
            if (animStyle != 0) w.setWindowAnimations(animStyle);
        }
        contentView = content;
        dialog = d;
        d.show();
    }

    public void show(Context c, View v, float dim, int gravity, int w, int h, int anim) {
        show(c, v, dim, gravity, w, h, anim, 0);
    }
    public void show(Context c, View v, float dim, int gravity, int anim) {
        show(c, v, dim, gravity, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, anim, 0);
    }
    public void show(Context c, View v, float dim, int gravity) {
        show(c, v, dim, gravity, 0);
    }
    /** Shows the last dialog again. */
    public void show() { reshow(); }
    public void reshow() { if (dialog != null && !dialog.isShowing()) dialog.show(); }
    public void showDialog() { reshow(); }

    public void createAndShow(Context c, View v, float dim, int g, int w, int h, int anim, int theme) { show(c, v, dim, g, w, h, anim, theme); }
    public void showStyled(Context c, View v, float dim, int g, int w, int h, int anim, int theme) { show(c, v, dim, g, w, h, anim, theme); }
    public void showWithStyle(Context c, View v, float dim, int g, int w, int h, int anim, int theme) { show(c, v, dim, g, w, h, anim, theme); }
    public void showAtGravityWithStyle(Context c, View v, float dim, int g, int w, int h, int anim, int theme) { show(c, v, dim, g, w, h, anim, theme); }
    public void showDialog(Context c, View v, float dim, int g, int w, int h, int anim, int theme) { show(c, v, dim, g, w, h, anim, theme); }
    public void showDialog(Context c, View v, float dim, int g, int w, int h, int anim) { show(c, v, dim, g, w, h, anim, 0); }
    public void showAtGravity(Context c, View v, float dim, int g, int w, int h, int anim) { show(c, v, dim, g, w, h, anim, 0); }
    public void showAtLocation(Context c, View v, float dim, int g, int w, int h, int anim) { show(c, v, dim, g, w, h, anim, 0); }
    public void showPopup(Context c, View v, float dim, int g, int w, int h, int anim) { show(c, v, dim, g, w, h, anim, 0); }
    public void showView(Context c, View v, float dim, int g, int w, int h, int anim) { show(c, v, dim, g, w, h, anim, 0); }
    public void showWithAnimation(Context c, View v, float dim, int g, int w, int h, int anim) { show(c, v, dim, g, w, h, anim, 0); }
    public void showWithSize(Context c, View v, float dim, int g, int w, int h, int anim) { show(c, v, dim, g, w, h, anim, 0); }
    public void showAnimated(Context c, View v, float dim, int g, int anim) { show(c, v, dim, g, anim); }

    public void dismiss() {
        Dialog d = dialog;
        if (d != null && d.isShowing()) {
            try {
                d.dismiss();
            } catch (RuntimeException ignored) {
                // the window's activity is already gone
            }
        }
    }

    public void close() { dismiss(); }

    public boolean isShowing() { return dialog != null && dialog.isShowing(); }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) dialog.setCancelable(cancelable);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        this.canceledOnTouchOutside = cancel;
        if (dialog != null) dialog.setCanceledOnTouchOutside(cancel);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
        if (dialog != null) dialog.setOnDismissListener(listener);
    }

    public View getContentView() { return contentView; }

    public Dialog getDialog() { return dialog; }
}
