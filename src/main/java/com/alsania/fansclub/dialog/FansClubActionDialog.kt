/*
 * Shows a full-width sheet pinned to the bottom of the screen with three tappable texts. Confirm
 * and cancel each run their optional callback and then dismiss, while the third text only
 * dismisses. Back presses and outside taps also dismiss, without calling either callback.
 */
package com.alsania.fansclub.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.elbedex.ui.binding.FansClubQuitDialogBinding
import com.dravanex.R

class FansClubActionDialog(
    context: Context,
    private val onConfirmListener: (() -> Unit)?,
    private val onCancelListener: (() -> Unit)?
) :
    Dialog(context, R.style.dialog) {
    /**
     * Inflated at construction, so the views already exist when onCreate sets the root as content.
     */
    private val binding = FansClubQuitDialogBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        bindListeners()
    }

    private fun bindListeners() {
        binding.confirmText.setOnClickListener { onConfirmClick() }
        binding.cancelText.setOnClickListener { onCancelClick() }
        binding.quitText.setOnClickListener { onCloseClick() }
    }

    /**
     * The callback runs while the dialog is still showing, and dismiss follows whether or not a
     * callback was given.
     */
    private fun onConfirmClick() {
        onConfirmListener?.invoke()
        dismiss()
    }

    private fun onCancelClick() {
        onCancelListener?.invoke()
        dismiss()
    }

    private fun onCloseClick() {
        dismiss()
    }
}
