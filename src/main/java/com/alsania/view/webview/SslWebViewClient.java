/*
 * A WebViewClient for the X5 web view that leaves page start and finish to the base class. On an
 * SSL error, reported with the X5 SslError type, it logs the current page URL and cancels the
 * request.
 */
package com.alsania.view.webview;

import android.graphics.Bitmap;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.log.LogManager;

public class SslWebViewClient extends WebViewClient {

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        LogManager.log(0, "h5 ssl error", webView.getUrl(), "HTML_HtmlDisplayActivity");
        // Cancelling stops the load instead of going on past the certificate error.
        sslErrorHandler.cancel();
    }
}
