/*
 * Binds a two-type list of reward gifts: an "add" row whose click calls a callback, and reward
 * rows with a quantity picker, two images, a name and a price. Each RewardGiftInfo's item type
 * picks its layout. Picker edits are written straight into item.reward.num, so the adapter's data
 * list always holds the chosen counts. The add-row callback is lateinit, so
 * showGiftFragmentListener must be called before any add row can be tapped.
 */
package com.alsania.guild

import android.content.Context
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elbedex.ui.R
import com.alsania.domain.RewardGiftInfo
import com.renmezo.ImageLoader2

class GiftRewardAdapter(context: Context, data: List<RewardGiftInfo>) :
    BaseMultiItemQuickAdapter<RewardGiftInfo, BaseViewHolder>(data) {
    /**
     * Invoking this before showGiftFragmentListener(...) has set it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var showGiftFragmentListener: () -> Unit

    init {
        // Each layout is tied to an item-type constant, and a row's type comes from the bound
        // RewardGiftInfo.
        addItemType(RewardGiftInfo.ITEM_TYPE_ADD, R.layout.item_reward_add)
        addItemType(
            RewardGiftInfo.ITEM_TYPE_REWARD,
            R.layout.item_reward_gift
        )
    }

    private var showGiftCountChangeListener: ((giftID: Int, num: Int) -> Unit)? = null


    fun showGiftCountChangeListener(listener: ((giftID: Int, num: Int) -> Unit)) {
        showGiftCountChangeListener = listener
    }

    fun showGiftFragmentListener(listener: () -> Unit) {
        showGiftFragmentListener = listener
    }

    override fun convert(helper: BaseViewHolder, item: RewardGiftInfo) {
        if (helper.itemViewType == RewardGiftInfo.ITEM_TYPE_ADD) {
            helper.itemView.setOnClickListener { showGiftFragmentListener.invoke() }
        } else {
            val pickerView =
                helper.itemView.findViewById<AddSubNumberPicker>(R.id.reward_gift_picker)
            // The listener is reattached on every bind because views are recycled, and it always
            // writes into the item currently bound.
            pickerView.setCountChangeListener { num ->
                item.reward.num = num
            }
            // The picker shows the stored count, so a count the user chose survives the row
            // scrolling away and back.
            pickerView.setMiddleCount(item.reward.num)
            pickerView.setTypeCountLimit(
                2,
                "不能大于999",
                3,
                "不能小于1"
            )
            // The count is held between 1 and 999 inclusive.
            pickerView.setMaxLimit(999)
            pickerView.setMinLimit(1)
            pickerView.setMaxNumInput(999, 1)
            ImageLoader2.loadImage(item.giftInfo.originalUrl, helper.itemView.findViewById(R.id.reward_gift_image))
            ImageLoader2.loadImage(item.giftInfo.viewUrl, helper.itemView.findViewById(R.id.reward_gift_tag))
            helper.setText(R.id.reward_gift_name, item.giftInfo.name)
            helper.setText(R.id.reward_gift_money, item.giftInfo.price)
            // Close-button taps reach the adapter's item-child click listener and are not handled
            // in this method.
            helper.addOnClickListener(R.id.reward_gift_close)
        }
    }

}
