/*
 * Shows a web page inside an X5 WebView and turns custom-scheme links from that page into native
 * actions: closing, recharging, paying, sharing, opening rooms and launching other apps. init
 * reads the launch Intent, builds the final URL with extra query parameters and loads it, and the
 * nested web client routes every navigation through shouldOverrideUrlLoading. The chrome client
 * swaps full-screen video views in and out and starts the image picker, whose result returns
 * through onActivityResult. When enabled, a long press on an image starts a background thread that
 * downloads it, saves it as a JPEG and tells the media scanner.
 */
package com.alsania.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elbedex.ui.R;
import com.alsania.domain.ShareData;
import com.alsania.ui.w.callback.ShareHandler;
import com.alsania.ui.share.handler.ShareResultHandler;
import com.alsania.ui.show.AudioShowLauncher;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.DeepLinkHelper;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.UserActionListener;
import com.alsania.utils.Utils;
import com.alsania.utils.pay.GoldHelper;
import com.alsania.utils.pay.RechargeDialog;
import com.alsania.utils.pay.RechargePresenter;
import com.alsania.view.webview.BasicWebViewClient;
import com.alsania.view.webview.SJX5WebView;
import com.taltatec.net.BaseResponse;
import com.taltatec.net.ResponseObserver;
import com.taltatec.request.ApiClient;
import com.taltatec.context.ContextManager;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import f.y.permission.PermissionCallback;
import f.y.permission.PermissionHelper;
import f.y.permission.PermissionRequester;

import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import app.net.RequestParams;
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

import org.json.JSONObject;

public class HtmlX5DisplayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created in init and destroyed and cleared in onDestroy; the lifecycle callbacks below assume
     * it is non-null.
     */
    private SJX5WebView webView;
    private String url;
    private ImageView errorImageView;
    private boolean showShare;


    private String title;
    private int type;
    private boolean pushOrPull;
    private boolean supportPicDownload;


    private TextView rightNavView;
    private TextView navTitleView;
    private Button leftButton;
    private boolean backDisabled;
    /**
     * The page URL before the extra query parameters are appended; buildShareData compares the
     * current page against it.
     */
    private String originalUrl;
    private LinearLayout webViewContainer;
    /**
     * Single-URI callback from the older openFileChooser path; set when the picker starts and
     * cleared once onActivityResult delivers a result.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Multi-URI callback from onShowFileChooser; handleFileChooserResult delivers to it and then
     * clears it so it is answered only once.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Created lazily on the first recharge deep link, then reused for later ones.
     */
    private RechargePresenter rechargeHelper;


    /**
     * Asks the server for room details and, only when the response code is 0, enters the room with
     * its check status, reject reason and show type, then finishes this activity; any other code
     * leaves the page open with no message.
     */
    private void fetchRoomAndShow(int roomID, String paramQuality) {
        ApiClient.get("/v2/yrooms/getRoomidBeforeShow", new HashMap<>())
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int code, String msg, BaseResponse data) {
                        if (code == 0) {
                            int auditStatus = data.getInt("checkStatus");
                            String checkErrMsg = data.getString("noPassReason");
                            int showType = data.getInt("showType");
                            AudioShowLauncher.pullAndEnterRoom(HtmlX5DisplayActivity.this, roomID, paramQuality, auditStatus, checkErrMsg, showType, false);
                            HtmlX5DisplayActivity.this.finish();
                        }
                    }
                });
    }

    /**
     * Checks camera first and then audio, so a user lacking both sees only the camera prompt. It
     * runs after requestPermissions succeeds, and the checks here still stop it if either
     * permission is missing.
     */
    private void openInteractRoom() {
        if (!permissionHelper.canUseCamera()) {
            Utils.showToastRes(R.string.camera_permission_lack_prompt);
            return;
        }

        if (!permissionHelper.canRecordAudio()) {
            Utils.showToastRes(R.string.record_permission_lack_prompt);
            return;
        }
        RequestParams params = new RequestParams();
        params.putInt("action", 20);
        params.putInt("fuid", AppPreferences.loadLoginInfo(this).getUserId());
        String url_ = HttpRequest.buildUrl("serv_interact_shall.php",
                0);
        ResponseParser parser = new ResponseParser(ResponseParser.HTTP_PARSER_JSON_OBJ_TYPE);
        HttpRequest request = new HttpRequest(url_, params, parser, this);
        request.execute(new OnRequestFinishListener() {
            @Override
            public void onRequestFinish(HttpRequest request, Object result) {
                // A null result skips both branches silently; on statuscode 0 the room id and
                // quality come from the nested data object and go through openRoom.
                JSONObject response = (JSONObject) result;
                if (response != null)
                    if (response.optInt("statuscode") == 0) {
                        openRoom(response.optJSONObject("data").optInt("roomid"), response.optJSONObject("data").optString("param_quality"));
                    } else {
                        Utils.showToastMsg(HtmlX5DisplayActivity.this, response.optString("message"));
                    }


            }
        });
    }

    /**
     * Uses the page title as both title and content. The current URL is cut at its first '?', e.g.
     * "…/page?a=1" becomes "…/page", and that stripped form is shared unless it equals
     * originalUrl.
     */
    private ShareData buildShareData() {
        ShareData mShareData = new ShareData();
        mShareData.title = mShareData.content = title;
        String currentUrl = webView.getUrl();
        // indexOf must be greater than 0, so a URL starting with '?' or lacking one is kept whole.
        if (currentUrl.indexOf("?") > 0) {
            currentUrl = currentUrl.substring(0, currentUrl.indexOf("?"));
        }
        if (currentUrl.equals(originalUrl)) {
            mShareData.url = originalUrl;
        } else {
            mShareData.url = currentUrl;
        }
        mShareData.image = "https://pics.liveapp.example/icons/logo120.png";
        return mShareData;
    }

    /**
     * Turns a picker result into the Uri array the web page expects; a cancelled pick or missing
     * Intent passes null.
     */
    @TargetApi(21)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != 1 || filePathCallback == null) {
            return;
        }

        Uri[] results = null;
        // Check that the response is a good one
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // Several selected items fill the array from ClipData. If the Intent also has a
                // single data string, it replaces that array because it is assigned afterwards.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];

                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }

        // The callback is cleared right after delivery so a later result cannot answer the same
        // request twice.
        filePathCallback.onReceiveValue(results);
        filePathCallback = null;
    }

    /**
     * Handles full-screen custom views, such as video, by swapping them with the WebView in the
     * same parent, and starts the image picker for file inputs.
     */
    private class CustomChromeClient extends WebChromeClient {
        private View customView = null;
        private IX5WebChromeClient.CustomViewCallback customViewCallback = null;

        public CustomChromeClient() {
            super();
        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            // If a custom view is already showing, the new request is not shown: the current one
            // is told it is hidden, and the method returns.
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
                return;
            }

            // The WebView leaves its parent and the custom view takes its place; onHideCustomView
            // reverses this using the stored view.
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);
            parent.addView(view);
            customView = view;
            customViewCallback = callback;
        }

        @Override
        public void onHideCustomView() {
            // No custom view is showing, so there is nothing to restore.
            if (customView == null) {
                return;
            }

            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            }

            ViewGroup parent = (ViewGroup) customView.getParent();
            parent.removeView(customView);
            parent.addView(webView);
            customView = null;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadFile, FileChooserParams fileChooserParams) {
            filePathCallback = uploadFile;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            HtmlX5DisplayActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), 1);
            return true;
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            uploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            HtmlX5DisplayActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), 1);
        }

    }

    private WebChromeClient webChromeClient = new CustomChromeClient();


    /**
     * Returns true if the URL contains "platformapi/startApp". On SDK levels above 23 it also
     * accepts both parts anywhere in the URL, e.g. "platformapi/x/startApp" matches there but not
     * on SDK 23.
     */
    public boolean isAppPayUrl(String url) {
        if (url.contains("platformapi/startApp")) {
            return true;
        }
        if (Build.VERSION.SDK_INT > 23 && url.contains("platformapi") && url.contains("startApp")) {
            return true;
        }
        return false;
    }


    /**
     * Passes the fixed code 100003 and a freshly built ShareData to the share handler for the
     * chosen platform type.
     */
    private void shareToPlatform(int type) {
        ShareResultHandler.share(type, 100003, HtmlX5DisplayActivity.this, buildShareData(), new ShareHandler(this));
    }

    /**
     * Builds a bottom-anchored, full-width share sheet whose five icons all report to onClick,
     * where each view id maps to a platform type.
     */
    private void showShareDialog() {
        final Dialog mShareDialog = new Dialog(this, com.dravanex.R.style.dialog);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.share_dialog, null);
        ImageView wxSpaceBtn = (ImageView) dialogView.findViewById(R.id.iv_share_wx_space);
        ImageView mWxGroupBtn = (ImageView) dialogView.findViewById(R.id.iv_share_wx_friend);
        ImageView wbBtn = (ImageView) dialogView.findViewById(R.id.iv_share_qzone);
        ImageView qqBtn = (ImageView) dialogView.findViewById(R.id.iv_share_qq);
        ImageView qqSpaceBtn = (ImageView) dialogView.findViewById(R.id.iv_share_sina);
        wxSpaceBtn.setOnClickListener(this);
        mWxGroupBtn.setOnClickListener(this);
        wbBtn.setOnClickListener(this);
        qqBtn.setOnClickListener(this);
        qqSpaceBtn.setOnClickListener(this);
        mShareDialog.setContentView(dialogView);
        mShareDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mShareDialog.getWindow().setGravity(Gravity.BOTTOM);
        mShareDialog.getWindow().setWindowAnimations(com.dravanex.R.style.animationStyle);
        mShareDialog.setCanceledOnTouchOutside(true);
        mShareDialog.show();
    }


    /**
     * Routes every navigation of the page; the three overrides above shouldOverrideUrlLoading only
     * pass through to BasicWebViewClient.
     */
    public class CustomWebViewClient extends BasicWebViewClient {

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {

            if (url.equalsIgnoreCase("yujia://webview/exit")) {
                finish();
                return true;
            }

            if (url.contains("showself://clearhistory")) {
                webView.clearHistory();
                return true;
            }

            // Starts the permission request; openInteractRoom runs only after camera and audio are
            // granted.
            if (url.contains("yujia://startPerform")) {
                requestPermissions();
                return true;
            }

            if (url.startsWith("showself://getgold")) {
                GoldHelper.startRecharge(HtmlX5DisplayActivity.this);
                return true;
            }

            // directPay is excluded here so that it reaches its own branch below instead of the
            // generic deep-link parser.
            if (url.startsWith("showself") && !url.contains("showself://directPay")) {
                //解析跳转内容
                try {
                    Intent intent = DeepLinkHelper.parseUrlToIntent(url, HtmlX5DisplayActivity.this);
                    if (intent != null) {
                        // Recharge links submit an order using the "action" extra from the parsed
                        // Intent. Other deep links open their activity only when pushOrPull is
                        // false.
                        if (url.startsWith("showself://recharge/")) {
                            if (rechargeHelper == null) {
                                rechargeHelper = new RechargePresenter(HtmlX5DisplayActivity.this, 0);
                            }
                            rechargeHelper.submitOrder(intent.getStringExtra("action"));
                        } else {
                            if (!pushOrPull) {
                                DeepLinkHelper.startActivity(HtmlX5DisplayActivity.this, intent);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            if (url.contains("showself://directPay")) {
                int typeValue = Integer.valueOf(url.substring(11).split("/")[1]);
                RechargeDialog.getInstance().show(HtmlX5DisplayActivity.this, typeValue);
                return true;
            }

            if (url.contains("checkmweb")) {
                // These pages are reloaded with an explicit Referer header added.
                Map<String, String> extraheaders = new HashMap();
                extraheaders.put("Referer", "http://www.liveapp.example");
                webView.loadUrl(url, extraheaders);
                return true;
            } else if (url.startsWith("weixin://wap/pay?")) {
                try {
                    Intent weixinIntent = new Intent();
                    weixinIntent.setAction(Intent.ACTION_VIEW);
                    weixinIntent.setData(Uri.parse(url));
                    startActivity(weixinIntent);
                } catch (Exception e) {
                    Utils.showToastWithContext(getApplicationContext(),
                            R.string.no_install_wx_tip);
                }
                return true;
            }

            if (isAppPayUrl(url)) {
                try {
                    // The URL is parsed as an intent URI. Clearing component and selector and
                    // adding BROWSABLE means it can only resolve to activities that accept
                    // browsable intents, not to a component named in the URL.
                    Intent intent = Intent.parseUri(url,
                            Intent.URI_INTENT_SCHEME);
                    intent.addCategory("android.intent.category.BROWSABLE");
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            // http(s) links load in this WebView only if Utils.isSafeUrl accepts them; otherwise a
            // toast is shown and nothing loads.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                if (Utils.isSafeUrl(url)) {
                    webView.loadUrl(url);
                } else {
                    Utils.showToastText("不安全的链接，无法加载！");
                }

                return true;
            } else {
                // Any other scheme is handed to the system; if no app can open it, the exception
                // is swallowed and the page stays as it was.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                }
                return true;
            }

        }
    }

    /**
     * Downloads are not handled in-app: the URL is passed to the system as a view Intent, and
     * nothing happens if no app can handle it.
     */
    private class DownloadStartListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (android.content.ActivityNotFoundException ignored) {
            }
        }
    }


    /**
     * Creates the requester on first use, asks for camera and audio together, and on denial shows
     * a dialog for the permission that was not granted.
     */
    private void requestPermissions() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionRequester(this);
        }
        String[] needPermissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        permissionHelper.requestPermissions(needPermissions, new PermissionCallback() {

            @Override
            public void requestPermissionsSuccess() {
                openInteractRoom();
            }

            @Override
            public void onPermissionDenied(String unGrantedPermission) {
                new PermissionHelper(HtmlX5DisplayActivity.this).showPermissionDeniedDialog(unGrantedPermission);
            }
        });
    }


    /**
     * Link of the image being saved; written and read inside a block synchronized on the activity,
     * and saveBitmapToGallery takes the file name from its last path segment.
     */
    String imageUrl;


    /**
     * Blocking network call that runs on a background thread from the long-press handler. It
     * decodes the response into a Bitmap and saves it; any exception shows a failure toast on the
     * UI thread.
     */
    public void downloadImage(String filePath) {
        InputStream inputStream = null;
        BufferedInputStream buffer = null;
        try {
            URL url = new URL(filePath);
            URLConnection connection = url.openConnection();
            // Reading the content length opens the connection; when it is positive it is used as
            // the buffer size.
            int totalbyte = ((HttpURLConnection) connection).getContentLength();
            connection.connect();
            inputStream = connection.getInputStream();
            // the content length is -1 when the server does not send it
            buffer = totalbyte > 0 ? new BufferedInputStream(inputStream, totalbyte)
                    : new BufferedInputStream(inputStream);
            Bitmap bmp = BitmapFactory.decodeStream(buffer);
            if (buffer != null) {
                buffer.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
            // A stream that does not decode to an image gives null, and nothing is saved or shown.
            if (bmp != null) {
                saveBitmapToGallery(bmp);
            }
        } catch (Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(HtmlX5DisplayActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                }
            });
            e.printStackTrace();
        }
    }


    /**
     * The scan broadcast makes the new file visible to gallery apps; it runs on the UI thread
     * because the success toast needs it.
     */
    private void scanSavedFile(final File file) {
        runOnUiThread(new Runnable() {
            public void run() {
                sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                Toast.makeText(HtmlX5DisplayActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Saves into an "elbedex" folder under Utils.getSaveDir(). The file name is the last path
     * segment of imageUrl, e.g. ".../img/a.png" gives "a.png", and the contents are always JPEG at
     * quality 100 whatever the extension.
     */
    private void saveBitmapToGallery(Bitmap bmp) {
        // 首先保存图片
        File dir = new File(Utils.getSaveDir(),"elbedex");
        if (!dir.exists()) {
            // mkdir creates only this last folder level, so it relies on the save directory
            // already existing.
            dir.mkdir();
        }
        String[]strings=imageUrl.split("/");
        String picFileName = strings[strings.length-1];
        File file = new File(dir, picFileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // Runs only after the stream is flushed and closed, so the scanner sees the finished
            // file.
            scanSavedFile(file);
        } catch (IOException e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(HtmlX5DisplayActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                }
            });
            e.printStackTrace();
        }
    }


    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void init() {
        StatusBarUtils.initStatusBar(this, null);
        // With "noTitleBar" the title bar is hidden. Otherwise, when immersive mode is on, the
        // spacer view is given the status bar height so the title sits below it.
        if (getIntent().getBooleanExtra("noTitleBar", false)) {
            StatusBarUtils.setTransparent(this);
            findViewById(R.id.btn_title_relative).setVisibility(View.GONE);
        } else {
            if (StatusBarUtils.isImmersiveEnabled()) {
                View view = findViewById(R.id.view_immersive_title_bar);
                int statusHeight = StatusBarUtils.getStatusBarHeight();
                ViewGroup.LayoutParams barParams = view.getLayoutParams();
                barParams.height = statusHeight;
                StatusBarUtils.setImmersiveBackground(this, view, getResources().getDrawable(R.drawable.navigationbar_bg), true);
            }
        }
        StatusBarUtils.setTransparent(this);
        title = getIntent().getStringExtra("title");
        try {
            if (!TextUtils.isEmpty(title))
                title = URLDecoder.decode(title, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        url = getIntent().getStringExtra("url");
        supportPicDownload=getIntent().getBooleanExtra("supportPicDownload", false);
        type = getIntent().getIntExtra("type", 0);
        // Only non-http(s) values are passed to Utils.decodeUrl; if that throws, the URL becomes
        // an empty string, the same as a missing extra.
        if (url != null && !url.startsWith("http:") && !url.startsWith("https:")) {
            try {
                url = Utils.decodeUrl(url);
            } catch (Exception e) {
                url = "";
            }
        }
        if (url == null) {
            url = "";
        }

        String params;
        // Picks '&' or '?' depending on whether the URL already has a query: type 2 appends
        // "activity=", every other type appends "idCheckData=", followed by the app URL params and
        // version.
        if (type == 2) {
            params = url.contains("?") ? "&activity=" : "?activity=";
        } else {
            params = url.contains("?") ? "&idCheckData=" : "?idCheckData=";
        }

        // Saved before the parameters are appended, so sharing can use the bare page URL.
        originalUrl = url;
        url += params + Utils.getUrlParams(this) + "&version="
                + com.blankj.utilcode.util.AppUtils.getAppVersionName();
        url = ContextManager.appendParams(url);
        navTitleView = (TextView) findViewById(R.id.tv_nav_title);
        navTitleView.setText(title);
        navTitleView.setSelected(true);
        showShare = getIntent().getBooleanExtra("showShare", false);
        pushOrPull = getIntent().getBooleanExtra("pushOrPull", false);


        rightNavView = (TextView) findViewById(R.id.tv_nav_right);
        // The share icon is shown and made clickable only when "showShare" is set; otherwise
        // tv_nav_right keeps its layout defaults.
        if (showShare) {
            rightNavView.setVisibility(View.VISIBLE);
            rightNavView.setBackgroundResource(R.drawable.html_share_icon);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rightNavView.getLayoutParams();
            layoutParams.width = DensityUtils.dipToPx(19.0F);
            layoutParams.height = DensityUtils.dipToPx(19.0F);
            layoutParams.rightMargin = DensityUtils.dipToPx(24.0F);

            rightNavView.setOnClickListener(this);
        }
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        errorImageView = new ImageView(this);
        errorImageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        errorImageView.setImageResource(R.drawable.webview_error_view);
        errorImageView
                .setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
        webView = new SJX5WebView(this);

        CustomWebViewClient webViewClient = new CustomWebViewClient();
        webView.setWebViewClient(webViewClient);

        DownloadStartListener downloadStartListener = new DownloadStartListener();
        webView.setDownloadListener(downloadStartListener);
        // The client, download listener and chrome client are all set before loadUrl, so the first
        // page load already goes through them.
        webView.setWebChromeClient(webChromeClient);
        webView.loadUrl(url);

        webViewContainer = (LinearLayout) findViewById(R.id.setting_help_html);
        webViewContainer.addView(webView);
        leftButton = (Button) findViewById(R.id.btn_nav_left);
        leftButton.setOnClickListener(this);

        if (supportPicDownload) {
            // A long press offers to save only on image hits; returning false for other hits lets
            // the WebView handle them normally.
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    final WebView.HitTestResult htr = webView.getHitTestResult();
                    if (htr.getType() == WebView.HitTestResult.IMAGE_TYPE
                            || htr.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        Utils.showConfirmDialog(HtmlX5DisplayActivity.this, "提示", "保存图片到本地",
                                getString(R.string.dialog_button_cancel),
                                getResources().getColor(com.dravanex.R.color.custom_dialog_negative),
                                getString(R.string.dialog_button_confirm),
                                getResources().getColor(com.dravanex.R.color.custom_dialog_positive),
                                new UserActionListener() {
                                    @Override
                                    public void userAction(boolean ok) {
                                        if(ok){
                                            // The image link is read from the hit result when the
                                            // user confirms, and the download runs on a new thread
                                            // because it does blocking network and file work.
                                            final String picUrl = htr.getExtra();
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Synchronizing on the activity means only one
                                                    // download runs at a time, so imageUrl is not
                                                    // changed while downloadImage and
                                                    // saveBitmapToGallery still need it.
                                                    synchronized (HtmlX5DisplayActivity.this) {
                                                        imageUrl = picUrl;
                                                        downloadImage(imageUrl);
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


    @Override
    public void onClick(View v) {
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
            case R.id.iv_share_sina:
                shareToPlatform(3);
                break;
            case R.id.iv_share_qq:
                shareToPlatform(1);
                break;
            case R.id.iv_share_qzone:
                shareToPlatform(11);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        ShareResultHandler.handleActivityResult(requestCode, resultCode, intent);
        if (requestCode==1) {
            // Neither picker callback is waiting, so there is nobody to answer.
            if (uploadMessage == null && filePathCallback == null) return;
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();
            if (filePathCallback != null) {
                handleFileChooserResult(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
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
        webView.removeAllViews();
        webViewContainer.removeAllViews();
        webView.destroy();
        webView=null;
        super.onDestroy();
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!backDisabled && keyCode == KeyEvent.KEYCODE_BACK
                && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Share results can arrive as a new Intent, so it is passed to the share handler.
        ShareResultHandler.handleNewIntent(intent);
    }

    @Override
    protected void onPause() {
        try {
            // onPause is found and called by name through reflection; any failure is printed and
            // the activity still pauses.
            webView.getClass().getMethod("onPause").invoke(webView, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the WebView paused in onPause.
        webView.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Kept as a protected method so subclasses can change how a room id from openInteractRoom is
     * opened; by default it fetches room details and enters.
     */
    protected void openRoom(int roomId, String paramQuality) {
        fetchRoomAndShow(roomId, paramQuality);
    }

    @Override
    public void refresh(Object... params) {

    }


}
