/*
 * Describes one gift by id, image, name and count.
 */
package com.alsania.domain

data class TaskGift(
    val giftId: Int,
    val giftImg: String,
    /**
     * 礼物名字
     */
    val giftName: String,
    val num: Int
)
