/*
 * Single-method callback reporting an action's type, result code and message.
 */
package com.torrino.dubbing.sdk.auth

import com.torrino.dubbing.sdk.ActionResultCode
import com.torrino.dubbing.sdk.ActionType

interface ResultCallback {
    fun onResult(actionType: ActionType, resultCode: ActionResultCode, msg: String)
}
