/*
 * Hosts an X5 `WebView` that loads a URL taken from the launching intent, after resolving relative
 * paths and appending device-info and app-version query parameters. `ShowSelfWebViewClient`
 * intercepts navigation: custom-scheme links close the screen, clear history, start recharge or
 * payment flows, open deep-link activities, or request camera and audio permission before a
 * live-room check. The chrome client sends page file inputs through a bottom dialog offering album
 * or camera. `onActivityResult` later delivers the chosen file back to the page through whichever
 * of `uploadCallback` or `filePathCallback` is pending. When enabled, long-pressing an image
 * downloads it on a background thread into external cache, and EventBus events can make a matching
 * page run its `refresh()` script.
 */
package com.alsania.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.KeyboardUtils;
import com.elbedex.ui.R;
import com.alsania.domain.ShareData;
import com.alsania.event.NewsRefreshEvent;
import com.alsania.ui.show.AudioShowLauncher;
import com.alsania.ui.w.callback.ShareHandler;
import com.alsania.ui.share.handler.ShareResultHandler;
import com.alsania.utils.DeepLinkHelper;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.PhotoFileUtils;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.UserActionListener;
import com.alsania.utils.Utils;
import com.alsania.utils.pay.GoldHelper;
import com.alsania.utils.pay.RechargeDialog;
import com.alsania.utils.pay.RechargePresenter;
import com.alsania.view.webview.SJWebView;
import com.alsania.view.webview.SslWebViewClient;
import com.taltatec.context.ContextManager;
import com.taltatec.net.BaseResponse;
import com.taltatec.net.ResponseObserver;
import com.taltatec.request.ApiClient;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import f.y.permission.PermissionCallback;
import f.y.permission.PermissionHelper;
import f.y.permission.PermissionRequester;
import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import app.net.ResponseParser;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 通用型的H5页面浏览器。
 */
public class HtmlDisplayActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private TextView rightNavView;
    private SJWebView webView;
    /**
     * Read from the intent and URL-decoded in `init`; when non-empty, titles reported by the page
     * never replace it.
     */
    private String title;
    private String url;
    /**
     * Captured after relative-path resolution but before any parameters are appended, so
     * `buildShareData` can compare it with the current page URL stripped of its query.
     */
    private String originalUrl;  //原始的，未拼接参数的链接
    /**
     * Replaced in `init` by the intent extra, which may be null; the final append in `init` treats
     * null as an empty suffix.
     */
    private String otherQuery = "";
    private LinearLayout webContainer;
    private Button navLeftButton;
    /**
     * When 2, device info is attached under the `activity` query key; any other value uses
     * `idCheckData`.
     */
    private int type;
    private boolean showShare;
    private boolean picDownloadEnabled;
    /**
     * When true, generic showself deep links are still parsed but their activities are not
     * started.
     */
    private boolean pushOrPull;
    /**
     * Single-URI callback from the older `openFileChooser` path; set to null right after it
     * receives a value so a result is delivered at most once.
     */
    private ValueCallback<Uri> uploadCallback;
    /**
     * Multi-URI callback from `onShowFileChooser`; it must get exactly one `onReceiveValue` call
     * (a null value means cancel), after which it is set to null so dismiss handlers don't answer
     * it again.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Rebuilt on each `showImageSourceDialog` call; its dismiss listener answers a still-pending
     * `filePathCallback` with null.
     */
    private Dialog imageSourceDialog;
    private ImageView errorImageView;
    /**
     * Hidden when the camera option is chosen, so the sheet disappears while permission and
     * capture run but the dialog stays open until a result arrives.
     */
    private LinearLayout avatarDialogLayout;

    /**
     * Set from the `noTitleBar` extra in `init`; it controls both the title bar's visibility and
     * whether page titles may fill it.
     */
    private boolean noTitleBar;

    /**
     * Once the page sends a clearhistory link, the back key stops walking web history and falls
     * through to the default handling.
     */
    private boolean historyCleared;

    /**
     * Created lazily on the first showself recharge link and reused for later orders.
     */
    private RechargePresenter rechargeHelper;

    /**
     * Room id from the `roomid` extra (default 0), passed on to `checkRoomBeforeShow` when the
     * page asks to start a performance.
     */
    private int roomId = 0;
    /**
     * Shared chrome client; `customView` and `customViewCallback` track one full-screen view at a
     * time, which replaces the `WebView` in its parent while showing.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {

        private View customView = null;
        private IX5WebChromeClient.CustomViewCallback customViewCallback = null;

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            // 只有不带标题栏的H5页面，才用H5的Title设定给原生浏览器
            if (!noTitleBar) {
                // The page title only fills the bar when no title extra was passed; an empty page
                // title leaves the bar unchanged.
                if (TextUtils.isEmpty(HtmlDisplayActivity.this.title)) {
                    if (!TextUtils.isEmpty(title)) {
                        titleView.setText(title);
                    }
                }
            }
        }

        @Override
        public void onHideCustomView() {
            // With nothing shown full-screen there is no view to swap back.
            if (customView == null) {
                return;
            }
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            }
            // Restores the layout by removing the full-screen view from the parent it was added to
            // and putting the `WebView` back into that same parent.
            ViewGroup viewGroup = (ViewGroup) customView.getParent();
            viewGroup.removeView(customView);
            viewGroup.addView(webView);
            customView = null;
        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback paramCustomViewCallback) {
            // A held callback means a full-screen view is already up; that view is told it is
            // hidden and this new request is dropped without showing anything.
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
                return;
            }

            // Swaps the `WebView` out of its parent for the page-supplied view; `onHideCustomView`
            // reverses this.
            ViewGroup viewGroup = (ViewGroup) webView.getParent();
            viewGroup.removeView(webView);
            viewGroup.addView(view);
            customView = view;
            this.customViewCallback = paramCustomViewCallback;
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            super.openFileChooser(uploadMsg, acceptType, capture);
            // The callback is stored before the dialog opens; the album or camera result is handed
            // to it later in `onActivityResult`.
            uploadCallback = uploadMsg;
            showImageSourceDialog();
        }

        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Returning true tells the `WebView` that the app now owns the callback and will call
            // it later, from `handleFileChooserResult` or the dismiss listener.
            HtmlDisplayActivity.this.filePathCallback = filePathCallback;
            showImageSourceDialog();
           return true;
        }
    };

    /**
     * Runs on the main thread. When the visible page URL contains `h5url`, it calls the page's
     * `refresh` function, passing `extraInfo` verbatim as a JavaScript argument. For example, an
     * `extraInfo` of `{"id":3}` yields `javascript:refresh({"id":3})`. `optString` returns "" for
     * a missing key, and every string contains "", so an event without `h5url` refreshes whatever
     * page is showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshNews(NewsRefreshEvent newsRefreshEvent) {
        JSONObject jsonObject = newsRefreshEvent.getJobj();
        if (newsRefreshEvent == null || jsonObject == null) return;
        try{
            String h5url = jsonObject.optString("h5url");
            String extraInfo = jsonObject.optString("extraInfo");
            if (webView != null && webView.isShown() && webView.getUrl().contains(h5url)) {
                if (TextUtils.isEmpty(extraInfo)) {
                    webView.loadUrl("javascript:refresh()");
                } else{
                    webView.loadUrl("javascript:refresh(" + extraInfo + ")");
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Every new intent goes to the share result handler first, before any routing below.
        ShareResultHandler.handleNewIntent(intent);
        if (webView != null) {
            ComponentName componentName = intent.getComponent();
            String activityName = componentName.getClassName();
            String targetActivity = HtmlDisplayActivity.class.getCanonicalName();
            // An intent explicitly aimed at this class that carries extras opens
            // `HtmlX5DisplayActivity` with those same extras, and nothing else in this method
            // runs.
            if (activityName.equals(targetActivity)) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    Intent intent2 = new Intent(this, HtmlX5DisplayActivity.class);
                    intent2.putExtras(bundle);
                    startActivity(intent2);
                    return;
                }
            }
            // Otherwise, the data URI's `url` query parameter is requested as JSON; when the
            // request finishes, the `WebView` reloads the URL that `init` built.
            Uri uri = intent.getData();
            if(uri!=null){
                String url = uri.getQueryParameter("url");
                if (TextUtils.isEmpty(url) || !Utils.isSafeUrl(url)) {
                    return;
                }
                ResponseParser parser = new ResponseParser(ResponseParser.HTTP_PARSER_JSON_OBJ_TYPE);
                new HttpRequest(url, null, parser, this)
                        .execute(new OnRequestFinishListener() {
                            @Override
                            public void onRequestFinish(HttpRequest request, Object responseObject) {
                                webView.loadUrl(HtmlDisplayActivity.this.url);
                            }
                        });
            }
        }
    }

    /**
     * Must run after `setContentView`, because it looks up views from the layout. It reads all
     * intent extras, builds the final URL, creates and configures the `WebView`, and loads the
     * page only if `Utils.isSafeUrl` accepts it.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void init() {
        StatusBarUtils.setTransparentStatusBar(this, null);
        // With no title bar, the title row is hidden. The `noStatusBar` extra defaults to true, so
        // the status-bar spacer is only sized and painted when that extra is explicitly false.
        noTitleBar = getIntent().getBooleanExtra("noTitleBar", false);
        if(noTitleBar){
            StatusBarUtils.setStatusBarMode(this);
            findViewById(R.id.btn_title_relative).setVisibility(View.GONE);
            boolean noStatusBar = getIntent().getBooleanExtra("noStatusBar", true);
            if (!noStatusBar) {
                View immersiveTitleBar = findViewById(R.id.view_immersive_title_bar);
                immersiveTitleBar.getLayoutParams().height = StatusBarUtils.getStatusBarHeight();
                StatusBarUtils.setStatusBarBackground(this, immersiveTitleBar,
                        getResources().getDrawable(R.drawable.navigationbar_bg), true);
            }
        } else if(StatusBarUtils.isStatusBarImmersive()) {
            View immersiveTitleBar = findViewById(R.id.view_immersive_title_bar);
            immersiveTitleBar.getLayoutParams().height = StatusBarUtils.getStatusBarHeight();
            StatusBarUtils.setStatusBarBackground(this, immersiveTitleBar,
                    getResources().getDrawable(R.drawable.navigationbar_bg), true);
        }

        StatusBarUtils.setStatusBarMode(this);

        title = getIntent().getStringExtra("title");
        try {
            if (!TextUtils.isEmpty(title)) {
                // The title extra arrives URL-encoded; if decoding fails, the encoded text is kept
                // and shown.
                title = URLDecoder.decode(title, "UTF-8");
            }
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        url = getIntent().getStringExtra("url");
        roomId = getIntent().getIntExtra("roomid", 0);
        picDownloadEnabled = getIntent().getBooleanExtra("supportPicDownload", false);
        type = getIntent().getIntExtra("type", 0);
        otherQuery = getIntent().getStringExtra("otherQuery");

        // A URL without an `http:` or `https:` prefix is treated as relative and expanded by
        // `buildFullUrl`; if expansion throws, it becomes empty.
        if (url!=null&&!url.startsWith("http:")&&!url.startsWith("https:")) {
            try {
                url = Utils.buildFullUrl(url);
            } catch (Exception e) {
              url="";
            }
        }
        
        // A missing extra becomes "", so the `contains` checks and string concatenation below
        // cannot fail on null.
        if (url == null) {
            url = "";
        }

        String Connector = type == 2 ?
                (url.contains("?") ? "&activity=" : "?activity=") :
                (url.contains("?") ? "&idCheckData=" : "?idCheckData=");

        // 将原始链接先记录下来，因分享链接的时候
        originalUrl = url;

        // 将传进来的链接拼接上设备信息
        url = ContextManager.appendParams(url + Connector + Utils.getDeviceInfo(this) + "&version=" + com.blankj.utilcode.util.AppUtils.getAppVersionName());
        
        // `otherQuery` is appended exactly as given, after all other parameters, so it must carry
        // its own leading `&` to form a valid parameter.
        url+=otherQuery!=null?otherQuery:"";
        
        titleView = (TextView) findViewById(R.id.tv_nav_title);
        titleView.setText(title);
        titleView.setSelected(true);
        showShare = getIntent().getBooleanExtra("showShare", false);
        pushOrPull = getIntent().getBooleanExtra("pushOrPull", false);
        rightNavView = (TextView) findViewById(R.id.tv_nav_right);
        // The share icon appears only when requested: sized to 19dp with a 24dp right margin. Its
        // clicks reach `onClick`, which opens the share sheet.
        if (showShare) {
            rightNavView.setVisibility(View.VISIBLE);
            rightNavView.setBackgroundResource(R.drawable.html_share_icon);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightNavView.getLayoutParams();
            params.width = DensityUtils.dipToPx(19.0F);
            params.height = DensityUtils.dipToPx(19.0F);
            params.rightMargin = DensityUtils.dipToPx(24.0F);
            rightNavView.setOnClickListener(this);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        errorImageView = new ImageView(this);
        errorImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        errorImageView.setImageResource(R.drawable.webview_error_view);
        errorImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);


        // The `WebView` is created in code, and its page client, download listener and chrome
        // client are all attached before the first `loadUrl`. This means even the initial
        // navigation is routed through them.
        webView = new SJWebView(this);
        ShowSelfWebViewClient wvc = new ShowSelfWebViewClient();
        webView.setWebViewClient(wvc);
        DownloadListener downloadListener = new DownloadStartListener();
        webView.setDownloadListener(downloadListener);
        webView.setWebChromeClient(chromeClient);
        // A URL rejected by `isSafeUrl` is never loaded; the empty `WebView` is still added to the
        // layout below.
        if (Utils.isSafeUrl(url)) {
            webView.loadUrl(url);
        } else {
            Utils.showAlert("不安全的链接，无法加载！");
        }

        webContainer = (LinearLayout) findViewById(R.id.setting_help_html);
        webContainer.addView(webView);
        navLeftButton = (Button) findViewById(R.id.btn_nav_left);
        navLeftButton.setOnClickListener(this);
        if (picDownloadEnabled) {
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    final WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                    // Only image hits are handled. Other long presses return false, so the
                    // `WebView`'s default long-press behaviour still runs.
                    if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        Utils.showConfirmDialog(HtmlDisplayActivity.this, "提示", "保存图片到本地", getString(R.string.dialog_button_cancel), getResources().getColor(com.dravanex.R.color.custom_dialog_negative),
                                getString(R.string.dialog_button_confirm), getResources().getColor(com.dravanex.R.color.custom_dialog_positive), new UserActionListener() {
                                    @Override
                                    public void userAction(boolean confirm) {
                                        if (confirm) {
                                            // For image hits, `getExtra` holds the image's source
                                            // URL.
                                            final String picUrl = hitTestResult.getExtra();
                                            // The download runs off the main thread because it
                                            // does network I/O. Locking on the activity keeps two
                                            // saves from overwriting `imageUrlToSave` before
                                            // `saveBitmapToCache` reads it for the file name.
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    synchronized (HtmlDisplayActivity.this) {
                                                        imageUrlToSave = picUrl;
                                                        downloadImage(imageUrlToSave);
                                                    }
                                                }
                                            }).start();
                                        }
                                    }
                                }, true);
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * URL of the image being saved; written and read under the activity's lock, and later used by
     * `saveBitmapToCache` to derive the file name.
     */
    String imageUrlToSave;

    /**
     * Runs on a worker thread. It opens the connection, reads the body into a `Bitmap`, and saves
     * it when decoding succeeds. A body that isn't a decodable image returns null and is dropped
     * without any message. Any exception, including the `HttpURLConnection` cast failing for a
     * non-HTTP URL, posts a failure toast to the UI thread.
     */
    public void downloadImage(String path) {
        try {
            URL url = new URL(path);

            URLConnection urlc = url.openConnection();
            // `getContentLength` connects implicitly and returns -1 when the length is unknown.
            // For example, a length of 204800 sizes the read buffer to 204800 bytes, while -1
            // falls back to the default buffer.
            int filesize = ((HttpURLConnection) urlc).getContentLength();//文件大小
            urlc.connect();
            InputStream in = urlc.getInputStream();
            // 长度未知时使用默认缓冲区大小
            BufferedInputStream reader = filesize > 0
                    ? new BufferedInputStream(in, filesize)
                    : new BufferedInputStream(in);

            Bitmap bmp = BitmapFactory.decodeStream(reader);
            reader.close();
            in.close();
            if (bmp!=null) {
                saveBitmapToCache(bmp);
            }
        } catch (Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(HtmlDisplayActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                }
            });

            e.printStackTrace();
        }
    }

    /**
     * Page client. The three lifecycle and SSL overrides only defer to `SslWebViewClient`; all
     * app-specific behaviour lives in `shouldOverrideUrlLoading`.
     */
    public class ShowSelfWebViewClient extends SslWebViewClient {


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(webView, handler, error);

        }

        /**
         * Tests run in order and the first match wins. Every branch returns true, so the `WebView`
         * never navigates on its own. Plain http(s) links are reloaded explicitly, and only after
         * `isSafeUrl` accepts them.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Either close link finishes the activity, which tears down the `WebView` in
            // `onDestroy`.
            if (url.equalsIgnoreCase("yujia://webview/exit") ||
                    url.contains("showself://closedialog")) {
                finish();
                return true;
            } else if (url.contains("showself://clearhistory")) {
                // Sets the flag before clearing, so `onKeyDown` immediately stops using web
                // history.
                historyCleared = true;
                view.clearHistory();
                return true;
            } else if (url.contains("yujia://startPerform")) {
                // Both startPerform schemes lead to the same chain: permission request, capability
                // check, server room check, and then room entry.
                requestCameraAndAudioPermissions();
                return true;
            } else if (url.contains("elbedex://startPerform")) {
                requestCameraAndAudioPermissions();
                return true;
            } else if (url.startsWith("showself://getgold")) {
                // Matched before the generic showself branch, so this link never reaches
                // `DeepLinkHelper`.
                GoldHelper.startRecharge(HtmlDisplayActivity.this);
                return true;
            } else if (url.contains("showself://directPay")) {
                String subStr = url.substring(11);
                String[] linkParts = subStr.split("/");
                int productId = Integer.valueOf(linkParts[1]);
                RechargeDialog.getInstance().show(HtmlDisplayActivity.this, productId);
                return true;
            } else if (url.startsWith("showself")) {
                //showself://这种链接进行统一处理
                try {
                    // Any remaining showself link is turned into an intent. Recharge links submit
                    // an order using the intent's `action` extra instead of starting an activity.
                    // Parse or launch exceptions are logged, and the link still counts as handled.
                    Intent intent = DeepLinkHelper.parseUrlToIntent(url, HtmlDisplayActivity.this);
                    if (intent != null) {
                        if (url.startsWith("showself://recharge/")) {
                            if (rechargeHelper == null) {
                                rechargeHelper = new RechargePresenter(HtmlDisplayActivity.this, 0);
                            }
                            rechargeHelper.submitOrder(intent.getStringExtra("action"));
                        } else {
                            if(!pushOrPull) {
                                DeepLinkHelper.startActivity(HtmlDisplayActivity.this, intent);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;

            } else if (url.contains("checkmweb")) {
                // Any URL containing `checkmweb` is loaded again with an added Referer header.
                final Map<String, String> map = new HashMap<String, String>();
                map.put("Referer", "http://www.liveapp.example");
                view.loadUrl(url, map);
                return true;
            } else if (url.startsWith("weixin://wap/pay?")) {
                // The payment link is handed to whatever app handles its scheme; if none can, a
                // not-installed toast is shown instead.
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    Utils.showToast(getApplicationContext(), R.string.no_install_wx_tip);
                }
                return true;
            } else if (isAlipayUrl(url)) {
                // The link is parsed as an `intent:` URI, then given the BROWSABLE category with
                // its explicit component and selector cleared. This means only activities that
                // accept browsable links can receive it.
                try {
                    Intent intent = Intent.parseUri(url,
                            Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (!url.startsWith("http:") && !url.startsWith("https:")) {    //其它自定义跳转链接
                if (url.contains("alipays://platformapi/startapp")) {
                    if (isAlipayInstalled(HtmlDisplayActivity.this)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    }
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            } else {  //普通跳转链接
                // The same lowercase startapp check applies to http(s) URLs, so such links never
                // load inside the `WebView`.
                if (url.contains("alipays://platformapi/startapp")) {
                    if (isAlipayInstalled(HtmlDisplayActivity.this)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    }
                    return true;
                }
                if (Utils.isSafeUrl(url)) {
                    view.loadUrl(url);
                } else {
                    Utils.showAlert("不安全的链接，无法加载！");
                }
                return true;
            }
        }
    }

    /**
     * Resolves a VIEW intent for the fixed scheme URI against the package manager; any resolvable
     * activity counts as installed.
     */
    public boolean isAlipayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * Uses case-sensitive substring tests only. `platformapi/startApp` always matches; on API
     * levels above 23, a URL also matches when it contains `platformapi` and `startApp` anywhere,
     * not necessarily adjacent.
     */
    public boolean isAlipayUrl(String url) {
        if (url.contains("platformapi/startApp")) {
            return true;
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && url.contains("platformapi") && url.contains("startApp")) {
            return true;
        }
        return false;
    }

    /**
     * 返回键交互，网页可后退时先后退
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While history is intact, back navigates within the page history; otherwise, and at the
        // first page, the default key handling applies.
        if (!historyCleared) {
            if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // One click handler serves the title bar, the share sheet icons and the image-source sheet
        // buttons; each registers `this` as its listener. Each share icon maps to a fixed platform
        // code that is passed on unchanged.
        switch (v.getId()) {
            case R.id.btn_nav_left:
                finish();
                break;
            case R.id.tv_nav_right:
                showShareDialog();
                break;
            case R.id.iv_share_wx_space:
                shareToPlatform(22);
                break;
            case R.id.iv_share_wx_friend:
                shareToPlatform(2);
                break;
            case R.id.iv_share_qzone:
                shareToPlatform(11);
                break;
            case R.id.iv_share_qq:
                shareToPlatform(1);
                break;
            case R.id.iv_share_sina:
                shareToPlatform(3);
                break;
            case R.id.btn_one:
                //从相册选取
                requestAlbumPermission();
                break;
            // Camera choice hides the sheet first, then requests permissions; the dialog itself
            // stays open until a result or a denial.
            case R.id.btn_two:
                //从相机选择
                if(avatarDialogLayout != null){
                    avatarDialogLayout.setVisibility(View.INVISIBLE);
                }
                requestCameraAndStoragePermissions();
                break;
            case R.id.btn_cancel:
                // Dismissing fires the dialog's dismiss listener, which answers a pending
                // `filePathCallback` with null.
                imageSourceDialog.dismiss();
                break;
        }
    }

    /**
     * Request codes that let `onActivityResult` tell album, capture and crop results apart.
     */
    private static final int REQUEST_CODE_NOTES_IMAGE_PICK = 1;
    private static final int REQUEST_CODE_NOTES_IMAGE_CAPTURE = 15;
    private static final int REQUEST_CODE_NOTES_IMAGE_CROP = 111;

    private void openImagePicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "File Chooser"), REQUEST_CODE_NOTES_IMAGE_PICK);
    }

    /**
     * Writes the capture to a fixed `myPhoto/temp` file under app storage. Any old file is deleted
     * first so the result is fresh, and the parent folder is created if missing.
     */
    private void takePhoto() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File rootFile = new File(Utils.getStoragePath() + "/myPhoto");
        if (!rootFile.exists()) {
            rootFile.mkdirs();
        }
        String path = Utils.getStoragePath() + "/myPhoto/temp";
        File cameraOutputFile = new File(path);
        if (cameraOutputFile.exists()) {
            cameraOutputFile.delete();
        }
        //用FileProvider
        Uri imageFileUri;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageFileUri = FileProvider.getUriForFile(this,
                    ShowSelfApp.getInstance().getPackageName() + ".fileprovider", cameraOutputFile);
        } else {
            imageFileUri = Uri.fromFile(cameraOutputFile);
        }
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
        startActivityForResult(openCameraIntent, REQUEST_CODE_NOTES_IMAGE_CAPTURE);
    }

    /**
     * URI of the processed camera or crop file, set in `onActivityResult` before
     * `handleFileChooserResult` reads it.
     */
    private Uri cameraUri;

    /**
     * Builds the value for `filePathCallback`. A non-OK result gives null, meaning cancelled. For
     * non-capture results with an intent, each `ClipData` item becomes an entry, but a non-null
     * data string replaces the array with a single URI. A capture, or a null intent, yields
     * `cameraUri`. The callback is set to null before the dialog is dismissed, so the dismiss
     * listener cannot answer it a second time.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        if (null == filePathCallback) return;
        Uri[] result = null;
        String dataString;
        if (resultCode == RESULT_OK) {
            if (intent != null && requestCode != REQUEST_CODE_NOTES_IMAGE_CAPTURE) {
                dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    result = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        result[i] = clipData.getItemAt(i).getUri();
                    }
                }
                if (dataString != null)
                    result = new Uri[]{Uri.parse(dataString)};
            } else {//相机
                result = new Uri[]{cameraUri};
            }
        }
        filePathCallback.onReceiveValue(result);
        filePathCallback = null;
        if (imageSourceDialog != null && imageSourceDialog.isShowing()) {
            imageSourceDialog.dismiss();
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Share results are forwarded on every call, whatever the request code.
        ShareResultHandler.handleActivityResult(requestCode, resultCode, intent);
        //选择了照片以后
        if (resultCode == RESULT_OK &&
                requestCode == REQUEST_CODE_NOTES_IMAGE_PICK) {
            // With neither callback pending, there is nobody to give the picked image to.
            if (null == uploadCallback && null == filePathCallback) {
                return;
            }
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            // The array callback takes priority; the single-URI path is used only when it is
            // absent.
            if (filePathCallback != null) {
                handleFileChooserResult(requestCode, resultCode, intent);
            } else {
                //相册调用
                if (uploadCallback != null) {
                    uploadCallback.onReceiveValue(result);
                    uploadCallback = null;
                }
            }
        }
        //选择了照相以后
        if (resultCode == RESULT_OK &&
                requestCode == REQUEST_CODE_NOTES_IMAGE_CAPTURE) {
            // The captured file is rotated and compressed first, and its URI is rebuilt the same
            // way as in `takePhoto`, stored in `cameraUri`.
            File cropImageFile = PhotoFileUtils.rotateAndCompressPhoto(this,Utils.getStoragePath() + "/myPhoto/temp",-1);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                cameraUri = FileProvider.getUriForFile(this, ShowSelfApp.getInstance().getPackageName() + ".fileprovider", cropImageFile);
            } else {
                cameraUri = Uri.fromFile(cropImageFile);
            }
            // On the legacy path, the single callback receives `cameraUri`, and the dialog is
            // closed here because `handleFileChooserResult` is not called.
            if (filePathCallback == null) {
                if (uploadCallback != null) {
                    uploadCallback.onReceiveValue(cameraUri);
                    uploadCallback = null;
                }
                if (imageSourceDialog != null && imageSourceDialog.isShowing()) {
                    imageSourceDialog.dismiss();
                }
                return;
            }
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (filePathCallback != null) {
                handleFileChooserResult(requestCode, resultCode, intent);
            }
        }
        // Crop results are read from `myPhoto/croptemp`. Passing a null intent below sends
        // `handleFileChooserResult` into its camera branch, so the page receives `cameraUri`.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_NOTES_IMAGE_CROP) {
            try {
                File cropImageFile = PhotoFileUtils.rotateAndCompressPhoto(this,Utils.getStoragePath() + "/myPhoto/croptemp",-1);
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    cameraUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cropImageFile);
                } else {
                    cameraUri = Uri.fromFile(cropImageFile);
                }
                if (filePathCallback == null) {
                    return;
                }
                Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                if (filePathCallback != null) {
                    handleFileChooserResult(requestCode, resultCode, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A cancel from any request closes the sheet, and its dismiss listener releases a pending
        // `filePathCallback` with null.
        if (resultCode == RESULT_CANCELED) { //cancel
            if (imageSourceDialog != null && imageSourceDialog.isShowing()) {
                imageSourceDialog.dismiss();
            }
        }
    }

    /**
     * The platform code comes from `onClick`; the share content is built fresh from the current
     * page each time.
     */
    private void shareToPlatform(int platform) {
        ShareResultHandler.share(platform, 100003, this, buildShareData(), new ShareHandler(this));
    }

    /**
     * A new bottom-anchored, full-width sheet is built on every call, and its icons route back to
     * `onClick`.
     */
    private void showShareDialog() {
        // 弹出底部分享台，让用户选择分享方式
        Dialog dialog = new Dialog(this, com.dravanex.R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.share_dialog, null);
        ImageView shareWXSpace = (ImageView) view.findViewById(R.id.iv_share_wx_space);
        ImageView shareWXFriend = (ImageView) view.findViewById(R.id.iv_share_wx_friend);
        ImageView shareQzone = (ImageView) view.findViewById(R.id.iv_share_qzone);
        ImageView shareQQ = (ImageView) view.findViewById(R.id.iv_share_qq);
        ImageView shareWeibo = (ImageView) view.findViewById(R.id.iv_share_sina);
        shareWXSpace.setOnClickListener(this);
        shareWXFriend.setOnClickListener(this);
        shareQzone.setOnClickListener(this);
        shareQQ.setOnClickListener(this);
        shareWeibo.setOnClickListener(this);
        dialog.setContentView(view);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(com.dravanex.R.style.animationStyle);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private ShareData buildShareData() {
        ShareData shareData = new ShareData();
        shareData.title = title;
        shareData.content = title;
        // 拼装URL
        String newUrl = webView.getUrl() != null ? webView.getUrl() : "";
        newUrl = (newUrl.indexOf("?") > 0) ? newUrl.substring(0, newUrl
                .indexOf("?")) : newUrl;
        newUrl = (newUrl.equals(originalUrl)) ? originalUrl : newUrl;
        shareData.url = newUrl;
        shareData.image = "https://pics.liveapp.example/icons/logo120.png";
        return shareData;
    }


    @Override
    public void refresh(Object... args) {
    }


    /**
     * Finishes after handing off, so back from the room does not return to this page.
     */
    protected void enterRoom(int rid, int ridType, String name, int subType) {
        AudioShowLauncher.pullAndEnterRoom(this, rid, null,ridType,name,subType,false);
        finish();
    }


    /**
     * Downloads are not fetched here; the URL is handed to any app that can VIEW it, and the
     * request is silently dropped if none can.
     */
    private class DownloadStartListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
        }

    }

    /**
     * `setContentView` must precede `init`, which looks up views. EventBus registration happens
     * before `init`, so refresh events can arrive as soon as the page starts loading.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.htmldisplay);
        // Applies `KeyboardUtils`' workaround for windows that don't resize when the soft keyboard
        // shows under translucent or full-screen modes.
        KeyboardUtils.fixAndroidBug5497(this);
        EventBus.getDefault().register(this);
        init();
    }


    @Override
    protected void onDestroy() {
        // Unregistering first stops refresh events from reaching the `WebView` after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        // The `WebView` is detached from its container before `destroy`, and the field is set to
        // null afterwards.
        webView.removeAllViews();
        webContainer.removeAllViews();
        webView.destroy();
        webView = null;
        super.onDestroy();
        // The sync manager instance is created before cookie access; all X5 cookies are then
        // cleared, so page sessions do not survive leaving this screen.
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager.getInstance().removeAllCookie();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onPause() {
        try {
            // Pauses the `WebView` through a reflective call; any lookup or invocation failure is
            // only logged, and the activity pause continues.
            webView.getClass().getMethod("onPause").invoke(webView, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the `WebView` that `onPause` paused.
        webView.onResume();
    }


    private void saveBitmapToCache(Bitmap bitmap) {
        // 首先保证目录存在，不存在则生成
        File root = new File(getExternalCacheDir(), "elbedex");
        if (!root.exists()){
            root.mkdir();
        }
        String[] split = imageUrlToSave.split("/");
        String name = split[split.length -1];
        File shareImgFile = new File(root, name);
        try {
            FileOutputStream fos = new FileOutputStream(shareImgFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            notifySavedImage(shareImgFile);
        } catch(IOException e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(HtmlDisplayActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                }
            });
            e.printStackTrace();
        }
    }

    /**
     * Hops to the UI thread to request a media scan of the saved file and to show the success
     * toast.
     */
    private void notifySavedImage(final File file) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                Toast.makeText(HtmlDisplayActivity.this, "保存成功", Toast.LENGTH_SHORT).show();

            }
        });
    }
    /**
     * Builds a fresh bottom sheet each time. Its dismiss listener answers only `filePathCallback`
     * with null, so a page waiting on an array result is released whenever the sheet closes
     * without a selection.
     */
    private void showImageSourceDialog() {
        imageSourceDialog = new Dialog(this, com.dravanex.R.style.dialog);
        imageSourceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
            }
        });
        View avatarDialog = LayoutInflater.from(this).inflate(R.layout.card_dialog2, null);

        TextView btnOne = (TextView) avatarDialog.findViewById(R.id.btn_one);
        TextView btnTwo = (TextView) avatarDialog.findViewById(R.id.btn_two);
        TextView btnCancel = (TextView) avatarDialog.findViewById(R.id.btn_cancel);
        avatarDialogLayout = (LinearLayout) avatarDialog.findViewById(R.id.ll_avatar_dialog);
        avatarDialogLayout.setVisibility(View.VISIBLE);
        imageSourceDialog.setContentView(avatarDialog);
        imageSourceDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageSourceDialog.getWindow().setGravity(Gravity.BOTTOM);
        imageSourceDialog.getWindow().setWindowAnimations(com.dravanex.R.style.animationStyle);
        imageSourceDialog.setCanceledOnTouchOutside(true);
        btnOne.setOnClickListener(this);
        btnTwo.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        imageSourceDialog.show();
    }

    /**
     * `permissionHelper` is created lazily and shared by all three permission request methods.
     * Each denied permission gets its own explanation dialog; success moves on to the capability
     * check.
     */
    private void requestCameraAndAudioPermissions() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionRequester(HtmlDisplayActivity.this);
        }
        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        permissionHelper.requestPermissions(permissions, new PermissionCallback() {
            @Override
            public void onPermissionDenied(String permissionName) {
                new PermissionHelper(HtmlDisplayActivity.this).showPermissionDeniedDialog(permissionName);
            }

            @Override
            public void requestPermissionsSuccess() {
                checkLiveRoomPermissions();
            }
        });
    }

    /**
     * Re-checks that camera and microphone are actually usable after the grant. Either failing
     * shows a toast and stops before the server call.
     */
    private void checkLiveRoomPermissions() {
        if (!permissionHelper.canUseCamera()) {
            Utils.showToast(R.string.camera_permission_lack_prompt);
            return;
        }
        if (!permissionHelper.canRecordAudio()) {
            Utils.showToast(R.string.record_permission_lack_prompt);
            return;
        }
        checkRoomBeforeShow(roomId);
    }
    /**
     * Asks the server about the room with no parameters. Only status 0 proceeds: the response
     * fields `checkStatus`, `noPassReason` and `showType` are passed to `enterRoom`, and any other
     * status does nothing.
     */
    private void checkRoomBeforeShow(final int roomId) {
        ApiClient.get("/v2/yrooms/getRoomidBeforeShow", new HashMap<>())
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int statusCode, String statusMessage, BaseResponse response) {
                        if (statusCode == 0) {
                            int ridType = response.getInt("checkStatus");
                            String name = response.getString("noPassReason");
                            int subType = response.getInt("showType");
                            enterRoom(roomId, ridType, name, subType);
                        }
                    }
                });
    }


    /**
     * Requests camera and storage together; success starts the capture via `takePhoto`.
     */
    private void requestCameraAndStoragePermissions() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionRequester(HtmlDisplayActivity.this);
        }
        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        permissionHelper.requestPermissions(permissions, new PermissionCallback() {
            @Override
            public void onPermissionDenied(String permissionName) {
                Utils.showToast("缺少权限！");
                // Denial closes the sheet, which also answers a pending `filePathCallback` with
                // null.
                imageSourceDialog.dismiss();
            }

            @Override
            public void requestPermissionsSuccess() {
                takePhoto();
            }
        });
    }

    private void requestAlbumPermission() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionRequester(HtmlDisplayActivity.this);
        }
        // Requests the one permission listed here; success opens the image picker, and denial only
        // shows a toast, leaving the sheet open.
        String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE};
        permissionHelper.requestPermissions(permissions, new PermissionCallback() {
            @Override
            public void onPermissionDenied(String permissionName) {
                Utils.showToast( "缺少读取手机相册权限！");
            }

            @Override
            public void requestPermissionsSuccess() {
                openImagePicker();

            }
        });
    }

}
