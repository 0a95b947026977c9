/*
 * Shows a level page in a web view, either the wealth level or the anchor level, built from the
 * WealthInfo passed to newInstance. onCreate reads the level type and the info from the arguments,
 * then initViews builds the page URL from scores, app activity and version parameters and loads
 * it. Downloads go to an external app. The web view client handles in-page links: two custom
 * schemes close the host activity or clear history, http(s) links load in place only after a
 * safety check, and any other scheme is opened externally.
 */
package com.alsania.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.AppUtils;
import com.elbedex.ui.R;
import com.alsania.domain.WealthInfo;
import com.alsania.fragment.BaseFragment;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;
import com.alsania.utils.AppPreferences;
import com.alsania.view.webview.SJWebView;
import com.alsania.view.webview.SslWebViewClient;
import com.taltatec.context.ContextManager;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebView;

/**
 * 用户等级页面
 */
public class UserLevelFragment extends BaseFragment {
    private Context context;
    private BaseActivity activity;
    private int levelType;//0 富豪等级，其他 主播等级
    private WealthInfo wealthInfo;//用户等级信息
    private SJWebView webView;//用户等级信息
    private String url;//等级页面地址


    /**
     * Stores the level type under "tag" and the info under "info", the two keys onCreate reads
     * back.
     */
    public static UserLevelFragment newInstance(int tag, WealthInfo wealthInfo) {
        UserLevelFragment fragment = new UserLevelFragment();
        //创建 bundle 对象 和传递数据 key-value
        Bundle bundle = new Bundle();
        bundle.putInt("tag", tag);
        bundle.putSerializable("info", wealthInfo);
        //设置参数
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews() {
        webView = (SJWebView) findView(R.id.level_webview);
        String[] split;
        if (levelType==0){
            // Wealth pages send the grade minus one, so grade 5 becomes level=4; the anchor branch
            // below sends the grade unchanged.
            url = AppPreferences.getWebAddress(context) + "/level/rich?level=" + (wealthInfo.getGrade()-1L)
                    + "&score_down=" + wealthInfo.getScore()
                    + "&score_up=" + wealthInfo.getScore_up()
                    + "&short_score=" +  wealthInfo.getShort_score() ;
        }else {
            // The star level is the last underscore-separated part of the image URL with its final
            // four characters removed, e.g. "a_b_3.png" gives "3".
            split = wealthInfo.getImage_url().split("_");
            String starLve = split[split.length-1].substring(0, split[split.length - 1].length() - 4);
            url = AppPreferences.getWebAddress(context) + "/level/anchor?level=" + wealthInfo.getGrade()
                    + "&score_down=" + wealthInfo.getScore()
                    + "&score_up=" + wealthInfo.getScore_up()
                    + "&short_score=" + wealthInfo.getShort_score()
                    + "&startLve=" +starLve ;
        }
        // Both branches above already put a '?' in the URL, so this appends "&activity=", whose
        // value is added on the next line.
        url += url.contains("?") ? "&activity=" : "?activity=";
        // The inner += writes the activity value and the app version into url before
        // ContextManager.appendParams receives it, and the returned string then replaces url.
        url = ContextManager.appendParams(url += Utils.getActivityParam(context) + "&version=" + AppUtils.getAppVersionName());

        UserLevelWebViewClient webViewClient = new UserLevelWebViewClient();
        webView.setWebViewClient(webViewClient);
        // 中转url 进行下载
        ExternalDownloadListener externalDownloadListener = new ExternalDownloadListener();
        webView.setDownloadListener(externalDownloadListener);
        webView.loadUrl(url);
    }

    @Override
    protected View createContentView() {
        return View.inflate(getActivity(), R.layout.fragment_user_level, null);
    }

    @Override
    public void onLazyLoad() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews builds its URL from levelType and wealthInfo, which are filled here from the
        // arguments that newInstance stores.
        activity = (BaseActivity) getActivity();
        context = activity.getApplicationContext();
        levelType = getArguments().getInt("tag");
        wealthInfo = (WealthInfo) getArguments().getSerializable("info");
    }

    private class ExternalDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Any download the page starts is handed to whatever app handles the URL through
            // ACTION_VIEW; if no app can take it, the exception is dropped and nothing happens.
            Uri content_url = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, content_url);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }

    public class UserLevelWebViewClient extends SslWebViewClient {
        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }

        /**
         * Every branch returns true, so the web view never loads a URL on its own; http and https
         * links are reloaded here explicitly only when Utils.isSafeUrl passes, and otherwise a
         * toast is shown.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            if (url.equalsIgnoreCase("yujia://webview/exit")) {
                activity.finish();
                return true;
            } else if (url.contains("showself://clearhistory")) {
                webView.clearHistory();
                return true;
            } else if (url.startsWith("http:") || url.startsWith("https:")) {
                //只加载安全的链接
                if (Utils.isSafeUrl(url)) {
                    webView.loadUrl(url);
                } else {
                    Utils.showToast("不安全的链接，无法加载！");
                }
                return true;
            } else {
                // Any other scheme is passed to an external app; if starting it throws, the link
                // is still consumed silently.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } catch (Exception unused) {
                    return true;
                }
            }
        }
    }

}
