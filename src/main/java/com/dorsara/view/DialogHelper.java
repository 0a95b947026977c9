/*
 * Creates, configures and shows a Dialog around a content view supplied by the caller, keeping the
 * most recent one so dismiss and show can act on it later. Cancel settings are plain fields copied
 * into each new Dialog at creation, so the setters must run before showDialog or
 * showDialogWithStyle to take effect.
 */
package com.dorsara.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.torvefen.dorsara.R;

import app.util2.AppUtils;

public class DialogHelper {
    /**
     * Dialog
     */
    private Dialog dialog;
    private DialogInterface.OnCancelListener cancelListener;
    /**
     * Defaults to true, but only takes effect when a dialog is built.
     */
    private boolean canceledOnTouchOutside = true;

    /**
     * 外部传入的
     */
    private View contentView;
    private boolean cancelable = false;


    /**
     * 隐藏dialog
     */
    public void dismiss() {
        // Does nothing before a show call, while dialog is null.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        // Goes straight to the current dialog, so it needs an earlier show call.
        dialog.setOnDismissListener(onDismissListener);
    }

    /**
     * @param context         上下文
     * @param layoutView      dailog弹出来的内容布局view
     * @param widthPercentage 宽度缩放的百分比
     * @param gravity         窗口布局位置控制
     * @param screenWidth     dialog宽度,宽或高为-100时不修改宽高,其他直接传入具体的宽度值
     * @param screenHeight    dialog高度
     * @param mAnimations     窗口弹出动画
     */
    public Dialog showDialog(Context context, View layoutView, float widthPercentage, int gravity, int screenWidth,
                                 int screenHeight, int mAnimations) {
        // Each call builds a new Dialog and replaces the stored one; dismiss and show then act
        // only on the new one.
        contentView = layoutView;
        // The minimum width becomes the display width times widthPercentage: 1080 and 0.8 give
        // 864.
        dialog = new Dialog(context, R.style.beauty_dialog);
        dialog.setCancelable(cancelable);
        if (cancelListener != null) {
            dialog.setOnCancelListener(cancelListener);
        }
        // 设置宽度
        layoutView.setMinimumWidth((int) (dialog.getWindow().getWindowManager().getDefaultDisplay().getWidth()
                * widthPercentage));
        // 设置布局
        dialog.setContentView(layoutView);
        dialog.getWindow().setGravity(gravity);
        // 设置动画
        if (mAnimations != 0) {
            // Zero keeps the theme's window animation.
            dialog.getWindow().setWindowAnimations(mAnimations);
        }
        // 设置宽高是否改变
        if (-100 != screenWidth && -100 != screenHeight) {
            // -100 in either dimension skips setLayout and leaves the size to the content and
            // theme.
            dialog.getWindow().setLayout(screenWidth, screenHeight);
        }
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // Showing is skipped unless the context is an Activity that is not finishing; the Dialog
        // is still returned and can be shown later through show.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * @param context         上下文
     * @param layoutView      dailog弹出来的内容布局view
     * @param widthPercentage 宽度缩放的百分比
     * @param gravity         窗口位置控制
     * @param screenWidth     dialog宽度,宽或高为-100时不修改宽高,其他直接传入具体的宽度值
     * @param screenHeight    dialog高度
     * @param mAnimations     窗口弹出动画
     * @param theme           自定义样式
     */
    public Dialog showDialogWithStyle(Context context, View layoutView, float widthPercentage, int gravity,
                                          int screenWidth, int screenHeight, int mAnimations,
                                          int theme) {
        contentView = layoutView;
        // Follows the same steps as showDialog with a theme chosen by the caller;
        // AppUtils.isContextAlive decides whether it is shown.
        dialog = new Dialog(context, theme);
        dialog.setCancelable(cancelable);
        if (cancelListener != null) {
            dialog.setOnCancelListener(cancelListener);
        }

        // 设置宽度
        layoutView.setMinimumWidth((int) (dialog.getWindow().getWindowManager().getDefaultDisplay().getWidth()
                * widthPercentage));
        // 设置布局
        dialog.setContentView(layoutView);
        dialog.getWindow().setGravity(gravity);
        // 设置动画
        if (mAnimations != 0) {
            dialog.getWindow().setWindowAnimations(mAnimations);
        }
        // 设置宽高是否改变
        if (-100 != screenWidth && -100 != screenHeight) {
            dialog.getWindow().setLayout(screenWidth, screenHeight);
        }

        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

        if (AppUtils.isContextAlive(context)) {
            dialog.show();
        }

        return dialog;
    }


    public void show() {
        // Shows the most recent dialog again; does nothing before any showDialog call.
        if(dialog != null){
            dialog.show();
        }
    }
}
