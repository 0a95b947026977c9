/*
 * When the notification permission is missing, records a popup-view analytics event carrying the
 * user id. It then shows a reminder dialog built from three string resources and stores today's
 * date, formatted yyyy.MM.dd, through UserInfoManager.setPushDate. When the permission is already
 * granted, the method only logs the result and returns.
 */
package com.alsania.utils

import android.app.Activity
import com.elbedex.ui.R
import com.alsania.view.NotifyPermissionsPushDialog
import sdk.analytics.event.EventAction
import sdk.analytics.event.EventBuilder
import sdk.analytics.event.EventTracker

object PushUtils {

    //打开开播提醒
    fun openStartReminder(activity: Activity){
        //系统通知权限
        val isGrantedNotification = PermissionsCheck.isGrantedNotification(activity)
        LogUtils.log("PushUtils/openStartReminder","通知权限:$isGrantedNotification")
        if (!isGrantedNotification){
            // The event is tracked before the dialog is shown, tagged page Room, module Follow and
            // type PopupWindow.
            EventTracker.getInstance().track(
                EventBuilder.create().page("Room").module("Follow").type("PopupWindow")
                    .action(
                        EventAction.View
                    ).param("uid", UserInfoManager.getInstance().userId).build())
            val msg = activity.getString(R.string.dialog_notify_permissions_push)
            val title = activity.getString(R.string.dialog_notify_permissions_title_remind)
            val description = activity.getString(R.string.dialog_notify_permissions_des_remind)
            NotifyPermissionsPushDialog(activity,msg,title,description, true) {
            }.show()
            //记录日期
            UserInfoManager.setPushDate(DateFormatUtils.formatDate(DateFormatUtils.now(), "yyyy.MM.dd"))
        }
        return
    }
}
