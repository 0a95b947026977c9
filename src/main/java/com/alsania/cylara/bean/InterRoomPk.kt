/*
 * Groups the state of one PK from PkRoomDetail entries: the inviting and invited sides, the
 * in-progress display list and the ranking, plus timing fields.
 */
package com.alsania.cylara.bean

data class InterRoomPk(
    val times: List<Int?>?,
    val showPkValue: Boolean = false,
    val type: Int = 0,
    val time: Int = 0,
    val invitingDetail: PkRoomDetail? = null,// 邀请方 pk信息
    val beInvitedDetail: PkRoomDetail? = null,// 被邀请方 pk信息
    val pkDisplayInPkDetails: List<PkRoomDetail?>? = null,// pk中的列表
    val pkResults: List<PkRoomDetail?>? = null, // pk排名
)
