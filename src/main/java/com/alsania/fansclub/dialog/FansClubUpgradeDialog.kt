/*
 * Shows a full-screen celebration that cannot be cancelled, either after joining a fans club or
 * after gaining a level; level 1 counts as the join case. The level falls into one of three bands
 * (1–4, 5–19, anything else), and the band picks both the level text's shadow color and the Lottie
 * background. In the join case the description, daily-task button and close icon appear and
 * confirm is hidden; otherwise only confirm shows. Every button dismisses, the daily-task button
 * also runs the optional callback, and onStop cancels a running animation.
 */
package com.alsania.fansclub.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.view.updateLayoutParams
import com.elbedex.ui.binding.DialogFansClubLevelUpdateBinding
import com.elbedex.ui.R
import com.alsania.domain.fansclub.FansClubPrivilegeReward
import com.renmezo.ImageLoader2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.BarUtils
import com.dravanex.R as SjR

class FansClubUpgradeDialog(
    context: Context,
    private val level: Int,
    private val upgradeIcon: String,
    private val rewards: List<FansClubPrivilegeReward>,
    private val onViewTaskCallback: (() -> Unit)? = null,
    themeResId: Int = R.style.dialog_transparent
) : Dialog(context, themeResId) {

    private val binding by lazy { DialogFansClubLevelUpdateBinding.inflate(layoutInflater) }
    /**
     * Only level 1 counts as a fresh join; level 2, for example, gets the upgrade title, a 226dp
     * icon width and only the confirm button.
     */
    private val joinedState by lazy { level == 1 }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Neither back nor outside taps close it, so one of the visible buttons must be used.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        setContentView(binding.root)
        window?.apply {
            setWindowAnimations(SjR.style.anim_sclae_inout_style)

            val params = attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            // The cutout mode field exists only from API 28; on older versions it keeps its
            // default.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

                params.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }

            // Makes the status bar transparent so the full-screen window extends behind it.
            BarUtils.transparentStatusBar(this)
        }
        populateViews()
        bindClickListeners()
    }

    private fun bindClickListeners() {
        binding.dailyTaskButton.setOnClickListener { onViewDailyTaskClick() }
        binding.closeImage.setOnClickListener { onCloseClick() }
        binding.confirmButton.setOnClickListener { onConfirmClick() }
    }

    private fun onViewDailyTaskClick() {
        // Dismisses before the callback runs.
        dismiss()
        onViewTaskCallback?.invoke()
    }

    private fun onCloseClick() {
        dismiss()
    }

    private fun onConfirmClick() {
        dismiss()
    }

    private fun populateViews() {
        binding.titleText.typeface = Typeface.createFromAsset(
            context.assets,
            "fonts/SourceHanSansCN-Heavy.otf",
        )
        binding.titleText.text = if (isJoinSuccess()) "成功加入粉丝团" else "粉丝团等级升级"

        // set level text
        binding.fansClubLevelText.text = "LV.$level"
        binding.fansClubLevelText.typeface = Typeface.createFromAsset(
            context.assets,
            "fonts/SourceHanSansCN-Heavy.otf"
        )
        // Shadow with radius 3, no horizontal offset and 6px downward; e.g. level 12 falls in
        // 5..19 and takes the second color.
        binding.fansClubLevelText.setShadowLayer(3f, 0f, 6f,
            ColorUtils.string2Int(when (level) {
                in 1..4 -> {
                    "#7B80ED"
                }
                in 5..19 -> {
                    "#BE77D5"
                }
                else -> {
                    "#F8A515"
                }
            }))

        // load background animation
        if (binding.backgroundAnimation.isAnimating) {
            binding.backgroundAnimation.cancelAnimation()
        }
        // Any animation still running is cancelled just above before the file is switched; level
        // 20, and equally 0 or a negative level, falls to the else band.
        binding.backgroundAnimation.setAnimation(
            when (level) {
                in 1..4 -> {
                    "lottie/fans_update_zise.json"
                }
                in 5..19 -> {
                    "lottie/fans_update_fense.json"
                }
                else -> {
                    "lottie/fans_update_huangse.json"
                }
            }
        )
        binding.backgroundAnimation.playAnimation()

        // load level icon
        ImageLoader2.loadNoCache(context, upgradeIcon, binding.levelImage)
        // Only the width changes, in dp converted to pixels: 212 for a join and 226 for an
        // upgrade.
        binding.levelImage.updateLayoutParams<FrameLayout.LayoutParams> { width = SizeUtils.dp2px(if (isJoinSuccess()) 212f else 226f) }

        val desVisible = if (isJoinSuccess()) View.VISIBLE else View.GONE
        binding.descText.visibility = desVisible
        binding.dailyTaskButton.visibility = desVisible
        binding.closeImage.visibility = desVisible
        // Confirm is the inverse of the three views above, so each case shows at least one button
        // that closes the dialog.
        binding.confirmButton.visibility = if (isJoinSuccess()) View.GONE else View.VISIBLE

        binding.privilegeList.adapter = PrivilegeAdapter(rewards)
    }

    private fun isJoinSuccess(): Boolean {
        return joinedState
    }

    /**
     * Cancels the background animation if it is still running when the dialog stops.
     */
    override fun onStop() {
        super.onStop()
        if (binding.backgroundAnimation.isAnimating) {
            binding.backgroundAnimation.cancelAnimation()
        }
    }

    /**
     * Binds only each reward's icon and name, with no per-item margins.
     */
    private class PrivilegeAdapter(list: List<FansClubPrivilegeReward>) :
        BaseQuickAdapter<FansClubPrivilegeReward, BaseViewHolder>(R.layout.item_fans_club_update_level, list) {

        override fun convert(helper: BaseViewHolder, item: FansClubPrivilegeReward) {
            ImageLoader2.loadNoCache(mContext, item.icon, helper.getView(R.id.iv_avatar))
            helper.setText(R.id.tv_fans_club_task_name, item.name)
        }
    }
}
