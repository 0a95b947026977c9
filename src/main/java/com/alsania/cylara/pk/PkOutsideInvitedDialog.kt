/*
 * Shows an incoming PK invitation. initViews fills the anchor avatar, name, level, room id, seat
 * count and duration from the room detail. It then starts a coroutine that counts the refuse
 * button down once per second and dismisses the dialog at the end. Accept and refuse clicks only
 * post PkOperateEvents on EventBus, and the dismiss override also cancels the countdown job.
 */
package com.alsania.cylara.pk

import android.annotation.SuppressLint
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import app.dialog.BaseBindingDialog
import com.renmezo.ImageLoader2
import app.ui.ext.setOnClickAction
import com.elbedex.ui.binding.DialogCylaRaPkOutsideInvitedBinding
import com.alsania.cylara.bean.PkRoomDetail
import com.alsania.cylara.control.PkOperateEvent
import com.alsania.ui.show.AudioShowActivity
import com.alsania.utils.Dimens
import com.alsania.utils.ImageUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

internal class PkOutsideInvitedDialog(
    private val mActivity: AudioShowActivity,
    private val seatNum: Int,
    private val pkRoomDetail: PkRoomDetail?,
    private val pkDuration: Int,
    private val cancelable: Boolean,
) : BaseBindingDialog<DialogCylaRaPkOutsideInvitedBinding>(mActivity, gravity = -1, width = Dimens.getDimen344) {

    /**
     * Starts as inviteSeconds, or 60 when there is no detail; initViews rewrites it before the
     * countdown begins.
     */
    private var countdownSeconds: Int = pkRoomDetail?.inviteSeconds ?: 60

    private var countdownJob: Job? = null

    @SuppressLint("SetTextI18n")
    private fun startCountdown() {
        countdownJob = mActivity.lifecycleScope.launch {
            // Starting from n, the loop shows n down to 0, which is n+1 labels about a second
            // apart, and then dismisses the dialog.
            while (countdownSeconds >= 0) {
                binding.refuseButton.text = "拒绝 ${countdownSeconds}s"
                countdownSeconds--
                delay(1000)
            }
            dismiss()
        }
    }

    override fun afterViews() {
        binding.acceptButton.setOnClickAction {
            // Both buttons pass seatNum as the event's roomId. Neither button dismisses the
            // dialog, so it closes through the countdown or another dismiss call.
            EventBus.getDefault().post(PkOperateEvent.createOperate4(seatNum))
        }
        binding.refuseButton.setOnClickAction {
            EventBus.getDefault().post(PkOperateEvent.createOperate2(seatNum))
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        // With a null detail, the early return leaves the views empty, skips the cancelable
        // settings and never starts the countdown.
        if (pkRoomDetail == null) return
        ImageUtils.loadBigImage(pkRoomDetail.anchorAvatar, binding.avatarImage)
        binding.nameText.text = pkRoomDetail.anchorNickNameFormat
        ImageLoader2.showImageNoPlaceholder(context, pkRoomDetail.anchorLevelUrl, binding.levelImage)
        binding.roomIdText.text = "房间号:${pkRoomDetail.roomId}"
        binding.numberText.text = "麦上人数:${pkRoomDetail.onSeatNum}"
        binding.timeText.text = "比拼时长:${pkDuration}分钟"

        setCanceledOnTouchOutside(cancelable)
        setCancelable(cancelable)

        // Turns inviteSeconds into the remaining seconds: 45 gives 15. The default 60 gives 0,
        // which shows a single "0s" tick and then dismisses after about a second. Anything above
        // 60 goes negative, so the loop is skipped and the dialog dismisses at once.
        countdownSeconds = 60 - countdownSeconds
        startCountdown()
    }

    /**
     * Cancelling the job stops further label updates; the coroutine's own final dismiss call also
     * passes through this override.
     */
    override fun dismiss() {
        super.dismiss()
        countdownJob?.cancel()
    }

    override fun createBinding(inflater: LayoutInflater) = DialogCylaRaPkOutsideInvitedBinding.inflate(layoutInflater)
}
