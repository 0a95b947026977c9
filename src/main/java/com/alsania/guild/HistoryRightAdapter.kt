package com.alsania.guild

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elbedex.ui.R
import com.alsania.domain.OperationAnalysis

/**
 * Right-hand columns of the history table. As in the left adapter, position 0 is the header row,
 * so both lists must hold the same items in the same order for rows to line up.
 */
class HistoryRightAdapter :
    BaseQuickAdapter<OperationAnalysis, BaseViewHolder>(R.layout.analysis_data_right_item_layout) {

    override fun convert(helper: BaseViewHolder, item: OperationAnalysis) {
        val position = helper.adapterPosition
        if (position == 0) {
            // Every view is set in both branches, because recycled holders keep the previous row's
            // visibility.
            helper.j(R.id.item_analysis_right_title_layout, true)
            helper.j(R.id.item_analysis_right_bottom_line, true)
            helper.j(R.id.item_analysis_right_ll, false)

            helper.l(R.id.analysis_title_get_diamond, item.columnsGetDiamond)
            helper.l(R.id.analysis_title_live_num, item.columnsLiveNum)
            helper.l(R.id.analysis_title_valid_anchor, item.columnsValidAnchor)
            helper.l(R.id.analysis_title_fresh_anchor, item.columnsFreshAnchor)
            helper.l(R.id.analysis_title_valid_fresh_anchor, item.columnsValidFreshAnchor)
            helper.l(R.id.analysis_title_workload, item.columnsAverageWorkload)
            helper.l(R.id.analysis_title_new_follow, item.columnsNewFollowing)
            helper.l(R.id.analysis_title_valid_anchor_money, item.columnsValidAnchorMoney)
        } else {
            helper.j(R.id.item_analysis_right_title_layout, false)
            helper.j(R.id.item_analysis_right_bottom_line, false)
            helper.j(R.id.item_analysis_right_ll, true)
            // Diamond amounts are converted to a string before formatting. The valid-anchor amount
            // below goes through the same path, so both columns render alike.
            val toModel = NumberFormatUtil.formatAmount(item.diamond.toString())

            helper.itemView.findViewById<TextView>(R.id.item_analysis_get_diamond).text = toModel
            // Counts are shown as raw integers, without the amount or workload formatting.
            helper.itemView.findViewById<TextView>(R.id.item_analysis_live_num).text = item.liveNum.toString()

            helper.itemView.findViewById<TextView>(R.id.item_analysis_valid_anchor).text =
                item.validAnchor.toString()

            helper.itemView.findViewById<TextView>(R.id.item_analysis_fresh_anchor).text =
                item.freshAnchor.toString()

            helper.itemView.findViewById<TextView>(R.id.item_analysis_valid_fresh_anchor).text =
                item.validFreshAnchor.toString()

            val modelTT = NumberFormatUtil.formatWorkload(item.averageValidWorkload)
            helper.itemView.findViewById<TextView>(R.id.item_analysis_average_valid_workload).text = modelTT
            helper.itemView.findViewById<TextView>(R.id.item_analysis_new_following).text =
                item.newFollowing.toString()

            val modelT = NumberFormatUtil.formatAmount(item.validAnchorDiamond.toString())
            helper.itemView.findViewById<TextView>(R.id.item_analysis_valid_anchor_money).text = modelT
        }
    }
}
