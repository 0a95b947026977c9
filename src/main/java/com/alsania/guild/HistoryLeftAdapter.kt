/*
 * Renders the fixed left column of an analysis history table. Adapter position 0 is a header
 * showing the first item's columnsCycle title with a sort icon, and every other row shows its
 * period as start and end dates joined by a hyphen. Tapping the header does not reorder anything
 * here. It sends TemplateClickBean("cycle", newType) to the listener given to
 * setLeftRefreshListener, which must be set first. The icon and title colour change only when the
 * header is bound again with a new columnsCycleSortType.
 */
package com.alsania.guild

import android.annotation.SuppressLint
import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elbedex.ui.R
import com.alsania.domain.OperationAnalysis
import com.alsania.domain.TemplateClickBean
import com.alsania.utils.LogUtils

class HistoryLeftAdapter :
    BaseQuickAdapter<OperationAnalysis, BaseViewHolder>(R.layout.analysis_day_left_item_layout) {
    private val TAG = AnchorLeftAdapter::class.java.name

    // Sort type 9999 means no sort order is selected
    private fun showOrder(
        sortByType: Int,
        textView: TextView?,
        imageView: ImageView?
    ) {
        // Any active sort colours the title with the accent colour, and 9999 resets it to the
        // plain colour.
        if (sortByType != 9999) {
            textView?.setTextColor(Color.parseColor("#AF6AFF"))
        } else {
            textView?.setTextColor(Color.parseColor("#252834"))
        }

        // 1 shows the down icon and 0 the up icon. Any other value except 9999 leaves the image as
        // it was.
        when (sortByType) {
            9999 -> {
                imageView?.setImageResource(R.drawable.guild_shaixuan_no_select)
            }

            1 -> {
                imageView?.setImageResource(R.drawable.guild_shaixuan_select_down)
            }

            0 -> {
                imageView?.setImageResource(R.drawable.guild_shaixuan_select_up)
            }
        }

    }

    /**
     * This is lateinit, so a header tap before setLeftRefreshListener throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var leftRefreshListener: (TemplateClickBean) -> Unit


    fun setLeftRefreshListener(listener: (TemplateClickBean) -> Unit) {
        leftRefreshListener = listener
    }

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: OperationAnalysis) {
        // Header or data row is chosen by position, not by item type, so the first data item's
        // date fields are never displayed.
        val position = helper.adapterPosition
        LogUtils.log("GuildLeftAdapter---left", item.toString())
        if (position == 0) {
            // With setGone, true means visible. The header shows the title block and its bottom
            // line and hides the nickname text.
            helper.setGone(R.id.analysis_item_data_title_start_ll, true)
            helper.setGone(R.id.analysis_item_data_title_left_bottom_line, true)
            helper.setGone(R.id.analysis_item_nick_name, false)
            val titleView = helper.itemView.findViewById<TextView>(R.id.analysis_item_data_title_anchor_level)
            val sortIcon = helper.itemView.findViewById<ImageView>(R.id.analysis_cycle_shaixuan)
            titleView.text = item.columnsCycle
            showOrder(item.columnsCycleSortType, titleView, sortIcon)
            // The sort type is read when the tap happens. Starting unsorted (9999), taps request
            // 1, then 0, then 1 again.
            helper.itemView.findViewById<LinearLayout>(R.id.analysis_item_data_title_start_ll)
                .setOnClickListener {
                    // Unsorted or sort type 0 switches to 1, any other type switches to 0
                    when (item.columnsCycleSortType) {
                        0, 9999 -> {
                            leftRefreshListener.invoke(
                                TemplateClickBean(
                                    "cycle",
                                    1
                                )
                            )
                        }

                        else -> {
                            leftRefreshListener.invoke(
                                TemplateClickBean(
                                    "cycle",
                                    0
                                )
                            )
                        }
                    }
                }
        } else {
            // Data rows reverse all three visibilities on every bind, because a recycled header
            // holder would otherwise keep its title block.
            helper.setGone(R.id.analysis_item_data_title_start_ll, false)
            helper.setGone(R.id.analysis_item_data_title_left_bottom_line, false)
            helper.setGone(R.id.analysis_item_nick_name, true)
            val textView = helper.itemView.findViewById<TextView>(R.id.analysis_item_nick_name)
            // The label is startDateStr and endDateStr joined by a hyphen.
            val nick = item.startDateStr + "-" + item.endDateStr
            textView.text = nick
        }
    }
}
