/*
 * Bottom dialog asking the user to allow notifications, with remind, title and description texts
 * from the caller and yes and no buttons. Each button first reports the choice to onClick. The yes
 * path then tracks a Room/Follow/PopupWindow click event with the user id and starts the
 * permission request through NotificationPermissionUtils before dismissing. The no path only
 * reports and dismisses. Tapping outside or pressing back closes the dialog without calling
 * onClick, since only the buttons invoke it.
 */
package com.alsania.view

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.elbedex.ui.binding.NotifyPermissionsPushDialogBinding
import com.alsania.utils.AppPreferences
import com.alsania.utils.NotificationPermissionUtils
import com.dravanex.R
import sdk.analytics.event.EventAction
import sdk.analytics.event.EventBuilder
import sdk.analytics.event.EventTracker

class NotifyPermissionDialog(
    private val mContext: Activity,
    private val mRemind: String,
    private val mTitle: String,
    private val mDes: String,
    private val showCenter: Boolean,
    private val onClick: (Boolean) -> Unit
) : Dialog(mContext,R.style.dialog) {

    /**
     * Inflated at construction with the activity's inflater, so the views exist before onCreate
     * and are reused if the dialog is shown again.
     */
    private val binding = NotifyPermissionsPushDialogBinding.inflate(mContext.layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        this@NotifyPermissionDialog.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        initViews()
    }

    private fun initViews() {
        binding.apply {
            // Centred only when asked; otherwise the layout's own gravity stays.
            if(showCenter){
                description.gravity = Gravity.CENTER
            }
            remindText.text = mRemind
            titleText.text = mTitle
            description.text = mDes
            noButton.setOnClickListener { onCancelClick(it) }
            yesButton.setOnClickListener { onConfirmClick(it) }
        }
    }

    private fun onCancelClick(view: View) {
        onClick.invoke(false)
        dismiss()
    }

    private fun onConfirmClick(view: View) {
        // onClick runs before tracking and the request, so the caller hears of the choice even if
        // later steps fail.
        onClick.invoke(true)
        val tracker = EventTracker.getInstance()
        val builder = EventBuilder.create().apply {
            setPage("Room")
            setModule("Follow")
            setElement("PopupWindow")
            setAction(EventAction.Click)
            addParam("uid", AppPreferences.getLoginInfo().userId)
        }
        tracker.track(builder.build())
        // Passes the activity as the request context; the grant callback uses it after this dialog
        // is gone.
        NotificationPermissionUtils.requestNotificationPermission(mContext)
        dismiss()
    }
}
