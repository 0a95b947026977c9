/*
 * Wraps XXPermissions to expose storage permission names and to check or request the notification
 * permission. A request reports back through a callback: a full grant hands the context to
 * Utils.onNotificationGranted, while partial grants and denials are only logged.
 */
package com.alsania.utils

import android.app.Activity
import android.content.Context
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.OnPermissionCallback

object PermissionsCheck {

    /**
     * 存储权限
     */
    val storagePermissionsString: String
        get() {
            return "android.permission.READ_EXTERNAL_STORAGE"
        }

    /**
     * Holds the same single read permission as storagePermissionsArray; each getter builds a new
     * array on every access.
     */
    val storageAllPermissionsArray: Array<String>
        get() {
            return arrayOf("android.permission.READ_EXTERNAL_STORAGE")
        }

    /**
     * 存储权限
     */
    val storagePermissionsArray: Array<String>
        get(){
            return arrayOf(storagePermissionsString)
        }

    /**
     * 是否获得通知
     */
    fun isGrantedNotification(activity: Activity): Boolean {
        return XXPermissions.isGranted(activity, "android.permission.NOTIFICATION_SERVICE")
    }

    // 请求打开通知
    fun requestNotificationPermissions(activity: Context) {
        XXPermissions.with(activity)
            .permission("android.permission.NOTIFICATION_SERVICE")
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    // allGranted is false when only some permissions were granted; that case just
                    // logs, so Utils.onNotificationGranted is not reached.
                    if (allGranted) {
                        Utils.onNotificationGranted(activity)
                    }else{
                        LogUtils.log("PermissionsCheck/requestNotificationPermissions","获取部分权限成功")
                    }
                }

                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    // doNotAskAgain marks a permanent denial; both branches only log and trigger
                    // nothing else.
                    if (doNotAskAgain) {
                        LogUtils.log("PermissionsCheck/requestNotificationPermissions","被永久拒绝")
                    } else {
                        LogUtils.log("PermissionsCheck/requestNotificationPermissions","获取权限失败")
                    }
                }
            })
    }
}
