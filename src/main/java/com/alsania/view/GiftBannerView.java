/*
 * Shows a gift-panel banner inside the hosting audio-room activity, either as a web page in an
 * embedded WebView or as a native card with background, avatar and two text lines. Callers use
 * setGiftBannerData or setRechargeBannerData to pick one mode and make it visible, then may use
 * getBannerHeight for layout and refreshGiftBanner to push gift JSON into the loaded page. The
 * banner URL and half-screen URL are both extended with activity, room id and app version
 * parameters before use. Taps on the native card go through BannerClickListener, and navigations
 * inside the page go through BannerWebViewClient; both drive the activity through deep links, the
 * gift panel and the recharge dialog.
 */
package com.alsania.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.renmezo.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.gift.CommonBanner;
import com.alsania.domain.gift.GiftBannerBean;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DebugLog;
import com.alsania.utils.DeepLinkHelper;
import com.alsania.utils.Utils;
import com.alsania.utils.pay.RechargeDialog;
import com.alsania.view.webview.SJNormalWebView;

import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;

import app.log.LogManager;

import java.util.Objects;

import org.json.JSONObject;

public class GiftBannerView extends ConstraintLayout {
    /**
     * Cast from the constructor's context, so this view must be inflated inside an
     * AudioShowActivity or construction fails with a ClassCastException.
     */
    private AudioShowActivity activity;

    private ImageLoader imageLoader;

    private BannerClickListener clickListener;

    private ConstraintLayout container;

    private ImageView bgView;

    private ImageView avatarView;

    private TextView upperTextView;

    private TextView lowerTextView;

    private SJNormalWebView bannerWebView;

    /**
     * True once either setter has accepted a banner; getBannerHeight and refreshGiftBanner return
     * early or report zero while it is false.
     */
    private boolean hasBanner = false;

    private GiftBannerBean giftBannerData;

    /**
     * Holds the half-screen URL after loadBannerWeb has appended its query parameters;
     * BannerWebViewClient opens this value on the page's click scheme.
     */
    private String halfScreenUrl;

    /**
     * Kept so a half-screen click can be told apart as a recharge-banner click when reporting
     * analytics.
     */
    private CommonBanner rechargeBanner;

    public GiftBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        activity = (AudioShowActivity) context;

        imageLoader = ImageLoader.getInstance(context);

        clickListener = new BannerClickListener();

        inflate(context, R.layout.room_gift_banner_view, this);

        container = findViewById(R.id.cl_container);

        bgView = findViewById(R.id.iv_bg);

        avatarView = findViewById(R.id.iv_avatar);

        upperTextView = findViewById(R.id.tv_upper_text);

        lowerTextView = findViewById(R.id.tv_lower_text);

        // Both content views start hidden, so nothing shows until a setter picks one mode.
        container.setVisibility(GONE);

        bannerWebView = findViewById(R.id.wv_banner);

        bannerWebView.setBackgroundColor(Color.TRANSPARENT);

        bannerWebView.setVisibility(GONE);
    }

    private void reportBannerEvent(int giftId, String bannerUrl, EventAction action) {
        EventTracker eventTracker = EventTracker.getInstance();
        EventBuilder eventBuilder = EventBuilder.create();
        eventBuilder.setCategory("Banner");
        eventBuilder.setPage("RoomGift");
        eventBuilder.setElement("Poster");
        eventBuilder.setAction(action);
        eventBuilder.addParam("url", bannerUrl);
        eventTracker.report(eventBuilder.build());
    }

    private void loadBannerWeb(String url, String halfScreenUrl) {
        this.halfScreenUrl = halfScreenUrl;

        String urlTemp = "&roomid=" + activity.getRoomId();
        // Adds the activity parameter with '?' or '&' depending on whether a query already exists,
        // so "page?x=1" becomes "page?x=1&activity=…&roomid=…&version=…" after the next line.
        url += url.contains("?") ? "&activity=" + Utils.getActivityParam(activity) : "?activity=" + Utils.getActivityParam(activity);
        url += urlTemp + "&version=" + com.blankj.utilcode.util.AppUtils.getAppVersionName();

        // The same parameters go onto the half-screen URL only when one was given; an empty value
        // stays empty, so the web click scheme does nothing.
        if (!TextUtils.isEmpty(this.halfScreenUrl)) {
            this.halfScreenUrl += this.halfScreenUrl.contains("?") ? "&activity=" + Utils.getActivityParam(activity) : "?activity=" + Utils.getActivityParam(activity);
            this.halfScreenUrl += urlTemp + "&version=" + com.blankj.utilcode.util.AppUtils.getAppVersionName();
        }

        bannerWebView.loadUrl(url);

        // Installed on every load; it takes over all later navigations from this page, including
        // the custom schemes handled below.
        bannerWebView.setWebViewClient(new BannerWebViewClient());
    }

    /**
     * Returns the web-banner height when the WebView is visible, otherwise the native-card height,
     * and 0 when no banner has been set, so callers can reserve space before content loads.
     */
    public int getBannerHeight() {
        if (hasBanner) {
            if (bannerWebView.getVisibility() == View.VISIBLE) {
                return activity.getResources().getDimensionPixelSize(R.dimen.gift_view_banner_webview_height);
            } else {
                return activity.getResources().getDimensionPixelSize(R.dimen.gift_view_banner_height);
            }
        } else {
            return 0;
        }
    }

    public boolean isContentShown() {
        return container.isShown() || bannerWebView.isShown();
    }

    /**
     * Counts as shown only when this view and at least one of its two content views are shown, so
     * a visible but empty banner reports false.
     */
    public boolean isShown() {
        return super.isShown() && isContentShown();
    }

    /**
     * Calls the page's JavaScript refresh function with the gift JSON, but only when a gift banner
     * is set, its gift id matches the "giftId" in the JSON (a missing key reads as 0), and the
     * WebView is on screen.
     */
    public void refreshGiftBanner(JSONObject giftJson) {
        if (giftBannerData == null || !hasBanner) {
            return;
        }

        int giftId = giftJson.optInt("giftId");

        if (giftId == this.giftBannerData.getGiftId()) {
            try {
                if (this.bannerWebView != null && this.bannerWebView.isShown()) {
                    String giftJsonString = giftJson.toString();

                    if (TextUtils.isEmpty(giftJsonString)) {
                        this.bannerWebView.loadUrl("javascript:refresh()");
                    } else {
                        this.bannerWebView.loadUrl("javascript:refresh(" + giftJsonString + ")");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Hides both content views first so exactly one of them is visible afterwards; null clears the
     * banner and leaves both hidden.
     */
    public void setGiftBannerData(GiftBannerBean data) {
        container.setVisibility(GONE);

        bannerWebView.setVisibility(GONE);

        if (data == null) {
            hasBanner = false;
            giftBannerData = null;
        } else {
            hasBanner = true;
            giftBannerData = data;
            String bannerUrl = data.getBannerUrl();

            // A non-empty banner URL selects web mode; otherwise the native card is filled from
            // the bean.
            if (bannerUrl != null && !bannerUrl.isEmpty()) {
                bannerWebView.setVisibility(VISIBLE);

                loadBannerWeb(bannerUrl, data.getBannerHalfUrl());
            } else {
                container.setVisibility(VISIBLE);

                imageLoader.displayImage(data.getBg(), bgView);

                imageLoader.displayImage(data.getAvatar(), avatarView);

                upperTextView.setText(data.getUpperText());

                lowerTextView.setText(data.getLowerText());

                // The bean is stored as the tag because BannerClickListener reads it back from the
                // clicked view.
                container.setTag(data);

                // Without a link the card gets no listener and taps do nothing.
                container.setOnClickListener(TextUtils.isEmpty(data.getUrl()) ? null : clickListener);
            }
            // A view event is reported for both modes, carrying the bean's click URL rather than
            // the banner URL.
            reportBannerEvent(data.getGiftId(), data.getUrl(), EventAction.View);
        }
    }

    /**
     * Does nothing when the caller flags the first recharge entrance or when the banner has no new
     * banner URL; in those cases any earlier banner state is left as it was.
     */
    public void setRechargeBannerData(boolean isRechargeFirstEntrance, CommonBanner rechargeBanner) {
        if (isRechargeFirstEntrance) {
            return;
        }

        if (rechargeBanner != null && !TextUtils.isEmpty(rechargeBanner.getNewBannerUrl())) {
            this.rechargeBanner = rechargeBanner;

            hasBanner = true;

            container.setVisibility(GONE);

            bannerWebView.setVisibility(VISIBLE);
            // 加载banner
            loadBannerWeb(rechargeBanner.getNewBannerUrl(), rechargeBanner.getHalfScreenUrl());
        }
    }

    /**
     * Handles taps on the native card, reporting a click event and then either opening a game box
     * or following a deep link.
     */
    private class BannerClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            try {
                GiftBannerBean data = (GiftBannerBean) v.getTag();
                String link = data.getUrl();

                reportBannerEvent(data.getGiftId(), link, EventAction.Click);

                // 解析后跳转
                if (!TextUtils.isEmpty(link)) {

                    if (link.contains("showself://startGame")) {//execute game
                        String[] str = link.substring(11).split("/");//showself://startGame/6
                        if (str.length > 1) {
                            try {
                                int id = Integer.parseInt(str[1]);
                                boolean shown = activity.selectBoxByGameCode(id);
                                activity.hideGiftPanelIfShown();
                                // When no game box could be selected, the bottom bar and its
                                // dialog are shown instead.
                                if (!shown) {
                                    activity.showLiveBottom();
                                    activity.showBottomDialog();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {

                        Intent intent = DeepLinkHelper.parseUrlToIntent(link, activity);

                        if (intent != null) {
                            // A deep link that carries a "halfwebview" extra opens as a top-layer
                            // page in this activity rather than starting a new screen.
                            String halfScreenUrl = intent.getStringExtra("halfwebview");

                            if (!TextUtils.isEmpty(halfScreenUrl)) {
                                activity.handleTopLayerUrl(halfScreenUrl);
                            } else {
                                DeepLinkHelper.startActivity(activity, intent);
                            }

                            activity.hideGiftPanelIfShown();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles navigations started by the banner page; it cancels loads on SSL errors after logging
     * them.
     */
    private class BannerWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            DebugLog.logWarning("SJX5WebView", "onPageFinished    " + url);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

            LogManager.log(
                    0,
                    "h5 ssl error",
                    view.getUrl(),
                    "HTML_HtmlDisplayActivity");
            handler.cancel();
        }

        /**
         * Always returns true, so the WebView never navigates by itself; ordinary URLs are
         * reloaded explicitly at the end and custom "showself" schemes are routed to the activity.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (!TextUtils.isEmpty(url) && url.equals("showself://clickGiftBanner")) {// show half screen web

                if (!TextUtils.isEmpty(halfScreenUrl)) {
                    activity.hideGiftPanelIfShown();

                    activity.handleTopLayerUrl(halfScreenUrl);
                    // The charge click event is reported only when the half-screen URL being
                    // opened equals the stored recharge banner's half-screen URL.
                    if (rechargeBanner != null && rechargeBanner.getHalfScreenUrl() != null && Objects.equals(rechargeBanner.getHalfScreenUrl(), halfScreenUrl)) {
                        EventTracker eventTracker = EventTracker.getInstance();
                        EventBuilder eventBuilder = EventBuilder.create();
                        eventBuilder.setCategory("Banner");
                        eventBuilder.setPage("RoomGift");
                        eventBuilder.setElement("Charge");
                        eventBuilder.setAction(EventAction.Click);
                        eventTracker.report(eventBuilder.build());
                    }
                }
            } else if (url.contains("showself://directPay")) {
                String paramsString = url.substring(11);

                String[] paramsArray = paramsString.split("/");

                int itemId = Integer.valueOf(paramsArray[1]);
                RechargeDialog.getInstance().show(activity, itemId);
            } else if (url.startsWith("showself")) {
                activity.hideGiftPanelIfShown();
                // Live-show links first request audio permission and start the activity only in
                // the permission callback.
                if (DeepLinkHelper.isLiveShowUrl(url)) {
                    activity.requestAudioPermission(new Runnable() {
                        @Override
                        public void run() {
                            DeepLinkHelper.startActivity(activity,url);
                        }
                    });
                } else {
                    DeepLinkHelper.startActivity(activity, url);
                }

            } else {
                view.loadUrl(url);
            }

            return true;
        }
    }
}
