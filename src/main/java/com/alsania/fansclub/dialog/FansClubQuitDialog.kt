/*
 * Shows a dialog anchored to the bottom, at full width, with rule, quit and close actions for
 * leaving a fans club. Rule and quit first run their optional callbacks and then dismiss; close
 * only dismisses. A back press or a tap outside also dismisses it.
 */
package com.alsania.fansclub.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.elbedex.ui.R
import com.elbedex.ui.binding.FansClubQuitDialogBinding as DialogFansClubQuitBinding

class FansClubQuitDialog(
    context: Context,
    private val onRuleClickListener: (() -> Unit)? = null,
    private val onQuitClickListener: (() -> Unit)? = null
) : Dialog(context, R.style.dialog) {

    /**
     * Inflated eagerly while the dialog is constructed, using the dialog's own layoutInflater.
     */
    private val binding: DialogFansClubQuitBinding = DialogFansClubQuitBinding.inflate(layoutInflater)

    private fun initView() {
        binding.run {
            // 规则
            btnRule.setOnClickListener {
                onRuleClickListener?.invoke()
                dismiss()
            }

            // 退出粉丝团
            btnQuit.setOnClickListener {
                // The callback runs before dismiss, so it executes while the dialog is still
                // showing.
                onQuitClickListener?.invoke()
                dismiss()
            }

            // 关闭弹窗
            btnClose.setOnClickListener {
                dismiss()
            }
        }
    }
    
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        window?.run {
            // Anchored to the bottom edge at full width, with a height that wraps its content.
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        initView()
    }
}
