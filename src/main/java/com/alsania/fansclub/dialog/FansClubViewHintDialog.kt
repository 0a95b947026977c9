/*
 * Shows a modal prompt before the user leaves a room, stating how many more minutes of watching
 * earn how much intimacy, and reports its display and each button press to EventTracker. The
 * binding is inflated when the dialog is constructed. onCreate attaches it, sizes the window, logs
 * the view event, builds the highlighted text and only then wires the buttons. Both buttons
 * dismiss, and when the not-remind box is checked they call
 * UserInfoManager.disableFansClubExitHint; only the confirm button runs onExitClickListener.
 */
package com.alsania.fansclub.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import sdk.analytics.event.EventAction
import sdk.analytics.event.EventBuilder
import sdk.analytics.event.EventTracker
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ColorUtils
import com.elbedex.ui.R
import com.alsania.utils.UserInfoManager
import com.elbedex.ui.binding.DialogFansClubViewHintBinding as FansClubViewHintDialogBinding

class FansClubViewHintDialog(
    context: Context,
    private val roomId: Int,
    private val time: Long,
    private val intimacy: String,
    private val onExitClickListener: (() -> Unit)? = null
) : Dialog(context, R.style.dialog) {
    /**
     * Inflated at construction, so the click handlers and initView read the checkbox and text
     * views from this same instance.
     */
    private val binding: FansClubViewHintDialogBinding = FansClubViewHintDialogBinding.inflate(layoutInflater)

    private fun initListener() {
        // The order is dismiss, store the not-remind choice, log the click with the checkbox
        // state, then run the caller's exit action; with a null listener, confirm differs from
        // cancel only in the logged element name.
        binding.confirmButton.setOnClickListener {
            dismiss()
            if (binding.notRemindCheck.isChecked) UserInfoManager.disableFansClubExitHint()
            EventTracker.getInstance().track(
                EventBuilder
                    .create()
                    .setModule("FansGroup")
                    .setPage("RoomHome")
                    .setElement("ExitRoomConfirm")
                    .setAction(EventAction.Click)
                    .put("roomId", roomId)
                    .put("uid", UserInfoManager.getCurrentUser().userId)
                    .put("notRemind", binding.notRemindCheck.isChecked)
                    .build()
            )
            // 确认退出
            onExitClickListener?.invoke()
        }
        binding.cancelButton.setOnClickListener {
            // 取消
            dismiss()
            if (binding.notRemindCheck.isChecked) UserInfoManager.disableFansClubExitHint()
            EventTracker.getInstance().track(
                EventBuilder
                    .create()
                    .setModule("FansGroup")
                    .setPage("RoomHome")
                    .setElement("ExitRoomCancel")
                    .setAction(EventAction.Click)
                    .put("roomId", roomId)
                    .put("uid", UserInfoManager.getCurrentUser().userId)
                    .put("notRemind", binding.notRemindCheck.isChecked)
                    .build()
            )
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        // In SpanUtils each setForegroundColor styles only the segment appended just before it, so
        // only the padded time and the intimacy segment are coloured; e.g. time 5 and intimacy
        // "20" colour " 5 " and the "20…" segment, while the text around them stays plain.
        SpanUtils.with(binding.hintText)
            .append("再观看")
            .append(" $time ").setForegroundColor(ColorUtils.string2Int("#C02EFF"))
            .append("分钟").append("获得").append("${intimacy}亲密度").setForegroundColor(ColorUtils.string2Int("#C02EFF"))
            .create()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // With both flags off, neither an outside touch nor the back key closes the dialog, so it
        // ends only through one of the two buttons.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        window?.apply {
            setGravity(Gravity.CENTER)
            // Width is SizeUtils.dp2px(255f) and height follows the content.
            setLayout(SizeUtils.dp2px(255f), ViewGroup.LayoutParams.WRAP_CONTENT)
            setWindowAnimations(R.style.anim_sclae_inout_style)
        }

        EventTracker.getInstance().track(
            EventBuilder
                .create()
                .setModule("FansGroup")
                .setPage("RoomHome")
                .setElement("ExitRoom")
                .setAction(EventAction.View)
                .put("roomId", roomId)
                .put("uid", UserInfoManager.getCurrentUser().userId)
                .build()
        )
        initView()
        initListener()
    }
}
