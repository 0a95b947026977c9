/*
 * Shows a list of DailyAnchor rows in which position 0 is a header and every later position is a
 * data row. The header row reads the column titles and the current sort types from its own item.
 * Tapping the workload or diamond title sends a TemplateClickBean to the listener set through
 * setRightRefreshListener. That listener must be set before any header tap. Data rows show the
 * room id, workload and diamond values, formatted through FormatUtils.
 */
package com.alsania.guild

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.elbedex.ui.R
import com.alsania.domain.DailyAnchor
import com.alsania.domain.TemplateClickBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class DataRightAdapter :
    BaseQuickAdapter<DailyAnchor, BaseViewHolder>(R.layout.data_right_item_layout) {

    /**
     * Header taps leave the adapter only through this listener. Invoking it before
     * setRightRefreshListener runs throws UninitializedPropertyAccessException.
     */
    private lateinit var rightRefreshListener: (TemplateClickBean) -> Unit

    /**
     * Asks for the order opposite to the one shown. A current type of 0 or 9999 sends ("workload",
     * 1), and 1 or any other type sends ("workload", 0). Nothing here changes
     * columnsMaiShiSortType, so the icon changes only when row 0 is bound again.
     */
    private fun onMaiShiClick(item: DailyAnchor, adapter: DataRightAdapter, view: View) {
        when (item.columnsMaiShiSortType) {
            0, 9999 -> {
                adapter.rightRefreshListener.invoke(TemplateClickBean("workload", 1))
            }
            else -> {
                adapter.rightRefreshListener.invoke(TemplateClickBean("workload", 0))
            }
        }
    }

    /**
     * Follows the same rule for the diamond column. A type of 9999 or 0 sends ("diamond", 1), and
     * 1 sends ("diamond", 0).
     */
    private fun onMiJinClick(item: DailyAnchor, adapter: DataRightAdapter, view: View) {
        when (item.columnsMiJinSortType) {
            0, 9999 -> {
                adapter.rightRefreshListener.invoke(TemplateClickBean("diamond", 1))
            }
            else -> {
                adapter.rightRefreshListener.invoke(TemplateClickBean("diamond", 0))
            }

        }
    }



    /**
     * Only 9999 gets the darker text color, and every other value gets the highlight color. The
     * icon is set only for 0 (up), 1 (down) and 9999 (no-select), so any other value changes only
     * the text color.
     */
    private fun updateSortIcon(sortType: Int, textView: TextView?, imageView: ImageView?) {
        if (sortType == 9999) {
            textView?.setTextColor(Color.parseColor("#252834"))
        } else {
            textView?.setTextColor(Color.parseColor("#AF6AFF"))
        }
        when (sortType) {
            0 -> {
                imageView?.setImageResource(R.drawable.guild_shaixuan_select_up)
            }
            1 -> {
                imageView?.setImageResource(R.drawable.guild_shaixuan_select_down)
            }
            9999 -> {
                imageView?.setImageResource(R.drawable.guild_shaixuan_no_select)
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: DailyAnchor) {
        // BaseQuickAdapter recycles holders, so each branch sets all three containers. setGone(id,
        // true) shows a view and setGone(id, false) hides it. Without this, a recycled row could
        // show both header and data views.
        if (helper.adapterPosition == 0) {
            helper.setGone(R.id.item_data_right_title_layout, true)
            helper.setGone(R.id.item_data_right_bottom_line, true)
            helper.setGone(R.id.item_data_right_ll, false)

            helper.setText(R.id.item_data_title_roomId, item.columnsRoomId)
            // This hides the room id sort icon while keeping its space, so the room id column
            // cannot be sorted.
            helper.setVisible(R.id.item_data_title_roomId_shaixuan, false)

            helper.setText(R.id.item_data_title_maishi, item.columnsMaishi)
            val textMaiShi = helper.itemView.findViewById<TextView>(R.id.item_data_title_maishi)
            val imageMaiShi =
                helper.itemView.findViewById<ImageView>(R.id.item_data_title_maishi_shaixuan)
            updateSortIcon(item.columnsMaiShiSortType, textMaiShi, imageMaiShi)
            // The click lambda captures the item from this bind. A tap therefore reads the sort
            // type that was current when row 0 was last bound.
            helper.itemView.findViewById<LinearLayout>(R.id.item_data_title_maishi_ll)
                .setOnClickListener {
                    onMaiShiClick(item, this@DataRightAdapter, it)
                }

            helper.setText(R.id.item_data_title_mijin, item.columnsMiJin)
            val textMiJin = helper.itemView.findViewById<TextView>(R.id.item_data_title_mijin)
            val imageMiJin =
                helper.itemView.findViewById<ImageView>(R.id.item_data_title_mijin_shaixuan)
            updateSortIcon(item.columnsMiJinSortType, textMiJin, imageMiJin)
            helper.itemView.findViewById<LinearLayout>(R.id.item_data_title_mijin_ll)
                .setOnClickListener {
                    onMiJinClick(item, this@DataRightAdapter, it)
                }

        } else {
            helper.setGone(R.id.item_data_right_title_layout, false)
            helper.setGone(R.id.item_data_right_bottom_line, false)
            helper.setGone(R.id.item_data_right_ll, true)

            // Data rows read only roomid, workload and diamond. The title fields of these items
            // are ignored.
            helper.itemView.findViewById<TextView>(R.id.item_data_roomId).text =
                item.roomid.toString()
            helper.itemView.findViewById<TextView>(R.id.item_data_maishi).text =
                FormatUtils.formatDuration(item.workload)
            helper.itemView.findViewById<TextView>(R.id.item_data_mijin).text =
                FormatUtils.formatCount(item.diamond.toString())
        }
    }

    fun setRightRefreshListener(rightRefreshListener: (TemplateClickBean) -> Unit) {
        this.rightRefreshListener = rightRefreshListener
    }


}
