/*
 * Static helpers that build and show the app's modal dialogs: an account-ban notice parsed from a
 * JSON message, recharge and confirm prompts, a clear-beauty confirmation and a user-agreement
 * prompt. The ban and agreement dialogs inflate a layout, fill its TextViews and show it through a
 * new PopupDialog, which their own click handlers dismiss. The recharge prompt goes through
 * showConfirmDialog, and the clear-beauty prompt goes through Utils.showCustomDialog. The methods
 * share no state, and each call builds a fresh dialog.
 */
package app.pk.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.provider.CustomerServiceHelper;
import com.alsania.show.utils.SessionTracker;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.LoginPrefs;
import com.alsania.utils.UserActionListener;
import com.alsania.utils.Utils;
import com.alsania.utils.pay.GoldHelper;
import com.alsania.view.ConfirmDialog;
import com.alsania.view.PopupDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogUtils {

    /** 显示账号受限弹框 */
    public static void showAccountBannedDialog(final Activity activity, String message) {
        // A finished or invalid activity gets no dialog, and then the third-party accounts below
        // are not cleared either.
        if (!Utils.isActivityValid(activity)) {
            return;
        }
        String showid, reason, duetime;
        try {
            // message must be JSON object text; if it is not, the stack trace is printed and
            // nothing is shown. optString does not throw for absent keys.
            JSONObject jsonObject = new JSONObject(message);
            showid = jsonObject.optString("showid");
            reason = jsonObject.optString("reason");
            duetime = jsonObject.optString("duetime");
            jsonObject.optString("official_qq");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        View inflate = LayoutInflater.from(activity).inflate(R.layout.show_account_banned_dialog, null);
        TextView submit = inflate.findViewById(R.id.tv_submit);
        TextView accountMsg1 = inflate.findViewById(R.id.tv_account_banned_msg1);
        TextView accountMsg2 = inflate.findViewById(R.id.tv_account_banned_msg2);
        TextView accountMsg3 = inflate.findViewById(R.id.tv_account_banned_msg3);
        TextView accountMsg4 = inflate.findViewById(R.id.tv_account_banned_msg4);
        accountMsg1.setText(String.format(Utils.getString(R.string.off_number_id), showid));
        accountMsg2.setText(String.format(Utils.getString(R.string.off_number_reason), reason));
        accountMsg3.setText(String.format(Utils.getString(R.string.off_number_time), duetime));
        accountMsg4.setText(R.string.official_QQ);
        // Leaves a 30f-dip margin on each side: if dipToPx(30f) returns 90, a 1080-pixel-wide
        // screen gives a popup 1080 - 180 = 900 pixels wide.
        int widthRes = DensityUtils.dipToPx(30f) * 2;
        int width = Utils.getScreenWidth() - widthRes;
        final PopupDialog popup = new PopupDialog();
        popup.setCanceledOnTouchOutside(true);
        submit.setText("在线客服");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showid is parsed as an int for both session tracking and the customer-service
                // chat; with no showid the button only dismisses the popup.
                if (!TextUtils.isEmpty(showid)) {
                    SessionTracker.getInstance().track(activity, Integer.parseInt(showid));
                    CustomerServiceHelper.getInstance().openChat(activity, 0, Integer.parseInt(showid));
                }
                popup.dismiss();
            }
        });
        popup.showWithAnimation(activity, inflate, 1f, Gravity.CENTER, width, RelativeLayout.LayoutParams.WRAP_CONTENT, com.dravanex.R.style.anim_sclae_inout_style);
        // Runs right after the popup is shown, so every ban dialog that reaches the screen also
        // triggers LoginPrefs.clearThirdPartyAccounts.
        LoginPrefs.getInstance().clearThirdPartyAccounts();
    }

    /** 显示确认对话框 */
    public static void showSimpleDialog(final Context context, String message) {
        // Same prompt as the recharge one, with free-money type 0.
        showFreeMoneyDialog(context, message, 0);
    }

    /** 显示带确认按钮的提示对话框 */
    public static void showFreeMoneyDialog(final Context context, String message, int getMoneyFreeType) {
        // The title and confirm label come from resources and the message from the caller;
        // confirming opens recharge through GoldHelper.
        showConfirmDialog(context, context.getResources().getString(R.string.sweet_hint), message, context.getResources().getString(R.string.get_money_free), new ConfirmDialog.ActionListener() {
            @Override
            public void onConfirm() {
                // A tap that Utils.isFastDoubleClick flags is ignored, so a quick double tap does
                // not open recharge twice.
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                GoldHelper.openRecharge(context);
            }
        });
    }

    /**
     * The listener and confirm text are set on the ConfirmDialog before show, so they are in place
     * when it appears; context is passed again to show.
     */
    public static void showConfirmDialog(Context context, String title, String message, String confirm, ConfirmDialog.ActionListener listener) {
        ConfirmDialog dialog = new ConfirmDialog(context, title, message);
        dialog.setActionListener(listener);
        dialog.setConfirmText(confirm);
        dialog.show(context);
    }

    /** 显示确认对话框 */
    public static void showClearBeautyDialog(final Context context, final UserActionListener listener) {
        // The submit_clear_beauty string is passed as the dialog message with an empty title; the
        // negative and positive labels each carry their own color resource, and the user's choice
        // goes to listener.
        String negativeContent = context.getResources().getString(com.dravanex.R.string.submit_clear_beauty);
        String positiveContent = context.getResources().getString(com.dravanex.R.string.positive);
        Utils.showCustomDialog(context, "",negativeContent,
                context.getResources().getString(com.dravanex.R.string.negative), context.getResources().getColor(com.dravanex.R.color.custom_dialog_negative),
                positiveContent ,context.getResources().getColor(com.dravanex.R.color.custom_dialog_positive), listener, true);
    }

    /** 显示是否同意用户协议 */
    public static void showUserAgreementDialog(final Context context, String content1, SpannableStringBuilder content2, final UserActionListener listener) {
        // Without a valid context nothing is shown and listener is never called.
        if (!Utils.isContextValid(context)) {
            return;
        }
        final PopupDialog popup = new PopupDialog();
        View inflate = LayoutInflater.from(context).inflate(R.layout.user_agreement_dialog, null);
        TextView title = inflate.findViewById(com.dravanex.R.id.tv_custom_notice_dialog_title);
        TextView note1 = inflate.findViewById(R.id.tv_custom_notice_dialog_note1);
        TextView note2 = inflate.findViewById(com.dravanex.R.id.tv_custom_notice_dialog_note2);
        TextView note3 = inflate.findViewById(R.id.tv_custom_notice_dialog_note3);
        TextView note8 = inflate.findViewById(R.id.tv_custom_notice_dialog_note8);
        // content2 carries the clickable spans; LinkMovementMethod lets taps on them reach their
        // spans, and the transparent highlight stops the tapped text from being tinted.
        note8.setText(content2);
        note8.setMovementMethod(LinkMovementMethod.getInstance());
        //取消点击背景变色
        note8.setHighlightColor(Color.TRANSPARENT);

        title.setText(content1);
        // The rule text is formatted with the application name.
        note1.setText(String.format(context.getString(R.string.rule_content1), context.getString(com.qq.e.R.string.app_name)));
        String note7 = context.getString(R.string.rule_content4);
        note2.setText(note7);
        //取消点击背景变色
        note2.setHighlightColor(Color.TRANSPARENT);
        note2.setMovementMethod(LinkMovementMethod.getInstance());


        TextView cancelTv = inflate.findViewById(R.id.tv_dialog_exit);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button reports the choice to listener before dismissing, so listener must
                // not be null.
                listener.userAction(false);
                popup.dismiss();
            }
        });
        TextView confirmTv = inflate.findViewById(R.id.tv_dialog_use);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.userAction(true);
                popup.dismiss();
            }
        });

        // Back presses and outside touches are both disabled, leaving the two buttons as the only
        // way to close the dialog.
        popup.setCancelable(false);
        popup.setCanceledOnTouchOutside(false);
        popup.show(context, inflate, 1f, Gravity.CENTER);
    }
}
