/*
 * Bottom-anchored dialog asking whether to follow an anchor, with a checkbox that starts checked.
 * The text joins a fixed prefix with the name cut to 7 by Utils.truncate, colored by the
 * setForegroundColor that follows it. Confirm closes the dialog and calls onFollow with anchorId
 * only while the box is still checked; outside touches do not close it.
 */
package app.stage.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SpanUtils
import com.elbedex.ui.R
import com.elbedex.ui.binding.DialogStageRoomFollowNoteBinding
import com.alsania.utils.DensityUtils
import com.alsania.utils.Utils

class FollowAnchorDialog(
    context: Context,
    private val mAnchorName: String,
    private val anchorId: Int,
    private val onFollow: ((uid: Int) -> Unit)?
) : Dialog(context, R.style.dialog_transparent) {

    private val binding: DialogStageRoomFollowNoteBinding by lazy {
        DialogStageRoomFollowNoteBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupViews()
        bindListeners()
    }

    private fun setupViews() {
        with(window) {
            this?.apply {
                setGravity(Gravity.BOTTOM)
                // With BOTTOM gravity this y offset raises the window 387 dp above the bottom
                // edge.
                attributes.y = DensityUtils.dipToPx(387f)
                setWindowAnimations(com.dravanex.R.style.anim_sclae_inout_style)
            }
        }
        setCanceledOnTouchOutside(false)

        SpanUtils.with(binding.noteText)
            .append("关注当前主播 ")
            .append(Utils.truncate(mAnchorName, 7))
            .setForegroundColor(ColorUtils.string2Int("#C773FF"))
            .create()

        binding.noteCheckBox.isChecked = true
    }

    private fun bindListeners() {
        binding.confirmButton.setOnClickListener { onConfirmClick(it) }
    }

    private fun onConfirmClick(view: View) {
        // Dismissed first, so the callback runs with the dialog already closing; a null onFollow
        // just closes it.
        dismiss()

        // check box checked, execute follow immediately
        if (binding.noteCheckBox.isChecked) {
            onFollow?.invoke(anchorId)
        }
    }
}
