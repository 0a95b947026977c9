package com.alsania.show.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elbedex.ui.R;
import com.alsania.domain.ProductInfo;
import com.alsania.provider.ChatProvider.CustomerServiceHelper;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DeepLinkHelper;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.Utils;
import com.alsania.utils.pay.GoldHelper;
import com.alsania.utils.pay.PayHelper;
import com.alsania.utils.pay.RechargeDialog;
import com.alsania.utils.pay.RechargePresenter;
import com.alsania.utils.pay.ReloadListener;
import com.alsania.view.PopupDialog;
import com.alsania.view.X5WebView;
import com.alsania.view.webview.BasicWebViewClient;
import com.alsania.view.webview.SJX5WebView;
import com.taltatec.context.ContextManager;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.greenrobot.eventbus.EventBus;

import app.core.live.event.AccountChangeEvent;
import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PosterWebManager {
    private AudioShowActivity activity;
    private View posterView;
    /**
     * Created on first dialog show and reused afterwards; destroyPoster sets it back to null.
     */
    private PopupDialog dialog;
    private ImageView closeButton;
    /**
     * Web view inside the dialog, replaced on every dialog show; null before the first one and
     * after destroyPoster.
     */
    private SJX5WebView posterWebView;
    private RelativeLayout containerLayout;
    /**
     * Inline web view living inside containerLayout, kept for the whole lifetime of this manager.
     */
    private X5WebView webView;
    private RelativeLayout maskLayout;
    /**
     * Pixel height set by loadPoster; used for both the dialog and the inline container, and sent
     * in the chat-bottom event.
     */
    private int dialogHeight;
    /**
     * Full URL of the last poster, parameters included; while it stays empty, refreshIfShown does
     * nothing.
     */
    private String currentUrl = ""; // no poster opened yet
    private PayHelper payBridge;
    private RechargePresenter rechargeManager;

    public PosterWebManager(AudioShowActivity showActivity, RelativeLayout containerLayout, RelativeLayout maskLayout){
        activity = showActivity;
        this.containerLayout = containerLayout;
        this.maskLayout = maskLayout;
        webView = (X5WebView) containerLayout.findViewById(R.id.wv_show_poster_show);

        // Pay reloads go only to the dialog's web view and are skipped while no dialog view
        // exists.
        payBridge = new PayHelper(activity, new ReloadListener() {
            @Override
            public void reloadUrl(String url) {
                if(posterWebView != null){
                    posterWebView.loadUrl(url);
                }
            }
        });
    }

    /**
     * Acts only for chat-history posters; opening posts dialogHeight as the new bottom offset,
     * closing posts 0.
     */
    private void notifyChatHistoryBottom(boolean unreadMsg) {
        if (currentUrl.contains("isWehubChatHistory=1")) {
            if(unreadMsg) {
                EventBus.getDefault().post(new AccountChangeEvent(AccountChangeEvent.AccountChangeType.CHANGE_PUBLIC_MSG_BOTTOM_ON_SHOW_WEHUB, dialogHeight));
            }else{
                EventBus.getDefault().post(new AccountChangeEvent(AccountChangeEvent.AccountChangeType.CHANGE_PUBLIC_MSG_BOTTOM_ON_SHOW_WEHUB, 0));
            }
        }
    }

    /**
     * Inflates a new layout on each call, so every dialog show gets a fresh web view with its own
     * bridge and the shared client.
     */
    private void initPosterView() {
        posterView = View.inflate(activity, R.layout.room_half_poster, null);
        posterWebView = (SJX5WebView) posterView.findViewById(R.id.wv_show_poster_show);
        posterWebView.setBackgroundColor(0);
        closeButton = (ImageView) posterView.findViewById(R.id.iv_show_poster_close);
        closeButton.setOnClickListener((View view) -> {
            onCloseClicked(view);
        });

        // Exposes the PosterJsBridge methods to page scripts under this name.
        posterWebView.addJavascriptInterface(new PosterJsBridge(activity), "elbedex");
        posterWebView.setWebViewClient(webViewClient);
    }

    /**
     * Dismissing fires the listener set in showDialogPoster, which resets the chat bottom offset.
     */
    private void onCloseClicked(View view) {
        dialog.dismiss();
    }

    private void loadInlinePoster() {
        webView.loadUrl(currentUrl);
        setPosterVisible(true);
    }

    /**
     * Reuses the dialog object but rebuilds its content view; the URL is loaded before show so the
     * page starts loading while the dialog opens.
     */
    private void showDialogPoster() {
        if (dialog == null) {
            dialog = new PopupDialog();
        }
        initPosterView();
        posterWebView.loadUrl(currentUrl);
        // Passes Gravity.BOTTOM, MATCH_PARENT and dialogHeight, so the dialog height follows what
        // loadPoster computed.
        dialog.show(activity, posterView, 1.0f, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight, 0, R.style.dialog_transparent);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                notifyChatHistoryBottom(false);
            }
        });
    }

    /**
     * Both branches return early when already in the wanted state, so repeated calls don't replay
     * animations; hiding still sends the chat reset first, even when the container was already
     * hidden.
     */
    private void setPosterVisible(boolean visible) {
        if (visible) {
            if (containerLayout.isShown()) {
                return;
            }
            Animation animation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.bottom_enter);
            containerLayout.setAnimation(animation);
            containerLayout.startAnimation(animation);
            containerLayout.setVisibility(View.VISIBLE);
            maskLayout.setVisibility(View.VISIBLE);
        } else {
            notifyChatHistoryBottom(false);
            if (!containerLayout.isShown()) {
                return;
            }
            Animation animation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.bottom_exit);
            containerLayout.setAnimation(animation);
            containerLayout.startAnimation(animation);
            // Replacing the page with a blank one stops the old page's scripts and media while the
            // container is hidden.
            webView.loadUrl("about:blank");// 加载空白页
            containerLayout.setVisibility(View.GONE);
            maskLayout.setVisibility(View.GONE);
            // Clears the activity's isMuted flag on every real hide.
            activity.isMuted = false;
        }
    }

    /**
     * Closes both forms; it does nothing harmful when neither is open, because each step checks
     * state first.
     */
    public void closePoster() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        setPosterVisible(false);
    }

    /**
     * Runs on every inline load: it sets the container height from dialogHeight, so a height must
     * already be computed. A tap on the mask hides the inline poster.
     */
    public void initInlineWebView() {
        containerLayout.getLayoutParams().height = dialogHeight;
        webView.setWebViewClient(webViewClient);
        webView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        webView.setBackgroundColor(0);
        maskLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setPosterVisible(false);
            }
        });
    }

    /**
     * Reports only the inline container; an open dialog is not counted.
     */
    public boolean isPosterShown(){
        return containerLayout.isShown();
    }

    /**
     * Releases pay and recharge helpers and drops the dialog references for good; the inline web
     * view is left as is.
     */
    public void destroyPoster(){
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (rechargeManager != null) {
            rechargeManager.onDestroy();
        }
        if (payBridge != null) {
            payBridge.release();
        }
        posterWebView = null;
        dialog = null;
    }
    /**
     * Unlike destroyPoster, keeps the dialog and helper objects so they can be reused after
     * pausing.
     */
    public void pausePoster(){
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (rechargeManager != null) {
            rechargeManager.release();
        }
        if (payBridge != null) {
            payBridge.pause();
        }
    }

    /**
     * Prefers the open dialog; the inline view is reloaded only when no dialog is showing.
     */
    public void refreshIfShown(){
        if (!TextUtils.isEmpty(currentUrl)) {
            if (dialog != null && dialog.isShowing() && posterWebView != null) {
                posterWebView.loadUrl(currentUrl);
            } else if (containerLayout.isShown()) {
                webView.loadUrl(currentUrl);
            }
        }
    }
    /**
     * 刷新html页面
     *
     * @param refreshUrl  需要刷新html页面的链接
     * @param params refresh() 的参数
     */
    public void refreshPage(String refreshUrl, String params) {
        if (TextUtils.isEmpty(refreshUrl)) {
            return;
        }
        // Picks the visible view the same way as refreshIfShown, and calls refresh only when its
        // loaded URL contains refreshUrl. Example: params "1" runs javascript:refresh(1). Params
        // go in raw, so string arguments must carry their own quotes. A null getUrl() throws, and
        // the outer catch absorbs it.
        WebView currentWebView = null;
        try {
            if (dialog != null && dialog.isShowing() && posterWebView != null) {
                currentWebView = posterWebView.getWebView();
            } else if (containerLayout != null && containerLayout.isShown()) {
                currentWebView = webView;
            }
            if (currentWebView!= null && currentWebView.isShown()
                    && currentWebView.getUrl().contains(refreshUrl)) {
                try {
                    if (TextUtils.isEmpty(params)) {
                        currentWebView.loadUrl("javascript:refresh()");
                    } else {
                        currentWebView.loadUrl("javascript:refresh(" + params + ")");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** During a PK the poster keeps to the screen below the PK bar; a top-layer poster shows inline. */
    public void showPoster(String url, boolean isFightKingPking, boolean isPking, boolean isTopLayer) {
        // Always passes true for the keyboard flag; either PK flag switches to the current-screen
        // height rule.
        loadPoster(url, true, isFightKingPking || isPking, isTopLayer);
    }

    /**
     * cloaseSoftKeyboard only changes the height here; true subtracts a further 17dp.
     */
    public void loadPoster(String url, boolean cloaseSoftKeyboard, boolean useCurrentScreenHeight, boolean showInline) {
        String versionStr = "&version=" + com.blankj.utilcode.util.AppUtils.getAppVersionName();
        String roomStr = "&roomid=" + activity.getRoomId();
        String clickUrl;
        if(url.contains("?")){
            clickUrl = url + "&activity=" + Utils.getActivityParam(activity) + roomStr + versionStr;
        }else{
            clickUrl = url + "?activity=" + Utils.getActivityParam(activity) + roomStr + versionStr;
        }
        currentUrl = ContextManager.appendParams(clickUrl);

        // Height rules in order: fullScreen=1 gives screen minus status bar minus 66dp (2000 - 60
        // - 198 at density 3 = 1742). PK mode gives display height minus any visible nav bar,
        // minus 17dp with the keyboard flag. Otherwise 56% of the window height (1800 * 56 / 100 =
        // 1008); multiplying first keeps integer precision.
        Uri uri = Uri.parse(currentUrl);
        if(uri != null && "1".equals(uri.getQueryParameter("fullScreen"))){
            dialogHeight = Utils.getScreenHeight() - Utils.getStatusBarHeight() - DensityUtils.dipToPx(66);
        }else if (useCurrentScreenHeight){
            int topOffset = DensityUtils.dipToPx(17f);
            if (cloaseSoftKeyboard) {
                dialogHeight = Utils.getDisplayHeight() - (com.blankj.utilcode.util.BarUtils.isNavBarVisible(activity) ? com.blankj.utilcode.util.BarUtils.getNavBarHeight() : 0) - topOffset;
            } else {
                dialogHeight = Utils.getDisplayHeight() - (com.blankj.utilcode.util.BarUtils.isNavBarVisible(activity) ? com.blankj.utilcode.util.BarUtils.getNavBarHeight() : 0);
            }
        } else{
            dialogHeight = Utils.getWindowHeight() * 56 / 100;
        }
        // The chat event is sent after the height is set, so it carries the new value.
        if(showInline){
            initInlineWebView();
            loadInlinePoster();
        }else{
            showDialogPoster();
        }
        notifyChatHistoryBottom(true);
    }

    /**
     * Shared by both web views; it returns true for every URL, so neither view navigates by
     * itself. http(s) pages are loaded explicitly into the inline view. Exceptions are only
     * printed, so a malformed link does nothing.
     */
    private WebViewClient webViewClient = new BasicWebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String str) {
            try {
                if(str.contains("showself://appPay")) {
                    String[] split = str.substring("showself://".length()).split("/");
                    if(split.length > 1){
                        byte[] decode = Base64.decode(split[1], Base64.DEFAULT);
                        String base64_data = new String(decode);
                        JSONObject jsonObj = new JSONObject(base64_data);
                        int channel = jsonObj.optInt("type");
                        int spend = jsonObj.optInt("spend");
                        jsonObj.optInt("price");
                        String payType = jsonObj.optString("payType");
                        JSONArray productIdList = jsonObj.optJSONArray("productIdObj");
                        List<ProductInfo> list = new ArrayList<>();
                        if (productIdList != null && productIdList.length() > 0) {
                            int len = productIdList.length();
                            ProductInfo p = null;
                            JSONObject jsonObject = null;
                            for (int i = 0; i < len; i++) {
                                jsonObject = productIdList.getJSONObject(i);
                                p = ProductInfo.parseData(jsonObject.toString());
                                if (p != null) {
                                    list.add(p);
                                }
                            }
                        }
                        // A missing or zero type means no payment is made. pid comes from the
                        // first product whose type equals the channel, and stays 0 if none
                        // matches.
                        if (channel != 0) {
                            int pid = 0;
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getType() == channel) {
                                    pid = list.get(i).getProductId();
                                    break;
                                }
                            }
                            //宝箱充值埋点
                            EventTracker tracker = EventTracker.getInstance();
                            EventBuilder builder = EventBuilder.create();
                            builder.setModule("TreasureBox");
                            builder.setPage("TreasureBoxPage");
                            builder.setElement("Charge");
                            builder.setAction(EventAction.Click);
                            builder.put("roomId", activity.getRoomId());
                            builder.put("Channel", channel);
                            builder.put("Price", spend);
                            tracker.track(builder.build());
                            payBridge.payWithChannel(channel, pid, spend, payType);
                        }
                    }
                }else if(str.contains("showself://directPay")){
                    String[] split = str.substring("showself://".length()).split("/");
                    int productid = Integer.valueOf(split[1]);
                    RechargeDialog.getInstance().show(activity, productid);
                }else if (str.contains("showself://closedialog")) {
                    closePoster();
                }else if(str.startsWith("showself://getgold")){
                    closePoster();
                    GoldHelper.openRecharge(activity);
                } else if (str.startsWith("showself")) {
                    Intent intent = null;
                    try {
                        intent = DeepLinkHelper.parseUrlToIntent(str, activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (intent != null) {
                        if (str.startsWith("showself://recharge/")) {//播房充值
                            if (rechargeManager == null) {
                                rechargeManager = new RechargePresenter(activity, activity.getRoomId());
                            }
                            rechargeManager.submitOrder(intent.getStringExtra("action"));
                        } else {
                            if (DeepLinkHelper.isDelayedStart(str)) {
                                final Intent targetIntent = intent;
                                activity.postAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        DeepLinkHelper.startActivity(activity, targetIntent);
                                    }
                                });
                            } else {
                                DeepLinkHelper.startActivity(activity, intent);
                            }
                        }
                    }
                    closePoster();
                }else if (str.startsWith("http") || str.startsWith("https")) {
                    // Links failing Utils.isSafeUrl are not loaded; a toast is shown instead.
                    if (Utils.isSafeUrl(str)) {
                        webView.loadUrl(str);
                    } else {
                        Utils.showToast("不安全的链接，无法加载！");
                    }
                } else {
                    // Any other scheme is handed to the system as an ACTION_VIEW intent.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
                    DeepLinkHelper.startActivity(activity, intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    };

    public class PosterJsBridge {
        private Context context;

        public PosterJsBridge(Context context) {
            this.context = context;
        }

        /**
         * The JSON argument is ignored; the call only opens customer service.
         */
        @JavascriptInterface
        public void startQQ(String jsonStr) {
            CustomerServiceHelper.getInstance().open(activity);
        }

        /**
         * Null or blank numbers are ignored; ACTION_DIAL only opens the dialer with the trimmed
         * number and places no call.
         */
        @JavascriptInterface
        public void startTel(String phone) {
            if (phone != null && phone.trim().length() > 0) {
                if (hasSimCard()) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
                    activity.startActivity(intent);
                } else {
                    Utils.makeToast(context, "SIM卡不可用");
                }
            }
        }

        /**
         * True only for SIM_STATE_READY; any other state, including ones not listed, or an
         * exception, yields false.
         */
        private boolean hasSimCard() {
            boolean haveCard = false;
            try {
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                switch (tm.getSimState()) {
                    case TelephonyManager.SIM_STATE_ABSENT:
                        haveCard = false;
                        break;

                    case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                        haveCard = false;
                        break;

                    case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                        haveCard = false;
                        break;

                    case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                        haveCard = false;
                        break;

                    case TelephonyManager.SIM_STATE_READY:
                        haveCard = true;
                        break;

                    case TelephonyManager.SIM_STATE_UNKNOWN:
                        haveCard = false;
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return haveCard;
        }

    }
}
