/*
 * Binds each TaskContent into a task card in a BaseQuickAdapter list, choosing spacing, progress
 * text, status icon, background and reward area from the item's fields. convert is the entry
 * point. It hands the item to setCardContent, which branches first on stopStatus, then on
 * completeStatus, then on taskType, and afterwards calls setCommonContent for the avatar, live
 * animation, name, room, period and reward. Gift rewards are inflated one row at a time by
 * addGift, which repeats the same status branching to style each row. Because view holders are
 * recycled, each branch sets visibility, text size, colors and background explicitly, so a card
 * never keeps the look of the item bound before it.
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
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elbedex.ui.R
import com.noober.background.drawable.DrawableCreator
import com.alsania.domain.RewardGift
import com.alsania.domain.TaskContent
import com.alsania.utils.LogUtils
import com.renmezo.ImageLoader2

/**
 * Each card uses the item_task_list_card layout. The base adapter calls convert once per bind with
 * a possibly reused holder, and mContext from the base class is used for inflation and image
 * loading.
 */
class TaskCardContentAdapter(context: Context) :
    BaseQuickAdapter<TaskContent, BaseViewHolder>(R.layout.item_task_list_card) {
    
    /**
     * Inflates one gift row, fills its image, name and count, styles it for the card's state and
     * appends it to giftLayout. The caller clears giftLayout before the first call of a bind, so
     * rows only accumulate within that bind.
     */
    @SuppressLint("MissingInflatedId")
    private fun addGift(g: RewardGift, giftLayout: LinearLayout, item: TaskContent) {
        val giftItem= LayoutInflater.from(mContext).inflate(R.layout.task_card_gift_item,null)
        val giftImg=giftItem.findViewById<ImageView>(R.id.task_gift_image)
        val giftName=giftItem.findViewById<TextView>(R.id.task_gift_name)
        val giftCount=giftItem.findViewById<TextView>(R.id.task_gift_count)
        // Image corners are rounded to 4dp, converted to pixels for the current screen density.
        ImageLoader2.loadRoundImage(mContext,g.giftImg,SizeUtils.dp2px(4f),giftImg)
        giftName.text = g.giftName
        giftCount.text = g.num.toString()
        //礼物名称超过4个字时使用小号字
        if (g.giftName.length > 4) {
            // A five-character gift name gets 6sp, and a name of four characters or fewer gets
            // 8sp.
            giftName.textSize = 6f
        } else {
            giftName.textSize = 8f
        }

        // stopStatus 0 with completeStatus 0 is in progress, stopStatus 0 with any other
        // completeStatus is completed, and any nonzero stopStatus is stopped. The first two share
        // text colors and differ only in the count badge drawable.
        if (item.stopStatus == 0) {
            if (item.completeStatus == 0) {
                //进行中
                giftName.setTextColor(Color.parseColor("#252834"))
                giftCount.setTextColor(Color.parseColor("#FFFFFF"))
                giftCount.setBackgroundResource(R.drawable.task_card_in_progress_bg)
            } else {
                giftName.setTextColor(Color.parseColor("#252834"))
                giftCount.setTextColor(Color.parseColor("#FFFFFF"))
                giftCount.setBackgroundResource(R.drawable.task_card_complete_bg)
            }

        } else {
            //已停止
            giftName.setTextColor(Color.parseColor("#999999"))
            giftCount.setTextColor(Color.parseColor("#FFFFFF"))
            giftCount.setBackgroundResource(R.drawable.task_card_gift_count_bg)
        }
        giftLayout.addView(giftItem)
    }

    /**
     * Work runs in this order: card height and margins by taskType, a progress text size reset,
     * then the state branch that sets the check icon, progress text, status icon and background,
     * and finally setCommonContent plus the text colors for that state.
     */
    private fun setCardContent(item: TaskContent, helper: BaseViewHolder) {
        //根据任务类型调整卡片高度和间距
        if (item.taskType == 1) {
            (helper.getView(R.id.task_card_root) as LinearLayout).layoutParams.height =
                SizeUtils.dp2px(148f)
            // Progress
            val progressLayoutParams =
                helper.getView(R.id.task_card_progress) as TextView
            // taskType 1 also shows a days line, so its card is 148dp tall with 2.5dp top margins
            // on progress and period. The description keeps 8dp in both branches.
            val paramsProgress = progressLayoutParams.layoutParams as ViewGroup.MarginLayoutParams
            paramsProgress.topMargin = SizeUtils.dp2px(2.5f)
            val paramsTimeline =
                (helper.getView(R.id.task_card_timeline) as TextView).layoutParams as ViewGroup.MarginLayoutParams
            paramsTimeline.topMargin = SizeUtils.dp2px(2.5f)
            val paramsDes =
                (helper.getView(R.id.task_card_des) as TextView).layoutParams as ViewGroup.MarginLayoutParams
            paramsDes.topMargin = SizeUtils.dp2px(8f)
        } else {
            (helper.getView(R.id.task_card_root) as LinearLayout).layoutParams.height =
                SizeUtils.dp2px(145f)
            // Progress
            val progressLayoutParams =
                helper.getView(R.id.task_card_progress) as TextView
            // Every other taskType, including unknown values, gets 145dp with 14dp and 6dp
            // margins. Because these are set on each bind, a holder that last showed a type 1 card
            // is reset.
            val paramsProgress = progressLayoutParams.layoutParams as ViewGroup.MarginLayoutParams
            paramsProgress.topMargin = SizeUtils.dp2px(14f)
            val paramsTimeline =
                (helper.getView(R.id.task_card_timeline) as TextView).layoutParams as ViewGroup.MarginLayoutParams
            paramsTimeline.topMargin = SizeUtils.dp2px(6f)
            val paramsDes =
                (helper.getView(R.id.task_card_des) as TextView).layoutParams as ViewGroup.MarginLayoutParams
            paramsDes.topMargin = SizeUtils.dp2px(8f)
        }

        (helper.getView(R.id.task_card_progress) as TextView).textSize = 12f
        // The progress size reset above undoes an 8sp size left on this recycled holder by an
        // earlier type 2 bind, and the type 2 branches may shrink it again. stopStatus 0 covers
        // both live states, and any other value falls to the stopped branch at the end.
        if (item.stopStatus == 0) {
            //进行中
            if (item.completeStatus == 0) {
                //处理是否显示选择图标
                if (item.showCheck) {
                    // The check icon is shown only when showCheck is true on an unfinished live
                    // task, and isSelected picks the selected or unselected drawable. Taps on it
                    // are registered in convert.
                    val statusIcon = (helper.getView(R.id.task_card_check) as ImageView)
                    // setGone here takes a visibility flag: true makes the view visible and false
                    // hides it, as the surrounding comments about hiding confirm.
                    helper.setGone(R.id.task_card_check, true)
                    //判断是否选择，设置选择状态的icon
                    if (item.isSelected) {
                        statusIcon.setImageResource(R.drawable.task_list_delete_selected)
                    } else {
                        statusIcon.setImageResource(R.drawable.task_list_no_select)
                    }
                } else {
                    helper.setGone(R.id.task_card_check, false)
                }
                //progress颜色改变
                when (item.taskType) {
                    // Each progress text is built with SpanUtils on its TextView: the label in
                    // #252834 and the figures in the accent color, with create() writing the
                    // styled text into the view. The in-progress accent is #AF6AFF.
                    1 -> {
                        helper.setGone(R.id.task_card_days, true)
                        val spDay =
                            SpanUtils.with(helper.getView(R.id.task_card_days) as TextView)
                        spDay.append("有效天:")
                        spDay.setForegroundColor(Color.parseColor("#252834"))
                        spDay.append("${item.useDay}/${item.useDayGoal}")
                        spDay.setForegroundColor(Color.parseColor("#AF6AFF"))
                        spDay.create()
                        // workload and workloadGoal are divided by 3600 before formatting and
                        // shown with an h suffix. For example, 5400 and 36000 become 1.5 and 10.0
                        // before NumberFormatUtil formats them.
                        val workloadStr =
                            NumberFormatUtil.formatDecimal(item.workload / (60 * 60).toDouble())
                        val workloadGoalStr =
                            NumberFormatUtil.formatDecimal(item.workloadGoal / (60 * 60).toDouble())
                        val spWorkload = SpanUtils.with(
                            helper.getView(R.id.task_card_progress) as TextView
                        )
                        spWorkload.append("麦时进度:")
                        spWorkload.setForegroundColor(Color.parseColor("#252834"))
                        spWorkload.append("${workloadStr}h/${workloadGoalStr}h")
                        spWorkload.setForegroundColor(Color.parseColor("#AF6AFF"))
                        spWorkload.create()
                    }

                    2 -> {
                        helper.setGone(R.id.task_card_days, false)
                        val diamondStr =
                            NumberFormatUtil.formatNumber(item.diamond.toString())
                        val diamondGoalStr =
                            NumberFormatUtil.formatNumber(item.diamondGoal.toString())
                        // The joined text shrinks to 8sp once it reaches 10 characters. Two
                        // formatted numbers of five characters each join to 11 characters and get
                        // 8sp, while two of four characters join to 9 and keep 12sp.
                        if ("${diamondStr}/${diamondGoalStr}".length >= 10) {
                            //字体改为8
                            (helper.getView(R.id.task_card_progress) as TextView).textSize =
                                8f
                        } else {
                            //字体改为12
                            (helper.getView(R.id.task_card_progress) as TextView).textSize =
                                12f
                        }
                        val spDiamond = SpanUtils.with(
                            helper.getView(R.id.task_card_progress) as TextView
                        )
                        spDiamond.append("蜜金进度:")
                        spDiamond.setForegroundColor(Color.parseColor("#252834"))
                        spDiamond.append("${diamondStr}/${diamondGoalStr}")
                        spDiamond.setForegroundColor(Color.parseColor("#AF6AFF"))
                        spDiamond.create()
                    }

                    else -> {
                        // Any taskType other than 1 or 2 shows ranknum over rankGoal as its
                        // progress, with the days line hidden.
                        helper.setGone(R.id.task_card_days, false)
                        val spRank = SpanUtils.with(
                            helper.getView(R.id.task_card_progress) as TextView
                        )
                        spRank.append("百元榜进度:")
                        spRank.setForegroundColor(Color.parseColor("#252834"))
                        spRank.append("${item.ranknum}/${item.rankGoal}")
                        spRank.setForegroundColor(Color.parseColor("#AF6AFF"))
                        spRank.create()
                    }
                }

                //隐藏状态图标
                helper.setGone(R.id.task_card_status, false)
                // An unfinished live card gets the plain white background, replacing the bordered
                // background a completed card may have left on a reused holder.
                val cardLL = helper.getView(R.id.task_card_root) as LinearLayout
                setNormalBg(cardLL)
            } else {
                //已完成
                //隐藏选择图标
                helper.setGone(R.id.task_card_check, false)
                //显示已完成icon
                helper.setGone(R.id.task_card_status, true)
                (helper.getView(R.id.task_card_status) as ImageView).setImageResource(R.drawable.icon_task_list_completed)
                //背景绿色边框
                val cardLL = helper.getView(R.id.task_card_root) as LinearLayout
                setCompleteBg(cardLL)
                //progress颜色改变
                when (item.taskType) {
                    // Completed cards mirror the in-progress progress branches, but use #51C88E as
                    // the accent, matching the border drawn by setCompleteBg.
                    1 -> {
                        helper.setGone(R.id.task_card_days, true)
                        val spDay =
                            SpanUtils.with(helper.getView(R.id.task_card_days) as TextView)
                        spDay.append("有效天:")
                        spDay.setForegroundColor(Color.parseColor("#252834"))
                        spDay.append("${item.useDay}/${item.useDayGoal}")
                        spDay.setForegroundColor(Color.parseColor("#51C88E"))
                        spDay.create()

                        val workloadStr =
                            NumberFormatUtil.formatDecimal(item.workload / (60 * 60).toDouble())
                        val workloadGoalStr =
                            NumberFormatUtil.formatDecimal(item.workloadGoal / (60 * 60).toDouble())
                        val spWorkload = SpanUtils.with(
                            helper.getView(R.id.task_card_progress) as TextView
                        )
                        spWorkload.append("麦时进度:")
                        spWorkload.setForegroundColor(Color.parseColor("#252834"))
                        spWorkload.append("${workloadStr}h/${workloadGoalStr}h")
                        spWorkload.setForegroundColor(Color.parseColor("#51C88E"))
                        spWorkload.create()
                    }

                    2 -> {
                        helper.setGone(R.id.task_card_days, false)
                        val diamondStr =
                            NumberFormatUtil.formatNumber(item.diamond.toString())
                        val diamondGoalStr =
                            NumberFormatUtil.formatNumber(item.diamondGoal.toString())
                        if ("${diamondStr}/${diamondGoalStr}".length >= 10) {
                            //字体改为8
                            (helper.getView(R.id.task_card_progress) as TextView).textSize =
                                8f
                        } else {
                            //字体改为12
                            (helper.getView(R.id.task_card_progress) as TextView).textSize =
                                12f
                        }
                        val spDiamond = SpanUtils.with(
                            helper.getView(R.id.task_card_progress) as TextView
                        )
                        spDiamond.append("蜜金进度:")
                        spDiamond.setForegroundColor(Color.parseColor("#252834"))
                        spDiamond.append("${diamondStr}/${diamondGoalStr}")
                        spDiamond.setForegroundColor(Color.parseColor("#51C88E"))
                        spDiamond.create()
                    }

                    else -> {
                        helper.setGone(R.id.task_card_days, false)
                        val spRank = SpanUtils.with(
                            helper.getView(R.id.task_card_progress) as TextView
                        )
                        spRank.append("百元榜进度:")
                        spRank.setForegroundColor(Color.parseColor("#252834"))
                        spRank.append("${item.ranknum}/${item.rankGoal}")
                        spRank.setForegroundColor(Color.parseColor("#51C88E"))
                        spRank.create()
                    }
                }
            }
            //设置其余公共逻辑
            setCommonContent(item, helper)
            //恢复文字颜色
            helper.setTextColor(
                R.id.task_card_name, Color.parseColor("#666666")
            )
            // Colors are restored in both live states because the stopped branch grays them, and a
            // reused holder would otherwise keep the gray. task_card_days and task_card_progress
            // are not set here because their spans carry their own colors.
            helper.setTextColor(
                R.id.task_card_roomId, Color.parseColor("#999999")
            )
            helper.setTextColor(
                R.id.task_card_timeline, Color.parseColor("#999999")
            )
            helper.setTextColor(
                R.id.task_card_des, Color.parseColor("#252834")
            )
            helper.setTextColor(
                R.id.task_card_gift_title, Color.parseColor("#252834")
            )
        } else {
            //已停止
            //隐藏选择图标
            helper.setGone(R.id.task_card_check, false)
            // Stopped cards get the plain background and the stopped status icon. Their progress
            // is written as unstyled text through setText, which is why every text view, days and
            // progress included, is grayed to #999999 afterwards.
            val cardLL = helper.getView(R.id.task_card_root) as LinearLayout
            setNormalBg(cardLL)
            //显示已停止icon
            helper.setGone(R.id.task_card_status, true)
            (helper.getView(R.id.task_card_status) as ImageView).setImageResource(R.drawable.icon_task_list_zhu_stoped)
            //设置进度文字
            if (item.taskType == 1) {
                helper.setGone(R.id.task_card_days, true)
                helper.setText(
                    R.id.task_card_days, "有效天: ${item.useDay}/${item.useDayGoal}"
                )
                val workloadStr =
                    NumberFormatUtil.formatDecimal(item.workload / (60 * 60).toDouble())
                val workloadGoalStr =
                    NumberFormatUtil.formatDecimal(item.workloadGoal / (60 * 60).toDouble())
                helper.setText(
                    R.id.task_card_progress,
                    "麦时进度: ${workloadStr}h/${workloadGoalStr}h"
                )
            } else if (item.taskType == 2) {
                // The 10-character threshold matches the live branches, so a type 2 card makes the
                // same size choice whether stopped or not.
                helper.setGone(R.id.task_card_days, false)
                val diamondStr =
                    NumberFormatUtil.formatNumber(item.diamond.toString())
                val diamondGoalStr =
                    NumberFormatUtil.formatNumber(item.diamondGoal.toString())
                helper.setText(
                    R.id.task_card_progress, "蜜金进度: ${diamondStr}/${diamondGoalStr}"
                )
                //进度字符串长度达到10时缩小字号
                if ("${diamondStr}/${diamondGoalStr}".length >= 10) {
                    //字体改为8
                    (helper.getView(R.id.task_card_progress) as TextView).textSize =
                        8f
                } else {
                    //字体改为12
                    (helper.getView(R.id.task_card_progress) as TextView).textSize =
                        12f
                }
            } else {
                helper.setGone(R.id.task_card_days, false)
                helper.setText(
                    R.id.task_card_progress,
                    "百元榜进度: ${item.ranknum}/${item.rankGoal}"
                )
            }
            // setCommonContent must run before the gray colors are applied. For non-gift rewards
            // it sets task_card_des to #252834, and the later call overrides that.
            setCommonContent(item, helper)
            helper.setTextColor(
                R.id.task_card_name, Color.parseColor("#999999")
            )
            helper.setTextColor(
                R.id.task_card_roomId, Color.parseColor("#999999")
            )
            helper.setTextColor(
                R.id.task_card_days, Color.parseColor("#999999")
            )
            helper.setTextColor(
                R.id.task_card_progress, Color.parseColor("#999999")
            )
            helper.setTextColor(
                R.id.task_card_timeline, Color.parseColor("#999999")
            )
            helper.setTextColor(
                R.id.task_card_des, Color.parseColor("#999999")
            )
            helper.setTextColor(
                R.id.task_card_gift_title, Color.parseColor("#999999")
            )
        }
    }

    /**
     * Fills the fields shared by all states: avatar, live indicator, name, room number, period and
     * the reward area. The reward area is either up to three gift rows or one text line. Avatar
     * taps, like check icon taps, reach the adapter's child-click listener by view id.
     */
    private fun setCommonContent(item: TaskContent, helper: BaseViewHolder) {
        ImageLoader2.loadRoundImage(
            mContext,
            item.pavatar,
            SizeUtils.dp2px(4f),
            helper.getView(R.id.task_card_avatar) as ImageView
        )
        //设置点击事件
        helper.addOnClickListener(R.id.task_card_avatar)
        //初始化直播状态动图
        val lottieAnimationView: LottieAnimationView =
            helper.itemView.findViewById(R.id.live_status_view)
        // liveStatus 1 shows the view and plays lottie/live.json from assets in a loop. Any other
        // value hides the view.
        if (item.liveStatus == 1) {
            lottieAnimationView.setVisibility(View.VISIBLE)
            lottieAnimationView.setAnimation("lottie/live.json")
            lottieAnimationView.loop(true)
            lottieAnimationView.playAnimation()
        } else {
            lottieAnimationView.setVisibility(View.GONE)
        }

        helper.setText(
            R.id.task_card_name, item.anchorNickname
        )
        helper.setText(
            R.id.task_card_roomId, "房间号:${item.roomId}"
        )
        helper.setText(
            R.id.task_card_timeline, item.periodStr
        )

        // rewardType 2 means gift rewards: the description line is hidden and the gift container
        // is shown. Every other rewardType shows a text reward instead.
        if (item.rewardType == 2) {
            //礼物
            helper.setGone(R.id.task_card_des, false)
            helper.setGone(R.id.task_card_gift_ll, true)
            // 获取容纳礼物条目的父容器
            val giftLayout =
                helper.getView(R.id.task_card_item_ll) as LinearLayout
            // Clearing is required because the holder may be reused. Without it, gift rows from an
            // earlier bind would stay and the new ones would be appended after them.
            giftLayout.removeAllViews()
            if (item.rewardGiftList.isNotEmpty()) {
                // 根据礼物条目数量动态添加，最多3个
                if (item.rewardGiftList.size <= 3) {
                    // At most three gifts are shown: a list of five adds only the first three. An
                    // empty list leaves the container empty but still visible.
                    item.rewardGiftList.forEach { gift ->
                        addGift(gift, giftLayout, item)
                    }
                } else {
                    item.rewardGiftList.take(3).forEach { gift ->
                        addGift(gift, giftLayout, item)
                    }
                }
            }
        } else {
            helper.setGone(R.id.task_card_des, true)
            helper.setGone(R.id.task_card_gift_ll, false)
            // Only rewardStr's length is checked, not the prefixed text. A 24-character rewardStr
            // is drawn at 7sp, and a 23-character one at 10sp.
            helper.setText(
                R.id.task_card_des, "奖励:${item.rewardStr}"
            )

            //判断是否超过23字
            if (item.rewardStr.length > 23) {
                //超过23字，字号换小
                (helper.getView(R.id.task_card_des) as TextView).setTextSize(
                    7f
                )
            } else {
                (helper.getView(R.id.task_card_des) as TextView).setTextSize(
                    10f
                )
            }
            // This dark color stands for the live states. The stopped branch grays it after this
            // method returns.
            helper.setTextColor(
                R.id.task_card_des, Color.parseColor("#252834")
            )
        }
    }

    /**
     * Logs both status fields, renders the card, then registers the check icon for child clicks,
     * so the host's listener receives taps on it by view id.
     */
    @SuppressLint("MissingInflatedId")
    override fun convert(helper: BaseViewHolder, item: TaskContent) {
        LogUtils.log("TaskCardContentAdapter---stopStatus", "${item.stopStatus}")
        LogUtils.log("TaskCardContentAdapter---completeStatus", "${item.completeStatus}")
        setCardContent(item, helper)
        helper.addOnClickListener(R.id.task_card_check)
    }

    /**
     * Builds a new white drawable on each call with 8dp corners and a 0.5dp #51C88E stroke. Only
     * completed cards use it.
     */
    private fun setCompleteBg(s: LinearLayout) {
        val completeDrawable =
            DrawableCreator.Builder().setCornersRadius(SizeUtils.dp2px(8f).toFloat()).setStrokeColor(
                Color.parseColor("#51C88E")
            ).setSolidColor(Color.parseColor("#FFFFFF")).setStrokeWidth(SizeUtils.dp2px(0.5f).toFloat()).build()
        s.setBackground(completeDrawable)
    }

    /**
     * Plain white background with 4dp corners and no stroke, shared by in-progress and stopped
     * cards.
     */
    private fun setNormalBg(s: LinearLayout) {
        val normalDrawable =
            DrawableCreator.Builder().setCornersRadius(SizeUtils.dp2px(4f).toFloat()).setSolidColor(
                Color.parseColor("#FFFFFF")
            ).build()
        s.setBackground(normalDrawable)
    }
}
