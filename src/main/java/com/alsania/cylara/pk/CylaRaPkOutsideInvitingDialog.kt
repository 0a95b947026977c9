/*
 * Shows a dialog with a per-second countdown while a PK invitation to another room is pending,
 * filled from a PkRoomDetail. initViews fills the labels, and only when pkRoomDetail is non-null
 * does it lock the dialog against outside taps and back presses and start the countdown coroutine.
 * dismiss cancels that coroutine. The cancel button posts an operate event for the current room on
 * EventBus, then dismisses.
 */
package com.alsania.cylara.pk

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.WindowManager

import androidx.lifecycle.lifecycleScope

import app.dialog.BaseBindingDialog
import app.pk.dialog.ImageLoader2
import app.ui.ext.setOnClickAction

import com.elbedex.ui.binding.CylaRaPkInvitingBinding
import com.alsania.cylara.bean.PkRoomDetail
import com.alsania.cylara.control.PkOperateEvent
import com.alsania.ui.show.AudioShowActivity
import com.alsania.utils.Dimens
import com.alsania.utils.ImageUtils

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

class CylaRaPkOutsideInvitingDialog(
    private val mActivity: AudioShowActivity,
    private val pkRoomDetail: PkRoomDetail?,
    private val minutes: Int?
) : BaseBindingDialog<CylaRaPkInvitingBinding>(
    mActivity,
    width = WindowManager.LayoutParams.MATCH_PARENT,
    height = Dimens.getDimen344) {

    /**
     * Holds inviteSeconds until initViews turns it into the seconds left. It is 60 when there is
     * no detail or no value.
     */
    private var remainingSeconds = pkRoomDetail?.inviteSeconds ?: 60

    /**
     * The running countdown coroutine, kept so dismiss can cancel it.
     */
    private var countdownJob: Job? = null

    override fun createBinding(inflater: LayoutInflater): CylaRaPkInvitingBinding {
        // Inflates with the dialog's own layoutInflater rather than the inflater argument.
        return CylaRaPkInvitingBinding.inflate(layoutInflater)
    }

    override fun afterViews() {

        binding.tvCancel.apply {
            setOnClickAction {
                EventBus.getDefault().post(PkOperateEvent.createOperate3(mActivity.getRoomId()))
                dismiss()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        binding.tvMinutes.text = "${minutes}分钟"
        pkRoomDetail?.apply {
            ImageUtils.loadBigImage(anchorAvatar, binding.ivAvatar)
            binding.tvNickname.text = anchorNickNameFormat
            binding.tvRoomId.text = "房间号:$roomId"
            binding.tvSeatNum.text = "麦上人数:$onSeatNum"
            ImageLoader2.showImageNoPlaceholder(mActivity, anchorLevelUrl, binding.ivLevel)

            setCanceledOnTouchOutside(false)
            setCancelable(false)

            // Converts elapsed seconds to seconds left against a 60-second window. For example,
            // inviteSeconds 15 gives 45, so the label runs from 45s down to 0s. A null detail
            // leaves 60 here.
            remainingSeconds = 60 -  remainingSeconds
            startCountdown()
        }
    }

    override fun dismiss() {
        super.dismiss()

        // Stops the loop so it no longer writes to the binding once the dialog is gone.
        countdownJob?.cancel()
    }


    @SuppressLint("SetTextI18n")
    private fun startCountdown() {
        countdownJob = mActivity.lifecycleScope.launch {
            // Writes the label before decrementing, so a start of 45 shows 46 values, 45 through
            // 0, then the loop ends. The job also ends with the activity's lifecycleScope.
            while (remainingSeconds >= 0) {
                binding.tvCountdown.text = "邀请中 ${remainingSeconds}s"
                remainingSeconds--
                delay(1000)
            }
        }
    }
}
