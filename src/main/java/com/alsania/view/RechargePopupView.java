/*
 * Builds the recharge sheet's view in code as a white vertical list of centred text rows. In
 * order: close, message, price, the coin amount only when showCoinAmount is true, then two payment
 * rows. Only the close and payment rows get the caller's listener and their ids, so the listener
 * tells them apart by view id.
 */
package com.alsania.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbedex.ui.R;

/**
 * The content of the quick recharge sheet: the message, the price, the diamonds it gives (when
 * asked to show them), and a close (iv_close), a WeChat (ll_wechatpay) and an Alipay (ll_alipay)
 * row, whose taps go to the given listener.
 */
public class RechargePopupView {
    private final LinearLayout contentView;

    public RechargePopupView(View.OnClickListener listener, Activity activity, String message, String price,
                             String coinAmount, boolean showCoinAmount) {
        contentView = new LinearLayout(activity);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setBackgroundColor(Color.WHITE);
        contentView.addView(row(activity, R.id.iv_close, activity.getString(R.string.recharge_close), listener));
        // Text-only rows get View.NO_ID and no listener, so taps on them reach no handler and they
        // are drawn dark grey instead of pink.
        contentView.addView(row(activity, View.NO_ID, message, null));
        contentView.addView(row(activity, View.NO_ID, price, null));
        if (showCoinAmount) {
            contentView.addView(row(activity, View.NO_ID, coinAmount, null));
        }
        contentView.addView(row(activity, R.id.ll_wechatpay, activity.getString(R.string.pay_wechat), listener));
        contentView.addView(row(activity, R.id.ll_alipay, activity.getString(R.string.pay_alipay), listener));
    }

    private static TextView row(Activity activity, int id, String text, View.OnClickListener listener) {
        TextView row = new TextView(activity);
        // 12dp of padding in pixels: on a screen of density 3 this is 36px on every side.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        row.setId(id);
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setPadding(padding, padding, padding, padding);
        row.setTextColor(listener == null ? Color.parseColor("#333333") : Color.parseColor("#ff3380"));
        if (listener != null) {
            row.setOnClickListener(listener);
        }
        return row;
    }

    public View getContentView() {
        return contentView;
    }
}
