/*
 * Lists RewardGiftInfo items using two layouts chosen by item type: an "add" cell and reward gift
 * cells. Tapping the add cell calls the callback set through setShowGiftListener, which must be
 * set first. Each reward cell binds a number picker, limited to 1–999, whose changes are written
 * straight into item.reward.num. The list data therefore always holds the counts the user picked.
 * The close button is registered as a child click, so its handling belongs to whatever child-click
 * listener the owner sets on this adapter.
 */
package com.alsania.guild

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.elbedex.ui.R
import com.alsania.domain.RewardGiftInfo
import com.renmezo.ImageLoader2
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class RewardGiftAdapter(context: Context, data: MutableList<RewardGiftInfo>) : BaseMultiItemQuickAdapter<RewardGiftInfo, BaseViewHolder>(data) {
    /**
     * Lateinit: set only through setShowGiftListener, and read when the add cell is tapped.
     */
    private lateinit var showGiftFragmentListener: () -> Unit

    /**
     * Maps each type constant to its layout; the value each RewardGiftInfo reports as its item
     * type decides which layout it gets.
     */
    init {
        addItemType(RewardGiftInfo.ITEM_TYPE_ADD, R.layout.item_reward_add)
        addItemType(RewardGiftInfo.ITEM_TYPE_REWARD, R.layout.item_reward_gift)
    }

    override fun convert(helper: BaseViewHolder, item: RewardGiftInfo) {
        if (helper.itemViewType == RewardGiftInfo.ITEM_TYPE_ADD) {
            helper.itemView.setOnClickListener { v ->
                onAddClick(this, v)
            }
        } else {
            val addSubNumberPicker =
                helper.itemView.findViewById<AddSubNumberPicker>(R.id.reward_gift_picker)
            // Replaced on every bind, so a recycled picker writes into the item it now shows, not
            // the one it showed before.
            addSubNumberPicker.setCountChangeListener { num ->
                setRewardNum(item, num)
            }
            // Seeds the picker with the stored count, so a count survives scrolling.
            addSubNumberPicker.setMiddleCount(item.reward.num)
            addSubNumberPicker.setTypeCountLimit(
                2,
                "不能大于999",
                3,
                "不能小于1"
            )
            // Together with setMinLimit below, this keeps the picker in the range 1 to 999, the
            // same bounds named in the messages above.
            addSubNumberPicker.setMaxLimit(999)
            addSubNumberPicker.setMinLimit(1)
            addSubNumberPicker.setMaxNumInput(999, 1)
            ImageLoader2.loadImageFromView(
                item.giftInfo.originalUrl, helper.itemView.findViewById<ImageView>(R.id.reward_gift_image)
            )
            ImageLoader2.loadImageFromView(
                item.giftInfo.viewUrl, helper.itemView.findViewById<ImageView>(R.id.reward_gift_tag)
            )
            helper.setText(R.id.reward_gift_name, item.giftInfo.name)
            helper.setText(R.id.reward_gift_money, item.giftInfo.price)
            // Registers the close view for the adapter's child-click callback; no handler is
            // attached here.
            helper.addOnClickListener(R.id.reward_gift_close)
        }
    }

    private fun setRewardNum(item: RewardGiftInfo, num: Int) {
        item.reward.num = num
    }


    private fun onAddClick(adapter: RewardGiftAdapter, view: View?) {
        adapter.showGiftFragmentListener.invoke()
    }

    fun setShowGiftListener(function: () -> Unit) {
        showGiftFragmentListener = function
    }
}
