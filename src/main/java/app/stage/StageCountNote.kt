/*
 * Shows a single inflated note view on top of the activity's decor view and counts it down with a
 * CountDownTimer. show first calls dismiss to cancel any running timer and detach the view, stores
 * the raw text, fills the TextView, attaches the view with a fade-in, then starts a fresh
 * NoteTimer. Each tick rewrites the text from the stored template, and removing the note at the
 * end also clears currentText.
 */
package app.stage

import android.app.Activity
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.widget.FrameLayout
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.elbedex.ui.R

class StageCountNote(val activity: Activity) {

    private val noteView by lazy {
        View.inflate(activity, R.layout.stage_count_note_layout, null)
    }

    /**
     * Keeps the text with its ### marker, so each tick substitutes into the template rather than
     * into an already replaced number.
     */
    private var currentText: String = ""

    private var timer: CountDownTimer? = null

    private fun removeNote() {
        activity.window?.let {
            val decorView: ViewGroup = it.decorView as ViewGroup
            if (noteView.parent != null) {
                decorView.removeView(noteView)
            }
        }
        currentText = ""
    }

    private fun setNoteText(text: String, second: Int, canChange: Boolean) {
        var text = text
        if (!TextUtils.isEmpty(text)) {
            // ### is replaced by the remaining seconds only when canChange is set; empty text
            // leaves the previous text in place.
            if (canChange && text.contains("###")) {
                text = text.replace("###", second.toString())
            }
            val textView = noteView.findViewById<TextView>(R.id.tv_stage_count_note)
            textView.text = text
        }
    }

    private fun showNote(checkAnim: Boolean) {
        activity.window?.let {
            val decorView = it.decorView as ViewGroup
            val params = FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            params.gravity = Gravity.CENTER_HORIZONTAL
            params.topMargin = SizeUtils.dp2px(168f)
            // A view can have only one parent, so it is detached before being added again.
            if (noteView.parent != null) {
                decorView.removeView(noteView)
            }
            if (checkAnim) {
                noteView.alpha = 0f
                noteView.animate().alpha(1f).setDuration(200).start()
            }
            decorView.addView(noteView, params)
        }
    }

    fun dismiss() {
        timer?.cancel()
        removeNote()
    }

    fun show(text: String, second: Int, canChange: Boolean) {
        dismiss()
        currentText = text
        setNoteText(text, second, canChange)
        showNote(true)
        timer = NoteTimer(second, canChange)
        timer?.start()
    }

    /**
     * The 300 ms margin lets the integer division land on whole seconds: with second 5 the timer
     * runs 5300 ms and the ticks read 5, 4, 3, 2, 1.
     */
    private inner class NoteTimer(second: Int, canChange: Boolean) : CountDownTimer((1000 * second + 300).toLong(), 1000) {
        var canChange = false

        override fun onTick(millisUntilFinished: Long) {
            val second = millisUntilFinished / 1000
            if (second > 0) {
                if (canChange) {
                    setNoteText(currentText, second.toInt(), canChange)
                }
            } else {
                // The note is removed here, on a tick with under 1000 ms left; onFinish also
                // removes it.
                removeNote()
            }
        }

        override fun onFinish() {
            removeNote()
        }

        /**
         * This init block runs after the canChange property initializer, so it must stay below
         * that declaration or the flag would be reset to false.
         */
        init {
            this.canChange = canChange
        }
    }
}
