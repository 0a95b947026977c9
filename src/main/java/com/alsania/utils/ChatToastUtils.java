/*
 * Shows one chat notification popup at a time at the top of the current top activity. It either
 * summarises a message (sender nickname and a content preview) or shows a plain line built from
 * chat_toast_text and a nickname. The static toastDialog and handler track the visible popup. A
 * new popup is filled, gets the click listener and a 3-second auto-dismiss. A call made while a
 * popup is showing only refills the same view, keeping the first click listener and the original
 * timer. Any dismissal clears both statics, so the next show creates a fresh popup.
 */
package com.alsania.utils;

import android.app.Activity;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import chat.entity.MessageInfo;

import com.elbedex.ui.R;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.view.PopupDialog;

import lib.richtext.core.parse.ApiPaths;
import lib.richtext.core.parse.RichTextUtils;
import lib.view.span.SpanViewBinder;

/**
 * description：聊天提示Toast
 */
public class ChatToastUtils {
    private static PopupDialog toastDialog;
    private static Handler handler;


    /**
     * Does nothing when no popup is showing; the auto-dismiss timer also goes through here.
     */
    public static void dismiss() {
        if (toastDialog != null && toastDialog.isShowing()) {
            toastDialog.dismiss();
        }
    }

    /**
     * 显示聊天提示Toast
     */
    public static void show(MessageInfo msgInfo, String nickname, int settingFlag, View.OnClickListener clickListener) {


        // Without a live top activity, nothing is shown and no state changes.
        Activity context = BaseActivity.getTopActivity();
        if (context == null || context.isFinishing()) {
            return;
        }

        final String text = String.format(ShowSelfApp.getInstance().getString(R.string.chat_toast_text), nickname);

        if (toastDialog != null && toastDialog.isShowing()) {
            View view = toastDialog.getContentView();
            fillToastView(view, msgInfo, settingFlag, context, text);
        } else {
            toastDialog = new PopupDialog();
            View view = LayoutInflater.from(ShowSelfApp.getContext()).inflate(R.layout.chat_toast_layout, null);
            fillToastView(view, msgInfo, settingFlag, context, text);
            view.setOnClickListener(clickListener);

            toastDialog.show(context, view, 1.0f,
                    Gravity.TOP, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, R.style.chat_notification_dialog_window_style,
                    R.style.dialog_transparent);
            // Clearing toastDialog here lets the next show build a new popup. Removing pending
            // callbacks stops the timer from firing after a manual dismiss.
            toastDialog.setOnDismissListener(dialog -> {
                toastDialog = null;
                if (handler !=null){
                    handler.removeCallbacksAndMessages(null);
                    handler = null;
                }
            });
            handler = new Handler();
            // Handler() binds to the calling thread's Looper, so show must run on a thread that
            // has one, such as the main thread.
            handler.postDelayed(() -> dismiss(), 3 * 1000);
        }
    }

    private static void fillToastView(View view, MessageInfo msgInfo, int settingFlag, Activity context, String text) {
        // The detailed layout is used when msgInfo exists and either the setting flag is on or
        // getIsOfficial() is "1". Otherwise only the formatted nickname text is shown.
        if (msgInfo != null && (AppPreferences.isMsgStateOn(settingFlag) || msgInfo.getIsOfficial().equals("1"))) {
            ((TextView) view.findViewById(R.id.tv_text)).setVisibility(View.GONE);
            ((LinearLayout) view.findViewById(R.id.ll_chat_msg_state)).setVisibility(View.VISIBLE);
            if (msgInfo != null) {
                String nickname;
                if (Utils.isOfficialService(String.valueOf(msgInfo.getFrom()))) {
                    nickname = context.getString(R.string.official_kefu);
                } else
                    nickname = msgInfo.getNickname();
                String content;
                // Types 2, 3, 8 and 12 show the chat_image, chat_audio, chat_video and
                // chat_gif_emoji strings instead of the message body. Any other type shows the
                // message text.
                if (msgInfo.getType() == 2) {
                    content = context.getString(R.string.chat_image);
                } else if (msgInfo.getType() == 3) {
                    content = context.getString(R.string.chat_audio);
                } else if (msgInfo.getType() == 8) {
                    content = context.getString(R.string.chat_video);
                } else if (msgInfo.getType() == 12) {
                    content = context.getString(R.string.chat_gif_emoji);
                } else {
                    content = msgInfo.getMessage();
                }
                if (!TextUtils.isEmpty(content)) {
                    if (RichTextUtils.hasRichText(content)) {
                        SpannableStringBuilder spannableStringBuilder = ApiPaths.toSpannable(content);
                        ((TextView) (view.findViewById(R.id.tv_chat_text))).setText(spannableStringBuilder);
                        SpanViewBinder.bind(((TextView) view.findViewById(R.id.tv_chat_text)), spannableStringBuilder);
                    } else {
                        // Html.fromHtml decodes markup and entities, but toString drops the
                        // styling, so the preview is plain text.
                        CharSequence spannableString = Html.fromHtml(content);
                        ((TextView) view.findViewById(R.id.tv_chat_text)).setText(spannableString.toString());
                    }
                } else {
                    ((TextView) view.findViewById(R.id.tv_chat_text)).setText("");
                }

                ((TextView) view.findViewById(R.id.tv_chat_nickname)).setText(nickname);

            }
        } else {
            ((TextView) view.findViewById(R.id.tv_text)).setVisibility(View.VISIBLE);
            ((LinearLayout) view.findViewById(R.id.ll_chat_msg_state)).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.tv_text)).setText(text);
        }
    }
}
