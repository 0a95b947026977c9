/*
 * Holds one ranking row that pairs an anchor with a user, for use as an item in a multi-type list.
 */
package com.alsania.pavilion.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class RankData(
    val anchorUid: Long = 0L,
    val anchorNickName: String = "",
    val anchorAvatar: String? = "",
    val shineValue: Long = 0L,
    val rank: Int = 0,
    val uid: Long = 0L,
    val userNickName: String = "",
    val userAvatar: String? = "",
    val userContribute: Long = 0L,
    val rankType: Int = ITEM_NORMAL
) : MultiItemEntity {
    /**
     * Uses rankType as the view type: ITEM_NORMAL (1) by default, or ITEM_MAX (2).
     */
    override fun getItemType(): Int {
        return rankType
    }

    companion object {
        const val ITEM_NORMAL = 1
        const val ITEM_MAX = 2
    }
}
