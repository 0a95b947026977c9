/*
 * Describes one mic seat action as a set of request fields and turns them into a parameter map.
 * Each companion factory fills roomId, actionType and only the extra fields that action needs. The
 * other fields keep their defaults (-1, empty strings, gm false) and still appear in requestMap.
 * The action codes are private, so callers outside the class pick an action only through these
 * factories.
 */
package com.alsania.cylara.event

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

/**
 * 麦位 操作事件
 */
class CylaRaMicOptionEvent(
    var roomId: Int = -1,
    var seatNum: Int = -1,      // 麦位 index
    var actionType: Int = -1,   // 操作
    var targetUid: Int = -1,    // 对应操作人
    var applyId: String = "",   // 请求 操作 需要的 applyId
    var inviteId: String = "",  // 操作 需要的 inviteId
    var gm: Boolean = false     // 是否是以 gm权限上麦
) {
    /**
     * This map is rebuilt on every read from the current var values, so later changes to the
     * fields show up in it. For example, lockMic(5, 3).requestMap gives roomId 5, seatNum 3,
     * actionType 0, targetUid -1, applyId "", inviteId "" and gm false.
     */
    val requestMap
        get() = mapOf(
            "roomId" to roomId,
            "seatNum" to seatNum,
            "actionType" to actionType,
            "targetUid" to targetUid,
            "applyId" to applyId,
            "inviteId" to inviteId,
            "gm" to gm
        )

    companion object {
        // The codes run from 0 to 16 in declaration order and are the actionType values put into
        // requestMap.
        private const val ACTION_TYPE_LOCK_MIC = 0
        private const val ACTION_TYPE_UNLOCK_MIC = 1
        private const val ACTION_TYPE_UP_OR_APPLY_MIC = 2
        private const val ACTION_TYPE_CANCEL_APPLY_MIC = 3
        private const val ACTION_TYPE_AGREE_APPLY_MIC = 4
        private const val ACTION_TYPE_REJECT_APPLY_MIC = 5
        private const val ACTION_TYPE_INVITE_UP_MIC = 6
        private const val ACTION_TYPE_AGREE_INVITE_UP_MIC = 7
        private const val ACTION_TYPE_REJECT_INVITE_UP_MIC = 8
        private const val ACTION_TYPE_OPEN_MIC = 9
        private const val ACTION_TYPE_CLOSE_MIC = 10
        private const val ACTION_TYPE_FORCE_CLOSE_MIC = 11
        private const val ACTION_TYPE_DOWN_MIC = 12
        private const val ACTION_TYPE_FORCE_DOWN_MIC = 13
        private const val ACTION_TYPE_CLEAR_MIC_VALUE = 14
        private const val ACTION_TYPE_START_HAT_GAME = 15
        private const val ACTION_TYPE_END_HAT_GAME = 16
        // This has the same value 2 as ACTION_TYPE_UP_OR_APPLY_MIC, so the GM factory differs from
        // upOrApplyMic only by setting gm = true. It is not named in the IntDef, but its value is
        // covered by the duplicate.
        private const val ACTION_TYPE_UP_OR_APPLY_MIC_FROM_GAME = 2

        // Lists the 17 distinct codes that lint accepts for parameters marked @ActionType, and
        // runtime retention keeps the annotation readable by reflection.
        @IntDef(
            ACTION_TYPE_LOCK_MIC,
            ACTION_TYPE_UNLOCK_MIC,
            ACTION_TYPE_UP_OR_APPLY_MIC,
            ACTION_TYPE_CANCEL_APPLY_MIC,
            ACTION_TYPE_AGREE_APPLY_MIC,
            ACTION_TYPE_REJECT_APPLY_MIC,
            ACTION_TYPE_INVITE_UP_MIC,
            ACTION_TYPE_AGREE_INVITE_UP_MIC,
            ACTION_TYPE_REJECT_INVITE_UP_MIC,
            ACTION_TYPE_OPEN_MIC,
            ACTION_TYPE_CLOSE_MIC,
            ACTION_TYPE_FORCE_CLOSE_MIC,
            ACTION_TYPE_DOWN_MIC,
            ACTION_TYPE_FORCE_DOWN_MIC,
            ACTION_TYPE_CLEAR_MIC_VALUE,
            ACTION_TYPE_START_HAT_GAME,
            ACTION_TYPE_END_HAT_GAME,

            )
        @Retention(AnnotationRetention.RUNTIME)
        @Target(AnnotationTarget.VALUE_PARAMETER)
        annotation class ActionType

        fun lockMic(roomId: Int, seatNum: Int): CylaRaMicOptionEvent {
            return CylaRaMicOptionEvent(roomId = roomId, seatNum = seatNum, actionType = ACTION_TYPE_LOCK_MIC)
        }
        
        fun unlockMic(roomId: Int, seatNum: Int): CylaRaMicOptionEvent {
            return CylaRaMicOptionEvent(roomId = roomId, seatNum = seatNum, actionType = ACTION_TYPE_UNLOCK_MIC)
        }

        fun upOrApplyMic(roomId: Int, seatNum: Int): CylaRaMicOptionEvent {
            return CylaRaMicOptionEvent(roomId = roomId, seatNum = seatNum, actionType = ACTION_TYPE_UP_OR_APPLY_MIC)
        }

        // Factories marked @JvmStatic can be called from Java as static methods on the class; the
        // others need the Companion reference from Java.
        @JvmStatic
        fun upOrApplyMicFromGM(roomId: Int, seatNum: Int): CylaRaMicOptionEvent {
            return CylaRaMicOptionEvent(
                roomId = roomId, seatNum = seatNum, actionType = ACTION_TYPE_UP_OR_APPLY_MIC_FROM_GAME,
                gm =
                true
            )
        }

        // Actions on a mic application carry the applyId together with the seatNum.
        fun cancelApplyMic(roomId: Int, seatNum: Int, applyId: String): CylaRaMicOptionEvent {
            return CylaRaMicOptionEvent(roomId = roomId, seatNum = seatNum, actionType = ACTION_TYPE_CANCEL_APPLY_MIC, applyId = applyId)
        }

        fun agreeApplyMic(roomId: Int, seatNum: Int, applyId: String): CylaRaMicOptionEvent {
            return CylaRaMicOptionEvent(roomId = roomId, seatNum = seatNum, actionType = ACTION_TYPE_AGREE_APPLY_MIC, applyId = applyId)
        }

        fun rejectApplyMic(roomId: Int, seatNum: Int, applyId: String): CylaRaMicOptionEvent {
            return CylaRaMicOptionEvent(roomId = roomId, seatNum = seatNum, actionType = ACTION_TYPE_REJECT_APPLY_MIC, applyId = applyId)
        }

        @JvmStatic
        fun inviteMic(roomId: Int, seatNum: Int, targetUid: Int): CylaRaMicOptionEvent {
            return CylaRaMicOptionEvent(roomId = roomId, seatNum = seatNum, actionType = ACTION_TYPE_INVITE_UP_MIC, targetUid = targetUid)
        }

        // Only roomId and actionType are set here, so seatNum stays -1 and inviteId stays empty,
        // whereas rejectInviteMic does send an inviteId.
        fun agreeInviteMic(roomId: Int): CylaRaMicOptionEvent {
            return CylaRaMicOptionEvent(roomId = roomId, actionType = ACTION_TYPE_AGREE_INVITE_UP_MIC)
        }
        
        fun rejectInviteMic(roomId: Int, inviteId: String): CylaRaMicOptionEvent {
            return CylaRaMicOptionEvent(roomId = roomId, actionType = ACTION_TYPE_REJECT_INVITE_UP_MIC, inviteId = inviteId)
        }
        
        // Opening or closing one's own mic sends only roomId, and seatNum and targetUid stay -1.
        @JvmStatic
        fun openMic(roomId: Int): CylaRaMicOptionEvent {
            return CylaRaMicOptionEvent(roomId = roomId, actionType = ACTION_TYPE_OPEN_MIC)
        }
        
        @JvmStatic
        fun closeMic(roomId: Int): CylaRaMicOptionEvent {
            return CylaRaMicOptionEvent(roomId = roomId, actionType = ACTION_TYPE_CLOSE_MIC)
        }

        // The force actions name the affected user in targetUid, which closeMic and downMic leave
        // at -1.
        fun forceCloseMic(roomId: Int, seatNum: Int, targetUid: Int): CylaRaMicOptionEvent {
            return CylaRaMicOptionEvent(roomId = roomId, seatNum = seatNum, actionType = ACTION_TYPE_FORCE_CLOSE_MIC, targetUid = targetUid)
        }
        
        fun downMic(roomId: Int, seatNum: Int): CylaRaMicOptionEvent {
            return CylaRaMicOptionEvent(roomId = roomId, seatNum = seatNum, actionType = ACTION_TYPE_DOWN_MIC)
        }

        fun forceDownMic(roomId: Int, seatNum: Int, targetUid: Int): CylaRaMicOptionEvent {
            return CylaRaMicOptionEvent(roomId = roomId, seatNum = seatNum,
                    actionType = ACTION_TYPE_FORCE_DOWN_MIC, targetUid = targetUid)
        }

        // This action and the hat game actions below apply to the whole room, so only roomId and
        // actionType are set.
        @JvmStatic
        fun clearMicValue(roomId: Int): CylaRaMicOptionEvent {
            return CylaRaMicOptionEvent(roomId = roomId, actionType = ACTION_TYPE_CLEAR_MIC_VALUE)
        }

        @JvmStatic
        fun startHatGame(roomId: Int): CylaRaMicOptionEvent {
            return CylaRaMicOptionEvent(roomId = roomId, actionType = ACTION_TYPE_START_HAT_GAME)
        }

        @JvmStatic
        fun endHatGame(roomId: Int): CylaRaMicOptionEvent {
            return CylaRaMicOptionEvent(roomId = roomId, actionType = ACTION_TYPE_END_HAT_GAME)
        }
    }


}
