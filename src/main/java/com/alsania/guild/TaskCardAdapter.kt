/*
 * Binds each TaskContent item into a task card for a BaseQuickAdapter list, using
 * item_task_list_card as the row layout. convert drives every bind by calling bindCardState. That
 * method picks the card height, margins, colours, status icon and progress text from stopStatus,
 * completeStatus and taskType, then calls bindCommonInfo for the avatar, live badge, name, room,
 * period and reward. When rewardType is 2, addGiftView inflates one small view per gift, up to
 * three, into a container that is emptied first. RecyclerView reuses view holders, so each branch
 * sets again the sizes, visibility, colours and backgrounds that another branch may have changed.
 */
package com.alsania.guild

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.SizeUtils
import com.elbedex.ui.R
import com.noober.background.drawable.DrawableCreator
import com.alsania.domain.RewardGift
import com.alsania.domain.TaskContent
import com.alsania.utils.DebugLog
import com.renmezo.ImageLoader2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 任务卡片适配器
 * 使用 item_task_list_card.xml 展示
 */
class TaskCardAdapter(context: Context) : BaseQuickAdapter<TaskContent, BaseViewHolder>(R.layout.item_task_list_card) {

    /**
     * 绑定卡片状态和内容
     */
    private fun bindCardState(item: TaskContent, helper: BaseViewHolder) {
        // 设置卡片尺寸和边距
        if (item.taskType == 1) {
            // 主播打卡任务
            helper.getView<LinearLayout>(R.id.task_card_root).layoutParams.height = SizeUtils.dp2px(148f)
            // Type 1 cards are 148dp tall and also show the days row, so progress and timeline get
            // a 2.5dp top margin, against 14dp and 6dp in the 145dp layout below. The margin
            // objects are edited in place, so every bind must set both values on a reused card.
            val progressMargin = (helper.getView<TextView>(R.id.task_card_progress).layoutParams as ViewGroup.MarginLayoutParams)
            progressMargin.topMargin = SizeUtils.dp2px(2.5f)
            val timeMargin = (helper.getView<TextView>(R.id.task_card_timeline).layoutParams as ViewGroup.MarginLayoutParams)
            timeMargin.topMargin = SizeUtils.dp2px(2.5f)
            val desMargin = (helper.getView<TextView>(R.id.task_card_des).layoutParams as ViewGroup.MarginLayoutParams)
            desMargin.topMargin = SizeUtils.dp2px(8f)
        } else {
            // 其他任务类型
            helper.getView<LinearLayout>(R.id.task_card_root).layoutParams.height = SizeUtils.dp2px(145f)
            val progressMargin = (helper.getView<TextView>(R.id.task_card_progress).layoutParams as ViewGroup.MarginLayoutParams)
            progressMargin.topMargin = SizeUtils.dp2px(14f)
            val timeMargin = (helper.getView<TextView>(R.id.task_card_timeline).layoutParams as ViewGroup.MarginLayoutParams)
            timeMargin.topMargin = SizeUtils.dp2px(6f)
            val desMargin = (helper.getView<TextView>(R.id.task_card_des).layoutParams as ViewGroup.MarginLayoutParams)
            desMargin.topMargin = SizeUtils.dp2px(8f)
        }

        // Resets progress to 12sp on each bind, because a type 2 item may have shrunk it to 8sp
        // and a reused view keeps that size. Type 1 and rank cards rely on this reset.
        helper.getView<TextView>(R.id.task_card_progress).setTextSize(12f)
        // 根据任务状态设置不同的UI
        if (item.stopStatus == 0) {//未中止
            if (item.completeStatus == 0) {//未完成
                // 进行中状态
                if (item.showCheck) {
                    // The check image appears only on active cards with showCheck set; the
                    // completed and stopped branches always hide it.
                    val checkImage = helper.getView<ImageView>(R.id.task_card_check)

                    helper.setGone(R.id.task_card_check, true)
                    // isSelected picks between the selected and unselected images, so the image
                    // follows the item's flag on each bind rather than the view's last state.
                    if (item.isSelected) {
                        checkImage.setImageResource(R.drawable.task_list_delete_selected)
                    } else {
                        checkImage.setImageResource(R.drawable.task_list_no_select)
                    }
                } else {
                    helper.setGone(R.id.task_card_check, false)
                }

                when (item.taskType) {
                    1 -> {//主播打卡任务
                        helper.setGone(R.id.task_card_days, true)
                        // SpanUtils colours each appended part with the setForegroundColor call
                        // that follows it, so the label is dark and the count purple; create()
                        // writes the result into the TextView.
                        val spanUtils = SpanUtils.with(helper.getView<TextView>(R.id.task_card_days))
                        spanUtils.append("有效天:")
                        spanUtils.setForegroundColor(Color.parseColor("#252834"))
                        spanUtils.append("${item.useDay}/${item.useDayGoal}")
                        spanUtils.setForegroundColor(Color.parseColor("#AF6AFF"))
                        spanUtils.create()

                        // Divides by 3600.0 so the figure shown with the h suffix is in hours; for
                        // example, a workload of 5400 and a goal of 36000 give 1.5 and 10.0 before
                        // formatting.
                        val workloadHours = FormatUtils.formatOneDecimal(item.workload / 3600.0)
                        val workloadTargetHours = FormatUtils.formatOneDecimal(item.workloadGoal / 3600.0)
                        val spanUtils2 = SpanUtils.with(helper.getView<TextView>(R.id.task_card_progress))
                        spanUtils2.append("麦时进度:")
                        spanUtils2.setForegroundColor(Color.parseColor("#252834"))
                        spanUtils2.append("${workloadHours}h/${workloadTargetHours}h")
                        spanUtils2.setForegroundColor(Color.parseColor("#AF6AFF"))
                        spanUtils2.create()
                    }
                    2 -> {//蜜金任务
                        helper.setGone(R.id.task_card_days, false)
                        // 蜜金任务
                        val diamondNum = FormatUtils.formatCount(item.diamond.toString())
                        val diamondTargetNum = FormatUtils.formatCount(item.diamondGoal.toString())
                        // Shrinks progress to 8sp once the joined count reaches ten characters. If
                        // formatCount returned four and five characters, "1234/56789" is ten
                        // characters long and gets 8sp, while "123/4567" stays at 12sp.
                        if ((diamondNum+"/"+diamondTargetNum).length >= 10) {
                            helper.getView<TextView>(R.id.task_card_progress).setTextSize(8f)
                        } else {
                            helper.getView<TextView>(R.id.task_card_progress).setTextSize(12f)
                        }
                        val spanUtils = SpanUtils.with(helper.getView<TextView>(R.id.task_card_progress))
                        spanUtils.append("蜜金进度:")
                        spanUtils.setForegroundColor(Color.parseColor("#252834"))
                        spanUtils.append("$diamondNum/$diamondTargetNum")
                        spanUtils.setForegroundColor(Color.parseColor("#AF6AFF"))
                        spanUtils.create()
                    }
                    else -> {//百元榜
                        // Any taskType other than 1 or 2 lands here, so an unknown type is shown
                        // as rank progress with the days row hidden.
                        helper.setGone(R.id.task_card_days, false)
                        val spanUtils = SpanUtils.with(helper.getView<TextView>(R.id.task_card_progress))
                        spanUtils.append("百元榜进度:")
                        spanUtils.setForegroundColor(Color.parseColor("#252834"))
                        spanUtils.append("${item.ranknum}/${item.rankGoal}")
                        spanUtils.setForegroundColor(Color.parseColor("#AF6AFF"))
                        spanUtils.create()
                    }
                }
                // Hides the status icon, which the completed and stopped branches show, so a
                // reused view does not keep a stale stamp.
                helper.setGone(R.id.task_card_status, false)

                // 设置背景样式
                val rootLayout = helper.getView<LinearLayout>(R.id.task_card_root)
                // Sets a fresh background on each bind so that the green border from
                // setCompletedBackground does not carry over to an active card in a reused view.
                setDefaultBackground(rootLayout)
            } else { // 已完成
                helper.setGone(R.id.task_card_check, false)
                // 显示完成标记和绿色背景
                helper.setGone(R.id.task_card_status, true)
                helper.getView<ImageView>(R.id.task_card_status).setImageResource(R.drawable.icon_task_list_completed)

                // 设置绿色背景框样式
                val rootLayout = helper.getView<LinearLayout>(R.id.task_card_root)
                setCompletedBackground(rootLayout)
                when (item.taskType) {
                    1 -> {//主播打卡任务
                        helper.setGone(R.id.task_card_days, true)
                        val spanUtils = SpanUtils.with(helper.getView<TextView>(R.id.task_card_days))
                        spanUtils.append("有效天:")
                        spanUtils.setForegroundColor(Color.parseColor("#252834"))
                        spanUtils.append("${item.useDay}/${item.useDayGoal}")
                        // Same layout as the active branch, but the figures use the green that
                        // also draws the completed border.
                        spanUtils.setForegroundColor(Color.parseColor("#51C88E"))
                        spanUtils.create()

                        val workloadHours = FormatUtils.formatOneDecimal(item.workload / 3600.0)
                        val workloadTargetHours = FormatUtils.formatOneDecimal(item.workloadGoal / 3600.0)
                        val spanUtils2 = SpanUtils.with(helper.getView<TextView>(R.id.task_card_progress))
                        spanUtils2.append("麦时进度:")
                        spanUtils2.setForegroundColor(Color.parseColor("#252834"))
                        spanUtils2.append("${workloadHours}h/${workloadTargetHours}h")
                        spanUtils2.setForegroundColor(Color.parseColor("#51C88E"))
                        spanUtils2.create()
                    }
                    2 -> {//蜜金任务
                        helper.setGone(R.id.task_card_days, false)
                        // 蜜金任务
                        val diamondNum = FormatUtils.formatCount(item.diamond.toString())
                        val diamondTargetNum = FormatUtils.formatCount(item.diamondGoal.toString())
                        if ((diamondNum+"/"+diamondTargetNum).length >= 10) {
                            helper.getView<TextView>(R.id.task_card_progress).setTextSize(8f)
                        } else {
                            helper.getView<TextView>(R.id.task_card_progress).setTextSize(12f)
                        }
                        val spanUtils = SpanUtils.with(helper.getView<TextView>(R.id.task_card_progress))
                        spanUtils.append("蜜金进度:")
                        spanUtils.setForegroundColor(Color.parseColor("#252834"))
                        spanUtils.append("$diamondNum/$diamondTargetNum")
                        spanUtils.setForegroundColor(Color.parseColor("#51C88E"))
                        spanUtils.create()
                    }
                    else -> {//百元榜
                        helper.setGone(R.id.task_card_days, false)
                        val spanUtils = SpanUtils.with(helper.getView<TextView>(R.id.task_card_progress))
                        spanUtils.append("百元榜进度:")
                        spanUtils.setForegroundColor(Color.parseColor("#252834"))
                        spanUtils.append("${item.ranknum}/${item.rankGoal}")
                        spanUtils.setForegroundColor(Color.parseColor("#51C88E"))
                        spanUtils.create()
                    }
                }
            }

            // 绑定通用信息
            bindCommonInfo(item, helper)

            // Active and completed cards share these colours. They are set on every bind because a
            // reused view may still hold the grey of a stopped card.
            helper.setTextColor(R.id.task_card_name, Color.parseColor("#666666"))
            helper.setTextColor(R.id.task_card_roomId, Color.parseColor("#999999"))
            helper.setTextColor(R.id.task_card_timeline, Color.parseColor("#999999"))
            helper.setTextColor(R.id.task_card_des, Color.parseColor("#252834"))
            helper.setTextColor(R.id.task_card_gift_title, Color.parseColor("#252834"))

        } else {//已中止
            helper.setGone(R.id.task_card_check, false)

            // 停止状态
            val rootLayout = helper.getView<LinearLayout>(R.id.task_card_root)
            setDefaultBackground(rootLayout)

            // 显示停止标记
            helper.setGone(R.id.task_card_status, true)
            helper.getView<ImageView>(R.id.task_card_status).setImageResource(R.drawable.icon_task_list_zhu_stoped)

            when (item.taskType) {
                1 -> {//主播打卡任务
                    helper.setGone(R.id.task_card_days, true)
                    // Stopped cards use plain setText with no spans, which replaces any coloured
                    // spans from an earlier bind; their grey comes from the base text colours set
                    // at the end of this branch.
                    helper.setText(R.id.task_card_days, "有效天: ${item.useDay}/${item.useDayGoal}")
                    val workloadHours = FormatUtils.formatOneDecimal(item.workload / 3600.0)
                    val workloadTargetHours = FormatUtils.formatOneDecimal(item.workloadGoal / 3600.0)
                    helper.setText(R.id.task_card_progress, "麦时进度: ${workloadHours}h/${workloadTargetHours}h")
                }
                2 -> {//蜜金任务
                    helper.setGone(R.id.task_card_days, false)
                    // 蜜金任务
                    val diamondNum = FormatUtils.formatCount(item.diamond.toString())
                    val diamondTargetNum = FormatUtils.formatCount(item.diamondGoal.toString())
                    helper.setText(R.id.task_card_progress, "蜜金进度: $diamondNum/$diamondTargetNum")
                    // Here the size check runs after setText, but it applies the same
                    // ten-character rule as the active branch.
                    if ((diamondNum+"/"+diamondTargetNum).length >= 10) {
                        helper.getView<TextView>(R.id.task_card_progress).setTextSize(8f)
                    } else {
                        helper.getView<TextView>(R.id.task_card_progress).setTextSize(12f)
                    }
                }
                else -> {//百元榜
                    helper.setGone(R.id.task_card_days, false)
                    helper.setText(R.id.task_card_progress, "百元榜进度: ${item.ranknum}/${item.rankGoal}")
                }
            }
            // Called before the grey colours below, so those colours override the description
            // colour that bindCommonInfo sets.
            bindCommonInfo(item, helper)

            helper.setTextColor(R.id.task_card_name, Color.parseColor("#999999"))
            helper.setTextColor(R.id.task_card_roomId, Color.parseColor("#999999"))
            // Unlike in the other branches, the days and progress views get a base colour here,
            // since their text carries no spans.
            helper.setTextColor(R.id.task_card_days, Color.parseColor("#999999"))
            helper.setTextColor(R.id.task_card_progress, Color.parseColor("#999999"))
            helper.setTextColor(R.id.task_card_timeline, Color.parseColor("#999999"))
            helper.setTextColor(R.id.task_card_des, Color.parseColor("#999999"))
            helper.setTextColor(R.id.task_card_gift_title, Color.parseColor("#999999"))
        }
    }

    /**
     * 绑定通用信息
     */
    private fun bindCommonInfo(item: TaskContent, helper: BaseViewHolder) {
        // 加载头像
        ImageLoader2.loadRounded(
            mContext,
            item.pavatar,
            SizeUtils.dp2px(4f),
            helper.getView<ImageView>(R.id.task_card_avatar)
        )

        // Registers the avatar as a child click target, so taps reach the adapter's item-child
        // click listener rather than the row click.
        helper.addOnClickListener(R.id.task_card_avatar)

        // The live badge is a Lottie view loaded from the assets path below. It loops while
        // liveStatus is 1 and is hidden for any other value.
        val pagView = helper.itemView.findViewById<LottieAnimationView>(R.id.live_status_view)
        if (item.liveStatus == 1) {
            pagView.setVisibility(View.VISIBLE)
            // 直播中动画
            pagView.setAnimation("lottie/live.json")
            pagView.loop(true)
            pagView.playAnimation()
        } else {
            pagView.setVisibility(View.GONE)
        }

        // 主播昵称
        helper.setText(R.id.task_card_name, item.anchorNickname)
        // 房间号
        helper.setText(
            R.id.task_card_roomId, "房间号:" + item.roomId
        )
        // 时间线
        helper.setText(
            R.id.task_card_timeline, item.periodStr
        )


        // 处理奖励类型和多个礼物
        if (item.rewardType == 2) {

            // With an empty list both task_card_des and task_card_gift_ll are hidden.
            if (item.rewardGiftList.isNotEmpty()) {
                // 显示多个礼物
                helper.setGone(R.id.task_card_des, false)
                // With rewardType 2 the gift row replaces the text reward; any other rewardType
                // shows the rewardStr text instead.
                helper.setGone(R.id.task_card_gift_ll, true)

                // 清空之前的礼物视图
                val rewardLayout = helper.getView<LinearLayout>(R.id.task_card_item_ll)
                // Clears the gift views from an earlier bind; without this, a reused card would
                // stack old and new gifts.
                rewardLayout.removeAllViews()

                // 添加每个礼物的视图 (多的话只显示前3个)
                if (item.rewardGiftList.size <= 3) {
                    // At most three gifts are added, in list order; a list of five adds the first
                    // three and drops the rest.
                    for (gift in item.rewardGiftList) {
                        addGiftView(gift, rewardLayout, item)
                    }
                } else {
                    for (gift in item.rewardGiftList.take(3)) {
                        addGiftView(gift, rewardLayout, item)
                    }
                }
            } else {
                helper.setGone(R.id.task_card_des, false)
                helper.setGone(R.id.task_card_gift_ll, false)
            }
        } else {
            // 显示普通奖励
            helper.setGone(R.id.task_card_des, true)
            helper.setGone(R.id.task_card_gift_ll, false)
            helper.setText(
                R.id.task_card_des, "奖励:" + item.rewardStr
            )
            // Rewards longer than 23 characters drop to 7sp, shorter ones use 10sp. A 24-character
            // rewardStr gets 7sp and a 23-character one 10sp; the prefix is not counted.
            if (item.rewardStr.length > 23) {
                helper.getView<TextView>(R.id.task_card_des).setTextSize(7f)
            } else {
                helper.getView<TextView>(R.id.task_card_des).setTextSize(10f)
            }
            // For stopped cards, this colour is overwritten by the grey that bindCardState applies
            // after this method returns.
            helper.setTextColor(R.id.task_card_des, Color.parseColor("#252834"))
        }
    }

    /**
     * 添加礼物视图 task_card_gift_item.xml
     */
    @SuppressLint("MissingInflatedId")
    private fun addGiftView(gift: RewardGift, container: LinearLayout, item: TaskContent) {
        // 使用 task_card_gift_item.xml 布局
        val giftView = LayoutInflater.from(mContext)
            .inflate(R.layout.task_card_gift_item, null)

        // 设置礼物图片
        val giftImage = giftView.findViewById<ImageView>(R.id.task_gift_image)
        // Each gift view is freshly inflated, so unlike the card views nothing here needs
        // resetting.
        ImageLoader2.loadRounded(mContext, gift.giftImg, SizeUtils.dp2px(4f), giftImage)

        // 设置礼物名称
        val giftName = giftView.findViewById<TextView>(R.id.task_gift_name)
        giftName.text = gift.giftName

        // 设置礼物数量
        val giftCount = giftView.findViewById<TextView>(R.id.task_gift_count)
        giftCount.text = gift.num.toString()

        // 判断礼物名称长度
        if (gift.giftName.length > 4) {
            giftName.setTextSize(6f)
        } else {
            giftName.setTextSize(8f)
        }


        // Follows the card states. Active and completed gifts differ only in the count badge
        // background, while stopped gifts grey the name and use a third badge background.
        if (item.stopStatus == 0) {
            if (item.completeStatus == 0) {
                // 设置颜色和背景
                giftName.setTextColor(Color.parseColor("#252834"))
                giftCount.setTextColor(Color.parseColor("#FFFFFF"))
                giftCount.setBackgroundResource(R.drawable.task_card_in_progress_bg)
            } else {
                // 设置颜色和背景
                giftName.setTextColor(Color.parseColor("#252834"))
                giftCount.setTextColor(Color.parseColor("#FFFFFF"))
                giftCount.setBackgroundResource(R.drawable.task_card_complete_bg)
            }
        } else {
            // 设置颜色和背景
            giftName.setTextColor(Color.parseColor("#999999"))
            giftCount.setTextColor(Color.parseColor("#FFFFFF"))
            giftCount.setBackgroundResource(R.drawable.task_card_gift_count_bg)
        }
        // 添加到容器中
        container.addView(giftView)
    }

    // 设置默认背景
    private fun setDefaultBackground(layout: LinearLayout) {
        // White fill with 4dp corners and no stroke, used for both active and stopped cards.
        val bassback = DrawableCreator.Builder()
        bassback.setCornersRadius(SizeUtils.dp2px(4f).toFloat())
        bassback.setSolidColor(Color.parseColor("#FFFFFF"))
        layout.setBackground(bassback.build())
    }

    // 设置完成状态的绿色背景
    private fun setCompletedBackground(layout: LinearLayout) {
        // White fill with 8dp corners and a 0.5dp stroke, in the same green used for completed
        // figures.
        val bassback = DrawableCreator.Builder()
        bassback.setCornersRadius(SizeUtils.dp2px(8f).toFloat())
        bassback.setStrokeColor(Color.parseColor("#51C88E"))
        bassback.setSolidColor(Color.parseColor("#FFFFFF"))
        bassback.setStrokeWidth(SizeUtils.dp2px(0.5f).toFloat())
        layout.setBackground(bassback.build())
    }

    /**
     * BaseQuickAdapter calls convert for each bound position. It logs the two status fields, binds
     * the whole card, then registers the check image as a child click target.
     */
    @SuppressLint("MissingInflatedId")
    override fun convert(helper: BaseViewHolder, item: TaskContent) {
        DebugLog.logError("TaskCardContentAdapter---stopStatus",""+item.stopStatus)
        DebugLog.logError("TaskCardContentAdapter---completeStatus",""+item.completeStatus)
        bindCardState(item, helper)
        //设置checkbox
        helper.addOnClickListener(R.id.task_card_check)
    }
}
