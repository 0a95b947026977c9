/*
 * Shows two kinds of popup from an Activity: a prompt with negative and positive buttons that runs
 * a caller block on confirm, and a web popup for a URL. The confirm dialog's boolean result goes
 * through onConfirmResult, so the block runs only on the positive choice.
 */
package com.alsania.utils

import android.app.Activity
import com.elbedex.ui.R
import app.dialog.WebPopDialog

object ConfirmDialogUtils {

    fun showConfirmDialog(activity: Activity, text: String, confirmBlock: () -> Unit) {
        Utils.showCustomDialog(
            activity,
            activity.resources.getString(R.string.prompt),
            text,
            activity.resources.getString(com.dravanex.R.string.negative),
            activity.resources.getColor(com.dravanex.R.color.custom_dialog_negative),
            activity.resources.getString(com.dravanex.R.string.positive),
            activity.resources.getColor(com.dravanex.R.color.custom_dialog_positive),
            { confirm ->
                onConfirmResult(confirmBlock, confirm)
            },
            true
        )
    }

    /**
     * A false result does nothing, and no cancel callback is offered to the caller.
     */
    private fun onConfirmResult(confirmBlock: () -> Unit, confirm: Boolean) {
        if (confirm) confirmBlock.invoke()
    }

    /**
     * Passes url and both colour arguments unchanged to WebPopDialog and shows it at once.
     */
    fun showUrlDialog(activity: Activity, url: String, color: String?, color1: Int) {
        WebPopDialog(activity, url, color, color1).show()
    }


}
