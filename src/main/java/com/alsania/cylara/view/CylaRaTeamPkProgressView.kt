/*
 * Shows a two-side PK contest with a score for each side, a bar whose weight follows the ratio of
 * those scores, and a countdown label. updatePkScore accepts only rising scores, then animates the
 * bar from the weight stored in the pkBar tag to the clamped new ratio, and the animator updates
 * that tag on each frame. Starting either timer first cancels both, and each tick writes mm:ss
 * into the countdown text. onPkFinished, which also runs on detach, stops any running animation
 * and the timers and resets the scores to 0 and the bar to weight 1.
 */
package com.alsania.cylara.view

import android.animation.ObjectAnimator
import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ScreenUtils
import com.elbedex.ui.R
import com.elbedex.ui.binding.FansClubRankBinding2
import com.alsania.show.view.AudioPkViewWrapper
import com.alsania.utils.DebugLog
import com.alsania.utils.Utils
import kotlin.math.abs

class CylaRaTeamPkProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    private val binding: FansClubRankBinding2 =
        DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.layout_audio_room_pk_progress,
            this,
            true
        )

    /**
     * The wrapper exposes the "weight" property that the ObjectAnimator drives.
     */
    private val pkBarWrapper: AudioPkViewWrapper = AudioPkViewWrapper(binding.pkBar)
    private var pkBarAnimator: ObjectAnimator? = null
    /**
     * Only one of these two timers runs at a time, because each start method cancels both first.
     */
    private var pkTimer: CountDownTimer? = null
    private var publishTimer: CountDownTimer? = null
    private val unitWeight: Float = 1.0f
    private val maxRatio: Float = 3.6875f
    /**
     * Screen width in pixels, used to make the animation longer the farther the bar travels.
     */
    private val unitScale: Int = ScreenUtils.getAppScreenWidth()

    init {
        // The tag holds the bar's current weight as a Float, and updatePkScore casts it back, so
        // it must be set before any score update.
        binding.pkBar.tag = unitWeight
        pkBarWrapper.setWeight(unitWeight)
        binding.tvSelfScore.text = "0"
        binding.tvOtherScore.text = "0"
    }

    // Limits the self/other score ratio to the range [1 / maxRatio, maxRatio]
    private fun clampRatio(selfScore: Float, otherScore: Float): Float {
        // For example, 100 vs 10 gives 10, which clamps to 3.6875.
        var ratio = selfScore / otherScore
        if (selfScore >= otherScore) {
            // A 0/0 ratio is NaN and x/0 is Infinity, and both make this test true, so they clamp
            // to maxRatio.
            if (!(ratio < maxRatio)) {
                ratio = maxRatio * unitWeight
            }
        } else {
            // For example, 10 vs 100 gives 0.1, which is raised to about 0.2712.
            if (ratio <= unitWeight / maxRatio) {
                ratio = unitWeight / maxRatio
            }
        }
        return ratio
    }

    private fun setTimerText(text: String) {
        binding.tvCountdown.text = text
    }

    private fun animatePkBar(fromRatio: Float, toRatio: Float, animated: Boolean) {
        DebugLog.logWarning("CylaRaTeamPkProgressView", "updatePkBar $fromRatio")
        DebugLog.logWarning("CylaRaTeamPkProgressView", "updatePkBar $toRatio")
        // A running animator is cancelled so that two animators never drive the weight at once.
        if (animated && pkBarAnimator?.isRunning == true) {
            pkBarAnimator?.cancel()
        }
        if (animated) {
            val animator = ObjectAnimator.ofFloat(pkBarWrapper, "weight", fromRatio, toRatio)
            // Duration is 5 ms per dp of travel. Moving from 1 to 2 on a 1080 px screen at density
            // 3 gives 360 dp, which is 1800 ms.
            val duration = (SizeUtils.px2dp(abs(fromRatio - toRatio) * unitScale) * 5L)
            animator.setDuration(duration)
            animator.addUpdateListener { animation ->
                DebugLog.logWarning("CylaRaTeamPkProgressView", "updatePkBar addUpdateListener")
                // Keeps the tag equal to the weight on screen, so a later update starts from where
                // the bar is, even after a cancel partway through.
                binding.pkBar.tag = animation.animatedValue as Float
            }
            animator.start()
            pkBarAnimator = animator
        } else {
            pkBarWrapper.setWeight(toRatio)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cleanup on detach stops the timers and the animator from running on a view that is no
        // longer shown.
        onPkFinished()
    }

    fun onPkFinished() {
        if (pkBarAnimator?.isRunning == true) {
            pkBarAnimator?.cancel()
            pkBarAnimator = null
        }
        binding.pkBar.tag = unitWeight
        pkBarWrapper.setWeight(unitWeight)
        binding.tvSelfScore.text = "0"
        binding.tvOtherScore.text = "0"
        stopTimer()
    }

    fun setPkTitle(title: String) {
        binding.tvPkTitle.text = title
    }

    fun startPkTimer(seconds: Int) {
        stopTimer()
        if (seconds > 0) {
            // Seconds are turned into milliseconds, and the timer ticks once per second.
            pkTimer = PkTimer(seconds.toLong() * 1000L, 1000L)
            pkTimer!!.start()
        }
    }

    fun startPublishTimer(seconds: Int) {
        stopTimer()
        if (seconds > 0) {
            publishTimer = PkTimer(seconds.toLong() * 1000L, 1000L)
            publishTimer!!.start()
        }
    }

    private fun stopTimer() {
        if (null != pkTimer) {
            pkTimer!!.cancel()
        }
        if (null != publishTimer) {
            publishTimer!!.cancel()
        }
    }

    fun updatePkScore(selfScore: Int, otherScore: Int) {
        val logMessage = String.format("pk self is %d pk other is %d", selfScore, otherScore)
        DebugLog.logWarning("CylaRaTeamPkProgressView", logMessage)
        var needsUpdate = false
        val currentRatio: Float
        val selfText = binding.tvSelfScore.text.toString()
        // The displayed text serves as the stored score, and text that is not numeric counts as 0.
        val currentSelfScore = (if (Utils.isNumeric(selfText)) selfText.toLong() else 0L)
        // Only an increase replaces the shown score; an equal or lower value leaves it as it is.
        if (selfScore > currentSelfScore) {
            binding.tvSelfScore.text = selfScore.toString()
            needsUpdate = true
        }
        val otherText = binding.tvOtherScore.text.toString()
        val currentOtherScore = (if (Utils.isNumeric(otherText)) otherText.toLong() else 0L)
        if (otherScore > currentOtherScore) {
            binding.tvOtherScore.text = otherScore.toString()
            needsUpdate = true
        }
        if (needsUpdate) {
            currentRatio = binding.pkBar.tag as Float
            val ratio = clampRatio(selfScore.toFloat(), otherScore.toFloat())
            // An equal ratio skips creating an animation of zero length.
            if (currentRatio == ratio) {
                return
            }
            animatePkBar(currentRatio, ratio, true)
        }
    }

    private inner class PkTimer(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {

        private fun formatTime(timeSeconds: Int): String {
            val stringBuffer = StringBuffer()
            val minutes = timeSeconds / 60
            // For example, 125 seconds gives "02:" here and "05" below, so the result is "02:05";
            // 600 seconds gives "10:00".
            if (minutes >= 10) {
                stringBuffer.append("$minutes:")
            } else if (minutes in 1..9) {
                stringBuffer.append("0$minutes:")
            } else {
                stringBuffer.append("00:")
            }
            val seconds = timeSeconds % 60
            if (seconds >= 10) {
                stringBuffer.append(seconds)
            } else if (seconds in 1..9) {
                stringBuffer.append("0$seconds")
            } else {
                stringBuffer.append("00")
            }
            return stringBuffer.toString()
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division rounds down, so 59,900 ms shows as 59 seconds.
            val remainingSeconds = (millisUntilFinished / 1000).toInt()
            setTimerText(formatTime(remainingSeconds))
        }

        override fun onFinish() {
            setTimerText(formatTime(0))
        }
    }
}
