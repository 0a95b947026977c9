package com.alsania.manager

import android.text.TextUtils
import org.greenrobot.eventbus.EventBus
import com.alsania.event.RoomFullScreenH5DialogEvent
import com.alsania.utils.Utils
import request.HttpClient
import response.BaseResponse
import response.ResponseCallback
import constants.ApiConstants

object NetworkRequestManager {
    fun getFei(v2: String) {
        // An empty path sends no request.
        if (TextUtils.isEmpty(v2)) return
        HttpClient.request(
            if (!v2.startsWith("/")) "/$v2" else v2,
            HashMap()
        ).enqueue(object : ResponseCallback() {
            override fun onResponseFinish(
                errorCode: Int,
                message: String,
                baseResp: BaseResponse?
            ) {
                // A success without a gameUrl does nothing; a failure shows the server message
                // only when there is one.
                if (errorCode == ApiConstants.CODE_SUCCESS && baseResp != null) {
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
