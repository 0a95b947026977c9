/*
 * Binds the left column of the daily ranking list from DailyAnchor items. The row at adapter
 * position 0 is the anchor-level header, and every other row shows one anchor's rounded avatar,
 * live indicator, level badge and nickname. The header's tap handler only reports the next sort
 * direction to the callback given through setLeftRefreshListener. Its icon and color change when
 * the list is rebound with a new columnsAnchorLevelSortType. Avatar taps are registered as child
 * clicks for the adapter's item-child click listener.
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
import com.alsania.domain.DailyAnchor
import com.alsania.domain.TemplateClickBean
import com.alsania.utils.DebugLog
import com.alsania.utils.RoundCornerImageListener
import com.renmezo.ImageLoader2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

// 日榜-左边Adapter
class DailyAnchorLeftAdapter : BaseQuickAdapter<DailyAnchor,BaseViewHolder>(R.layout.day_left_item_layout){

    /**
     * Must be assigned through setLeftRefreshListener before the header is tapped, otherwise
     * reading this lateinit property throws UninitializedPropertyAccessException.
     */
    private lateinit  var leftRefreshListener: (TemplateClickBean) -> Unit

    fun setLeftRefreshListener(listener: (TemplateClickBean) -> Unit) {
        this.leftRefreshListener = listener
    }

    override fun convert(helper: BaseViewHolder, item: DailyAnchor) {

        val position = helper.adapterPosition
        DebugLog.logError("GuildLeftAdapter---left", item.toString())
        // The first item supplies the header fields columnsAnchorLevel and
        // columnsAnchorLevelSortType, and its anchor fields are not drawn. Every visibility is
        // reset in both branches because holders are reused across positions.
        if (position == 0){
            helper.setGone(R.id.item_data_title_start_ll,true)
            helper.setGone(R.id.item_data_title_left_bottom_line,true)
            helper.setGone(R.id.item_avatar_start_ll,false)
            val levelTextView : TextView = helper.itemView.findViewById(R.id.item_data_title_anchor_level)
            val levelShaiXuanImg : ImageView = helper.itemView.findViewById(R.id.anchor_level_shaixuan)
            val levelStartTitleLL : LinearLayout = helper.itemView.findViewById(R.id.item_data_title_start_ll)

            levelTextView.text = item.columnsAnchorLevel
            updateSortIcons(item.columnsAnchorLevelSortType,levelTextView,levelShaiXuanImg)
            // For example, a sort type of 9999 or 0 sends TemplateClickBean("grade", 1), and a
            // sort type of 1 sends ("grade", 0). The value comes from the captured item at tap
            // time.
            levelStartTitleLL.setOnClickListener {
                val columnsAnchorLevelSortType = item.columnsAnchorLevelSortType
                if (columnsAnchorLevelSortType == 0 || columnsAnchorLevelSortType == 9999){
                    leftRefreshListener.invoke(TemplateClickBean("grade",1))
                }else{
                    leftRefreshListener.invoke(TemplateClickBean("grade",0))
                }
            }
        }else{
            helper.setGone(R.id.item_data_title_start_ll,false)
            helper.setGone(R.id.item_data_title_left_bottom_line,false)
            helper.setGone(R.id.item_avatar_start_ll,true)
            val itemView: ImageView = helper.itemView.findViewById(R.id.item_avatar_image)
            val liveStatusView : LottieAnimationView = helper.itemView.findViewById(R.id.live_status_view)
            val itemLeveView: ImageView = helper.itemView.findViewById(R.id.item_level_image)
            val nickName : TextView = helper.itemView.findViewById<TextView>(R.id.item_nick_name)
            ImageLoader2.loadRounded(itemView.context,item.pAvatar, SizeUtils.dp2px(4f), itemView)
            // Hiding the view in the else branch matters because a reused holder may still be
            // showing the looping animation from a live anchor.
            if (item.liveStatus == 1){
                liveStatusView.visibility = View.VISIBLE
                liveStatusView.setAnimation("lottie/live.json")
                liveStatusView.loop(true)
                liveStatusView.playAnimation()
            }else{
                liveStatusView.visibility = View.GONE
            }
            ImageLoader.getInstance(mContext).displayImage(item.gradeImg,itemLeveView, RoundCornerImageListener(itemLeveView,SizeUtils.dp2px(15f)))
            nickName.text = item.anchorNickname

            helper.addOnClickListener(R.id.item_avatar_image)
        }

    }

    // 更改icon和颜色
    private fun updateSortIcons(sort: Int, nameTextView: TextView?, shaiXuanImg: ImageView?) {
        // 更新标题颜色
        when (sort) {
            9999 -> {
                nameTextView?.setTextColor(Color.parseColor("#252834")) // 未选中颜色（黑色）
            }
            else -> {
                nameTextView?.setTextColor(Color.parseColor("#AF6AFF")) // 选中颜色（紫色）
            }
        }

        // 更新排序图标
        when (sort) {
            // A sort value other than 0, 1 or 9999 matches no branch here. The icon then keeps
            // whatever an earlier binding set, while the title above still turns purple.
            0 -> {
                shaiXuanImg?.setImageResource(R.drawable.guild_shaixuan_select_up)
            }
            1 -> {
                shaiXuanImg?.setImageResource(R.drawable.guild_shaixuan_select_down)
            }
            9999 -> {
                shaiXuanImg?.setImageResource(R.drawable.guild_shaixuan_no_select) // 未选中
            }
        }
    }

}
