/*
 * Bottom confirmation dialog with configurable message and button texts that reports the user's
 * choice through clickBlock: true for yes, false for no. Closing it with back or an outside tap
 * dismisses without calling clickBlock. Views are inflated at construction and wired in onCreate.
 */
package com.alsania.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.elbedex.ui.R
import com.alsania.ext.setSingleClick
import com.alsania.utils.DimensConstants
import com.elbedex.ui.binding.DialogCommonConfirmRightBinding as CommonConfirmRightBinding

/**
 * 确认弹窗
 */
class CommonConfirmRightDialog(
    private val activity: Activity,
    private val text: String,//文字
    private val clickBlock: (Boolean) -> Unit,//确定或者取消
    private var noText: String = "取消",//取消按钮文字
    private var yesText: String = "确认",//确定按钮文字
    themeId: Int = R.style.dialog_confirm
) : Dialog(activity, themeId) {
    /**
     * Inflated at construction from the activity's inflater; initView later fills in the message
     * and the two button labels, which default to 取消 and 确认.
     */
    private val mBinding = CommonConfirmRightBinding.inflate(activity.layoutInflater)
    private fun initView() {
        mBinding.tvText.text = text
        mBinding.tvNo.text = noText
        mBinding.tvYes.text = yesText
        mBinding.tvNo.setSingleClick {
            dismiss()
        }
        // Dismisses before reporting true, so the callback runs while the dialog is already
        // closing.
        mBinding.tvYes.setSingleClick {
            dismiss()
            clickBlock.invoke(true)
        }
        // Handler for the no button that dismisses and then reports false to the caller.
        mBinding.tvNo.setSingleClick {
            dismiss()
            clickBlock.invoke(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(mBinding.root)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        window?.apply {
            setGravity(Gravity.BOTTOM)
            // Spans the full screen width, with a fixed height taken from
            // DimensConstants.px_dp344.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DimensConstants.px_dp344)
        }
        initView()
    }
}
