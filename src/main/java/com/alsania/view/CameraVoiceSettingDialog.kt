/*
 * Small dialog holding a seek bar for another anchor's volume, placed near the top of an audio
 * show screen. Releasing the seek bar posts a RoomEvent carrying the new level on EventBus, and
 * the dialog listens on the same bus to close itself when RTC stops. It registers on the bus in
 * onCreate and again in onStart if needed, and unregisters in onStop, so it only reacts while
 * shown.
 */
package com.alsania.view

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.SeekBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.blankj.utilcode.util.SizeUtils
import com.elbedex.ui.R
import com.alsania.ui.show.AudioShowActivity
import com.alsania.utils.Utils
import com.elbedex.ui.binding.DialogCameraVoiceSettingBinding as CameraVoiceSettingBinding
import app.util2.BeautyPrefs
import app.base.room.event.RoomEvent
import org.greenrobot.eventbus.ThreadMode

class CameraVoiceSettingDialog(val activity: AudioShowActivity) : Dialog(activity, R.style.dialog_transparent) {

    /**
     * Inflated on first access, which happens in onCreate.
     */
    private val binding by lazy { CameraVoiceSettingBinding.inflate(layoutInflater) }

    private fun initView() {
        // Starts from the volume stored in BeautyPrefs.
        binding.seekBar.progress = BeautyPrefs.getOtherAnchorVolume()
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            // The change is posted once when the finger lifts, not on every progress step.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                EventBus.getDefault().post(RoomEvent(RoomEvent.RtcEventType.CHANGE_OTHER_VOICE, seekBar.progress))
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getMessage(event: RoomEvent) {
        // Runs on the main thread; either stop type closes the dialog if it is still showing.
        if ((event.type == RoomEvent.RtcEventType.STOP_RTC || event.type == RoomEvent.RtcEventType.STOP_MULTI_RTC) && isShowing) {
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        EventBus.getDefault().register(this)
        window?.apply {
            setGravity(Gravity.TOP)
            // Places the dialog 130 dp below the status bar.
            attributes.y = Utils.getStatusBarHeight() + SizeUtils.dp2px(130f)
            setLayout(SizeUtils.dp2px(260f), ViewGroup.LayoutParams.WRAP_CONTENT)
            setWindowAnimations(R.style.anim_sclae_inout_style)
        }
        initView()
    }

    override fun onStart() {
        super.onStart()
        // The check avoids registering twice on the first show, when onCreate has already
        // registered; on a later show, onStart restores the registration removed by onStop.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}
