/*
 * Binds AnchorStatStopShow items so that adapter position 0 is a title row and every later
 * position is an anchor row. The title row shows the anchor level label and its sort state through
 * showOrder. A click on that label sends the callback from setLeftRefreshListener a "grade"
 * TemplateClickBean. Anchor rows load a rounded avatar, a live animation, a level image and the
 * nickname, and they register the avatar for child clicks. Every bind also logs the item.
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
import com.alsania.domain.AnchorStatStopShow
import com.alsania.domain.TemplateClickBean
import com.alsania.utils.LogUtils
import com.alsania.utils.RoundCornerImageListener
import com.renmezo.ImageLoader2

class AnchorStopLeftAdapter : BaseQuickAdapter<AnchorStatStopShow, BaseViewHolder>(R.layout.day_left_item_layout) {
    private var TAG = AnchorLeftAdapter::class.java.name

    /**
     * Being lateinit, this throws UninitializedPropertyAccessException if the title is clicked
     * before setLeftRefreshListener has run.
     */
    private lateinit var leftRefreshListener: (TemplateClickBean) -> Unit

    /**
     * Sort types 0 and 1 highlight the text with an up or down icon, and 9999 restores the plain
     * color and the unselected icon. Other values change only the text color and leave the icon as
     * it was.
     */
    private fun showOrder(orderByType: Int, textView: TextView?, imageView: ImageView?) {
        when (orderByType) {
            0 -> {   //升序
                textView?.setTextColor(Color.parseColor("#AF6AFF"))
                imageView?.setImageResource(R.drawable.guild_shaixuan_select_up)
            }
            1 -> {   //降序
                textView?.setTextColor(Color.parseColor("#AF6AFF"))
                imageView?.setImageResource(R.drawable.guild_shaixuan_select_down)
            }
            9999 -> {   //都还原
                textView?.setTextColor(Color.parseColor("#252834"))
                imageView?.setImageResource(R.drawable.guild_shaixuan_no_select)
            }
            else ->{
                textView?.setTextColor(Color.parseColor("#AF6AFF"))

            }
        }
    }

    fun setLeftRefreshListener(listener: (TemplateClickBean) -> Unit){
        leftRefreshListener = listener
    }

    override fun convert(helper: BaseViewHolder, item: AnchorStatStopShow) {

        val adapterPosition = helper.adapterPosition
        // This runs on every bind, so scrolling logs one entry for each row shown.
        LogUtils.log("GuildLeftAdapter---left", "$item")

        // Only the first item's columns* fields are read here. setGone(id, true) shows a view and
        // false removes it, and the else branch reverses this for recycled holders.
        if (adapterPosition == 0) {
            helper.setGone(R.id.item_data_title_start_ll,true)
            helper.setGone(R.id.item_data_title_left_bottom_line,true)
            helper.setGone(R.id.item_avatar_start_ll,false)
            val roomId = helper.itemView.findViewById<TextView>(R.id.item_data_title_anchor_level)
            val title_roomId_shaixuan =
                helper.itemView.findViewById<ImageView>(R.id.anchor_level_shaixuan)
            roomId.text = item.columnsAnchorLevel
            showOrder(item.columnsAnchorLevelSortType, roomId, title_roomId_shaixuan)
            helper.itemView.findViewById<LinearLayout>(R.id.item_data_title_start_ll).setOnClickListener {
                // For example, columnsAnchorLevelSortType 1 sends ("grade", 0), while 0 or 9999
                // sends ("grade", 1).
                when(item.columnsAnchorLevelSortType){
                    0,9999 -> {
                        leftRefreshListener(TemplateClickBean("grade",1))
                    }
                    else -> {
                        leftRefreshListener(TemplateClickBean("grade",0))
                    }
                }
            }
        } else {
            helper.setGone(R.id.item_data_title_start_ll,false)
            helper.setGone(R.id.item_data_title_left_bottom_line,false)
            helper.setGone(R.id.item_avatar_start_ll,true)
            val imageView = helper.itemView.findViewById<ImageView>(R.id.item_avatar_image)
            // The corner radius is 4dp, converted to pixels for the screen density.
            ImageLoader2.loadRoundImage(imageView.context, item.pAvatar, SizeUtils.dp2px(4f), imageView)
            val live_view = helper.itemView.findViewById<LottieAnimationView>(R.id.live_status_view)
            // Both branches set visibility because a recycled row may still show the animation
            // from an earlier live row. Only liveStatus 1 plays the animation, which loops from
            // the assets file.
            if (item.liveStatus==1){
                live_view.run {
                    visibility = View.VISIBLE
                    setAnimation("lottie/live.json")
                    loop(true)
                    playAnimation()
                }
            }else{
                live_view.visibility = View.GONE
            }
            val level_image =  helper.itemView.findViewById<ImageView>(R.id.item_level_image)
            val imageLoader = ImageLoader.getInstance(mContext)
            // gradeImg loads through the ImageLoader instance for mContext, and the listener
            // rounds the result with a 15dp radius.
            imageLoader.displayImage(
                item.gradeImg,
                level_image,
                RoundCornerImageListener(level_image, SizeUtils.dp2px(15f))
            )
            helper.itemView.findViewById<TextView>(R.id.item_nick_name).text = item.anchorNickname
            // Taps on the avatar go to the adapter's item-child click listener, not to the row's
            // item click.
            helper.addOnClickListener(R.id.item_avatar_image)
        }

    }

}
