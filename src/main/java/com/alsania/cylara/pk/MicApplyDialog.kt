/*
 * Lists the pending mic applications for a room and lets the user apply, cancel, or (as host)
 * approve. The list comes from /v2/yrooms/audio/apply/list once at init and again on every
 * PkEventNone received while the dialog is registered on the EventBus, between onCreate and
 * dismiss. Each response refills the adapter, remembers the current user's own application, and
 * sets the bottom button from applyBtnStatus. Button and row taps never call the server directly:
 * they post PkActionRequest events on the default EventBus, and the refresh event is expected to
 * come back through the bus afterwards.
 */
package com.alsania.cylara.pk

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.renmezo.ImageLoader
import com.blankj.utilcode.util.SizeUtils
import com.elbedex.ui.R
import com.elbedex.ui.binding.DialogCylaRaMicApplyBinding
import com.alsania.cylara.bean.CylaRaMicApplyInfo
import com.alsania.cylara.bean.CylaRaMicApplyInfos
import com.alsania.cylara.control.PkActionRequest
import com.alsania.cylara.control.PkEventNone
import com.alsania.ui.show.AudioShowActivity
import com.alsania.utils.AppPreferences
import com.alsania.utils.DateUtils
import com.alsania.utils.GloryImageListener
import com.alsania.utils.Utils
import com.alsania.view.BaseBindingDialog
import com.taltatec.net.BaseResponse
import com.taltatec.net.ResponseObserver
import com.taltatec.request.ApiClient
import com.renmezo.ImageLoader2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MicApplyDialog(
    private val activity: AudioShowActivity,
    val roomId: Int,
    val isHost: Boolean,
    canceledOnTouchOutside: Boolean,
    cancelable: Boolean,
    /** The free seat the user tapped to apply for (-1: any seat). */
    private val applySeat: Int = -1
) : BaseBindingDialog<DialogCylaRaMicApplyBinding>(
    activity,
    width = -1,
    height = SizeUtils.dp2px(439.0f),
    canceledOnTouchOutside = canceledOnTouchOutside,
    cancelable = cancelable
) {

    /**
     * The row confirm button is visible only to hosts on other users' entries (see convert), and
     * the listener checks isHost again before posting approval with that row's seatNum and
     * applyId.
     */
    private val applyAdapter by lazy {
        MicApplyAdapter().apply {
            setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    R.id.tvConfirm -> {
                        if (isHost) {
                            val info = adapter.data[position] as CylaRaMicApplyInfo
                            EventBus.getDefault().post(PkActionRequest.createType4(roomId, info.seatNum, info.applyId))
                        }
                    }
                }
            }
        }
    }
    /**
     * applyId and seatNum hold the current user's own application for the cancel request, starting
     * as "" and -1; a later list without the user leaves the last values unchanged.
     */
    private var applyId: String = ""
    private var seatNum: Int = -1
    /**
     * Read once on first use, so a login change while the dialog exists is not picked up.
     */
    private val currentUserId by lazy { AppPreferences.getLoginInfo().userId }
    override fun initListeners() {
        super.initListeners()
        binding.tvOption.setOnClickListener { onConfirmClick(it) }
    }

    override fun initData() {
        super.initData()
        loadApplyList()
    }

    override fun initViews() {
        super.initViews()
        binding.micApplyRv.adapter = applyAdapter
    }

    /**
     * Paired with the registration in onCreate, so onRefreshApplyList only runs while the dialog
     * is up.
     */
    override fun dismiss() {
        super.dismiss()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    /**
     * Delivered on the main thread, and each event triggers a full reload of the list and button
     * state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshApplyList(event: PkEventNone) {
        loadApplyList()
    }

    private fun loadApplyList() {
        val params = mapOf("roomId" to roomId)
        ApiClient.get("/v2/yrooms/audio/apply/list", params).subscribe(object : ResponseObserver() {
            override fun onResponseFinish(code: Int, message: String?, response: BaseResponse?) {
                // A non-zero code shows the server message and leaves the list, the stored
                // application and the button as they were.
                if (code == 0) {
                    // If the payload cannot be parsed, from yields null and nothing on screen
                    // changes.
                    CylaRaMicApplyInfos.from(response?.data)?.let {
                        val dataList = it.applyList
                        if (dataList.size > 0) {
                            binding.roomMicApplyEmpty.visibility = View.GONE
                            binding.micApplyRv.visibility = View.VISIBLE
                        } else {
                            binding.roomMicApplyEmpty.visibility = View.VISIBLE
                            binding.micApplyRv.visibility = View.GONE
                        }
                        applyAdapter.setNewData(dataList)
                        // Only the first entry whose uid equals the logged-in user is taken, e.g.
                        // two entries for that user keep the earlier one's applyId and seatNum.
                        dataList.firstOrNull { info -> info.uid == currentUserId }?.let { info ->
                            applyId = info.applyId
                            seatNum = info.seatNum
                        }

                        // 0 hides the button, 1 shows the apply label in purple, and 2 shows the
                        // cancel label in grey; any other value leaves the button as it was.
                        when (it.applyBtnStatus) {
                            0 -> {
                                binding.tvOption.text = ""
                                binding.tvOption.visibility = View.GONE
                            }

                            1 -> {
                                binding.tvOption.visibility = View.VISIBLE
                                binding.tvOption.text = "+申请连麦"
                                binding.tvOption.setTextColor(Color.parseColor("#C773FF"))
                            }

                            2 -> {
                                binding.tvOption.visibility = View.VISIBLE
                                binding.tvOption.text = "撤销申请"
                                binding.tvOption.setTextColor(Color.parseColor("#cccccc"))
                            }
                        }
                    }
                } else {
                    Utils.showToast(message)
                }
            }
        })
    }

    private fun onConfirmClick(view: View) {
        if (Utils.isFastClick()) return
        // When activity.checkMobileStatus() returns true, the tap is dropped without any request.
        if (activity.checkMobileStatus()) return
        // The action is chosen by comparing the button text with the labels set in loadApplyList,
        // so both places must use identical strings.
        if (binding.tvOption.text == "+申请连麦") {
            // requestUpMic runs only as the callback passed to requestAudioPermission.
            activity.requestAudioPermission{ requestUpMic() }
        } else if (binding.tvOption.text == "撤销申请") {
            EventBus.getDefault().post(PkActionRequest.createType3(roomId, seatNum, applyId))
        }
    }

    private fun requestUpMic() {
        // Uses the seat passed to the constructor, not the seatNum read from the list.
        EventBus.getDefault().post(PkActionRequest.createType2(roomId, applySeat))
    }

    override fun inflateBinding(inflater: LayoutInflater) = DialogCylaRaMicApplyBinding.inflate(inflater)

    private inner class MicApplyAdapter :
        BaseQuickAdapter<CylaRaMicApplyInfo, BaseViewHolder>(R.layout.item_mic_apply) {

        override fun convert(helper: BaseViewHolder, item: CylaRaMicApplyInfo) {
            ImageLoader2.loadCroppedFromView(item.userAvatar, helper.getView(R.id.ivAvatar) as ImageView)
            val gloryIv = helper.getView(R.id.ivGlory) as ImageView
            if (!TextUtils.isEmpty(item.creditUrl)) {
                gloryIv.visibility = View.VISIBLE
                ImageLoader.getInstance(this@MicApplyDialog.context)
                    .displayShowImage(item.creditUrl, gloryIv, GloryImageListener(gloryIv, mContext))
            } else {
                gloryIv.visibility = View.GONE
            }
            helper.setText(R.id.tvNickname, item.userName)
            // timestamp is treated as seconds and scaled to milliseconds, e.g. 90 becomes 90000
            // before formatting as HH:mm.
            helper.setText(R.id.tvTime, DateUtils.formatDate(item.timestamp * 1000, "HH:mm"))
            // gmStatus 1 shows the game-join text; otherwise the seat number is inserted, e.g.
            // seatNum 3 gives "申请3号麦位".
            helper.setText(R.id.tvApplyMsg, if (item.gmStatus == 1) "申请加入游戏" else "申请" + item.seatNum + "号麦位")
            // Shows the confirm button only when the viewer is host and the row is someone else's
            // application, and hides it otherwise.
            helper.setGone(R.id.tvConfirm, isHost && item.uid != currentUserId)
            // Registering the child click is what routes tvConfirm taps to
            // setOnItemChildClickListener in applyAdapter.
            helper.addOnClickListener(R.id.tvConfirm)
        }
    }
}
