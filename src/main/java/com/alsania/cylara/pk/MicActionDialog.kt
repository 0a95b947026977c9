/*
 * Shows the actions available for one mic seat and carries out the one the user taps. initViews
 * reveals only the buttons that fit the seat's state and makes this dialog their click listener.
 * onClick then either opens the seat user's card screen or posts a PkActionRequest for roomId and
 * seatNum on the default EventBus, and closes the dialog, so one dialog performs at most one
 * action.
 */
package com.alsania.cylara.pk

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.elbedex.ui.R
import com.elbedex.ui.binding.MicActionBinding
import com.alsania.cylara.control.PkActionRequest
import com.alsania.ui.CardActivity
import com.alsania.utils.Utils
import com.alsania.view.BaseBindingDialog
import org.greenrobot.eventbus.EventBus

class MicActionDialog(
    context: Context, private val userId: Int, private val roomId: Int, private val seatNum: Int,
    private val isSelf: Boolean, private val canLock: Boolean = false
    ) : BaseBindingDialog<MicActionBinding>(context, width = -1) ,View.OnClickListener {

    override fun initViews() {
        super.initViews()
        // userId == -1 marks an empty seat. isSelf shows only up-mic. Otherwise unlock is shown,
        // plus lock when canLock is true.
        if (userId == -1) {
            // 麦位没人
            if (isSelf) {
                binding.tvUpMic.visibility = View.VISIBLE
                binding.tvUpMic.setOnClickListener(this)
            } else {
                binding.tvUnlockMic.visibility = View.VISIBLE
                binding.tvUnlockMic.setOnClickListener(this)
                binding.unlockSpacer.visibility = View.VISIBLE
                if (canLock) {
                    binding.tvLockMic.visibility = View.VISIBLE
                    binding.tvLockMic.setOnClickListener(this)
                    binding.lockSpacer.visibility = View.VISIBLE
                }
            }

        } else {
            // An occupied seat always offers down-mic and its user's home page, whatever isSelf and canLock are.
            binding.tvDownMic.visibility = View.VISIBLE
            binding.tvDownMic.setOnClickListener(this)
            binding.downMicSpacer.visibility = View.VISIBLE
            binding.tvToHomePage.visibility = View.VISIBLE
            binding.tvToHomePage.setOnClickListener(this)
            binding.homePageSpacer.visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View) {
        // A rejected rapid repeat tap returns before dismiss, so the dialog stays open for the
        // next accepted tap.
        if (Utils.isFastClick()) {
            return
        }

        // Each button posts a different PkActionRequest factory result, and all of them carry the
        // same roomId and seatNum from the constructor.
        when (v.id) {
            R.id.tvToHomePage -> {
                val intent = Intent(context, CardActivity::class.java)
                // tvToHomePage is only made visible when userId is not -1, so the card screen
                // always receives a real user id under the "id" extra.
                intent.putExtra("id", userId)
                ActivityUtils.startActivity(intent)
            }
            R.id.tvUpMic -> {
                EventBus.getDefault().post(PkActionRequest.createType2(roomId, seatNum))
            }
            R.id.tvDownMic -> {
                EventBus.getDefault().post(PkActionRequest.createType12(roomId, seatNum))
            }
            R.id.tvLockMic -> {
                EventBus.getDefault().post(PkActionRequest.createType0(roomId, seatNum))
            }
            R.id.tvUnlockMic -> {
                EventBus.getDefault().post(PkActionRequest.createType1(roomId, seatNum))
            }
        }
        // Runs after every branch, including taps on an id that no branch handles, so one accepted
        // tap always closes the dialog.
        dismiss()
    }

    override fun inflateBinding(inflater: LayoutInflater) = MicActionBinding.inflate(inflater)
}
