/*
 * Bottom dialog asking the user to turn on notifications, showing the remind, title and
 * description text passed in. The no button reports false and closes; the yes button reports true,
 * records an analytics click event with the user id, requests notification permission for the
 * activity and closes. Dismissing by back press or an outside touch does not go through these
 * buttons.
 */
package com.alsania.view

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.elbedex.ui.R
import com.alsania.utils.PermissionsCheck
import com.alsania.utils.UserInfoManager
import com.elbedex.ui.binding.NotifyPermissionsPushDialogBinding as NotifyPermissionsPushBinding
import sdk.analytics.event.EventAction
import sdk.analytics.event.EventBuilder
import sdk.analytics.event.EventTracker

/**
 * 关注引导弹窗
 */
class NotifyPermissionsPushDialog(private val mContext: Activity, private val mRemind: String, private val mTitle: String, private val mDes: String, private val desIsCenter: Boolean = false, private val onClick: (Boolean) -> Unit) : Dialog(mContext, R.style.dialog) {

    /**
     * Inflated when the dialog is constructed, using the activity's inflater.
     */
    private val mBinding = NotifyPermissionsPushBinding.inflate(mContext.layoutInflater)

    private fun initView() {
        // The description keeps its layout gravity unless centering is asked for.
        if (desIsCenter) mBinding.description.gravity = Gravity.CENTER
        mBinding.remindText.text = mRemind
        mBinding.titleText.text = mTitle
        mBinding.description.text = mDes

        mBinding.noButton.setOnClickListener {
            onClick(false)
            dismiss()
        }

        mBinding.yesButton.setOnClickListener {
            // The caller's callback runs before the tracking event and the permission request.
            onClick(true)
            // 打开通知权限
            EventTracker.getInstance().track(EventBuilder.create().page("Room").module("Follow").element("PopupWindow").action(EventAction.Click).param("uid", UserInfoManager.getInstance().getUserId()).build())
            PermissionsCheck.requestNotificationPermissions(mContext)
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(mBinding.root)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        window?.apply {
            setGravity(Gravity.BOTTOM)
            // Full width at the bottom, with height from the content.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        initView()
    }
}
