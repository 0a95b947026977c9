/*
 * Binds the left column of a list of AnchorStatStopShow items, where position 0 acts as a header
 * and later positions as anchor rows. The header shows the anchor level title with a sort icon,
 * and tapping it sends a "grade" TemplateClickBean to the listener given to
 * setLeftRefreshListener. Each anchor row loads a rounded avatar and a grade image, shows a
 * looping live animation when the anchor is live, and sets the nickname. Taps on the avatar are
 * reported as item-child clicks rather than through the sort listener.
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
import com.elbedex.ui.R
import com.alsania.domain.AnchorStatStopShow
import com.alsania.domain.TemplateClickBean
import com.alsania.utils.DebugLog
import com.alsania.utils.RoundCornerImageListener
import com.renmezo.ImageLoader2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class GuildLeftAdapter :
    BaseQuickAdapter<AnchorStatStopShow, BaseViewHolder>(R.layout.day_left_item_layout) {

    /**
     * The header tap needs this listener, and calling it before setLeftRefreshListener throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var leftRefreshListener: (TemplateClickBean) -> Unit

    /**
     * A current type of 0 or 9999 requests ("grade", 1), and 1 or any other value requests
     * ("grade", 0).
     */
    private fun onGradeClick(item: AnchorStatStopShow, adapter: GuildLeftAdapter, view: View) {
        when (item.columnsAnchorLevelSortType) {
            0, 9999 -> {
                adapter.leftRefreshListener.invoke(TemplateClickBean("grade", 1))
            }
            else -> {
                adapter.leftRefreshListener.invoke(TemplateClickBean("grade", 0))
            }

        }
    }

    /**
     * Uses the same mapping as the right-side adapters. 9999 gets the darker text and the
     * no-select icon, 0 gets the up icon and 1 gets the down icon. Other values set only the
     * highlight text color.
     */
    private fun updateSortIcon(sortType: Int, textView: TextView?, imageView: ImageView?) {
        if (sortType == 9999) {
            textView?.setTextColor(Color.parseColor("#252834"))
        } else {
            textView?.setTextColor(Color.parseColor("#AF6AFF"))
        }
        when (sortType) {
            0 -> {
                imageView?.setImageResource(R.drawable.guild_shaixuan_select_up)
            }
            1 -> {
                imageView?.setImageResource(R.drawable.guild_shaixuan_select_down)
            }
            9999 -> {
                imageView?.setImageResource(R.drawable.guild_shaixuan_no_select)
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: AnchorStatStopShow) {
        val pos = helper.adapterPosition
        // Logs every bound item at error level, the header included, on each bind.
        DebugLog.logError("GuildLeftAdapter---left",item.toString())
        // Both branches set all three containers because holders are recycled. Here setGone(id,
        // true) shows a view and setGone(id, false) hides it.
        if (pos == 0) {
            helper.setGone(R.id.item_data_title_start_ll, true)
            helper.setGone(R.id.item_data_title_left_bottom_line, true)
            helper.setGone(R.id.item_avatar_start_ll, false)

            val textGrade =
                helper.itemView.findViewById<TextView>(R.id.item_data_title_anchor_level)
            val imageGrade =
                helper.itemView.findViewById<ImageView>(R.id.anchor_level_shaixuan)
            textGrade.text = item.columnsAnchorLevel
            updateSortIcon(item.columnsAnchorLevelSortType, textGrade,imageGrade)
            helper.itemView.findViewById<LinearLayout>(R.id.item_data_title_start_ll)
                .setOnClickListener {
                    onGradeClick(item, this@GuildLeftAdapter, it)
                }
        } else {
            helper.setGone(R.id.item_data_title_start_ll, false)
            helper.setGone(R.id.item_data_title_left_bottom_line, false)
            helper.setGone(R.id.item_avatar_start_ll, true)


            val imageAvatar = helper.itemView.findViewById<ImageView>(R.id.item_avatar_image)
            // The avatar is loaded with 4dp converted to pixels by SizeUtils.dp2px, so the
            // rounding scales with screen density.
            ImageLoader2.loadRounded(imageAvatar.context,item.pAvatar, SizeUtils.dp2px(4f), imageAvatar)
            val liveStatus:LottieAnimationView = helper.itemView.findViewById(R.id.live_status_view)
            // Only a liveStatus of exactly 1 shows the view and loops the animation from the
            // lottie/live.json asset. Any other value hides the view.
            if (item.liveStatus == 1) {
                liveStatus.visibility = View.VISIBLE
                liveStatus.setAnimation("lottie/live.json")
                liveStatus.loop(true)
               liveStatus.playAnimation()

            } else {
                liveStatus.visibility = View.GONE
            }

            //等級
            ImageLoader.getInstance(mContext).displayImage(item.gradeImg, helper.itemView.findViewById<ImageView>(R.id.item_level_image),
                RoundCornerImageListener(helper.itemView.findViewById<ImageView>(R.id.item_level_image), SizeUtils.dp2px(15f)))
            helper.itemView.findViewById<TextView>(R.id.item_nick_name).text =
                item.anchorNickname
            // This registers the avatar as a child click, so taps reach the adapter's item-child
            // click listener with this row's position.
            helper.addOnClickListener(R.id.item_avatar_image)
        }
    }

    fun setLeftRefreshListener(leftRefreshListener: (TemplateClickBean) -> Unit) {
        this.leftRefreshListener = leftRefreshListener
    }


}
