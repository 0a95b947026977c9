/*
 * Lists seat holders with avatar and tag so the user can pick gift recipients. Tapping a row
 * toggles its selection, except the current user's own row, which shows a toast instead. After
 * each toggle and each setNewData, the adapter checks whether every other row is selected and
 * passes the result to the optional callback. allCheck and allUnCheck change every row at once and
 * redraw the list, and getUidChecked returns the distinct uids of the selected rows.
 */
package com.alsania.cylara.adapter

import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elbedex.ui.R
import com.alsania.cylara.bean.CylaRaMicGiftBean
import com.alsania.utils.Utils
import com.alsania.utils.UserInfoManager
import com.renmezo.ImageLoader2

/**
 * 语音房送礼麦位选择
 */
class CylaRaGiftMicAdapter(
    private val allCheckCallback: ((Boolean) -> Unit)? = null
) :
    BaseQuickAdapter<CylaRaMicGiftBean, BaseViewHolder>(R.layout.item_chat_room_mic_gift) {
    init {
        setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as CylaRaMicGiftBean
            // The user id is converted to Long before comparing it with the row uid, and the
            // user's own row is left unchanged.
            if (item.uid == UserInfoManager.getInstance().userId.toLong()) {
                Utils.showToast("不能给自己送礼哦")
                return@setOnItemClickListener
            }
            item.isSelected = !item.isSelected
            notifyItemChanged(position)
            doAllCheckCallback()
        }
    }

    /**
     * Reports true only when every row not owned by the current user is selected, so the user's
     * own row never blocks it; an empty list reports true.
     */
    private fun doAllCheckCallback() {
        var isAllChecked = true
        data.forEach {
            if (!it.isSelected && it.uid != UserInfoManager.getInstance().userId.toLong()) {
                isAllChecked = false
            }
        }
        allCheckCallback?.invoke(isAllChecked)
    }

    override fun setNewData(data: MutableList<CylaRaMicGiftBean>?) {
        super.setNewData(data)
        // Keeps the caller's all-checked state in step with freshly loaded rows.
        doAllCheckCallback()
    }

    override fun convert(helper: BaseViewHolder, item: CylaRaMicGiftBean) {
        // Selection drives the check icon, the tag's selected state and the tag color, so the row
        // must be rebound after each flip.
        helper.getView<ImageView>(R.id.ivCheck).isSelected = item.isSelected
        helper.getView<TextView>(R.id.tvMicSeq).isSelected = item.isSelected
        helper.getView<TextView>(R.id.tvMicSeq)
            .setTextColor(
                ContextCompat.getColor(
                    mContext,
                    if (item.isSelected) R.color.WhiteColor else R.color.color_C773FF
                )
            )
        ImageLoader2.load(item.avatar, helper.getView<ImageView>(R.id.ivAvatar))
        helper.setText(R.id.tvMicSeq, item.tag)
    }

    fun allCheck() {
        val data = data
        data.forEach {
            // Skips the current user's row, matching the click rule; allUnCheck below clears every
            // row, including that one, and neither method invokes the callback.
            if (it.uid != UserInfoManager.getInstance().userId.toLong()) {
                it.isSelected = true
            }
        }
        notifyDataSetChanged()
    }

    fun allUnCheck() {
        val data = data
        data.forEach {
            it.isSelected = false
        }
        notifyDataSetChanged()
    }

    fun getUidChecked(): List<Long> {
        val data = data
        // distinct drops repeats when the same uid appears in more than one row.
        return data.filter { it.isSelected }
            .map { it.uid.toLong() }
            .distinct()
    }
}
