package com.alsania.domain

/**
 * 数据统计
 */
data class Statistics(
    val diaIncDaily: Boolean,
    val diaIncDailyStr: String,
    val diaIncWeekly: Boolean,
    val diaIncWeeklyStr: String,
    val diamond: Long,
    val freshAnchor: Int,
    val freshAnchorIncDaily: Boolean,
    val freshAnchorIncDailyNum: Int,
    val freshAnchorIncWeekly: Boolean,
    val freshAnchorIncWeeklyNum: Int,
    val liveIncDaily: Boolean,
    val liveIncDailyNum: Int,
    val liveIncWeekly: Boolean,
    val liveIncWeeklyNum: Int,
    val liveNum: Int,
    val onShowIncDaily: Boolean,
    val onShowIncDailyNum: Int,
    val onShowIncWeekly: Boolean,
    val onShowIncWeeklyNum: Int,
    val onShowNum: Int,
    val dataEndTime: String
)
