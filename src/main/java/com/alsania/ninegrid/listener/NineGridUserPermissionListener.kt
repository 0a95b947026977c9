/*
 * Signals success without data, or failure carrying a message string.
 */
package com.alsania.ninegrid.listener

/**
 * Title: 是否有上麦权限回调
 */
interface NineGridUserPermissionListener {

    fun onSuccess()

    fun onFail(msg: String)
}
