/*
 * Callback for action outcomes and download progress (current, total, percent).
 */
package com.torrino.dubbing.sdk

interface DubbingListener {
    fun onActionResult(actionType: ActionType, resultCode: ActionResultCode, message: String)

    fun onDownload(current: Int, total: Int, percent: Int)
}
