/*
 * A confirm dialog that offers to follow the anchor whose name it shows. Its checkbox starts
 * checked, and the confirm button always dismisses the dialog. The callback is invoked with
 * mAnchorUid only when the box is still ticked. Touching outside the dialog does not cancel it.
 */
package com.alsania.stage.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ColorUtils
import com.elbedex.ui.R
import com.alsania.utils.DensityUtils
import com.alsania.utils.Utils
import com.elbedex.ui.binding.DialogStageRoomFollowNoteBinding as StageRoomFollowBinding

/**
 * 关注当前主播的弹框
 */
class StageRoomFollowDialog(
    context: Context,
    private val mAnchorName: String,
    private val mAnchorUid: Int,
    private val onFollowClickListener : ((anchorUid: Int) -> Unit)? = null
) : Dialog(context, R.style.dialog_transparent) {

    private val binding: StageRoomFollowBinding by lazy { StageRoomFollowBinding.inflate(layoutInflater) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initView()
        initListener()
    }

    private fun initListener() {
        val binding = binding
        binding.confirmButton.setOnClickListener {
            dismiss()
            // An unticked box closes the dialog without calling the callback, and so does a null
            // callback.
            if (binding.noteCheckBox.isChecked) {
                onFollowClickListener?.invoke(mAnchorUid)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        window?.let {
            it.setGravity(Gravity.BOTTOM)
            // With bottom gravity, y raises the dialog 387dp above the bottom edge.
            it.attributes.y = DensityUtils.dp2px(387f)
            it.setWindowAnimations(R.style.anim_sclae_inout_style)
        }
        setCanceledOnTouchOutside(false)
        val binding = binding
        // setForegroundColor styles only the last appended part, which is the name shortened by
        // Utils.limitLength with limit 7. The leading prompt keeps the TextView's own colour.
        SpanUtils.with(binding.noteText).append("关注当前主播 ").append(Utils.limitLength(mAnchorName, 7)).setForegroundColor(
                ColorUtils.string2Int("#C773FF")).create()
        // Pre-checked, so pressing confirm without touching the box triggers the follow callback.
        binding.noteCheckBox.isChecked = true
    }

}
