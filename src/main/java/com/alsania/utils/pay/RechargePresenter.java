/*
 * Sends a sale-key order request for a room and reacts to the server's reply. submitOrder() sets
 * the submitting flag and queues request 200056 on the activity. The handler forwards the reply to
 * handleResponse(), which clears the flag. If the reply has a positive cost and success is false,
 * it stores the price and product ids and opens a bottom recharge popup. Popup clicks come back to
 * onClick(), which starts payment through a lazily created PayHelper using the stored values.
 */
package com.alsania.utils.pay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestTask;
import com.alsania.service.ServiceHelper;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.Utils;
import com.alsania.view.PopupDialog;
import com.alsania.view.RechargePopupView;
import com.dravanex.R;

import java.util.HashMap;

import org.json.JSONObject;

public class RechargePresenter implements View.OnClickListener {
    private BaseActivity activity;
    private int roomId;
    private int userId;
    /**
     * Set while a request is in flight so duplicate submissions are dropped. handleResponse()
     * clears it.
     */
    private boolean submitting;
    /**
     * price and the two product ids come from the latest 200056 reply and are reused by the popup
     * text and startPay().
     */
    private double price;
    private int weixinProductId;
    private int alipayProductId;
    private PopupDialog dialog;
    private PayHelper payHelper;

    public RechargePresenter(BaseActivity activity, int roomId) {
        this.activity = activity;
        userId = AppPreferences.loadLoginInfo(activity).getUserId();
        this.roomId = roomId;
    }

    /**
     * Passes msg.what, msg.obj and msg.arg1 as response[0], response[1] and response[2].
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (handler == null) {
                return;
            }
            handleResponse(msg.what, msg.obj, msg.arg1);
        }
    };

    private void initPayHelper() {
        if (payHelper == null) {
            payHelper = new PayHelper(activity);
        }
    }

    private void handleResponse(Object... response) {
        // The flag is cleared before the activity check, so a new order can be sent even when the
        // reply is otherwise ignored.
        submitting = false;
        if (!Utils.isActivityValid(activity)) {
            return;
        }
        ServiceHelper.unregister(activity);
        HashMap<String, Object> iResult;
        // Expected to be the result map. The status code and message keys must be present for the
        // casts below.
        iResult = (HashMap<String, Object>) response[1];
        if (iResult != null) {
            int statusCode = (int) iResult.get(ApiEndpoints.statusCodeKey);
            String msg = (String) iResult.get(ApiEndpoints.messageKey);
            switch ((int) response[0]) {
                // The same request code that submitOrder() sends.
                case 200056:
                    if (statusCode == 0) {
                        if (iResult.containsKey("data")) {
                            JSONObject data = (JSONObject) iResult.get("data");
                            if (data != null) {
                                boolean success = data.optBoolean("success");
                                String payMsg = data.optString("text");
                                price = data.optDouble("cost");
                                weixinProductId = data.optInt("weixinProductId");
                                alipayProductId = data.optInt("alipayProductId");
                                int coinAmount = data.optInt("coinAmount");
                                boolean showCoinAmount = data.optBoolean("showCoinAmount");

                                // A successful sale only shows the server's message. A failed sale
                                // with a cost of zero or less shows nothing.
                                if (success) {
                                    Utils.showToast(msg);
                                } else if (price > 0) {
                                    showRechargeDialog(payMsg, coinAmount, showCoinAmount);
                                }
                            }
                        }
                    } else {
                        Utils.showToast(msg);
                    }
                    break;
            }
        }
    }

    private void startPay(int type, int productId) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Creates the PayHelper on first use and reuses it after that.
        initPayHelper();
        payHelper.payByRoom(type, productId, price, roomId);
    }

    public void submitOrder(String saleKey) {
        if (submitting) {

            return;
        }
        // Empty or null keys are ignored without setting the submitting flag.
        if (TextUtils.isEmpty(saleKey)) {
            return;
        }

        submitting = true;
        HashMap<Object, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("roomId", roomId);
        params.put("saleKey", saleKey);
        RequestTask task = new RequestTask(200056, params);
        activity.addTask(task, activity, handler);
    }

    public void onDestroy() {
        release();
        if (payHelper != null) {
            payHelper.release();
        }
    }

    public void release() {
        if (handler != null) {
            // Dropping pending messages means no reply reaches handleResponse() after release.
            handler.removeCallbacksAndMessages(null);
        }
        if (payHelper != null) {
            payHelper.release();
        }
    }


    public void showRechargeDialog(String payMsg, int coinAmount, boolean showCoinAmount) {
        // A single PopupDialog is reused. While it is showing, new text and amounts are ignored.
        if (dialog == null) {
            dialog = new PopupDialog();
        }
        if (!dialog.isShowing()) {
            // Passing this routes the popup's clicks to onClick(). The price and coin amount are
            // shown with fixed suffixes.
            RechargePopupView popup = new RechargePopupView(this, activity, payMsg, price + "元", coinAmount + "蜜钻", showCoinAmount);
            View rechargeView = popup.getContentView();
            dialog.showWithStyle(activity, rechargeView, 1f, Gravity.BOTTOM, -1, DensityUtils.dipToPx(251), 0, R.style.dialog);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.elbedex.ui.R.id.iv_close:
                dialog.dismiss();
                break;
            case com.elbedex.ui.R.id.ll_wechatpay:
                // The type codes match RechargeDialog's WECHAT_TYPE and ALIPAY_TYPE. The product
                // ids come from the last reply.
                startPay(131, weixinProductId);
                break;
            case com.elbedex.ui.R.id.ll_alipay:
                startPay(116, alipayProductId);
                break;
        }
    }
}
