/*
 * Shows web pages inside one app-wide dialog. showNotice opens a full-screen notice from a
 * NewsNoticeInfo, and showWebDialogFull opens a dialog-sized page from a bare URL. Both inflate
 * the same layout, add activity and version query parameters, configure the WebView through
 * setupWebView and load the page. The fields hold only the most recent dialog and its views, so
 * dismiss, isShowing, refreshPage and isCurrentNotice act on whatever was shown last. On dismissal
 * the matching listener releases the views, clears state and runs the caller's DismissCallback,
 * while H5WebViewClient routes taps inside the page and reports most outcomes through
 * H5NoticeManager.
 */
package app.h5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.event.NewsNoticeInfo;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.DeepLinkHelper;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.Utils;
import com.alsania.utils.pay.RechargeDialog;
import com.alsania.view.hall.HallEvent;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

public class H5DialogManager {
    /**
     * Created lazily by getInstance with double-checked locking; volatile makes the fully built
     * instance visible to threads that skip the lock.
     */
    private static volatile H5DialogManager instance;
    private NewsNoticeInfo notice;
    /**
     * Holds only the latest dialog: each show call overwrites it, and both dismiss listeners set
     * it back to null.
     */
    private Dialog dialog;
    /**
     * Set only by showNotice and released in onNoticeDismissed; showWebDialogFull keeps its
     * WebView in a local and never touches this field.
     */
    private WebView webView;
    private TextView countDownText;
    private ImageView closeButton;
    /**
     * At most one timer runs: showNotice cancels any earlier one before starting its own, and both
     * dismiss listeners cancel it.
     */
    private H5DialogManager.CountDown countDownTimer;

    /**
     * Invoked from the dialog's dismiss listener after the views are released, whether the dialog
     * was closed by the button, a link or dismiss().
     */
    public interface DismissCallback {
        void onFinished();
    }

    public static H5DialogManager getInstance() {
        if (instance == null) {
            synchronized (H5DialogManager.class) {
                if (instance == null) {
                    instance = new H5DialogManager();
                }
            }
        }
        return instance;
    }


    /**
     * Shared by both show paths; callers adjust the window and set listeners on the returned
     * dialog before calling show.
     */
    private Dialog createDialog(Context context, View contentView) {
        Dialog dialog = new Dialog(context, R.style.MyLoadDialog);
        dialog.setContentView(contentView);
        return dialog;
    }


    // 添加启动参数
    private String buildUrl(
            Activity activity,
            String baseUrl) {
        // A null or empty base yields an empty string instead of a bare parameter list.
        if (TextUtils.isEmpty(baseUrl)) {
            return "";
        }

        // The separator depends on whether a query already exists: .../page becomes
        // .../page?activity=<name>&version=<versionName>, and .../page?id=5 becomes
        // .../page?id=5&activity=<name>&version=<versionName>.
        String separator = baseUrl.contains("?") ? "&activity=" : "?activity=";
        String activityParam = Utils.getActivityName(activity);
        String version = "&version=" + com.blankj.utilcode.util.AppUtils.getAppVersionName();

        return baseUrl + separator + activityParam + version;
    }

    private void setupWebView(Activity activity, WebView webView) {
        // Each dialog gets its own client bound to the activity, so deep links and the recharge
        // dialog launch from that activity; the download listener holds the activity only weakly.
        webView.setWebViewClient(new H5WebViewClient(activity));
        webView.setDownloadListener(new DownloadHandler(new WeakReference<>(activity)));

        WebSettings settings = webView.getSettings();
        // JavaScript must be on for refreshPage's javascript: calls to run; the wide viewport with
        // overview mode fits the page to the WebView width.
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);

        // Mixed content mode exists only from API 21, so older releases skip the call.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setWebChromeClient(chromeClient);
    }


    /**
     * 显示公告弹窗
     */
    public void showNotice(Activity activity,
                           NewsNoticeInfo notice,
                           DismissCallback dismissCallback) {
        // A null notice is ignored, and its callback is then never called.
        if (notice == null) return;
        // Kept so that isCurrentNotice lets H5NoticeManager.addNotice skip the notice already on
        // screen; onNoticeDismissed clears it.
        this.notice = notice;
        boolean canClose = notice.isCloseable();
        String h5Url = notice.getH5url();
        int seconds = notice.getCountDownTime();
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_h5_activity, null);

        dialog = createDialog(activity, view);

        // 配置全屏窗口
        Window window = dialog.getWindow();
        dialog.getWindow().getWindowManager();
        // Lays the window out behind a transparent status bar so that, together with the
        // real-screen size set below, the page covers the whole display.
        dialog.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        dialog.getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
        // Android 9.0及以上设置显示到刘海区域
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            dialog.getWindow().getAttributes().layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        WindowManager.LayoutParams attrs = window.getAttributes();
        window.setWindowAnimations(R.style.dialogWindowAnim_fade);
        // Uses the real screen size, which includes the system bar areas, whereas
        // showWebDialogFull uses the dialog size.
        attrs.width = Utils.getRealScreenWidth();
        attrs.height = Utils.getRealScreenHeight();

        // Neither the back key nor an outside touch closes a notice, so only the close button, a
        // deep link or dismiss() can.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        RelativeLayout containerView = view.findViewById(R.id.h5_common_dialog_root_view);
        webView = view.findViewById(R.id.h5_common_dialog_webView);
        closeButton = view.findViewById(R.id.h5_common_dialog_iv_close);
        countDownText = view.findViewById(R.id.h5_common_dialog_tv_count_down);
        webView.setBackgroundColor(android.graphics.Color.TRANSPARENT);

        // 设置WebView尺寸
        int width = Utils.getRealScreenWidth();
        int height = Utils.getRealScreenHeight();

        RelativeLayout.LayoutParams webViewLayoutParams =
                (RelativeLayout.LayoutParams) webView.getLayoutParams();
        webViewLayoutParams.width = width;
        webViewLayoutParams.height = height;
        webView.setLayoutParams(webViewLayoutParams);

        // 设置关闭按钮位置
        RelativeLayout.LayoutParams closeParams =
                (RelativeLayout.LayoutParams) countDownText.getLayoutParams();
        // The countdown label and the close button get the same margins, so one replaces the other
        // in place; on a 1080 by 1920 screen the top margin is (int)(1920 * 0.259375) = 498 and
        // the right margin is (int)(1080 * 0.18333334) = 198.
        closeParams.topMargin = (int) (Utils.getScreenHeight() * 0.259375F);
        closeParams.rightMargin = (int) (Utils.getScreenWidth() * 0.18333334F);
        countDownText.setLayoutParams(closeParams);

        RelativeLayout.LayoutParams ivCloseParams =
                (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
        ivCloseParams.topMargin = (int) (Utils.getScreenHeight() * 0.259375F);
        ivCloseParams.rightMargin = (int) (Utils.getScreenWidth() * 0.18333334F);
        closeButton.setLayoutParams(ivCloseParams);

        setupWebView(activity, webView);
        // 加载URL
        String finalUrl = buildUrl(activity, h5Url);
        // 追加showId参数
        NewsNoticeInfo.ExtraInfo extraInfo = notice.getExtraInfo();
        // showId is added only when extraInfo.large is exactly "1"; if buildUrl returned an empty
        // string, the URL becomes just ?showId=<id>.
        if (extraInfo != null) {
            if (!TextUtils.isEmpty(extraInfo.getLarge()) && extraInfo.getLarge().equals("1")) {
                String userId = "showId=" + AppPreferences.loadLoginInfo(activity).getShowid();
                if (finalUrl.contains("?")) {
                    finalUrl += "&" + userId;
                } else {
                    finalUrl += "?" + userId;
                }
            }
        }
        webView.loadUrl(finalUrl);

        // 设置监听器
        dialog.setOnDismissListener(dialogInterface -> onNoticeDismissed(containerView, dismissCallback, dialogInterface));
        closeButton.setOnClickListener(this::onNoticeCloseClicked);
        // There are three states: a notice that cannot be closed hides both controls, a positive
        // countdown shows the label until CountDown.onFinish swaps in the button, and zero or less
        // shows the button at once.
        if (canClose) {
            if (seconds > 0) {
                // Without this, a timer left over from an earlier notice would keep ticking and
                // flip the new notice's label and button early.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                // The timer ticks once per second, and seconds * 1000L is computed as a long so
                // that long countdowns do not overflow int.
                countDownTimer = new H5DialogManager.CountDown(seconds * 1000L, 1000);
                countDownTimer.start();
                closeButton.setVisibility(View.GONE);
                countDownText.setVisibility(View.VISIBLE);
            } else {
                closeButton.setVisibility(View.VISIBLE);
                countDownText.setVisibility(View.GONE);
            }
        } else {
            closeButton.setVisibility(View.GONE);
            countDownText.setVisibility(View.GONE);
        }

        // 通知隐藏房间列表海报
        EventBus.getDefault().post(new HallEvent("CATEGORY_ROOM_FRAGMENT_ITEM_CONTROL_POSTER", Boolean.FALSE));
        dialog.show();
    }


    /**
     * 显示Web弹窗
     */
    public void showWebDialog(Activity activity,
                              String url,
                              DismissCallback dismissCallback) {
        // Dialogs opened this way can be closed with the button, and neither the back key nor an
        // outside touch cancels them.
        showWebDialogFull(activity, url, true, dismissCallback, false);
    }

    public void showWebDialogFull(Activity activity,
                                  String url,
                                  boolean canClose,
                                  DismissCallback dismissCallback,
                                  boolean isCanceledOnTouchOutside) {
        // Unlike buildUrl, this requires a non-null url or contains throws; an empty url becomes
        // ?activity=<name>&version=<versionName>.
        String activityParam = "activity=" + Utils.getActivityName(activity);
        String finalUrl;
        if (url.contains("?")) {
            finalUrl = url + "&" + activityParam;
        } else {
            finalUrl = url + "?" + activityParam;
        }
        String version = "&version=" + com.blankj.utilcode.util.AppUtils.getAppVersionName();
        finalUrl = finalUrl + version;

        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_h5_activity, null);

        dialog = createDialog(activity, view);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        window.setWindowAnimations(R.style.dialogWindowAnim_fade);

        attrs.width = Utils.getDialogWidth();
        attrs.height = Utils.getDialogHeight();

        // The back key cancels the dialog only when isCanceledOnTouchOutside is true, and an
        // outside touch never does because the next line fixes that to false.
        dialog.setCancelable(isCanceledOnTouchOutside);
        dialog.setCanceledOnTouchOutside(false);

        RelativeLayout containerView = view.findViewById(R.id.h5_common_dialog_root_view);
        // Kept in a local rather than in the webView field, so the dismiss listener receives this
        // exact WebView and an open notice keeps its own reference.
        WebView webView = view.findViewById(R.id.h5_common_dialog_webView);
        closeButton = view.findViewById(R.id.h5_common_dialog_iv_close);
        closeButton.setVisibility(View.VISIBLE);
        countDownText = view.findViewById(R.id.h5_common_dialog_tv_count_down);
        webView.setBackgroundColor(android.graphics.Color.TRANSPARENT);

        // Makes the WebView background fully transparent, so areas the page leaves transparent
        // show the dialog behind it.
        webView.getBackground().setAlpha(0);
        // 设置尺寸
        int width = DensityUtils.getDisplayWidth();
        int height = DensityUtils.getDisplayHeight();

        RelativeLayout.LayoutParams webViewLayoutParams =
                (RelativeLayout.LayoutParams) webView.getLayoutParams();
        webViewLayoutParams.width = width;
        webViewLayoutParams.height = height;
        webView.setLayoutParams(webViewLayoutParams);

        setupWebView(activity, webView);
        webView.loadUrl(finalUrl);

        dialog.setOnDismissListener(dialogInterface -> onWebDialogDismissed(containerView, webView, dismissCallback, dialogInterface));
        // Overrides the VISIBLE set just after inflation; this path never changes the countdown
        // label.
        closeButton.setVisibility(canClose ? View.VISIBLE : View.GONE);
        closeButton.setOnClickListener(this::onWebCloseClicked);

        dialog.show();
    }

    public void dismiss() {
        // Does nothing when no dialog is held; otherwise dismissal runs whichever dismiss listener
        // that dialog was given.
        if (dialog == null) return;
        dialog.dismiss();
    }

    public boolean isShowing() {
        if (dialog == null) return false;
        return dialog.isShowing();
    }

    public boolean isCurrentNotice(NewsNoticeInfo notice) {
        // Relies on NewsNoticeInfo.equals and returns false once a notice dialog is dismissed,
        // because onNoticeDismissed clears notice.
        return this.notice != null && this.notice.equals(notice);
    }

    private void onNoticeDismissed(RelativeLayout
                                           containerView, DismissCallback
                                           dismissCallback, DialogInterface dialogInterface) {
        // The WebView is detached from its parent before destroy and the field is then nulled;
        // clearing the other fields makes isShowing and isCurrentNotice report nothing open.
        webView.clearHistory();
        webView.removeAllViews();
        containerView.removeView(webView);
        webView.destroy();
        webView = null;
        closeButton = null;
        countDownText = null;
        dialog = null;
        notice = null;
        if (dismissCallback != null) {
            dismissCallback.onFinished();
        }
        // Stops the countdown so that its callbacks no longer reach views that are now null.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void onWebDialogDismissed(RelativeLayout
                                              containerView, WebView webView, DismissCallback
                                              dismissCallback, DialogInterface dialogInterface) {
        // Works on the WebView captured at show time rather than the field, and leaves the notice
        // field as it is.
        containerView.removeView(webView);
        webView.removeAllViews();
        dialog = null;
        if (dismissCallback != null) {
            dismissCallback.onFinished();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void onNoticeCloseClicked(View v) {
        // dismiss() triggers the dismiss listener, which releases the views; the exit is then
        // reported as type 1, while H5WebViewClient reports closedialog links as type 2.
        dialog.dismiss();
        H5NoticeManager.reportExit(1);
    }

    private void onWebCloseClicked(View v) {
        dialog.dismiss();
        H5NoticeManager.reportExit(1);
    }

    /**
     * Asks the open page to reload its data through its JavaScript refresh function, but only
     * while a dialog is showing and its WebView's current URL contains url.
     */
    public void refreshPage(String url, String value) {
        if (TextUtils.isEmpty(url)) return;
        try {
            if (dialog == null || !dialog.isShowing()) return;
            WebView target = (WebView) dialog.findViewById(R.id.h5_common_dialog_webView);
            if (target == null ||
                    !target.getUrl().contains(url)) return;
            // value is inserted raw into the call, so "3" gives javascript:refresh(3) and a string
            // argument must carry its own quotes; an empty value calls refresh() with no argument.
            if (TextUtils.isEmpty(value)) {
                target.loadUrl("javascript:refresh()");
            } else {
                target.loadUrl("javascript:refresh(" + value + ")");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Intercepts every navigation: custom-scheme links open app screens, other URLs load in place
     * after a check, and most outcomes are reported.
     */
    public class H5WebViewClient extends WebViewClient {
        private Context context;

        public H5WebViewClient(Activity activity) {
            this.context = activity;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            try {
                // For directPay, the first eleven characters (the scheme plus "://") are dropped
                // and the rest is split on '/'. For example, ".../directPay/3" yields
                // ["directPay", "3"] and opens recharge position 3; a missing or non-numeric
                // position throws and is caught below.
                if (url.contains("showself://directPay")) {
                    String[] splits = url.substring(11).split("/");
                    int position = Integer.valueOf(splits[1]);
                    RechargeDialog
                            .getInstance()
                            .show((Activity) this.context, position);
                    return true;
                } else if (url.startsWith("showself")) {
                    DeepLinkHelper.startActivity(this.context, url, 1);
                    String currentUrl = webView.getUrl();
                    if (currentUrl != null && !currentUrl.contains("notClose")) {
                        dialog.dismiss();
                    }
                    if (url.contains("closedialog")) {
                        H5NoticeManager.reportExit(2);
                    } else {
                        H5NoticeManager.reportClick(url, 0, 0);
                    }
                    return true;
                } else if (Utils.isSafeUrl(url)) {
                    webView.loadUrl(url);
                } else {
                    Utils.showToast("不安全的链接，无法加载！");
                }
                H5NoticeManager.reportClick(url, 0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning true in every case stops the WebView from navigating by itself, so loads
            // happen only through the explicit loadUrl above.
            return true;
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(webView, request, error);
        }

        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse response) {
            super.onReceivedHttpError(webView, request, response);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(webView, handler, error);
        }
    }

    /**
     * Hands download URLs to any app that handles ACTION_VIEW. If the activity is gone or no app
     * handles the intent, nothing happens.
     */
    private class DownloadHandler implements DownloadListener {
        private WeakReference<Activity> activityRef;

        public DownloadHandler(WeakReference<Activity> reference) {
            this.activityRef = reference;
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            if (activityRef.get() != null) {
                try {
                    activityRef.get().startActivity(intent);
                } catch (android.content.ActivityNotFoundException ignored) {
                }
            }
        }
    }

    /**
     * Shared by every WebView this manager sets up; both overrides only defer to the default
     * behaviour.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView webView, String s) {
            super.onReceivedTitle(webView, s);
        }
    };

    /**
     * An inner class that reads the manager's current countDownText and closeButton fields rather
     * than the views that existed when it started.
     */
    class CountDown extends CountDownTimer {
        CountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // 检查控件引用是否为空
            if (countDownText == null || closeButton == null) {
                return;
            }
            // Replaces the label with the close button once the countdown completes.
            countDownText.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            // Remaining time is rounded up to whole seconds for display: 4990 ms shows 5s and 990
            // ms shows 1s.
            int seconds = Integer.parseInt(String.valueOf(millisUntilFinished)) / 1000 + 1;
            if (countDownText != null) {
                countDownText.setText(seconds + "s");
            }
            // 倒计时结束
            if (seconds == 0) {
                if (closeButton != null && countDownText != null) {
                    countDownText.setVisibility(View.GONE);
                    closeButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
