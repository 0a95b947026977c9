package com.alsania.domain.fansclub

/**
 * 粉丝组特权领取信息
 */
data class FansClubInfo(
    val fansName:String,
    val fansNum:Int,
    val giftId:Int,
    val rewards:List<FansClubReward>?
)
