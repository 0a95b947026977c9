/*
 * Bottom-anchored, cancelable, full-width confirm dialog for ending a PK in one room. Cancel only
 * dismisses. Confirm sends a GET to the room's pk path and dismisses when the request finishes,
 * whatever its outcome. A toast appears only when the request reports failure.
 */
package com.alsania.cylara.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.taltatec.net.BaseResponse
import com.taltatec.net.ResponseObserver as ResponseCallback
import com.blankj.utilcode.util.SizeUtils
import com.alsania.utils.Utils
import com.alsania.view.BaseViewBindingDialog
import com.elbedex.ui.binding.DialogCylaRaPkCloseConfirmBinding as AudioRoomPkCloseConfirmBinding
import com.taltatec.request.ApiClient as HttpClient

class CylaRaPkCloseConfirmDialog(
    context: Context,
    private val roomId: Int
) : BaseViewBindingDialog<AudioRoomPkCloseConfirmBinding>(
    context,
    width = ViewGroup.LayoutParams.MATCH_PARENT,
    height = SizeUtils.dp2px(269f),
    isCancelable = true,
    gravity = android.view.Gravity.BOTTOM
) {
    override fun initClickListener() {
        super.initClickListener()
        binding.run {
            btnCancel.setOnClickListener {
                dismiss()
            }
            btnConfirm.setOnClickListener {
                endPk()
            }
        }
    }

    private fun endPk() {
        // roomId is formatted into the path; for example, 42 gives "/v2/yrooms/audio/42/pk".
        val url = "/v2/yrooms/audio/%d/pk".format(roomId)
        HttpClient.get(url, emptyMap()).subscribe(object : ResponseCallback() {
            override fun onResponseFinish(
                errorCode: Int,
                message: String,
                baseResponse: BaseResponse?
            ) {
                // The dialog closes on every finished response, success or error. errorCode 0
                // counts as success and shows no toast.
                dismiss()
                if (errorCode != 0) {
                    Utils.showToast(message)
                }
            }
        })
    }

    override fun newViewBinding(inflater: LayoutInflater): AudioRoomPkCloseConfirmBinding =
        AudioRoomPkCloseConfirmBinding.inflate(inflater)

}
