/*
 * Shows the user's own outgoing PK invitation with a running countdown and a button to withdraw
 * it. initView shows the duration and the target room's details, locks the dialog against back and
 * outside touches, and starts a once-per-second countdown in the activity's lifecycleScope.
 * Cancelling posts a pkCancel event on EventBus and closes the dialog; dismiss also stops the
 * countdown job.
 */
package com.alsania.cylara.dialog

import android.annotation.SuppressLint
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import org.greenrobot.eventbus.EventBus
import com.alsania.cylara.bean.PkRoomDetail
import com.alsania.cylara.event.CylaRaOutsidePkOptionEvent
import com.alsania.dialog.BaseViewBindingDialog
import com.alsania.ext.setSingleClick
import com.renmezo.ImageLoader2
import com.alsania.ui.show.AudioShowActivity
import com.alsania.utils.DimensConstants
import com.alsania.utils.UserUtils
import com.elbedex.ui.binding.CylaRaPkInvitingBinding as AudioRoomPkOutsideInvitingBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 撤销自己发出的pk邀请的弹窗
 */
class CylaRaPkOutsideInvitingDialog(
    private val mActivity: AudioShowActivity,
    private val inviteData: PkRoomDetail?,
    private val time:Int? = 0,
) : BaseViewBindingDialog<AudioRoomPkOutsideInvitingBinding>(
    mActivity,
    height = -1,
    width = DimensConstants.px_dp344
) {

    private var mJob: Job? = null
    /**
     * Stays the raw inviteSeconds (or 60) when inviteData is null, since the conversion and
     * countdown only happen inside that branch.
     */
    private var mCountdownTime = inviteData?.inviteSeconds ?: 60


    @SuppressLint("SetTextI18n")
    private fun startCountdown() {
        mJob = mActivity.lifecycleScope.launch {
            // When the count passes 0 the loop just ends, leaving "邀请中 0s" on screen and the
            // dialog open.
            while (mCountdownTime >= 0) {
                val secondText = "$mCountdownTime" + "s"
                binding.tvCountdown.text = "邀请中 $secondText"
                mCountdownTime--
                delay(1000)
            }
        }
    }

    /**
     * Cancels the activity-scoped job so it stops updating tvCountdown after the dialog closes.
     */
    override fun dismiss() {
        super.dismiss()
        mJob?.cancel()
    }

    override fun initClickListener() {
        binding.tvCancel.setSingleClick {
            // The room id comes from the activity, not from inviteData; the event is posted before
            // the dialog closes itself.
            EventBus.getDefault().post(CylaRaOutsidePkOptionEvent.pkCancel(mActivity.roomId))
            dismiss()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Set even when inviteData is null; time defaults to 0.
        binding.tvMinutes.text = "${time}分钟"
        inviteData?.let {
            val avatar = it.anchorAvatar
            val anchorView = binding.ivAvatar
            UserUtils.loadAvatar(avatar, anchorView)
            binding.tvNickname.text = it.anchorNickNameFormat
            binding.tvRoomId.text = "房间号:${it.roomId}"
            binding.tvSeatNum.text = "麦上人数:${it.onSeatNum}"
            ImageLoader2.loadImage(mActivity, it.anchorLevelUrl, binding.ivLevel)

            // Back and outside touches are always ignored here, so tvCancel is the only close path
            // in this class.
            setCanceledOnTouchOutside(false)
            setCancelable(false)

            // 倒计时起点为 60 减去 inviteSeconds
            mCountdownTime = 60 - mCountdownTime
            // Example: inviteSeconds 20 starts the countdown at 40 and shows 40s down to 0s.
            startCountdown()
        }
    }

    override fun newViewBinding(inflater: LayoutInflater): AudioRoomPkOutsideInvitingBinding {
        return AudioRoomPkOutsideInvitingBinding.inflate(layoutInflater)
    }


}
