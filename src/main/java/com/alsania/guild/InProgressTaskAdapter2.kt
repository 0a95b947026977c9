/*
 * Renders task cards in two layouts, registered in the init block against InProgressTask item
 * types. ITEM_TEXT rows show a reward sentence, and ITEM_GIFT rows show up to three inflated
 * reward gift views. For each row, convert picks a stroke background and status icon from
 * stopStatus and completeStatus, then sets the title from taskType and the constructor's type.
 * bindProgress then chooses the label and figure colors, and setProgressText writes the progress
 * lines for that taskType.
 */
package com.alsania.guild

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.Drawable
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

/**
 * type is read only by getTaskTitle, where 1 selects the wording with the 本周 prefix. The list
 * becomes the base adapter's data.
 */
class InProgressTaskAdapter2(val type: Int, list: List<InProgressTask>) : BaseMultiItemQuickAdapter<InProgressTask, BaseViewHolder>(list) {

    // 定义背景对象
    private val normalBackground: Drawable

    private val completedBackground: Drawable

    private val stoppedBackground: Drawable

    /**
     * The three backgrounds are built once; each row gets its own copy. They differ only in stroke
     * color, which matches the figure colors in bindProgress: purple while running, green when
     * completed, grey when stopped.
     */
    init {
        // 进行中-未完成 背景
        val normalBuilder = DrawableCreator.Builder()
        normalBuilder.setSolidColor(Color.parseColor("#FFFFFF"))
        // dp2px returns an Int, so the 0.5dp stroke is rounded to whole pixels before toFloat; at
        // density 3 it becomes 2 px.
        normalBuilder.setStrokeWidth(SizeUtils.dp2px(0.5f).toFloat())
        normalBuilder.setStrokeColor(Color.parseColor("#AF6AFF"))
        normalBuilder.setCornersRadius(SizeUtils.dp2px(10f))
        this.normalBackground = normalBuilder.build()

        // 进行中-已完成 背景
        val completedBuilder = DrawableCreator.Builder()
        completedBuilder.setSolidColor(Color.parseColor("#FFFFFF"))
        completedBuilder.setStrokeWidth(SizeUtils.dp2px(0.5f).toFloat())
        completedBuilder.setStrokeColor(Color.parseColor("#51C88E"))
        completedBuilder.setCornersRadius(SizeUtils.dp2px(10f))
        this.completedBackground = completedBuilder.build()

        // 已停止 背景
        val stoppedBuilder = DrawableCreator.Builder()
        stoppedBuilder.setSolidColor(Color.parseColor("#FFFFFF"))
        stoppedBuilder.setStrokeWidth(SizeUtils.dp2px(0.5f).toFloat())
        stoppedBuilder.setStrokeColor(Color.parseColor("#E6E6E6"))
        stoppedBuilder.setCornersRadius(SizeUtils.dp2px(10f))
        this.stoppedBackground = stoppedBuilder.build()

        // Each item type needs a layout registered here. An InProgressTask whose item type is
        // neither ITEM_TEXT nor ITEM_GIFT has no layout in this adapter.
        this.addItemType(InProgressTask.ITEM_TEXT, R.layout.item_task_list_text)
        this.addItemType(InProgressTask.ITEM_GIFT, R.layout.item_task_list_gift)
    }

    private fun addGiftView(gift: TaskGift, giftInnerRl: LinearLayout, item: InProgressTask) {
        // The view is inflated with a null parent, so the XML root's layout attributes are dropped
        // and the container's default LinearLayout params apply when it is added.
        val giftView = LayoutInflater.from(mContext).inflate(R.layout.item_task_list_reward_gift, null)
        val giftImage = giftView.findViewById<ImageView>(R.id.task_gift_image)
        val giftName = giftView.findViewById<TextView>(R.id.task_gift_name)
        ImageLoader2.loadRounded(mContext, gift.giftImg, SizeUtils.dp2px(4f), giftImage)
        // The label format is name*count; for example, giftName Rose with num 3 shows Rose*3.
        giftName.text = gift.giftName + "*" + gift.num
        // Only stopStatus 0 keeps the dark text. Any other value greys the gift name, the same
        // grey used for stopped cards.
        if (item.stopStatus == 0) {
            giftName.setTextColor(Color.parseColor("#252834"))
        }else{
            giftName.setTextColor(Color.parseColor("#999999"))
        }
        giftInnerRl.addView(giftView)
    }

    @SuppressLint("SetTextI18n")
    private fun setProgressText(item: InProgressTask, holder: BaseViewHolder, valueTextColor:Int,rightTextColor:Int){
        when(item.taskType){
            1 -> {
                // Each setForegroundColor colors the segment appended just before it, so the label
                // gets valueTextColor and the figures get rightTextColor. create() writes the
                // result into the TextView.
                val utils = SpanUtils.with(holder.getView(R.id.item_task_gift_in_progress) as TextView)
                utils.append("麦时进度:")
                utils.setForegroundColor(valueTextColor)
                // workload and workloadGoal are divided by 3600.0 and shown with an h suffix. For
                // example, 5400 and 36000 become 1.5 and 10.0 before FormatUtils.formatOneDecimal
                // formats them.
                val maiWorkLoad = item.workload / 3600.0
                val maiWorkLoadGoal = item.workloadGoal / 3600.0
                utils.append(FormatUtils.formatOneDecimal(maiWorkLoad) + "h/" + FormatUtils.formatOneDecimal(maiWorkLoadGoal) + "h")
                utils.setForegroundColor(rightTextColor)
                utils.create()
                // Only taskType 1 shows the days line. The other branches hide it so that a
                // recycled holder does not keep a stale one.
                holder.setGone(R.id.item_task_gift_days, true)
                val daysUtils = SpanUtils.with(holder.getView(R.id.item_task_gift_days) as TextView)
                daysUtils.append("有效天:")
                daysUtils.setForegroundColor(valueTextColor)
                // The counts are printed unformatted as useDay/useDayGoal, for example 3/5.
                daysUtils.append("${item.useDay}/${item.useDayGoal}")
                daysUtils.setForegroundColor(rightTextColor)
                daysUtils.create()
            }
            2 -> {
                val utils = SpanUtils.with(holder.getView(R.id.item_task_gift_in_progress) as TextView)
                utils.append("蜜金进度:")
                utils.setForegroundColor(valueTextColor)
                utils.append(FormatUtils.formatCount(item.diamond.toString()) + "/" + FormatUtils.formatCount(item.diamondGoal.toString()))
                utils.setForegroundColor(rightTextColor)
                utils.create()
                holder.setGone(R.id.item_task_gift_days, false)
            }
            else -> {
                // Every taskType other than 1 and 2 lands here, including 0, and is shown as
                // ranknum/rankGoal.
                val utils = SpanUtils.with(holder.getView(R.id.item_task_gift_in_progress) as TextView)
                utils.append("百元榜进度:")
                utils.setForegroundColor(valueTextColor)
                utils.append(item.ranknum.toString() + "/" + item.rankGoal.toString())
                utils.setForegroundColor(rightTextColor)
                utils.create()
                holder.setGone(R.id.item_task_gift_days, false)
            }
        }
    }

    private fun getTaskTitle(item: InProgressTask) : String{
        // This uses the same taskType split as setProgressText, so the title and the progress line
        // always name the same task kind.
        return when(item.taskType){
            1 -> {
                if (type == 1) "本周麦时任务" else "周麦时任务"
            }
            2 -> {
                if (type == 1) "本周蜜金任务" else "蜜金任务"
            }
            else -> {
                if (type == 1) "本周百元榜任务" else "周百元榜任务"
            }
        }
    }

    // 绑定进度行：stopStatus=0 进行中显彩色，否则已停止显灰
    @SuppressLint("SetTextI18n")
    private fun bindProgress(t: InProgressTask, helper: BaseViewHolder, ){
        // 进行中总体-未完成主色彩
        val taskDoingNotFinishRightColor = Color.parseColor("#AF6AFF")
        // 进行中总体-总体暗色彩
        val taskDoingNotFinishColor = Color.parseColor("#252834")
        // 进行中总体-已完成主色彩
        val taskDoingFinishRightColor = Color.parseColor("#51C88E")

        // 已停止总体
        val taskStopColor = Color.parseColor("#999999")

        // The label color stays dark while the task runs, and only the figure color switches from
        // purple to green once completeStatus is non-zero. A stopped task greys both, whatever its
        // completeStatus.
        if (t.stopStatus == 0){
            if (t.completeStatus == 0){
                setProgressText(t,helper,taskDoingNotFinishColor,taskDoingNotFinishRightColor)
            }else{
                setProgressText(t,helper,taskDoingNotFinishColor,taskDoingFinishRightColor)
            }
        }else{
            setProgressText(t,helper,taskStopColor,taskStopColor)
        }
    }

    /**
     * Every bind overwrites the background, status icon and title color, since recycled holders
     * keep the previous row's state. The item and holder must be non-null, because item!! and
     * helper!! below throw otherwise.
     */
    override fun convert(helper: BaseViewHolder?, item: InProgressTask?) {
        // 根据 item 的 taskType 及完成进度动态改变 convert 中属性的显示

        if (item?.stopStatus == 0){
            // A running task with completeStatus 0 gets the purple-stroke background and no status
            // icon. Any other completeStatus gets the green-stroke background and the completed
            // icon.
            if (item.completeStatus == 0){
                (helper?.getView(R.id.item_task_root) as BLRelativeLayout?)?.background = this.normalBackground.constantState?.newDrawable() ?: this.normalBackground
                (helper?.getView(R.id.item_task_status) as ImageView?)?.visibility = View.GONE
            }else{
                (helper?.getView(R.id.item_task_root) as BLRelativeLayout?)?.background = this.completedBackground.constantState?.newDrawable() ?: this.completedBackground
                (helper?.getView(R.id.item_task_status) as ImageView?)?.visibility = View.VISIBLE
                (helper?.getView(R.id.item_task_status) as ImageView?)?.setImageResource(R.drawable.icon_task_list_completed)
            }
            helper?.setTextColor(R.id.item_task_title,Color.parseColor("#252834"))

        }else{
            (helper?.getView(R.id.item_task_root) as BLRelativeLayout?)?.background = this.stoppedBackground.constantState?.newDrawable() ?: this.stoppedBackground
            // A stopped task ignores completeStatus and gets a grey stroke, a grey title and the
            // stopped icon.
            helper?.setTextColor(R.id.item_task_title,Color.parseColor("#999999"))
            (helper?.getView(R.id.item_task_status) as ImageView?)?.visibility = View.VISIBLE
            (helper?.getView(R.id.item_task_status) as ImageView?)?.setImageResource(R.drawable.icon_task_list_bei_stoped)
        }
        helper?.setText(R.id.item_task_title,getTaskTitle(item!!))
        helper?.setText(R.id.item_task_timeline, item?.periodStr)
        // bindProgress runs for both layouts, so both must contain item_task_gift_in_progress and
        // item_task_gift_days, or the cast of a missing view to TextView throws.
        bindProgress(item!!,helper!!)

        if (helper.itemViewType == InProgressTask.ITEM_GIFT){
            helper.setGone(R.id.item_task_gift_out_ll, true)
            // 奖励礼物数据绑定
            val giftInnerRl = helper.getView(R.id.item_task_gift_inner_ll) as LinearLayout
            // A recycled holder still holds the gift views added for its previous item, so without
            // this clear the gifts would pile up.
            giftInnerRl.removeAllViews()
            // The label is blanked first and set to 奖励: only when at least one gift exists, so an
            // empty or null list shows neither the label nor any gifts.
            helper.setText(R.id.item_task_reward_gift_textView, "")
            if (!item.rewardGiftList.isNullOrEmpty()) {
                // At most three gifts are shown; for example, a list of five inflates only the
                // first three, in list order.
                if (item.rewardGiftList.size <= 3) {
                    for (gift in item.rewardGiftList) {
                        addGiftView(gift, giftInnerRl, item)
                    }
                } else {
                    // 获取前三个元素
                    for (gift in item.rewardGiftList.take(3)) {
                        addGiftView(gift, giftInnerRl, item)
                    }
                }
                helper.setText(R.id.item_task_reward_gift_textView, "奖励:")
                if (item.stopStatus == 0){
                    helper.setTextColor(R.id.item_task_reward_gift_textView,Color.parseColor("#252834"))
                }else{
                    helper.setTextColor(R.id.item_task_reward_gift_textView,Color.parseColor("#999999"))
                }
            }
        }else{
            // Text rows show the whole reward as one line prefixed with 奖励:, greyed when the task
            // is stopped.
            helper.setGone(R.id.item_task_reward_str, true)
            helper.setText(R.id.item_task_reward_str,"奖励:${item.rewardStr}")
            if (item.stopStatus == 0){
                helper.setTextColor(R.id.item_task_reward_str,Color.parseColor("#252834"))
            }else{
                helper.setTextColor(R.id.item_task_reward_str,Color.parseColor("#999999"))
            }
        }



    }

}
