/*
 * A Tencent X5 WebView that every constructor sets up the same way: no scrollbars, JavaScript and
 * DOM storage on, text zoom fixed at 100 percent, and downloads handed to whatever app can view
 * the URL.
 */
package com.alsania.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class X5WebView extends WebView {
    public X5WebView(Context context) {
        super(context);
        setupView();
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public X5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView();
    }

    private void setupView() {
        setHorizontalScrollBarEnabled(false); // 禁用水平滚动条
        setVerticalScrollBarEnabled(false);   // 禁用垂直滚动条
        initWebViewSettings();                // 设置WebView的基本配置
    }

    public void initWebViewSettings() {
        WebSettings webSetting = getSettings();
        webSetting.setJavaScriptEnabled(true);  // 开启JavaScript支持

        webSetting.setBuiltInZoomControls(false); // 隐藏缩放控件
        webSetting.setDomStorageEnabled(true);
        webSetting.setTextZoom(100);  // 设置文字缩放比例
        // MIXED_CONTENT_COMPATIBILITY_MODE exists only from API 21, so older devices keep the
        // default.
        if (Build.VERSION.SDK_INT >=    21) {
            webSetting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); // 设置混合内容模式
        }
        // The download is not fetched here; its URL is sent to the system as an ACTION_VIEW
        // intent.
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                if (!(getContext() instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // If no app can handle the URL, the download is dropped without any message.
                try {
                    getContext().startActivity(intent);
                } catch (android.content.ActivityNotFoundException ignored) {
                }
            }
        });
    }
}
