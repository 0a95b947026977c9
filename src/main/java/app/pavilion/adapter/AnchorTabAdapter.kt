/*
 * Binds each Anchor into a tab row whose nickname is shortened by NumberFormatUtils.truncate with
 * limit 8, and whose underline, text size and colour follow the select flag; a selected row also
 * reports itself to selectListener each time it is bound.
 */
package app.pavilion.adapter

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.elbedex.ui.R
import com.alsania.pavilion.bean.Anchor
import com.alsania.utils.NumberFormatUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.util.ArrayList

class AnchorTabAdapter(
    data: ArrayList<Anchor>,
    private val selectListener : (Anchor,Int) -> Unit
): BaseQuickAdapter<Anchor,BaseViewHolder>(
    R.layout.item_gift_pavilion_tab,
    data
) {
    override fun convert(helper: BaseViewHolder, item: Anchor) {

        val line = helper.getView(R.id.line) as View
        val name = helper.getView(R.id.name) as TextView
        // The name is set only when truncate returns non-null, so a recycled row otherwise keeps
        // its previous text.
        NumberFormatUtils.truncate(item.nickName,8)?.let { name.text = it }

        if (item.select){
            line.visibility = View.VISIBLE
            name.textSize = 14f
            name.setTextColor(ContextCompat.getColor(mContext,R.color.WhiteColor))
            selectListener(item,helper.adapterPosition)
        }else{
            line.visibility = View.GONE
            name.textSize = 13f
            name.setTextColor(ContextCompat.getColor(mContext,R.color.WhiteColor_50))
        }
    }
}
