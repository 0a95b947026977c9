/*
 * Binds AnchorStatStopShow items, the same type AnchorStopLeftAdapter uses, so that adapter
 * position 0 is a title row. Every other position shows the room id, the first and last show dates
 * and the off-show day count. Three title columns are sortable: each paints its state with
 * showOrder and, when clicked, sends the callback from setRightRefreshListener a TemplateClickBean
 * holding its key and the opposite order. The room id column has no sort control. The sort types
 * are only read, so a changed order appears only after items with new values are bound.
 */
package com.alsania.guild

import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elbedex.ui.R
import com.alsania.domain.AnchorStatStopShow
import com.alsania.domain.TemplateClickBean

class AnchorStopRightAdapter : BaseQuickAdapter<AnchorStatStopShow, BaseViewHolder>(R.layout.stop_data_right_item_layout) {
    /**
     * Being lateinit, this throws UninitializedPropertyAccessException if a sortable title is
     * clicked before setRightRefreshListener has run.
     */
    private lateinit var rightRefreshListener: (TemplateClickBean) -> Unit

    /**
     * 显示排序方式
     */
    private fun showOrder(orderByType: Int, textView: TextView?, imageView: ImageView?) {
        // Sort types 0 and 1 use the #AF6AFF text with the up or down icon, and 9999 uses #252834
        // with the unselected icon.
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


    fun setRightRefreshListener(listener: (TemplateClickBean) -> Unit) {
        rightRefreshListener = listener
    }

    override fun convert(helper: BaseViewHolder, item: AnchorStatStopShow) {
        // The first list item must hold the column titles and sort types, because this branch
        // reads nothing else from it.
        if (helper.adapterPosition == 0) {
            // setGone(id, true) means VISIBLE and false means GONE. The data-row branch flips all
            // three views, because the same holder may be bound to either kind of position.
            helper.setGone(R.id.item_stop_right_title_layout, true)
            helper.setGone(R.id.item_stop_right_bottom_line, true)
            helper.setGone(R.id.item_stop_right_ll, false)
            helper.setText(R.id.item_stop_title_roomId, item.columnsRoomId)
            // The icon is made INVISIBLE rather than GONE, so it keeps its space, and the room id
            // column gets no click listener.
            helper.setVisible(R.id.item_stop_title_roomId_shaixuan, false)
            helper.setText(R.id.item_stop_title_first_show, item.columnsFirstShow)
            val first_show = helper.itemView.findViewById<TextView>(R.id.item_stop_title_first_show)
            val first_show_shaixuan =
                helper.itemView.findViewById<ImageView>(R.id.item_stop_title_first_show_shaixuan)
            showOrder(item.columnsFirstShowSortType, first_show, first_show_shaixuan)
            helper.itemView.findViewById<LinearLayout>(R.id.item_stop_title_first_show_ll)
                .setOnClickListener {
                    // The request flips the bound state: 0 or 9999 asks for 1, and anything else
                    // asks for 0. For example, columnsFirstShowSortType 9999 sends
                    // ("firstShowDateStr", 1).
                    when (item.columnsFirstShowSortType) {
                        0, 9999 -> {
                            rightRefreshListener(TemplateClickBean("firstShowDateStr", 1))
                        }
                        else -> {
                            rightRefreshListener(TemplateClickBean("firstShowDateStr", 0))
                        }
                    }
                }
            helper.setText(R.id.item_stop_title_last_show, item.columnsLastShow)
            val last_show = helper.itemView.findViewById<TextView>(R.id.item_stop_title_last_show)
            val last_show_shaixuan =
                helper.itemView.findViewById<ImageView>(R.id.item_stop_title_last_show_shaixuan)
            showOrder(item.columnsLastShowSortType, last_show, last_show_shaixuan)
            helper.itemView.findViewById<LinearLayout>(R.id.item_stop_title_last_show_ll)
                .setOnClickListener {
                    // This column uses the same flip rule under the key lastShowDateStr.
                    when (item.columnsLastShowSortType) {
                        0, 9999 -> {
                            rightRefreshListener(TemplateClickBean("lastShowDateStr", 1))
                        }
                        else -> {
                            rightRefreshListener(TemplateClickBean("lastShowDateStr", 0))
                        }
                    }
                }
            helper.setText(R.id.item_stop_title_time, item.columnsOffShowDayNum)
            val time = helper.itemView.findViewById<TextView>(R.id.item_stop_title_time)
            val time_shaixuan =
                helper.itemView.findViewById<ImageView>(R.id.item_stop_title_time_shaixuan)
            showOrder(item.columnsOffShowDayNumSortType, time, time_shaixuan)
            helper.itemView.findViewById<LinearLayout>(R.id.item_stop_title_time_ll)
                .setOnClickListener {
                    // The day-count column sends offShowDayNum under the same rule. For example, a
                    // bound 1 asks for 0.
                    when (item.columnsOffShowDayNumSortType) {
                        0, 9999 -> {
                            rightRefreshListener(TemplateClickBean("offShowDayNum", 1))
                        }
                        else -> {
                            rightRefreshListener(TemplateClickBean("offShowDayNum", 0))
                        }
                    }
                }
        } else {
            helper.setGone(R.id.item_stop_right_title_layout, false)
            helper.setGone(R.id.item_stop_right_bottom_line, false)
            helper.setGone(R.id.item_stop_right_ll, true)
            // roomid and offShowDayNum are turned into text with toString, while both date strings
            // are shown as stored.
            helper.itemView.findViewById<TextView>(R.id.item_stop_roomId).text = item.roomid.toString()
            helper.itemView.findViewById<TextView>(R.id.item_stop_first_show).text = item.firstShowDateStr
            helper.itemView.findViewById<TextView>(R.id.item_stop_last_show).text = item.lastShowDateStr
            helper.itemView.findViewById<TextView>(R.id.item_stop_time).text =
                item.offShowDayNum.toString()
        }

    }

}
