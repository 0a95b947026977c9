/*
 * Shows a bottom-anchored fan-club panel for one anchor inside an AudioShowActivity, built
 * entirely from the FansClubTaskInfo passed in at construction. onCreate binds that data once
 * (header, intimacy progress, level badges, daily task row, task list) and wires the buttons. The
 * member, privilege, reward and quit actions each call ApiClient; on code 0 they open a child
 * dialog or update a view, and otherwise they toast the server message. Child dialogs dismiss this
 * panel when they are cancelled. The exit dialog's reference is kept so that a successful quit
 * request can close both dialogs.
 */
package com.alsania.fansclub.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ScreenUtils
import com.elbedex.ui.R
import com.elbedex.ui.binding.FansClubDetailBinding
import com.taltatec.net.BaseResponse
import com.taltatec.net.ResponseObserver
import com.taltatec.request.ApiClient
import com.alsania.domain.fansclub.FansClubPrivilege
import com.alsania.domain.fansclub.FansClubRankInfo
import com.alsania.domain.fansclub.FansClubTaskData
import com.alsania.domain.fansclub.FansClubTaskInfo
import com.alsania.resource.ResourceGiftInfo
import com.alsania.resource.ResourceManager
import com.alsania.ui.show.AudioShowActivity
import com.alsania.utils.DeepLinkHelper
import com.alsania.utils.Utils
import com.renmezo.ImageLoader2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import sdk.analytics.event.EventAction
import sdk.analytics.event.EventBuilder
import sdk.analytics.event.EventTracker

/**
 * The constructor values are read-only snapshots, so nothing here refreshes after a successful
 * request except the daily task row, which requestRewards hides.
 */
class FansClubTaskDialog(
    private val activity: AudioShowActivity,
    private val fansClubTaskInfo: FansClubTaskInfo,
    private val anchorName: String,
    private val anchorAvatarUrl: String,
    private val userAvatarUrl: String,
    private val roomId: Int
) : Dialog(activity, R.style.dialog_transparent) {
    /**
     * The binding is inflated in the property initializer, so its views already exist when
     * onCreate calls setContentView and initView.
     */
    private val binding: FansClubDetailBinding = FansClubDetailBinding.inflate(layoutInflater)
    private val adapter by lazy { TaskAdapter() }
    /**
     * This holds the FansClubExitDialog created by showUpgradeDialog, so requestQuit can close it
     * after the delete succeeds; it stays null until that menu action is used.
     */
    private var taskDialog: FansClubExitDialog? = null
    /**
     * This is resolved once from the current level and the activity flag, and it may be null.
     * bindData skips all intimacy and progress binding when it is null, and showUpgradeDialog
     * passes it on unchanged.
     */
    private val fansClubIconResource = ResourceManager.getFansClubIconResourcesByLevel(
        fansClubTaskInfo.number,
        fansClubTaskInfo.activityFansAnchor
    )

    /**
     * Handlers are attached only after initView, so the views are fully bound before any click can
     * start a request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        // The window is forced to full width and a fixed 490dp height at the bottom of the screen;
        // if the window is null, the dialog keeps its style defaults.
        val window = window
        if (window != null) {
            window.setGravity(Gravity.BOTTOM)
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(490f))
        }

        initView()
        // The action menu takes two callbacks: the first opens the rules page, and the second
        // opens the exit flow through showUpgradeDialog.
        binding.btnMore.setOnClickListener {
            FansClubActionDialog(context, {
                showRuleDialog()
            }, {
                showUpgradeDialog()
            }).show()
        }

        // The request is sent before the analytics event is tracked, but tracking does not wait
        // for the response, so the click is logged even when the request fails.
        binding.tvFansNum.setOnClickListener {
            requestRank()
            val customBuilder = EventBuilder.create()
            customBuilder.setModule("FansGroup")
            customBuilder.setPage("RoomHome")
            customBuilder.setElement("Member")
            customBuilder.setAction(EventAction.Click)
            EventTracker.getInstance().track(customBuilder.build())
        }

        binding.tvPrivilege.setOnClickListener {
            requestPrivilege()
            val customBuilder = EventBuilder.create()
            customBuilder.setModule("FansGroup")
            customBuilder.setPage("RoomHome")
            customBuilder.setElement("Privilege")
            customBuilder.setAction(EventAction.Click)
            EventTracker.getInstance().track(customBuilder.build())
        }

        // Unlike the member and privilege taps, the reward tap sends no analytics event.
        binding.tvReward.setOnClickListener {
            requestRewards()
        }
    }

    private fun initView() {
        bindData()
        bindTaskView()
        binding.rvTask.apply {
            // The list uses a plain vertical layout manager with no overrides in the anonymous
            // subclass.
            layoutManager = object : LinearLayoutManager(context) {}
            adapter = this@FansClubTaskDialog.adapter.apply {
                setNewData(fansClubTaskInfo.taskDataList)
                // Only the action button fires this callback, because TaskAdapter.convert
                // registers just tv_fans_club_task as a child click target.
                setOnItemChildClickListener { adapter, view, position ->
                    if (view.id == R.id.tv_fans_club_task) {
                        val item = adapter.getItem(position) as FansClubTaskData

                        // Finished tasks ignore taps, even though their button still shows a
                        // completed label.
                        if(item.finish){
                            return@setOnItemChildClickListener
                        }

                        // For taskType 1, only subType 2 reacts, by closing this panel and opening
                        // private chat. Other subtypes, and taskType 3, do nothing on tap.
                        if (item.taskType == 1) {
                            if(item.subType == 2){
                                dismiss()
                                activity.openPrivateChat()
                            }
                        } else if (item.taskType == 2) { //赠送礼物
                            // The panel is dismissed before the gift target is resolved, so it
                            // closes in both gift branches.
                            dismiss()
                            // A rewardGift of 0 opens the general gift panel. Any other id is
                            // looked up in the cached "gifts" resource list, and on a match the
                            // deep link carries that gift's category and id. With no match, no
                            // page opens.
                            if (item.rewardGift == 0) {
                                DeepLinkHelper.startActivity(context, "showself://pullupgift")
                            } else {
                                val giftList = ResourceManager.getResDataList(
                                    ResourceGiftInfo::class.java,
                                    "gifts"
                                )
                                val rewardGift = giftList.find {
                                    it.giftid == item.rewardGift
                                }
                                if (rewardGift != null) {
                                    DeepLinkHelper.startActivity(
                                        context,
                                        "showself://pullupgiftSelectGift/${rewardGift.category}/${rewardGift.giftid}"
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Type 0 and the current roomId select the member ranking. The data body becomes
     * FansClubRankInfo, and the separate activityFansAnchor flag is read from the same response.
     */
    private fun requestRank() {
        ApiClient.get(
            "/v2/yfans/rank",
            mapOf("type" to 0, "roomId" to roomId)
        ).subscribe(object : ResponseObserver() {
            override fun onResponseFinish(code: Int, message: String, baseResp: BaseResponse) {
                if (code == 0) {
                    val rankInfo = baseResp.getDataAs(FansClubRankInfo::class.java)
                    val activityFansAnchor = baseResp.getBoolean("activityFansAnchor")
                    showMemberDialog(rankInfo, activityFansAnchor)
                } else {
                    ToastUtils.showShort(message)
                }
            }
        })
    }

    /**
     * The request sends no parameters; on success the privilege data is shown together with the
     * task info this dialog already holds.
     */
    private fun requestPrivilege() {
        ApiClient.get(
            "/v2/yfans/privilege",
            emptyMap()
        ).subscribe(object : ResponseObserver() {
            override fun onResponseFinish(code: Int, message: String, baseResp: BaseResponse) {
                if (code == 0) {
                    val privilege = baseResp.getDataAs(FansClubPrivilege::class.java)
                    showPrivilegeDialog(privilege)
                } else {
                    ToastUtils.showShort(message)
                }
            }
        })
    }

    /**
     * On success, a fixed confirmation toast appears and the task row shown by bindTaskView is
     * hidden, so the row cannot be tapped again while this panel stays open.
     */
    private fun requestRewards() {
        ApiClient.get("/v2/yfans/rewards", emptyMap())
            .subscribe(object : ResponseObserver() {
                override fun onResponseFinish(code: Int, message: String, baseResp: BaseResponse) {
                    if (code == 0) {
                        ToastUtils.showShort("已领取每日粉丝礼包")
                        binding.llTask.visibility = View.GONE
                    } else {
                        ToastUtils.showShort(message)
                    }
                }
            })
    }

    /**
     * The room id is part of the DELETE path, so roomId 123 gives "/v2/yfans/123".
     */
    private fun requestQuit() {
        val url = String.format("/v2/yfans/%d", roomId)
        ApiClient.delete(
            url, emptyMap()
        ).subscribe(object : ResponseObserver() {
            override fun onResponseFinish(code: Int, message: String, baseResp: BaseResponse) {
                // The exit dialog is closed first and then this panel; if showUpgradeDialog never
                // ran, taskDialog is null and only this panel closes.
                if (code == 0) {
                    //关闭退团弹窗
                    taskDialog?.dismiss()
                    //关闭亲密度详情弹窗
                    dismiss()
                } else {
                    ToastUtils.showShort(message)
                }
            }
        })
    }

    /**
     * setOnCancelListener runs only on cancel (back press or outside tap), so cancelling the rules
     * dialog also closes this panel. A programmatic dismiss of the child does not.
     */
    private fun showRuleDialog() {
        WebViewDialog(context).apply {
            setOnCancelListener {
                this@FansClubTaskDialog.dismiss()
            }
            show()
        }
    }

    /**
     * Opened by requestRank on success; cancelling the member list also closes this panel.
     */
    private fun showMemberDialog(fansClubRankInfo: FansClubRankInfo, activityFansAnchor: Boolean) {
        FansClubMemberDialog(context, fansClubRankInfo, activityFansAnchor).apply {
            setOnCancelListener {
                this@FansClubTaskDialog.dismiss()
            }
            show()
        }
    }

    /**
     * Opened by requestPrivilege on success; it receives both the task info and the fetched
     * privileges, and cancelling it closes this panel.
     */
    private fun showPrivilegeDialog(privilege: FansClubPrivilege) {
        FansClubPrivilegeDialog(context, fansClubTaskInfo, privilege).apply {
            setOnCancelListener {
                this@FansClubTaskDialog.dismiss()
            }
            show()
        }
    }

    /**
     * Despite the name, this opens the exit dialog, whose confirm callback runs requestQuit. A new
     * instance replaces any earlier reference each time the menu item is chosen.
     */
    private fun showUpgradeDialog() {
        taskDialog = FansClubExitDialog(context, fansClubTaskInfo, fansClubIconResource) {
            requestQuit()
        }.apply {
            show()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindData() {
        binding.rlHeader.apply {
            val params = layoutParams as LinearLayout.LayoutParams
            // Header height is ScreenUtils.getScreenWidth() divided by this constant and truncated, so it scales with
            // that value: 1080 gives 658.
            params.height = (ScreenUtils.getScreenWidth() / 1.6411378555798687f).toInt()
            layoutParams = params
        }
        // The anchor name is passed through Utils.truncate with a limit of 6 before the title
        // suffix is appended.
        binding.tvTitle.text = "${Utils.truncate(anchorName, 6, false)}的粉丝团"
        // Counts up to 9999 are shown as is; larger counts are divided by 10000, formatted to one
        // decimal and given a suffix, so 12345 becomes "1.2" plus the suffix.
        binding.tvFansNum.text =
            "团成员:${if (fansClubTaskInfo.fansNum <= 9999) fansClubTaskInfo.fansNum else String.format(
                "%.1f",
                fansClubTaskInfo.fansNum / 10000f
            ) + "万"}"
        binding.tvFansClubDays.text = "已陪伴${fansClubTaskInfo.deadline}天"
        // The intimacy boost badge appears only when doubleUrl is non-empty, and tapping it hands
        // jumpUrl to the activity; otherwise the badge is hidden.
        if (!TextUtils.isEmpty(fansClubTaskInfo.doubleUrl)) {
            ImageLoader2.loadImageFromView(fansClubTaskInfo.doubleUrl, binding.ivFansClubIntimacyAdvance)
            binding.ivFansClubIntimacyAdvance.visibility = View.VISIBLE
            binding.ivFansClubIntimacyAdvance.setOnClickListener {
                activity.handleTopLayerUrl(fansClubTaskInfo.jumpUrl)
            }
        } else {
            binding.ivFansClubIntimacyAdvance.visibility = View.GONE
        }

        if (fansClubIconResource != null) {
            // The daily cap is the level's addUpper scaled by doubleValue when that value is
            // positive and truncated to Int, so an addUpper of 100 with a doubleValue of 2 gives
            // 200. A doubleValue of zero or less keeps the cap at 100.
            val remoteCreditsUpper =
                if (fansClubTaskInfo.doubleValue > 0) (fansClubIconResource.addUpper * fansClubTaskInfo.doubleValue).toInt() else fansClubIconResource.addUpper
            // The remaining amount is the level ceiling minus the current credit, so an upper
            // bound of 500 with 320 credit shows 180.
            binding.tvFansClubUpdate.text =
                "还差${fansClubIconResource.creditsUpper - fansClubTaskInfo.credit}亲密度升至下一级"
            binding.tvTodayIntimacy.apply {
                SpanUtils.with(this)
                    .append("今日获取亲密度:")
                    .append("${fansClubTaskInfo.todayCredit}")
                    .setForegroundColor(
                        ColorUtils.string2Int(if (fansClubTaskInfo.todayCredit != remoteCreditsUpper) "#333333" else "#AA75FF")
                    )
                    .append("/${remoteCreditsUpper}")
                    .create()
            }
            binding.tvFansClubIntimacy.text = "当前亲密度 ${fansClubTaskInfo.credit}"
            binding.pb.apply {
                // The bar measures progress within the current level, so a floor of 200, an upper
                // bound of 500 and 320 credit give 120 out of 300.
                max = fansClubIconResource.creditsUpper - fansClubIconResource.creditsFloor
                progress = fansClubTaskInfo.credit - fansClubIconResource.creditsFloor
            }
            binding.llCurFansClub.apply {
                setFansClubBackground(fansClubIconResource, fansClubTaskInfo.fansName)
            }
        }
        // The next level's badge is resolved the same way as the current one but with level + 1; a
        // null result is treated as the top level.
        val nextFansClubIconResource = ResourceManager.getFansClubIconResourcesByLevel(
            fansClubTaskInfo.number + 1,
            fansClubTaskInfo.activityFansAnchor
        )
        if (nextFansClubIconResource != null) {
            binding.llNextFansClub.setFansClubBackground(nextFansClubIconResource, fansClubTaskInfo.fansName)
        } else {
            // At the top level, the spacing is tightened, the remaining-amount text, progress bar
            // and next badge are hidden, and the current badge is forced visible.
            binding.llNextLevel.apply {
                val params = layoutParams as LinearLayout.LayoutParams
                params.topMargin = SizeUtils.dp2px(12f)
                layoutParams = params
            }
            binding.tvFansClubIntimacy.apply {
                val params = layoutParams as LinearLayout.LayoutParams
                params.topMargin = SizeUtils.dp2px(5.5f)
                layoutParams = params
            }
            binding.tvFansClubUpdate.visibility = View.GONE
            binding.llCurFansClub.visibility = View.VISIBLE
            binding.pb.visibility = View.GONE
            binding.llNextFansClub.visibility = View.GONE
        }

        // Both avatars are loaded without cache on every bind, so this panel shows the current
        // images for the given URLs.
        ImageLoader2.loadNoCache(context, anchorAvatarUrl, binding.ivAnchorAvatar)
        ImageLoader2.loadNoCache(context, userAvatarUrl, binding.ivUserAvatar)

    }

    private fun bindTaskView() {
        // The daily task row is shown only when fansTaskData is present, and its name and icon are
        // bound only in that case.
        binding.llTask.visibility = if (fansClubTaskInfo.fansTaskData == null) View.GONE else View.VISIBLE
        fansClubTaskInfo.fansTaskData?.let {
            binding.tvTaskName.text = it.taskName
            ImageLoader2.loadNoCache(context, it.taskIcon, binding.ivTaskIcon)
        }
    }

    /**
     * Rows are recycled, so each branch of convert resets the button's background, text size,
     * color and text rather than relying on what the view held before.
     */
    private class TaskAdapter : BaseQuickAdapter<FansClubTaskData, BaseViewHolder>(R.layout.item_fans_club_task) {

        @SuppressLint("SetTextI18n")
        override fun convert(helper: BaseViewHolder, item: FansClubTaskData) {
            // This registers the button as the only child click target that initView's item-child
            // listener receives.
            helper.addOnClickListener(R.id.tv_fans_club_task)
            helper.setText(R.id.tv_fans_club_task_name, item.taskName)
            // The description is hidden when taskDetails is null or empty, and a null value is
            // bound as empty text.
            helper.getView<View>(R.id.tv_fans_club_task_desc).visibility =
                if (item.taskDetails.isNullOrEmpty()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            helper.setText(R.id.tv_fans_club_task_desc, item.taskDetails ?: "")
            ImageLoader2.loadNoCache(
                mContext,
                item.taskIcon,
                helper.getView<ImageView>(R.id.iv_task_avatar)
            )
            helper.getView<TextView>(R.id.tv_fans_club_task).apply {
                val params = layoutParams as LinearLayout.LayoutParams
                // Only an unfinished taskType 1 with subType 1 wraps its content, because it shows
                // plain text with no background; every other state uses a fixed 68dp pill.
                params.width = if (item.taskType == 1 && item.subType == 1 && !item.finish) {
                    ViewGroup.LayoutParams.WRAP_CONTENT
                } else {
                    SizeUtils.dp2px(68f)
                }
                layoutParams = params
                when (item.taskType) {
                    1 -> {
                        // A finished taskType 1 gets a white pill with a purple 1dp outline,
                        // rounded to a 15dp corner radius.
                        if (item.finish) {
                            val shape = GradientDrawable()
                            shape.shape = GradientDrawable.RECTANGLE
                            shape.cornerRadius = SizeUtils.dp2px(15f).toFloat()
                            shape.setColor(ColorUtils.getColor(R.color.WhiteColor))
                            // 设置边框宽度和颜色
                            shape.setStroke(SizeUtils.dp2px(1f), ColorUtils.string2Int("#AA75FF"))
                            setBackgroundDrawable(shape)
                            textSize = 14f
                            setTextColor(ColorUtils.string2Int("#AA75FF"))
                            text = "已完成"
                        } else {
                            // For an unfinished subType 1, remark is shown as small gray text with
                            // no background. For other subtypes, it is shown as white text on a
                            // filled purple pill. In both cases a null remark falls back to a
                            // fixed label.
                            if (item.subType == 1) {
                                setBackgroundDrawable(null)
                                setTextColor(ColorUtils.string2Int("#999999"))
                                textSize = 12f
                                text = item.remark ?: "未完成"
                            } else {
                                val shape = GradientDrawable()
                                shape.shape = GradientDrawable.RECTANGLE
                                shape.cornerRadius = SizeUtils.dp2px(15f).toFloat()
                                shape.setColor(ColorUtils.string2Int("#AA75FF"))
                                setBackgroundDrawable(shape)
                                textSize = 14f
                                setTextColor(ColorUtils.string2Int("#FFFFFF"))
                                text = item.remark ?: "未完成"
                            }
                        }
                    }
                    // Gift tasks use the outlined style when finished and the filled style when
                    // not, with fixed labels for each state.
                    2 -> { //赠送礼物
                        val finish = item.finish
                        val shape = GradientDrawable()
                        shape.shape = GradientDrawable.RECTANGLE
                        shape.cornerRadius = SizeUtils.dp2px(15f).toFloat()
                        if (finish) {
                            shape.setColor(ColorUtils.getColor(R.color.WhiteColor))
                            // 设置边框宽度和颜色
                            shape.setStroke(SizeUtils.dp2px(1f), ColorUtils.string2Int("#AA75FF"))
                        } else {
                            shape.setColor(ColorUtils.string2Int("#AA75FF"))
                        }
                        setBackgroundDrawable(shape)
                        textSize = 14f
                        setTextColor(if (finish) ColorUtils.string2Int("#AA75FF") else ColorUtils.getColor(com.taltatec.R.color.white))
                        text = if (finish) "已完成" else "去赠送"
                    }
                    // Counting tasks show progress as currentTimes/timesConfig, so 2 of 5 reads
                    // "2/5", in purple text with no background.
                    3 -> { //任务
                        textSize = 14f
                        text = "${item.currentTimes}/${item.timesConfig}"
                        setBackgroundDrawable(null)
                        setTextColor(ColorUtils.string2Int("#AA75FF"))
                    }
                }

            }
        }
    }
}
