/*
 * Shows a fixed-width, non-cancelable confirmation dialog with the task info's deadline, credit
 * and fans name, styled from a FansClubIconResource. The right button is driven by a four-second
 * CountDownTimer that show() starts and that is cancelled on stop or dismiss. Its label counts
 * down, and it turns enabled at the end, after which a tap runs positiveClickCallback. The left
 * button only dismisses.
 */
package com.alsania.fansclub.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.WindowManager
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.elbedex.ui.binding.FansClubExitDialogBinding
import com.alsania.domain.fansclub.FansClubIconResource
import com.alsania.domain.fansclub.FansClubTaskInfo
import com.dravanex.R
import com.renmezo.ImageLoader2

class FansClubExitDialog(
    context: Context,
    private val fansClubTaskInfo: FansClubTaskInfo,
    private val curFansClubIconResource: FansClubIconResource,
    private val positiveClickCallback: (() -> Unit)?
) : Dialog(context, R.style.dialog) {

    private val binding: FansClubExitDialogBinding =
        FansClubExitDialogBinding.inflate(layoutInflater)

    /**
     * Ticks about every second for four seconds; onTick receives the milliseconds left, truncated
     * to whole seconds. Example: a tick at 2980 ms gives 2, so the label shows the count 2, while
     * a value of 4 on the first tick is skipped by the check below.
     */
    private val timer = object : CountDownTimer(4000, 1000) {
        @SuppressLint("SetTextI18n")
        override fun onTick(l: Long) {
            val seconds = l / 1000
            if (seconds <= 3) {
                // The right button is enabled here on a tick that truncates to 0, and in onFinish
                // when the countdown ends.
                if (seconds == 0L) {
                    binding.noticeDialogRight.setTextColor(ColorUtils.string2Int("#D91397"))
                    binding.noticeDialogRight.isEnabled = true
                    binding.noticeDialogRight.text = "退出"
                } else {
                    binding.noticeDialogRight.text = "退出($seconds)"
                }
            }
        }

        @SuppressLint("SetTextI18n")
        override fun onFinish() {
            // Leaves the button in the same enabled state as a zero tick, so it is usable
            // whichever of the two runs last.
            binding.noticeDialogRight.setTextColor(ColorUtils.string2Int("#D91397"))
            binding.noticeDialogRight.isEnabled = true
            binding.noticeDialogRight.text = "退出"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.run {
            setContentView(root)
            // Back presses and outside taps cannot close it; only the left button or a dismiss
            // call from code can.
            setCanceledOnTouchOutside(false)
            setCancelable(false)

            window?.run {
                setGravity(Gravity.CENTER)
                setLayout(SizeUtils.dp2px(270f), WindowManager.LayoutParams.WRAP_CONTENT)
            }

            noticeDialogLeft.setOnClickListener {
                dismiss()
            }

            noticeDialogRight.setOnClickListener {
                // The dialog stays open after this unless the callback itself dismisses it.
                positiveClickCallback?.invoke()
            }

            // Cancelling on dismiss as well as in onStop keeps late ticks from writing to the
            // binding after the dialog has gone.
            setOnDismissListener {
                timer.cancel()
            }
        }

        initView()
    }

    /**
     * 初始化视图
     */
    @SuppressLint("SetTextI18n")
    private fun initView(){
        binding.run {
            // All badge images and title colours come from the current icon resource, and
            // fontColor must be a colour string that ColorUtils.string2Int can parse.
            ImageLoader2.loadNoCache(context,curFansClubIconResource.timeIcon,enterAvatar)
            enterTitle.text = "已陪伴${fansClubTaskInfo.deadline}天"
            enterTitle.setTextColor(ColorUtils.string2Int(curFansClubIconResource.fontColor))

            ImageLoader2.loadNoCache(context, curFansClubIconResource.fansIcon, creditAvatar)
            creditTitle.text = "${fansClubTaskInfo.credit}亲密值"
            creditTitle.setTextColor(ColorUtils.string2Int(curFansClubIconResource.fontColor))

            curFansClubLevel.setFansClubBackground(curFansClubIconResource,fansClubTaskInfo.fansName)
            fansTitle.setTextColor(ColorUtils.string2Int(curFansClubIconResource.fontColor))
        }
    }

    override fun onStop() {
        super.onStop()
        timer.cancel()
    }

    override fun show() {
        super.show()
        // The countdown starts only after super.show(), so it measures time while the dialog is on
        // screen.
        timer.start()
    }
}
