/*
 * Declares a callback pair: one method for a confirmed action, one for a cancelled action.
 */
package com.alsania.utils

interface ActionCallback {
    fun onConfirmAction()
    fun onCancelAction()
}
