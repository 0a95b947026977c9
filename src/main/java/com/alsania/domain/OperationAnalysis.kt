/*
 * Holds one cycle's anchor figures alongside the column labels shown for them; every field has a
 * default, so an instance can be built from only some values.
 */
package com.alsania.domain

/**
 * The figures are read-only, but the column labels and columnsCycleSortType are var and can be
 * changed after the object is built.
 */
data class OperationAnalysis(
    val averageValidWorkload: Int = 0,//平均有效时长
    val diamond: Long = 0,//收获蜜金
    val dtEnd: Int = 0,//结束日期
    val dtStart: Int = 0,//开始日期
    val endDateStr: String = "",//结束日期字符串
    val freshAnchor: Int = 0,//新增主播
    val validFreshAnchor: Int = 0,//有效新增主播
    val liveNum: Int = 0,//开播人数
    val newFollowing: Int = 0,//新增关注
    val startDateStr: String = "",//开始日期字符串
    val validAnchor: Int = 0,//有效主播
    val validAnchorDiamond: Int = 0,//有效主播流水
    var columnsCycle: String = "周期",
    var columnsCycleSortType: Int = 1,
    var columnsGetDiamond: String = "收获蜜金",
    var columnsLiveNum: String = "开播人数",
    var columnsValidAnchor: String = "有效主播",
    var columnsFreshAnchor: String = "新增主播",
    var columnsValidFreshAnchor: String = "有效新增主播",
    var columnsAverageWorkload: String = "有效人均开播时长",
    var columnsNewFollowing: String = "新增关注",
    var columnsValidAnchorMoney: String = "有效主播流水")
