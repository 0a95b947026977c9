/*
 * Drives the left, fixed column of a period statistics list from AnchorStatData items. The first
 * adapter position is used as the header row for anchor level, and each other position shows one
 * anchor's avatar, live state, level image and nickname. A header tap reports the requested level
 * ordering through the callback set with setLeftRefreshListener. The caller then refetches, and
 * the new sort type arrives in the first item on rebind.
 */
package com.alsania.guild

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.renmezo.ImageLoader
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elbedex.ui.R
import com.alsania.domain.AnchorStatData
import com.alsania.domain.TemplateClickBean
import com.alsania.utils.LogUtils
import com.alsania.utils.RoundCornerImageListener
import com.renmezo.ImageLoader2

class AnchorPeriodLeftAdapter : BaseQuickAdapter<AnchorStatData, BaseViewHolder>(R.layout.day_left_item_layout) {
    private val TAG = AnchorLeftAdapter::class.java.name
    /**
     * Set via setLeftRefreshListener before any header tap. An unset lateinit lambda throws when
     * the header is clicked.
     */
    private lateinit var leftRefreshListener: (TemplateClickBean) -> Unit // 点击刷新数据监听

    // 0: ascending, 1: descending, 9999: not sorted
    private fun showOrder(orderByType: Int, textOrderType: TextView?, textImageType: ImageView?) {
        // Sort type 0 is ascending, 1 descending and 9999 unsorted. The text colour only tells
        // sorted from unsorted, while the icon tells the three apart.
        if (orderByType != 9999) {
            textOrderType?.setTextColor(Color.parseColor("#AF6AFF"))
        } else {
            textOrderType?.setTextColor(Color.parseColor("#252834"))
        }
        when (orderByType) {
            0 -> textImageType?.setImageResource(R.drawable.guild_shaixuan_select_up)
            1 -> textImageType?.setImageResource(R.drawable.guild_shaixuan_select_down)
            9999 -> textImageType?.setImageResource(R.drawable.guild_shaixuan_no_select)
        }
    }

    fun setLeftRefreshListener(listener: (TemplateClickBean) -> Unit) {
        this.leftRefreshListener = listener
    }

    override fun convert(helper: BaseViewHolder, item: AnchorStatData) {
        // Position 0 selects header mode, and its title text and sort state are read from that
        // first AnchorStatData.
        val position = helper.adapterPosition
        LogUtils.log("GuildLeftAdapter---left", item.toString())
        if (position == 0) {
            // True makes a view VISIBLE and false makes it GONE. Every view is set in both
            // branches because holders are reused across header and data rows.
            helper.setGone(R.id.item_data_title_start_ll, true)
            helper.setGone(R.id.item_data_title_left_bottom_line, true)
            helper.setGone(R.id.item_avatar_start_ll, false)

            val anchorLevel: TextView = helper.itemView.findViewById(R.id.item_data_title_anchor_level)
            val anchorShaixuan: ImageView = helper.itemView.findViewById(R.id.anchor_level_shaixuan)

            anchorLevel.text = item.columnsAnchorLevel
            showOrder(item.columnsAnchorLevelSortType, anchorLevel, anchorShaixuan)

            // A tap requests descending (1) when the column is ascending or unsorted, and
            // ascending (0) when it is descending. For example, sort type 1 sends ("grade", 0).
            helper.itemView.findViewById<LinearLayout>(R.id.item_data_title_start_ll).setOnClickListener {
                if (item.columnsAnchorLevelSortType == 0 || item.columnsAnchorLevelSortType == 9999) {
                    leftRefreshListener.invoke(TemplateClickBean("grade", 1))
                } else {
                    leftRefreshListener.invoke(TemplateClickBean("grade", 0))
                }
            }
        } else {
            helper.setGone(R.id.item_data_title_start_ll, false)
            helper.setGone(R.id.item_data_title_left_bottom_line, false)
            helper.setGone(R.id.item_avatar_start_ll, true)

            val avatar: ImageView = helper.itemView.findViewById(R.id.item_avatar_image)
            // The avatar is loaded with corners rounded to 4dp in pixels.
            avatar.let { ImageLoader2.loadRoundedImage(avatar.context, item.pAvatar, SizeUtils.dp2px(4f), avatar) }
            val liveStatusView: LottieAnimationView = helper.itemView.findViewById(R.id.live_status_view)
            // The looping live animation appears only when liveStatus equals 1. Other rows set it
            // to GONE.
            if (item.liveStatus == 1) {
                liveStatusView.visibility = View.VISIBLE
                liveStatusView.setAnimation("lottie/live.json")
                liveStatusView.loop(true)
                liveStatusView.playAnimation()
            } else {
                liveStatusView.visibility = View.GONE
            }
            val levelIv: ImageView = helper.itemView.findViewById(R.id.item_level_image)
            // The level image is drawn through a listener that rounds its corners to 15dp in
            // pixels.
            levelIv?.let {
                ImageLoader.getInstance(mContext).displayImage(
                    item.gradeImg,
                    it,
                    RoundCornerImageListener(it, SizeUtils.dp2px(15f))
                )
            }
            val nickName: TextView = helper.itemView.findViewById(R.id.item_nick_name)
            nickName.text = item.anchorNickname

            // Avatar taps are delivered as item-child clicks to the adapter's
            // OnItemChildClickListener.
            helper.addOnClickListener(R.id.item_avatar_image)
        }
    }
}
