/*
 * Binds each InProgressTask row of a two-type list, where type 1 rows use a text-reward layout and
 * type 2 rows use a gift layout, as registered in init. convert sets the card border, status icon
 * and title colour from stopStatus and completeStatus. It then builds the title from taskType and
 * the constructor's type, and calls setSpan, which picks a colour pair and passes it to setColor
 * to style the progress lines. Reward content comes last: gift rows inflate up to three gift cells
 * through addGift, and text rows show rewardStr. Rows are recycled views, so every step sets
 * visibility, colours and child views outright instead of relying on layout defaults.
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
 * type only changes the title wording in setFirstTitle: 1 selects the variants starting with 本周,
 * and any other value selects the alternate wording.
 */
class StartLiveTaskAdapter(var type: Int, data: MutableList<InProgressTask>) :
    BaseMultiItemQuickAdapter<InProgressTask, BaseViewHolder>(data) {

    /**
     * Built once; each row gets its own copy. Each border colour matches the progress colour that
     * setSpan uses for the same state.
     */
    var runningDrawable: Drawable?
    var completeDrawable: Drawable?
    var expireDrawable: Drawable?

    init {
        //进行中的任务
        val drawableCreator = DrawableCreator.Builder()
            .setSolidColor(Color.parseColor("#FFFFFF"))
            .setStrokeWidth(SizeUtils.dp2px(0.5f).toFloat())
            .setStrokeColor(Color.parseColor("#AF6AFF"))
            .setCornersRadius(SizeUtils.dp2px(10f).toFloat())
            .build()
        runningDrawable = drawableCreator

        //完成的任务
        val drawableCreator2 = DrawableCreator.Builder()
            .setSolidColor(Color.parseColor("#FFFFFF"))
            .setStrokeWidth(SizeUtils.dp2px(0.5f).toFloat())
            .setStrokeColor(Color.parseColor("#51C88E"))
            .setCornersRadius(SizeUtils.dp2px(10f).toFloat())
            .build()
        completeDrawable = drawableCreator2

        //已过期无效的任务
        val drawableCreator3 = DrawableCreator.Builder()
            .setSolidColor(Color.parseColor("#FFFFFF"))
            .setStrokeWidth(SizeUtils.dp2px(0.5f).toFloat())
            .setStrokeColor(Color.parseColor("#E6E6E6"))
            .setCornersRadius(SizeUtils.dp2px(10f).toFloat())
            .build()
        expireDrawable = drawableCreator3

        // These ids are what convert tests through helper.itemViewType: 2 takes the gift branch,
        // and every other type takes the text-reward branch.
        addItemType(1, R.layout.item_start_live_task_text)
        addItemType(2, R.layout.item_start_live_task_gift)
    }

    /**
     * Adds one gift cell to layout, with a 4dp-rounded image and a label of name, "*" and count,
     * so a gift named X with num 2 reads X*2. The label is dark only while the owning task's
     * stopStatus is 0.
     */
    private fun addGift(gift: TaskGift, layout: LinearLayout, item: InProgressTask) {
        // Inflated without a parent, so the cell's root layout params from XML are not applied,
        // and addView gives it the container's default params.
        var realView = LayoutInflater.from(mContext)
            .inflate(R.layout.item_start_live_task_gift_inner_item, null)

        var giftImage: ImageView = realView.findViewById(R.id.task_gift_image)
        var giftName: TextView = realView.findViewById(R.id.task_gift_name)
        ImageLoader2.loadRoundImage(mContext, gift.giftImg, SizeUtils.dp2px(4f), giftImage)
        giftName.text = gift.giftName + "*" + gift.num
        if (item.stopStatus == 0) {
            giftName.setTextColor(Color.parseColor("#252834"))
        } else {
            giftName.setTextColor(Color.parseColor("#999999"))
        }
        layout.addView(realView)
    }

    //设置奖励内容
    private fun setGiftContent(item: InProgressTask, helper: BaseViewHolder) {
        // rewardType 2 shows the gift container and hides the plain reward string.
        // BaseViewHolder.setGone makes a view VISIBLE when its flag is true and GONE when it is
        // false.
        if (item.rewardType == 2) {
            helper.setGone(R.id.item_task_reward_str, false)
            helper.setGone(R.id.item_task_gift_out_ll, true)

            val rewardGiftList = item.rewardGiftList
            if (!rewardGiftList.isNullOrEmpty()) {
                var layout = helper.getView<LinearLayout>(R.id.item_task_gift_inner_ll)

                // Cleared before refilling because a recycled row still holds the gift cells of
                // the item it showed before.
                layout.removeAllViews()

                // Both branches add the first min(size, 3) gifts, so five gifts add three cells
                // and two gifts add two.
                if (item.rewardGiftList.size <= 3) {
                    item.rewardGiftList.forEach {
                        addGift(it, layout, item)
                    }
                } else {
                    item.rewardGiftList.take(3).forEach {
                        addGift(it, layout, item)
                    }
                }

                helper.setText(R.id.item_task_reward_gift_textView, "奖励:")
                if (item.stopStatus == 0) {
                    helper.setTextColor(
                        R.id.item_task_reward_gift_textView,
                        Color.parseColor("#252834")
                    )
                } else {
                    helper.setTextColor(
                        R.id.item_task_reward_gift_textView,
                        Color.parseColor("#999999")
                    )
                }
            }
        } else {
            // Any rewardType other than 2 swaps the visibility and shows rewardStr after the 奖励:
            // prefix.
            helper.setGone(R.id.item_task_reward_str, true)
            helper.setGone(R.id.item_task_gift_out_ll, false)
            helper.setText(R.id.item_task_reward_str, "奖励:" + item.rewardStr)

            if (item.stopStatus == 0) {
                helper.setTextColor(R.id.item_task_reward_str, Color.parseColor("#252834"))
            } else {
                helper.setTextColor(R.id.item_task_reward_str, Color.parseColor("#999999"))
            }

        }
    }

    //设置进度内容以及颜色
    private fun setSpan(item: InProgressTask, helper: BaseViewHolder) {
        // An active task (stopStatus 0) keeps a dark label and uses #AF6AFF for the values while
        // completeStatus is 0, or #51C88E once it is not. Any other stopStatus greys both parts
        // with #999999.
        if (item.stopStatus == 0) {
            if (item.completeStatus == 0) {
                setColor(item, helper, Color.parseColor("#252834"), Color.parseColor("#AF6AFF"))
            } else {
                setColor(item, helper, Color.parseColor("#252834"), Color.parseColor("#51C88E"))
            }
        } else {
            setColor(item, helper, Color.parseColor("#999999"), Color.parseColor("#999999"))
        }
    }

    //设置title
    private fun setFirstTitle(item: InProgressTask): String {
        // Only taskType 1 and 2 have their own titles; every other value, including 0 or
        // negatives, falls through to the 百元榜 wording.
        val title = when (item.taskType) {
            1 -> {
                if (type == 1) {
                    "本周麦时任务"
                } else {
                    "周麦时任务"
                }
            }

            2 -> {
                if (type == 1) {
                    "本周蜜金任务"
                } else {
                    "蜜金任务"
                }
            }

            else -> {
                if (type == 1) {
                    "本周百元榜任务"
                } else {
                    "周百元榜任务"
                }
            }
        }

        return title
    }

    //设置具体内容和颜色
    private fun setColor(
        item: InProgressTask,
        helper: BaseViewHolder,
        colorStart: Int,
        colorEnd: Int
    ) {
        // colorStart paints each label and colorEnd paints the values after it. Each chain ends
        // with create(), which writes the styled text into the TextView passed to SpanUtils.with.
        when (item.taskType) {
            //麦时
            1 -> {
                val spanUtils = SpanUtils.with(
                    helper.getView<TextView>(R.id.item_task_gift_in_progress)
                )
                // workload and workloadGoal are divided by 3600.0 and shown with an h suffix, so
                // 5400 and 36000 become 1.5 and 10.0 before formatDecimal formats them.
                spanUtils.append("麦时进度:")
                    .setForegroundColor(colorStart)
                    .append("${NumberFormatUtil.formatDecimal(item.workload / 3600.0)}h/${NumberFormatUtil.formatDecimal(item.workloadGoal / 3600.0)}h")
                    .setForegroundColor(colorEnd)
                    .create()

                // The valid-days line is shown only for taskType 1, with useDay over useDayGoal,
                // for example 3/5.
                helper.setGone(R.id.item_task_gift_days, true)
                val daySpan = SpanUtils.with(helper.getView<TextView>(R.id.item_task_gift_days))
                daySpan.append("有效天:")
                    .setForegroundColor(colorStart)
                    .append("${item.useDay}/${item.useDayGoal}")
                    .setForegroundColor(colorEnd)
                    .create()
            }

            //蜜金
            2 -> {
                val spanUtils = SpanUtils.with(
                    helper.getView<TextView>(R.id.item_task_gift_in_progress)
                )

                spanUtils.append("蜜金进度:")
                    .setForegroundColor(colorStart)
                    .append("${NumberFormatUtil.formatAmount("${item.diamond}")}/${NumberFormatUtil.formatAmount("${item.diamondGoal}")}")
                    .setForegroundColor(colorEnd)
                    .create()

                // Hidden here and in the last branch so that a recycled row which showed a
                // taskType 1 item does not keep its days line.
                helper.setGone(R.id.item_task_gift_days, false)
            }

            //百元榜
            else -> {
                val spanUtils = SpanUtils.with(
                    helper.getView<TextView>(R.id.item_task_gift_in_progress)
                )

                //不显示有效天
                spanUtils.append("百元榜进度:")
                    .setForegroundColor(colorStart)
                    .append("${item.ranknum}/${item.rankGoal}")
                    .setForegroundColor(colorEnd)
                    .create()


                helper.setGone(R.id.item_task_gift_days, false)
            }
        }
    }

    override fun convert(helper: BaseViewHolder?, item: InProgressTask?) {
        // isEnd is true only when stopStatus is 0. A null item also makes it false, and the item!!
        // further down then throws.
        val isEnd = item?.stopStatus == 0
        if (isEnd) {
            // newDrawable gives each row its own Drawable built from the shared constant state. A
            // single Drawable instance holds one set of bounds and one callback, so setting it on
            // several views would make them interfere.
            if (item?.completeStatus == 0) {
                //进行中的任务
                helper?.getView<BLRelativeLayout>(R.id.item_task_root)?.background = runningDrawable?.constantState?.newDrawable()
                // Hidden explicitly because a recycled row may still show the completed or stopped
                // icon from its previous item.
                helper?.getView<ImageView>(R.id.item_task_status)?.visibility = View.GONE
            } else {
                //已完成任务
                helper?.getView<BLRelativeLayout>(R.id.item_task_root)?.background = completeDrawable?.constantState?.newDrawable()
                helper?.getView<ImageView>(R.id.item_task_status)?.visibility = View.VISIBLE
                helper?.getView<ImageView>(R.id.item_task_status)
                    ?.setImageResource(R.drawable.icon_task_list_completed)
            }

            helper?.setTextColor(R.id.item_task_title, Color.parseColor("#252834"))
        } else {
            // A task with nonzero stopStatus gets the #E6E6E6 border, a grey title and the stopped
            // icon, whatever its completeStatus.
            helper?.getView<BLRelativeLayout>(R.id.item_task_root)?.background = expireDrawable?.constantState?.newDrawable()
            helper?.setTextColor(R.id.item_task_title, Color.parseColor("#999999"))
            helper?.getView<ImageView>(R.id.item_task_status)?.visibility = View.VISIBLE
            //已过期任务
            helper?.getView<ImageView>(R.id.item_task_status)
                ?.setImageResource(R.drawable.icon_task_list_bei_stoped)
        }

        // setFirstTitle needs a non-null item, so a null item throws here before any text is set.
        helper?.setText(R.id.item_task_title, setFirstTitle(item!!))
        helper?.setText(R.id.item_task_timeline, item?.periodStr)

        // setSpan both selects the colours and fills the progress and days views; it needs a
        // non-null helper, and the !! throws if helper is null.
        setSpan(item!!, helper!!)

        //设置奖励内容
        if (helper.itemViewType == 2) {
            // Gift rows repeat the reward steps of setGiftContent, except that the container is
            // cleared before the emptiness check, so a null or empty list leaves no gift cells.
            // The label text and colour are set only when there are gifts.
            helper.setGone(R.id.item_task_gift_out_ll, true)

            val rewardGiftList = item?.rewardGiftList
            var layout = helper.getView<LinearLayout>(R.id.item_task_gift_inner_ll)

            layout.removeAllViews()
            if (!rewardGiftList.isNullOrEmpty()) {

                // As in setGiftContent, at most the first three gifts are shown; a list of four
                // adds cells for items 0 to 2.
                if (item.rewardGiftList.size <= 3) {
                    item.rewardGiftList.forEach {
                        addGift(it, layout, item)
                    }
                } else {
                    item.rewardGiftList.take(3).forEach {
                        addGift(it, layout, item)
                    }
                }

                helper.setText(R.id.item_task_reward_gift_textView, "奖励:")
                if (item.stopStatus == 0) {
                    helper.setTextColor(
                        R.id.item_task_reward_gift_textView,
                        Color.parseColor("#252834")
                    )
                } else {
                    helper.setTextColor(
                        R.id.item_task_reward_gift_textView,
                        Color.parseColor("#999999")
                    )
                }
            }
        } else {
            // Text rows only show and fill item_task_reward_str; the gift container's visibility
            // is left as the layout defines it.
            helper.setGone(R.id.item_task_reward_str, true)
            helper.setText(R.id.item_task_reward_str, "奖励:" + item?.rewardStr)
            // A null item compares unequal to 0, so it would take the grey branch.
            if (item?.stopStatus == 0) {
                helper.setTextColor(R.id.item_task_reward_str, Color.parseColor("#252834"))
            } else {
                helper.setTextColor(R.id.item_task_reward_str, Color.parseColor("#999999"))
            }
        }
    }
}
