/*
 * Wraps an X5 WebView, an error image and a progress view inflated from one layout, installs
 * BasicWebViewClient and a download handler, and forwards most public calls to the inner view.
 * loadUrl loads and records only a URL different from the last one. Page script calls showSource
 * on the bridge named local_obj. When the recorded URL fully matches the H5 pattern from
 * ResourceManager, the passed string is checked with the server and the JSON reply picks the page
 * or the error image; otherwise the page is shown. getWebView exposes the inner view for direct
 * use.
 */
package com.alsania.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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

public class SJX5WebView extends RelativeLayout {
    private WebView webView;
    private ImageView errorView;
    /**
     * Typed as a plain View, so the layout may use any view kind for it; only its visibility is
     * changed.
     */
    private View progressBar;
    private Context context;
    /**
     * Updated only when loadUrl receives a URL different from the current one; read by the bridge.
     */
    private String currentUrl;
    public SJWebView.H5ResultCallback mH5ResultCallBack ;

    public SJX5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public SJX5WebView(@NonNull Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public SJX5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Full-string match, as in SJWebView: a URL that only contains a match returns false, and an
     * empty or null pattern also returns false.
     */
    private boolean isH5Url(String currentUrl) {
        String h5UrlRegex = ResourceManager.getH5UrlPattern();
        if(!TextUtils.isEmpty(h5UrlRegex)){
            return Pattern.matches(h5UrlRegex,currentUrl);
        }else{
            return false;
        }
    }

    private void initViews(){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_sj_x5_webview, this, true);
        webView = this.findViewById(R.id.sj_webview);
        errorView = this.findViewById(R.id.sj_error_view);
        progressBar = findViewById(R.id.js_webview_progress_bar);
        initWebSettings();
    }
    //设置webView
    private void initWebSettings() {
        // BasicWebViewClient is installed here as the default; a later setWebViewClient call
        // replaces it.
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setWebViewClient(new BasicWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(com.tencent.smtt.sdk.WebSettings.PluginState.ON);
        webView.getSettings().setDomStorageEnabled(true);
        // Zoom is off, both pinch and built-in controls, unlike SJWebView, which enables them.
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.addJavascriptInterface(new X5JsBridge(), "local_obj");
        webView.getSettings().setSupportMultipleWindows(false);
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // compatibility mode: allow passive mixed content such as images, block active content
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Goes through this class's setDownloadListener, whose null check passes since webView was
        // just assigned. The handler opens the URL in an app handling ACTION_VIEW and ignores the
        // case where none exists.
        setDownloadListener(new DownloadListener(){
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                final Uri uri = Uri.parse(url);
                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    getContext().startActivity(intent);
                } catch (android.content.ActivityNotFoundException ignored) {
                }
            }
        });
    }

    final class X5JsBridge {

        @android.webkit.JavascriptInterface
        public void showSource(String html) {
            // The argument is forwarded as the code to check only when the URL recorded by loadUrl
            // matches; other pages are shown right away.
            if (SJX5WebView.this.isH5Url(currentUrl)) {
                SJX5WebView.this.checkCodeSign(html);
                return;
            } else {
                showWebView();
            }
        }
    }

    /**
     * Loading a page directly on the returned view does not update currentUrl, so the bridge keeps
     * deciding by the URL last given to loadUrl.
     */
    public WebView getWebView() {
        return webView;
    }

    /**
     * Puts the activity name and the code into the query built by AccountStore and requests the
     * reply as a JSON string. handleCheckResult gets the reply when the request finishes.
     */
    private void checkCodeSign(String appIdUrlSign) {
        DebugLog.logWarning("SJX5WebView", "appIdUrlSign is " + appIdUrlSign);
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

    /**
     * Only statuscode 0 with data.success true shows the page. Both visibilities are set, so a
     * later check never leaves page and error image shown together. Parse failures or a missing
     * data object show the error image the same way.
     */
    private void handleCheckResult(String object) {
        boolean result = false;
        try {
            JSONObject jsonObject = new JSONObject(object);
            JSONObject status = jsonObject.optJSONObject("status");
            // A status without statuscode reads as 0 through optInt and so counts as success; for
            // example {"status":{"statuscode":0},"data":{"success":true}} makes result true.
            if (status != null && status.optInt("statuscode") == 0) {
                JSONObject data = jsonObject.optJSONObject("data");
                result = data.optBoolean("success");
            } else {
                result = false;
            }
            DebugLog.logWarning("SJX5WebView", "url is " + currentUrl);
            DebugLog.logWarning("SJX5WebView", "result is " + result);
            DebugLog.logWarning("SJX5WebView", "mWebView is " + webView.hashCode());
            DebugLog.logWarning("SJX5WebView", "mErrorView is " + errorView.hashCode());
            if (result) {
                webView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
            } else {
                errorView.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }
                // Hidden after either branch, so a finished check never leaves the progress view
                // showing.
                progressBar.setVisibility(GONE);
        } catch (Exception e) {
            errorView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            progressBar.setVisibility(GONE);
        }
        // Logs the raw reply with the result appended, under the SJWebView tag; for example, the
        // reply text followed by true.
        DebugLog.logWarning("SJWebView", object + result);
    }

    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object object, String name) {
        if(webView!=null) {
            webView.addJavascriptInterface(object, name);
        }
    }

    public boolean canGoBack() {
        // False while the web view is hidden, as after a failed check, whatever history it holds.
        return webView != null && webView.getVisibility() == VISIBLE ? webView.canGoBack() : false;
    }

    public void destroy() {
        if(webView!=null) {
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
        if(webView!=null) {
            webView.goBack();
        }
    }

    /**
     * The URL must be non-null, since equals is called on it. Calling loadUrl(a) twice loads once,
     * while loadUrl(a), loadUrl(b), loadUrl(a) loads three times, so reloading the current URL
     * needs the inner view from getWebView.
     */
    public void loadUrl(String url) {
        if (!url.equals(currentUrl)) {
            currentUrl = url;
            webView.loadUrl(url);
        }
    }

    public void onPause() {
        webView.onPause();
    }

    public void onResume() {
        webView.onResume();
    }


    /**
     * Empties the inner view before detaching this layout's children, which include the inner web
     * view, error image and progress view.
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

    /**
     * Uses post so the visibility changes run on this view's UI thread, whichever thread calls.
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
}
