package com.alsania.domain

/**
 * Holds one page of per-show records; totalCount covers every page.
 */
data class AnchorStopData(//提前停播所需的数据
    val anchorStatStopShowList: List<AnchorStatStopShow>,//每次直播数据
    val page: Int,//页码
    val pageSize: Int,//页面大小
    val totalCount: Int,//总记录数
    val stopShowPeriodDesc: String//通过时间周期
)
