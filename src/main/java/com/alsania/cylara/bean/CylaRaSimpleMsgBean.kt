/*
 * Holds a room background URL, notice text and a list of system backgrounds, all read from JSON
 * through GsonUtils.
 */
package com.alsania.cylara.bean

import com.blankj.utilcode.util.GsonUtils

data class CylaRaSimpleMsgBean(
    var roomBgUrl: String? = "",
    var notice: String? = "",
    var systemRoomBgs: List<CylaRaBgInfo> = arrayListOf()
) {


    companion object {
        /**
         * Exceptions are printed and give null, so the inferred return type is nullable.
         */
        fun from(json: String?) = try {
            GsonUtils.fromJson(json, CylaRaSimpleMsgBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
