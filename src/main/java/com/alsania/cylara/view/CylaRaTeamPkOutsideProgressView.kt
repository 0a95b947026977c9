/*
 * Shows a two-sided score bar with a divider weight, two score texts and a countdown label.
 * updatePkScore raises the scores and moves the divider through a zero-length ObjectAnimator on an
 * AudioPkViewWrapper. The current weight is kept as a Float in the divider's tag. startPkTimer
 * runs a per-second countdown into the time label. onPkFinished, also called on detach, resets
 * weight, scores and timer.
 */
package com.alsania.cylara.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.elbedex.ui.R
import com.elbedex.ui.binding.CardItemBinding
import com.alsania.cylara.control.CylaRaFlags
import com.alsania.show.view.AudioPkViewWrapper
import com.alsania.utils.Utils
import app.ui.ext.setOnClickAction
import org.greenrobot.eventbus.EventBus

/**
 * 组队PK的外部进度条
 */
class CylaRaTeamPkOutsideProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    companion object

    /**
     * Kept so a new bar update can cancel one still running.
     */
    private var animator: ObjectAnimator? = null

    /**
     * 计时文字是否可点击
     */
    private var canClick: Boolean = false

    /**
     * stopTimer cancels but does not clear it; startPkTimer replaces it.
     */
    private var timer: CountDownTimer? = null

    private val viewBinding: CardItemBinding

    private val pkViewWrapper: AudioPkViewWrapper

    init {
        viewBinding =
            DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.layout_audio_room_pk_outside_progress,
                this,
                true,
            )

        pkViewWrapper = AudioPkViewWrapper(viewBinding.divider).apply {
            // The tag must always hold a Float because updatePkScore casts it; init, onPkFinished
            // and the update listener are the only writers.
            viewBinding.divider.tag = 1.0f
            setWeight(1.0f)
        }

        // Both scores start at "0" so the first positive score counts as an increase.
        viewBinding.contentText.text = 0.toString()
        viewBinding.titleText.text = 0.toString()

        // Clicks post CylaRaFlags(1) only after setCanClick(true).
        viewBinding.tvPkTime.setOnClickAction {
            if (canClick) {
                EventBus.getDefault().post(CylaRaFlags(1))
            }
        }
    }

    @Keep
    private fun updatePkBar(leftWeight: Float, rightWeight: Float) {
        if (animator?.isRunning == true) {
            animator?.cancel()
        }
        // ObjectAnimator finds the "Weight" property through the wrapper's setWeight setter.
        animator = ObjectAnimator.ofFloat(pkViewWrapper, "Weight", leftWeight, rightWeight)
        // Zero duration jumps straight to rightWeight; the animator only routes the value through
        // the setter and listener.
        animator?.duration = 0
        animator?.addUpdateListener {
            applyAnimatedWeight(it)
        }
        animator?.start()
    }

    private fun applyAnimatedWeight(animator: ValueAnimator) {
        // Records the applied weight so the next updatePkScore starts from it.
        viewBinding.divider.tag = animator.animatedValue as Float
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        onPkFinished()
    }

    /**
     * PK结束
     */
    fun onPkFinished() {
        if (animator?.isRunning == true) {
            animator?.cancel()
            animator = null
        }
        // Resets the tag and the wrapper together so the weight read on the next score update
        // matches the drawn bar.
        viewBinding.divider.tag = 1.0f
        pkViewWrapper.setWeight(1.0f)
        viewBinding.contentText.text = (0).toString()
        viewBinding.titleText.text = (0).toString()
        stopTimer()
    }

    /**
     * 设置计时文字是否可点击
     */
    fun setCanClick(canClick: Boolean) {
        this.canClick = canClick
    }

    fun setTimerText(time: String) {
        viewBinding.tvPkTime.text = time
    }

    /**
     * 开始PK倒计时
     */
    fun startPkTimer(startTime: Int) {
        // Any earlier countdown is cancelled first. startTime is in milliseconds, and zero or
        // negative leaves no timer running.
        stopTimer()
        if (startTime > 0) {
            timer = PkCountdownTimer(startTime.toLong(), 1000)
            timer?.start()
        }
    }

    /**
     * 停止倒计时
     */
    fun stopTimer() {
        timer?.cancel()
    }

    /**
     * 更新PK分数
     */
    fun updatePkScore(scoreLeft: Int, scoreRight: Int) {
        // Text that Utils.isNumeric rejects counts as 0. A side changes only when the new score is
        // higher than the one shown: shown 50, new 40 keeps 50.
        val oldPkScoreLeft =
            viewBinding.contentText.text.toString().let { if (Utils.isNumeric(it)) it.toLong() else 0L }
        val isLeftUpdate = scoreLeft > oldPkScoreLeft
        if (isLeftUpdate) {
            viewBinding.contentText.text = scoreLeft.toString()
        }

        val oldPkScoreRight =
            viewBinding.titleText.text.toString().let { if (Utils.isNumeric(it)) it.toLong() else 0L }
        val isRightUpdate = scoreRight > oldPkScoreRight
        if (isRightUpdate) {
            viewBinding.titleText.text = scoreRight.toString()
        }

        if (isLeftUpdate || isRightUpdate) {
            val weight = viewBinding.divider.tag as Float
            // The weight uses both arguments even if only one side was raised. Old 20/15 and new
            // 30/10 updates the left text only, yet the weight is 30/10 = 3.0.
            val newWeight = clampWeightRatio(scoreLeft.toFloat(), scoreRight.toFloat())
            // Exact Float equality skips a redundant animator when the weight is unchanged.
            if (weight == newWeight) {
                return
            }
            updatePkBar(weight, newWeight)
        }
    }

    private fun clampWeightRatio(left: Float, right: Float): Float {
        // Float division never throws. Right 0 with left > 0 gives Infinity, capped to 3.6875, and
        // 0/0 gives NaN, which also returns 3.6875 because the NaN comparison fails.
        val ratio = left / right
        // 100 vs 10 gives 10, capped to 3.6875. 10 vs 100 gives 0.1, raised to 0.27118644.
        return if (left >= right) {
            if (ratio < 3.6875f) ratio else 3.6875f
        } else {
            if (ratio > 0.27118644f) ratio else 0.27118644f
        }
    }

    private inner class PkCountdownTimer(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            // Integer division drops fractions, so 59,999 ms shows as 59 s.
            val time = (millisUntilFinished / 1000).toInt()
            val timeStr = formatTime(time)
            setTimerText(timeStr)
        }

        override fun onFinish() {
            setTimerText("00:00")
        }

        /**
         * 格式化时间　分:秒
         *
         * @param second 秒
         * @return 00:00
         */
        private fun formatTime(second: Int): String {
            val timeStringBuffer = StringBuffer()
            // Each part is padded to two digits: 125 gives "02:05" and 600 gives "10:00". Minutes
            // of 100 or more print all their digits.
            val minute = second / 60
            if (minute >= 10) {
                timeStringBuffer.append("$minute:")
            } else if (minute in 1..9) {
                timeStringBuffer.append("0$minute:")
            } else {
                timeStringBuffer.append("00:")
            }
            val secondOfMinute = second % 60
            if (secondOfMinute >= 10) {
                timeStringBuffer.append(secondOfMinute)
            } else if (secondOfMinute in 1..9) {
                timeStringBuffer.append("0$secondOfMinute")
            } else {
                timeStringBuffer.append("00")
            }
            return timeStringBuffer.toString()
        }
    }
}
