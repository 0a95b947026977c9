/*
 * Builds the right part of a table of AnchorStatStopShow rows. Position 0 is a title row: it shows
 * the room-id label with its sort icon hidden, and three sortable columns for first show date,
 * last show date and off-show day count. Each of those three has its own color, icon and tap
 * target. Every later row shows the item's room id, both dates and the day count. A tap on a
 * sortable title turns that column's current sort type into a requested direction. It passes a
 * TemplateClickBean with the column's key to the listener set through setRightRefreshListener,
 * which must be set before any tap.
 */
package com.alsania.guild

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.elbedex.ui.R
import com.alsania.domain.AnchorStatStopShow
import com.alsania.domain.TemplateClickBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class StopDataRightAdapter :
    BaseQuickAdapter<AnchorStatStopShow, BaseViewHolder>(R.layout.stop_data_right_item_layout) {
    /**
     * Lateinit: reading it before setRightRefreshListener has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var rightRefreshListener: ((TemplateClickBean) -> Unit)

    override fun convert(helper: BaseViewHolder, item: AnchorStatStopShow) {
        // The title row is chosen by position, so the first list item must carry the column labels
        // and the three sort types.
        if (helper.adapterPosition == 0) {
            helper.setGone(R.id.item_stop_right_title_layout, true)
            helper.setGone(R.id.item_stop_right_bottom_line, true)
            helper.setGone(R.id.item_stop_right_ll, false)
            helper.setText(R.id.item_stop_title_roomId, item.columnsRoomId)
            // The room-id column gets a label but no sort icon or tap handler, so it cannot be
            // sorted from here.
            helper.setVisible(R.id.item_stop_title_roomId_shaixuan, false)
            helper.setText(R.id.item_stop_title_first_show, item.columnsFirstShow)
            val firstShowTv = helper.itemView.findViewById<TextView>(R.id.item_stop_title_first_show)
            val firstShowIcon =
                helper.itemView.findViewById<ImageView>(R.id.item_stop_title_first_show_shaixuan)
            updateSortIcon(item.columnsFirstShowSortType, firstShowTv, firstShowIcon)
            // The whole label-and-icon group is the tap target; the handler captures the item
            // bound now, so a new direction shows only after the data is rebound.
            helper.itemView.findViewById<LinearLayout>(R.id.item_stop_title_first_show_ll)
                .setOnClickListener { v ->
                    onFirstShowClick(item, this, v)
                }
            helper.setText(R.id.item_stop_title_last_show, item.columnsLastShow)

            val lastShowTv = helper.itemView.findViewById<TextView>(R.id.item_stop_title_last_show)
            val lastShowIcon =
                helper.itemView.findViewById<ImageView>(R.id.item_stop_title_last_show_shaixuan)
            updateSortIcon(item.columnsLastShowSortType, lastShowTv, lastShowIcon)
            helper.itemView.findViewById<LinearLayout>(R.id.item_stop_title_last_show_ll)
                .setOnClickListener { v ->
                    onLastShowClick(item, this, v)
                }
            helper.setText(R.id.item_stop_title_time, item.columnsOffShowDayNum)
            val offShowDayNumTv = helper.itemView.findViewById<TextView>(R.id.item_stop_title_time)
            val offShowDayNumIcon =
                helper.itemView.findViewById<ImageView>(R.id.item_stop_title_time_shaixuan)
            updateSortIcon(item.columnsOffShowDayNumSortType, offShowDayNumTv, offShowDayNumIcon)
            helper.itemView.findViewById<LinearLayout>(R.id.item_stop_title_time_ll)
                .setOnClickListener { v ->
                    onOffShowDayNumClick(item, this, v)
                }
        } else {
            // Mirrors the title branch for all three views, because a reused holder may have last
            // shown the title row.
            helper.setGone(R.id.item_stop_right_title_layout, false)
            helper.setGone(R.id.item_stop_right_bottom_line, false)
            helper.setGone(R.id.item_stop_right_ll, true)
            // Numbers use plain toString, while both dates are shown as the strings the item
            // already holds.
            helper.itemView.findViewById<TextView>(R.id.item_stop_roomId).text = item.roomid.toString()
            helper.itemView.findViewById<TextView>(R.id.item_stop_first_show).text = item.firstShowDateStr
            helper.itemView.findViewById<TextView>(R.id.item_stop_last_show).text = item.lastShowDateStr
            helper.itemView.findViewById<TextView>(R.id.item_stop_time).text = item.offShowDayNum.toString()
        }
    }

    /**
     * Same toggle as the other two columns: 9999 or 0 requests 1, and 1 requests 0; for example, a
     * column at 1 sends ("firstShowDateStr", 0).
     */
    private fun onFirstShowClick(
        data: AnchorStatStopShow,
        adapter: StopDataRightAdapter,
        v: View?,
    ) {
        if (data.columnsFirstShowSortType == 0 || data.columnsFirstShowSortType == 9999) {
            adapter.rightRefreshListener.invoke(TemplateClickBean("firstShowDateStr", 1))
        } else {
            adapter.rightRefreshListener.invoke(TemplateClickBean("firstShowDateStr", 0))
        }
    }

    /**
     * Sends key "lastShowDateStr"; it reads only columnsLastShowSortType, so the other columns'
     * states do not affect this request.
     */
    private fun onLastShowClick(
        data: AnchorStatStopShow,
        adapter: StopDataRightAdapter,
        v: View?,
    ) {
        if (data.columnsLastShowSortType == 0 || data.columnsLastShowSortType == 9999) {
            adapter.rightRefreshListener.invoke(TemplateClickBean("lastShowDateStr", 1))
        } else {
            adapter.rightRefreshListener.invoke(TemplateClickBean("lastShowDateStr", 0))
        }
    }

    /**
     * Sends key "offShowDayNum" under the same rule; a column showing 9999 (unsorted) starts at
     * direction 1.
     */
    private fun onOffShowDayNumClick(
        data: AnchorStatStopShow,
        adapter: StopDataRightAdapter,
        v: View?
    ) {
        if (data.columnsOffShowDayNumSortType == 0 || data.columnsOffShowDayNumSortType == 9999) {
            adapter.rightRefreshListener.invoke(TemplateClickBean("offShowDayNum", 1))
        } else {
            adapter.rightRefreshListener.invoke(TemplateClickBean("offShowDayNum", 0))
        }
    }

    // 9999: column not selected, 0: up arrow, 1: down arrow
    private fun updateSortIcon(
        columnsFirstShowSortType: Int,
        firstShowTv: TextView?,
        offShowDayNumIcon: ImageView?
    ) {
        // Called for all three sortable columns with that column's own text view and icon; only
        // 9999 gets the first color.
        if (columnsFirstShowSortType == 9999) {
            firstShowTv?.setTextColor(Color.parseColor("#252834"))
        } else {
            firstShowTv?.setTextColor(Color.parseColor("#AF6AFF"))
        }
        // Any value other than 0, 1 or 9999 leaves both the icon unchanged.
        when (columnsFirstShowSortType) {
            0 -> {
                offShowDayNumIcon?.setImageResource(R.drawable.guild_shaixuan_select_up)
            }

            1 -> {
                offShowDayNumIcon?.setImageResource(R.drawable.guild_shaixuan_select_down)
            }

            9999 -> {
                offShowDayNumIcon?.setImageResource(R.drawable.guild_shaixuan_no_select)
            }

            else -> {

            }
        }
    }

    /**
     * Stores the callback that receives the column key and direction when a sortable title is
     * tapped.
     */
    fun setRightRefreshListener(function: (TemplateClickBean) -> Unit) {
        rightRefreshListener = function
    }

}
