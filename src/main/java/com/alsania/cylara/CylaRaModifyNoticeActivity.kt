/*
 * Edits a room's notice text. It reads roomId and notice from the intent and shows the notice in a
 * field capped at 400 characters, with a live character count. Tapping the counter or the confirm
 * button posts the text with the room id. If status is 0, the activity broadcasts a NoticeMessage
 * and closes. openNotice is the entry point and supplies the two extras read here.
 */
package com.alsania.cylara

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import androidx.databinding.ViewDataBinding
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SpanUtils
import com.elbedex.ui.binding.ModifyNoticeBinding
import com.alsania.cylara.control.NoticeMessage
import com.alsania.ui.BaseActivity
import com.alsania.utils.StatusBarUtils
import com.alsania.utils.Utils
import com.taltatec.net.BaseResponse
import com.taltatec.net.ResponseObserver
import com.taltatec.request.ApiClient
import org.greenrobot.eventbus.EventBus

class CylaRaModifyNoticeActivity : BaseActivity<ViewDataBinding>() {

    private lateinit var binding: ModifyNoticeBinding
    private var roomId = 0
    private var notice: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ModifyNoticeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        StatusBarUtils.pretty(this, null)
        StatusBarUtils.applyStatusBar(this)
        binding.statusBar.layoutParams.height = Utils.getStatusBarHeight(this)

        // 0 is the default when the extra is missing, so it also means "no room". The activity
        // closes before any listener is attached.
        roomId = intent.getIntExtra("roomId", 0)
        notice = intent.getStringExtra("notice")
        if (roomId == 0) {
            Utils.showToast("房间号异常")
            finish()
            return
        }

        // The 400 limit matches the "/400" suffix built in updateNoticeLength, so the count can
        // never exceed it.
        binding.noticeEdit.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(400))
        binding.noticeEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                updateNoticeLength(s.toString().length)
            }

        })

        // The cursor is placed at the end of the prefilled text. A null notice counts as length 0.
        binding.noticeEdit.setText(notice)
        binding.noticeEdit.setSelection(notice?.length ?: 0)
        updateNoticeLength(notice?.length ?: 0)

        // The counter view and the confirm button both trigger the save.
        binding.countText.setOnClickListener { saveNotice() }
        binding.confirmButton.setOnClickListener { saveNotice() }
    }

    private fun updateNoticeLength(length: Int) {
        // The counter is written into titleText. For example, length 12 renders as "12/400" with
        // only "12" coloured, and create() applies the spans to that view.
        val spanUtils = SpanUtils.with(binding.titleText)
        spanUtils.append(length.toString())
            .setForegroundColor(ColorUtils.string2Int("#FF6956"))
            .append("/400")
        spanUtils.create()
    }

    private fun saveNotice() {
        // The text is read at tap time, so it is whatever is in the field at that moment.
        val notice = binding.noticeEdit.text.toString()
        val url = String.format("/v2/yrooms/anchor/room/setting", roomId)
        val params = mapOf("notice" to notice, "roomId" to roomId)
        ApiClient.post(url, params, this)
            .subscribe(NoticeSaveCallback(notice, this))
    }

    /**
     * The callback keeps the exact text that was sent, so the broadcast carries the saved value
     * even if the field changes later.
     */
    private class NoticeSaveCallback(
        private val notice: String,
        private val activity: CylaRaModifyNoticeActivity
    ) :
        ResponseObserver() {
        override fun onResponseFinish(status: Int, message: String?, response: BaseResponse?) {
            // Status 0 counts as success. Any other status shows the server's message and keeps
            // the screen open for another try.
            if (status == 0) {
                EventBus.getDefault().post(NoticeMessage(notice))
                Utils.showToast("修改成功")
                activity.finish()
            } else {
                Utils.showToast(message)
            }
        }
    }

    companion object {
        @JvmStatic
        fun openNotice(roomId: Int, notice: String?) {
            val params = Bundle()
            params.putInt("roomId", roomId)
            params.putString("notice", notice)
            ActivityUtils.startActivity(params, CylaRaModifyNoticeActivity::class.java)
        }
    }
}
