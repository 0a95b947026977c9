/*
 * A bottom sheet that shows the current publish quality as a label and leads to
 * PublishLevelChoiceDialog when the level row is tapped. It only reads selectLevel and never
 * changes it.
 */
package com.alsania.show.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import com.blankj.utilcode.util.SizeUtils
import com.elbedex.ui.R
import app.pk.VideoQuality as VideoLevel
import com.elbedex.ui.binding.PublishSettingDialogBinding as PublishSettingBinding

/**
 * 推流设置弹框
 */
class PublishSettingDialog(context: Context, private val selectLevel: VideoLevel) :
    Dialog(context, R.style.dialog_transparent) {
    private val binding: PublishSettingBinding by lazy { PublishSettingBinding.inflate(layoutInflater) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                SizeUtils.dp2px(252f)
            )
        }
        initView()
    }

    private fun initView() {
        val binding = binding
        // Video_1080 gets one label, and every other quality gets the other.
        when (selectLevel) {
            VideoLevel.Video_1080 -> {
                binding.tvLevel.text = "超清"
            }
            else -> {
                binding.tvLevel.text = "高清"
            }
        }
        binding.levelItem.setOnClickListener {
            // This sheet closes before the choice dialog opens and passes the same selectLevel on.
            // Its label does not change when a new quality is chosen.
            dismiss()
            PublishLevelChoiceDialog(context,selectLevel).show()
        }
    }
}
