/*
 * A small dialog near the top of the screen with a seek bar for the other anchor's volume. The
 * seek bar starts from the value stored in BeautyPrefs. When the user lifts a finger, the dialog
 * posts a CHANGE_OTHER_VOICE RoomEvent carrying the progress on EventBus, and it never writes the
 * value back itself. While started, it also listens on EventBus and closes itself when an RTC or
 * multi-RTC session stops. Registration is tied to onStart and onStop, so the subscriber is on the
 * bus only while the dialog is visible.
 */
package com.alsania.view

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.SeekBar
import com.blankj.utilcode.util.SizeUtils
import com.elbedex.ui.R
import com.elbedex.ui.binding.DialogCameraVoiceSettingBinding
import com.alsania.ui.show.AudioShowActivity
import com.alsania.utils.Utils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.base.room.event.RoomEvent
import app.util2.BeautyPrefs

class AudioVolumeDialog(val activity: AudioShowActivity) : Dialog(activity, R.style.dialog_transparent) {

    /**
     * Inflated on first access in onCreate, then reused for the dialog's lifetime.
     */
    private val bindingLazy = lazy { DialogCameraVoiceSettingBinding.inflate(layoutInflater) }
    private val binding get() = bindingLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        setCancelable(true)

        window?.apply {
            setGravity(Gravity.TOP)
            // Offset from the top is the status bar height plus 130 dp, so the dialog clears the
            // status bar; its width is fixed at 260 dp.
            attributes.y = Utils.getStatusBarHeight() + SizeUtils.dp2px(130f)
            setLayout(SizeUtils.dp2px(260f), ViewGroup.LayoutParams.WRAP_CONTENT)
            setWindowAnimations(com.dravanex.R.style.anim_sclae_inout_style)
        }

        initVolumeSeekBar()
    }

    private fun initVolumeSeekBar() {
        binding.apply {
            seekBar.progress = BeautyPrefs.getOtherAnchorVolume()
            seekBar.setOnSeekBarChangeListener(VolumeSeekListener())
        }
    }

    /**
     * A nested class, not inner, so it holds no reference to the dialog.
     */
    private class VolumeSeekListener : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}
        override fun onStartTrackingTouch(seekBar: SeekBar) {}
        /**
         * Posts once per drag when tracking stops, not once per step; progress changes made
         * without touch tracking post nothing.
         */
        override fun onStopTrackingTouch(seekBar: SeekBar) {
            EventBus.getDefault().post(RoomEvent(RoomEvent.RtcEventType.CHANGE_OTHER_VOICE, seekBar.progress))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getMessage(event: RoomEvent) {
        // Any other RoomEvent type, including the CHANGE_OTHER_VOICE event this dialog posts, is
        // ignored.
        if (event.type == RoomEvent.RtcEventType.STOP_RTC || event.type == RoomEvent.RtcEventType.STOP_MULTI_RTC) {
            // The isShowing check prevents dismissing an already closed dialog.
            if (isShowing) dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Must stay paired with unregister in onStop, because registering the same object twice
        // makes EventBus throw.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}
