/*
 * Binds a list of AnchorInfo items to rows of search_anchor_item_layout through BaseQuickAdapter.
 * The item at adapter position 0 is drawn as a header that shows its level, last-data text and a
 * sort toggle. Every other position is drawn as a selectable anchor row. Header taps go out
 * through the lambda given to setRefreshListener, while row selection taps are reported as child
 * clicks to whatever item-child listener the owner registers.
 */
package com.alsania.guild

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.renmezo.ImageLoader
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.SizeUtils
import com.elbedex.ui.R
import com.alsania.domain.AnchorInfo
import com.alsania.domain.TemplateClickBean
import com.alsania.utils.RoundCornerImageListener
import com.renmezo.ImageLoader2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class SearchAnchorAdapter : BaseQuickAdapter<AnchorInfo, BaseViewHolder>(R.layout.search_anchor_item_layout) {

    /**
     * Set only by setRefreshListener; since it is lateinit, a header tap before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var refreshListener: (clickBean: TemplateClickBean) -> Unit

    override fun convert(helper: BaseViewHolder, item: AnchorInfo) {
        // Position 0 reads its item as header data. Both branches set all three visibilities, so a
        // recycled view never keeps the other layout's state.
        if (helper.adapterPosition == 0) {
            helper.setGone(R.id.search_anchor_title_ll, true)
            helper.setGone(R.id.search_anchor_title_bottom_line, true)
            helper.setGone(R.id.search_anchor_title_select_ll, false)

            val cycleView = helper.itemView.findViewById<TextView>(R.id.search_anchor_title_cycle)
            val cycleIcon =
                helper.itemView.findViewById<ImageView>(R.id.search_anchor_title_cycle_shaixuan)
            helper.setText(R.id.search_anchor_title_cycle, item.columnsAnchorLevel)
            val anchorSortType = item.columnsAnchorSortType
            updateSortState(anchorSortType, cycleView, cycleIcon)
            helper.itemView.findViewById<LinearLayout>(R.id.search_anchor_title_cycle_ll)
                .setOnClickListener {
                    // Reads the sort type when the tap happens and requests the other direction: 0
                    // or 9999 (unsorted) request 1, and anything else requests 0, so from 1 the
                    // request is 0.
                    when (item.columnsAnchorSortType) {
                        0, 9999 -> refreshListener.invoke(TemplateClickBean("cycle", 1))
                        else -> refreshListener.invoke(TemplateClickBean("cycle", 0))
                    }
                }

            helper.setText(R.id.search_anchor_title_last_data, item.columnsLastData)

        } else {
            helper.setGone(R.id.search_anchor_title_ll, false)
            helper.setGone(R.id.search_anchor_title_bottom_line, false)
            helper.setGone(R.id.search_anchor_title_select_ll, true)

            val selectIcon =
                helper.itemView.findViewById<ImageView>(R.id.search_anchor_title_select_icon)
            // isSelect only chooses the drawable here; the flag itself is not changed by this
            // adapter.
            if (item.isSelect) {
                selectIcon?.setImageResource(R.drawable.task_list_delete_selected)
            } else {
                selectIcon?.setImageResource(R.drawable.search_anchor_not_select)
            }

            val anchorAvatarView =
                helper.itemView.findViewById<ImageView>(R.id.search_anchor_avatar)
            ImageLoader2.loadRounded(mContext, item.pAvatar, SizeUtils.dp2px(4f), anchorAvatarView)

            val liveView =
                helper.itemView.findViewById<LottieAnimationView>(R.id.search_anchor_live_status_view)
            // Only liveStatus 1 shows and loops the Lottie animation from the assets path; any
            // other value hides the view.
            if (item.liveStatus == 1) {
                liveView.visibility = View.VISIBLE
                liveView.setAnimation("lottie/live.json")
                liveView.loop(true)
                liveView.playAnimation()
            } else {
                liveView.visibility = View.GONE
            }

            val anchorLevelView = helper.itemView.findViewById<ImageView>(R.id.search_anchor_level)
            ImageLoader.getInstance(mContext).displayImage(
                item.gradeImg,
                anchorLevelView,
                RoundCornerImageListener(anchorLevelView, SizeUtils.dp2px(15f))
            )

            val anchorNickView = helper.itemView.findViewById<TextView>(R.id.search_anchor_nick)
            anchorNickView.text = item.anchorNickname

            val anchorNickId = helper.itemView.findViewById<TextView>(R.id.search_anchor_id)
            anchorNickId.text = "${item.roomid}"

            val anchorMaishi =
                helper.itemView.findViewById<TextView>(R.id.search_anchor_maishi_text)
            // Builds one span string of a grey label followed by the formatted workload in darker
            // grey; create() writes the result into anchorMaishi.
            val maishi = SpanUtils.with(anchorMaishi)
            maishi.append("麦时:").setForegroundColor(Color.parseColor("#999999"))
                .append(FormatUtils.formatDuration(item.workload))
                .setForegroundColor(Color.parseColor("#666666")).create()

            val anchorMihui =
                helper.itemView.findViewById<TextView>(R.id.search_anchor_diamond_text)
            val mihui = SpanUtils.with(anchorMihui)
            // Same two-colour pattern for the diamond count, which is handed to formatCount as a
            // string.
            mihui.append("蜜金:").setForegroundColor(Color.parseColor("#999999"))
                .append(FormatUtils.formatCount("${item.diamond}"))
                .setForegroundColor(Color.parseColor("#666666")).create()

            // The select area is registered as a child click, so taps reach the adapter's
            // item-child click listener rather than its item click listener.
            helper.addOnClickListener(R.id.search_anchor_item_select_ll)
        }
    }

    /**
     * Styles the header sort control. 9999 gives dark text and the neutral icon, while 0 and 1
     * give accent text with the up or down icon. Any other value changes only the text colour.
     */
    private fun updateSortState(
        type: Int,
        sortTextView: TextView?,
        sortIconView: ImageView?,
    ) {
        if (type == 9999) {
            sortTextView?.setTextColor(Color.parseColor("#252834"))
        } else {
            sortTextView?.setTextColor(Color.parseColor("#AF6AFF"))
        }

        when (type) {
            0 -> {
                sortIconView?.setImageResource(R.drawable.guild_shaixuan_select_up)
            }

            1 -> {
                sortIconView?.setImageResource(R.drawable.guild_shaixuan_select_down)
            }

            9999 -> {
                sortIconView?.setImageResource(R.drawable.guild_shaixuan_no_select)
            }
        }
    }

    /**
     * A later call replaces the earlier listener.
     */
    fun setRefreshListener(listener: (clickBean: TemplateClickBean) -> Unit) {
        this.refreshListener = listener
    }

}
