/*
 * Builds a notice dialog from a layout with a title, one or two message lines and one or two
 * buttons, shows it through DialogHelper, and reports which button was pressed to the
 * UserActionListener given at construction. Each showNotice call inflates a fresh layout and
 * replaces the stored view references. onClick dismisses the dialog before calling back.
 */
package com.dorsara.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvefen.dorsara.R;

import app.util2.AppUtils;

public class CustomNoticeDialog implements View.OnClickListener{

    /**
     * 弹框Dialog
     */
    private DialogHelper dialogHelper;
    /**
     * 弹框内显示字样的TextView
     */
    private TextView noteText;

    private TextView noteText2;
    /**
     * 弹框顶部标题的TextView
     */
    private TextView titleText;
    /**
     * 点击左边按钮执行的事件
     */
    private Button leftButton;
    /**
     * 点击右边按钮执行的事件
     */
    private Button rightButton;
    private View buttonDivider;
    private View horizontalLine;
    /**
     * 上下文对象
     */
    private Context context;


    /**
     * 当前弹出的对话框是否可取消、是否支持点击空白地区取消
     * @param context
     * @param userActionListener
     * @param canceledOnTouchOutside
     */
    public CustomNoticeDialog(Context context,
                              UserActionListener userActionListener,
                              boolean canceledOnTouchOutside){
        this.context=context;
        this.userActionListener=userActionListener;
        dialogHelper=new DialogHelper();
        // One flag drives both back-key cancel and outside-touch cancel; both reach the helper
        // before showDialog copies them into the new Dialog.
        dialogHelper.setCancelable(canceledOnTouchOutside);
        dialogHelper.setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    /**
     *
     * @param title Dialog顶部的标题
     * @param note 显示在Dialog内部的中间的字样
     * @param note2 显示在note下方的字样
     * @param leftButtonText 左边按钮上的字样
     * @param leftButtonColor 左边按钮字体的颜色
     * @param rightButtonText 右边按钮上的字体上的字样
     * @param rightButtonColor 右边按钮上的字体的颜色
     * left和right按钮上的事件触发时调用userActionListener（构造函数中的参数）的userAction（boolean flag）方法，
     * flag为true表示点击了右边按钮,为false表示点击了左边按钮
     */
    public void showNotice(String title, String note, String note2, String leftButtonText, int leftButtonColor,
                           String rightButtonText, int rightButtonColor){
        View layout = View.inflate(context, R.layout.sj_beauty_custom_notice_dialog, null);
        noteText = layout.findViewById(R.id.tv_custom_notice_dialog_note);
        noteText2 = layout.findViewById(R.id.tv_custom_notice_dialog_note2);

        titleText = layout.findViewById(R.id.tv_custom_notice_dialog_title);
        leftButton = layout.findViewById(R.id.btn_custom_notice_dialog_left);
        rightButton = layout.findViewById(R.id.btn_custom_notice_dialog_right);
        buttonDivider = layout.findViewById(R.id.btn_line);
        horizontalLine = layout.findViewById(R.id.horizontal_line);
        // Obtained before the title check so the note can be moved up when the title is hidden.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) noteText.getLayoutParams();
        if(TextUtils.isEmpty(title)){
            titleText.setVisibility(View.GONE);
            // Without a title, the note gets a 23dp top margin and larger 17dp text.
            layoutParams.topMargin = AppUtils.dpToPx(23.0F);
            noteText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        }
        else {
            titleText.setText(title);
        }

        if(!TextUtils.isEmpty(note2)){
            // A second note also pushes the divider line down with a 13dp top margin.
            RelativeLayout.LayoutParams spaceLayoutParams = (RelativeLayout.LayoutParams) horizontalLine.getLayoutParams();
            spaceLayoutParams.topMargin = AppUtils.dpToPx(13.0F);
            noteText2.setVisibility(View.VISIBLE);
            noteText2.setText(note2);
        }else{
            noteText2.setVisibility(View.GONE);
        }

        noteText.setText(note);

        // An empty left label leaves a single right button and hides its divider too; the left
        // click listener is then never set.
        if(TextUtils.isEmpty(leftButtonText)){
            leftButton.setVisibility(View.GONE);
            buttonDivider.setVisibility(View.GONE);
        }
        else {
            leftButton.setVisibility(View.VISIBLE);
            buttonDivider.setVisibility(View.VISIBLE);
            leftButton.setText(leftButtonText);
            leftButton.setTextColor(leftButtonColor);
            leftButton.setOnClickListener(this);
        }

        // The right button is shown in every case, even with empty text.
        rightButton.setText(rightButtonText);
        rightButton.setTextColor(rightButtonColor);
        rightButton.setOnClickListener(this);

        // Width factor 1 sets the minimum width to the full display width; width -1 is
        // MATCH_PARENT and the height wraps content. Since neither value is -100, the helper
        // applies both.
        dialogHelper.showDialog(context, layout, 1, Gravity.CENTER,
                -1, WindowManager.LayoutParams.WRAP_CONTENT, R.style.anim_sclae_inout_style);

    }


    @Override
    public void onClick(View v) {
        boolean isRight = false;
        // An id matching neither button reports false, the same as the left button.
        if (v.getId() == R.id.btn_custom_notice_dialog_left) {
            isRight = false;
        } else if (v.getId() == R.id.btn_custom_notice_dialog_right) {
            isRight = true;
        }
        // Dismissed first, so the listener can show another notice without the old one staying up.
        dialogHelper.dismiss();

        if(userActionListener!=null){
            userActionListener.userAction(isRight);
        }
    }

    private UserActionListener userActionListener;
}
