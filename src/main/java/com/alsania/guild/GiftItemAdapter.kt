/*
 * Shows SJChatGiftBean items as gift cells with an image, name, price and a corner-mark image, and
 * highlights at most one cell. selectedPosition starts at -1, which matches no adapter position,
 * so nothing is highlighted at first. setSelectedPosition stores a new position and rebinds every
 * row, which hides the old highlight frame and shows the new one.
 */
package com.alsania.guild

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.LogUtils
import com.elbedex.ui.R
import com.renmezo.ImageLoader2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import gift.bean.SJChatGiftBean

class GiftItemAdapter(context: Context) :
    BaseQuickAdapter<SJChatGiftBean, BaseViewHolder>(R.layout.item_gift_content) {
    private var selectedPosition = -1

    override fun convert(helper: BaseViewHolder, item: SJChatGiftBean?) {
        // Every field is read with ?., so a null item passes nulls on to the image loader and
        // setText.
        val giftIconIv = helper.getView(R.id.item_gift_image) as ImageView
        ImageLoader2.loadImageFromView(item?.originalUrl, giftIconIv)
        helper.setText(R.id.item_gift_name, item?.name)
        helper.setText(R.id.item_gift_price, item?.price)
        val cornerMarkIv = helper.getView(R.id.item_gift_corner_mark) as ImageView
        ImageLoader2.loadImageFromView(item?.viewUrl, cornerMarkIv)
        // The highlight is matched by adapter position, so it stays on the same slot, not the same
        // gift, if the list changes.
        if (selectedPosition == helper.adapterPosition) {
            (helper.getView(R.id.item_gift_select_ll) as FrameLayout).visibility =
                View.VISIBLE
        } else {
            (helper.getView(R.id.item_gift_select_ll) as FrameLayout).visibility = View.GONE
        }
        LogUtils.d("GiftItemAdapter--viewUrl", item?.viewUrl)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        // A full refresh rebinds every row, so the previously selected cell also gets its frame
        // set to GONE.
        notifyDataSetChanged()
    }
}
