/*
 * Shows a room's notice text in a centred 275×331 dp dialog, with an edit button only for a hall
 * master. The dialog is registered on EventBus from onCreate until dismiss, so a CylaRaNoticeEvent
 * posted while it is open replaces the notice field and re-runs initData on the main thread.
 * initView fills the text once, then wires close and edit.
 */
package com.alsania.cylara.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import com.blankj.utilcode.util.SizeUtils
import com.elbedex.ui.R
import com.alsania.cylara.CylaRaModifyNoticeActivity
import com.alsania.cylara.event.CylaRaNoticeEvent
import com.alsania.view.BaseViewBindingDialog
import com.elbedex.ui.binding.DialogCylaRaNoticeBinding as AudioRoomNoticeBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CylaRaNoticeDialog(
    context: Context,
    var notice: String = "",
    val roomId: Int = 0,
    private val isHallMaster: Boolean
) : BaseViewBindingDialog<AudioRoomNoticeBinding>
    (context, R.style.upload_dialog, SizeUtils.dp2px(275f), SizeUtils.dp2px(331f), Gravity.CENTER) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration is paired with the unregister in dismiss. Any notice event posted between
        // the two reaches setCylaRaNotice.
        EventBus.getDefault().register(this)
    }

    override fun dismiss() {
        super.dismiss()
        EventBus.getDefault().unregister(this)
    }

    override fun initView() {
        super.initView()

        // initData runs before the listeners are set, so the text is in place at first display.
        initData()

        binding.run {

            btnEdit.visibility = if (isHallMaster) View.VISIBLE else View.GONE

            btnClose.setOnClickListener { v -> dismiss() }
            // The edit button passes the current notice field, which may already have been
            // replaced by an event. The dialog stays open while the edit screen opens.
            btnEdit.setOnClickListener { v -> CylaRaModifyNoticeActivity.openNotice(roomId, notice) }
        }
    }

    /**
     * The notice layout is always shown. An empty notice also shows the empty label, and a
     * non-empty one hides it. Repeated calls flip the label both ways, for example "" then "hi".
     */
    override fun initData() {
        binding.run {
            tvNotice.text = notice
            layoutNotice.visibility = View.VISIBLE
            if (TextUtils.isEmpty(notice)) {
                setNoticeEmpty()
            } else {
                tvNoticeEmpty.visibility = View.GONE
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setCylaRaNotice(event: CylaRaNoticeEvent) {
        notice = event.notice
        initData()
    }

    override fun newViewBinding(inflater: LayoutInflater): AudioRoomNoticeBinding =
        AudioRoomNoticeBinding.inflate(inflater)

    private fun setNoticeEmpty() {
        binding.tvNoticeEmpty.visibility = View.VISIBLE
    }

}
