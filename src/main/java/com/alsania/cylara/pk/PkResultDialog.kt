/*
 * Shows the result of a two-room PK, with the user's room (selfRoomId) on the left and the
 * opponent on the right. Each side gets its anchor's avatar and name, plus a Lottie overlay chosen
 * from the left room's result field. The end button posts an operate-5 event for selfRoomId. The
 * again button posts an operate-6 event that carries the opponent's room detail and the result
 * value given to the constructor.
 */
package com.alsania.cylara.pk

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.dialog.BaseBindingDialog
import app.ui.ext.setOnClickAction
import com.elbedex.ui.binding.PkOutsideFinishDialogBinding
import com.alsania.cylara.bean.PkRoomDetail
import com.alsania.cylara.control.PkOperateEvent
import com.alsania.utils.Dimens
import com.alsania.utils.ImageUtils
import org.greenrobot.eventbus.EventBus

class PkResultDialog(
    context: Context,
    private val selfRoomId: Int,
    private val pkRooms: List<PkRoomDetail>?,
    private val result: Int
) :
    BaseBindingDialog<PkOutsideFinishDialogBinding>(
    context,
    width = ViewGroup.LayoutParams.MATCH_PARENT,
    height = Dimens.getDimen344,
) {

    override fun createBinding(inflater: LayoutInflater): PkOutsideFinishDialogBinding {
        return PkOutsideFinishDialogBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        // Requires exactly two rooms. The sort key `roomId != selfRoomId` puts the user's room
        // first; for selfRoomId 3 and the list [5, 3], the keys [true, false] give [3, 5]. On a
        // tie the order stays unchanged.
        val sockData = pkRooms.takeIf {
            !it.isNullOrEmpty() && it.size == 2
        }?.sortedWith { p0, p1 ->
            compareValues(p0.roomId != selfRoomId, p1.roomId != selfRoomId)
        }
        sockData?.let {
            val roomDetail = it[0]
            val avatar = roomDetail.anchorAvatar
            ImageUtils.loadBigImage(avatar, binding.ivAvatarLeft)
            binding.tvNameLeft.text = roomDetail.anchorNickNameFormat

            val roomDetail2 = it[1]
            val avatar2 = roomDetail2.anchorAvatar
            ImageUtils.loadBigImage(avatar2, binding.ivAvatarRight)
            binding.tvNameRight.text = roomDetail2.anchorNickNameFormat

            // The animation follows the result field of the left, self room, not the constructor's
            // result parameter.
            showResultAnimation(roomDetail.result)
        }
    }

    override fun afterViews() {
        binding.tvEnd.setOnClickAction {
            EventBus.getDefault().post(PkOperateEvent.createOperate5(selfRoomId))
        }
        binding.tvAgain.setOnClickAction {
            // Repeats the same filter and sort because the sorted list from initViews is not kept.
            // Index 1 is then the opponent; if no entry matches selfRoomId, it is simply the
            // second room as received.
            val sockData = pkRooms.takeIf {
                !it.isNullOrEmpty() && it.size == 2
            }?.sortedWith { p0, p1 ->
                compareValues(p0.roomId != selfRoomId, p1.roomId != selfRoomId)
            }
            sockData?.let {
                val roomData = it[1]
                // Sends the constructor's result, which may differ from the per-room result used
                // for the animation.
                EventBus.getDefault().post(PkOperateEvent.createOperate6(selfRoomId, roomData, result))
            }
        }
    }

    /**
     * 显示胜利或失败或者平局动画结果
     */
    private fun showResultAnimation(result: Int) {
        // 1 puts the victory animation on the left and the fail animation on the right, 2 swaps
        // them, and 3 shows one centered draw animation. Any other value changes nothing, so the
        // overlays keep their layout visibility.
        when (result) {
            1 -> {
                binding.lottieLeft.visibility = View.VISIBLE
                binding.lottieRight.visibility = View.VISIBLE
                binding.lottieLeft.setAnimation("lottie/pk/room_pk_victory_interaction.json")
                binding.lottieRight.setAnimation("lottie/pk/room_pk_fail_interaction.json")
                // Progress 1F jumps both animations to their final frame, so the finished state
                // shows without playback.
                binding.lottieLeft.progress = 1F
                binding.lottieRight.progress = 1F
            }
            2 -> {
                binding.lottieLeft.visibility = View.VISIBLE
                binding.lottieRight.visibility = View.VISIBLE
                binding.lottieLeft.setAnimation("lottie/pk/room_pk_fail_interaction.json")
                binding.lottieRight.setAnimation("lottie/pk/room_pk_victory_interaction.json")
                binding.lottieLeft.progress = 1F
                binding.lottieRight.progress = 1F
            }
            3 -> {
                binding.lottieCenter.visibility = View.VISIBLE
                binding.lottieCenter.setAnimation("lottie/pk/room_pk_draw_interaction.json")
                binding.lottieCenter.progress = 1F
            }
        }
    }
}
