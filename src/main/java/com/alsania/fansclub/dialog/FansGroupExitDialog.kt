/*
 * Shows a centered confirmation dialog when the user leaves a room, telling them how many more
 * minutes of watching would earn how much intimacy. onCreate sets up the window, logs a view
 * event, builds the highlighted hint text and then wires the two buttons. Both buttons dismiss the
 * dialog, save the "don't remind" choice if the checkbox is ticked, and log a click event. Only
 * the left button then calls onConfirm. The checkbox is read at click time, so the saved
 * preference and the logged notRemind value always agree.
 */
package com.alsania.fansclub.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.SizeUtils
import com.elbedex.ui.binding.DialogFansClubViewHintBinding
import com.alsania.utils.AppPreferences
import com.dravanex.R
import sdk.analytics.event.EventAction
import sdk.analytics.event.EventBuilder
import sdk.analytics.event.EventTracker

/**
 * onConfirm is nullable; when it is null, confirming only dismisses the dialog, saves the
 * preference and logs the event.
 */
class FansGroupExitDialog(
    context: Context,
    private val roomId: Int,
    private val remainingMinutes: Long,
    private val intimacy: String,
    private val onConfirm: (() -> Unit)?,
) : Dialog(context, R.style.dialog) {

    private val binding = DialogFansClubViewHintBinding.inflate(layoutInflater)

    @SuppressLint("SetTextI18n")
    private fun updateHintText() {
        val tvTitle = binding.tvTitle
        // SpanUtils applies setForegroundColor to the text appended just before it, so only " 5 "
        // and "20亲密度" turn purple; for example, 5 minutes and intimacy "20" render as "再观看 5
        // 分钟获得20亲密度".
        SpanUtils.with(tvTitle).apply {
            append("再观看")
            append(" $remainingMinutes ")
            setForegroundColor(ColorUtils.string2Int("#C02EFF"))
            append("分钟")

            append("获得")
            append("${intimacy}亲密度")
            setForegroundColor(ColorUtils.string2Int("#C02EFF"))
        }.create()
    }

    private fun bindListeners() {
        // 确认离开
        binding.tvLeft.setOnClickListener {
            // The dialog is dismissed before onConfirm runs, so it is already closed when the
            // leave-room action starts.
            dismiss()

            //不再提示
            if (binding.cbNotHint.isChecked) {
                //记录不再提示
                AppPreferences.saveFansClubViewHint()
            }

            //离开房间统计
            EventTracker.getInstance().track(
                EventBuilder.create().apply {
                    setCategory("FansGroup")
                    setPage("RoomHome")
                    setEvent("ExitRoomConfirm")
                    setAction(EventAction.Click)
                    put("roomId", roomId)
                    put("uid", AppPreferences.getLoginInfo().userId)
                    put("notRemind", binding.cbNotHint.isChecked)
                }.build()
            )

            //离开房间
            onConfirm?.invoke()
        }

        // 继续观看
        binding.tvRight.setOnClickListener {
            dismiss()

            //不再提示
            if (binding.cbNotHint.isChecked) {
                //记录不再提示
                AppPreferences.saveFansClubViewHint()
            }

            //继续观看统计
            EventTracker.getInstance().track(
                EventBuilder.create().apply {
                    setCategory("FansGroup")
                    setPage("RoomHome")
                    setEvent("ExitRoomCancel")
                    setAction(EventAction.Click)
                    put("roomId", roomId)
                    put("uid", AppPreferences.getLoginInfo().userId)
                    put("notRemind", binding.cbNotHint.isChecked)
                }.build()
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // With both outside taps and back disabled, the user can only close the dialog with one of
        // the two buttons, so exactly one click event is logged.
        setCanceledOnTouchOutside(false);
        setCancelable(false)
        window?.apply {
            setGravity(Gravity.CENTER)
            // The width is fixed at 255dp and the height follows the content.
            setLayout(SizeUtils.dp2px(255f), ViewGroup.LayoutParams.WRAP_CONTENT)
            setWindowAnimations(R.style.anim_sclae_inout_style)
        }

        //退出房间显示统计
        EventTracker.getInstance().track(
            EventBuilder.create().apply {
                setCategory("FansGroup")
                setPage("RoomHome")
                setEvent("ExitRoom")
                setAction(EventAction.View)
                put("roomId", roomId)
                put("uid", AppPreferences.getLoginInfo().userId)
            }.build()
        )

        updateHintText()
        bindListeners()
    }
}
