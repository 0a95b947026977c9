package com.alsania.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.elbedex.ui.R;

/**
 * The content of the quick recharge popup: the reason to pay, the price and (when asked) the
 * coins it buys, a close button and the WeChat and Alipay buttons. Every click goes to the
 * listener (RechargePresenter), which tells them apart by id.
 */
public class RechargePopupView {

    private final View contentView;

    public RechargePopupView(View.OnClickListener listener, Activity activity, String payMsg, String price,
                             String coinAmount, boolean showCoinAmount) {
        contentView = View.inflate(activity, R.layout.view_recharge_popup, null);
        ((TextView) contentView.findViewById(R.id.tv_recharge_msg)).setText(payMsg);
        ((TextView) contentView.findViewById(R.id.tv_recharge_price)).setText(price);
        TextView coinView = contentView.findViewById(R.id.tv_recharge_coin);
        coinView.setText(coinAmount);
        coinView.setVisibility(showCoinAmount ? View.VISIBLE : View.GONE);
        contentView.findViewById(R.id.iv_close).setOnClickListener(listener);
        contentView.findViewById(R.id.ll_wechatpay).setOnClickListener(listener);
        contentView.findViewById(R.id.ll_alipay).setOnClickListener(listener);
    }

    public View getContentView() {
        return contentView;
    }
}
