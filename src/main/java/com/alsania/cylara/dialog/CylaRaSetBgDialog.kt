/*
 * Bottom dialog for choosing and saving a room background. On init it fetches the room setting,
 * keeps the selected URL in bgNow and fills the adapter. Tapping an unselected tile moves the
 * single selection and sends the listener a CylaRaBgEvent with replace false. Saving posts the
 * selected URL, sets hasBeenModify, sends the URL with replace true and dismisses. Any dismissal
 * without a successful save re-sends bgNow with replace false, so the listener gets back the
 * background from before the taps.
 */
package com.alsania.cylara.dialog

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elbedex.ui.R
import com.alsania.cylara.bean.CylaRaBgInfo
import com.alsania.cylara.bean.CylaRaSimpleMsgBean
import com.alsania.cylara.event.CylaRaBgEvent
import com.alsania.utils.Utils
import com.alsania.view.BaseViewBindingDialog
import com.taltatec.request.ApiClient as HttpClient
import com.elbedex.ui.binding.DialogCylaRaSetBgBinding as DialogAudioRoomSetBgBinding
import com.taltatec.net.BaseResponse
import com.taltatec.net.ResponseObserver as ResponseCallback
import com.renmezo.ImageLoader2

/**
 * 房间背景设置
 */
class
/**
 * A width of -1 is match-parent, and the height is 241.5dp converted to pixels.
 */
CylaRaSetBgDialog(
    context: Context,
    private val roomId: Int,
    private val onRoomBgChangeListener: ((CylaRaBgEvent) -> Unit)? = null

) :
    BaseViewBindingDialog<DialogAudioRoomSetBgBinding>(
        context,
        width = -1,
        height = SizeUtils.dp2px(241.5f)
    ) {
    // Holds the selected URL as last fetched or saved, and is empty when no item is selected;
    // dismiss() re-sends it unless a save succeeded.
    private var bgNow = ""      // 当前背景图
    // Only a successful save sets this true and tile taps reset it to false; dismiss() checks it
    // to decide whether to send bgNow again.
    private var hasBeenModify = false       // 是否修改过

    private val bgAdapter by lazy {
        BGAdapter().apply {
            setOnItemClickListener { adapter, view, position ->
                val bgAdapter = adapter as? BGAdapter
                val item = data[position]
                // Tapping the tile that is already selected does nothing. Otherwise select() moves
                // the selection and notifies the listener, and the line below sends the same URL
                // as a preview event once more.
                if (item.selected != 1) {
                    hasBeenModify = false
                    select(position)
                    onRoomBgChangeListener?.invoke(CylaRaBgEvent(item.url))
                }
            }
        }
    }

    override fun initClickListener() {
        super.initClickListener()
        binding.saveButton.setOnClickListener {
            saveBG()
        }
    }

    override fun initData() {
        super.initData()
        fetchRoomNoticeAndBg()
    }

    override fun initView() {
        super.initView()
        // A dim amount of zero leaves the room behind the dialog undarkened while the backgrounds
        // are previewed.
        window?.attributes?.apply {
            dimAmount = 0.0f
        }
        binding.bgList.adapter = bgAdapter
    }

    // 获取房间当前背景图
    private fun fetchRoomNoticeAndBg() {
        HttpClient.get(String.format("/v2/yrooms/%s/anchor/room/setting", roomId), mapOf())
            .subscribe(object : ResponseCallback() {
                override fun onResponseFinish(
                    errorCode: Int,
                    message: String?,
                    result: BaseResponse?
                ) {
                    // On success, bgNow becomes the URL of the first item with selected == 1, or
                    // empty if there is none. A null parse result leaves bgNow and the list
                    // unchanged.
                    if (errorCode == 0) {
                        val setting = CylaRaSimpleMsgBean.from(result?.data)
                        setting?.let {
                            bgNow =
                                setting.systemRoomBgs.firstOrNull {
                                    it.selected == 1
                                }?.url
                                    ?: ""
                            bgAdapter.setNewData(setting.systemRoomBgs)
                        }
                    } else {
                        Utils.showToast(message)
                    }
                }
            })
    }

    // 保存背景设置
    private fun saveBG() {
        val newBg = bgAdapter.data.firstOrNull {
            it.selected == 1
        }?.url
        // Null or empty means no item is selected or the selected item has no URL, so nothing is
        // posted.
        if (newBg.isNullOrEmpty()) {
            Utils.showToast("请选择后再保存")
            return
        }
        HttpClient.post(
            String.format(
                "/v2/yrooms/anchor/room/setting",
                roomId
            ), mapOf(Pair("roomBgUrl", newBg), Pair("roomId", roomId))
        ).subscribe(object : ResponseCallback() {
            override fun onResponseFinish(
                errorCode: Int,
                message: String?,
                result: BaseResponse?
            ) {
                if (errorCode == 0) {
                    // This flag is set before dismiss() so that the overridden dismiss skips its
                    // restore event.
                    hasBeenModify = true
                    bgNow = newBg
                    Utils.showToast("房间背景设置成功")
                    onRoomBgChangeListener?.invoke(CylaRaBgEvent(bgNow, true))
                    dismiss()
                } else {
                    Utils.showToast(message)
                }

            }

        })

    }

    override fun newViewBinding(inflater: LayoutInflater): DialogAudioRoomSetBgBinding {
        return DialogAudioRoomSetBgBinding.inflate(inflater)
    }

    // Any close after super.dismiss() without a successful save sends bgNow with replace false.
    override fun dismiss() {
        super.dismiss()
        if (!hasBeenModify) {
            onRoomBgChangeListener?.invoke(CylaRaBgEvent(bgNow, false))
        }

    }

    private inner class BGAdapter(datas: MutableList<CylaRaBgInfo>? = null) :
        BaseQuickAdapter<CylaRaBgInfo, BaseViewHolder>(
            R.layout.item_audio_room_set_bg,
            datas
        ) {

        override fun convert(helper: BaseViewHolder, item: CylaRaBgInfo) {
            ImageLoader2.load(
                mContext,
                item.url,
                R.drawable.bg_audio_default,
                R.drawable.bg_audio_default,
                helper.getView(R.id.ivBG) as ImageView
            )
            helper.setText(R.id.tvBGName, item.name)
            // ivForeground is visible only on the selected item and gone on all the others.
            helper.setGone(R.id.ivForeground, item.selected == 1)
        }

        /**
         * Keeps exactly one item selected by clearing every flag and then setting the one at
         * index. For example, three items with index 1 end up with flags 0, 1, 0. It then notifies
         * the listener and redraws every row, and an index out of range throws.
         */
        fun select(index: Int) {
            data.forEach {
                it.selected = 0
            }
            data[index].selected = 1
            onRoomBgChangeListener?.invoke(CylaRaBgEvent(data[index].url))
            notifyDataSetChanged()
        }
    }
}
