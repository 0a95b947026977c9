/*
 * Non-null record of an anchor's identity, rank and lightDateline value.
 */
package com.alsania.pavilion.bean

data class RankLightData(
    val anchorUid: Long,
    val anchorNickName: String,
    val anchorAvatar: String,
    val lightDateline: Long,
    val rank: Int
)
