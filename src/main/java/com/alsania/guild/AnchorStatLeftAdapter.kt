/*
 * Binds the left, fixed column of an anchor statistics list. The row at adapter position 0 becomes
 * the anchor-level column header, and every other row shows one anchor's rounded avatar, live
 * animation, level image and nickname. Tapping the header does not re-sort anything here; it only
 * passes a TemplateClickBean to the callback given through setLeftRefreshListener. The header
 * changes once the data is rebound with a new columnsAnchorLevelSortType. Avatar taps are
 * registered as child clicks and reach the adapter's item-child click listener.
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
import com.alsania.domain.AnchorStatData
import com.alsania.domain.TemplateClickBean
import com.alsania.utils.DebugLog
import com.alsania.utils.RoundCornerImageListener
import com.renmezo.ImageLoader2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

// 主播数据-左侧adapter
class AnchorStatLeftAdapter : BaseQuickAdapter<AnchorStatData,BaseViewHolder>(R.layout.day_left_item_layout){

    /**
     * Must be set before the header row is tapped, because reading an unset lateinit property
     * throws UninitializedPropertyAccessException.
     */
    private lateinit  var leftRefreshListener: (TemplateClickBean) -> Unit

    fun setLeftRefreshListener(listener: (TemplateClickBean) -> Unit) {
        this.leftRefreshListener = listener
    }

    override fun convert(helper: BaseViewHolder, item: AnchorStatData) {

        val position = helper.adapterPosition
        DebugLog.logError("GuildLeftAdapter---left", item.toString())
        // Both branches set all three visibilities because holders are recycled. A holder that
        // last showed the header must hide it again when it becomes an anchor row, and the
        // reverse.
        if (position == 0){
            helper.setGone(R.id.item_data_title_start_ll,true)
            helper.setGone(R.id.item_data_title_left_bottom_line,true)
            helper.setGone(R.id.item_avatar_start_ll,false)
            val levelTextView : TextView = helper.itemView.findViewById(R.id.item_data_title_anchor_level)
            val levelShaiXuanImg : ImageView = helper.itemView.findViewById(R.id.anchor_level_shaixuan)
            val levelStartTitleLL : LinearLayout = helper.itemView.findViewById(R.id.item_data_title_start_ll)

            levelTextView.text = item.columnsAnchorLevel
            updateSortIcons(item.columnsAnchorLevelSortType,levelTextView,levelShaiXuanImg)
            // The sort type is read from the captured item when the tap happens, not when the row
            // is bound. A value of 9999 or 0 requests 1; any other value, such as 1, requests 0,
            // so repeated taps alternate between the two once the data is rebound.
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
            val nickName : TextView = helper.itemView.findViewById(R.id.item_nick_name)
            ImageLoader2.loadRounded(itemView.context,item.pAvatar, SizeUtils.dp2px(4f), itemView)
            // The else branch is required: a recycled row that showed the live animation would
            // otherwise keep it for an anchor whose liveStatus is not 1.
            if (item.liveStatus == 1){
                liveStatusView.visibility = View.VISIBLE
                liveStatusView.setAnimation("lottie/live.json")
                liveStatusView.loop(true)
                liveStatusView.playAnimation()
            }else{
                liveStatusView.visibility = View.GONE
            }
            ImageLoader.getInstance(mContext).displayImage(item.gradeImg,itemLeveView, RoundCornerImageListener(itemLeveView,
                SizeUtils.dp2px(15f)))
            nickName.text = item.anchorNickname

            helper.addOnClickListener(R.id.item_avatar_image)
        }

    }

    //  更改icon和颜色
    private fun updateSortIcons(sort: Int, nameTextView: TextView?, shaiXuanImg: ImageView?) {
        // Text color and icon are chosen separately. 9999 gives the dark color and the no_select
        // icon, while 0 and 1 give purple with the up or down icon. Any other value turns the text
        // purple and leaves the icon as a previous binding set it.
        when (sort) {
            9999 -> {
                nameTextView?.setTextColor(Color.parseColor("#252834"))
            }
            else -> {
                nameTextView?.setTextColor(Color.parseColor("#AF6AFF"))
            }
        }
        when (sort) {
            0 -> {
                shaiXuanImg?.setImageResource(R.drawable.guild_shaixuan_select_up)

            }
            1 -> {
                shaiXuanImg?.setImageResource(R.drawable.guild_shaixuan_select_down)
            }
            9999 -> {
                shaiXuanImg?.setImageResource(R.drawable.guild_shaixuan_no_select)
            }
        }
    }

}
