/*
 * Bottom dialog showing a voice-link rules web page, whose URL is read from ResourceManager
 * constants by role. A custom WebViewClient intercepts every navigation. "showself" links start
 * in-app payment, a recharge dialog or a gold recharge, open deep links, or close the dialog.
 * http(s) links load in place only when Utils.isSafeUrl accepts them. Any other scheme is handed
 * to the system as ACTION_VIEW. PayHelper can ask the dialog to load a new URL through its
 * ReloadListener.
 */
package com.alsania.voicelink.view;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.alsania.domain.ProductInfo;
import com.alsania.resource.ResourceManager;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DeepLinkHelper;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.Utils;
import com.alsania.utils.pay.GoldHelper;
import com.alsania.utils.pay.PayHelper;
import com.alsania.utils.pay.RechargeDialog;
import com.alsania.utils.pay.RechargePresenter;
import com.alsania.utils.pay.ReloadListener;
import com.alsania.view.webview.BasicWebViewClient;
import com.alsania.view.webview.SJX5WebView;
import com.dravanex.R;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VoiceLinkRuleDialog extends Dialog {

    private SJX5WebView mWebView;
    private boolean isAnchor;
    private RechargePresenter mRechargeDialogManager;
    private PayHelper mRechargeManager;
    private AudioShowActivity mActivity;
    /**
     * Always returns true, so the web view never navigates by itself; pages change only through
     * the explicit loadUrl calls below.
     */
    private WebViewClient mWebViewClient = new BasicWebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                if (url.contains("showself://appPay")) {
                    String[] strs = url.substring("showself://".length()).split("/");
                    if (strs.length > 1) {
                        String json = new String(Base64.decode(strs[1], Base64.DEFAULT));
                        JSONObject jsonObject = new JSONObject(json);
                        // JSON fields map as follows: "type" is the pay channel, "spend" is the
                        // amount charged, and "payType" is the string passed as sign.
                        int payType = jsonObject.optInt("type");
                        int price = jsonObject.optInt("spend");
                        int templatePrice = jsonObject.optInt("price");
                        String sign = jsonObject.optString("payType");
                        JSONArray array = jsonObject.optJSONArray("productIdObj");
                        List<ProductInfo> productList = new ArrayList<>();
                        // Each entry is parsed by ProductInfo.parseData, and null results are left
                        // out of the list.
                        if (array != null && array.length() > 0) {
                            int len = array.length();
                            for (int i = 0; i < len; i++) {
                                ProductInfo info = ProductInfo.parseData(array.getJSONObject(i).toString());
                                if (info != null) {
                                    productList.add(info);
                                }
                            }
                        }
                        // A type of 0 or a missing type starts no payment. Otherwise the product
                        // is the first entry whose type matches; if none matches, the product id
                        // stays 0.
                        if (payType != 0) {
                            int product = 0;
                            for (int i = 0; i < productList.size(); i++) {
                                if (productList.get(i).getType() == payType) {
                                    product = productList.get(i).getProductId();
                                    break;
                                }
                            }

                            // The analytics click event is reported before the payment starts.
                            EventTracker eventTracker = EventTracker.getInstance();
                            EventBuilder eventBuilder = EventBuilder.create();
                            eventBuilder.setModule("TreasureBox");
                            eventBuilder.setPage("TreasureBoxPage");
                            eventBuilder.setEvent("Charge");
                            eventBuilder.setEventAction(EventAction.Click);
                            eventBuilder.addParam("roomId", mActivity.getRoomId());
                            eventBuilder.addParam("Channel", payType);
                            eventBuilder.addParam("Price", price);
                            eventTracker.report(eventBuilder.build());

                            mRechargeManager.payWithChannel(payType, product, price, sign);
                        }
                    }
                } else if (url.contains("showself://directPay")) {
                    String[] strs = url.substring("showself://".length()).split("/");
                    int price = Integer.valueOf(strs[1]);
                    RechargeDialog.getInstance().show(mActivity, price);

                } else if (url.contains("showself://closedialog")
                        || url.equalsIgnoreCase("yujia://webview/exit")) {
                    hideWebView();
                } else if (url.startsWith("showself://getgold")) {
                    hideWebView();
                    GoldHelper.openRecharge(mActivity);
                } else if (url.startsWith("showself")) {
                    // If parsing fails, intent stays null, nothing is started, and the dialog
                    // still closes.
                    Intent intent = null;
                    try {
                        intent = DeepLinkHelper.parseUrlToIntent(url, mActivity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (intent != null){
                        if (url.startsWith("showself://recharge/")) {
                            // Created on first use and reused for later recharge links.
                            if (mRechargeDialogManager == null){
                                mRechargeDialogManager = new RechargePresenter(mActivity, mActivity.getRoomId());
                            }
                            mRechargeDialogManager.submitOrder(intent.getStringExtra("action"));
                        } else {
                            DeepLinkHelper.startActivity(mActivity, intent);
                        }
                    }
                    hideWebView();
                } else if (url.startsWith("http") || url.startsWith("https")) {
                    if (Utils.isSafeUrl(url)) {
                        view.loadUrl(url);
                    } else {
                        Utils.showToast("不安全的链接，无法加载！");
                    }
                } else {
                    // Any other scheme is opened by whatever app handles it.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    DeepLinkHelper.startActivity(mActivity, intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    };

    public VoiceLinkRuleDialog(@NonNull AudioShowActivity context, boolean isAnchor) {
        super(context, R.style.dialog);
        setContentView(com.elbedex.ui.R.layout.dialog_voice_link_rule);
        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dipToPx(299.0F));
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        this.isAnchor = isAnchor;
        mActivity = context;
        // PayHelper may ask for a reload after payment; the null check covers a call before
        // initView has set mWebView.
        mRechargeManager = new PayHelper(mActivity, new ReloadListener() {
            @Override
            public void reloadUrl(String url) {
                if (mWebView != null) {
                    mWebView.loadUrl(url);
                }
            }
        });
        initView();
    }

    /**
     * Closing the page means dismissing the whole dialog.
     */
    private void hideWebView() {
        dismiss();
    }

    private void initView() {
        mWebView = findViewById(com.elbedex.ui.R.id.web_view);
        // Clearing the background and its alpha lets the dialog's own backdrop show through the
        // page.
        mWebView.getWebView().setBackgroundColor(0);
        mWebView.getWebView().getBackground().setAlpha(0);
        mWebView.setWebViewClient(mWebViewClient);
        String url;
        if (isAnchor) {
            url = ResourceManager.getConstantsString("anchor.audio.chat.rule.url");
        } else {
            url = ResourceManager.getConstantsString("user.audio.chat.rule.url");
        }
        mWebView.loadUrl(url);
    }
}
