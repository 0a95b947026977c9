/*
 * Action sheet about the opposing PK host, offering to toggle that host's voice in this room and
 * to open the host's profile. The button label and the event it posts both come from
 * hostVoiceOpen, fixed at construction: operate-9 when the voice is currently open and operate-8
 * when it is closed, both for roomId. Each action dismisses the sheet right away, so the label
 * never has to change after a toggle.
 */
package com.alsania.cylara.pk

import android.view.LayoutInflater
import android.view.ViewGroup
import app.dialog.BaseBindingDialog
import app.ui.ext.setOnClickAction
import com.elbedex.ui.binding.CylaRaPkOutsideHostOperateBinding
import com.alsania.cylara.control.PkOperateEvent
import com.alsania.ui.show.AudioShowActivity
import org.greenrobot.eventbus.EventBus

/**
 * 房间内打开或关闭PK对方主持声音
 */
class VoiceToggleDialog(
    private val mActivity: AudioShowActivity,
    private val roomId: Int,
    private val userId: Int,
    private val hostVoiceOpen: Boolean,
) : BaseBindingDialog<CylaRaPkOutsideHostOperateBinding>(
    mActivity,
    width = ViewGroup.LayoutParams.MATCH_PARENT,
    height = ViewGroup.LayoutParams.WRAP_CONTENT,
) {

    override fun createBinding(inflater: LayoutInflater): CylaRaPkOutsideHostOperateBinding {
        return CylaRaPkOutsideHostOperateBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        // The label names the opposite of the current state, so it always describes the action the
        // tap performs.
        binding.tvVoice.text = if (hostVoiceOpen) "关闭对方主持声音" else "打开对方主持声音"
    }

    override fun afterViews() {
        binding.tvVoice.setOnClickAction {
            //这里发送开启或关闭对方的声音
            if (hostVoiceOpen) {
                //这里关闭对方声音
                EventBus.getDefault().post(PkOperateEvent.createOperate9(roomId))
            } else {
                //这里开启对方声音
                EventBus.getDefault().post(PkOperateEvent.createOperate8(roomId))
            }
            // Dismisses without waiting for any reply to the posted event.
            dismiss()
        }
        //查看资料
        binding.tvUserinfo.setOnClickAction {
            // The seat dialog is opened on the activity before this sheet closes.
            mActivity.showSeatDialogDirect(userId, true, true)
            dismiss()
        }
    }
}
