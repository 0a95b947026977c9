/*
 * Title, message, optional detail, button labels and listeners are collected through setters, and
 * then show builds a fresh card from the current values and hands it to one PopupDialog kept for
 * the dialog's life. Because dismiss and isShowing go to that same popup, setters only affect the
 * next call to show.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A centred confirmation card: title, message, an optional detail line, and a confirm button with
 * an optional cancel button. Each button runs its listener after the card closes.
 */
public class ConfirmDialog {

    /** What a button does. Callers override the one method they name; each button calls all three. */
    public abstract static class ActionListener {
        public void onConfirm() { }
        public void onClick() { }
        public void onAction() { }

        /**
         * The call order is fixed as onConfirm, onClick, onAction, so a subclass that overrides
         * more than one gets them all, in that order, on each tap.
         */
        final void fire() {
            onConfirm();
            onClick();
            onAction();
        }
    }

    private final String title;
    private final String message;
    private String detail;
    /**
     * This is the default confirm label; setConfirmText keeps it when given null or an empty
     * string, so the confirm button always has text.
     */
    private String confirmText = "确定";
    private String cancelText;
    private ActionListener actionListener;
    private ActionListener cancelListener;
    private final PopupDialog popup = new PopupDialog();

    public ConfirmDialog(Context context, String title, String message) {
        this.title = title;
        this.message = message;
    }

    public void setActionListener(ActionListener listener) { this.actionListener = listener; }
    public void setCancelListener(ActionListener listener) { this.cancelListener = listener; }
    public void setConfirmText(String text) { if (!TextUtils.isEmpty(text)) this.confirmText = text; }
    public void setCancelText(String text) { this.cancelText = text; }
    public void setDetail(String detail) { this.detail = detail; }
    public void dismiss() { popup.dismiss(); }
    public boolean isShowing() { return popup.isShowing(); }

    public void show(Context context) {
        int pad = dp(context, 20);
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(pad, pad, pad, dp(context, 12));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(context, 12));
        card.setBackground(bg);

        addText(card, title, 17, 0xFF222222, true);
        addText(card, message, 15, 0xFF444444, false);
        addText(card, detail, 13, 0xFF888888, false);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        buttons.setPadding(0, dp(context, 12), 0, 0);
        // The cancel button appears if either a cancel label or a cancel listener is set, and with
        // only a listener it uses the default cancel label. It is added before confirm, so in the
        // right-aligned row cancel sits to the left of confirm.
        if (!TextUtils.isEmpty(cancelText) || cancelListener != null) {
            buttons.addView(button(context, TextUtils.isEmpty(cancelText) ? "取消" : cancelText, 0xFF888888, cancelListener));
        }
        buttons.addView(button(context, confirmText, 0xFFFF5AAC, actionListener));
        card.addView(buttons);

        // The card is placed centred, 280 dp wide and as tall as its contents.
        popup.show(context, card, 1f, Gravity.CENTER, dp(context, 280), ViewGroup.LayoutParams.WRAP_CONTENT, 0);
    }

    private void addText(LinearLayout parent, String text, int sp, int color, boolean bold) {
        // Null or empty text adds no view at all, so an unset detail line takes no space.
        if (TextUtils.isEmpty(text)) return;
        TextView tv = new TextView(parent.getContext());
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        if (bold) tv.getPaint().setFakeBoldText(true);
        tv.setPadding(0, dp(parent.getContext(), 4), 0, dp(parent.getContext(), 4));
        parent.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private View button(Context context, String text, int color, ActionListener listener) {
        TextView b = new TextView(context);
        b.setText(text);
        b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        b.setTextColor(color);
        int p = dp(context, 12);
        b.setPadding(p, p / 2, p, p / 2);
        // The popup is closed before the listener runs, and a null listener makes the button only
        // close the card.
        b.setOnClickListener(v -> {
            popup.dismiss();
            if (listener != null) listener.fire();
        });
        return b;
    }

    /**
     * Converts dp to pixels, rounded to the nearest: 15 dp at density 1.5 gives 22.5, plus 0.5 is
     * 23.0, which is cast to 23.
     */
    private static int dp(Context c, float v) {
        return (int) (v * c.getResources().getDisplayMetrics().density + 0.5f);
    }
}
