/*
 * A bottom sheet for choosing the stream publish quality between 720 and 1080. When it opens,
 * initView colours the option that matches selectLevel and gives the other option a second colour.
 * Tapping the option that is not current repaints both options, posts a RoomEvent of type
 * CHANGE_PUBLISH_RATIO with the new quality on the default EventBus, and then dismisses. The
 * dialog does not apply the quality itself; whatever subscribes to that event does.
 */
package com.alsania.show.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import org.greenrobot.eventbus.EventBus
import com.blankj.utilcode.util.SizeUtils
import com.elbedex.ui.R
import app.base.room.event.RoomEvent as PublishRatioEvent
import app.pk.VideoQuality as VideoLevel
import com.elbedex.ui.binding.PublishLevelChoiceBinding

/**
 * 推流画质选择
 */
class PublishLevelChoiceDialog(context: Context, private val selectLevel: VideoLevel) :
    Dialog(context, R.style.dialog_transparent) {
    /**
     * Inflated on first use, which is the setContentView call in onCreate, so the window's
     * layoutInflater is ready by then.
     */
    private val binding: PublishLevelChoiceBinding by lazy {
        PublishLevelChoiceBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The window is sized after the content is set: full width, 240dp tall, pinned to the
        // bottom.
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                SizeUtils.dp2px(240f)
            )
        }
        initView()
        initListener()
    }

    /**
     * 初始化 UI
     */
    private fun initView() {
        val binding = binding
        // Any value other than Video_1080, including qualities not listed here, highlights the 720
        // option.
        when (selectLevel) {
            VideoLevel.Video_1080 -> {
                binding.tvVideo1080.setTextColor(Color.parseColor("#E342E9"))
                binding.tvVideo720.setTextColor(Color.parseColor("#414141"))
            }
            else -> {
                binding.tvVideo720.setTextColor(Color.parseColor("#E342E9"))
                binding.tvVideo1080.setTextColor(Color.parseColor("#414141"))
            }
        }
    }

    /**
     * 初始化点击事件
     */
    private fun initListener() {
        val binding = binding
        binding.tvVideo720.setOnClickListener {
            // selectLevel never changes, so tapping the option that is already current does
            // nothing and the sheet stays open; only tvCancel closes it in that case.
            if (selectLevel != VideoLevel.Video_720) {
                binding.tvVideo720.setTextColor(Color.parseColor("#E342E9"))
                binding.tvVideo1080.setTextColor(Color.parseColor("#414141"))
                // The new quality travels only in this event. If nothing is registered on the
                // default bus, the tap just recolours the options and closes the sheet.
                EventBus.getDefault().post(PublishRatioEvent(PublishRatioEvent.RtcEventType.CHANGE_PUBLISH_RATIO,VideoLevel.Video_720))
                dismiss()
            }
        }
        binding.tvVideo1080.setOnClickListener {
            if (selectLevel != VideoLevel.Video_1080) {
                binding.tvVideo1080.setTextColor(Color.parseColor("#E342E9"))
                binding.tvVideo720.setTextColor(Color.parseColor("#414141"))
                EventBus.getDefault().post(PublishRatioEvent(PublishRatioEvent.RtcEventType.CHANGE_PUBLISH_RATIO,VideoLevel.Video_1080))
                dismiss()
            }
        }
        binding.tvCancel.setOnClickListener{
            dismiss()
        }
    }
}
