/*
 * One page of DailyAnchor rows with paging counters and a desc string.
 */
package com.alsania.domain

data class AnchorData(
    val dailyAnchorDataList: List<DailyAnchor>,
    val page: Int,
    val pageSize: Int,
    val totalCount: Int,
    val desc: String
)
