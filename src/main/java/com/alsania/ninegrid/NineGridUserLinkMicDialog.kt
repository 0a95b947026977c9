/*
 * Bottom sheet, 344 dp tall, with controls for one NineGridLayoutItem: microphone and video
 * switches plus position, enlarge and beautify buttons. The switches start from the item's state,
 * so the mic shows on when mute is false. Each change or press is forwarded to
 * NineGridUserListener as a numeric code: 1 mic, 2 video, 3 position, 4 enlarge, 5 beautify. The
 * video settings section is visible only while video is on.
 */
package com.alsania.ninegrid

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import com.elbedex.ui.R
import com.alsania.ninegrid.bean.NineGridLayoutItem
import com.alsania.ninegrid.listener.NineGridUserListener
import com.alsania.utils.DensityUtils
import databinding.NinegridUserLinkMicDialogBinding

class NineGridUserLinkMicDialog(private val mContext: Context, private val bean: NineGridLayoutItem,
                                private val listener: NineGridUserListener):
    Dialog(mContext, R.style.dialog_transparent) {

    private lateinit var viewBinding: NinegridUserLinkMicDialogBinding
    init {

        viewBinding =
            DataBindingUtil.inflate(
                LayoutInflater.from(mContext), R.layout.ninegrid_user_link_mic_dialog, null,
                false
            )

        setContentView(viewBinding.root)
        this.window?.run {
            setGravity(Gravity.BOTTOM)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(344f))
        }

        initView()
    }

    private fun showVideoConfig(show:Boolean){
        if (show){
            viewBinding.videoConfigLabel.visibility = View.VISIBLE
            viewBinding.videoConfigLayout.visibility = View.VISIBLE
        }else if(!show){
            viewBinding.videoConfigLabel.visibility = View.GONE
            viewBinding.videoConfigLayout.visibility = View.GONE
        }
    }

    fun initView(){
        updateView(bean)

    }

    fun updateView(bean: NineGridLayoutItem){
        // The initial checked states are set before the listeners are attached, so opening the
        // dialog does not fire checkListener.
        viewBinding.micSwitch.isChecked = !bean.mute
        viewBinding.videoSwitch.isChecked = bean.video

        // A mic change closes the dialog. A video change keeps it open so the video settings
        // section can appear or hide in place.
        viewBinding.micSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            listener.checkListener(1,isChecked,bean)
            dismiss()
        }

        viewBinding.videoSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            showVideoConfig(isChecked)
            listener.checkListener(2,isChecked,bean)
        }

        // Position is the only button that leaves the dialog open. Enlarge and beautify dismiss it
        // before notifying the listener.
        viewBinding.positionButton.setOnClickListener {
            listener.clickFunction(3)
        }

        viewBinding.enlargeButton.setOnClickListener {
            dismiss()
            listener.clickFunction(4)
        }

        viewBinding.beautifyButton.setOnClickListener {
            dismiss()
            listener.clickFunction(5)
        }

        showVideoConfig(bean.video)

    }
}
