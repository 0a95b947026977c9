/*
 * Shows a bottom-aligned notice with a title and a body text passed in, closed by its confirm
 * button. The window is offset upward from the bottom edge, and touches outside it do not dismiss
 * it.
 */
package com.alsania.stage.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import com.elbedex.ui.R
import com.alsania.utils.DensityUtils
import com.elbedex.ui.binding.StageRoomShowNoteBinding

class StageRoomShowNoteDialog(context: Context, val note: String, val tips: String) : Dialog(context, R.style.dialog_transparent) {

    private val binding by lazy { StageRoomShowNoteBinding.inflate(layoutInflater) }

    private fun initView(note: String, tips: String) {
        window?.apply {
            setGravity(Gravity.BOTTOM)
            // With bottom gravity, this y offset lifts the window 387dp above the bottom edge.
            attributes.y = DensityUtils.dp2px(387f)
            setWindowAnimations(R.style.anim_sclae_inout_style)
        }
        setCanceledOnTouchOutside(false)
        // note goes into the title view and tips into the body view.
        binding.titleText.text = note
        binding.noteText.text = tips
        binding.confirmButton.setOnClickListener { dismiss() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initView(note, tips)
    }
}
