/*
 * Carries lit and total counts plus a grand-slam rank as both number and string.
 */
package com.alsania.pavilion.bean

data class LightAndRankModel (
    val lightCount: Int,
    val totalCount: Int,
    val grandSlamRank: Int,
    val grandSlamRankStr: String
    )
