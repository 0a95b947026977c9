package app.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.Gravity
import android.view.ViewGroup
import com.elbedex.ui.R
import com.elbedex.ui.binding.FanPopWebBinding
import com.alsania.domain.ProductInfo
import com.alsania.net.ApiEndpoints
import com.alsania.ui.BaseActivity
import com.alsania.ui.show.AudioShowActivity
import com.alsania.utils.DebugLog
import com.alsania.utils.DeepLinkHelper
import com.alsania.utils.Utils
import com.alsania.utils.pay.GoldHelper
import com.alsania.utils.pay.PayHelper
import com.alsania.utils.pay.RechargeDialog
import com.alsania.utils.pay.RechargePresenter
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import org.json.JSONObject

class WebPopDialog(
    private val mContext: Activity,
    private var url: String,
    private val roomid: String?,
    private val height: Int
) : Dialog(mContext, R.style.dialog_transparent) {

    private val bindingLazy by lazy { FanPopWebBinding.inflate(mContext.layoutInflater) }
    /**
     * Lazy, so mContext is cast to BaseActivity only when a payment link first needs it.
     */
    private val bridgeLazy by lazy { PayHelper(mContext as BaseActivity<*>) }

    private var rechargeHelper: RechargePresenter? = null

    private fun loadPage() {
        url = ApiEndpoints.appendRoomParams(url, mContext, roomid)
        // A background colour of 0 plus alpha 0 make the WebView transparent, so only the page
        // content shows over the transparent dialog theme.
        bindingLazy.webView.setBackgroundColor(0)
        bindingLazy.webView.background.alpha = 0
        DebugLog.logWarning("WebPop/", url)
        bindingLazy.webView.loadUrl(url)

        bindingLazy.webView.setWebViewClient(PopViewClient())
    }

    override fun dismiss() {
        super.dismiss()
        // This runs after super.dismiss, so every close path, including the close and deep-link
        // branches below, also frees the WebView.
        bindingLazy.webView.destroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(bindingLazy.root)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        window?.run {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height)
        }

        loadPage()
    }

    private inner class PopViewClient : WebViewClient() {
        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            // Any load that reports an SSL error is cancelled instead of proceeding.
            handler.cancel()
        }

        /**
         * Always returns true, so the WebView never navigates on its own. http links reach the
         * view only through the explicit loadUrl below, and any exception is printed and
         * swallowed.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
            var target = url
            try {
                if (target.startsWith("showself://goBackPage")) {
                    if (view != null && view.canGoBack()) {
                        view.goBack()
                    }
                } else if (target.startsWith("showself://appPay")) {
                    target = target.substring(11)
                    val s = target.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    if (s.size > 1) {
                        val data = Base64.decode(s[1], Base64.DEFAULT)
                        val paramObj = JSONObject(String(data))
                        val type = paramObj.optInt("type")
                        val customPayType = paramObj.optInt("customPayType")
                        val spend = paramObj.optInt("spend")
                        val price = paramObj.optInt("price")
                        val posterInfos = paramObj.optJSONArray("productIdObj")
                        val listPosterInfo = ArrayList<ProductInfo>()
                        if (posterInfos != null && posterInfos.length() > 0) {
                            for (i in 0 until posterInfos.length()) {
                                val posterInfo = ProductInfo.parseData(posterInfos.optJSONObject(i).toString())
                                if (posterInfo != null) {
                                    listPosterInfo.add(posterInfo)
                                }
                            }
                        }
                        // optInt yields 0 for a missing type, which leads to the RechargeDialog
                        // with spend. Otherwise productId comes from the first product whose type
                        // matches, and stays 0 if none does. For example, type 2 with entries of
                        // types 1 and 2 uses the second entry's productId.
                        if (type != 0) {
                            var productId = 0
                            for (info in listPosterInfo) {
                                if (info.type == type) {
                                    productId = info.productId
                                    break
                                }
                            }
                            bridgeLazy.payWithChannel(type, productId, spend.toDouble(), customPayType.toString())
                        } else {
                            RechargeDialog.getInstance().show(mContext as AudioShowActivity, spend)
                        }
                    }
                    // This is returned even when the payload has fewer than two segments, in which
                    // case nothing happens.
                    return true
                }
                // The checks below do not see appPay targets.
                if (target.startsWith("showself://closePoster") || target.startsWith("showself://closedialog")) {
                    dismiss()
                } else if (target.contains("showself://getgold")) {
                    GoldHelper.startRecharge(mContext)
                } else if (target.contains("showself")) {
                    var intent: Intent? = null
                    try {
                        // If parsing fails, intent stays null, the link is ignored and the dialog
                        // stays open.
                        intent = DeepLinkHelper.parseUrlToIntent(target, mContext)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (intent != null) {
                        if (target.contains("showself://recharge/")) {
                            if (rechargeHelper == null) {
                                // Created once and then reused. A null roomid is treated as "0",
                                // and a non-numeric one throws, which the outer catch absorbs.
                                rechargeHelper = RechargePresenter(mContext as BaseActivity<*>, (roomid ?: "0").toInt())
                            }
                            rechargeHelper?.submitOrder(intent.getStringExtra("action"))
                        } else {
                            DeepLinkHelper.startActivity(mContext, intent)
                        }
                        // Half-webview and pull-up-poster links keep this dialog open; every other
                        // resolved deep link closes it.
                        if (target.contains("showself://halfwebview/") || target.contains("showself://pullupposter/")) {
                            return true
                        }
                        dismiss()
                    }
                } else if (!target.contains("http") && !target.contains("https")) {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    intent.component = null
                    intent.selector = null
                    val contentUrl = Uri.parse(target)
                    intent.data = contentUrl
                    mContext.startActivity(intent)
                } else {
                    // A link that fails Utils.isSafeUrl is not loaded, and a toast is shown
                    // instead.
                    if (Utils.isSafeUrl(target)) {
                        view!!.loadUrl(target)
                    } else {
                        Utils.showToast("不安全的链接，无法加载！")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return true
        }
    }
}
