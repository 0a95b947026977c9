/*
 * Binds OperationAnalysis items into a two-part row, where the item at adapter position 0 fills a
 * title row from its columns* text fields and every later item fills a data row from its numeric
 * fields. Each branch flips the same three views, so one row layout serves both roles. Diamond
 * totals and valid-anchor earnings are formatted with FormatUtils.formatCount from their string
 * form, and average workload with FormatUtils.formatDuration. All other counts are shown with
 * plain toString.
 */
package com.alsania.guild

import android.widget.TextView
import com.elbedex.ui.R
import com.alsania.domain.OperationAnalysis
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class AnalysisDataRightAdapter :
    BaseQuickAdapter<OperationAnalysis, BaseViewHolder>(R.layout.analysis_data_right_item_layout) {
    override fun convert(helper: BaseViewHolder, item: OperationAnalysis) {
        // The title row is chosen by position, not by item type, so the first element of the data
        // list must be the one carrying column titles; its numeric fields are never displayed.
        if (helper.adapterPosition == 0) {
            helper.setGone(R.id.item_analysis_right_title_layout, true)
            helper.setGone(R.id.item_analysis_right_bottom_line, true)
            helper.setGone(R.id.item_analysis_right_ll, false)
            // Each title text comes from the first item, so the column labels change with the data
            // instead of being fixed in the layout.
            helper.setText(R.id.analysis_title_get_diamond, item.columnsGetDiamond)
            helper.setText(R.id.analysis_title_live_num, item.columnsLiveNum)
            helper.setText(R.id.analysis_title_valid_anchor, item.columnsValidAnchor)
            helper.setText(R.id.analysis_title_fresh_anchor, item.columnsFreshAnchor)
            helper.setText(R.id.analysis_title_valid_fresh_anchor, item.columnsValidFreshAnchor)
            helper.setText(R.id.analysis_title_workload, item.columnsAverageWorkload)
            helper.setText(R.id.analysis_title_new_follow, item.columnsNewFollowing)
            helper.setText(R.id.analysis_title_valid_anchor_money, item.columnsValidAnchorMoney)
        } else {
            // Both branches set all three views because RecyclerView reuses holders; a holder that
            // last showed the title row would otherwise keep the title views in their old state.
            helper.setGone(R.id.item_analysis_right_title_layout, false)
            helper.setGone(R.id.item_analysis_right_bottom_line, false)
            helper.setGone(R.id.item_analysis_right_ll, true)
            //获取钻石
            helper.itemView.findViewById<TextView>(R.id.item_analysis_get_diamond).text =
                FormatUtils.formatCount(item.diamond.toString())
            //开播数
            helper.itemView.findViewById<TextView>(R.id.item_analysis_live_num).text =
                item.liveNum.toString()
            //有效主播
            helper.itemView.findViewById<TextView>(R.id.item_analysis_valid_anchor).text =
                item.validAnchor.toString()
            //新主播
            helper.itemView.findViewById<TextView>(R.id.item_analysis_fresh_anchor).text =
                item.freshAnchor.toString()
            //有效新主播
            helper.itemView.findViewById<TextView>(R.id.item_analysis_valid_fresh_anchor).text =
                item.validFreshAnchor.toString()
            //均有效工作量
            helper.itemView.findViewById<TextView>(R.id.item_analysis_average_valid_workload).text =
                FormatUtils.formatDuration(item.averageValidWorkload)
            //新增关注
            helper.itemView.findViewById<TextView>(R.id.item_analysis_new_following).text =
                item.newFollowing.toString()
            //有效主播收益
            helper.itemView.findViewById<TextView>(R.id.item_analysis_valid_anchor_money).text =
                FormatUtils.formatCount(item.validAnchorDiamond.toString())
        }
    }
}
