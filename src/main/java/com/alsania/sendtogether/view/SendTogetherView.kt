/*
 * Wraps the click button in a layout that also holds a row of total-count views and an unlock
 * message, and passes name, price, price visibility, clickability, listeners and countdown calls
 * on to the button. setSendTogetherTotalNum rebuilds the count row from the views that
 * ComboNumberViews returns, then pulses the row. startUnlockMsgCountDownTimer hides the message
 * after 60 seconds. reset clears the row, stops the button and the pulse, and cancels the timer
 * while making the message visible again.
 */
package com.alsania.sendtogether.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

import app.combo.ComboNumberViews
import com.elbedex.ui.binding.SendTogetherViewBinding
import com.alsania.show.utils.thread.main.MainThreadPoster

import java.util.Timer
import java.util.TimerTask

class SendTogetherView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Created on the first call to setSendTogetherTotalNum.
     */
    private val numManagerLazy = lazy { ComboNumberViews(context) }
    private val sendTogetherNumManager by numManagerLazy
    private var unlockMsgTimer: Timer? = null

    private val binding: SendTogetherViewBinding
    private val scaleAnimator: AnimatorSet

    val isProgressRunning: Boolean get() = binding.sendTogetherClickView.isProgressRunning

    init {
        // Lets children drawn by 1.3x pulses extend past their bounds instead of being clipped.
        clipChildren = false
        binding = SendTogetherViewBinding.inflate(LayoutInflater.from(context), this, true)

        scaleAnimator = AnimatorSet().apply {
            interpolator = LinearInterpolator()
            // Pulses the count row to 1.3x and back in 300 ms.
            val scaleXAnim = ObjectAnimator.ofFloat(binding.llTotalNums, "scaleX", 1f, 1.3f, 1f).setDuration(300)
            val scaleYAnim = ObjectAnimator.ofFloat(binding.llTotalNums, "scaleY", 1f, 1.3f, 1f).setDuration(300)
            play(scaleXAnim).with(scaleYAnim)
        }
    }

    /**
     * Restores scale 1 only when a pulse is cut off partway.
     */
    private fun resetScale() {
        if (scaleAnimator.isRunning) {
            scaleAnimator.cancel()
            binding.llTotalNums.run {
                this.scaleX = 1f
                this.scaleY = 1f
            }
        }
    }

    /**
     * Cancels any pending hide timer and makes the message visible again.
     */
    private fun hideUnlockMessage() {
        unlockMsgTimer?.let {
            it.cancel()
            unlockMsgTimer = null
        }
        binding.tvSendTogetherUnlockMsg.visibility = View.VISIBLE
    }

    private fun startScaleAnimation() {
        resetScale()
        scaleAnimator.start()
    }

    fun isShowPrice(showPrice: Boolean) {
        binding.sendTogetherClickView.isShowPrice = showPrice
    }

    fun reset() {
        // Clears the count row; the next setSendTogetherTotalNum rebuilds it.
        binding.llTotalNums.removeAllViews()
        binding.sendTogetherClickView.cancel()
        resetScale()
        hideUnlockMessage()
    }

    fun setAnimatorEndListener(listener: () -> Unit) {
        binding.sendTogetherClickView.onAnimationEndListener = listener
    }

    fun setClickAble(canClick: Boolean) {
        binding.sendTogetherClickView.canClick = canClick
    }

    fun setNameAndPrice(name: String, price: Int) {
        binding.sendTogetherClickView.setNameAndPrice(name, price)
    }

    fun setOnClickListener(listener: () -> Unit) {
        binding.sendTogetherClickView.onClickListener = listener
    }

    fun setSendTogetherTotalNum(totalNum: Int) {
        binding.llTotalNums.run {
            removeAllViews()
            // Replaces the row's children with the views returned for totalNum, in the order they
            // are returned.
            sendTogetherNumManager.updateCount(totalNum).forEach {
                addView(it)
            }
        }
        // The pulse restarts on every count update, cutting off any pulse still running.
        startScaleAnimation()
    }

    fun setSendTogetherUnlockMsg(msg: String) {
        binding.tvSendTogetherUnlockMsg.text = msg
    }

    fun startUnlockMsgCountDownTimer() {
        unlockMsgTimer.let {
            // Schedules only when no timer is pending, so repeated calls do not restart the 60 s.
            if (it == null) {
                unlockMsgTimer = Timer().apply {
                    schedule(object : TimerTask() {
                        override fun run() {
                            // The task runs on the Timer's own thread, so the visibility change is
                            // posted to the main thread.
                            MainThreadPoster.runOnMainThread {
                                binding.tvSendTogetherUnlockMsg.visibility = View.GONE
                            }
                            // Ends the Timer's thread and clears the field, so a later call can
                            // schedule a new timer.
                            this@apply.cancel()
                            unlockMsgTimer = null
                        }
                    }, 60000)
                }
            }
        }
    }

    fun updateProgress(duration: Long) {
        // Duration is in milliseconds and restarts the button's ring from full.
        binding.sendTogetherClickView.updateProgress(duration)
    }
}
