/*
 * Serializable stage room record; all fields have defaults, so a no-argument instance is possible,
 * and relation and showList can change later.
 */
package com.alsania.domain.stage

import java.io.Serializable

class StageRoomInfo(
    val stageId: Int = 0,
    val uid: Int = 0,
    val hostRoomId: Int = 0,
    val theme: String = "",
    val nickname: String = "",
    val avatar: String = "",
    var relation: Int = -1,
    val currentDateline: Long = 0L,
    val stageRoom: Boolean = false,
    var showList: List<StageRoomProgrammeAnchorData>? = null,
) : Serializable
