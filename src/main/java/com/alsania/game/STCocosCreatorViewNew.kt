/*
 * Hosts a game page inside an X5 web view and relays messages between the page and native code.
 * startGame records the game code, picks a hall or game URL by type, and loads it with a
 * URL-encoded JSON payload of login, room and sound settings. The page calls back through the
 * interface named android; its typed messages open recharge or web layers, end or start
 * interaction, or ask native code to rewrite a URL, whose answer returns through nativeMsg on the
 * main thread. Native code sends its own lifecycle messages the same way, and a host-set listener
 * receives state changes.
 */
package com.alsania.game

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.webkit.JavascriptInterface
import androidx.fragment.app.FragmentActivity
import app.crypto.DesUtil
import com.elbedex.ui.R
import com.alsania.net.ApiEndpoints
import com.alsania.domain.SystemInfo
import com.alsania.resource.ResourceManager
import com.alsania.show.bean.box.GameResourceBean
import com.alsania.ui.ShowSelfApp
import com.alsania.ui.show.AudioShowActivity
import com.alsania.utils.AppPreferences
import com.alsania.utils.DebugLog
import com.alsania.utils.LoginPrefs
import com.alsania.utils.Utils
import com.alsania.utils.pay.GoldHelper
import com.alsania.view.X5WebView
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import org.json.JSONObject

@SuppressLint("SetJavaScriptEnabled", "ViewConstructor")
class STCocosCreatorViewNew(private val activity: FragmentActivity) : X5WebView(activity) {
    private var roomId = 0
    private var userId = 0
    /**
     * Code of the game last started; null means no game is active, which the launcher reads to
     * refuse a second game.
     */
    var currentCode: String? = null
        private set
    /**
     * Set once a page finishes loading; notifyRendering refuses to message the page before that.
     */
    private var renderingReady = false
    /**
     * JavascriptInterface methods run off the main thread, so replies to the page are posted here
     * and run through evaluateJavascript on the main looper; msg.obj must be a JSON string.
     */
    var mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            val str = msg.obj as String
            evaluateJavascript("nativeMsg($str)", null)
            DebugLog.logWarning("STCocosCreatorView", "Handler: $str")
        }
    }

    private var stateListener: CocosCreatorStateListener? = null

    init {
        renderingReady = false
        // 0 is fully transparent, so whatever lies behind the view shows until the page draws.
        setBackgroundColor(0)

        //配置WebSetting,js可用，自适应屏幕，Zoom可用
        settings.setUseWideViewPort(true)
        settings.setLoadWithOverviewMode(true)
        settings.setBlockNetworkImage(false)
        settings.setBlockNetworkLoads(false)
        settings.setDomStorageEnabled(true)
        settings.setBuiltInZoomControls(true)

        settings.setDisplayZoomControls(false)
        settings.setGeolocationEnabled(true)
        settings.setSupportZoom(true)
        settings.setJavaScriptEnabled(true)
        settings.setAllowFileAccess(true)
        settings.setJavaScriptCanOpenWindowsAutomatically(true)

        // Exposes CocosJsBridge to page scripts as window.android, the channel the game uses to
        // reach native code.
        addJavascriptInterface(CocosJsBridge(), "android")

        // Keeps navigation inside this view; see shouldOverrideUrlLoading.
        webViewClient = CocosWebViewClient()
    }

    private fun clearGameState() {
        // Clearing the code lets the launcher accept another game; the listener then learns the
        // game ended.
        currentCode = null
        stateListener?.onGameClosed()
    }

    private fun loadGameHallUrl(gameId: Int, role: Int, gameData: String) {
        val gameUrl = ResourceManager.getCocosCreatorGameHallUrl()

        val subver = SystemInfo.getShareSystem().a_appver
        // A decryption failure falls back to an empty channel, so the URL is still built.
        val channel: String = try {
            DesUtil.decrypt(
                ApiEndpoints.getChannel(ShowSelfApp.getInstance().applicationContext), Utils.getDecryptKey()
            )
        } catch (e2: Exception) {
            e2.printStackTrace()
            ""
        }

        val env = if (TextUtils.equals("remote", "local")) 1 else 3

        // Both loaders build the same payload; they differ in base URL and in how the query string
        // is started.
        val loginInfo = AppPreferences.loadLoginInfo(context)
        val gmData = JSONObject()
        gmData.put("uid", loginInfo.userId)
        gmData.put("token", loginInfo.sessionId)
        // startGame sets currentCode before calling this loader.
        gmData.put("gmcode", currentCode)
        gmData.put("appId", "YOUR_APP_ID")
        gmData.put("deviceType", 2)
        gmData.put("roomId", roomId)
        gmData.put("version", subver)
        gmData.put("terminal", 2)
        gmData.put("language","zh-CN")
        gmData.put("gmId", gameId)
        gmData.put("gmData", gameData)
        gmData.put("role", role)
        // Stored sound flags are inverted: a stored 1 is sent as 0 and a stored 0 as 1.
        gmData.put("gmSound", 1 - LoginPrefs.getInstance().getGameSound(userId))
        gmData.put("giftSound", 1 - LoginPrefs.getInstance().getGiftSound(userId))
        gmData.put("subver", subver)
        gmData.put("channel", channel)

        var url = gameUrl
        // Starts the query with ? or & depending on whether the base URL already has parameters,
        // so appType=mf is a valid parameter either way.
        url = if (url.contains("?")) {
            "$url&appType=mf"
        } else {
            "$url?appType=mf"
        }

        var url1 = url
        // gmData is URL-encoded because its JSON holds quotes, braces and colons that would break
        // the query string.
        url1 = "$url1&gmData=" + Utils.urlEncode(gmData.toString()) + "&env=" + env

        DebugLog.logWarning("STCocosCreatorView", "cocosCreatorGameUrl:$url")
        super.loadUrl(url1)
    }

    private fun loadGameUrl(gameId: Int, role: Int, gameData: String) {
        val gameUrl = ResourceManager.getCocosCreatorGameUrl()

        val subver = SystemInfo.getShareSystem().a_appver
        var channel: String = try {
            DesUtil.decrypt(
                ApiEndpoints.getChannel(ShowSelfApp.getInstance().applicationContext), Utils.getDecryptKey()
            )
        } catch (e2: Exception) {
            e2.printStackTrace()
            ""
        }

        val env = if (TextUtils.equals("remote", "local")) 1 else 3

        val loginInfo = AppPreferences.loadLoginInfo(context)
        val gmData = JSONObject()
        gmData.put("uid", loginInfo.userId)
        gmData.put("token", loginInfo.sessionId)
        gmData.put("gmcode", currentCode)
        gmData.put("appId", "YOUR_APP_ID")
        gmData.put("deviceType", 2)
        gmData.put("roomId", roomId)
        gmData.put("version", subver)
        gmData.put("terminal", 2)
        gmData.put("language","zh-CN")
        gmData.put("gmId", gameId)
        gmData.put("gmData", gameData)
        gmData.put("role", role)
        gmData.put("gmSound", 1 - LoginPrefs.getInstance().getGameSound(userId))
        gmData.put("giftSound", 1 - LoginPrefs.getInstance().getGiftSound(userId))
        gmData.put("subver", subver)
        gmData.put("channel", channel)

        var url = ApiEndpoints.appendActivityParam(gameUrl, activity)
        url = "$url&appType=mf"
        // Same encoded payload and env as the hall loader, appended after appType.
        url = "$url&gmData=" + Utils.urlEncode(gmData.toString()) + "&env=" + env

        DebugLog.logWarning("STCocosCreatorView", "cocosCreatorGameUrl:$gameUrl")
        super.loadUrl(url)
    }

    private fun startInteraction() {
        stateListener?.onInteractionStart()
    }

    private inner class CocosWebViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // The flag stays true for the life of this view, across later loads.
            renderingReady = true
            DebugLog.logWarning("STCocosCreatorView", "onPageFinished: $url")
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
        }

        override fun onReceivedError(
            view: WebView?, errorCode: Int, description: String?, failingUrl: String?
        ) {
            super.onReceivedError(view, errorCode, description, failingUrl)
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            super.onReceivedSslError(view, handler, error)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            DebugLog.logWarning("STCocosCreatorView", "webResourceRequest?:${request?.url}")
            // Every navigation is reloaded in this same view and reported handled, so links never
            // leave it for an external browser.
            view?.loadUrl(request?.url.toString())
            return true
        }
    }

    inner class CocosJsBridge {
        @JavascriptInterface
        fun SJCMessageHandler(message: String) {
            DebugLog.logWarning("STCocosCreatorView", "message:$message")
            val data = JSONObject(message)
            val type = data.optString("type")

            when (type) {
                "SJCBirdgeMsgType_GoToCharge" -> {
                    GoldHelper.startRecharge(context)
                    DebugLog.logWarning("STCocosCreatorView", "GoToCharge")
                }
                "SJCBirdgeMsgType_GoToShop" -> {
                    // Opens the store only when the foreground activity is an AudioShowActivity,
                    // and does so on its UI thread.
                    if (com.blankj.utilcode.util.ActivityUtils.getTopActivity() is AudioShowActivity) {
                        (activity as AudioShowActivity).runOnUiThread {
                            (activity as AudioShowActivity).handleTopLayerUrl(
                                Utils.prepareWebUrl(ResourceManager.getStoreUrl())
                            )
                        }
                    }
                }
                "SJCBirdgeMsgType_ShowWebView" -> {
                    // Same gate as the shop case, but the URL comes from data.webUrl; a missing
                    // data object shows nothing.
                    val func = {
                        if (com.blankj.utilcode.util.ActivityUtils.getTopActivity() is AudioShowActivity) {
                            (activity as AudioShowActivity).runOnUiThread {
                                val dataObj = data.optJSONObject("data")
                                dataObj?.let {
                                    val url = it.optString("webUrl")
                                    (activity as AudioShowActivity).handleTopLayerUrl(Utils.prepareWebUrl(url))
                                }
                            }
                        }
                    }

                    func.invoke()
                }
                "SJCBirdgeMsgType_SetInteraction" -> {
                    data.optJSONObject("data")?.let {
                        // A missing interaction key reads as 0 and ends the game; values other
                        // than 0 and 1 do nothing.
                        when (it.optInt("interaction")) {
                            0 -> {
                                clearGameState()
                            }
                            1 -> {
                                startInteraction()
                            }
                        }
                    }
                    DebugLog.logWarning("STCocosCreatorView", "setInteraction")
                }
                "SJCBirdgeMsgType_WebUrl" -> {
                    val dataObj = data.optJSONObject("data")
                    dataObj?.let {
                        val weburl = it.optString("weburl")
                        // With no listener webUrl is null, and JSONObject.put with a null value
                        // removes the key, so the reply then carries an empty data object.
                        val webUrl = stateListener?.processWebUrl(weburl)

                        val webObj = JSONObject()
                        webObj.put("weburl", webUrl)

                        val callbackData = JSONObject()
                        callbackData.put("type", "SJCBirdgeMsgType_WebUrl")
                        callbackData.put("data", webObj)
                        // The reply reuses the request type, e.g.
                        // {"type":"SJCBirdgeMsgType_WebUrl","data":{"weburl":"..."}}, which
                        // handleMessage embeds as a literal inside nativeMsg(...).
                        val msgText = callbackData.toString()

                        // 切换到主线程处理 WebView 操作
                        val msg = mHandler.obtainMessage()
                        msg.obj = msgText
                        mHandler.sendMessage(msg)
                    }
                }
                "SJCBirdgeMsgType_BalanceNotEnough" -> {
                    DebugLog.logWarning("STCocosCreatorView", "BalanceNotEnough")
                    stateListener?.onBalanceNotEnough()
                }
                "SJCBirdgeMsgType_GameError" -> {
                    DebugLog.logWarning("STCocosCreatorView", "GameError")
                    val errorMsg = data.optJSONObject("data")?.optString("errorMsg")
                    // An absent data object or errorMsg falls back to the generic game-exception
                    // toast.
                    if (errorMsg.isNullOrEmpty()) {
                        Utils.showToast(R.string.toast_text_game_exception)
                    } else {
                        Utils.showToastText(errorMsg)
                    }
                    // Every error ends the game, whichever toast was shown.
                    clearGameState()
                }
                "SJCBirdgeMsgType_CloseGame" -> {
                    DebugLog.logWarning("STCocosCreatorView", "CloseGame")
                    clearGameState()
                }
            }
        }
    }

    fun exitRoom() {
        // The listener is told first; unlike clearGameState, this leaves currentCode set.
        stateListener?.onGameClosed()

        val msgObj = JSONObject()
        msgObj.put("type", "SJCBirdgeMsgType_ExitRoom")
        val msgString = msgObj.toString()
        // The JSON is spliced in unquoted, so the page receives an object, not a string;
        // foreground and background notices use the same pattern.
        evaluateJavascript("nativeMsg($msgString)", null)
    }

    fun inForeground() {
        val msgObj = JSONObject()
        msgObj.put("type", "SJCBirdgeMsgType_Foreground")
        val msgString = msgObj.toString()
        evaluateJavascript("nativeMsg($msgString)", null)
    }

    fun inBackground() {
        val msgObj = JSONObject()
        msgObj.put("type", "SJCBirdgeMsgType_Background")
        val msgString = msgObj.toString()
        evaluateJavascript("nativeMsg($msgString)", null)
    }

    fun setCocosCreatorStateListener(listener: CocosCreatorStateListener?) {
        this.stateListener = listener
    }

    /**
     * Read by both loaders: roomId goes into the payload and userId keys the stored sound
     * settings; both stay 0 until this is called.
     */
    fun setCocosData(roomId: Int, userId: Int) {
        this.roomId = roomId
        this.userId = userId
    }

    fun notifyRendering() {
        // Before the first page finish, the listener is told the game closed and a toast is shown
        // instead of messaging the page.
        if (renderingReady) {
            val msgObj = JSONObject()
            msgObj.put("type", "SJCBirdgeMsgType_WebviewControl")
            val msgString = msgObj.toString()
            evaluateJavascript("nativeMsg($msgString)", null)
        } else {
            stateListener?.onGameClosed()
            Utils.showToast(R.string.toast_text_game_init)
        }
    }

    fun startGame(code: String, role: Int = 0, gameData: String = "", gameType: Int) {
        // Role 1 gets a touch listener that consumes every event, so the page becomes view-only;
        // other roles restore normal touch handling.
        if (role == 1) {
            setOnTouchListener { _, _ -> true }
        } else {
            setOnTouchListener(null)
        }
        currentCode = code

        val list = ResourceManager.getResDataListNew(GameResourceBean::class.java, "gameResources")
        // Codes are compared as strings; an unknown code leaves gameId at 0 but still loads the
        // page.
        val bean = list.find { (it as GameResourceBean).code.toString() == code } as GameResourceBean?
        val gameId = bean?.gameId ?: 0

        // Type 3 loads the hall page; all other types load the game page.
        if (gameType == 3) {
            loadGameHallUrl(gameId, role, gameData)
        } else {
            loadGameUrl(gameId, role, gameData)
        }
    }

    /**
     * Callbacks the host registers through setCocosCreatorStateListener; processWebUrl answers
     * synchronously, returning the URL to send back to the page.
     */
    interface CocosCreatorStateListener {
        fun onInteractionStart()
        fun onGameClosed()
        fun processWebUrl(webUrl: String?): String?
        fun onBalanceNotEnough()
    }

    companion object
}
