package com.alsania.cylara.bean

//麦位列表
data class CylaRaMicApplyInfo(
    var applyId: String = "",
    var roomId: Int = 0,
    var uid: Int = 0,
    var userName: String? = "",
    var userAvatar: String? = "",
    //上麦贡献榜的url
    var creditUrl: String? = "",
    var seatNum: Int = 0,
    var timestamp: Long = 0,
    //1: 申请加入游戏
    var gmStatus: Int = 0,
)
