/*
 * Centered confirmation dialog that shows a message with yes and no buttons. Yes runs the confirm
 * callback and then dismisses. No, back, or a tap outside only dismisses.
 */
package com.alsania.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import com.elbedex.ui.R
import com.alsania.ext.setSingleClick
import com.alsania.utils.Utils
import com.elbedex.ui.binding.ConfirmDialogBinding as CommonConfirmLeftBinding

/**
 * 确认弹窗
 *
 * 点空白取消
 */
class CommonConfirmLeftDialog(
    private val activity: Activity,
    private val text: String,
    private val confirmBlock: () -> Unit,//点击确定
) : Dialog(activity, R.style.upload_dialog) {

    /**
     * Inflated at construction with the activity's inflater, so the views exist before onCreate
     * attaches them.
     */
    private val mBinding = CommonConfirmLeftBinding.inflate(activity.layoutInflater)

    private fun initView() {
        mBinding.tvText.text = text
        mBinding.tvNo.setSingleClick {
            dismiss()
        }
        mBinding.tvYes.setSingleClick {
            // The callback runs before dismiss, so it executes while the dialog is still showing.
            confirmBlock.invoke()
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(mBinding.root)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        window?.apply {
            setGravity(Gravity.CENTER)
            // Width is 70% of the screen width, so a 1080 px screen gives 756 px; height wraps the
            // content.
            setLayout((Utils.getScreenWidth() * 0.7).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        }
        initView()
    }
}
