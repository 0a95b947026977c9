/*
 * Binds category tabs of two kinds. Entries of type TYPE_TIME render as a boxed label with side
 * margins and a background, and ignore select. Other entries render as plain tabs styled by
 * select. Because holders are recycled, the non-time branch clears the background and zeroes the
 * margins that a time row may have set. A selected non-time row reports itself through selectItem
 * while it is bound.
 */
package com.alsania.pavilion.adapter

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alsania.pavilion.bean.Category
import com.alsania.utils.DensityUtils
import com.elbedex.ui.R
import java.util.ArrayList

class GarvoVioTabCategoryAdapter(
    data: ArrayList<Category>,
    private val selectItem: (Category, Int) -> Unit
) : BaseQuickAdapter<Category, BaseViewHolder>(R.layout.item_gift_pavilion_category, data) {

    override fun convert(helper: BaseViewHolder, item: Category) {
        val root = helper.getView(R.id.root) as ConstraintLayout
        val line = helper.getView(R.id.line) as View
        val tvName = helper.getView(R.id.name) as TextView
        tvName.text = item.name
        // Time entries never show the underline and never call selectItem, whatever their select
        // flag is.
        if (item.type == Category.TYPE_TIME) {
            tvName.textSize = 12F
            tvName.setTextColor(ContextCompat.getColor(mContext, R.color.WhiteColor))
            line.visibility = View.GONE
            //代表是时间
            var layoutParams = root.layoutParams
            // The cast succeeds only when root's params are RecyclerView.LayoutParams, meaning
            // root is the item view; otherwise it throws ClassCastException.
            layoutParams =
                layoutParams as RecyclerView.LayoutParams
            // The 12dp and 10dp margins are converted to pixels for the current density.
            layoutParams.marginStart = DensityUtils.dp2px(12f)
            layoutParams.marginEnd = DensityUtils.dp2px(10f)
            // The params are assigned back so the view applies the changed margins.
            root.layoutParams = layoutParams
            root.setBackgroundResource(R.drawable.shape_gift_pavilion_category_time)
        } else {
            // Clears the time background, which would otherwise remain on a recycled holder.
            root.background = null

            var layoutParams = root.layoutParams
            layoutParams =
                layoutParams as RecyclerView.LayoutParams
            layoutParams.marginStart = 0
            layoutParams.marginEnd = 0
            root.layoutParams = layoutParams

            if (item.select) {
                line.visibility = View.VISIBLE
                tvName.textSize = 13F
                tvName.setTextColor(ContextCompat.getColor(mContext, R.color.WhiteColor))
                // Like the time check above, this runs on each bind of a selected row, so repeated
                // reports of the same item are possible.
                selectItem(item, helper.adapterPosition)
            } else {
                line.visibility = View.GONE
                tvName.textSize = 12F
                tvName.setTextColor(ContextCompat.getColor(mContext, R.color.WhiteColor_50))
            }
        }
    }
}
