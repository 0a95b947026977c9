package com.alsania.guild

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.elbedex.ui.R
import com.alsania.domain.Period
import com.alsania.utils.SpaceItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import razerdp.basepopup.BasePopupWindow

@SuppressLint("NotifyDataSetChanged")
class TimePeriodPop(context: Context) : BasePopupWindow(context) {
    /**
     * Must be set before a row is tapped, or the tap throws UninitializedPropertyAccessException.
     */
    private lateinit var timePeriodListener: (Period) -> Unit

    private lateinit var periodAdapter: PeriodAdapter

    init {
        val contentView = createPopupById(R.layout.pop_show_time_period)

        val recyclerView: RecyclerView = contentView.findViewById(R.id.pop_time_period_recycler)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(SpaceItemDecoration("bottom_decoration", SizeUtils.dp2px(11.5f)))

        periodAdapter = PeriodAdapter()
        periodAdapter.setOnItemClickListener { adapter, _, position ->
            periodAdapter.selectPosition(position)
            val period = adapter.data[position] as Period
            timePeriodListener.invoke(period)
        }

        recyclerView.adapter = periodAdapter

        setContentView(contentView)
    }

    fun setTimePeriodListener(listener: (Period) -> Unit) {
        timePeriodListener = listener
    }

    fun setPeriods(periodTimeList: List<Period>) {
        // An empty list is ignored, so the previous rows and selection stay. A new list preselects
        // its first row without calling the listener.
        if (periodTimeList.isNotEmpty()) {
            periodAdapter.setNewData(periodTimeList)
            periodAdapter.selectPosition(0)
        }
    }

    class PeriodAdapter : BaseQuickAdapter<Period, BaseViewHolder>(R.layout.item_tiem_period) {

        /**
         * -1 means no row is highlighted until selectPosition is called.
         */
        private var selectedPosition = -1

        override fun convert(holder: BaseViewHolder?, item: Period?) {
            holder?.setText(R.id.period_time_text, item?.startDateStr + "-" + item?.endDateStr)

            if (holder != null && selectedPosition == holder.adapterPosition) {
                holder.setTextColor(R.id.period_time_text, Color.parseColor("#AF6AFF"))
            } else {
                holder?.setTextColor(R.id.period_time_text, Color.parseColor("#999999"))
            }
        }

        fun selectPosition(position: Int) {
            selectedPosition = position
            // Rebinds every row, so the previously highlighted row turns grey again.
            notifyDataSetChanged()
        }
    }

    override fun onCreateShowAnimation(): Animation {
        // drops down from the top edge
        return TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f).apply { duration = 300 }
    }

    override fun onCreateDismissAnimation(): Animation {
        return TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f).apply { duration = 300 }
    }
}
