/*
 * Lets the user preview and save a room background from the system list. loadRoomBgSetting fills
 * the adapter and records the server-selected url in currentBgUrl. Tapping an unselected item
 * moves the single selection there and reports its url through callback as a preview. Saving posts
 * the selected url and, on success, reports ApplyState(url, true) and closes the dialog. Closing
 * without a successful save reports currentBgUrl again so the caller can restore the background it
 * had before.
 */
package com.alsania.cylara.pk

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils
import com.elbedex.ui.R
import com.elbedex.ui.binding.DialogCylaRaSetBgBinding
import com.alsania.cylara.bean.CylaRaBgInfo
import com.alsania.cylara.bean.CylaRaSimpleMsgBean
import com.alsania.cylara.control.ApplyState
import com.alsania.utils.Utils
import com.alsania.view.BaseBindingDialog
import com.taltatec.net.BaseResponse
import com.taltatec.net.ResponseObserver
import com.taltatec.request.ApiClient
import com.renmezo.ImageLoader2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class RoomBgDialog(context: Context,
                   private val roomId: Int,
                   private val callback: ((ApplyState) -> Unit)?
) :
    BaseBindingDialog<DialogCylaRaSetBgBinding>(
        context,
        width = -1,
        height = SizeUtils.dp2px(241.5f),
        cancelable = true,
        canceledOnTouchOutside = true
    ) {

    private val bgAdapter by lazy { BgAdapter().apply {
        // Tapping the already selected item does nothing. Any other tap clears saved, so a later
        // dismiss will restore currentBgUrl.
        setOnItemClickListener { adapter, view, position ->
            val info = data[position]
            if (info.selected != 1) {
                saved = false
                selectItem(position)
                callback?.invoke(ApplyState(info.url))
            }
        }
    } }
    /**
     * saved tells dismiss whether the shown selection was persisted; currentBgUrl is the url to
     * restore, "" when the server marked none as selected.
     */
    private var saved = false
    private var currentBgUrl = ""
    override fun initListeners() {
        super.initListeners()
        binding.tvConfirm.setOnClickListener {
            onSaveClick(it)
        }
    }

    override fun initData() {
        super.initData()
        loadRoomBgSetting()
    }

    override fun initViews() {
        super.initViews()
        // Dim amount 0 leaves the screen behind the dialog undarkened while it is open.
        window?.attributes?.run {
            dimAmount = .0f
        }
        binding.rvBG.adapter = bgAdapter
    }

    override fun dismiss() {
        super.dismiss()
        // After a successful save, saved is true and currentBgUrl already holds the new url, so no
        // restore call is made.
        if (!saved) {
            callback?.invoke(ApplyState(currentBgUrl))
        }
    }

    private fun loadRoomBgSetting() {
        val url = String.format("/v2/yrooms/%s/anchor/room/setting", roomId)
        ApiClient.get(url, emptyMap()).subscribe(object : ResponseObserver() {
            override fun onResponseFinish(code: Int, message: String?, response: BaseResponse?) {
                if (code == 0) {
                    CylaRaSimpleMsgBean.from(response?.data)?.let { result ->
                        currentBgUrl = result.systemRoomBgs.firstOrNull {
                            it.selected == 1
                        }?.url.orEmpty()
                        bgAdapter.setNewData(result.systemRoomBgs)
                    }
                } else {
                    Utils.showToast(message)
                }
            }
        })
    }

    private fun onSaveClick(view: View) {
        saveRoomBg()
    }

    private fun saveRoomBg() {
        // The url to save comes from whichever adapter item is marked selected; a missing item or
        // empty url shows a toast and sends nothing.
        val target = bgAdapter.data.firstOrNull { it.selected == 1 }
        val url = target?.url
        if (url.isNullOrEmpty()) {
            Utils.showToast("请选择后再保存")
            return
        }
        // The pattern has no format specifier, so this yields the literal path, and roomId reaches
        // the server only in the body.
        val params = String.format("/v2/yrooms/anchor/room/setting", roomId)
        ApiClient.post(params, mapOf("roomBgUrl" to url, "roomId" to roomId)).subscribe(object : ResponseObserver() {
            override fun onResponseFinish(code: Int, message: String?, response: BaseResponse?) {
                if (code == 0) {
                    // saved and currentBgUrl are set before dismiss, so dismiss sees the saved
                    // state and skips its restore callback.
                    saved = true
                    currentBgUrl = url
                    Utils.showToast("房间背景设置成功")
                    callback?.invoke(ApplyState(currentBgUrl, true))
                    dismiss()
                } else {
                    Utils.showToast(message)
                }
            }
        })
    }

    private inner class BgAdapter(dataList: List<CylaRaBgInfo>? = null) :
        BaseQuickAdapter<CylaRaBgInfo, BaseViewHolder>(R.layout.item_audio_room_set_bg, dataList) {
        override fun convert(helper: BaseViewHolder, item: CylaRaBgInfo) {
            ImageLoader2.loadResized(
                mContext,
                item.url,
                R.drawable.bg_audio_default,
                R.drawable.bg_audio_default,
                helper.getView(R.id.ivBG) as ImageView
            )
            helper.setText(R.id.tvBGName, item.name)
            helper.setGone(R.id.ivForeground, item.selected == 1)
        }

        @SuppressLint("NotifyDataSetChanged")
        fun selectItem(position: Int) {
            // Clearing every item first keeps exactly one item selected, e.g. tapping position 2
            // leaves selected == 1 only at index 2.
            data.forEach {
                it.selected = 0
            }
            data[position].selected = 1
            callback?.invoke(ApplyState(data[position].url))
            // A full refresh is used because both the old and the new selected rows change their
            // foreground.
            notifyDataSetChanged()
        }
    }

    override fun inflateBinding(inflater: LayoutInflater): DialogCylaRaSetBgBinding =
        DialogCylaRaSetBgBinding.inflate(inflater)
}
