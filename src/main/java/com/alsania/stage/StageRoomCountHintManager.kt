/*
 * Shows a notice near the top of an activity, added straight onto the window's decor view with a
 * fade-in. Its text is a template whose "###" is replaced by the seconds left.
 * showStageRoomCountHint first clears any earlier notice and timer, stores the template, draws it,
 * attaches the view and starts EndTimer. Each tick rewrites the text from the stored template, and
 * the view is removed once a tick sees zero whole seconds left. The class and its timer share the
 * inflated view and the template, so every call must run on the main thread.
 */
package com.alsania.stage

import android.app.Activity
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.elbedex.ui.R

/**
 *   舞台计时通知管理类 <br></br>
 * 房间内顶部通知显示，有动效及倒计时显示
 *
 */
class StageRoomCountHintManager(val activity: Activity) {
    /**
     * Inflated once and reused; each show removes the view from its parent and adds it again.
     */
    private val stageRoomCountHintView by lazy { View.inflate(activity, R.layout.stage_count_note_layout, null) }
    private var endTimer: EndTimer? = null
    /**
     * Holds the raw template, not the shown text, so every tick substitutes into the original
     * "###". hideWithActivityView resets it to empty.
     */
    private var stageCountNote = ""

    /**
     * An empty template leaves the old text untouched. For example, "Ends in ### s" with 10
     * becomes "Ends in 10 s". Without the marker, or with isShowCountDown false, the text is shown
     * as it is.
     */
    private fun setStageCountNote(baseStageCountNote: String="",stageCountDown : Int,isShowCountDown:Boolean) {
        if (!TextUtils.isEmpty(baseStageCountNote)) {
            val stageCountNote = if (isShowCountDown && baseStageCountNote.contains("###")) {
                baseStageCountNote.replace("###", stageCountDown.toString())
            } else {
                baseStageCountNote
            }
            stageRoomCountHintView.findViewById<TextView>(R.id.tv_stage_count_note).text = stageCountNote
        }
    }

    /**
     * 在activity界面中显示；
     */
    private fun showWithActivityView(isInitAnim: Boolean = true) {
        activity.window?.let {
            val rootParentView = it.decorView as ViewGroup
            lateinit var params: FrameLayout.LayoutParams
            params = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            )
            params.gravity = Gravity.CENTER_HORIZONTAL
            params.topMargin = SizeUtils.dp2px(168F)
            // A view that already has a parent cannot be added again, so it is detached first. It
            // is only ever attached to this decor view.
            if (stageRoomCountHintView.parent != null) {
                rootParentView.removeView(stageRoomCountHintView)
            }
            // Fades the view from transparent to opaque over 200 ms. Passing false just reattaches
            // it at its current alpha.
            if (isInitAnim) {
                stageRoomCountHintView.alpha = 0f
                stageRoomCountHintView.animate().alpha(1f).setDuration(200).start()
            }
            rootParentView.addView(stageRoomCountHintView, params)
        }
    }

    private fun hideWithActivityView() {
        activity.window?.let {
            val rootParentView = it.decorView as ViewGroup
            if (stageRoomCountHintView.parent != null) {
                rootParentView.removeView(stageRoomCountHintView)
            }
        }
        stageCountNote = ""
    }

    /**
     * 直播间内舞台计时通知显示
     *
     * @param text 通知内容
     * @param countDownSeconds  倒计时时间，单位为“秒”
     */
    fun showStageRoomCountHint(text: String, countDownSeconds: Int,isShowCountDown: Boolean) {
        // Cancels any running timer and detaches the old view, so one notice and one timer are
        // active at a time.
        hideStageRoomCountHint()
        stageCountNote =text
        setStageCountNote(text,countDownSeconds,isShowCountDown)
        showWithActivityView(true)
        endTimer = EndTimer(countDownSeconds,isShowCountDown)
        endTimer!!.start()
    }

    /**
     * 直播间内隐藏舞台计时通知
     */
    fun hideStageRoomCountHint() {
        endTimer?.cancel()
        hideWithActivityView()
    }

    /**
     * @param time 时间,单位秒
     */
    private inner class EndTimer(time: Int,val isShowCountDown : Boolean) : CountDownTimer((time * 1000 + 300).toLong(), 1000) {
        override fun onTick(l: Long) {
            val second = l / 1000
            // onFinish is empty, so this zero-second tick is what removes the view. It also clears
            // the template.
            if (second <= 0) {
                hideWithActivityView()
            }  else if (isShowCountDown) {
                // For example, l=4300 shows 4.
                setStageCountNote(stageCountNote,second.toInt(),true)
            }
        }

        override fun onFinish() {

        }

    }

}
