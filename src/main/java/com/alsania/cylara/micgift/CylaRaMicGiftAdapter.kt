/*
 * Shows the users on the room's mic seats as a multi-select list for choosing gift recipients.
 * Clicking the logged-in user's own entry never changes the selection. Selection lives in each
 * bean's isSelected flag. Clicks and setNewData report to selectionListener whether every other
 * user is now selected.
 */
package com.alsania.cylara.micgift

import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.elbedex.ui.R
import com.alsania.cylara.bean.CylaRaMicGiftBean
import com.alsania.utils.AppPreferences
import com.alsania.utils.Utils
import com.renmezo.ImageLoader2

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CylaRaMicGiftAdapter(
    private val selectionListener: ((Boolean) -> Unit)?
) : BaseQuickAdapter<CylaRaMicGiftBean, BaseViewHolder>(R.layout.item_chat_room_mic_gift) {

    init {
        setOnItemClickListener { adapter, _, index ->
            val entity = adapter.data[index] as CylaRaMicGiftBean
            // The login user id is read again on every click. Tapping your own entry only shows a
            // toast and returns before the flag or the listener is touched.
            if (entity.uid == AppPreferences.getLoginInfo().userId.toLong()) {
                Utils.showToast("不能给自己送礼哦")
                return@setOnItemClickListener
            }
            entity.isSelected = !entity.isSelected
            notifyItemChanged(index)
            notifySelectionChanged()
        }
    }

    private fun notifySelectionChanged() {
        // The own entry counts as satisfied. With seats [self, A, B] and A and B selected, this
        // passes true. An empty list also yields true.
        val isAllSelected = data.all { it.isSelected || it.uid == AppPreferences.getLoginInfo().userId.toLong() }
        selectionListener?.invoke(isAllSelected)
    }

    /**
     * Marks everyone except the login user and redraws every row, without calling
     * selectionListener.
     */
    fun selectAllOthers() {
        data.forEach {
            if (it.uid != AppPreferences.getLoginInfo().userId.toLong()) {
                it.isSelected = true
            }
        }
        notifyDataSetChanged()
    }

    fun clearSelection() {
        data.forEach { it.isSelected = false }
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: CylaRaMicGiftBean) {
        (helper.getView(R.id.ivCheck) as ImageView).apply { isSelected = item.isSelected }
        (helper.getView(R.id.tvMicSeq) as TextView).apply {
            isSelected = item.isSelected
        }
        (helper.getView(R.id.tvMicSeq) as TextView).apply {
            // The text colour follows the bean's flag: white when selected, color_C773FF
            // otherwise. The text itself is the bean's tag, set below.
            setTextColor(ContextCompat.getColor(mContext, if (item.isSelected) R.color.WhiteColor else R.color.color_C773FF))
        }
        ImageLoader2.loadCroppedFromView(item.avatar, helper.getView(R.id.ivAvatar) as ImageView)
        helper.setText( R.id.tvMicSeq,item.tag)

    }

    fun getSelectedUids(): List<Long> {
        return data.filter { it.isSelected }.map { it.uid }
    }

    /**
     * Re-evaluates after the list is replaced, so the listener reflects beans that arrive already
     * selected.
     */
    override fun setNewData(data: MutableList<CylaRaMicGiftBean>?) {
        super.setNewData(data)
        notifySelectionChanged()
    }
}
