/*
 * A user's ranking entry; rank may be null, and sendNum defaults to zero.
 */
package com.alsania.pavilion.bean

data class RankInfo(
    val uid: Long,
    val avatar: String,
    val nickname: String,
    val rank: Int?,
    val sendNum: Int = 0,
    val sponsor: Boolean = false
)
