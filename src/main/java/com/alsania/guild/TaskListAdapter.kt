/*
 * Binds task rows to a multi-item list, choosing a text layout or a gift layout for each item.
 * convert is the entry point for every row: it picks a bordered background and a status icon from
 * stopStatus and completeStatus, and sets the title from taskType and the adapter's type. It then
 * calls setSpan, which picks the colours that setColor writes into the progress spans. Gift rows
 * inflate up to three reward cells through addGift, while text rows show rewardStr instead.
 */
package com.alsania.guild

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elbedex.ui.R
import com.noober.background.drawable.DrawableCreator
import com.noober.background.view.BLRelativeLayout
import com.alsania.domain.InProgressTask
import com.alsania.domain.TaskGift
import com.renmezo.ImageLoader2

/**
 * type only affects titles: in setFirstTitle, 1 picks the first wording of each pair and any other
 * value picks the second.
 */
class TaskListAdapter(
    var type: Int, list: MutableList<InProgressTask>
) :
    BaseMultiItemQuickAdapter<InProgressTask, BaseViewHolder>( list) {
    /**
     * Built once; each row gets its own copy. The stroke colour marks the state: purple while
     * running, green when complete, light grey when stopped.
     */
    var runningDrawable: Drawable?
    var completeDrawable: Drawable?
    var expireDrawable: Drawable?

    init {
        runningDrawable = DrawableCreator.Builder()
            .setSolidColor(Color.parseColor("#FFFFFF"))
            .setStrokeWidth(SizeUtils.dp2px(0.5f).toFloat())
            .setStrokeColor(Color.parseColor("#AF6AFF"))
            .setCornersRadius(SizeUtils.dp2px(10.0f))
            .build()
        completeDrawable = DrawableCreator.Builder()
            .setSolidColor(Color.parseColor("#FFFFFF"))
            .setStrokeWidth(SizeUtils.dp2px(0.5f).toFloat())
            .setStrokeColor(Color.parseColor("#51C88E"))
            .setCornersRadius(SizeUtils.dp2px(10.0f))
            .build()
        expireDrawable = DrawableCreator.Builder()
            .setSolidColor(Color.parseColor("#FFFFFF"))
            .setStrokeWidth(SizeUtils.dp2px(0.5f).toFloat())
            .setStrokeColor(Color.parseColor("#E6E6E6"))
            .setCornersRadius(SizeUtils.dp2px(10.0f))
            .build()
        // The item type each InProgressTask reports selects the layout: 1 for the text row and 2
        // for the gift row, and convert branches on the same values.
        addItemType(1, R.layout.item_task_list_text);
        addItemType(2, R.layout.item_task_list_gift);
    }

    /**
     * Inflates one reward cell, loads its image with 4dp rounded corners and appends it to
     * rewardGiftInnerLl; the caller clears that container first. The label reads name*count, so a
     * gift named Rose with num 2 gives "Rose*2", dark for active tasks and grey once stopped.
     */
    private fun addGift(it: TaskGift, rewardGiftInnerLl: LinearLayout, item: InProgressTask) {
        val v: View = LayoutInflater.from(mContext).inflate(R.layout.item_task_list_reward_gift, null)
        val giftImage: ImageView = v.findViewById(R.id.task_gift_image)
        val giftName: TextView = v.findViewById(R.id.task_gift_name)
        ImageLoader2.loadRoundImage(mContext, it.giftImg,SizeUtils.dp2px(4f),giftImage)
        giftName.setText("${it.giftName}*${it.num}")
        if (item.stopStatus == 0) {
            giftName.setTextColor(Color.parseColor("#252834"));
        } else {
            giftName.setTextColor(Color.parseColor("#999999"));
        }
        rewardGiftInnerLl.addView(v)
    }

    /**
     * Writes the progress line as spans, plus the valid-days line for taskType 1. SpanUtils
     * applies a setter to the text appended just before it, so the label takes numColor and the
     * figures take defaultColor.
     */
    private fun setColor(item: InProgressTask, helper: BaseViewHolder, numColor: Int, defaultColor: Int) {
        when (item.taskType) {
            1 -> {
                //麦时
                val builder1 = SpanUtils.with(helper.getView<TextView>(R.id.item_task_gift_in_progress))
                builder1.append("麦时进度:")
                // workload and workloadGoal are divided by 3600 before formatting, so 5400 over
                // 36000 is passed on as 1.5 and 10, each followed by the "h" suffix.
                builder1.setForegroundColor(numColor).append(NumberFormatUtil.formatDecimal(item.workload.toDouble() / 3600)+"h/"+NumberFormatUtil.formatDecimal(item.workloadGoal.toDouble() / 3600)+"h")
                builder1.setForegroundColor(defaultColor)
                builder1.create()

                // In this holder, setGone with true shows the view. The days line is shown only
                // for taskType 1 and hidden explicitly in the other two branches, so a recycled
                // row does not keep it.
                helper.setGone(R.id.item_task_gift_days, true)
                val builder2 = SpanUtils.with(helper.getView<TextView>(R.id.item_task_gift_days))
                builder2.append("有效天:")
                builder2.setForegroundColor(numColor).append(item.useDay.toString()+"/"+item.useDayGoal.toString())
                builder2.setForegroundColor(defaultColor)
                builder2.create()
            }
            2 -> {
                //蜜金
                val builder1 = SpanUtils.with(helper.getView<TextView>(R.id.item_task_gift_in_progress))
                builder1.append("蜜金进度:")
                builder1.setForegroundColor(numColor).append(NumberFormatUtil.formatNumber(item.diamond.toString())+"/"+NumberFormatUtil.formatNumber(item.diamondGoal.toString()))
                builder1.setForegroundColor(defaultColor)
                builder1.create()

                helper.setGone(R.id.item_task_gift_days, false)
            }
            else -> {
                //百元
                val builder1 = SpanUtils.with(helper.getView<TextView>(R.id.item_task_gift_in_progress))
                // Any taskType other than 1 or 2, including unexpected values, lands here and
                // shows ranknum over rankGoal.
                builder1.append("百元榜进度:")
                builder1.setForegroundColor(numColor).append(item.ranknum.toString()+"/"+item.rankGoal.toString())
                builder1.setForegroundColor(defaultColor)
                builder1.create()

                helper.setGone(R.id.item_task_gift_days, false)
            }
        }
    }

    /**
     * Uses the same taskType split as setColor: 1, 2, and everything else.
     */
    private fun setFirstTitle(item: InProgressTask): String {
        return when (item.taskType) {
            1 -> {
                //麦时
                if (type == 1) "本周麦时任务" else "周麦时任务"
            }
            2 -> {
                //蜜金
                if (type == 1) "本周蜜金任务" else "蜜金任务"
            }
            else -> {
                //百元
                if (type == 1) "本周百元榜任务" else "周百元榜任务"
            }
        }
    }

    /**
     * Active rows (stopStatus 0) get dark labels with purple figures while running and green
     * figures once complete, matching the border colours; stopped rows are grey throughout.
     */
    private fun setSpan(item: InProgressTask, helper: BaseViewHolder) {
        if (item.stopStatus == 0) {
            if (item.completeStatus == 0) {
                setColor(
                    item,
                    helper,
                    Color.parseColor("#252834"),
                    Color.parseColor("#AF6AFF")
                )
            } else {
                setColor(
                    item,
                    helper,
                    Color.parseColor("#252834"),
                    Color.parseColor("#51C88E")
                )
            }
        } else {
            setColor(item, helper, Color.parseColor("#999999"), Color.parseColor("#999999"))
        }
    }

    /**
     * The holder recycles views, so every branch sets the background, status icon visibility,
     * title colour and reward views explicitly instead of relying on layout defaults.
     */
    override fun convert(helper: BaseViewHolder?, item: InProgressTask?) {
        // stopStatus 0 means active; any other value takes the stopped styling, whatever
        // completeStatus holds.
        if (item?.stopStatus == 0) {
            if (item.completeStatus == 0) {
                helper?.getView<BLRelativeLayout>(R.id.item_task_root)?.background = runningDrawable?.constantState?.newDrawable()
                helper?.getView<ImageView>(R.id.item_task_status)?.visibility = View.GONE
            } else {
                helper?.getView<BLRelativeLayout>(R.id.item_task_root)?.background = completeDrawable?.constantState?.newDrawable()
                helper?.getView<ImageView>(R.id.item_task_status)?.visibility = View.VISIBLE
                helper?.getView<ImageView>(R.id.item_task_status)
                    ?.setImageResource(R.drawable.icon_task_list_completed)
            }
            helper?.setTextColor(R.id.item_task_title, Color.parseColor("#252834"))
        } else {
            helper?.getView<BLRelativeLayout>(R.id.item_task_root)?.background = expireDrawable?.constantState?.newDrawable()
            helper?.setTextColor(R.id.item_task_title, Color.parseColor("#999999"))
            helper?.getView<ImageView>(R.id.item_task_status)?.visibility = View.VISIBLE
            helper?.getView<ImageView>(R.id.item_task_status)
                ?.setImageResource(R.drawable.icon_task_list_bei_stoped)
        }
        helper?.setText(R.id.item_task_title, setFirstTitle(item!!))
        helper?.setText(R.id.item_task_timeline, item?.periodStr)
        setSpan(item!!, helper!!)
        // Only gift rows (view type 2) have the gift container; text rows fall through to the
        // rewardStr branch.
        if (helper?.itemViewType == 2) {
            helper?.setGone(R.id.item_task_gift_out_ll, true)
            val isNumberVisible = !item?.rewardGiftList.isNullOrEmpty()
            val rewardGiftInnerLl: LinearLayout = helper.getView<LinearLayout>(R.id.item_task_gift_inner_ll) as LinearLayout
            // Clears the cells and the label left by a previous binding, so a row with no gifts
            // shows an empty container and a blank label.
            rewardGiftInnerLl.removeAllViews()
            helper?.setText(R.id.item_task_reward_gift_textView, "")
            if (isNumberVisible) {
                // At most three gifts are shown: a list of five adds only the first three, and an
                // empty or null list adds none.
                if (item?.rewardGiftList!!.size <= 3) {
                    for (it in item!!.rewardGiftList) {
                        addGift(it,rewardGiftInnerLl,item)
                    }
                } else {
                    for (it in item!!.rewardGiftList.take(3)) {
                        addGift(it,rewardGiftInnerLl,item)
                    }
                }
                helper?.setText(R.id.item_task_reward_gift_textView, "奖励:")
                if (item.stopStatus == 0) {
                    helper?.setTextColor(R.id.item_task_reward_gift_textView, Color.parseColor("#252834"));
                } else {
                    helper?.setTextColor(R.id.item_task_reward_gift_textView, Color.parseColor("#999999"));
                }
            }
        } else {
            // Text rows always show the reward line, with rewardStr appended after the label, dark
            // for active tasks and grey for stopped ones.
            helper?.setGone(R.id.item_task_reward_str, true)
            helper?.setText(R.id.item_task_reward_str, "奖励:"+item?.rewardStr)
            if (item?.stopStatus == 0) {
                helper?.setTextColor(R.id.item_task_reward_str, Color.parseColor("#252834"))
            } else {
                helper?.setTextColor(R.id.item_task_reward_str, Color.parseColor("#999999"))
            }
        }
    }

}
