/*
 * Shown while a cross-room PK is running. It puts this room's anchor on the left and the rival on
 * the right, using the same stable "matching roomId first" sort as the finish dialog. Cancelling
 * opens a confirmation dialog, and only a positive answer posts a pkFinish event on EventBus. The
 * confirmation is handed to the cancelConfirmDialog callback before it is shown, so the caller
 * receives each instance created.
 */
package com.alsania.cylara.dialog

import android.app.Dialog
import android.view.LayoutInflater
import android.view.ViewGroup
import com.alsania.cylara.bean.PkRoomDetail
import com.alsania.cylara.event.CylaRaOutsidePkOptionEvent
import com.alsania.dialog.BaseViewBindingDialog
import com.alsania.dialog.CommonConfirmRightDialog
import com.alsania.ext.setSingleClick
import com.alsania.ui.show.AudioShowActivity
import com.alsania.utils.DimensConstants
import com.alsania.utils.UserUtils
import com.elbedex.ui.binding.CylaRaPkOutsideBinding as AudioRoomPkOutsideInPkBinding
import org.greenrobot.eventbus.EventBus

class CylaRaPkOutsideInPkDialog(
    private val mActivity: AudioShowActivity,
    private val roomId: Int,
    private val pkRoomDetails: MutableList<PkRoomDetail>?,
    private val cancelConfirmDialog: (Dialog) -> Unit
) : BaseViewBindingDialog<AudioRoomPkOutsideInPkBinding>(
    mActivity,
    width = ViewGroup.LayoutParams.MATCH_PARENT,
    height = DimensConstants.px_dp344
) {

    override fun initView() {
        // Null, or any count other than exactly two entries, leaves the avatars and names unset.
        val pkRoomDetails = pkRoomDetails.takeIf { it?.size == 2 } ?: return

        // own room first, rival room second
        val sortedPkRoomDetails = pkRoomDetails.sortedWith(compareBy { it.roomId != roomId })
        val forwardPKRoomDetail = sortedPkRoomDetails[0]
        val rivalPKRoomDetail = sortedPkRoomDetails[1]

        UserUtils.loadAvatar(forwardPKRoomDetail.anchorAvatar, binding.ivAvatarLeft)
        binding.tvNicknameLeft.text = forwardPKRoomDetail.anchorNickNameFormat

        UserUtils.loadAvatar(rivalPKRoomDetail.anchorAvatar, binding.ivAvatarRight)
        binding.tvNicknameRight.text = rivalPKRoomDetail.anchorNickNameFormat
    }

    override fun initClickListener() {
        binding.tvCancel.setSingleClick {
            // Each click builds a new confirmation dialog. This dialog stays open underneath it.
            val dialog = CommonConfirmRightDialog(
                mActivity,
                "确认提前结束跨厅比拼?",
                {
                // A negative answer posts nothing, so the PK continues.
                if (it) {
                    EventBus.getDefault().post(CylaRaOutsidePkOptionEvent.pkFinish(roomId))
                }
            })
            // The callback runs before show(), so the caller has the instance before it appears.
            cancelConfirmDialog(dialog)
            dialog.show()
        }
    }

    override fun newViewBinding(inflater: LayoutInflater): AudioRoomPkOutsideInPkBinding =
        AudioRoomPkOutsideInPkBinding.inflate(layoutInflater)
}
