/*
 * Describes one PK operation between rooms as an event carrying the source room id, an operation
 * code, an optional target room detail and a time value. The companion factories build one event
 * per operation code and fill pkRoomDetail and time only for invite and restart-invite.
 * getRequestMap flattens any event into string-keyed integers for a request.
 */
package com.alsania.cylara.event

import androidx.annotation.IntDef
import com.alsania.cylara.bean.PkRoomDetail

class CylaRaOutsidePkOptionEvent(var roomId: Int = -1,
                               @OperateCode var operateCode: Int,
                               var pkRoomDetail: PkRoomDetail? = null,
                               var time: Int = -1) {

    companion object {
        const val PK_INVITE          = 1 // 发起邀请
        const val PK_REJECT          = 2 // 拒绝
        const val PK_CANCEL          = 3 // 取消
        const val PK_ACCEPT          = 4 // 同意邀请
        const val PK_FINISH          = 5 // pk结束
        const val PK_RESTART_INVITE  = 6 // 重新拉起邀请
        const val SHOW_START         = 7 // PK状态下开始展示
        const val VOICE_OPEN         = 8 // 打开声音
        const val VOICE_CLOSE        = 9 // 关闭声音

        /**
         * Lets lint check that operateCode is one of the nine constants above; SOURCE retention
         * means the annotation does not exist after compilation.
         */
        @IntDef(flag = true, value = [PK_INVITE, PK_REJECT, PK_ACCEPT, PK_CANCEL, PK_FINISH, PK_RESTART_INVITE, SHOW_START, VOICE_OPEN, VOICE_CLOSE])
        @Retention(AnnotationRetention.SOURCE)
        annotation class OperateCode

        /**
         * Invite and restart-invite are the only factories that pass a target room detail and a
         * time; the others leave both at their defaults.
         */
        fun pkInvite(roomId: Int, pkRoomDetail: PkRoomDetail, time: Int) =
            CylaRaOutsidePkOptionEvent(roomId = roomId, operateCode = PK_INVITE, pkRoomDetail = pkRoomDetail, time = time)

        fun pkReject(roomId: Int) =
            CylaRaOutsidePkOptionEvent(roomId = roomId, operateCode = PK_REJECT)

        fun pkCancel(roomId: Int) =
            CylaRaOutsidePkOptionEvent(roomId = roomId, operateCode = PK_CANCEL)

        fun pkAccept(roomId: Int) =
            CylaRaOutsidePkOptionEvent(roomId = roomId, operateCode = PK_ACCEPT)

        fun pkFinish(roomId: Int) =
            CylaRaOutsidePkOptionEvent(roomId = roomId, operateCode = PK_FINISH)

        fun pkStart(roomId: Int) =
            CylaRaOutsidePkOptionEvent(roomId = roomId, operateCode = SHOW_START)

        fun pkVoiceOpen(roomId: Int) =
            CylaRaOutsidePkOptionEvent(roomId = roomId, operateCode = VOICE_OPEN)

        fun pkVoiceClose(roomId: Int) =
            CylaRaOutsidePkOptionEvent(roomId = roomId, operateCode = VOICE_CLOSE)

        fun pkRestartInvite(roomId: Int, pkRoomDetail: PkRoomDetail, time: Int) =
            CylaRaOutsidePkOptionEvent(roomId = roomId, operateCode = PK_RESTART_INVITE, pkRoomDetail = pkRoomDetail, time = time)
    }

    /**
     * Builds the request parameters from the current fields, with unset values coming out as -1;
     * for example, pkReject(12) yields roomId 12, operateCode 2, toRoomId -1 and time -1.
     */
    fun getRequestMap() : Map<String, Int> {
        return mapOf<String, Int>(
            "roomId" to roomId,
            "operateCode" to operateCode,
            "toRoomId" to (pkRoomDetail?.roomId ?: -1),
            "time" to time
        )
    }
}
