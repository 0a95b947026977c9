/*
 * Wraps the message-hub and chat-room HTTP endpoints behind the nine-grid link-mic feature and its
 * Centrifugo realtime connection. getCentrifugoToken trades the logged-in session id for a token,
 * keeps it in the shared nineGridToken field, then chains into getCentrifugoConfig. Every later
 * request passes its path through urlAddAccessToken to append that token, so the token call must
 * finish first or requests carry an empty accessToken value. Each call sends a LinkedHashMap of
 * params, including NEW_BASE_URL, through HttpClient and reports through
 * MessageApiCallBack.onSuccess, either only on errorCode 0 or on every result, on the main thread
 * or not.
 */
package com.alsania.ninegrid.message

import android.annotation.SuppressLint
import android.text.TextUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.alsania.ninegrid.listener.MessageApiCallBack
import com.alsania.utils.UserInfoManager
import com.taltatec.request.ApiClient as HttpClient
import org.json.JSONException
import org.json.JSONObject
import com.taltatec.net.BaseResponse
import com.taltatec.net.ResponseObserver as ResponseCallback
import com.alsania.net.ApiEndpoints
import com.taltatec.ApiUrls
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.UUID

object MessageApi {
    /**
     * Shared by every method through urlAddAccessToken. getCentrifugoToken overwrites it on each
     * successful call, while getCentrifugoConfig fills it only while it is still empty.
     */
    private var nineGridToken: String = ""

    /**
     * 获取Centrifugo Token
     */
    @SuppressLint("CheckResult")
    fun getCentrifugoToken(callBack: MessageApiCallBack) {
        val params = LinkedHashMap<String, Any>()
        params["grantType"] = "ACCESS_TOKEN"
        params["appId"] = "exampleapp"
        val accessToken = UserInfoManager.getLonginInfo().sessionId
        params["accessToken"] = accessToken
        params["NEW_BASE_URL"] = ApiUrls.JAVA_BASE_URL
        // On success this chains straight into getCentrifugoConfig, so the caller's callBack fires
        // only after the second request succeeds.
        HttpClient.post("/v2/oauth/token", params)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResponseCallback() {
                override fun onResponseFinish(
                    errorCode: Int,
                    message: String,
                    baseResponse: BaseResponse?
                ) {
                    val token: String? = baseResponse?.getString("accessToken")
                    // A non-zero errorCode or a missing accessToken ends the chain silently:
                    // callBack is never invoked and nineGridToken keeps its previous value.
                    if (errorCode != 0 || token == null) return
                    // Stored before getCentrifugoConfig runs, because that request's URL is built
                    // by urlAddAccessToken from this field.
                    nineGridToken = token.toString()
                    getCentrifugoConfig(token.toString(), callBack)
                }
            })
    }

    /**
     * Picks the separator from whether the URL already has a query. For example "/status" becomes
     * "/status?accessToken=T", and "/apply?fromUid=7" becomes "/apply?fromUid=7&accessToken=T".
     * The token is appended unencoded, and an empty token still adds the key.
     */
    private fun urlAddAccessToken(url: String): String {
        val stringBuilder = StringBuilder(url)
        if (url.contains("?")) {
            stringBuilder.append("&accessToken=")
                .append(nineGridToken)
        } else {
            stringBuilder.append("?accessToken=")
                .append(nineGridToken)
        }
        return stringBuilder.toString()
    }

    /**
     * 获取Centrifugo连接配置
     */
    fun getCentrifugoConfig(accessToken: String, callBack: MessageApiCallBack) {
        val params = LinkedHashMap<String, Any>()
        params["clientType"] = 1
        // Asks for connection info valid for one day: 24*60*60*1000 = 86,400,000 ms added to the
        // current epoch time. The product fits in an Int before it is widened to Long.
        params["expireAt"] = System.currentTimeMillis() + 24 * 60 * 60 * 1000
        params["accessToken"] = accessToken
        params["NEW_BASE_URL"] = ApiUrls.JAVA_BASE_URL
        val path = String.format(
            "/v2/messagehub/exampleapp/users/%d/connectioninfo",
            UserInfoManager.getLonginInfo().userId
        )
        // The token is sent twice here: once as the accessToken param and once in the query
        // appended by urlAddAccessToken.
        HttpClient.get(urlAddAccessToken(path), params)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResponseCallback() {
                override fun onResponseFinish(
                    errorCode: Int,
                    message: String,
                    baseResponse: BaseResponse?
                ) {
                    LogUtils.i("initCentrifugo getCentrifugoConfig result=${baseResponse?.result}, errorCode=$errorCode")
                    if (errorCode == 0) {
                        // This fallback runs only when no token was stored, for example when this
                        // method is called directly without getCentrifugoToken. It then takes the
                        // token of the first entry in data.serverInfos.
                        if (TextUtils.isEmpty(nineGridToken)) {
                            val serverInfos = JSONObject(baseResponse?.data).getJSONArray("serverInfos")
                            nineGridToken = serverInfos.getJSONObject(0).getString("token")
                        }
                        callBack.onSuccess(baseResponse, errorCode, message)
                    }
                }
            })
    }

    /**
     * Centrifugo 订阅
     */
    fun centrifugoSubscribe(
        appId: String,
        subcrebeRoomId: String,
        type: String,
        callBack: MessageApiCallBack
    ) {
        // The request body nests a channel object {channelKey: "room", variables: {roomId},
        // appId}. The op field carries the caller's type string unchanged.
        val params = LinkedHashMap<String, Any>()
        val variables = JSONObject()
        val channel = JSONObject()

        try {
            variables.put("roomId", subcrebeRoomId)
            channel.put("channelKey", "room")
            channel.put("variables", variables)
            channel.put("appId", appId)
        } catch (e: JSONException) {
            // The puts use String keys and plain values, and any JSONException is rethrown
            // unchecked instead of being reported through callBack.
            throw RuntimeException(e)
        }

        params["appId"] = appId
        params["userId"] = UserInfoManager.getLonginInfo().userId
        params["op"] = type
        params["channel"] = channel

        params["NEW_BASE_URL"] = ApiUrls.JAVA_BASE_URL

        HttpClient.post(urlAddAccessToken("/v2/messagehub/exampleapp/subscriptions"), params)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResponseCallback() {
                override fun onResponseFinish(
                    errorCode: Int,
                    message: String,
                    baseResponse: BaseResponse?
                ) {
                    LogUtils.i("initCentrifugo getCentrifugoConfig result=${baseResponse?.result}, errorCode=$errorCode")
                    if (errorCode == 0) {
                        callBack.onSuccess(baseResponse, errorCode, message)
                    }
                }
            })
    }


    /**
     * 开麦连麦申请
     */
    fun applyLinkMic(
        crId: Int,
        seatSign: Int,
        callBack: MessageApiCallBack
    ) {
        // Only seatSign goes in the body. The chat session id and the current user id go into the
        // path, so urlAddAccessToken appends the token with "&".
        val params = LinkedHashMap<String, Any>()
        params["seatSign"] = seatSign
        params["NEW_BASE_URL"] = ApiUrls.JAVA_BASE_URL
        //构建路径
        val path =
            StringUtils.format("/v2/chatroom/exampleapp/chatsessions/%d/apply?fromUid=%d", crId, UserInfoManager.getLonginInfo().userId)
        // Unlike the calls that add observeOn(AndroidSchedulers.mainThread()), the callback here is not
        // switched to the main scheduler. Callers must not assume it runs on the main thread.
        HttpClient.post(urlAddAccessToken(path), params)
            .subscribe(object : ResponseCallback() {
                override fun onResponseFinish(
                    errorCode: Int,
                    message: String,
                    baseResponse: BaseResponse?
                ) {
                    // Called for every result, failures included, so the callback must check
                    // errorCode itself.
                    callBack.onSuccess(baseResponse, errorCode, message)
                }
            })
    }

    /**
     * 邀请 接受/ 拒绝 连麦
     */
    fun doInvite(
        crId: Int, invitationId: Int, isAccept: Boolean, roomId: Int,
        callBack: MessageApiCallBack
    ) {
        val params = LinkedHashMap<String, Any>()
        // accept carries the user's accept or reject choice for the invitation named in the path.
        params["accept"] = isAccept
        params["roomId"] = roomId
        params["NEW_BASE_URL"] = ApiUrls.JAVA_BASE_URL
        val path = StringUtils.format(
            "/v2/chatroom/exampleapp/chatsessions/%d/invitations/%d?fromUid=%d",
            crId,
            invitationId,
            UserInfoManager.getLonginInfo().userId
        )
        // Like applyLinkMic, this PUT has no observeOn, and callBack receives every result
        // whatever its errorCode.
        HttpClient.put(urlAddAccessToken(path), params)
            .subscribe(object : ResponseCallback() {
                override fun onResponseFinish(
                    errorCode: Int,
                    message: String,
                    baseResponse: BaseResponse?
                ) {
                    callBack.onSuccess(baseResponse, errorCode, message)
                }
            })
    }


    /**
     * 退出连麦
     */
    fun exitLinkMic(
        crId: Int, roomId: Int,
        callBack: MessageApiCallBack
    ) {
        val params = LinkedHashMap<String, Any>()
        // The "EXIT" operation, together with roomId, tells the chat session in the path that the
        // current user leaves the mic.
        params["operation"] = "EXIT"
        params["roomId"] = roomId
        params["NEW_BASE_URL"] = ApiUrls.JAVA_BASE_URL
        val path = StringUtils.format(
            "/v2/chatroom/exampleapp/chatsessions/%d?fromUid=%d",
            crId,
            UserInfoManager.getLonginInfo().userId
        )
        // No main-thread switch here either, and the callback gets failures as well as successes.
        HttpClient.put(urlAddAccessToken(path), params)
            .subscribe(object : ResponseCallback() {
                override fun onResponseFinish(
                    errorCode: Int,
                    message: String,
                    baseResponse: BaseResponse?
                ) {
                    callBack.onSuccess(baseResponse, errorCode, message)
                }
            })
    }

    /**
     * 修改麦上用户静音/摄像头状态
     */
    fun muteAndCameraStatusLinkMic(
        type: Int,
        crId: Int,
        seatSign: Int,
        status: Boolean,
        callBack: MessageApiCallBack
    ) {
        val params = LinkedHashMap<String, Any>()
        params["fromUid"] = UserInfoManager.getLonginInfo().userId
        // A type of 1 sends only the mute flag. Any other value sends only video, so one call
        // changes just one of the two states. For example, type 2 with status false sends
        // video=false.
        if (type == 1) {
            params["mute"] = status
        } else {
            params["video"] = status
        }
        params["NEW_BASE_URL"] = ApiUrls.JAVA_BASE_URL
        // fromUid goes both into the body and into the query string of this seat path.
        val path = StringUtils.format(
            "/v2/chatroom/exampleapp/chatsessions/%d/seats/%d?fromUid=%d",
            crId,
            seatSign,
            UserInfoManager.getLonginInfo().userId
        )
        HttpClient.put(urlAddAccessToken(path), params)
            .subscribe(object : ResponseCallback() {
                override fun onResponseFinish(
                    errorCode: Int,
                    message: String,
                    baseResponse: BaseResponse?
                ) {
                    callBack.onSuccess(baseResponse, errorCode, message)
                }
            })
    }

    /**
     * 撤销申请
     */
    fun revocationLinkMic(
        crId: Int, appId: Int,
        callBack: MessageApiCallBack
    ) {
        val params = LinkedHashMap<String, Any>()
        // "USER_REVOKE" withdraws the application whose id, passed here as appId, is the second
        // path segment.
        params["operation"] = "USER_REVOKE"
        params["NEW_BASE_URL"] = ApiUrls.JAVA_BASE_URL
        val path = StringUtils.format(
            "/v2/chatroom/exampleapp/chatsessions/%d/apply/%d?fromUid=%d",
            crId,
            appId,
            UserInfoManager.getLonginInfo().userId
        )
        // Delivered without observeOn and for every errorCode, like the other PUT calls.
        HttpClient.put(urlAddAccessToken(path), params)
            .subscribe(object : ResponseCallback() {
                override fun onResponseFinish(
                    errorCode: Int,
                    message: String,
                    baseResponse: BaseResponse?
                ) {
                    callBack.onSuccess(baseResponse, errorCode, message)
                }
            })
    }

    /**
     * 九宫格状态查询
     */
    fun getNineGridStatus(roomId: Int, callBack: MessageApiCallBack) {
        val params = LinkedHashMap<String, Any>()
        params["roomId"] = roomId
        params["NEW_BASE_URL"] = ApiUrls.JAVA_BASE_URL
        // The path has no query, so the token goes after "?". Unlike the PUT calls, the result is
        // delivered on the main thread, though still for every errorCode.
        HttpClient.get(urlAddAccessToken("/v2/chatroom/exampleapp/chatsessions/status"), params)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResponseCallback() {
                override fun onResponseFinish(
                    errorCode: Int,
                    message: String,
                    baseResponse: BaseResponse?
                ) {
                    callBack.onSuccess(baseResponse, errorCode, message)
                }
            })
    }

    /**
     * 获取 九宫格 邀请列表
     */
    fun getNineGridInviteList(roomId: Int, callBack: MessageApiCallBack) {
        val params = LinkedHashMap<String, Any>()
        params["roomId"] = roomId
        params["NEW_BASE_URL"] = ApiUrls.JAVA_BASE_URL
        //构建路径
        val path = StringUtils.format(
            "/v2/chatroom/exampleapp/users/%d/invitations?roomId=%d",
            UserInfoManager.getLonginInfo().userId, roomId
        )
        HttpClient.get(urlAddAccessToken(path), params)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResponseCallback() {
                override fun onResponseFinish(
                    errorCode: Int,
                    message: String,
                    baseResponse: BaseResponse?
                ) {
                    // Callers get the list response for any errorCode and must inspect it
                    // themselves.
                    callBack.onSuccess(baseResponse, errorCode, message)
                }
            })
    }

    /**
     * 九宫格 ACK：收到服务器发送的消息，需要回复
     */
    fun centrifugoSendAck(
        appId: String,
        messageId: String,
        type: Int,
        sender: String,
        callBack: MessageApiCallBack
    ) {
        val params = LinkedHashMap<String, Any>()
        // The ack is a new message. payload.messageId is a fresh random UUID, while the id of the
        // message being acknowledged goes into data.originalMessageId.
        val payload = JSONObject()
        val data = JSONObject()
        val channel = JSONObject()
        try {
            payload.put("type", type)
            payload.put("messageId", UUID.randomUUID())
            payload.put("timestamp", System.currentTimeMillis())
            payload.put("appId", appId)
            // payload.sender is the current user. The caller's sender argument is recorded only as
            // data.originalSender.
            payload.put("sender", UserInfoManager.getLonginInfo().userId)
            payload.put("trace", "MessageSDK")
            // The ack itself is marked as not needing an ack, both here and in the top-level
            // params.
            payload.put("ackRequired", false)
            data.put("originalMessageId", messageId)
            data.put("originalAppId", appId)
            data.put("originalSender", sender)
            // The name is built as "personal:" + appId + "#" + userId. For example, appId "a" and
            // userId 42 give "personal:a#42".
            data.put("originalChannelName", "personal:${appId}" + "#" + UserInfoManager.getLonginInfo().userId)
            payload.put("data", data)
            channel.put("channelKey", "ack")
            channel.put("appId", appId)
        } catch (e: JSONException) {
            throw RuntimeException(e)
        }

        params["appId"] = appId
        params["sender"] = UserInfoManager.getLonginInfo().userId
        params["channel"] = channel
        params["ackRequired"] = false
        params["payload"] = payload

        // The path already has a query, so urlAddAccessToken appends "&accessToken=".
        val path = "/v2/messagehub/exampleapp/messages?sjFlag=1"
        params["NEW_BASE_URL"] = ApiUrls.JAVA_BASE_URL
        HttpClient.post(urlAddAccessToken(path), params)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResponseCallback() {
                override fun onResponseFinish(
                    errorCode: Int,
                    message: String,
                    baseResponse: BaseResponse?
                ) {
                    // As in getCentrifugoConfig, failures are dropped without a callback, so the
                    // caller cannot tell whether the ack was delivered.
                    if (errorCode == 0) {
                        callBack.onSuccess(baseResponse, errorCode, message)
                    }
                }
            })
    }
}
