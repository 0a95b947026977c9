/*
 * Pairs a RewardInfo with an SJChatGiftBean and exposes the item value as the list item type for a
 * multi-type adapter.
 */
package com.alsania.domain

import com.chad.library.adapter.base.entity.MultiItemEntity
import gift.bean.SJChatGiftBean

data class RewardGiftInfo(
    val reward: RewardInfo,
    val giftInfo: SJChatGiftBean,
    val item: Int
) : MultiItemEntity {
    companion object {
        val ITEM_TYPE_ADD = 100
        val ITEM_TYPE_REWARD = 200
    }

    /**
     * Returns item unchanged, so item 100 matches ITEM_TYPE_ADD; the constructor does not check
     * item against either constant.
     */
    override fun getItemType(): Int {
        return item
    }

}
