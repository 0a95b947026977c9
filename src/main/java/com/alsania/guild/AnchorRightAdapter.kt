package com.alsania.guild

import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elbedex.ui.R
import com.alsania.domain.DailyAnchor
import com.alsania.domain.TemplateClickBean

/**
 * Right-hand columns of the anchor table. The item at adapter position 0 is a header row that
 * carries column titles and sort states, not anchor data.
 */
class AnchorRightAdapter : BaseQuickAdapter<DailyAnchor, BaseViewHolder>(R.layout.data_right_item_layout) {
    private var TAG = AnchorRightAdapter::class.java.name

    private lateinit var rightRefreshListener: (TemplateClickBean) -> Unit
    var mAnchorLeftAdapter: AnchorLeftAdapter? = null

    /**
     * 显示排序方式
     */
    private fun showOrder(orderByType: Int, textView: TextView?, imageView: ImageView?) {
        // Sort state: 0 ascending, 1 descending, 9999 unsorted. 0 and 1 share one text colour and
        // differ only in the arrow. Any other value sets that colour but leaves the icon as it
        // was.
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

    /**
     * Must be called before a header column is tapped, or the lateinit listener throws
     * UninitializedPropertyAccessException.
     */
    fun setRightRefreshListener(listener: (TemplateClickBean) -> Unit){
        rightRefreshListener = listener
    }

    override fun convert(helper: BaseViewHolder, item: DailyAnchor) {
        // Both branches pass the same three ids with opposite flags, because a recycled holder may
        // last have shown the other kind of row.
        if (helper.adapterPosition == 0) {
            helper.j(R.id.item_data_right_title_layout,true)
            helper.j(R.id.item_data_right_bottom_line,true)
            helper.j(R.id.item_data_right_ll,false)
            helper.l(R.id.item_data_title_roomId, item.columnsRoomId)
            helper.n(R.id.item_data_title_roomId_shaixuan, false)
            helper.l(R.id.item_data_title_maishi, item.columnsMaishi)
            val first_show = helper.itemView.findViewById<TextView>(R.id.item_data_title_maishi)
            val first_show_shaixuan = helper.itemView.findViewById<ImageView>(R.id.item_data_title_maishi_shaixuan)
            showOrder(item.columnsMaiShiSortType,first_show,first_show_shaixuan)
            helper.itemView.findViewById<LinearLayout>(R.id.item_data_title_maishi_ll).setOnClickListener {
                // Reads the state captured when the row was bound. Unsorted or ascending requests
                // 1 and anything else requests 0, so taps run 9999 → 1 → 0 → 1. A new state only
                // shows once the header is rebound.
                when(item.columnsMaiShiSortType){
                    0,9999 -> {
                        rightRefreshListener(TemplateClickBean("workload",1))
                    }
                    else -> {
                        rightRefreshListener(TemplateClickBean("workload",0))
                    }
                }
            }
            helper.l(R.id.item_data_title_mijin, item.columnsMiJin)
            val last_show = helper.itemView.findViewById<TextView>(R.id.item_data_title_mijin)
            val last_show_shaixuan = helper.itemView.findViewById<ImageView>(R.id.item_data_title_mijin_shaixuan)
            showOrder(item.columnsMiJinSortType,last_show,last_show_shaixuan)
            helper.itemView.findViewById<LinearLayout>(R.id.item_data_title_mijin_ll).setOnClickListener {
                // Same toggle as the workload column, sent with the key "diamond".
                when(item.columnsMiJinSortType){
                    0,9999 -> {
                        rightRefreshListener(TemplateClickBean("diamond",1))
                    }
                    else -> {
                        rightRefreshListener(TemplateClickBean("diamond",0))
                    }
                }
            }
        } else {
            helper.j(R.id.item_data_right_title_layout,false)
            helper.j(R.id.item_data_right_bottom_line,false)
            helper.j(R.id.item_data_right_ll,true)
            helper.itemView.findViewById<TextView>(R.id.item_data_roomId).text = item.roomid.toString()
            helper.itemView.findViewById<TextView>(R.id.item_data_maishi).text = NumberFormatUtil.format(item.workload)
            val toString = NumberFormatUtil.formatText(item.diamond.toString())
            helper.itemView.findViewById<TextView>(R.id.item_data_mijin).text = toString
        }

    }

}
