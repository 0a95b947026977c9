/*
 * Holds one anchor's show-statistics record together with mutable column labels and sort-type
 * values for its table. Every property has a default, so an instance can be built with no
 * arguments.
 */
package com.alsania.domain

/**
 * Equality, hashCode and copy include the mutable column vars too, so changing a label or sort
 * type after insertion into a hashed set or map changes the key. The off-show day sort type starts
 * at 1, the others at 9999.
 */
data class AnchorStatStopShow(
    val anchorNickname: String = "",//string,昵称
    val anchorShowid: Int = 0,//number,ID
    val coin: Long = 0,//金币
    val diamond: Long = 0,
    val dt: String = "",
    val dthr: String = "",//小时
    val familyId: Int = 0,//number,家族ID
    val familyName: String = "",//string,家族名称
    val firstShowDateStr: String = "",//首次直播日期
    val firstShowDt: Int = 0,//首次直播时间
    val grade: Int = 0,//等级
    val gradeImg: String = "",//等级图标
    val gradeName: String = "",//等级名称
    val joinDt: String = "",//开播日期
    val lastShowDateStr: String = "",//末次开播日期
    val lastShowDt: Int = 0,//末次开播时间
    val liveStatus: Int = 0,//直播状态
    val offShowDayNum: Int = 0,//停播天数
    val pAvatar: String = "",//主播头像
    val rankWealth: Int = 0,//财富榜次数
    val roomid: Int = 0,//number,房间号
    val status: Int = 0,//主播状态
    val uid: Int = 0,//number,ID
    val useDay: Int = 0,//number,开播天数
    val workDay: Int = 0,//number,工作时长/天
    val workload: Int = 0,//number,流水
    //动态列
    var columnsAnchorLevel: String = "主播等级",
    var columnsAnchorLevelSortType: Int = 9999,
    var columnsRoomId: String = "房间号",
    var columnsFirstShow: String = "首次直播",
    var columnsFirstShowSortType: Int = 9999,
    var columnsLastShow: String = "末次直播",
    var columnsLastShowSortType: Int = 9999,
    var columnsOffShowDayNum: String = "停播天数",
    var columnsOffShowDayNumSortType: Int = 1
)
