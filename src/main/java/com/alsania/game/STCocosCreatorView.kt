/*
 * Hosts a Cocos Creator game page inside an X5 web view and relays messages both ways between
 * native code and the page. Callers supply room and user through setCocosData, then startGame
 * resolves the game id from the code, builds a JSON launch payload and loads it as a URL
 * parameter. Native-to-page messages are JSON objects passed to the page's nativeMsg function
 * through evaluateJavascript. Page-to-native messages arrive through JsBridge, registered as
 * "android", are dispatched on their type field and are reported back through
 * CocosCreatorStateListener. The rendering flag, set once a page finishes loading, decides whether
 * notifyRendering talks to the page or stops the game.
 */
package com.alsania.game

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.webkit.JavascriptInterface
import com.elbedex.ui.R
import com.alsania.domain.SystemInfo
import com.alsania.net.ApiEndpoints
import com.alsania.resource.ResourceManager
import com.alsania.show.bean.box.GameResourceBean
import com.alsania.ui.ShowSelfApp
import com.alsania.ui.show.AudioShowActivity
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
import app.crypto.DesUtil
import org.json.JSONObject

@SuppressLint("SetJavaScriptEnabled", "ViewConstructor")
class STCocosCreatorView(private val activity: AudioShowActivity) :
    X5WebView(activity) {
    /**
     * Becomes true in GameWebViewClient.onPageFinished; notifyRendering reads it to tell a loaded
     * page from one that is still starting.
     */
    private var rendering = false

    /**
     * Main-looper handler assigned in init; JsBridge posts JSON strings to it so they reach
     * nativeMsg on the main thread.
     */
    var mHandler: Handler

    private var cocosCreatorStateListener: CocosCreatorStateListener? = null

    fun setCocosCreatorStateListener(listener: CocosCreatorStateListener?) {
        cocosCreatorStateListener = listener
    }

    /**
     * Code of the running game; startGame sets it before loadGame reads it into the payload, and
     * only stopGame clears it.
     */
    var currentCode: String? = null
        private set
    /**
     * Both stay 0 until setCocosData runs, so it has to be called before startGame for the payload
     * and the sound settings to use the right room and user.
     */
    private var userId = 0
    private var roomId = 0

    /**
     * Shared end path for the page's CloseGame, GameError and interaction-0 messages: it forgets
     * the code and tells the listener.
     */
    private fun stopGame() {
        currentCode = null
        if (null != cocosCreatorStateListener) {
            cocosCreatorStateListener!!.onGameStop()
        }
    }

    /**
     * Builds the launch URL from the game base URL plus activity parameters, then appType and
     * gmData, where gmData is the URL-encoded JSON below. It reads currentCode, roomId and userId,
     * so those must be set first.
     */
    private fun loadGame(gameId: Int, role: Int, gameData: String) {
        val url = ResourceManager.getCocosCreatorGameUrl()
        val systemInfo = SystemInfo.getShareSystem()
        var subVer = systemInfo.a_appver
        var channel: String = ""
        // If decrypting the channel throws, the trace is printed and channel stays empty, so the
        // game still loads with an empty channel value.
        try {
            channel = DesUtil.decrypt(
                ApiEndpoints.getChannel(
                    ShowSelfApp.getInstance().applicationContext
                ), Utils.getCipherKey()
            )
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
        val env: Int = if (!TextUtils.equals("remote", "local")) 3 else 1


        val jsonObject = JSONObject()
        jsonObject.put("t", System.currentTimeMillis())
        jsonObject.put("terminal", 2)
        jsonObject.put("deviceType", 2)
        jsonObject.put("language", "zh-CN")
        jsonObject.put("appId", "elbedex")
        jsonObject.put("gmcode", currentCode)
        jsonObject.put("roomId", roomId)
        jsonObject.put("gmId", gameId)
        jsonObject.put("gmData", gameData)
        jsonObject.put("role", role)
        // Each sound flag is sent as 1 minus the stored per-user value, so a stored 0 goes out as
        // 1 and a stored 1 goes out as 0.
        jsonObject.put("gmSound", 1 - LoginPrefs.getInstance().getGameSound(userId))
        jsonObject.put("giftSound", 1 - LoginPrefs.getInstance().getGiftSound(userId))
        jsonObject.put("version", subVer)
        jsonObject.put("subver", subVer)
        jsonObject.put("channel", channel)
        jsonObject.put("env", env)
        var jsonString = jsonObject.toString()
        jsonString = Utils.encodeUrlParam(jsonString)
        // The extra parameters are joined with '&' and no '?', so they are appended as further
        // query parameters after whatever appendActivityParam returns.
        var cocosCreatorUrl = ApiEndpoints.appendActivityParam(url, activity)
        cocosCreatorUrl += "&appType=mf" + "&gmData=" + jsonString
        DebugLog.logWarning(
            TAG,
            "cocosCreatorGameUrl:" + url + " url:" + cocosCreatorUrl
        )
        loadUrl(cocosCreatorUrl)
    }

    private fun enableInteraction() {
        if (cocosCreatorStateListener != null) {
            cocosCreatorStateListener!!.onInteractionEnabled()
        }
    }

    /**
     * Tells the listener the game stopped before asking the page to exit; unlike stopGame, it
     * leaves currentCode set.
     */
    fun exitRoom() {
        if (null != cocosCreatorStateListener) {
            cocosCreatorStateListener!!.onGameStop()
        }
        val jsonObject = JSONObject()
        jsonObject.put("type", "SJCBirdgeMsgType_ExitRoom")
        val jsonString = jsonObject.toString()
        evaluateJavascript("nativeMsg($jsonString)", null)
    }

    /**
     * Background and foreground messages carry nothing but their type.
     */
    fun inBackground() {
        val jsonObject = JSONObject()
        jsonObject.put("type", "SJCBirdgeMsgType_Background")
        val jsonString = jsonObject.toString()
        evaluateJavascript("nativeMsg($jsonString)", null)
    }

    fun inForeground() {
        val jsonObject = JSONObject()
        jsonObject.put("type", "SJCBirdgeMsgType_Foreground")
        val jsonString = jsonObject.toString()
        evaluateJavascript("nativeMsg($jsonString)", null)
    }

    /**
     * Before the first page load finishes there is no page to message, so the listener is told the
     * game stopped and an init toast is shown instead.
     */
    fun notifyRendering() {
        if (rendering) {
            val jsonObject = JSONObject()
            jsonObject.put("type", "SJCBirdgeMsgType_WebviewControl")
            val jsonString = jsonObject.toString()
            evaluateJavascript("nativeMsg($jsonString)", null)
        } else {
            if (cocosCreatorStateListener != null) {
                cocosCreatorStateListener!!.onGameStop()
            }
            Utils.showToast(R.string.toast_text_game_init)
        }
    }

    fun setCocosData(roomId: Int, userId: Int) {
        this.roomId = roomId
        this.userId = userId
    }

    /**
     * Role 1 gets a touch listener that returns true, consuming every touch so the page receives
     * none; any other role clears the listener so touches reach the page again.
     */
    fun startGame(code: String, role: Int = 0, gameData: String = "") {
        if (role == 1) {
            // Swallow all touches for this role
            setOnTouchListener { v: View, event: MotionEvent ->
                true
            }
        } else {
            setOnTouchListener(null)
        }
        currentCode = code
        // The game id comes from the cached gameResources list by comparing each bean's code, as a
        // string, with code. With no match, gameId is 0 and the game loads anyway.
        val gameList =
            ResourceManager.getResDataListNew(GameResourceBean::class.java, "gameResources")
        val gameResourceBean = gameList.find {
            it.code.toString() == code
        }
        val gameId: Int
        gameId = gameResourceBean?.gameId ?: 0
        loadGame(
            gameId,
            role,
            gameData
        )
    }

    /**
     * Exposed to page JavaScript as "android" in init. The page calls SJCMessageHandler with a
     * JSON string whose type selects a branch below, and unknown types are ignored.
     */
    inner class JsBridge {
        @JavascriptInterface
        fun SJCMessageHandler(message: String) {
            DebugLog.logWarning(TAG, "message:$message")
            // Input that is not valid JSON throws JSONException from this constructor.
            val jsonObject = JSONObject(message)
            // optString returns an empty string for a missing type, which matches no branch.
            val messageType = jsonObject.optString("type")
            if (messageType != null) {
                val data: String? = null
                when (messageType) {
                    "SJCBirdgeMsgType_WebUrl" -> {
                        val webUrlObject = jsonObject.optJSONObject("data")
                        if (webUrlObject != null) {
                            val webUrl = webUrlObject.optString("weburl")
                            if (null != webUrl) {
                                var url: String? = null
                                if (null != cocosCreatorStateListener) {
                                    url = cocosCreatorStateListener!!.transformWebUrl(webUrl)
                                }
                                val webUrlDataObject = JSONObject()
                                webUrlDataObject.put("weburl", url)
                                val webUrlJson = JSONObject()
                                webUrlJson.put("type", "SJCBirdgeMsgType_WebUrl")
                                webUrlJson.put("data", webUrlDataObject)
                                val jsonString = webUrlJson.toString()
                                val msg = mHandler.obtainMessage()
                                msg.obj = jsonString
                                mHandler.sendMessage(msg)
                            }
                        }
                    }
                    "SJCBirdgeMsgType_CloseGame" -> {
                        DebugLog.logWarning(TAG, "CloseGame")
                        stopGame()
                    }
                    "SJCBirdgeMsgType_GoToCharge" -> {
                        GoldHelper.startRecharge(context)
                        DebugLog.logWarning(TAG, "GoToCharge")
                    }
                    "SJCBirdgeMsgType_GoToShop" -> {
                        // Store and ShowWebView requests are posted to the UI thread with
                        // runOnUiThread before handleTopLayerUrl runs.
                        activity.runOnUiThread { openStore(this@STCocosCreatorView) }
                    }
                    "SJCBirdgeMsgType_GameError" -> {
                        DebugLog.logWarning(TAG, "GameError")
                        val gameErrorDataObject = jsonObject.optJSONObject("data")
                        // data is always null, so without a data object the message falls back to
                        // the generic exception toast; an errorMsg that is present but empty does
                        // the same.
                        val gameErrorMsg = if (gameErrorDataObject != null) {
                            gameErrorDataObject.optString("errorMsg")
                        } else data
                        if (!TextUtils.isEmpty(gameErrorMsg)) {
                            Utils.showToastText(gameErrorMsg)
                        } else {
                            Utils.showToast(R.string.toast_text_game_exception)
                        }
                        stopGame()
                    }
                    "SJCBirdgeMsgType_SetInteraction" -> {
                        val setInteractionObject = jsonObject.optJSONObject("data")
                        if (setInteractionObject != null) {
                            // A missing interaction key reads as 0 and therefore stops the game;
                            // values other than 0 and 1 do nothing.
                            val interaction = setInteractionObject.optInt("interaction")
                            when (interaction) {
                                0 -> stopGame()
                                1 -> enableInteraction()
                                else -> {}
                            }
                        }
                        DebugLog.logWarning(TAG, "setInteraction")
                    }
                    "SJCBirdgeMsgType_BalanceNotEnough" -> {
                        DebugLog.logWarning(TAG, "BalanceNotEnough")
                        if (cocosCreatorStateListener != null) {
                            cocosCreatorStateListener!!.onBalanceNotEnough()
                        }
                    }
                    "SJCBirdgeMsgType_ShowWebView" -> {
                        activity.runOnUiThread { openWebView(jsonObject, this@STCocosCreatorView) }
                    }
                }
            }
        }

        /**
         * Opens the store URL, wrapped by Utils.buildWebUrl, in the activity's top layer.
         */
        private fun openStore(view: STCocosCreatorView) {
            val shopUrl = ResourceManager.getStoreUrl()
            view.activity.handleTopLayerUrl(
                Utils.buildWebUrl(shopUrl)
            )
        }

        /**
         * Reads data.webUrl (capital U, unlike weburl in the WebUrl message). A missing key gives
         * an empty string, which still passes the null check and reaches handleTopLayerUrl.
         */
        private fun openWebView(jsonObject: JSONObject, view: STCocosCreatorView) {
            val dataObject = jsonObject.optJSONObject("data")
            if (dataObject != null) {
                val webUrl = dataObject.optString("webUrl")
                if (webUrl != null) {
                    view.activity.handleTopLayerUrl(Utils.buildWebUrl(webUrl))
                }
            }
        }
    }

    /**
     * Not an inner class, so it reaches the view only through the WebView argument of each
     * callback.
     */
    private class GameWebViewClient : WebViewClient() {
        override fun onPageStarted(webView: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(webView, url, favicon)
        }

        /**
         * Sets rendering once any page finishes, including pages loaded later through
         * shouldOverrideUrlLoading; the safe cast leaves other views untouched.
         */
        override fun onPageFinished(webView: WebView, url: String) {
            super.onPageFinished(webView, url)
            (webView as? STCocosCreatorView)?.rendering = true
            DebugLog.logWarning(TAG, "onPageFinished: $url")
        }


        override fun onReceivedHttpError(
            view: WebView,
            request: WebResourceRequest,
            errorResponse: WebResourceResponse
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
        }

        override fun onReceivedError(
            webView: WebView,
            errorCode: Int,
            description: String,
            failingUrl: String
        ) {
            super.onReceivedError(webView, errorCode, description, failingUrl)
        }

        override fun onReceivedSslError(
            webView: WebView,
            sslErrorHandler: SslErrorHandler?,
            sslError: SslError?
        ) {
            super.onReceivedSslError(webView, sslErrorHandler, sslError)
        }

        /**
         * Loads every requested URL in this same view and returns true, so the navigation stays
         * inside the game view.
         */
        override fun shouldOverrideUrlLoading(
            webView: WebView?, request: WebResourceRequest?
        ): Boolean {
            DebugLog.logWarning(TAG, "webResourceRequest?:" + request?.url)
            webView?.loadUrl(request?.url.toString())
            return true
        }
    }

    /**
     * Callbacks from the view to its owner. onGameStop fires from stopGame, exitRoom and
     * notifyRendering; transformWebUrl must return the URL to send back for a WebUrl message.
     */
    interface CocosCreatorStateListener {
        fun onGameStop()
        fun transformWebUrl(webUrl:String):String
        fun onBalanceNotEnough()
        fun onInteractionEnabled()
    }

    companion object {
        private const val TAG = "STCocosCreatorView"
    }

    init {
        setBackgroundColor(Color.TRANSPARENT)
        // Each message's obj must be a String. It is pasted unquoted into nativeMsg(...), so it
        // has to be a JSON literal, which is what the only sender, the WebUrl branch, produces.
        mHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                val obj = msg.obj as String
                evaluateJavascript("nativeMsg($obj)", null)
                DebugLog.logWarning(
                    TAG,
                    "Handler: $obj"
                )
            }
        }

        // JavaScript has to stay enabled for both the nativeMsg calls and the JsBridge callbacks
        // to work.
        val settings = settings
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.blockNetworkImage = false
        settings.blockNetworkLoads = false
        settings.domStorageEnabled = true
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
        settings.setGeolocationEnabled(true)
        settings.setSupportZoom(true)
        settings.javaScriptEnabled = true
        settings.allowFileAccess = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        // Registered under "android", the name the page uses to reach SJCMessageHandler; the
        // client set next is what turns finished page loads into the rendering flag.
        addJavascriptInterface(JsBridge(), "android")
        webViewClient = GameWebViewClient()
    }
}
