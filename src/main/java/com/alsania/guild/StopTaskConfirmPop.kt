/*
 * Popup asking to confirm stopping tasks: setTaskCount puts the count into the prompt, cancel
 * dismisses it, and confirm calls the registered listener.
 */
package com.alsania.guild

import android.content.Context
import android.view.View
import android.widget.TextView
import com.elbedex.ui.R
import razerdp.basepopup.BasePopupWindow

class StopTaskConfirmPop(context: Context) : BasePopupWindow(context) {

    private var cancelView: TextView? = null

    private var confirmView: TextView? = null

    /**
     * Must be set through setConfirmListener before confirm is tapped. The confirm click does not
     * dismiss the popup, so the listener has to do that if needed.
     */
    private lateinit var confirmListener: () -> Unit

    private var titleView: TextView? = null

    init {
        val contentView: View = createPopupById(R.layout.pop_stop_task_confirm)
        titleView = contentView.findViewById(R.id.task_title)
        cancelView = contentView.findViewById(R.id.task_confirm_cancel)
        confirmView = contentView.findViewById(R.id.task_confirm)

        cancelView?.setOnClickListener {
            dismiss()
        }

        confirmView?.setOnClickListener {
            confirmListener.invoke()
        }

        setContentView(contentView)
    }

    fun setConfirmListener(listener: () -> Unit) {
        confirmListener = listener
    }

    fun setTaskCount(count: Int) {
        titleView?.text = "确定终止所选的" + count + "个任务?主播会收到提醒"
    }
}
