/*
 * Binds task rows in a two-layout list, where each row's look is chosen from the task's stop and
 * complete flags. convert sets the card border and status icon, the title from getTaskTitle, and
 * the period text. It then delegates the progress line to applyProgressStyle and setProgressText,
 * and fills the reward area according to the row's view type. The three prebuilt drawables are
 * shared templates, copied per row, and the grey, purple and green colours are kept in step
 * between the card border and the progress numbers.
 */
package com.alsania.guild

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.SizeUtils
import com.elbedex.ui.R
import com.noober.background.drawable.DrawableCreator
import com.noober.background.view.BLRelativeLayout
import com.alsania.domain.InProgressTask
import com.alsania.domain.TaskGift
import com.renmezo.ImageLoader2
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class InProgressTaskAdapter(val type: Int, data: MutableList<InProgressTask>) : BaseMultiItemQuickAdapter<InProgressTask, BaseViewHolder>(data) {

    // 预创建 Drawable 对象
    private val inProgressBackground = DrawableCreator.Builder().apply {
        // Each row gets its own copy of this drawable. The stroke colour matches
        // the unfinished number colour in applyProgressStyle, so change both together.
        setSolidColor(Color.parseColor("#FFFFFF"))
        setStrokeWidth(SizeUtils.dp2px(0.5f).toFloat())
        setStrokeColor(Color.parseColor("#AF6AFF"))
        setCornersRadius(SizeUtils.dp2px(10f).toFloat())
    }.build()

    /**
     * Template border for a running task whose completeStatus is nonzero; its stroke green is also
     * the number colour that applyProgressStyle uses for completed tasks.
     */
    private val completedBackground = DrawableCreator.Builder().apply {
        setSolidColor(Color.parseColor("#FFFFFF"))
        setStrokeWidth(SizeUtils.dp2px(0.5f).toFloat())
        setStrokeColor(Color.parseColor("#51C88E"))
        setCornersRadius(SizeUtils.dp2px(10f).toFloat())
    }.build()

    /**
     * Template border for any task whose stopStatus is nonzero, whatever its completeStatus; the
     * matching progress text is all grey.
     */
    private val stoppedBackground = DrawableCreator.Builder().apply {
        setSolidColor(Color.parseColor("#FFFFFF"))
        setStrokeWidth(SizeUtils.dp2px(0.5f).toFloat())
        setStrokeColor(Color.parseColor("#E6E6E6"))
        setCornersRadius(SizeUtils.dp2px(10f).toFloat())
    }.build()

    /**
     * View type 2 is the gift-reward layout and type 1 is the text-reward layout; convert treats
     * any type other than 2 as the text layout.
     */
    init {
        addItemType(1, R.layout.item_start_live_task_text)
        addItemType(2, R.layout.item_start_live_task_gift)
    }

    /**
     * Rows are recycled, so every branch sets the background, status icon visibility and colours
     * again rather than relying on earlier state.
     */
    override fun convert(holder: BaseViewHolder?, t: InProgressTask?) {
        // 根据停止状态和完成状态设置背景、字体颜色和图标
        if (t?.stopStatus == 0) { // 进行中
            if (t.completeStatus == 0) { // 未完成
                // A null constantState falls back to the shared template itself.
                holder?.getView<BLRelativeLayout>(R.id.item_task_root)?.background = inProgressBackground.constantState?.newDrawable() ?: inProgressBackground
                holder?.getView<ImageView>(R.id.item_task_status)?.visibility = View.GONE
            } else { // 已完成
                holder?.getView<BLRelativeLayout>(R.id.item_task_root)?.background = completedBackground.constantState?.newDrawable() ?: completedBackground
                holder?.getView<ImageView>(R.id.item_task_status)?.visibility = View.VISIBLE
                holder?.getView<ImageView>(R.id.item_task_status)
                    ?.setImageResource(R.drawable.icon_task_list_completed)
            }
            // 设置标题颜色
            holder?.setTextColor(R.id.item_task_title, Color.parseColor("#252834"))
        } else { // 已停止
            // A stopped task always shows the stopped icon, even if completeStatus is also set.
            holder?.getView<BLRelativeLayout>(R.id.item_task_root)?.background = stoppedBackground.constantState?.newDrawable() ?: stoppedBackground
            holder?.setTextColor(R.id.item_task_title, Color.parseColor("#999999"))
            holder?.getView<ImageView>(R.id.item_task_status)?.visibility = View.VISIBLE
            holder?.getView<ImageView>(R.id.item_task_status)
                ?.setImageResource(R.drawable.icon_task_list_bei_stoped)
        }

        // 设置任务标题
        holder?.setText(R.id.item_task_title, getTaskTitle(t!!))

        // 设置任务时间范围
        holder?.setText(R.id.item_task_timeline, t?.periodStr)
        // 设置任务进度
        applyProgressStyle(t!!, holder!!)
        // 根据不同类型设置布局
        when (holder.itemViewType) {
            2 -> { // 礼物布局
                // The gift block's visibility call passes true here, while the text layout path
                // passes true for its own reward view.
                holder.setGone(R.id.item_task_gift_out_ll, true)
                val giftList = holder.getView<LinearLayout>(R.id.item_task_gift_inner_ll)
                // Clearing first is required because a recycled row still holds the gift views of
                // the item it showed before.
                giftList.removeAllViews()
                if (t.rewardGiftList.isNullOrEmpty().not()) {

                    // At most three gifts are shown; for example, a list of five gifts renders
                    // only the first three.
                    t.rewardGiftList.take(3).forEach { gift ->
                        addGiftView(gift, giftList, t)
                    }
                    holder.setText(R.id.item_task_reward_gift_textView, "奖励:")
                    if (t.stopStatus == 0) {
                        holder.setTextColor(R.id.item_task_reward_gift_textView, Color.parseColor("#252834"))
                    } else {
                        holder.setTextColor(R.id.item_task_reward_gift_textView, Color.parseColor("#999999"))
                    }
                } else {
                    // An empty or null gift list blanks the label but leaves the cleared container
                    // empty.
                    holder.setText(R.id.item_task_reward_gift_textView, "")
                }
            }
            else -> { // 奖励文本布局
                // The reward string is prefixed with the label, so a rewardStr of "100" displays
                // as "奖励:100".
                holder.setGone(R.id.item_task_reward_str, true)
                holder.setText(R.id.item_task_reward_str, "奖励:${t.rewardStr}")
                if (t.stopStatus == 0) {
                    holder.setTextColor(R.id.item_task_reward_str, Color.parseColor("#252834"))
                } else {
                    holder.setTextColor(R.id.item_task_reward_str, Color.parseColor("#999999"))
                }
            }
        }
    }

    /**
     * Inflates one gift cell per call, loads its image with 4dp rounded corners, and greys the
     * name when the parent task is stopped, matching the rest of the row.
     */
    private fun addGiftView(gift: TaskGift, container: LinearLayout, t: InProgressTask) {
        val inflater = LayoutInflater.from(mContext)
        val itemView = inflater.inflate(R.layout.item_start_live_task_gift_inner_item, null).apply {
            val giftImage = findViewById<ImageView>(R.id.task_gift_image)
            val giftName = findViewById<TextView>(R.id.task_gift_name)
            ImageLoader2.loadRounded(mContext, gift.giftImg, SizeUtils.dp2px(4f), giftImage)
            // The name and count are joined with an asterisk; for example, name "Rose" with num 2
            // gives "Rose*2".
            giftName.text = "${gift.giftName}*${gift.num}"
            if (t.stopStatus == 0) {
                giftName.setTextColor(Color.parseColor("#252834"))
            } else {
                giftName.setTextColor(Color.parseColor("#999999"))
            }
        }
        container.addView(itemView)
    }


    /**
     * taskType 1 and 2 have their own titles and every other value falls to the third. The
     * adapter's type of 1 selects the "本周" wording, so taskType 2 with type 1 gives "本周蜜金任务".
     */
    private fun getTaskTitle(t: InProgressTask): String {
        return when (t.taskType) {
            1 -> if (type == 1) "本周麦时任务" else "周麦时任务"
            2 -> if (type == 1) "本周蜜金任务" else "蜜金任务"
            else -> if (type == 1) "本周百元榜任务" else "周百元榜任务"
        }
    }

    /**
     * Picks label and number colours with the same stop and complete tests as convert. Running and
     * unfinished tasks get purple numbers, running and completed tasks get green, and stopped
     * tasks are grey for both.
     */
    private fun applyProgressStyle(t: InProgressTask, holder: BaseViewHolder?) {
        if (t.stopStatus == 0) { // 进行中
            if (t.completeStatus == 0) { // 未完成
                setProgressText(
                    t,
                    holder,
                    Color.parseColor("#252834"),
                    Color.parseColor("#AF6AFF")
                )
            } else {
                setProgressText(
                    t,
                    holder,
                    Color.parseColor("#252834"),
                    Color.parseColor("#51C88E")
                )
            }
        } else { // 已停止
            setProgressText(t, holder, Color.parseColor("#999999"), Color.parseColor("#999999"))
        }
    }

    /**
     * Each append is followed by setForegroundColor, which colours that segment only, so the label
     * takes textColor and the figures take numberColor; create() writes the result into the view.
     */
    private fun setProgressText(
        t: InProgressTask, holder: BaseViewHolder?,
        textColor: Int,
        numberColor: Int
    ) {
        when (t.taskType) {
            1 -> { // 麦时
                // Workload values are divided by 3600.0 before formatting; for example, a workload
                // of 5400 and a goal of 36000 become 1.5 and 10.0 before the "h" suffix.
                SpanUtils.with(holder?.getView<TextView>(R.id.item_task_gift_in_progress))
                    .append("麦时进度:").setForegroundColor(textColor)
                    .append("${FormatUtils.formatOneDecimal(t.workload / 3600.0)}h/${
                        FormatUtils.formatOneDecimal(
                            t.workloadGoal / 3600.0
                        )
                    }h")
                    .setForegroundColor(numberColor)
                    .create()
                // Only taskType 1 passes true for the days view and builds its text; the other two
                // branches pass false.
                holder?.setGone(R.id.item_task_gift_days, true)
                SpanUtils.with(holder?.getView<TextView>(R.id.item_task_gift_days))
                    .append("有效天:").setForegroundColor(textColor)
                    .append("${t.useDay}/${t.useDayGoal}")
                    .setForegroundColor(numberColor)
                    .create()
            }

            2 -> { // 蜜金
                // Both values are turned into strings and passed through FormatUtils.formatCount
                // before being joined with a slash.
                SpanUtils.with(holder?.getView<TextView>(R.id.item_task_gift_in_progress))
                    .append("蜜金进度:").setForegroundColor(textColor)
                    .append("${FormatUtils.formatCount(t.diamond.toString())}/${
                        FormatUtils.formatCount(
                            t.diamondGoal.toString()
                        )
                    }")
                    .setForegroundColor(numberColor)
                    .create()
                // The days view must be handled on this path too, or a recycled row from a
                // taskType 1 task would keep its old days text state.
                holder?.setGone(R.id.item_task_gift_days, false)
            }

            else -> { // 百元榜
                SpanUtils.with(holder?.getView<TextView>(R.id.item_task_gift_in_progress))
                    .append("百元榜进度:").setForegroundColor(textColor)
                    .append("${t.ranknum}/${t.rankGoal}")
                    .setForegroundColor(numberColor)
                    .create()
                holder?.setGone(R.id.item_task_gift_days, false)
            }
        }
    }
}
