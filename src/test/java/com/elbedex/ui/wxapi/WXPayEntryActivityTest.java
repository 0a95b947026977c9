package com.elbedex.ui.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The WeChat pay callback with a failed code shows the failure and closes. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    @Test
    public void aFailedPayResultShowsTheFailure() {
        Intent fromWeChat = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class);
        WXPayEntryActivity callback = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat).setup().get();
        PayResp failed = new PayResp(); // what the SDK hands the callback after a failed payment
        failed.errCode = PayResp.ErrCode.ERR_COMM;
        callback.onResp(failed);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(callback.isFinishing());
    }
}
