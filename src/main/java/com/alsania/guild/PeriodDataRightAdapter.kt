/*
 * Binds the right-hand columns of a period table of AnchorStatData items, where position 0 is a
 * header and later positions are data rows. The header shows a room id title without sorting plus
 * five sortable titles: workload, diamond, use days, game user count and game diamond. Tapping a
 * sortable title sends a TemplateClickBean naming that column and a requested order to the
 * listener given to setRightRefreshListener. That listener must be set before the first tap. Data
 * rows show six values, some as raw numbers and some formatted through FormatUtils.
 */
package com.alsania.guild

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.elbedex.ui.R
import com.alsania.domain.AnchorStatData
import com.alsania.domain.TemplateClickBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class PeriodDataRightAdapter :
    BaseQuickAdapter<AnchorStatData, BaseViewHolder>(R.layout.period_data_right_item_layout) {

    /**
     * Every header tap goes through this listener. Invoking it before setRightRefreshListener
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var rightRefreshListener: (TemplateClickBean) -> Unit

    /**
     * Requests the order opposite to the shown one. A current type of 0 or 9999 sends ("workload",
     * 1), and 1 or any other value sends ("workload", 0). The item's sort type is not changed
     * here, so the icon only updates when row 0 is bound again.
     */
    private fun onMaiShiClick(item: AnchorStatData, adapter: PeriodDataRightAdapter, view: View) {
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
     * Same rule for the diamond column. A type of 9999 sends ("diamond", 1), and a type of 1 sends
     * ("diamond", 0).
     */
    private fun onMiJinClick(item: AnchorStatData, adapter: PeriodDataRightAdapter, view: View) {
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
     * Reads columnsUserDaySortType but sends the key "useDay". A type of 0 or 9999 sends 1, and
     * any other type sends 0.
     */
    private fun onUseDayClick(item: AnchorStatData, adapter: PeriodDataRightAdapter, view: View) {
        when (item.columnsUserDaySortType) {
            0, 9999 -> {
                adapter.rightRefreshListener.invoke(TemplateClickBean("useDay", 1))
            }
            else -> {
                adapter.rightRefreshListener.invoke(TemplateClickBean("useDay", 0))
            }

        }
    }

    /**
     * A type of 0 or 9999 sends ("gameUserNum", 1), and any other value sends ("gameUserNum", 0).
     */
    private fun onGameUserNumClick(
        item: AnchorStatData,
        adapter: PeriodDataRightAdapter,
        view: View
    ) {
        when (item.columnsGameUserNumSortType) {
            0, 9999 -> {
                adapter.rightRefreshListener.invoke(TemplateClickBean("gameUserNum", 1))
            }
            else -> {
                adapter.rightRefreshListener.invoke(TemplateClickBean("gameUserNum", 0))
            }

        }
    }

    /**
     * A type of 0 or 9999 sends ("gameDiamond", 1), and any other value sends ("gameDiamond", 0).
     */
    private fun onGameDiamondClick(
        item: AnchorStatData,
        adapter: PeriodDataRightAdapter,
        view: View
    ) {
        when (item.columnsGameDiamondSortType) {
            0, 9999 -> {
                adapter.rightRefreshListener.invoke(TemplateClickBean("gameDiamond", 1))
            }
            else -> {
                adapter.rightRefreshListener.invoke(TemplateClickBean("gameDiamond", 0))
            }

        }
    }

    /**
     * 9999 gets the darker text color and the no-select icon, 0 gets the up icon and 1 gets the
     * down icon. Any other value gets the highlight text color and leaves the icon as it was.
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

    override fun convert(helper: BaseViewHolder, item: AnchorStatData) {
        // Row 0's item carries the titles and sort types instead of data. Because holders are
        // recycled, both branches set all three containers. setGone(id, true) shows a view and
        // setGone(id, false) hides it.
        if (helper.adapterPosition == 0) {
            helper.setGone(R.id.item_period_right_title_layout, true)
            helper.setGone(R.id.item_period_right_bottom_line, true)
            helper.setGone(R.id.item_period_right_ll, false)

            helper.setText(R.id.item_period_title_roomId, item.columnsRoomId)
            // This makes the room id sort icon invisible but keeps its space, so the room id title
            // has no click handler and no sort.
            helper.setVisible(R.id.item_period_title_roomId_shaixuan, false)

            helper.setText(R.id.item_period_title_maishi, item.columnsMaishi)
            val textMaiShi = helper.itemView.findViewById<TextView>(R.id.item_period_title_maishi)
            val imageMaiShi =
                helper.itemView.findViewById<ImageView>(R.id.item_period_title_maishi_shaixuan)
            updateSortIcon(item.columnsMaiShiSortType, textMaiShi, imageMaiShi)
            // Each click lambda captures this bind's item. A tap therefore reads the sort type
            // from the last time row 0 was bound.
            helper.itemView.findViewById<LinearLayout>(R.id.item_period_title_maishi_ll)
                .setOnClickListener {
                    onMaiShiClick(item, this@PeriodDataRightAdapter, it)
                }

            helper.setText(R.id.item_period_title_mijin, item.columnsMiJin)
            val textMiJin = helper.itemView.findViewById<TextView>(R.id.item_period_title_mijin)
            val imageMiJin =
                helper.itemView.findViewById<ImageView>(R.id.item_period_title_mijin_shaixuan)
            updateSortIcon(item.columnsMiJinSortType, textMiJin, imageMiJin)
            helper.itemView.findViewById<LinearLayout>(R.id.item_period_title_mijin_ll)
                .setOnClickListener {
                    onMiJinClick(item, this@PeriodDataRightAdapter, it)
                }

            // The use-day title comes from columnsUserDay, while data rows read useDay.
            helper.setText(R.id.item_period_title_use_day, item.columnsUserDay)
            val textUserDay = helper.itemView.findViewById<TextView>(R.id.item_period_title_use_day)
            val imageUserDay =
                helper.itemView.findViewById<ImageView>(R.id.item_period_title_use_day_shaixuan)
            updateSortIcon(item.columnsUserDaySortType, textUserDay, imageUserDay)
            helper.itemView.findViewById<LinearLayout>(R.id.item_period_title_use_day_ll)
                .setOnClickListener {
                    onUseDayClick(item, this@PeriodDataRightAdapter, it)
                }

            helper.setText(R.id.item_period_title_user_num, item.columnsGameUserNum)
            val textUserNum = helper.itemView.findViewById<TextView>(R.id.item_period_title_user_num)
            val imageUserNum =
                helper.itemView.findViewById<ImageView>(R.id.item_period_title_user_num_shaixuan)
            updateSortIcon(item.columnsGameUserNumSortType, textUserNum, imageUserNum)
            helper.itemView.findViewById<LinearLayout>(R.id.item_period_title_user_num_ll)
                .setOnClickListener {
                    onGameUserNumClick(item, this@PeriodDataRightAdapter, it)
                }

            helper.setText(R.id.item_period_title_game_diamond, item.columnsGameDiamond)
            val textGameDiamond =
                helper.itemView.findViewById<TextView>(R.id.item_period_title_game_diamond)
            val imageGameDiamond =
                helper.itemView.findViewById<ImageView>(R.id.item_period_title_game_diamond_shaixuan)
            updateSortIcon(item.columnsGameDiamondSortType, textGameDiamond, imageGameDiamond)
            helper.itemView.findViewById<LinearLayout>(R.id.item_period_title_game_diamond_ll)
                .setOnClickListener {
                    onGameDiamondClick(item, this@PeriodDataRightAdapter, it)
                }
        } else {
            // This reverses the header branch by hiding the title layout and bottom line and
            // showing the data container.
            helper.setGone(R.id.item_period_right_title_layout, false)
            helper.setGone(R.id.item_period_right_bottom_line, false)
            helper.setGone(R.id.item_period_right_ll, true)

            // Room id, use day and game user count are shown as raw numbers. Workload goes through
            // FormatUtils.formatDuration, and diamond and game diamond are turned into strings for
            // FormatUtils.formatCount.
            helper.itemView.findViewById<TextView>(R.id.item_period_roomId).text =
                item.roomid.toString()
            helper.itemView.findViewById<TextView>(R.id.item_period_maishi).text =
                FormatUtils.formatDuration(item.workload)
            helper.itemView.findViewById<TextView>(R.id.item_period_mijin).text =
                FormatUtils.formatCount(item.diamond.toString())
            helper.itemView.findViewById<TextView>(R.id.item_period_use_day).text =
                item.useDay.toString()
            helper.itemView.findViewById<TextView>(R.id.item_period_game_user_num).text =
                item.gameUserNum.toString()
            helper.itemView.findViewById<TextView>(R.id.item_period_game_diamond).text =
                FormatUtils.formatCount(item.gameDiamond.toString())
        }
    }

    /**
     * Replaces the single listener used by all five header columns. Calling it again swaps the
     * callback for later taps.
     */
    fun setRightRefreshListener(rightRefreshListener: (TemplateClickBean) -> Unit) {
        this.rightRefreshListener = rightRefreshListener
    }


}
