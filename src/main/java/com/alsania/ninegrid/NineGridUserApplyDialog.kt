/*
 * Bottom sheet, 85 dp tall, that sends a link-mic request for the room's crId through MessageApi,
 * or withdraws it. An applyId of 0 means no request is pending, so opening the dialog sends one at
 * once; a nonzero id shows the pending state instead. isApply holds what the button does next:
 * updateView flips it after each server reply, and the click handler passes it to
 * doApplyOrRevoCation. Each successful request or withdrawal reports the current request id, or 0,
 * to NineGridApplyListener.
 */
package com.alsania.ninegrid

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.JsonUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.elbedex.ui.R
import com.alsania.ninegrid.bean.NineGridInfoModel
import com.alsania.ninegrid.listener.MessageApiCallBack
import com.alsania.ninegrid.listener.NineGridApplyListener
import com.alsania.ninegrid.message.MessageApi
import com.alsania.utils.DensityUtils
import databinding.DialogNinegridApplyLinkBinding
import org.json.JSONArray
import com.taltatec.net.BaseResponse

class NineGridUserApplyDialog(private val mContext: Context,private val nineGridInfoModel: NineGridInfoModel,private var applyId:Int,
                              private val listener: NineGridApplyListener):
    Dialog(mContext, R.style.dialog_transparent) {

    /**
     * When true, the next button press sends a new request. When false, it withdraws the pending
     * one identified by applyId.
     */
    private var isApply:Boolean = true
    private lateinit var viewBinding: DialogNinegridApplyLinkBinding

    init {
        isApply = true
        viewBinding =
            DataBindingUtil.inflate(
                LayoutInflater.from(mContext), R.layout.dialog_ninegrid_apply_link, null,
                false
            )

        setContentView(viewBinding.root)
        this.window?.run {
            setGravity(Gravity.BOTTOM)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(85f))
        }
        // Example: an applyId of 0 sets isApply to true, so initView sends a request immediately.
        // An applyId of 57 sets it to false and shows the withdraw button without calling the
        // server.
        isApply = applyId==0
        initView()
    }

    private fun applyLinkMic(){
        // Only onSuccess is handled, so the view keeps its current state until a reply arrives.
        MessageApi.applyLinkMic(nineGridInfoModel.crId,0,object :MessageApiCallBack{
            override fun onSuccess(messageModel: BaseResponse?, code: Int, message: String){
                when(code){
                    0 -> {
                        // On code 0 the response data holds an entities JSON array. The id of its
                        // first element becomes the new applyId, which revocationLinkMic later
                        // sends. This path expects the array to have at least one element.
                        val s = JsonUtils.getString(messageModel?.data,"entities")
                        val applyId = JSONArray(s).getJSONObject(0).getInt("id")
                        this@NineGridUserApplyDialog.applyId =  applyId
                        listener.applyLinkMic(applyId)
                        updateView(true)
                    }
                    else -> {
                        // Any nonzero code puts the dialog in the reapply state, with isApply
                        // true, and shows the server's message.
                        updateView(false)
                        ToastUtils.showShort(message)
                    }

                }
            }
        })
    }

    private fun revocationLinkMic(){
        MessageApi.revocationLinkMic(nineGridInfoModel.crId,applyId, object : MessageApiCallBack{
            override fun onSuccess(messageModel: BaseResponse?, code: Int, message: String) {
                // A nonzero code is ignored, so the request stays shown as pending and isApply
                // stays false.
                if (code == 0){
                    updateView(false)
                    // Passing 0 tells the listener that no request remains.
                    listener.applyLinkMic(0)
                }
            }

        })
    }

    /**
     * With apply true, the dialog shows the request as pending with a red withdraw button, and the
     * next action becomes withdrawal. With false, it shows the withdrawn text with a grey reapply
     * button, and the next action becomes a new request.
     */
    private fun updateView(apply:Boolean){
        if (apply){
            isApply = false
            viewBinding.statusText.text = StringUtils.getString(R.string.nine_grid_apply_link)
            viewBinding.applyButton.text = StringUtils.getString(R.string.tex_withdrawn_apply)
            viewBinding.applyButton.setTextColor(ColorUtils.getColor(R.color.color_red_FF4D4D))
        }else if (!apply){
            isApply = true
            viewBinding.statusText.text = StringUtils.getString(R.string.tex_withdrawn)
            viewBinding.applyButton.text = StringUtils.getString(R.string.tex_reset_apply)
            viewBinding.applyButton.setTextColor(ColorUtils.getColor(R.color.color_8B8C8E))
        }
    }

    fun doApplyOrRevoCation(action:Boolean){
        if (action){
            applyLinkMic()
        }else if(!action){
            revocationLinkMic()
        }
    }

    fun initView(){
        viewBinding.applyButton.setOnClickListener {
            doApplyOrRevoCation(isApply)
        }
        // With no pending id, opening the dialog itself sends the request. The text only changes
        // when the reply arrives.
        if (isApply){
            doApplyOrRevoCation(isApply)
        }else {
            updateView(true)
        }
    }



}
