/*
 * Immutable record of a fan club's task state, combining credit counts, room and user ids, link
 * strings and a list of task entries.
 */
package com.alsania.domain.fansclub

data class FansClubTaskInfo(
    val credit: Int,
    val deadline: Int,
    val fansName: String,
    val fansNum: Int,
    val number: Int,
    val activityFansAnchor: Boolean,
    val roomId: Int,
    val taskDataList: List<FansClubTaskData>,
    val fansTaskData: FansClubTaskData? = null,
    val todayCredit: Int,
    val uid: Int,
    val doubleUrl: String,
    val jumpUrl: String,
    val doubleValue: Float,
)
