/*
 * Pairs a replaceable, nullable RankData list with a fixed Int maxSize.
 */
package com.alsania.pavilion.bean

data class RankWeekModel (
    var rankDataList: ArrayList<RankData>?,
    val maxSize: Int
)
