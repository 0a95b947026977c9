/*
 * Inline bar that shows and hides itself by toggling its own visibility. It holds a selected-count
 * badge, a cancel button and a stop button. setCountText keeps the stop button's look and enabled
 * state in step with the count.
 */
package com.alsania.guild

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.elbedex.ui.R
import com.noober.background.view.BLLinearLayout

/**
 * Only this attribute-taking constructor exists, so an AttributeSet is required.
 */
class StopTaskPop constructor(
    context: Context, attrs: AttributeSet
) : BLLinearLayout(context, attrs) {

    private var cancelView: TextView? = null

    private var countView: TextView? = null

    private var stopView: TextView? = null

    init {
        val contentView: View = inflate(context, R.layout.pop_stop_task, this)
        countView = contentView.findViewById(R.id.task_num)
        cancelView = contentView.findViewById(R.id.task_cancel)
        stopView = contentView.findViewById(R.id.task_stop)
        // Stop stays disabled until setCountText receives a positive count.
        stopView?.isEnabled = false
    }

    fun dismiss() {
        visibility = GONE
    }

    fun setCancelListener(listener: () -> Unit) {
        cancelView?.setOnClickListener {
            dismiss()
            // Hides the bar before the caller's listener runs.
            listener.invoke()
        }
    }

    fun setCountText(count: Int) {
        if (count > 0) {
            stopView?.setBackgroundResource(R.drawable.task_list_stop_high_light)
            stopView?.setTextColor(Color.parseColor("#FFFFFF"))
            stopView?.isEnabled = true
            countView?.text = count.toString()
            countView?.visibility = VISIBLE
        } else {
            stopView?.setBackgroundResource(R.drawable.task_list_stop_normal)
            stopView?.setTextColor(Color.parseColor("#CCCCCC"))
            stopView?.isEnabled = false
            countView?.visibility = GONE
        }
    }

    fun setStopListener(listener: () -> Unit) {
        // Does not hide the bar. Each call replaces the previous click listener.
        stopView?.setOnClickListener {
            listener.invoke()
        }
    }

    fun show() {
        visibility = VISIBLE
    }
}
