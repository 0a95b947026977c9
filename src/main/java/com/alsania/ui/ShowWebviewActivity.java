/*
 * Shows a web page whose title and URL come from the launching intent, in a WebView built in code
 * and placed inside a layout container. A custom WebViewClient decides where each navigated link
 * goes: it can close the screen, ignore the link, route it as an in-app deep link, load it in the
 * same view after a URL check, or pass it to the system. A JavaScript bridge lets the page open a
 * chat app or the phone dialer. A custom chrome client swaps the WebView for full-screen content
 * and back again. When the screen is destroyed, the WebView is torn down and all cookies are
 * removed.
 */
package com.alsania.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elbedex.ui.R;
import com.alsania.utils.Utils;
import com.alsania.utils.DeepLinkHelper;
import app.log.LogManager;

import java.lang.reflect.Method;
import java.util.List;

public class ShowWebviewActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;
    private String url;
    private String title;
    private TextView titleView;
    private Button backButton;
    private LinearLayout helpContainer;
    /**
     * Handles full-screen content by swapping views inside the WebView's parent. The removed view
     * is kept in a field so it can be put back when full screen ends.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        private View customView = null;
        private CustomViewCallback customViewCallback = null;

        @Override
        public void onHideCustomView() {
            // Does nothing unless a custom view is showing. The callback is told first, and then
            // the WebView goes back into the same parent that held the custom view.
            if (customView != null) {
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }
                ViewGroup vg = (ViewGroup) customView.getParent();
                vg.removeView(customView);
                vg.addView(webView);
                customView = null;

            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // If a custom view is already active, that one is dismissed and the new view is not
            // shown, so a second request closes full screen instead of stacking views.
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
                return;
            }
            // The parent here is the container the WebView was added to in init.
            ViewGroup vg = (ViewGroup) webView.getParent();
            vg.removeView(webView);
            vg.addView(view);
            customView = view;
            customViewCallback = callback;
        }
    };

    /**
     * 初始化webview
     */
    @Override
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void init() {
        // Both extras may be null. A null title leaves the title blank, and a null URL skips
        // loading.
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");

        titleView = (TextView) findViewById(R.id.tv_nav_title);
        titleView.setText(title);
        titleView.setSelected(true);
        // Built in code instead of inflated from the layout, so that onDestroy can remove it from
        // its container and destroy it.
        webView = new WebView(this);
        WebViewLinkClient webViewLinkClient = new WebViewLinkClient(ShowWebviewActivity.this);
        webView.setWebViewClient(webViewLinkClient);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // On API 21 and later, pages may load http content inside https pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 5.0以上开启混合模式加载
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 8.0以上关闭 safeBrowsing
            webView.getSettings().setSafeBrowsingEnabled(false);
        }
        webView.setWebChromeClient(chromeClient);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes WebviewJsBridge to page scripts under the name given here. Only methods marked
        // @JavascriptInterface can be called from the page.
        webView.addJavascriptInterface(new WebviewJsBridge(this), "elbedex");
        // The page loads only when the URL is non-null and passes Utils.isSafeUrl. Otherwise a tip
        // is shown and the view stays empty.
        if (url != null && Utils.isSafeUrl(url)) {
            webView.loadUrl(url);
        } else {
            Utils.showTip("不安全的链接，无法加载！");
        }

        helpContainer = (LinearLayout) findViewById(R.id.setting_help_html);
        helpContainer.addView(webView);

        backButton = (Button) findViewById(R.id.btn_nav_left);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_nav_left) {
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.htmldisplay);
        init();
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its container and destroyed before super.onDestroy, and the
        // field is set to null. Any later use of webView would then throw.
        webView.removeAllViews();
        helpContainer.removeAllViews();
        webView.destroy();
        webView = null;
        super.onDestroy();
        // 清除cookie
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager.getInstance().removeAllCookie();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the page history, and closes the screen only when there is no
        // earlier page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        try {
            // Calls the WebView's public onPause through reflection. Any lookup or call error is
            // only logged, so the activity still pauses.
            Method m = webView.getClass().getMethod("onPause");
            m.invoke(webView, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        try {
            // Resumes the WebView before super.onResume. It is non-null here because init created
            // it in onCreate.
            Method m = webView.getClass().getMethod("onResume");
            m.invoke(webView, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void refresh(Object... params) {
    }


    /**
     * Shows a progress dialog while a page loads and routes every navigated URL itself.
     */
    public class WebViewLinkClient extends WebViewClient {
        private Context context;

        public WebViewLinkClient(Context c) {
            context = c;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Utils.dismissProgressDialog(context);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each page start opens a progress dialog, and onPageFinished closes it.
            Utils.showProgressDialog(context);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The error is logged and the load is cancelled, so a page with a certificate error
            // does not load.
            LogManager.log(0, "h5 ssl error", view.getUrl(), "HTML_ShowWebViewActivity");
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 退出页面的yujia协议链接
            if (url.equalsIgnoreCase("yujia://webview/exit")) {
                ShowWebviewActivity.this.finish();
                return true;
            } else if (url.contains("yujia://startPerform")) {
                return true;
            } else if (url.startsWith("showself")) {
                Intent intent = null;
                try {
                    intent = DeepLinkHelper.parseUrlToIntent(url, ShowWebviewActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (intent != null) {
                    DeepLinkHelper.startActivity(ShowWebviewActivity.this, intent);
                }
                return true;
            } else if (url.startsWith("http:") || url.startsWith("https:")) {
                // 通过安全校验的链接才能加载
                if (Utils.isSafeUrl(url)) {
                    // A link that passes the check is loaded into the same view. One that fails
                    // shows a tip, and the current page stays.
                    view.loadUrl(url);
                } else {
                    Utils.showTip("不安全的链接，无法加载！");
                }
                return true;
            } else {
                // 非http/https开头的链接交给系统处理
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    ShowWebviewActivity.this.startActivity(intent);
                } catch (android.content.ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
        }
    }

    /**
     * Methods called from page JavaScript: one opens a chat with a given number, the other opens
     * the dialer.
     */
    public class WebviewJsBridge {

        private Context context;

        public WebviewJsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void startQQ(String qq) {
            // The given value is appended to the chat URI as it is. The intent starts only when
            // one of the two package names checked in hasQqInstalled is installed; otherwise a
            // toast asks the user to install the app.
            String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
            if (hasQqInstalled()) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl)));
            } else {
                Toast.makeText(context, "您还没有安装QQ，请先安装QQ客户端", Toast.LENGTH_SHORT).show();
            }
        }

        @JavascriptInterface
        public void startTel(String tel) {
            // Null or blank input is ignored without a message. ACTION_DIAL only fills in the
            // dialer with the trimmed number and does not place the call.
            if (tel != null && tel.trim().length() > 0) {
                if (isSimReady()) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel.trim()));
                    startActivity(intent);
                } else {
                    Toast.makeText(context, "SIM卡不可用", Toast.LENGTH_SHORT).show();
                }
            }
        }

        /**
         * 检测qq是否安装
         */
        private boolean hasQqInstalled() {
            // Scans every installed package and compares each name, ignoring case, with the two
            // package names below. It returns true on the first match.
            PackageManager manager = context.getPackageManager();
            List<PackageInfo> infoList = manager.getInstalledPackages(0);
            if (infoList != null) {
                for (int i = 0; i < infoList.size(); i++) {
                    String pn = infoList.get(i).packageName;
                    if (pn.equalsIgnoreCase("com.tencent.qqlite") || pn.equalsIgnoreCase("com.tencent.mobileqq")) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * 检测sim卡
         */
        private boolean isSimReady() {
            // Only SIM_STATE_READY gives true. Every other state, including any state not listed
            // in the switch, and any exception give false.
            TelephonyManager telMgr = null;
            try {
                telMgr = (TelephonyManager) ShowWebviewActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
                int simState = telMgr.getSimState();
                switch (simState) {
                    case TelephonyManager.SIM_STATE_ABSENT: // sim不存在。
                        return false;
                    case TelephonyManager.SIM_STATE_UNKNOWN:
                        return false;
                    case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                        return false;
                    case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                        return false;
                    case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                        return false;
                    case TelephonyManager.SIM_STATE_READY: // sim存在可用。
                        return true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
            return false;
        }
    }
}
