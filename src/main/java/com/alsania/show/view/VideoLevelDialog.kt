/*
 * Bottom sheet that shows the current quality as a label. When its text row is tapped, it closes
 * itself and opens PublishRatioDialog with the same context and level, which is where the change
 * is actually posted.
 */
package com.alsania.show.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.blankj.utilcode.util.SizeUtils
import com.elbedex.ui.R
import com.elbedex.ui.binding.PublishSettingDialogBinding
import app.pk.VideoQuality
import android.view.View

/**
 * 直播过程中“切换分辨率/清晰度”设置弹窗。
 */
class VideoLevelDialog(context: Context, private val selectLevel: VideoQuality) : Dialog(context, R.style.dialog_transparent) {

    private val binding by lazy { PublishSettingDialogBinding.inflate(layoutInflater) }

    private fun bindListeners() {
        // Only Video_1080 reads 超清; every other VideoQuality falls to 高清, matching how
        // PublishRatioDialog highlights its options.
        if (selectLevel == VideoQuality.Video_1080) {
            binding.paramsText.setText("超清")
        } else {
            binding.paramsText.setText("高清")
        }
        binding.textLayout.setOnClickListener {
            onSwitchClicked(it)
        }
    }

    private fun onSwitchClicked(view: View) {
        // Dismissed before the new dialog is shown, so the two sheets do not stack; the view
        // argument is not used.
        this.dismiss()
        PublishRatioDialog(getContext(), selectLevel).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val window = getWindow()
        if (window != null) {
            window.setGravity(Gravity.BOTTOM)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(252f))
        }
        bindListeners()
    }
}
