/*
 * Immutable record of a gift's id, image, name and count.
 */
package com.alsania.domain

data class RewardGift(val giftId: Int, val giftImg: String, val giftName: String, val num: Int)
