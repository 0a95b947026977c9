package com.alsania.domain

/**
 * Every field has a default, so an instance can be built with no arguments; the columns fields
 * start as fixed titles.
 */
data class DailyAnchor(
    val anchorNickname: String = "", //主播昵称
    val diamond: Long = 0, //钻石收入
    val grade: Int = 0, //当前等级数
    val liveStatus: Int = 0,
    val pAvatar: String = "", //主播头像
    val roomid: Int = 0,//房间号
    val workload: Int = 0,
    val uid: Int = 0, //主播id
    val gradeImg: String = "",//等级图片地址
    var columnsAnchorLevel: String = "主播等级",//主播等级
    var columnsAnchorLevelSortType: Int = 9999, //主播等级
    var columnsRoomId: String = "房间号",//房间号
    var columnsMaishi: String = "麦时",//麦时
    var columnsMaiShiSortType: Int = 9999,//麦时
    var columnsMiJin: String = "蜜金",//蜜金
    var columnsMiJinSortType: Int = 1,//蜜金

    )
