/*
 * A WebViewClient for the X5 web view that leaves page start, page finish and URL-loading
 * decisions to the base class. For an SSL error it logs the view's current URL and cancels the
 * request.
 */
package com.alsania.view.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;

import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.log.LogManager;

public class BasicWebViewClient extends WebViewClient {

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
    }

    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        LogManager.log(0, "h5 ssl error", webView.getUrl(), "HTML_HtmlDisplayActivity");
        // Cancelling instead of proceeding stops the load that hit the certificate error.
        sslErrorHandler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return super.shouldOverrideUrlLoading(webView, url);
    }
}
