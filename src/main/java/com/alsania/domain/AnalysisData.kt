/*
 * Carries one analysis result as immutable values: seven metrics, each paired with a Boolean
 * weekly-increase flag and a ready-made weekly-change string, plus week labels and the
 * dtStart/dtEnd bounds.
 */
package com.alsania.domain

/**
 * As a data class, equality and copy work on all fields, so changing one field needs copy.
 */
data class AnalysisData(
    val averageValidWorkload: Int,
    val averageValidWorkloadIncWeekly: Boolean,
    val averageValidWorkloadIncWeeklyStr: String,
    val curWeekStr: String,
    val diaIncWeeklyInc: Boolean,
    val diaIncWeeklyStr: String,
    val diamond: Long,
    val dtEnd: Int,
    val dtStart: Int,
    val freshAnchor: Int,
    val freshAnchorIncWeekly: Boolean,
    val freshAnchorIncWeeklyStr: String,
    val lastWeekStr: String,
    val liveIncWeekly: Boolean,
    val liveIncWeeklyStr: String,
    val liveNum: Int,
    val newFollowing: Int,
    val newFollowingIncWeeklyStr: String,
    val newFollowingWeeklyInc: Boolean,
    val validAnchor: Int,
    val validAnchorIncWeekly: Boolean,
    val validAnchorIncWeeklyStr: String,
    val validAnchorDiamond: Int,
    val validAnchorDiamondIncWeekly: Boolean,
    val validAnchorDiamondIncWeeklyStr: String
)
