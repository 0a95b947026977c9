/*
 * Serializable record of one stage show slot: timestamps, status, room ids and host details; start
 * time, status and relation are mutable.
 */
package com.alsania.domain.stage

import java.io.Serializable

data class StageRoomProgrammeAnchorData(
    var startDateline: Long,
    val endDateline: Long,
    var stageShowStatus: Int,
    val showRoomId: Long ,
    val showRoomShowid: Long,
    val nickName: String,
    val avatar: String,
    val onShow: Boolean,
    val showName: String,
    val uid: Long,
    var relation: Int,
) : Serializable
