/*
 * Immutable record of one gift with its goal, progress, completion flag, price and optional
 * sponsor details; nullable fields may be absent.
 */
package com.alsania.pavilion.bean

data class PavilionGiftInfo(
    val giftId: Int,
    val category: Int,
    val goal: Int,
    val url: String,
    val originalUrl: String,
    val viewUrl: String?,
    val progress: Int,
    val complete: Boolean,
    val sponsorUid: Long?,
    val sponsorNickName: String?,
    val left: Int?,
    val giftName: String,
    val price: Int,
    val sourceDesc: String?,
    val sourceRef: String?,
    val sponsorAvatar: String?
)
