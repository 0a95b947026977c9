/*
 * When notification permission is missing, records a view event for the follow popup, shows
 * NotifyPermissionDialog with the reminder texts and stores today's date. The dialog's own yes
 * button then logs a click event and requests the permission, so the view and click events share
 * the same page, module and element values.
 */
package com.alsania.utils

import android.app.Activity
import com.elbedex.ui.R
import com.alsania.view.NotifyPermissionDialog
import sdk.analytics.event.EventAction
import sdk.analytics.event.EventBuilder
import sdk.analytics.event.EventTracker

object PushReminderUtils {

    fun showStartReminder(activity: Activity) {
        val hasPermission = NotificationPermissionUtils.hasNotificationPermission(activity)
        DebugLog.logWarning("PushUtils/openStartReminder", "通知权限:$hasPermission")
        // With permission already granted, nothing is tracked, shown or saved, and the stored date
        // keeps its old value.
        if (!hasPermission) {
            val tracker = EventTracker.getInstance()
            val builder = EventBuilder.create().apply {
                setPage("Room")
                setModule("Follow")
                setElement("PopupWindow")
                setAction(EventAction.View)
                addParam("uid", AppPreferences.getLoginInfo().userId)
            }
            tracker.track(builder.build())
            // The empty trailing lambda ignores the yes or no choice, because the dialog requests
            // the permission itself.
            NotifyPermissionDialog(activity,
                activity.getString(R.string.dialog_notify_permissions_push),
                activity.getString(R.string.dialog_notify_permissions_title_remind),
                activity.getString(R.string.dialog_notify_permissions_des_remind),true) {}
                .show()
            // Saved right after show() returns, not after the user answers; the pattern gives a
            // four-digit year, month and day joined by dots.
            AppPreferences.saveFollowNotificationDate(DateUtils.formatNow("yyyy.MM.dd"))
        }
    }

}
