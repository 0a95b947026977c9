/*
 * Shows a full-width dialog pinned to the bottom of the screen, 244 dp tall, built from the
 * ninegrid_anchor_status_dialog layout. Pressing its confirm button closes the dialog and then
 * reports true to the NineGridConfirmListener passed in.
 */
package com.alsania.ninegrid

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import com.elbedex.ui.R
import com.alsania.ninegrid.listener.NineGridConfirmListener
import com.alsania.utils.DensityUtils
import databinding.NinegridAnchorStatusDialogBinding

class NineGridAnchorStatusDialog(private val mContext: Context,private val listener: NineGridConfirmListener):
    Dialog(mContext, R.style.dialog_transparent) {

    private lateinit var viewBinding: NinegridAnchorStatusDialogBinding
    init {
        viewBinding =
            DataBindingUtil.inflate(
                LayoutInflater.from(mContext), R.layout.ninegrid_anchor_status_dialog, null,
                false
            )

        setContentView(viewBinding.root)
        this.window?.run {
            setGravity(Gravity.BOTTOM)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(244f))
        }

        initView()
    }

    fun initView(){
        updateView()
    }

    fun updateView(){
        // The listener runs only after dismiss(), so it sees the dialog already closed. This
        // callback always passes true, and it is the only place in this class that calls the
        // listener.
        viewBinding.confirmButton.setOnClickListener {
            dismiss()
            listener.confirmListener(true)
        }

    }
}
