/*
 * Host-only menu, opened by AudioShowActivity, for acting on the other room's host during a
 * cross-room PK. The voice item's label and posted event are both chosen by the voiceCurrentIsOpen
 * flag given at construction. The user-info item opens the activity's seat dialog for userId.
 * Either click dismisses the menu afterwards.
 */
package com.alsania.cylara.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import com.alsania.cylara.event.CylaRaOutsidePkOptionEvent
import com.alsania.dialog.BaseViewBindingDialog
import com.alsania.ext.setSingleClick
import com.alsania.ui.show.AudioShowActivity
import com.elbedex.ui.binding.CylaRaPkOutsideHostOperateBinding as AudioRoomPkOutsideHostOperateBinding
import org.greenrobot.eventbus.EventBus

class CylaRaPkOutsideHostOperateDialog(
    private val mActivity: AudioShowActivity,
    private val roomId: Int,
    private val userId: Int,
    private val voiceCurrentIsOpen: Boolean
) : BaseViewBindingDialog<AudioRoomPkOutsideHostOperateBinding>(
    mActivity,
    width = ViewGroup.LayoutParams.MATCH_PARENT,
    height = ViewGroup.LayoutParams.WRAP_CONTENT
) {

    override fun initClickListener() {
        // The flag is fixed at construction, so a new dialog is needed to show a changed voice
        // state. An open voice posts a close event, and a closed one posts an open event.
        binding.tvVoice.setSingleClick {
            if (voiceCurrentIsOpen) {
                EventBus.getDefault().post(CylaRaOutsidePkOptionEvent.pkVoiceClose(roomId))
            } else {
                EventBus.getDefault().post(CylaRaOutsidePkOptionEvent.pkVoiceOpen(roomId))
            }
            dismiss()
        }

        binding.tvUserinfo.setSingleClick {
            // The seat dialog is opened through the activity before this menu closes.
            mActivity.showSeatDialogDirect(userId, true, true)
            dismiss()
        }
    }

    override fun initView() {
        // The label mirrors the voice-click branch, so the text always matches the event that a
        // click will post.
        binding.tvVoice.text = if (voiceCurrentIsOpen) "关闭对方主持声音" else "打开对方主持声音"
    }

    override fun newViewBinding(inflater: LayoutInflater): AudioRoomPkOutsideHostOperateBinding =
        AudioRoomPkOutsideHostOperateBinding.inflate(layoutInflater)
}
