package com.alsania.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The system WebView for small H5 parts of a room (gift banner, poster pages): their scripts run
 * (the banner calls the page's refresh()) and keep their local storage.
 */
public class SJNormalWebView extends WebView {

    public SJNormalWebView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public SJNormalWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
