/*
 * Wraps an X5 WebView in a RelativeLayout, together with an error image and a progress bar
 * inflated from one layout, and forwards most public calls to the inner view. loadUrl records the
 * URL, and page script can call showSource on the bridge registered as local_obj. If the recorded
 * URL fully matches the H5 pattern from ResourceManager, the passed string is checked with the
 * server and the JSON reply picks the page or the error image; otherwise the page is shown at
 * once. Each constructor runs initViews, which assigns the inner views before any forwarding
 * method can use them.
 */
package com.alsania.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.elbedex.ui.R;
import com.alsania.net.AccountStore;
import com.alsania.resource.ResourceManager;
import com.alsania.utils.DebugLog;
import com.alsania.utils.Utils;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import app.net.RequestParams;
import app.net.ResponseParser;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class SJWebView extends RelativeLayout {
    private WebView webView;
    private ImageView errorView;
    private ProgressBar progressBar;
    private Context context;
    /**
     * Last URL passed to loadUrl, which the bridge reads to choose between checking and showing;
     * null until the first load.
     */
    private String currentUrl;

    public SJWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public SJWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public SJWebView(@NonNull Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * Inflates with attachToRoot true, so the layout's children become children of this view and
     * findViewById on this finds them; settings are applied only after webView is assigned.
     */
    private void initViews(){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_sj_webview, this, true);
        webView = this.findViewById(R.id.sj_webview);
        errorView = this.findViewById(R.id.sj_error_view);
        progressBar = this.findViewById(R.id.js_webview_progress_bar);
        initWebViewSetting();

    }

    /**
     * Sends the string as the code query value, together with the current activity name, and asks
     * for the reply as a JSON string. handleCheckResult gets the reply when the request finishes.
     * For a string abc, the map passed to buildUrl holds the activity name and code=abc.
     */
    private void checkCodeSign(String appIdUrlSign) {
        DebugLog.logWarning("SJWebView", "appIdUrlSign is " + appIdUrlSign);
        RequestParams requestParams = new RequestParams();
        HashMap<Object, Object> hashMap = new HashMap<>();
        hashMap.put("activity", Utils.getActivityName(getContext()));
        hashMap.put("code", appIdUrlSign);
        String apiUrl = AccountStore.getInstance().buildUrl("v2/code/check/result", hashMap);
        ResponseParser parser = new ResponseParser(ResponseParser.HTTP_PARSER_JSON_STR_TYPE);
        HttpRequest httpRequest = new HttpRequest(apiUrl, requestParams, parser, getContext());
        httpRequest.execute(new OnRequestFinishListener() {
            @Override
            public void onRequestFinish(HttpRequest httpRequest, Object object) {
                handleCheckResult((String) object);
            }
        });
    }

    private boolean isH5Url(String currentUrl) {
        String h5UrlRegex = ResourceManager.getH5UrlPattern();
        if(!TextUtils.isEmpty(h5UrlRegex)){
            return Pattern.matches(h5UrlRegex,currentUrl);
        }else{
            return false;
        }
    }

    /**
     * Only statuscode 0 with data.success true shows the page, and any other status shows the
     * error image. Malformed JSON or a missing data object also shows the error image and hides
     * the progress bar. The result is logged either way.
     */
    private void handleCheckResult(String object) {
        boolean result = false;
        try {
            JSONObject jsonObject = new JSONObject(object);
            JSONObject status = jsonObject.optJSONObject("status");
            // optInt yields 0 when statuscode is absent, so a status object without it takes the
            // success path. A reply such as {"status":{"statuscode":0},"data":{"success":true}}
            // leads to the page being shown.
            if (status != null && status.optInt("statuscode") == 0) {
                JSONObject data = jsonObject.optJSONObject("data");
                result = data.optBoolean("success");
            } else {
                result = false;
            }
            if (result) {
                errorView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            } else {
                // The failure branch changes only the error image, so the web view keeps whatever
                // visibility it had.
                errorView.setVisibility(View.VISIBLE);
            }
            progressBar.setVisibility(GONE);
        } catch (Exception e) {
            errorView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(GONE);
        }
        DebugLog.logWarning("SJWebView", "sign result is " + result);
    }

    public interface H5ResultCallback {
    }

    /**
     * Registered under the name local_obj in initWebViewSetting; the annotation makes showSource
     * callable from page script.
     */
    final class WebJsBridge {

        @android.webkit.JavascriptInterface
        public void showSource(String html) {
            // The argument, though named html, is forwarded as the code to check, and only when
            // the URL recorded by loadUrl matches the H5 pattern.
            if (SJWebView.this.isH5Url(currentUrl)) {
                SJWebView.this.checkCodeSign(html);
                return;
            } else {
                showWebView();
            }
        }
    }

    /**
     * Posts the change so the visibility updates run on this view's UI thread, whichever thread
     * calls.
     */
    private void showWebView() {
        post(new Runnable() {
            @Override
            public void run() {
                webView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                progressBar.setVisibility(GONE);
            }
        });

    }

    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object object, String name) {
        if (webView != null) {
            webView.addJavascriptInterface(object, name);
        }
    }

    /**
     * Reports false while the web view is not visible, such as when the error image is shown, even
     * if the view has history.
     */
    public boolean canGoBack() {
        return webView != null && webView.getVisibility() == VISIBLE ? webView.canGoBack() : false;
    }

    public void clearHistory() {
        webView.clearHistory();
    }

    public void destroy() {
        if (webView != null) {
            webView.destroy();
        }
    }

    public WebView.HitTestResult getHitTestResult() {
        return webView.getHitTestResult();
    }

    public String getUrl() {
        return webView != null ? webView.getUrl() : "";
    }

    public void goBack() {
        if (webView != null) {
            webView.goBack();
        }
    }

    public void initWebViewSetting() {
        webView.getSettings().setJavaScriptEnabled(true);
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
            // compatibility mode: allow passive mixed content such as images, block active content
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setPluginState(com.tencent.smtt.sdk.WebSettings.PluginState.ON);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // Remote content debugging is turned on only when the app is built debuggable and the
        // platform is KitKat or later; the call is static, not tied to this instance.
        if (sdk >= Build.VERSION_CODES.KITKAT
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webView.addJavascriptInterface(new WebJsBridge(), "local_obj");
        webView.getSettings().setTextZoom(100);
        // Downloads are handed to whatever app handles ACTION_VIEW for the URL; if none exists,
        // the ActivityNotFoundException is swallowed and nothing happens.
        webView.setDownloadListener(new DownloadListener(){
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                final Uri uri = Uri.parse(url);
                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    context.startActivity(intent);
                } catch (android.content.ActivityNotFoundException ignored) {
                }
            }
        });
    }

    public void loadUrl(String url) {
        // Recorded before loading so the bridge sees the new URL; unlike SJX5WebView, the same URL
        // is loaded again on each call.
        currentUrl = url;
        webView.loadUrl(url);
    }

    public void onPause() {
        webView.onPause();
    }

    public void onResume() {
        webView.onResume();
    }

    /**
     * Clears the inner view's children first, then this layout's own children, including the inner
     * web view; the fields still refer to the detached views afterwards.
     */
    @Override
    public void removeAllViews() {
        if (webView != null) {
            webView.removeAllViews();
        }
        super.removeAllViews();
    }

    @Override
    public void setBackgroundColor(int color) {
        // Colours the inner web view only, not this layout.
        webView.setBackgroundColor(color);
    }

    public void setDownloadListener(DownloadListener listener) {
        if (webView != null) {
            webView.setDownloadListener(listener);
        }

    }

    public void setWebChromeClient(WebChromeClient client) {
        webView.setWebChromeClient(client);
    }

    public void setWebViewClient(WebViewClient client) {
        if (webView != null) {
            webView.setWebViewClient(client);
        }
    }
}
