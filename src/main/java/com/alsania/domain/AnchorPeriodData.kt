/*
 * Holds one page of anchor statistics together with its paging totals.
 */
package com.alsania.domain

data class AnchorPeriodData(
    val anchorStatDataList: List<AnchorStatData>,
    val page: Int,
    val pageSize: Int,
    val totalCount: Int
)
