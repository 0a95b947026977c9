/*
 * Confirmation sheet for ending a room's PK; it can also be closed with back or by touching
 * outside it. Confirm sends a DELETE to /v2/yrooms/audio/{roomId}/pk and leaves the dialog open
 * until the response arrives; cancel only dismisses.
 */
package com.alsania.cylara.pk

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.SizeUtils
import com.elbedex.ui.binding.DialogCylaRaPkCloseConfirmBinding
import com.alsania.utils.Utils
import com.alsania.view.BaseBindingDialog
import com.taltatec.net.BaseResponse
import com.taltatec.net.ResponseObserver
import com.taltatec.request.ApiClient

class EndPkDialog(context: Context,private val roomId: Int) :
    BaseBindingDialog<DialogCylaRaPkCloseConfirmBinding>(
        context,
        width = ViewGroup.LayoutParams.MATCH_PARENT,
        height = SizeUtils.dp2px(269f),
        cancelable = true,
        canceledOnTouchOutside = true
    ) {

    override fun inflateBinding(inflater: LayoutInflater) =
        DialogCylaRaPkCloseConfirmBinding.inflate(inflater)

    override fun initListeners() {
        super.initListeners()
        binding.tvCancel.setOnClickListener(this::onCancelClicked)
        binding.tvConfirm.setOnClickListener(this::onConfirmClicked)
    }

    private fun onCancelClicked(view: View) {
        dismiss()
    }

    private fun onConfirmClicked(view: View) {
        // No dismiss happens here. The dialog closes from inside the response callback.
        requestEndPk()
    }

    private fun requestEndPk() {
        //yrooms/audio/{roomId}/pk
        ApiClient.delete(String.format("/v2/yrooms/audio/%d/pk", roomId), emptyMap()).subscribe(object : ResponseObserver(){
            // Dismisses on every response. A code of 0 passes silently, and any other code shows
            // the server message as a toast.
            override fun onResponseFinish(code: Int, message: String?, data: BaseResponse?) {
                dismiss()
                if (code != 0) {
                    Utils.showToast(message)
                }
            }
        })
    }
}
