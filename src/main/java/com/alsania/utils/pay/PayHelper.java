/*
 * Runs in-app payments for one Activity over several payment routes. The constructor applies any
 * configured WeChat API key and asynchronously loads the product table, which fills per-channel
 * maps from spend amount to product id. The public pay methods all end in payInternal, which
 * refuses while a payment is in progress and dispatches by type to Alipay app pay, WeChat app pay,
 * a Lakala web page, or AdaPay (a web URL handed to the listener, or a WeChat mini program). Most
 * routes post an order to the server and act in the asynchronous callback. An Alipay result comes
 * back from a worker thread through resultHandler, which posts a PayAction on success. release()
 * disables both handlers for good.
 */
package com.alsania.utils.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.elbedex.ui.R;
import com.taltatec.request.ApiClient;
import com.taltatec.net.BaseResponse;
import com.taltatec.net.ResponseObserver;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.PayResult;
import com.alsania.net.ApiEndpoints;
import com.alsania.net.JsonParser;
import com.alsania.resource.ResourceManager;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.wechat.pay.WxPayConfig;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.FileNameUtils;
import com.alsania.utils.Utils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.net.HttpRequest;
import app.net.RequestParams;
import app.net.ResponseParser;
import app.net.OnRequestFinishListener;

import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class PayHelper {
    private Activity activity;
    private ReloadListener listener;
    /**
     * Maps spend amount to product id for channel type 116. parseProducts replaces it wholesale,
     * and key 0.0 serves as the fallback in lookupProductId.
     */
    private HashMap<Double, Integer> alipayProductIds = new HashMap<>();
    /**
     * Same as alipayProductIds but for channel type 131.
     */
    private HashMap<Double, Integer> wxProductIds = new HashMap<>();
    /**
     * Local spend-to-id table for the Lakala-fixed route. It stays null until payLakalaFixed first
     * needs it and is never filled from server data.
     */
    private HashMap<Double, Integer> fixedProductIds;

    /**
     * Blocks a second payment in payInternal. Each route sets it before starting and clears it in
     * its callback or on an early return; handleChargeMessage also clears it for message 10076.
     */
    private boolean isPaying;

    /**
     * Created by payWxApp or payWxMiniProgram. sendPayReq uses it and relies on payWxApp having
     * set it first.
     */
    private IWXAPI wxApi;
    private PayReq payReq;

    /**
     * 服务器返回的签名
     */
    String sign;
    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that constructs the PayHelper.
     */
    @SuppressLint("HandlerLeak")
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // After release() has nulled the field, a message that is already being dispatched is
            // ignored.
            if (resultHandler == null) {
                return;
            }
            // The whole handling is inside a try, so a bad cast of msg.obj or any other error is
            // printed instead of crashing the looper.
            try {
                switch (msg.what) {
                    case 0:
                        // msg.obj is the map returned by PayTask.payV2 and posted with what 0 from
                        // payAlipayApp's worker thread.
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                        String resultInfo = payResult.getResult();
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // 通知界面支付成功
                            EventBus.getDefault().post(
                                    new PayAction());
                        } else {
                            if (TextUtils.equals(resultStatus, "8000")) {
                                // 8000 不做处理
                            } else {
                                // Both outcomes below record an event under module Bank and page
                                // ChargeHome, differing only in the element name: CancelCharge for
                                // 6001, ChargeFailed for any other status besides 9000 and 8000.
                                if (TextUtils.equals(resultStatus, "6001")) {
                                    Utils.showToast("取消支付");
                                    // 用户取消支付
                                    EventTracker tracker = EventTracker.getInstance();
                                    EventBuilder event = EventBuilder.create();
                                    event.setModule("Bank");
                                    event.setPage("ChargeHome");
                                    event.setElement("CancelCharge");
                                    event.setAction(EventAction.Click);
                                    tracker.track(event.build());
                                } else {
                                    // Any status other than 9000, 8000 or 6001 ends up here as a
                                    // generic failure.
                                    Utils.showToastRes(R.string.pay_failed);
                                    // 支付失败
                                    EventTracker tracker = EventTracker.getInstance();
                                    EventBuilder event = EventBuilder.create();
                                    event.setModule("Bank");
                                    event.setPage("ChargeHome");
                                    event.setElement("ChargeFailed");
                                    event.setAction(EventAction.Click);
                                    tracker.track(event.build());
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * 微信 AppId
     */
    String appId = "";
    /**
     * 商户号
     */
    String partnerId = "";
    /**
     * 随机码
     */
    String nonceStr = "";
    /**
     * 时间戳
     */
    String timeStamp = "";
    /**
     * 预支付码
     */
    String prepayId = "";
    /**
     * Passes what, obj and arg1 to handleChargeMessage as varargs in that order; once release()
     * has nulled this field, its messages are skipped.
     */
    private Handler chargeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (chargeHandler != null) {
                handleChargeMessage(msg.what, msg.obj, msg.arg1);
            }
        }
    };

    /**
     * With no listener, the web page URL returned by the AdaPay route is not delivered anywhere.
     */
    public PayHelper(Activity activity) {
        this.activity = activity;
        listener = null;
        initWxApiKey();
        // The load is asynchronous. Until it finishes the maps are empty, so lookupProductId
        // returns 0 for every amount.
        loadProducts();
    }

    /**
     * The listener receives the AdaPay payment page URL through reloadUrl.
     */
    public PayHelper(Activity activity, ReloadListener listener) {
        this.activity = activity;
        this.listener = listener;
        initWxApiKey();
        loadProducts();
    }

    /**
     * Clears queued messages and nulls both handlers for good. An Alipay result that arrives later
     * is dropped, because the worker thread finds resultHandler null.
     */
    public void release() {
        if (resultHandler != null) {
            resultHandler.removeCallbacksAndMessages(null);
            resultHandler = null;
        }
        if (chargeHandler != null) {
            chargeHandler.removeCallbacksAndMessages(null);
            chargeHandler = null;
        }
    }

    /**
     * Unlike release, this keeps both handlers, so results that arrive later are still handled;
     * only messages already queued are discarded.
     */
    public void pause() {
        if (resultHandler != null) {
            resultHandler.removeCallbacksAndMessages(null);
        }
        if (chargeHandler != null) {
            chargeHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 用金额支付
     *
     * @param type  支付渠道
     * @param spend 消费金额
     */
    public void payByPrice(int type, double spend) {
        // For example, type 116 with spend 50.0 uses alipayProductIds[50.0] if present, otherwise
        // the 0.0 entry, otherwise 0. Types other than 116 and 131 always give 0.
        int productId = lookupProductId(type, spend);
        payByProduct(type, productId, spend);
    }

    /**
     * 用产品ID支付
     *
     * @param type      支付渠道
     * @param productId 产品ID
     * @param spend     消费金额
     */
    public void payByProduct(int type, int productId, double spend) {
        // Goes through payByRoom with roomId 0.
        payByRoom(type, productId, spend, 0);
    }

    /**
     * 用金额支付
     *
     * @param type      支付渠道
     * @param productId 产品ID
     * @param spend     消费金额
     * @param roomId    房间Id（未向下传递）
     */
    public void payByRoom(int type, int productId, double spend, int roomId) {
        // payChannels is empty here, so a type-137 payment takes the AdaPay web route rather than
        // the wx_lite mini program.
        payInternal(type, productId, spend, 0, "");
    }

    /**
     * 用金额支付
     *
     * @param type        支付渠道
     * @param productId   产品ID
     * @param spend       消费金额
     * @param payChannels 充值渠道
     */
    public void payWithChannel(int type, int productId, double spend, String payChannels) {
        // payChannels only matters for type 137, where "wx_lite" selects the WeChat mini program
        // route.
        payInternal(type, productId, spend, 0, payChannels);
    }

    /**
     * 根据金额选取产品ID
     */
    private int lookupProductId(int type, double spend) {
        // The lookup needs an exact Double key match. 50 and 50.0 are the same key, but 49.99
        // misses and falls to the 0.0 entry.
        int productId = 0;
        if (type == 116) {
            if (alipayProductIds.containsKey(spend)) {
                productId = alipayProductIds.get(spend);
            } else {
                productId = alipayProductIds.containsKey(0.0) ? alipayProductIds.get(0.0) : 0;
            }
        } else if (type == 131) {
            if (wxProductIds.containsKey(spend)) {
                productId = wxProductIds.get(spend);
            } else {
                productId = wxProductIds.containsKey(0.0) ? wxProductIds.get(0.0) : 0;
            }
        }
        return productId;
    }

    private void loadProducts() {
        // Only response tag 0 is parsed; any other tag leaves the current maps unchanged.
        ApiClient.get("/v2/ypay/products", new HashMap<>()).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int tag, String res, BaseResponse jsonResponse) {
                if (tag == 0) {
                    parseProducts(jsonResponse);
                }
            }
        });
    }

    private void initFixedProducts() {
        // Product ids keyed by spend amount. An amount missing from this table keeps the caller's
        // productId in payLakalaFixed.
        fixedProductIds = new HashMap<>();
        fixedProductIds.put(1.0, 7245);
        fixedProductIds.put(10.0, 7246);
        fixedProductIds.put(50.0, 7247);
        fixedProductIds.put(100.0, 7248);
        fixedProductIds.put(500.0, 7249);
        fixedProductIds.put(1000.0, 7250);
        fixedProductIds.put(3000.0, 7251);
        fixedProductIds.put(5000.0, 7252);
        fixedProductIds.put(10000.0, 7253);
    }

    private void parseProducts(BaseResponse jsonResponse) {
        // Both maps are replaced before parsing. A response without productsInfos therefore leaves
        // them empty, and entries from earlier loads are discarded.
        wxProductIds = new HashMap<>();
        alipayProductIds = new HashMap<>();
        JSONArray array = jsonResponse.getJsonArray("productsInfos", jsonResponse.data);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    JSONObject product = array.getJSONObject(i);
                    double spend = product.optDouble("spend");
                    JSONArray channels = product.optJSONArray("channels");
                    for (int j = 0; j < channels.length(); j++) {
                        // Type 116 channels fill the Alipay map and type 131 channels fill the
                        // WeChat map; other types are ignored. If two products share a spend, the
                        // later one overwrites the earlier.
                        if (channels.optJSONObject(j).optInt("type") == 116) {
                            alipayProductIds.put(spend, channels.optJSONObject(j).optInt("productId"));
                        } else if (channels.optJSONObject(j).optInt("type") == 131) {
                            wxProductIds.put(spend, channels.optJSONObject(j).optInt("productId"));
                        }
                    }
                } catch (Exception e) {
                    // Any exception while reading an entry is rethrown unchecked, so parsing stops
                    // there instead of skipping the entry.
                    throw new RuntimeException(e);
                }
            }
        }
    }

    private void initWxApiKey() {
        // Only a non-empty config value replaces WxPayConfig.apiKey, which buildSign appends to
        // every WeChat signature.
        String wxApiKey = ResourceManager.getConstantsString("wx.pay.api.key");
        if (!TextUtils.isEmpty(wxApiKey)) {
            WxPayConfig.apiKey = wxApiKey;
        }
    }

    /**
     * 支付宝APP支付
     */
    private void payAlipayApp(int productId, double spend, int roomId) {
        // The flag and the progress dialog are set before the request, and the callback clears
        // both first, whatever the outcome.
        isPaying = true;
        Utils.showProgressDialog(activity);
        RequestParams params = new RequestParams();
        LoginResultInfo loginResultInfo = AppPreferences.loadLoginInfo(activity);
        // roomId 0 means no room, so the parameter is left out.
        if (roomId != 0) {
            params.putInt("roomId", roomId);
        }
        params.putInt("fuid", loginResultInfo.getUserId());
        params.putInt("type", 116);
        params.putString("payType", "AlipayApp");
        params.putInt("productId", productId);
        params.putObject("fee", spend);
        params.putInt("channelId", 10008);
        String url = HttpRequest.buildUrl(ApiEndpoints.payOrderUrl, 1);
        ResponseParser parser = new ResponseParser(3);
        HttpRequest httpRequest = new HttpRequest(url, params, parser, activity);
        httpRequest.executePost(new OnRequestFinishListener() {
            @Override
            public void onRequestFinish(HttpRequest request,
                                        Object statusInfo) {
                isPaying = false;
                Utils.dismissProgressDialog(activity);
                HashMap<Object, Object> data = JsonParser
                        .parse((String) statusInfo);
                int statusCode = (Integer) data.get(ApiEndpoints.statusCodeKey);
                if (statusCode == ApiEndpoints.defaultCode) {//成功
                    Integer ret = (Integer) data.get("ret");
                    final String retMsg = (String) data.get("retmsg");
                    // ret 为 0 时用 retmsg 中的订单信息调起支付宝
                    if (null != ret && ret == 0) {
                        // payV2 blocks until the Alipay flow ends, so it runs on a new thread and
                        // its result map is handed back to resultHandler as a message with what 0.
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(activity);
                                Map<String, String> result = alipay.payV2(retMsg, true);
                                Message msg = new Message();
                                msg.what = 0;
                                msg.obj = result;
                                // The handler is read once into a local; if release() ran in the
                                // meantime, the result is dropped.
                                Handler handler = resultHandler;
                                if (handler != null) {
                                    handler.sendMessage(msg);
                                }
                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    } else {
                        // When ret is non-zero or missing, retmsg is shown as an error text
                        // instead of being used as order info.
                        Utils.showToast(retMsg);
                    }
                } else {
                    // A failed status shows the generic payment-failed text.
                    Utils.showToastRes(R.string.pay_failed);
                }
            }
        });
    }

    /**
     * 拉卡拉（按固定产品表）
     */
    private void payLakalaFixed(int productId, double spend, int roomId) {
        // The fixed table is built lazily on first use.
        if (fixedProductIds == null || fixedProductIds.size() == 0) {
            initFixedProducts();
        }
        // Product 7033 always becomes 7244, whatever the spend. Otherwise the spend is looked up:
        // spend 100.0 becomes 7248, while spend 20.0 is not in the table and keeps the given
        // productId.
        if (productId == 7033) {
            payLakala(7244, spend, roomId);
        } else {
            payLakala(fixedProductIds.containsKey(spend) ? fixedProductIds.get(spend) : productId, spend, roomId);
        }
    }

    private void payLakala(int productId, double spend, int roomId) {
        isPaying = true;
        Utils.showProgressDialog(activity);
        RequestParams params = new RequestParams();
        if (roomId != 0) {
            params.putInt("roomId", roomId);
        }
        params.putInt("fuid", AppPreferences.loadLoginInfo(activity).getUserId());
        // Same request shape as the Alipay route, but with type 136, payType Lakala and the Lakala
        // order endpoint.
        params.putInt("type", 136);
        params.putString("payType", "Lakala");
        params.putInt("productId", productId);
        params.putObject("fee", spend);
        params.putInt("channelId", 10008);
        String url = HttpRequest.buildUrl("v2/ypay/order/lakala", 1);
        ResponseParser parser = new ResponseParser(3);
        HttpRequest httpRequest = new HttpRequest(url, params, parser, activity);
        httpRequest.executePost(new OnRequestFinishListener() {
            @Override
            public void onRequestFinish(HttpRequest request, Object statusInfo) {
                isPaying = false;
                Utils.dismissProgressDialog(activity);
                HashMap<Object, Object> data = JsonParser.parse((String) statusInfo);
                int statusCode = (int) data.get(ApiEndpoints.statusCodeKey);
                String retMsg = (String) data.get(ApiEndpoints.messageKey);
                if (statusCode == ApiEndpoints.defaultCode) {
                    // lakalaResponse is a page URL. It opens in HtmlDisplayActivity with request
                    // code 5, so the outcome comes back to the activity's onActivityResult, not to
                    // this class.
                    String lakalaPayUrl = (String) data.get("lakalaResponse");
                    String payOrderNo = (String) data.get("payOrderNo");
                    if (!TextUtils.isEmpty(lakalaPayUrl)) {
                        Intent intent = new Intent(activity, HtmlDisplayActivity.class);
                        intent.putExtra("url", lakalaPayUrl);
                        activity.startActivityForResult(intent, 5);
                    } else {
                        Utils.showToastRes(R.string.pay_failed);
                    }
                } else {
                    // On a failed status, the server's message field is shown as is.
                    Utils.showToast(retMsg);
                }
            }
        });
    }

    /**
     * 微信小程序
     */
    private void payWxMiniProgram(int productId, double spend) {
        // This class creates no server order for this route; the mini program receives productId,
        // uid and fee in its launch path.
        isPaying = true;
        payReq = new PayReq();
        final String wxAppId = "YOUR_WX_APP_ID";
        wxApi = WXAPIFactory.createWXAPI(activity, wxAppId);
        wxApi.registerApp(wxAppId);
        // If WeChat is not installed, the flag is cleared and a tip is shown before anything is
        // sent.
        if (!(wxApi.isWXAppInstalled())) { // 判断是否已经安装微信客户端
            isPaying = false;
            Utils.showToast(activity.getResources().getString(R.string.no_install_wx_tip));
            return;
        }
        String mMiniUserName = "YOUR_WX_MINI_PROGRAM_ID";
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = mMiniUserName; // 填小程序原始id
        // For example, productId 7246, uid 123 and spend 10.0 give
        // "pages/index/index?action=adaPay&productId=7246&uid=123&fee=10.0", because the double
        // prints as "10.0".
        req.path = "pages/index/index?action=adaPay&productId=" + productId + "&uid=" + AppPreferences.loadLoginInfo(activity).getUserId() + "&fee=" + spend;
        req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
        wxApi.sendReq(req);
        // No callback returns to this class for the mini program, so the flag is cleared right
        // after the request is sent.
        isPaying = false;
    }

    /**
     * 微信APP支付
     */
    private void payWxApp(int productId, double spend, int roomId) {
        isPaying = true;
        payReq = new PayReq();
        final String wxAppId = "YOUR_WX_APP_ID";
        wxApi = WXAPIFactory.createWXAPI(activity, wxAppId);
        wxApi.registerApp(wxAppId);
        // The installation check runs before the progress dialog is shown, so the early return
        // leaves no dialog open.
        if (!(wxApi.isWXAppInstalled())) { // 判断是否已经安装微信客户端
            isPaying = false;
            Utils.showToast(activity.getResources().getString(R.string.no_install_wx_tip));
            return;
        }
        Utils.showProgressDialog(activity);
        LoginResultInfo loginResultInfo = AppPreferences.loadLoginInfo(activity);
        RequestParams params = new RequestParams();
        if (roomId != 0) {
            params.putInt("roomId", roomId);
        }
        params.putInt("fuid", loginResultInfo.getUserId());
        params.putInt("type", 131);
        params.putString("payType", "WexinApp");
        params.putInt("productId", productId);
        params.putObject("fee", spend);
        params.putInt("channelId", 10008);
        String url = HttpRequest.buildUrl(ApiEndpoints.payOrderUrl, 1);
        ResponseParser parser = new ResponseParser(3);
        HttpRequest httpRequest = new HttpRequest(url, params, parser, activity);
        httpRequest.executePost(new OnRequestFinishListener() {

            @Override
            public void onRequestFinish(HttpRequest request,
                                        Object statusInfo) {
                isPaying = false;
                Utils.dismissProgressDialog(activity);
                HashMap<Object, Object> data = JsonParser
                        .parse((String) statusInfo);
                final int statusCode = (Integer) data.get(ApiEndpoints.statusCodeKey);
                if (statusCode == ApiEndpoints.defaultCode) {
                    // The order fields go into instance fields (mch_id becomes partnerId,
                    // prepay_id becomes prepayId); sendWxPay then copies them into payReq.
                    appId = wxAppId;
                    partnerId = (String) data.get("mch_id");
                    prepayId = (String) data.get("prepay_id");
                    payReq.packageValue = "Sign=WXPay";
                    nonceStr = (String) data.get("nonce_str");
                    timeStamp = (String) data.get("timeStamp");
                    sign = (String) data.get("sign");
                    // Only reached on a successful status, so payReq is never sent with empty
                    // order fields from this path.
                    sendWxPay();
                } else {
                    Utils.showToastRes(R.string.pay_failed);
                }
            }
        });
    }

    // AdaPay 支付，wx_lite 渠道走微信小程序
    private void payAdaPay(final int productId, final double spend, int roomId, String channels) {
        // channels must not be null; the default entry points pass "".
        if (channels.equals("wx_lite")) {
            payWxMiniProgram(productId, spend);
        } else {
            isPaying = true;
            Utils.showProgressDialog(activity);
            RequestParams params = new RequestParams();
            if (roomId != 0) {
                params.putInt("roomId", roomId);
            }
            params.putInt("fuid", AppPreferences.loadLoginInfo(activity).getUserId());
            params.putInt("type", 137);
            params.putString("payType", "AdaPay");
            // The web route always asks for the alipay_wap AdaPay type.
            params.putString("adaPayType", "alipay_wap");
            params.putInt("productId", productId);
            params.putObject("fee", spend);
            params.putInt("channelId", 10008);
            String url = HttpRequest.buildUrl("v2/ypay/order/ada", 1);
            ResponseParser parser = new ResponseParser(3);
            HttpRequest httpRequest = new HttpRequest(url, params, parser, activity);
            httpRequest.executePost(new OnRequestFinishListener() {
                @Override
                public void onRequestFinish(HttpRequest request, Object statusInfo) {
                    isPaying = false;
                    Utils.dismissProgressDialog(activity);
                    HashMap<Object, Object> data = JsonParser.parse((String) statusInfo);
                    int statusCode = (Integer) data.get(ApiEndpoints.statusCodeKey);
                    String retMsg = (String) data.get(ApiEndpoints.messageKey);
                    if (statusCode == ApiEndpoints.defaultCode) {
                        // payInfos is handed to the listener as the page URL; with no listener it
                        // is dropped.
                        String adapayUrl = (String) data.get("payInfos");
                        if (listener != null) {
                            listener.reloadUrl(adapayUrl);
                        }

                    } else {
                        Utils.showToast(retMsg);
                    }
                }
            });
        }
    }

    public void payInternal(int type, int productId, double spend, int roomId, String payChannels) {
        // While a payment is running, a wait text is shown and no request is made.
        if (isPaying) {
            Utils.showToastRes(R.string.paying_wait);
        } else {
            // Type 116 goes to Lakala-fixed when the app channel matches the Lakala list,
            // otherwise to Alipay. 131 goes to WeChat app pay, 136 to Lakala with the productId
            // unchanged, and 137 to AdaPay. Any other type does nothing.
            if (type == 116) {
                if (isLakalaChannel()) {
                    payLakalaFixed(productId, spend, roomId);
                } else {
                    payAlipayApp(productId, spend, roomId);
                }
            } else if (type == 131) {
                payWxApp(productId, spend, roomId);
            } else if (type == 136) {
                payLakala(productId, spend, roomId);
            } else if (type == 137) {
                payAdaPay(productId, spend, roomId, payChannels);
            }
        }
    }

    /**
     * 如果在拉卡拉测试机证书渠道，打开拉卡拉网页支付
     */
    private boolean isLakalaChannel() {
        String lakalaLacalIds = ResourceManager.getLKLALIChannel();
        String appChannel = ApiEndpoints.getChannel(activity);
        // Takes the last six characters of the channel; for example, channel "store123456" gives
        // "123456". The channel must be at least six characters long, or substring throws.
        String chaString = appChannel.substring(appChannel.length() - 6, appChannel.length());//截取尾部渠道号，测试渠道号
        // This is a substring test on the configured list, and a null list gives false.
        return lakalaLacalIds != null && lakalaLacalIds.contains(chaString);
    }

    /**
     * 微信生成签名
     */
    private String buildSign(List<NameValuePair> params) {
        // Joins the pairs in list order as "name=value&", appends "key=" plus the API key, and
        // uppercases the hex hash. For example, [("appid","A"),("noncestr","N")] with key K hashes
        // "appid=A&noncestr=N&key=K".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append(WxPayConfig.apiKey);
        String appSign = FileNameUtils.md5(
                sb.toString().getBytes()).toUpperCase();
        return appSign;
    }

    private void sendWxPay() {

        // Copies the order fields that payWxApp stored from the server response.
        payReq.appId = appId;
        payReq.partnerId = partnerId;
        payReq.prepayId = prepayId;
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = nonceStr;
        payReq.timeStamp = timeStamp;

        // The names are added in alphabetical order, and buildSign keeps that order, so reordering
        // them changes the signature.
        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", payReq.appId));
        signParams.add(new BasicNameValuePair("noncestr", nonceStr));
        signParams.add(new BasicNameValuePair("package", payReq.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", payReq.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", payReq.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", timeStamp));
        // The signature is computed locally with buildSign; the sign field stored from the
        // response is not copied into payReq.
        payReq.sign = buildSign(signParams);
        sendPayReq();
    }

    /**
     * 微信调sdk
     */
    private void sendPayReq() {
        // Depends on wxApi having been created by payWxApp; the app is registered again before the
        // request is sent.
        wxApi.registerApp("YOUR_WX_APP_ID");
        wxApi.sendReq(payReq);
    }

    public void handleChargeMessage(Object... msg) {
        // The dialog is dismissed for every message, even one with null data.
        Utils.dismissProgressDialog(activity);
        int what = (Integer) msg[0];
        @SuppressWarnings("unchecked")
        HashMap<String, Object> data = (HashMap<String, Object>) msg[1];
        // With null data the method returns early and isPaying keeps its current value.
        if (data == null) {
            return;
        }
        int statusCode = (Integer) data.get(ApiEndpoints.statusCodeKey);
        String retMsg = (String) data.get(ApiEndpoints.messageKey);

        switch (what) {
            // Only message 10076 is handled. It clears isPaying, and on success opens retmsg as a
            // URL in HtmlDisplayActivity; other values of what are ignored.
            case 10076:
                isPaying = false;
                if (statusCode == ApiEndpoints.defaultCode) {
                    Integer ret = (Integer) data.get("ret");
                    final String retMsg1 = (String) data.get("retmsg");
                    Intent intent = new Intent(activity, HtmlDisplayActivity.class);
                    intent.putExtra("url", retMsg1);
                    intent.putExtra("title", "充值");
                    activity.startActivity(intent);
                } else {
                    Utils.showToast(retMsg);
                }
                break;
            default:
                break;
        }
    }
}
