/*
 * Shows the result of a finished cross-room PK, with this room's anchor on the left and the rival
 * on the right. Each side gets an avatar and a formatted name. A result code on this room's entry
 * picks which Lottie frames appear. The two buttons post CylaRaOutsidePkOptionEvent actions on
 * EventBus for a listener elsewhere to act on: ending the PK, or re-inviting the same rival for
 * the same duration. Both initView and the rematch button re-sort pkResults the same way, so left
 * and right stay consistent.
 */
package com.alsania.cylara.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alsania.cylara.bean.PkRoomDetail
import com.alsania.cylara.event.CylaRaOutsidePkOptionEvent
import com.alsania.dialog.BaseViewBindingDialog
import com.alsania.ext.setSingleClick
import com.alsania.utils.DimensConstants
import com.alsania.utils.UserUtils
import com.elbedex.ui.binding.PkOutsideFinishDialogBinding as AudioRoomPkOutsideFinishBinding
import org.greenrobot.eventbus.EventBus

class CylaRaPkOutsideFinishDialog(
    context: Context,
    private val roomId: Int,
    private val pkResults: MutableList<PkRoomDetail>?,
    private val time: Int
) : BaseViewBindingDialog<AudioRoomPkOutsideFinishBinding>(
    context,
    width = ViewGroup.LayoutParams.MATCH_PARENT,
    height = DimensConstants.px_dp344,
) {

    override fun initView() {
        // With null or any count other than exactly two entries, nothing is filled in and the
        // views keep their layout defaults.
        val pkResults = pkResults.takeIf { it?.size == 2 } ?: return

        // own room first, rival room second
        val sortedPkResults = pkResults.sortedWith(compareBy { it.roomId != roomId })
        val forwardPKRoomDetail = sortedPkResults[0]
        val rivalPKRoomDetail = sortedPkResults[1]
        UserUtils.loadAvatar(forwardPKRoomDetail.anchorAvatar, binding.ivAvatarLeft)
        binding.tvNameLeft.text = forwardPKRoomDetail.anchorNickNameFormat

        UserUtils.loadAvatar(rivalPKRoomDetail.anchorAvatar, binding.ivAvatarRight)
        binding.tvNameRight.text = rivalPKRoomDetail.anchorNickNameFormat

        showResult(forwardPKRoomDetail.result)
    }


    /**
     * 1 marks this room the winner, 2 the loser, and 3 a draw shown in the centre. Any other value
     * leaves every animation hidden. Setting progress to 1f shows each animation's last frame
     * instead of playing it.
     */
    private fun showResult(selfResult: Int) {
        when (selfResult) {
            1 -> {
                binding.lottieLeft.visibility = View.VISIBLE
                binding.lottieRight.visibility = View.VISIBLE
                binding.lottieLeft.setAnimation("lottie/pk/room_pk_victory_interaction.json")
                binding.lottieRight.setAnimation("lottie/pk/room_pk_fail_interaction.json")
                binding.lottieLeft.progress = 1f
                binding.lottieRight.progress = 1f
            }
            2 -> {
                binding.lottieLeft.visibility = View.VISIBLE
                binding.lottieRight.visibility = View.VISIBLE
                binding.lottieLeft.setAnimation("lottie/pk/room_pk_fail_interaction.json")
                binding.lottieRight.setAnimation("lottie/pk/room_pk_victory_interaction.json")
                binding.lottieLeft.progress = 1f
                binding.lottieRight.progress = 1f
            }
            3 -> {
                binding.lottieCenter.visibility = View.VISIBLE
                binding.lottieCenter.setAnimation("lottie/pk/room_pk_draw_interaction.json")
                binding.lottieCenter.progress = 1f
            }
        }
    }

    /**
     * Neither button dismisses this dialog; that is left to whoever handles the posted events.
     */
    override fun initClickListener() {
        binding.tvEnd.setSingleClick {
            EventBus.getDefault().post(CylaRaOutsidePkOptionEvent.pkFinish(roomId))
        }
        binding.tvAgain.setSingleClick {
            // The rival is found the same way as in initView. If there are not exactly two
            // entries, the click does nothing.
            val sortedPkResults = pkResults?.takeIf { it?.size == 2 }
                ?.sortedWith(compareBy { it.roomId != roomId }) ?: return@setSingleClick
            val rival = sortedPkResults[1]
            EventBus.getDefault()
                .post(CylaRaOutsidePkOptionEvent.pkRestartInvite(roomId, rival, time))
        }
    }

    override fun newViewBinding(inflater: LayoutInflater): AudioRoomPkOutsideFinishBinding =
        AudioRoomPkOutsideFinishBinding.inflate(layoutInflater)


}
