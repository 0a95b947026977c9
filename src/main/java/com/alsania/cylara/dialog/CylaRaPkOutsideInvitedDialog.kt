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
import com.elbedex.ui.binding.DialogCylaRaPkOutsideInvitedBinding as AudioRoomPkOutsideInvitedBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 主播向你发出pk邀请，选择接受或拒绝
 */
class CylaRaPkOutsideInvitedDialog(
    private val mActivity: AudioShowActivity,
    private val roomId: Int,
    private val pkRoomDetail: PkRoomDetail?,
    private val time: Int,
    val isCancelable: Boolean,
) : BaseViewBindingDialog<AudioRoomPkOutsideInvitedBinding>(
    mActivity,
    height = -1,
    width = DimensConstants.px_dp344
) {

    private var mJob: Job? = null
    /**
     * Holds inviteSeconds until initView turns it into the seconds left. It defaults to 60 when
     * pkRoomDetail is null.
     */
    private var mCountdownTime = pkRoomDetail?.inviteSeconds ?: 60

    @SuppressLint("SetTextI18n")
    private fun startCountdown() {
        // The job runs in the activity's lifecycleScope, so it outlives the dialog unless dismiss
        // cancels it.
        mJob = mActivity.lifecycleScope.launch {
            while (mCountdownTime >= 0) {
                val secondText = "$mCountdownTime" + "s"
                binding.tvRefuse.text = "拒绝 $secondText"
                mCountdownTime--
                delay(1000)
            }
            // This is reached once the count drops to -1, after 0s has been shown.
            dismiss()
        }
    }

    override fun dismiss() {
        super.dismiss()
        mJob?.cancel()
    }

    override fun initClickListener() {
        // Accept and reject only post the event for roomId. Neither closes the dialog here.
        binding.tvAccept.setSingleClick {
            EventBus.getDefault().post(CylaRaOutsidePkOptionEvent.pkAccept(roomId))
        }
        binding.tvRefuse.setSingleClick {
            EventBus.getDefault().post(CylaRaOutsidePkOptionEvent.pkReject(roomId))
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        pkRoomDetail?.let {
            val avatar = it.anchorAvatar
            val anchorView = binding.ivAvatar
            UserUtils.loadAvatar(avatar, anchorView)
            binding.nameText.text = it.anchorNickNameFormat
            ImageLoader2.loadImage(context, it.anchorLevelUrl, binding.levelImage)
            binding.roomIdText.text = "房间号:${it.roomId}"
            binding.numberText.text = "麦上人数:${it.onSeatNum}"
            binding.timeText.text = "比拼时长:${time}分钟"
            // Cancelability and the countdown are only set when pkRoomDetail is present.
            setCanceledOnTouchOutside(isCancelable)
            setCancelable(isCancelable)

            // 倒计时起点为 60 减去 inviteSeconds
            mCountdownTime = 60 - mCountdownTime
            // With inviteSeconds 15 the label counts 45s down to 0s over about 46 one-second
            // ticks, then dismisses. A value above 60 skips the loop and dismisses at once.
            startCountdown()
        }
    }

    override fun newViewBinding(inflater: LayoutInflater): AudioRoomPkOutsideInvitedBinding {
        return AudioRoomPkOutsideInvitedBinding.inflate(layoutInflater)
    }
}
