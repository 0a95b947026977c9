/*
 * Holds one anchor's statistics as read-only values, plus editable column labels and per-column
 * sort-type numbers. Every parameter has a default, so an instance can be built with no arguments,
 * with all numbers zero and all text empty.
 */
package com.alsania.domain

/**
 * The label and sort fields are in the primary constructor, so equals, hashCode and copy include
 * them, and two rows with equal stats but different sort settings are unequal. Every sort type
 * starts at 9999 except the 蜜金 column, which starts at 1.
 */
data class AnchorStatData(
    val anchorNickname: String = "",
    val anchorShowid: Int = 0,
    val coin: Long = 0,
    val diamond: Long = 0,
    val dt: String = "",
    val dthr: String = "",
    val familyId: Int = 0,
    val familyName: String = "",
    val gameDiamond: Long = 0,
    val gameUserNum: Int = 0,
    val grade: Int = 0,
    val gradeImg: String = "",
    val gradeName: String = "",
    val joinDt: String = "",
    val liveStatus: Int = 0,
    val pAvatar: String = "",
    val rankWealth: Int = 0,
    val roomid: Int = 0,
    val status: Int = 0,
    val uid: Int = 0,
    val useDay: Int = 0,
    val workDay: Int = 0,
    val workload: Int = 0,

    var columnsAnchorLevel: String = "主播等级",     // 主播等级列名
    var columnsAnchorLevelSortType: Int = 9999,

    var columnsRoomId: String = "房间号",            // 房间号
    var columnsMaishi: String = "麦时",             // 麦时
    var columnsMaiShiSortType: Int = 9999,

    var columnsMiJin: String = "蜜金",               // 蜜金
    var columnsMiJinSortType: Int = 1,

    var columnsUserDay: String = "有效天",             // useDay
    var columnsUserDaySortType: Int = 9999,

    var columnsGameUserNum: String = "游戏人数",      // gameUserNum
    var columnsGameUserNumSortType: Int = 9999,

    var columnsGameDiamond: String = "游戏蜜金",       // gameDiamond
    var columnsGameDiamondSortType: Int = 9999
)
