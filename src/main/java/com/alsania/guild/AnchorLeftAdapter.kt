/*
 * Binds the rows of a list whose first row acts as a column header and whose other rows each show
 * one DailyAnchor. Row 0 shows the anchor-level column title with a sort icon, and later rows show
 * avatar, live indicator, level badge and nickname. Clicking the header builds a TemplateClickBean
 * and hands it to the lambda stored by setLeftRefreshListener, so the caller can reload the data
 * sorted that way. Avatar clicks go through the adapter's item-child click listener instead.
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
import com.alsania.domain.DailyAnchor
import com.alsania.domain.TemplateClickBean
import com.alsania.utils.LogUtils
import com.alsania.utils.RoundCornerImageListener
import com.renmezo.ImageLoader2

class AnchorLeftAdapter : BaseQuickAdapter<DailyAnchor, BaseViewHolder>(R.layout.day_left_item_layout) {
    private val TAG = AnchorLeftAdapter::class.java.name
    /**
     * This is lateinit, so setLeftRefreshListener must run before the header can be clicked.
     * Otherwise invoking it throws UninitializedPropertyAccessException.
     */
    private lateinit var leftRefreshListener: (TemplateClickBean) -> Unit // 点击刷新数据监听

    // 0: ascending, 1: descending, 9999: not sorted
    private fun showOrder(orderByType: Int, textOrderType: TextView?, textImageType: ImageView?) {
        // Any value other than 9999 highlights the title, including unexpected values. The icon
        // below changes only for 0, 1 and 9999, so any other value leaves the view's previous icon
        // in place.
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

    override fun convert(helper: BaseViewHolder, item: DailyAnchor) {
        // The row at adapter position 0 is drawn as the header from its own item, so the first
        // DailyAnchor in the list must carry the column title and sort type.
        val position = helper.adapterPosition
        LogUtils.log("GuildLeftAdapter---left", item.toString())
        if (position == 0) {
            // With setGone, true means VISIBLE and false means GONE. Both branches set all three
            // views because a recycled holder may have last shown the other kind of row.
            helper.setGone(R.id.item_data_title_start_ll, true)
            helper.setGone(R.id.item_data_title_left_bottom_line, true)
            helper.setGone(R.id.item_avatar_start_ll, false)

            val anchorLevel: TextView = helper.itemView.findViewById(R.id.item_data_title_anchor_level)
            val anchorShaixuan: ImageView = helper.itemView.findViewById(R.id.anchor_level_shaixuan)

            anchorLevel.text = item.columnsAnchorLevel
            showOrder(item.columnsAnchorLevelSortType, anchorLevel, anchorShaixuan)

            // Clicking the header flips the sort order. From ascending (0) or unsorted (9999) it
            // asks for descending (1), and from descending it asks for 0. For example, sort type
            // 9999 sends ("grade", 1). The item is captured at bind time, so the request reflects
            // the state shown until the list is rebound.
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
            // The 4dp corner radius is converted to pixels for the current screen density.
            avatar.let { ImageLoader2.loadRoundedImage(avatar.context, item.pAvatar, SizeUtils.dp2px(4f), avatar) }
            val liveStatusView: LottieAnimationView = helper.itemView.findViewById(R.id.live_status_view)
            // Only liveStatus 1 shows and loops the live animation. Every other value hides the
            // view, so a recycled row does not keep a running indicator.
            if (item.liveStatus == 1) {
                liveStatusView.visibility = View.VISIBLE
                liveStatusView.setAnimation("lottie/live.json")
                liveStatusView.loop(true)
                liveStatusView.playAnimation()
            } else {
                liveStatusView.visibility = View.GONE
            }
            val levelIv: ImageView = helper.itemView.findViewById(R.id.item_level_image)
            levelIv?.let {
                ImageLoader.getInstance(mContext).displayImage(
                    item.gradeImg,
                    it,
                    RoundCornerImageListener(it, SizeUtils.dp2px(15f))
                )
            }
            val nickName: TextView = helper.itemView.findViewById(R.id.item_nick_name)
            nickName.text = item.anchorNickname

            // This registers the avatar for child clicks, which the adapter reports to its
            // OnItemChildClickListener rather than handling here.
            helper.addOnClickListener(R.id.item_avatar_image)
        }
    }
}
