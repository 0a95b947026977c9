/*
 * Binds Category rows in two styles chosen by type. Rows with type 1 get a background shape and
 * side margins and are never shown as selected. All other rows have no background and no margins,
 * and show their select flag through the underline, text size and colour. A selected row of this
 * kind passes its item and adapter position to selectListener each time it is bound.
 */
package app.pavilion.adapter

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elbedex.ui.R
import com.alsania.pavilion.bean.Category
import com.alsania.utils.DensityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.util.ArrayList

class CategoryAdapter(
    data: ArrayList<Category>,
    private val selectListener : (Category,Int) -> Unit
): BaseQuickAdapter<Category,BaseViewHolder>(
    R.layout.item_gift_pavilion_category,
    data
) {
    override fun convert(helper: BaseViewHolder, item: Category) {

        val root = helper.getView(R.id.root) as ConstraintLayout
        val line = helper.getView(R.id.line) as View
        val name = helper.getView(R.id.name) as TextView
        name.text = item.name

        if (item.type == 1){
            name.textSize = 12f
            name.setTextColor(ContextCompat.getColor(mContext,R.color.WhiteColor))
            line.visibility = View.GONE

            // Margins are set in both branches because holders are recycled. The cast assumes the
            // root's layout params are RecyclerView.LayoutParams.
            val layoutParams = root.layoutParams as RecyclerView.LayoutParams
            layoutParams.marginStart = DensityUtils.dipToPx(12f)
            layoutParams.marginEnd = DensityUtils.dipToPx(10f)
            root.layoutParams = layoutParams

            root.setBackgroundResource(R.drawable.shape_gift_pavilion_category_time)
        }else{
            root.background = null

            val layoutParams = root.layoutParams as RecyclerView.LayoutParams
            layoutParams.marginStart = 0
            layoutParams.marginEnd = 0
            root.layoutParams = layoutParams

            // The select flag is read only for rows that are not type 1; a type 1 row never calls
            // the listener.
            if (item.select){
                line.visibility = View.VISIBLE
                name.textSize = 13f
                name.setTextColor(ContextCompat.getColor(mContext,R.color.WhiteColor))
                selectListener(item,helper.adapterPosition)
            }else{
                line.visibility = View.GONE
                name.textSize = 12f
                name.setTextColor(ContextCompat.getColor(mContext,R.color.WhiteColor_50))
            }
        }

    }
}
