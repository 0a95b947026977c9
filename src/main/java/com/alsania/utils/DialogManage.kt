/*
 * Shows confirmation and web dialogs from an Activity, with each function building its dialog and
 * showing it at once. None of them returns anything, so callers react only through the block they
 * pass. The right-hand confirm variant calls that block only when the positive button is chosen.
 */
package com.alsania.utils

import android.app.Activity
import com.elbedex.ui.R
import com.alsania.dialog.CommonConfirmLeftDialog
import app.dialog.WebPopDialog

object DialogManage {

    fun showConfirmLeftDialog(activity: Activity, text: String, confirmBlock:() -> Unit)  {
        CommonConfirmLeftDialog(activity, text, confirmBlock).show()
    }

    fun showConfirmRightDialog(activity: Activity, text: String, confirmBlock: () -> Unit) {
        // The negative label and colour are passed before the positive ones, all read from the
        // activity's resources.
        Utils.showCustomDialog(
            activity,
            activity.resources.getString(R.string.prompt),
            text,
            activity.resources.getString(com.dravanex.R.string.negative),
            activity.resources.getColor(com.dravanex.R.color.custom_dialog_negative),
            activity.resources.getString(com.dravanex.R.string.positive),
            activity.resources.getColor(com.dravanex.R.color.custom_dialog_positive),
            { isPositive ->
                if (isPositive) {
                    // A negative choice leaves confirmBlock uncalled, so cancelling does nothing
                    // here.
                    confirmBlock.invoke()
                }
            },
            true
        )
    }

    /**
     * roomid and viewHeight are passed to WebPopDialog unchanged, defaulting to null and -1.
     */
    fun showWebDialog(context: Activity, url: String, roomid: String? = null, viewHeight: Int = -1) {
        WebPopDialog(context, url, roomid, viewHeight).show()
    }
}
