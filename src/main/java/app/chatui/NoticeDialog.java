/*
 * Builds and shows a centred confirm dialog with an optional title and an optional left button,
 * and reports which button was pressed. The constructor only stores the context and listener and
 * sets the cancel flags on a DialogHelper. Each show() call inflates a fresh layout and keeps its
 * views in fields. onClick dismisses the dialog and then passes true for the right button and
 * false for any other view.
 */
package app.chatui;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvefen.sjchat.R;

public class NoticeDialog implements View.OnClickListener {
    private Context context;
    private UserActionListener listener;
    private DialogHelper dialogHelper;
    private TextView noteView;
    private TextView titleView;
    private Button leftButton;
    private Button rightButton;
    private View buttonDivider;

    public NoticeDialog(Context context, UserActionListener listener, boolean cancelable) {
        this.context = context;
        this.listener = listener;
        dialogHelper = new DialogHelper();
        // Touching outside cancels the dialog only when back-press cancel is allowed too.
        dialogHelper.setCancelable(cancelable);
        dialogHelper.setCanceledOnTouchOutside(cancelable);
    }

    public void show(String title, String note, String leftText, int leftColor, String rightText, int rightColor) {
        View view = View.inflate(context, R.layout.sj_custom_notice_dialog, null);
        noteView = view.findViewById(R.id.tv_custom_notice_dialog_note);
        titleView = view.findViewById(R.id.tv_custom_notice_dialog_title);
        leftButton = view.findViewById(R.id.btn_custom_notice_dialog_left);
        rightButton = view.findViewById(R.id.btn_custom_notice_dialog_right);
        buttonDivider = view.findViewById(R.id.btn_line);


        // The note's layout params are cast to RelativeLayout params, so the layout's parent must
        // be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) noteView.getLayoutParams();
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
            // With no title, the note moves down 23dp and grows to 17dp text to fill the title's
            // place.
            layoutParams.topMargin = ChatUiUtils.dpToPixels(23);
            noteView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        } else {
            titleView.setText(title);
        }

        noteView.setText(note);

        // An empty left text leaves one full-width action; the divider hides with the button.
        if (TextUtils.isEmpty(leftText)) {
            leftButton.setVisibility(View.GONE);
            buttonDivider.setVisibility(View.GONE);
        } else {
            leftButton.setVisibility(View.VISIBLE);
            buttonDivider.setVisibility(View.VISIBLE);
            leftButton.setText(leftText);
            leftButton.setTextColor(leftColor);
            leftButton.setOnClickListener(this);
        }

        // The right button is always shown and wired, even when rightText is null.
        rightButton.setText(rightText);
        rightButton.setTextColor(rightColor);
        rightButton.setOnClickListener(this);

        dialogHelper.showDialog(context, view, 1.0f, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, R.style.new_anim_scale_inout_style);
    }

    @Override
    public void onClick(View v) {
        // Left gives false, right gives true, and any other view id also gives false.
        boolean actionResult = v.getId() == R.id.btn_custom_notice_dialog_left ? false :
                (v.getId() == R.id.btn_custom_notice_dialog_right);
        // Dismisses before calling the listener, so the listener may open another dialog.
        dialogHelper.dismiss();
        if (listener != null) listener.userAction(actionResult);
    }

}
