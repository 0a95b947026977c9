/*
 * Builds and shows Android dialogs around a caller's content view, holding the most recent one so
 * it can be checked, dismissed or given a dismiss listener. The three show methods share the same
 * steps: create the dialog, apply cancel behavior, size the view from the screen width, set
 * gravity, optional animation and layout, then show it. createConfirmDialog is a static shortcut
 * that builds a NoticeDialog instead.
 */
package app.chatui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.torvefen.sjchat.R;

public class DialogHelper {

    private Dialog dialog;

    private DialogInterface.OnCancelListener cancelListener;

    /**
     * Shows the NoticeDialog immediately and returns it; it is not stored in this helper.
     */
    public static NoticeDialog createConfirmDialog(Context context, String title, String text,
                                                   String confirm, int confirmBtnColor,
                                                   String cancel, int cancelBtnColor,
                                                   UserActionListener listener, boolean isHorizontal) {
        NoticeDialog dialog = new NoticeDialog(context, listener, isHorizontal);
        dialog.show(title, text, confirm, confirmBtnColor, cancel, cancelBtnColor);
        return dialog;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Defaults read only by showDialog and showDialogWithStyle; set them before calling those
     * methods, since a dialog already shown is not updated.
     */
    private boolean cancelable = false;
    private boolean canceledOnTouchOutside = true;

    public View getContentView() {
        return contentView;
    }

    private View contentView;

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    /**
     * @param style      style=0 代表不设置窗口动画
     */
    public Dialog showDialog(Context context, View view, float screenRate, int gravity,
                             int width, int height, int style) {
        // Each show call replaces the held dialog, so later dismiss and isShowing calls only see
        // the newest one.
        contentView = view;
        dialog = new Dialog(context, R.style.dialog);
        dialog.setCancelable(this.cancelable);
        if (cancelListener != null) {
            dialog.setOnCancelListener(cancelListener);
        }
        // Minimum width is the display width times screenRate; a 1080 px wide display with 0.8
        // gives 864.
        view.setMinimumWidth((int) (dialog.getWindow().getWindowManager().getDefaultDisplay()
                .getWidth() * screenRate));
        dialog.setContentView(view);
        dialog.getWindow().setGravity(gravity);
        // A style of 0 keeps the theme's default window animation.
        if (style != 0) {
            dialog.getWindow().setWindowAnimations(style);
        }
        // If either width or height is -100, the window keeps the size it takes from its content.
        if (height != -100 && width != -100) {
            dialog.getWindow().setLayout(width, height);
        }
        dialog.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
        dialog.show();

        return dialog;
    }

    /**
     * Same steps as showDialog, but with a caller-chosen dialog theme instead of R.style.dialog.
     */
    public Dialog showDialogWithStyle(Context context, View view, float screenRate, int gravity,
                                      int width, int height, int style, int dialogStyle) {
        contentView = view;
        dialog = new Dialog(context, dialogStyle);
        dialog.setCancelable(this.cancelable);
        if (cancelListener != null) {
            dialog.setOnCancelListener(cancelListener);
        }
        view.setMinimumWidth((int) (dialog.getWindow().getWindowManager().getDefaultDisplay()
                .getWidth() * screenRate));
        dialog.setContentView(view);
        dialog.getWindow().setGravity(gravity);
        if (style != 0) {
            dialog.getWindow().setWindowAnimations(style);
        }
        if (height != -100 && width != -100) {
            dialog.getWindow().setLayout(width, height);
        }
        dialog.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
        dialog.show();

        return dialog;
    }

    /**
     * Takes back-key cancelability and outside-touch cancel as arguments rather than from the
     * helper's fields.
     */
    public Dialog showDialogWithAnimation(Context context, View view, float screenRate, int gravity,
                                          int width, int height, int style, boolean isCanBack, boolean
                                                  isCanceledOutSide) {
        contentView = view;
        dialog = new Dialog(context, R.style.dialog);
        dialog.setCancelable(isCanBack);
        if (cancelListener != null) {
            dialog.setOnCancelListener(cancelListener);
        }
        view.setMinimumWidth((int) (dialog.getWindow().getWindowManager().getDefaultDisplay()
                .getWidth() * screenRate));
        dialog.setContentView(view);
        dialog.getWindow().setGravity(gravity);
        if (style != 0) {
            dialog.getWindow().setWindowAnimations(style);
        }
        if (height != -100 && width != -100) {
            dialog.getWindow().setLayout(width, height);
        }
        dialog.setCanceledOnTouchOutside(isCanceledOutSide);
        dialog.show();

        return dialog;
    }

    /**
     * Needs a dialog already shown through this helper; before that, dialog is null.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener l) {
        dialog.setOnDismissListener(l);
    }
}
