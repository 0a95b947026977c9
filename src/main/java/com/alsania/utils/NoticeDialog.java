/*
 * Shows a centered prompt dialog with an optional title, a message and one or two buttons, then
 * reports the chosen button to a UserActionListener. Each show call inflates a new layout into the
 * wrapped PopupDialog. The click handler dismisses the dialog first, then passes true for the
 * right-hand confirm button and false for any other button.
 */
package com.alsania.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.noober.background.view.BLButton;
import com.alsania.view.PopupDialog;

public class NoticeDialog implements View.OnClickListener{

    private BLButton leftButton;
    private BLButton rightButton;
    private TextView titleView;
    private TextView contentView;
    private PopupDialog dialog;
    private Context context;
    private UserActionListener listener;

    public NoticeDialog(Context context,UserActionListener listener, boolean isCancelIsFinish){
        this.context = context;
        this.listener = listener;
        dialog = new PopupDialog();
        // isCancelIsFinish controls both back-key cancelling and cancelling on an outside touch.
        dialog.setCancelable(isCancelIsFinish);
        dialog.setCanceledOnTouchOutside(isCancelIsFinish);
    }

    public PopupDialog getDialog() {
        return dialog;
    }

    public boolean isShowing(){
        return dialog.isShowing() && dialog != null ;
    }

    /**
     * 一个按钮的提示框
     *
     * @param title      提示内容的标题
     * @param content    提示内容
     * @param positive   未使用
     * @param message    右边按钮的文字
     * @param rightValue 右边按钮的图标
     */
    public void showNotice(String title, String content,String positive, String message, int rightValue) {
        // A null left label hides the left button and gives a single-button dialog; message
        // becomes the right button's text.
        showNoticeDialog(title, content,null, 0, message, rightValue);
    }

    /***
     * @param title       提示内容的标题(为空时隐藏)
     * @param content     提示内容
     * @param leftValue   负面按钮提示(为空时隐藏此按钮)
     * @param rightValue  正面按钮提示
     */
    public void showNoticeDialog(String title, String content,String leftValue,int leftIcon,String rightValue,int rightIcon) {
        // A fresh view is inflated on every call and the view fields are reassigned, so they refer
        // to the latest dialog.
        View view = View.inflate(context, R.layout.custom_notice_dialog_layout, null);
        contentView = view.findViewById(com.dravanex.R.id.tv_custom_notice_dialog_note);
        titleView = view.findViewById(com.dravanex.R.id.tv_custom_notice_dialog_title);
        leftButton = view.findViewById(com.dravanex.R.id.btn_custom_notice_dialog_left);
        rightButton = view.findViewById(com.dravanex.R.id.btn_custom_notice_dialog_right);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        //标题提示
        if(TextUtils.isEmpty(title)){
            titleView.setVisibility(View.GONE);
            layoutParams.topMargin = DensityUtils.dipToPxWithContext(context,23f);
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f);
        }else{
            titleView.setText(title);
        }
        contentView.setText(content);
        // The left button is wired only when it is shown, while the right button is always shown
        // and clickable.
        if(TextUtils.isEmpty(leftValue)){
            leftButton.setVisibility(View.GONE);
        }else{
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setText(leftValue);
            leftButton.setOnClickListener(this);
        }
        rightButton.setText(rightValue);
        rightButton.setOnClickListener(this);
        // The dialog is centered, with width matching the parent and height wrapping the content.
        dialog.show(context, view, 1f, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, R.style.new_anim_scale_inout_style);
    }


    @Override
    public void onClick(View v) {
        boolean isOkey = false;
        switch(v.getId()) {
            // Two ids count as confirm: the right button and btn_upgrade_dialog. Every other view,
            // such as the left button, counts as cancel.
            case R.id.btn_upgrade_dialog:
            case com.dravanex.R.id.btn_custom_notice_dialog_right:
                isOkey = true;
                break;
            default:
                break;
        }
        // The dialog is already gone when the listener runs; a null listener just gets no
        // callback.
        dialog.dismiss();
        if(listener != null)
            listener.userAction(isOkey);
    }
}
