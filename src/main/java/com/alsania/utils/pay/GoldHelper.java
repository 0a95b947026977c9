/*
 * Picks which web recharge page to use and opens a recharge screen. startRecharge goes through
 * fetchRechargeType, which asks the server for the current recharge type, rewrites the shared
 * static payUrl and payHalfUrl, and then hands off to openRecharge. openRecharge chooses one of
 * three routes from the context's type and a config flag: it posts an EventBus PayAction, opens
 * the HTML products page, or opens the native ProductsActivity. The two URL fields are static and
 * shared by every caller, so the most recent successful server answer decides the page for all
 * later calls.
 */
package com.alsania.utils.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elbedex.ui.R;
import com.alsania.net.AccountStore;
import com.alsania.net.ApiEndpoints;
import com.alsania.net.JsonParser;
import com.alsania.resource.ResourceManager;
import com.alsania.ui.HtmlProductsActivity;
import com.alsania.ui.ProductsActivity;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.Utils;

import app.net.HttpRequest;
import app.net.RequestParams;
import app.net.ResponseParser;
import app.net.OnRequestFinishListener;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public class GoldHelper {
    /**
     * Start-up defaults built from the generic recharge page constant. They differ only in the
     * half query value (0 or 1) and are replaced when fetchRechargeType gets a successful answer.
     */
    public static String payUrl = ResourceManager.getConstantsString("user.app.pay.h5") + "?half=0";
    public static String payHalfUrl = ResourceManager.getConstantsString("user.app.pay.h5") + "?half=1";

    public static void startRecharge(Context context) {
        // Starts with half set to 0, which is passed through to openRecharge.
        fetchRechargeType(context, 0);
    }



    public static void fetchRechargeType(final Context context, final int half) {
        RequestParams requestParams = new RequestParams();
        HashMap<Object, Object> requstHashMap = new HashMap<>();
        // These values go into the query string built by AccountStore.buildUrl, and the request is
        // a GET, so requestParams stays empty.
        requstHashMap.put("uid", AppPreferences.loadLoginInfo(context).getUserId());
        requstHashMap.put("channelId", ApiEndpoints.getChannel(context));
        requstHashMap.put("payChannel", 10008);

        String httpUrl = AccountStore.getInstance().buildUrl("v2/ypay/rechargetype", requstHashMap);
        ResponseParser aChargeVipParser = new ResponseParser(3);
        HttpRequest aChargeVipRequest = new HttpRequest(httpUrl, requestParams, aChargeVipParser, context);//asynchronouse method
        aChargeVipRequest.executeGet(new OnRequestFinishListener() {
            @Override
            public void onRequestFinish(HttpRequest request,
                                        Object statusInfo) {
                // The response is expected to be a JSON string; the status code is read from it
                // and must be present as an Integer for the unboxing on the next line.
                HashMap<Object, Object> data = JsonParser
                        .parse((String) statusInfo);
                int statusCode = (Integer) data.get(ApiEndpoints.statusCodeKey);
                if (statusCode == ApiEndpoints.defaultCode) {
                    String rechargeType = (String) data.get("rechargeType");
                    String url = "";
                    // Each known type selects its own page constant, and any other value falls
                    // back to the generic page. For example, "Lakala" gives the lakala page plus
                    // "?half=0" for payUrl and "?half=1" for payHalfUrl.
                    switch (rechargeType) {
                        case "Lakala": //拉卡拉
                            url = ResourceManager.getConstantsString("user.app.lakala.pay.h5");
                            break;
                        case "AdaPay": //adapay
                            url = ResourceManager.getConstantsString("user.app.ada.pay.h5");
                            break;
                        default: //默认充值页
                            url = ResourceManager.getConstantsString("user.app.pay.h5");
                            break;
                    }
                    GoldHelper.payUrl = url + "?half=0";
                    GoldHelper.payHalfUrl = url + "?half=1";
                }
                // Runs outside the status check, so a failed lookup still opens recharge with
                // whatever URLs were held before: the defaults or an earlier result.
                GoldHelper.openRecharge(context, half);
            }
        });
    }

    public static boolean isH5RechargeEnabled() {
        String value = ResourceManager.getConstantsString("user.recharge.use.h5");
        // Only the exact string "1" enables the H5 route; null or any other value gives false.
        return "1".equals(value);
    }

    public static void openRecharge(Context context) {
        openRecharge(context, 0);
    }

    public static void openRecharge(Context context, int half) {
        // Does nothing for a non-Activity context or for an activity that Utils reports as no
        // longer alive.
        if (context instanceof Activity && Utils.isActivityAlive(context)) {
            if (isH5RechargeEnabled()) {
                if (context instanceof AudioShowActivity) {
                    // Inside AudioShowActivity no new screen is started; a PayAction carrying the
                    // half-page URL is posted on the default EventBus for its subscribers.
                    EventBus.getDefault().post(new PayAction(payHalfUrl));
                } else {
                    Intent intent = new Intent(context, HtmlProductsActivity.class);
                    intent.putExtra("title", Utils.getString(R.string.get_money_free));
                    intent.putExtra("url", payUrl);
                    intent.putExtra("product_page", true);
                    context.startActivity(intent);
                }
            } else {
                // When the H5 flag is off, the native product list opens and neither URL is used.
                context.startActivity(new Intent(context, ProductsActivity.class));
            }
        }
    }
}
