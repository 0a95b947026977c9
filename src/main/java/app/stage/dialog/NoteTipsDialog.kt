/*
 * Bottom-anchored dialog showing a title and a tips body, placed and animated the same way as the
 * follow dialog; outside touches do not close it, and the confirm button does nothing but dismiss
 * it.
 */
package app.stage.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.elbedex.ui.R
import com.elbedex.ui.binding.StageRoomShowNoteBinding
import com.alsania.utils.DensityUtils

class NoteTipsDialog(
    context: Context,
    private val note: String,
    private val tips: String
) : Dialog(context, R.style.dialog_transparent) {

    /**
     * Inflated lazily on first access, which happens in onCreate through setContentView.
     */
    private val binding: StageRoomShowNoteBinding by lazy {
        StageRoomShowNoteBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        bindContent(note, tips)
    }

    private fun bindContent(note: String, tips: String) {
        with(window) {
            this?.apply {
                setGravity(Gravity.BOTTOM)
                attributes.y =  DensityUtils.dipToPx(387f)
                setWindowAnimations(com.dravanex.R.style.anim_sclae_inout_style)
            }
        }
        setCanceledOnTouchOutside(false)

        binding.titleText.text = note
        binding.noteText.text = tips
        binding.confirmButton.setOnClickListener { onConfirmClick(it) }
    }

    private fun onConfirmClick(view: View) {
        dismiss()
    }
}
