/*
 * A centred loading popup built on BasePopupWindow, with a dimmed background that does not close
 * on outside taps. The optional message is applied once, when the content view is created: an
 * empty message hides the text view, and any other shows it.
 */
package com.alsania.view

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.elbedex.ui.R
import razerdp.basepopup.BasePopupWindow

class LoadingProgressDialog(context: Context, private val message: String = "") : BasePopupWindow(context) {

    private var messageView: TextView? = null

    init {
        setContentView(R.layout.dialog_loading_progress)
        setPopupGravity(Gravity.CENTER)
        setOutSideDismiss(false)
        // ARGB colour: black with alpha 0x55, about one third opacity.
        setBackgroundColor(Color.parseColor("#55000000"))
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        messageView = contentView.findViewById(R.id.tvMsg)
        // message is a read-only non-null String, so only the empty default hides the view, and
        // the text cannot change after creation.
        if (message.isNullOrEmpty()) {
            messageView?.visibility = View.GONE
        } else {
            messageView?.apply {
                visibility = View.VISIBLE
                text = message
            }
        }
    }
}
