/*
 * Shows a bottom sheet with two resolution options, highlights the one matching the level passed
 * in, and closes after the other option is picked. Picking it posts a CHANGE_PUBLISH_RATIO
 * ApiPaths event on the default EventBus, carrying the new VideoQuality. onCreate sets the
 * content, sizes the window, paints the current choice and only then wires the clicks. The level
 * is fixed for the dialog's life, so showing a later change needs a new dialog.
 */
package com.alsania.show.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.blankj.utilcode.util.SizeUtils
import com.elbedex.ui.R
import com.elbedex.ui.binding.PublishLevelChoiceBinding
import app.pk.VideoQuality
import org.greenrobot.eventbus.EventBus
import app.base.room.event.RoomEvent as ApiPaths

/**
 * 直播过程中视频分辨率比例设置弹窗。
 */
class PublishRatioDialog(context: Context, private val selectLevel: VideoQuality) :
    Dialog(context, R.style.dialog_transparent) {

    private val binding by lazy { PublishLevelChoiceBinding.inflate(layoutInflater) }

    private fun bindListeners() {
        binding.gaoqingText.setOnClickListener {
            // Tapping the option that is already selected does nothing and leaves the dialog open.
            // Otherwise the colours are swapped first, so the new choice shows before dismissal.
            if (selectLevel != VideoQuality.Video_720) {
                binding.gaoqingText.setTextColor(Color.parseColor("#E342E9"))
                binding.chaoqingText.setTextColor(Color.parseColor("#414141"))
                EventBus.getDefault().post(
                    ApiPaths(
                        ApiPaths.RtcEventType.CHANGE_PUBLISH_RATIO,
                        VideoQuality.Video_720
                    )
                )
                this@PublishRatioDialog.dismiss()
            }
        }
        binding.chaoqingText.setOnClickListener {
            if (selectLevel != VideoQuality.Video_1080) {
                binding.chaoqingText.setTextColor(Color.parseColor("#E342E9"))
                binding.gaoqingText.setTextColor(Color.parseColor("#414141"))
                EventBus.getDefault().post(
                    ApiPaths(
                        ApiPaths.RtcEventType.CHANGE_PUBLISH_RATIO,
                        VideoQuality.Video_1080
                    )
                )
                this@PublishRatioDialog.dismiss()
            }
        }
        binding.cancelText.setOnClickListener {
            this@PublishRatioDialog.dismiss()
        }
    }

    /**
     * Any level other than Video_1080 marks gaoqingText as selected, so Video_720 and every other
     * quality look the same here.
     */
    private fun updateTextColors() {
        if (selectLevel == VideoQuality.Video_1080) {
            binding.chaoqingText.setTextColor(Color.parseColor("#E342E9"))
            binding.gaoqingText.setTextColor(Color.parseColor("#414141"))
        } else {
            binding.gaoqingText.setTextColor(Color.parseColor("#E342E9"))
            binding.chaoqingText.setTextColor(Color.parseColor("#414141"))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val window = getWindow()
        if (window != null) {
            window.setGravity(Gravity.BOTTOM)
            // Full screen width and a fixed height of 240 dp converted to pixels, pinned to the
            // bottom edge.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(240f))
        }
        updateTextColors()
        bindListeners()
    }
}
