/*
 * Shows a room's notice in a centered 275x331 dp dialog, with an edit button that is visible only
 * when showEditButton is true and opens the modify-notice screen for roomId. The dialog registers
 * with EventBus in onCreate and unregisters in dismiss. While it is registered, each NoticeMessage
 * event replaces the stored notice and redraws the content through initData, so an edit made on
 * the other screen shows up in this dialog.
 */
package com.alsania.cylara.pk

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import com.blankj.utilcode.util.SizeUtils
import com.elbedex.ui.R
import com.elbedex.ui.binding.DialogCylaRaNoticeBinding
import com.alsania.cylara.CylaRaModifyNoticeActivity
import com.alsania.cylara.control.NoticeMessage
import com.alsania.view.BaseBindingDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CylaRaNoticeDialog(
    context: Context,
    private var notice: String,
    private val roomId: Int,
    private val showEditButton: Boolean,
) : BaseBindingDialog<DialogCylaRaNoticeBinding>(
    context, R.style.upload_dialog, SizeUtils.dp2px(275f), SizeUtils.dp2px(331f), Gravity.CENTER
) {

    override fun inflateBinding(inflater: LayoutInflater) = DialogCylaRaNoticeBinding.inflate(inflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This registration is paired with the unregister in dismiss, so setCylaRaNotice receives
        // events only between creation and dismissal.
        EventBus.getDefault().register(this)
    }

    override fun initViews() {
        super.initViews()
        initData()
        binding.tvChange.visibility = if (showEditButton) View.VISIBLE else View.GONE
        binding.ivClose.setOnClickListener(this::onCloseClicked)
        binding.tvChange.setOnClickListener(this::onEditClicked)
    }

    override fun dismiss() {
        super.dismiss()
        EventBus.getDefault().unregister(this)
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    private fun onEditClicked(view: View) {
        //修改公告
        CylaRaModifyNoticeActivity.openNotice(roomId, notice)
    }

    private fun showEmptyHint() {
        binding.groupEmpty.visibility = View.VISIBLE
    }

    /**
     * Runs from initViews and again on every notice event, so it must set both states. The else
     * branch hides the empty hint again when a previously empty notice becomes non-empty.
     */
    override fun initData() {
        binding.etContent.setText(notice)
        binding.nsvNotice.visibility = View.VISIBLE
        // An empty string still goes into the text field and the scroll view stays visible; the
        // empty hint is shown in addition to them.
        if (TextUtils.isEmpty(notice)) {
            showEmptyHint()
        } else {
            binding.groupEmpty.visibility = View.GONE
        }
    }

    // 公告修改后刷新显示
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setCylaRaNotice(event: NoticeMessage) {
        // Stored so that a later tap on edit opens the modify screen with the updated text.
        notice = event.notice
        initData()
    }
}
