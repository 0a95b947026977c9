/*
 * Checks and requests the notification permission through XXPermissions, using the same permission
 * string for both calls. A request hands its outcome to NotificationPermissionCallback. A full
 * grant goes to Utils.onNotificationPermissionGranted with the requesting context, while a denial
 * or a partial grant is only logged.
 */
package com.alsania.utils

import android.app.Activity
import android.content.Context
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

object NotificationPermissionUtils {

    fun hasNotificationPermission(activity: Activity): Boolean {
        // Only reports the current state and never prompts the user.
        return XXPermissions.isGranted(activity, "android.permission.NOTIFICATION_SERVICE")
    }

    fun requestNotificationPermission(activity: Context) {
        XXPermissions.with(activity).apply {
            permission("android.permission.NOTIFICATION_SERVICE")
            // The context is kept by the callback so the grant handler can use it after the user
            // answers.
            request(NotificationPermissionCallback(activity))
        }
    }

    private class NotificationPermissionCallback(private val context: Context) : OnPermissionCallback {

        override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
            // doNotAskAgain separates a permanent refusal from an ordinary one; both are only
            // logged, with no retry.
            if (doNotAskAgain) {
                DebugLog.logWarning("PermissionsCheck/requestNotificationPermissions", "被永久拒绝")
            } else {
                DebugLog.logWarning("PermissionsCheck/requestNotificationPermissions", "获取权限失败")
            }
        }

        override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
            if (allGranted) {
                Utils.onNotificationPermissionGranted(context)
            } else {
                DebugLog.logWarning("PermissionsCheck/requestNotificationPermissions", "获取部分权限成功")
            }
        }

    }
}
