package com.alsania.guild

import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elbedex.ui.R
import com.alsania.domain.AnchorStatData
import com.alsania.domain.TemplateClickBean

/**
 * Right pane of the period table. Row 0 holds the headers for room id and five sortable columns,
 * and every later row holds one room's figures.
 */
class AnchorPeriodRightAdapter : BaseQuickAdapter<AnchorStatData, BaseViewHolder>(R.layout.period_data_right_item_layout) {
    private val TAG = AnchorRightAdapter::class.java.name
    /**
     * Must be set before any header column is tapped, because reading an unset lateinit property
     * throws.
     */
    private lateinit var rightRefreshListener: (TemplateClickBean) -> Unit // 从新刷新数据

    // 0: ascending, 1: descending, 9999: not sorted
    private fun showOrder(orderByType: Int, textOrderType: TextView?, textImageType: ImageView?) {
        if (orderByType != 9999) {
            textOrderType?.setTextColor(Color.parseColor("#AF6AFF"))
        } else {
            textOrderType?.setTextColor(Color.parseColor("#252834"))
        }
        // Values other than 0, 1 and 9999 tint the text but set no icon, so the old image stays.
        when (orderByType) {
            0 -> textImageType?.setImageResource(R.drawable.guild_shaixuan_select_up)
            1 -> textImageType?.setImageResource(R.drawable.guild_shaixuan_select_down)
            9999 -> textImageType?.setImageResource(R.drawable.guild_shaixuan_no_select)
        }
    }

    fun setRightRefreshListener(listener: (TemplateClickBean) -> Unit) {
        this.rightRefreshListener = listener
    }

    override fun convert(helper: BaseViewHolder, item: AnchorStatData) {
        val position = helper.adapterPosition
        // All header text and sort states come from the first item, so that item must carry every
        // column title and sort type.
        if (position == 0) {
            helper.j(R.id.item_period_right_title_layout, true)
            helper.j(R.id.item_period_right_bottom_line, true)
            helper.j(R.id.item_period_right_ll, false)

            // The room id column gets no click listener, so tapping it requests no sort.
            helper.l(R.id.item_period_title_roomId, item.columnsRoomId)
            helper.n(R.id.item_period_title_roomId_shaixuan, false)
            helper.l(R.id.item_period_title_maishi, item.columnsMaishi)

            val maiShiName: TextView = helper.itemView.findViewById(R.id.item_period_title_maishi)
            val maiShiShaixuan: ImageView = helper.itemView.findViewById(R.id.item_period_title_maishi_shaixuan)
            showOrder(item.columnsMaiShiSortType, maiShiName, maiShiShaixuan)

            helper.itemView.findViewById<LinearLayout>(R.id.item_period_title_maishi_ll).setOnClickListener {
                // Every sortable column follows the same toggle. From unsorted (9999) or ascending
                // (0) it asks for descending (1), otherwise ascending (0). For example, tapping
                // this column while it is descending sends ("workload", 0).
                if (item.columnsMaiShiSortType == 0 || item.columnsMaiShiSortType == 9999) {
                    rightRefreshListener.invoke(TemplateClickBean("workload", 1))
                } else {
                    rightRefreshListener.invoke(TemplateClickBean("workload", 0))
                }
            }


            helper.l(R.id.item_period_title_mijin, item.columnsMiJin)
            val miJinName: TextView = helper.itemView.findViewById(R.id.item_period_title_mijin)
            val miJinShaixuan: ImageView = helper.itemView.findViewById(R.id.item_period_title_mijin_shaixuan)
            showOrder(item.columnsMiJinSortType, miJinName, miJinShaixuan)

            helper.itemView.findViewById<LinearLayout>(R.id.item_period_title_mijin_ll).setOnClickListener {
                // The mijin column sends the key "diamond". The view ids and the request keys are
                // named differently.
                if (item.columnsMiJinSortType == 0 || item.columnsMiJinSortType == 9999) {
                    rightRefreshListener.invoke(TemplateClickBean("diamond", 1))
                } else {
                    rightRefreshListener.invoke(TemplateClickBean("diamond", 0))
                }
            }

            helper.l(R.id.item_period_title_use_day, item.columnsUserDay)
            val useDayName: TextView = helper.itemView.findViewById(R.id.item_period_title_use_day)
            val useDayShaixuan: ImageView = helper.itemView.findViewById(R.id.item_period_title_use_day_shaixuan)
            showOrder(item.columnsUserDaySortType, useDayName, useDayShaixuan)

            helper.itemView.findViewById<LinearLayout>(R.id.item_period_title_use_day_ll).setOnClickListener {
                if (item.columnsUserDaySortType == 0 || item.columnsUserDaySortType == 9999) {
                    rightRefreshListener.invoke(TemplateClickBean("useDay", 1))
                } else {
                    rightRefreshListener.invoke(TemplateClickBean("useDay", 0))
                }
            }

            helper.l(R.id.item_period_title_user_num, item.columnsGameUserNum)
            val userNumName: TextView = helper.itemView.findViewById(R.id.item_period_title_user_num)
            val userNumShaixuan: ImageView = helper.itemView.findViewById(R.id.item_period_title_user_num_shaixuan)
            showOrder(item.columnsGameUserNumSortType, userNumName, userNumShaixuan)

            helper.itemView.findViewById<LinearLayout>(R.id.item_period_title_user_num_ll).setOnClickListener {
                if (item.columnsGameUserNumSortType == 0 || item.columnsGameUserNumSortType == 9999) {
                    rightRefreshListener.invoke(TemplateClickBean("gameUserNum", 1))
                } else {
                    rightRefreshListener.invoke(TemplateClickBean("gameUserNum", 0))
                }
            }

            helper.l(R.id.item_period_title_game_diamond, item.columnsGameDiamond)
            val gameDiamondName: TextView = helper.itemView.findViewById(R.id.item_period_title_game_diamond)
            val gameDiamondShaixuan: ImageView =
                helper.itemView.findViewById(R.id.item_period_title_game_diamond_shaixuan)
            showOrder(item.columnsGameDiamondSortType, gameDiamondName, gameDiamondShaixuan)

            // The sort type is read when the tap happens, from the item bound at that time.
            helper.itemView.findViewById<LinearLayout>(R.id.item_period_title_game_diamond_ll).setOnClickListener {
                if (item.columnsGameDiamondSortType == 0 || item.columnsGameDiamondSortType == 9999) {
                    rightRefreshListener.invoke(TemplateClickBean("gameDiamond", 1))
                } else {
                    rightRefreshListener.invoke(TemplateClickBean("gameDiamond", 0))
                }
            }
        } else {
            // Content rows set every text on each bind, because views are reused between rows.
            helper.j(R.id.item_period_right_title_layout, false)
            helper.j(R.id.item_period_right_bottom_line, false)
            helper.j(R.id.item_period_right_ll, true)
            val roomId_text: TextView = helper.itemView.findViewById(R.id.item_period_roomId)
            // Room id, use days and game user count are shown as plain numbers. Workload and both
            // diamond figures go through NumberFormatUtil, and the diamond values are turned into
            // strings first.
            roomId_text.text = item.roomid.toString()
            val workload_text: TextView = helper.itemView.findViewById(R.id.item_period_maishi)
            workload_text.text = NumberFormatUtil.formatWorkload(item.workload)
            val diamond_text: TextView = helper.itemView.findViewById(R.id.item_period_mijin)
            val diamond = NumberFormatUtil.formatNumber(item.diamond.toString())
            diamond_text.text = diamond
            val useDay_text: TextView = helper.itemView.findViewById(R.id.item_period_use_day)
            useDay_text.text = item.useDay.toString()
            val gameUserNum_text: TextView = helper.itemView.findViewById(R.id.item_period_game_user_num)
            gameUserNum_text.text = item.gameUserNum.toString()
            val gameDiamond_text: TextView = helper.itemView.findViewById(R.id.item_period_game_diamond)
            val gameDiamond = NumberFormatUtil.formatNumber(item.gameDiamond.toString())
            gameDiamond_text.text = gameDiamond
        }
    }
}
