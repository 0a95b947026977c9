/*
 * Sends a GET to a given path and, when the reply carries a gameUrl, posts a
 * RoomFullScreenH5DialogEvent with it on the default EventBus. Otherwise it shows the server
 * message as a toast.
 */
package com.alsania.manager

import android.text.TextUtils
import org.greenrobot.eventbus.EventBus
import com.alsania.event.RoomFullScreenH5DialogEvent
import com.alsania.utils.Utils
import com.taltatec.request.ApiClient as HttpClient
import com.taltatec.net.BaseResponse
import com.taltatec.net.ResponseObserver as ResponseCallback
import com.alsania.net.ApiEndpoints

object NetworkRequestManager {
    fun getFei(v2: String) {
        // An empty path sends nothing. A path without a leading slash gets one, so "game/start"
        // becomes "/game/start", and the request carries no parameters.
        if (TextUtils.isEmpty(v2)) return
        HttpClient.get(
            if (!v2.startsWith("/")) "/$v2" else v2,
            HashMap()
        ).subscribe(object : ResponseCallback() {
            override fun onResponseFinish(
                errorCode: Int,
                message: String,
                baseResp: BaseResponse?
            ) {
                // Success needs both the default code and a response body. A successful reply with
                // an empty gameUrl posts nothing and shows no toast.
                if (errorCode == ApiEndpoints.defaultCode && baseResp != null) {
                    val gameUrl = baseResp.getString("gameUrl")
                    if (!TextUtils.isEmpty(gameUrl)) EventBus.getDefault().post(
                        RoomFullScreenH5DialogEvent(
                            1,
                            gameUrl
                        )
                    )
                } else if (!TextUtils.isEmpty(message)) {
                    Utils.showToast(message)
                }
            }
        })
    }
}
