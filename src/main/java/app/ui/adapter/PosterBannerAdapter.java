/*
 * Fills in-room poster banners for AudioShowActivity. Each banner page is handed to
 * PosterContainView.showPoster with a listener: web posters load through loadPosterPage, which
 * appends the activity, room id and app version to the URL and installs PosterWebViewClient, while
 * plain clicks open the URL as a deep link. PosterWebViewClient handles every navigation from the
 * poster page, turning the app's custom-scheme links into click tracking, recharge dialogs or deep
 * links. setPosterInfo supplies the URL and index used when the page reports a poster click.
 */
package app.ui.adapter;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.blankj.utilcode.util.AppUtils;
import com.alsania.domain.ShowPosterInfo;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DebugLog;
import com.alsania.utils.DeepLinkHelper;
import com.alsania.utils.Utils;
import com.alsania.utils.pay.RechargeDialog;
import com.alsania.view.PosterContainView;
import com.alsania.view.webview.SJNormalWebView;
import app.log.LogManager;
import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;

/****
 * 贴片的adapter
 */
public class PosterBannerAdapter implements BGABanner.Adapter<PosterContainView, ShowPosterInfo> {

    private final AudioShowActivity activity;
    private String posterUrl;
    private int posterIndex;

    public PosterBannerAdapter(AudioShowActivity activity) {
        this.activity = activity;
    }

    private void loadPosterPage(SJNormalWebView webView, String url) {
        // A URL with no "?" gets "?activity=" to start its query, and one that already has a query
        // gets "&activity=", so the "&roomid=" and "&version=" parameters that follow always join
        // a valid query.
        webView.loadUrl(url + (url.contains("?") ? "&activity=" : "?activity=") + Utils.getActivityParam(activity) +
            "&roomid=" + activity.getRoomId() + "&version=" +
            AppUtils.getAppVersionName());
        webView.setWebViewClient(new PosterWebViewClient());
    }


    @Override
    public void fillBannerItem(BGABanner banner, PosterContainView itemView, @Nullable ShowPosterInfo posterInfo, int position) {
        // Colour 0 is fully transparent, so the banner shows no background behind the poster.
        itemView.setBackgroundColor(0);
        itemView.showPoster(posterInfo, new PosterContainView.PosterActionListener() {
            @Override
            public void onPosterWebLoad(SJNormalWebView webView, String url) {
                loadPosterPage(webView, url);
            }

            @Override
            public void onPosterClick(String url) {
                DeepLinkHelper.startActivity(activity, url);
            }
        });
        DebugLog.logWarning("PosterBannerAdapter", posterInfo.getTitle());
    }

    public class PosterWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            DebugLog.logWarning("SJX5WebView", "onPageFinished" + "    " + url);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            LogManager.log(0, "h5 ssl error", view.getUrl(), "HTML_HtmlDisplayActivity");
            // On any certificate error the failing URL is logged and the page load is cancelled.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            // A poster click is tracked and followed only once setPosterInfo has supplied a
            // non-empty URL. PosterNum is sent 1-based, so index 0 is reported as 1.
            if (!TextUtils.isEmpty(url) && url.equals("showself://clickPoster")) {
                if (!TextUtils.isEmpty(posterUrl)) {
                    EventTracker tracker = EventTracker.getInstance();
                    EventBuilder builder = EventBuilder.create();
                    builder.setCategory("Banner");
                    builder.setPage("RoomHome");
                    builder.setElement("ExPoster");
                    builder.setAction(EventAction.Click);
                    builder.put("url", posterUrl);
                    builder.put("PosterNum", posterIndex + 1);
                    builder.put("roomId", activity.getRoomId());
                    tracker.track(builder.build());
                    DeepLinkHelper.startActivity(activity, posterUrl);
                }
            } else if (url.contains("showself://directPay")) { //直接支付
                // When the URL begins with the 11-character scheme prefix, skipping it leaves the
                // path: "directPay/6" splits into "directPay" and "6", giving recharge code 6.
                final String[] split = url.substring(11).split("/");
                int rechargeCode = Integer.valueOf(split[1]);
                RechargeDialog.getInstance().show(activity, rechargeCode);
                return true;
            } else if (url.startsWith("showself")) {
                if (DeepLinkHelper.isLiveShowUrl(url)) {
                    // Live-show links wait for the audio permission request and open only inside
                    // its callback.
                    activity.requestAudioPermission(new Runnable() {
                        @Override
                        public void run() {
                            DeepLinkHelper.startActivity(activity, url);
                        }
                    });
                } else {
                    DeepLinkHelper.startActivity(activity, url);
                }
            } else if (Utils.isSafeUrl(url)) {
                view.loadUrl(url);
            } else {
                Utils.showToast("不安全的链接，无法加载！");
            }
            // Returning true means the WebView never follows a link by itself, so every URL is
            // handled by the branches above.
            return true;
        }
    }

    /**
     * Call this before the poster page can be clicked, because the click link carries no URL of
     * its own and this one is used instead.
     */
    public void setPosterInfo(String url, int posterIndex) {
        this.posterUrl = url;
        this.posterIndex = posterIndex;
    }
}
