/*
 * Shows a full-screen dialog that cannot be cancelled, for a fans club level, in one of two modes:
 * a join layout for level 1 and an upgrade layout for any other level. onCreate sets the content
 * view and window, then initView fills the title, level badge, background animation, level image
 * and reward list, and initListener wires the buttons. The level falls into one of three bands
 * (1..4, 5..19, everything else), which picks both the badge shadow color and the animation file.
 * Rewards are shown through a private adapter with each reward's icon and name. The background
 * animation started in initView is cancelled in onStop.
 */
package com.alsania.fansclub.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elbedex.ui.R
import com.alsania.domain.fansclub.FansClubPrivilegeReward
import com.elbedex.ui.binding.DialogFansClubLevelUpdateBinding as DialogFansClubLevelChangeBinding
import com.renmezo.ImageLoader2

/**
 * 粉丝团：加入或升级时弹窗
 */
class FansClubLevelChangeDialog(
    context: Context,
    private val fansClubLevel: Int,
    private val upgradeIcon: String,
    private val rewards: List<FansClubPrivilegeReward>,
    private val onViewDailyTaskClickListener: (() -> Unit)? = null,
    themeResId: Int = R.style.dialog_transparent
) : Dialog(context, themeResId) {

    /**
     * Inflated on first access, which is the setContentView call in onCreate; onStop reads the
     * same instance.
     */
    private val binding: DialogFansClubLevelChangeBinding by lazy {
        DialogFansClubLevelChangeBinding.inflate(layoutInflater)
    }

    // 是否是加入粉丝团
    private val isJoinFansClub: Boolean by lazy {
        // Only level 1 counts as joining; every other value, including 0 or negatives, is treated
        // as an upgrade.
        fansClubLevel == 1
    }


    /**
     * 初始化事件
     */
    private fun initListener() {
        binding.run {
            // 查看每日任务
            dailyTaskButton.setOnClickListener {
                // Dismisses first, then calls the optional callback; with no callback the button
                // only closes the dialog.
                dismiss()
                onViewDailyTaskClickListener?.invoke()
            }

            // 关闭弹窗
            closeImage.setOnClickListener { dismiss() }

            // 确认按钮
            confirmButton.setOnClickListener {
                dismiss()
            }
        }
    }


    /**
     * 初始化数据
     */
    private fun initView() {
        binding.run {
            titleText.typeface = Typeface.createFromAsset(context.assets, "fonts/SourceHanSansCN-Heavy.otf")
            titleText.text = if (isJoinFansClub) "成功加入粉丝团" else "粉丝团等级升级"

            fansClubLevelText.run {
                text = "LV.$fansClubLevel"
                typeface = Typeface.createFromAsset(this@FansClubLevelChangeDialog.context.assets, "fonts/SourceHanSansCN-Heavy.otf")
                // Level bands: 1..4 and 5..19 each get their own shadow color; 0, negatives and 20
                // or more fall to the else branch, so level 20 gets the third color.
                val color = when {
                    fansClubLevel in 1..4 -> "#7B80ED"
                    fansClubLevel in 5..19 -> "#BE77D5"
                    else -> "#F8A515"
                }
                // Shadow with a 3px blur radius, offset 6px straight down and no horizontal
                // offset.
                setShadowLayer(3f, 0f, 6f, ColorUtils.string2Int(color))
            }

            // Stops an animation that is still running before its file is swapped.
            if (backgroundAnimation.isAnimating) backgroundAnimation.cancelAnimation()
            backgroundAnimation.run {
                // Uses the same level bands as the shadow color, so level 7, for example, loads
                // the second file and the second color.
                val lottieName = when {
                    fansClubLevel in 1..4 -> "lottie/fans_update_zise.json"
                    fansClubLevel in 5..19 -> "lottie/fans_update_fense.json"
                    else -> "lottie/fans_update_huangse.json"
                }
                setAnimation(lottieName)
                playAnimation()
            }

            ImageLoader2.loadImage(context, upgradeIcon, levelImage)
            levelImage.updateLayoutParams<FrameLayout.LayoutParams> {
                // Join mode sets the level image to 212dp wide and upgrade mode to 226dp; the
                // height is left as the layout sets it.
                width = if (isJoinFansClub) SizeUtils.dp2px(212f) else SizeUtils.dp2px(226f)
            }

            // These four visibilities depend only on isJoinFansClub, so the level passed at
            // construction fixes which controls appear.
            descText.isVisible = isJoinFansClub
            dailyTaskButton.isVisible = isJoinFansClub
            closeImage.isVisible = isJoinFansClub
            confirmButton.isVisible = !isJoinFansClub

            privilegeList.adapter = FansClubLevelChangeAdapter(rewards)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back and outside taps are blocked. Joining shows closeImage and dailyTaskButton, upgrading
        // shows confirmButton, so each mode always leaves one button that closes the dialog.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        setContentView(binding.root)

        window?.run {
            setWindowAnimations(R.style.anim_sclae_inout_style)
            attributes.apply {
                // -1 equals MATCH_PARENT, so the window fills the screen in both directions.
                width = -1
                height = -1
                //9.0以上，允许内容延伸到刘海屏区域
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // The cutout mode field exists only from API 28 on, hence the version check.
                    layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                }
            }
            BarUtils.transparentStatusBar(this)
        }
        // Runs after setContentView and the window setup, so data and listeners are attached to
        // views that already belong to the dialog.
        initView()
        initListener()
    }

    override fun onStop() {
        super.onStop()
        // Cancels the background animation that playAnimation in initView started, once the dialog
        // stops.
        if (binding.backgroundAnimation.isAnimating) binding.backgroundAnimation.cancelAnimation()
    }

    /**
     * Read-only adapter that builds one row per reward from the item_fans_club_update_level
     * layout.
     */
    private class FansClubLevelChangeAdapter(rewards: List<FansClubPrivilegeReward>) :
        BaseQuickAdapter<FansClubPrivilegeReward, BaseViewHolder>(
            R.layout.item_fans_club_update_level,
            rewards
        ) {
        /**
         * Loads the reward icon into iv_avatar and writes the reward name to
         * tv_fans_club_task_name; no other field of the item is shown.
         */
        override fun convert(helper: BaseViewHolder, item: FansClubPrivilegeReward) {
            ImageLoader2.loadImage(
                mContext,
                item.icon,
                helper.getView<ImageView>(R.id.iv_avatar) as ImageView
            )
            helper.setText(R.id.tv_fans_club_task_name, item.name)
        }

    }
}
