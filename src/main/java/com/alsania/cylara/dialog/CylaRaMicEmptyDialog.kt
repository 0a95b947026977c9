/*
 * Offers actions for one seat in an audio room and closes after a tapped action. initView shows
 * only the actions that fit the seat. With uid -1, a locked seat gets unlock, while an unlocked
 * seat gets lock and, for a host, up-mic. Any other uid gets down-mic and open-profile. Seat
 * actions are posted as CylaRaMicOptionEvent on EventBus with roomId and seatNum, and the profile
 * action opens CardActivity with the uid.
 */
package com.alsania.cylara.dialog

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View

import org.greenrobot.eventbus.EventBus

import com.blankj.utilcode.util.ActivityUtils
import com.elbedex.ui.R
import com.alsania.cylara.event.CylaRaMicOptionEvent
import com.alsania.ui.CardActivity
import com.alsania.utils.Utils
import com.alsania.view.BaseViewBindingDialog

import com.elbedex.ui.binding.MicActionBinding as DialogAudioRoomMicEmptyBinding

class CylaRaMicEmptyDialog(
    context: Context,
    private val uid: Int,
    private val roomId: Int,
    private val seatNum: Int,
    private val isLock: Boolean,
    private val isHost: Boolean = false
) :
    BaseViewBindingDialog<DialogAudioRoomMicEmptyBinding>(context, width = -1), View.OnClickListener {

    override fun newViewBinding(inflater: LayoutInflater): DialogAudioRoomMicEmptyBinding {
        return DialogAudioRoomMicEmptyBinding.inflate(inflater)
    }

    override fun initView() {
        super.initView()
        // Each branch sets a listener only on the views it makes visible, so only those actions
        // can reach onClick.
        if (uid == -1) {
            if (isLock) {
                binding.tvUnlockMic.visibility = View.VISIBLE
                binding.tvUnlockMic.setOnClickListener(this)
            } else {
                binding.tvLockMic.visibility = View.VISIBLE
                binding.tvLockMic.setOnClickListener(this)
                binding.lockSpacer.visibility = View.VISIBLE
                // Up-mic is offered only to a host on an unlocked seat with uid -1.
                if (isHost) {
                    binding.tvUpMic.visibility = View.VISIBLE
                    binding.tvUpMic.setOnClickListener(this)
                    binding.divider1.visibility = View.VISIBLE
                }
            }
        } else {
            binding.tvDownMic.visibility = View.VISIBLE
            binding.tvDownMic.setOnClickListener(this)
            binding.downMicSpacer.visibility = View.VISIBLE
            binding.tvToHomePage.visibility = View.VISIBLE
            binding.tvToHomePage.setOnClickListener(this)
            binding.homePageSpacer.visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View) {
        // A fast repeat tap returns before dismiss, so the dialog stays open.
        if (Utils.isFastDoubleClick()) return
        when (v.id) {
            R.id.tvDownMic -> EventBus.getDefault().post(
                CylaRaMicOptionEvent.downMic(
                    roomId, seatNum
                )
            )

            R.id.tvLockMic -> EventBus.getDefault().post(
                CylaRaMicOptionEvent.lockMic(
                    roomId, seatNum
                )
            )

            R.id.tvToHomePage -> {
                val mCardActivity = Intent(context, CardActivity::class.java)
                // The profile screen receives the seat's uid under the "id" extra.
                mCardActivity.putExtra("id", uid)
                ActivityUtils.startActivity(mCardActivity)
            }

            R.id.tvUnlockMic -> EventBus.getDefault().post(
                CylaRaMicOptionEvent.unlockMic(
                    roomId, seatNum
                )
            )

            R.id.tvUpMic -> {
                // Passes this dialog's seat number, unlike the apply dialog, which posts the same
                // event with seat -1.
                EventBus.getDefault().post(
                    CylaRaMicOptionEvent.upOrApplyMic(
                        roomId, seatNum
                    )
                )
            }
        }
        // Reached after every branch of the when, including taps on ids it doesn't list, so any
        // handled tap closes the dialog.
        dismiss()
    }
}
