/*
 * Shows a web page inside a dialog anchored to the bottom of the screen. The page URL is built
 * lazily from the portal base URL, the page flag and the current activity name, and is loaded once
 * the window is configured in onCreate. A custom WebViewClient handles every navigation: a close
 * link dismisses the dialog, other "showself" links are turned into intents and launched, and
 * remaining URLs load only if Utils.isSafeUrl accepts them.
 */
package com.alsania.fansclub.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.elbedex.ui.R
import com.alsania.utils.DeepLinkHelper
import com.alsania.utils.Utils
import com.alsania.net.PortalConfig
import com.elbedex.ui.binding.FansClubH5DialogBinding

class FansClubH5Dialog(
    context: Context,
    private val isFansClubRulePage: Boolean = true,
    themeResId: Int = R.style.dialog_transparent,
) : Dialog(context, themeResId) {
    private val binding: FansClubH5DialogBinding by lazy {
        FansClubH5DialogBinding.inflate(layoutInflater)
    }
    private val path: String by lazy {
        // With isFansClubRulePage true, this yields webUrl + "/fans/ruler?activity=" + the
        // activity name; otherwise the path is "/fans/name".
        PortalConfig.webUrl + (if (isFansClubRulePage) "/fans/ruler" else "/fans/name") + "?activity=" + Utils.getActivityName(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        window?.apply {
            KeyboardUtils.fixAndroidBug5497(this)
            setGravity(Gravity.BOTTOM)
            // -1 is MATCH_PARENT, so the width is always full; the rule page is 490dp tall, and
            // the other page takes full height.
            setLayout(
                -1,
                if (isFansClubRulePage) SizeUtils.dp2px(490f) else -1
            )
            // layoutInDisplayCutoutMode exists only from API 28.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                this.attributes.apply {
                    layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                }
            }
        }

        initView()
    }

    private fun initView() {
        binding.run {
            webView.setBackgroundColor(Color.TRANSPARENT)
            webView.webViewClient = MyWebViewClient()
            webView.loadUrl(path)
        }
    }


    private inner class MyWebViewClient : WebViewClient() {

        override fun onReceivedSslError(
            view: WebView,
            handler: SslErrorHandler,
            error: SslError
        ) {
            // Any SSL error cancels the load instead of proceeding.
            handler.cancel()
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            when {
                // Checked before the general "showself" branch, because a close link starting with
                // "showself" would otherwise be handled as a deep link.
                url.contains("showself://closedialog") -> {
                    dismiss()
                }

                url.startsWith("showself") -> {
                    val intent: Intent? = DeepLinkHelper.parseUrlToIntent(url, context)
                    // If no intent can be built, nothing happens and the dialog stays open.
                    intent?.run {
                        DeepLinkHelper.startActivity(context, this)
                        dismiss()
                    }
                }

                Utils.isSafeUrl(url) -> {
                    view.loadUrl(url)
                }

                else -> {
                    Utils.showToast("不安全的链接，无法加载！")
                }
            }
            // Returning true for every URL stops the WebView's own navigation, so pages load only
            // through the explicit loadUrl above.
            return true
        }
    }
}
