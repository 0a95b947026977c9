/*
 * Shows a dialog listing pending seat requests for an audio room. The list is fetched from the
 * apply list endpoint when data is initialised and again each time a CylaRaRefreshApplyEvent
 * arrives on the main thread. A successful response fills the list or the empty placeholder,
 * remembers the current user's own request id and seat, and sets the apply button from a status
 * value. Button and row taps do not call the server; they post CylaRaMicOptionEvent objects on
 * EventBus. The dialog registers on EventBus in onCreate and unregisters in dismiss.
 */
package com.alsania.cylara.dialog

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import com.renmezo.ImageLoader
import com.blankj.utilcode.util.SizeUtils
import com.elbedex.ui.R
import com.alsania.cylara.bean.CylaRaMicApplyInfo
import com.alsania.cylara.bean.CylaRaMicApplyInfos
import com.alsania.cylara.event.CylaRaMicOptionEvent
import com.alsania.cylara.event.CylaRaRefreshApplyEvent
import com.alsania.ui.show.AudioShowActivity
import com.alsania.utils.DateFormatUtils
import com.alsania.utils.GloryImageListener
import com.alsania.utils.UserInfoManager
import com.alsania.utils.Utils
import com.alsania.view.BaseViewBindingDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import com.taltatec.request.ApiClient as HttpClient

import org.greenrobot.eventbus.ThreadMode

import com.elbedex.ui.binding.DialogCylaRaMicApplyBinding as DialogAudioRoomMicApplyBinding

import com.taltatec.net.BaseResponse
import com.taltatec.net.ResponseObserver as ResponseCallback

import com.renmezo.ImageLoader2

/**
 * hasPermission controls both whether the per-row confirm button is shown and whether a tap on it
 * is acted on.
 */
class CylaRaMicApplyDialog(
    val mActivity: AudioShowActivity,
    val roomId: Int,
    val hasPermission: Boolean,
    isCanceledOnToucheOutside: Boolean = true,
    isCancelable: Boolean = false
) : BaseViewBindingDialog<DialogAudioRoomMicApplyBinding>(
    mActivity,
    width = -1,
    height = SizeUtils.dp2px(439f),
    isCanceledOnToucheOutside = isCanceledOnToucheOutside,
    isCancelable = isCancelable
) {

    private val mAdapter by lazy {
        MicApplyAdapter().apply {
            // Only taps on the confirm button are handled, and only when hasPermission is true;
            // the agree event carries the row's seat number and apply id.
            setOnItemChildClickListener { adapter, view, position ->
                if (view.id == R.id.tvConfirm && hasPermission) {
                    val item = adapter.data[position] as CylaRaMicApplyInfo
                    // 同意申请连麦
                    EventBus.getDefault().post(
                        CylaRaMicOptionEvent.agreeApplyMic(
                            roomId,
                            item.seatNum,
                            item.applyId
                        )
                    )
                }
            }
        }

    }
    /**
     * Compared with each row's uid, both to find the user's own request and to hide confirm on
     * that row.
     */
    private val myUid by lazy {
        UserInfoManager.getInstance().userId
    }

    /**
     * These keep their defaults, empty and -1, until a response contains the current user's
     * request; they are sent back when that request is withdrawn.
     */
    private var myApplyId = ""
    private var myApplySeat = -1

    private fun getMicApplyList() {
        HttpClient.post(
            "/v2/yrooms/audio/apply/list",
            mapOf(
                "roomId" to roomId
            )
        ).subscribe(object : ResponseCallback() {
            override fun onResponseFinish(
                errorCode: Int,
                message: String,
                baseResponse: BaseResponse?
            ) {
                // A non-zero error code only shows the server message as a toast; a null result
                // from from() leaves the view as it was.
                if (errorCode == 0) {
                    val micApplyInfo = CylaRaMicApplyInfos.from(baseResponse?.data)
                    micApplyInfo?.apply {

                        // The list and the empty placeholder are toggled together, so exactly one
                        // of them is visible.
                        if (applyList.size > 0) {
                            binding.layoutEmpty.setVisibility(View.GONE)
                            binding.rvApply.setVisibility(View.VISIBLE)
                        } else {
                            binding.layoutEmpty.setVisibility(View.VISIBLE)
                            binding.rvApply.setVisibility(View.GONE)
                        }
                        mAdapter.setNewData(applyList)
                        // The user's own request is searched for in the same list the adapter was
                        // given.
                        val myApply = applyList.find {
                            it.uid == myUid
                        }
                        myApply?.let {
                            myApplyId = it.applyId
                            myApplySeat = it.seatNum
                        }
                        // A value of 1 shows the apply label and 2 the withdraw label; 0 clears
                        // and hides the button; any other value keeps the previous state. The
                        // click handler compares these exact label strings.
                        when (applyBtnStatus) {
                            1 -> {
                                binding.tvApply.setVisibility(View.VISIBLE)
                                binding.tvApply.setText("+申请连麦")
                                binding.tvApply.setTextColor(Color.parseColor("#C773FF"))
                            }

                            2 -> {
                                binding.tvApply.setVisibility(View.VISIBLE)
                                binding.tvApply.setText("撤销申请")
                                binding.tvApply.setTextColor(Color.parseColor("#cccccc"))
                            }

                            0 -> {
                                binding.tvApply.setText("")
                                binding.tvApply.setVisibility(View.GONE)
                            }

                        }
                    }
                } else {
                    Utils.showToast(message)
                }
            }
        })
    }

    /**
     * Pairs with the register call in onCreate so that refresh events stop reaching a closed
     * dialog.
     */
    override fun dismiss() {
        super.dismiss()
        EventBus.getDefault().unregister(this)
    }

    override fun initClickListener() {
        super.initClickListener()
        binding.tvApply.setOnClickListener {
            // Drops the tap if it is a fast repeat or if mActivity.checkMobileStatus returns true,
            // checked in that order.
            if (Utils.isFastDoubleClick()) return@setOnClickListener
            if (mActivity.checkMobileStatus()) return@setOnClickListener
            // The action is chosen by matching the current label text against the strings set in
            // getMicApplyList, so the two places must stay identical.
            if (binding.tvApply.getText() == "+申请连麦") {
                // The apply event is posted only from the activity's audio permission callback,
                // and it passes seat -1 rather than a specific seat.
                mActivity.requestAudioPermission {
                    EventBus.getDefault().post(
                        CylaRaMicOptionEvent.upOrApplyMic(roomId, -1)
                    )
                }
            } else if (binding.tvApply.getText() == "撤销申请") {
                // Withdrawal uses the id and seat remembered from the last response that contained
                // the user's request.
                EventBus.getDefault().post(
                    CylaRaMicOptionEvent.cancelApplyMic(
                        roomId,
                        myApplySeat,
                        myApplyId
                    )
                )
            }
        }
    }

    override fun initData() {
        super.initData()
        // First load of the list; later loads come from onRefreshApplyList.
        getMicApplyList()
    }

    override fun newViewBinding(inflater: LayoutInflater): DialogAudioRoomMicApplyBinding {
        return DialogAudioRoomMicApplyBinding.inflate(inflater)
    }

    override fun initView() {
        super.initView()
        // The lazy adapter and its confirm listener are built here, on first view setup.
        binding.rvApply.adapter = mAdapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration must happen before any refresh event can be delivered to
        // onRefreshApplyList.
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshApplyList(event: CylaRaRefreshApplyEvent) {
        getMicApplyList()
    }

    /**
     * An inner class so that convert can read hasPermission and myUid from the dialog.
     */
    private inner class MicApplyAdapter :
        BaseQuickAdapter<CylaRaMicApplyInfo, BaseViewHolder>(R.layout.item_mic_apply) {
        override fun convert(helper: BaseViewHolder, item: CylaRaMicApplyInfo) {
            ImageLoader2.load(item.userAvatar, helper.getView(R.id.ivAvatar))
            val ivVip = helper.getView<ImageView>(R.id.ivGlory)
            if (!TextUtils.isEmpty(item.creditUrl)) {
                ivVip.visibility = View.VISIBLE
                // The credit badge is loaded only when its URL is present; otherwise it is hidden
                // so a recycled row doesn't keep an old badge.
                ImageLoader.getInstance(this@CylaRaMicApplyDialog.context)
                    .displayShowImage(
                        item.creditUrl,
                        ivVip,
                        GloryImageListener(ivVip, mContext)
                    )
            } else {
                ivVip.visibility = View.GONE
            }
            helper.setText(R.id.tvNickname, item.userName)
            // timestamp is multiplied by 1000, so it is treated as seconds; for example, 3600
            // becomes 3600000 ms before being formatted as hours and minutes.
            helper.setText(
                R.id.tvTime,
                DateFormatUtils.formatDate(java.util.Date(item.timestamp * 1000), "HH:mm")
            )
            val str = "申请${item.seatNum}号麦位"
            // When gmStatus is 1, the row shows the game-join text instead of the seat-number
            // text.
            helper.setText(R.id.tvApplyMsg, if (item.gmStatus == 1) "申请加入游戏" else str)
            // Confirm is shown only with permission and never on the user's own request; its click
            // is registered on every row, and the dialog's listener checks hasPermission again.
            helper.setVisible(R.id.tvConfirm, hasPermission && item.uid != myUid)
            helper.addOnClickListener(R.id.tvConfirm)
        }
    }
}
