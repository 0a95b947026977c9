/*
 * Kinds of SDK actions whose outcome DubbingListener.onActionResult reports.
 */
package com.torrino.dubbing.sdk

enum class ActionType {
    SET_VOICE, LOGIN, PREPARE, INITIALIZE, CHECK_FILE, PRO_CALIBRATION
}
