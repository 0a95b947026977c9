/*
 * Describes one room's side in a PK: its anchor, the host-seat occupant, scores, timers and
 * status. Nested pkRoomInfos of the same type can hold further rooms.
 */
package com.alsania.cylara.bean

import com.alsania.utils.Utils

data class PkRoomDetail(
    val roomId: Int = 0,
    val time: Int = 0,
    val pkSeconds: Int = 0, // pk时间

    val status: Int?, // 当前房间pk状态
    val anchorNickName: String = "",
    val anchorAvatar: String = "",
    val anchorLevelUrl: String = "",
    val anchorUid: Int = 0,
    val onSeatNum: Int = 0, // 在麦人数
    val result: Int = 0,
    val pkValue: Int = 0,
    val inviteSeconds: Int,
    val onshow: Boolean = false,
    val level: Int?,
    val hostSeatUid: Int = 0,
    val hostSeatNickName: String = "",
    val hostSeatAvatar: String = "",
    val hostSeatAvatarFrameScreenUrl: String = "",
    val hostSeatAvatarFramePreviewUrl: String = "",
    val hostSeatStatus: Int = 0, // 主持麦位状态
    val openOppositeVoice: Boolean = false,
    val pkRoomInfos: List<PkRoomDetail?>?,
    val target_id: Int
){
    /**
     * Recomputed on every read by passing anchorNickName through Utils.getLimitNickName. Nothing
     * is cached, so it always follows the current nickname.
     */
    val anchorNickNameFormat: String get() {
        return Utils.getLimitNickName(anchorNickName)
    }

    /**
     * The host-seat counterpart of anchorNickNameFormat, but it calls Utils.getLimitRightNickName
     * and is a plain function rather than a property.
     */
    fun getHostSeatNickNameFormat(): String {
        return Utils.getLimitRightNickName(hostSeatNickName)
    }
}
