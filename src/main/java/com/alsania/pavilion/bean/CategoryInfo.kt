/*
 * Holds one category's lighting progress and settings: lit versus total counts, its gifts,
 * batch-light cost, and optional start, end, reward and link values.
 */
package com.alsania.pavilion.bean

data class CategoryInfo(
    val lightCount: Int,
    val totalCount: Int,
    val giftInfos: ArrayList<PavilionGiftInfo>,
    val batchLight: Boolean,
    val lightCategoryCost: Int,
    val startDateline: Int?,
    val endDateline: Int?,
    val rewardDesc: String?,
    val redirectUrl: String?,
    val categoryComplete: Boolean,
    val lightCategoryDesc: String
)
