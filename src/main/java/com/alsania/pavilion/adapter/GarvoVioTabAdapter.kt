/*
 * Binds anchor tabs, styling the item whose select flag is true with a visible underline, 14sp
 * text and full white. Every other item gets a hidden underline, 13sp text and half-white text.
 * Selection is read from the data, not from clicks here. Binding a selected row also reports that
 * item and its adapter position through selectItem.
 */
package com.alsania.pavilion.adapter

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alsania.pavilion.bean.Anchor
import com.alsania.utils.NumberFormatUtils
import com.elbedex.ui.R
import java.util.ArrayList

class GarvoVioTabAdapter(
    data: ArrayList<Anchor>,
    private val selectItem: (Anchor, Int) -> Unit
) : BaseQuickAdapter<Anchor, BaseViewHolder>(R.layout.item_gift_pavilion_tab, data) {

    override fun convert(helper: BaseViewHolder, item: Anchor) {
        val line = helper.getView(R.id.line) as View
        val tvName = helper.getView(R.id.name) as TextView
        // The name is written only when ellipsize returns a non-null value.
        NumberFormatUtils.ellipsize(item.nickName, 8)?.let { tvName.text = it }
        if (item.select) {
            line.visibility = View.VISIBLE
            tvName.textSize = 14F
            tvName.setTextColor(ContextCompat.getColor(mContext, R.color.WhiteColor))
            // This runs on every bind of a selected row, including rebinds after scrolling or a
            // notify, so the same item can be reported more than once.
            selectItem(item, helper.adapterPosition)
        } else {
            line.visibility = View.GONE
            tvName.textSize = 13F
            tvName.setTextColor(ContextCompat.getColor(mContext, R.color.WhiteColor_50))
        }
    }
}
