/*
 * Gift id and reward count, both defaulting to 0; num can change after creation.
 */
package com.alsania.domain

data class RewardInfo(
    val giftId: Int = 0, var num: Int = 0//打赏数量
)
