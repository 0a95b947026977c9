/*
 * Pairs an optional gift with an optional rank list; oneself is the only non-null field.
 */
package com.alsania.pavilion.bean

data class GiftRank(
    val giftInfo: PavilionGiftInfo?,
    val rankList: ArrayList<RankInfo>?,
    val oneself: RankInfo,
    val remainingToSponsor: Int?
)
