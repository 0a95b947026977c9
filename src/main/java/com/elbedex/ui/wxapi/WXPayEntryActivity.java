/*
 * Receives WeChat Pay results delivered to the app. onCreate shows the pay_result layout and hands
 * the intent to the WeChat API, which calls onResp. A successful payment posts a PayAction on the
 * default EventBus, marks the payment finished in ShowSelfApp and shows a processing toast. A
 * failure shows a toast and records an analytics event. The activity finishes after each request
 * or response.
 */
package com.elbedex.ui.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elbedex.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.Utils;
import com.alsania.utils.pay.PayAction;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventTracker;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI wxApi;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.pay_result);
        if (this.getIntent() == null) {
            this.finish();
            return;
        }
        // Created only after the null-intent check; onNewIntent reuses it.
        this.wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        this.wxApi.handleIntent(this.getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current when a new pay result reaches the running activity.
        this.setIntent(intent);
        this.wxApi.handleIntent(intent, this);
    }

    /**
     * Requests from WeChat are ignored here; the activity finishes.
     */
    @Override
    public void onReq(BaseReq req) {
        this.finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        String result = "onPayFinish, errCode = " + resp.errCode;
        // 5: 微信支付结果
        if (resp.getType() == 5) {
            if (resp.errCode == 0) {
                EventBus.getDefault().post(new PayAction());
                ShowSelfApp.getInstance().setPayFinished(true);
                Utils.showToast(this, "正在处理，请稍后...");
            } else {
                // Any nonzero code shows failure; a user cancel is tracked as CancelCharge, any
                // other code as ChargeFailed.
                Utils.showToast(this, "支付失败");
                EventTracker eventTracker = EventTracker.getInstance();
                EventBuilder eventBuilder = EventBuilder.create();
                eventBuilder.setModule("Bank");
                eventBuilder.setPage("ChargeHome");
                // For example, errCode ERR_USER_CANCEL yields CancelCharge, while any other
                // nonzero code yields ChargeFailed.
                eventBuilder.setElement(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "CancelCharge" : "ChargeFailed");
                eventBuilder.setAction(EventAction.Click);
                eventTracker.track(eventBuilder.build());
            }
        }
        this.finish();
    }
}
