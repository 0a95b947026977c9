/*
 * Bottom-anchored confirmation dialog that shows a message with two buttons and reports the choice
 * through clickBlock, passing true for the yes button and false for the no button. The layout is
 * inflated when the object is constructed, and onCreate attaches it, sizes the window and then
 * wires the buttons.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import app.ui.ext.setOnClickAction
import com.elbedex.ui.R
import com.elbedex.ui.binding.ConfirmDialogBinding
import com.alsania.utils.Dimens

/**
 * 确认弹窗
 */
class ConfirmDialog(
    private val activity: Activity,
    private val text: String,
    private val clickBlock: ((Boolean) -> Unit),
    private var noText: String = "取消",
    private var yesText: String = "确认",
    themeResId : Int =R.style.dialog_confirm
) : Dialog(activity, themeResId) {
    private val binding :ConfirmDialogBinding = ConfirmDialogBinding.inflate(activity.layoutInflater)


    private fun bindViews() {
        binding.tvText.text = this.text
        binding.tvNo.text = this.noText
        binding.tvYes.text = this.yesText

        binding.tvNo.setOnClickAction {
            dismiss()
        }
        // Dismisses before calling back, so the callback runs while the dialog is already closing.
        binding.tvYes.setOnClickAction {
            dismiss()
            clickBlock.invoke(true)
        }
        binding.tvNo.setOnClickAction {
            dismiss()
            clickBlock.invoke(false)
        }
    }




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        window?.run {
            setGravity(Gravity.BOTTOM)
            // The window is the full screen width, with its height fixed by Dimens.getDimen344.
            setLayout(
               ViewGroup.LayoutParams.MATCH_PARENT ,
                Dimens.getDimen344
            )
        }

        bindViews()
    }
}
