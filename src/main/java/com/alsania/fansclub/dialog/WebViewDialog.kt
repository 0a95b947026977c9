/*
 * Shows a portal web page in a bottom dialog. isRuler chooses between the /fans/ruler page at a
 * fixed 490 dp height and the /fans/name page filling the screen. The URL is built lazily from
 * PortalConfig.webUrl, the path and the activity parameter, and loaded from onCreate. A custom
 * WebViewClient handles every navigation. It closes the dialog, hands deep links to
 * DeepLinkHelper, loads URLs Utils.isSafeUrl accepts in the same view, or otherwise only shows a
 * toast.
 */
package com.alsania.fansclub.dialog

import android.app.Dialog
import android.content.Context
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.elbedex.ui.R
import com.elbedex.ui.binding.FansClubH5DialogBinding
import com.alsania.net.PortalConfig
import com.alsania.utils.DeepLinkHelper
import com.alsania.utils.Utils

/**
 * 粉丝团h5的dialog
 */
class WebViewDialog(
    context: Context,
    private val isRuler: Boolean = true,
    themeResId: Int = R.style.dialog_transparent
) : Dialog(context, themeResId) {

    private val binding: FansClubH5DialogBinding by lazy {
        FansClubH5DialogBinding.inflate(layoutInflater)
    }

    /**
     * Example: with isRuler true the result is webUrl + "/fans/ruler?activity=" followed by
     * Utils.getActivityParam's value; being lazy, it reads context on first use in loadPage.
     */
    private val pageUrl by lazy {
        StringBuilder().append(PortalConfig.webUrl)
            .append(if (isRuler) "/fans/ruler" else "/fans/name")
            .append("?activity=").append(Utils.getActivityParam(context)).toString()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        setCancelable(true)

        window?.run {
            KeyboardUtils.fixAndroidBug5497(this)
            setGravity(Gravity.BOTTOM)
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                if (isRuler) SizeUtils.dp2px(490f) else ViewGroup.LayoutParams.MATCH_PARENT,
            )
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // From API 28 the window may extend into display-cutout short edges; older
                // versions keep the default.
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
        }

        loadPage()
    }

    private fun loadPage() {
        binding.run {
            // A transparent WebView lets the dialog's transparent theme show through wherever the
            // page draws nothing.
            webView.setBackgroundColor(0)
            webView.webViewClient = DialogWebViewClient()
            webView.loadUrl(pageUrl)
        }
    }

    private inner class DialogWebViewClient : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Order matters: the close URL also contains "showself", so its prefix is tested first
            // to keep it from being parsed as a deep link. A link that parseUrlToIntent cannot
            // turn into an intent does nothing and leaves the dialog open.
            when {
                url.startsWith("showself://closedialog") -> dismiss()
                url.contains("showself") -> {
                    DeepLinkHelper.parseUrlToIntent(url, context)?.run {
                        DeepLinkHelper.startActivity(context, this)
                        dismiss()
                    }
                }
                Utils.isSafeUrl(url) -> view.loadUrl(url)
                else -> {
                    Utils.showToast("不安全的链接，无法加载！")
                }
            }
            // Always returns true, so the WebView never navigates on its own; the only loads are
            // the explicit loadUrl calls.
            return true
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            // Any certificate error cancels that load instead of proceeding.
            handler.cancel()
        }
    }

}
