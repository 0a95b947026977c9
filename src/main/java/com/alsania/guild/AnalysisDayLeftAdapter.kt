/*
 * Builds the left column of the period analysis table from OperationAnalysis items. Position 0 is
 * a title cell showing the cycle column label, its sort arrow and text color, and a tap target.
 * Every later row shows the item's start and end date joined by a hyphen. A tap on the title works
 * out the next sort direction from the bound item's columnsCycleSortType and hands a
 * TemplateClickBean with key "cycle" to the listener. setLeftRefreshListener has to be called
 * before the title is tapped.
 */
package com.alsania.guild

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.elbedex.ui.R
import com.alsania.domain.OperationAnalysis
import com.alsania.domain.TemplateClickBean
import com.alsania.utils.DebugLog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class AnalysisDayLeftAdapter :
    BaseQuickAdapter<OperationAnalysis, BaseViewHolder>(R.layout.analysis_day_left_item_layout) {
    /**
     * Set only through setLeftRefreshListener; because it is lateinit, reading it before that call
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var leftRefreshListener: ((TemplateClickBean) -> Unit)

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: OperationAnalysis) {
        val position = helper.adapterPosition
        DebugLog.logError("GuildLeftAdapter---left", item.toString())
        if (position == 0) {
            helper.setGone(R.id.analysis_item_data_title_start_ll, true)
            helper.setGone(R.id.analysis_item_data_title_left_bottom_line, true)
            helper.setGone(R.id.analysis_item_nick_name, false)
            val anchorLevelTv = helper.itemView.findViewById<TextView>(R.id.analysis_item_data_title_anchor_level)
            val anchorLevelIv = helper.itemView.findViewById<ImageView>(R.id.analysis_cycle_shaixuan)
            anchorLevelTv.text = item.columnsCycle
            updateSortIcon(item.columnsCycleSortType, anchorLevelTv, anchorLevelIv)
            // The listener is attached again on every bind and captures the item bound at that
            // time, so a tap reads that item's sort type; a new direction shows only after the
            // data is rebound.
            helper.itemView.findViewById<LinearLayout>(R.id.analysis_item_data_title_start_ll).setOnClickListener { v ->
                onCycleClick(item, this, v)
            }
        } else {
            helper.setGone(R.id.analysis_item_data_title_start_ll, false)
            helper.setGone(R.id.analysis_item_data_title_left_bottom_line, false)
            helper.setGone(R.id.analysis_item_nick_name, true)
            helper.itemView.findViewById<TextView>(R.id.analysis_item_nick_name).text =
                item.startDateStr + "-" + item.endDateStr
        }
    }

    /**
     * Sort toggle: 9999 (not selected) or 0 (up) requests 1, and 1 requests 0, so repeated taps
     * alternate 1, 0, 1 once the column is active.
     */
    private fun onCycleClick(item: OperationAnalysis, analysisDayLeftAdapter: AnalysisDayLeftAdapter, view: View?) {
        if (item.columnsCycleSortType == 0 || item.columnsCycleSortType == 9999) {
            analysisDayLeftAdapter.leftRefreshListener.invoke(TemplateClickBean("cycle", 1))
        } else {
            analysisDayLeftAdapter.leftRefreshListener.invoke(TemplateClickBean("cycle", 0))
        }
    }

    // 9999: column not selected, 0: up arrow, 1: down arrow
    private fun updateSortIcon(
        columnsCycleSortType: Int,
        anchorLevelTv: TextView?,
        anchorLevelIv: ImageView?,
    ) {
        // Only 9999 gets the first color; 0, 1 and any other value get the second, highlighted
        // one.
        if (columnsCycleSortType == 9999) {
            anchorLevelTv?.setTextColor(Color.parseColor("#252834"))
        } else {
            anchorLevelTv?.setTextColor(Color.parseColor("#AF6AFF"))
        }
        // Values other than 0, 1 and 9999 match the empty branch and leave the icon as it was last
        // set.
        when (columnsCycleSortType) {
            0 -> {
                anchorLevelIv?.setImageResource(R.drawable.guild_shaixuan_select_up)
            }

            1 -> {
                anchorLevelIv?.setImageResource(R.drawable.guild_shaixuan_select_down)
            }

            9999 -> {
                anchorLevelIv?.setImageResource(R.drawable.guild_shaixuan_no_select)
            }

            else -> {

            }
        }
    }

    /**
     * Stores the callback that receives the column key and requested direction when the title cell
     * is tapped.
     */
    fun setLeftRefreshListener(function: (TemplateClickBean) -> Unit) {
        leftRefreshListener = function
    }
}
