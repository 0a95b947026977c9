/*
 * Lists helper ranking entries, loading each entry's avatar into its row's image view; no other
 * field of a rank is bound.
 */
package com.alsania.wishlist

import android.widget.ImageView
import com.elbedex.ui.R
import com.alsania.domain.WishListRank
import com.renmezo.ImageLoader2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class AnchorWishListHelpAdapter(list: MutableList<WishListRank>?) :
    BaseQuickAdapter<WishListRank, BaseViewHolder>(R.layout.item_wish_list_help, list) {
    /**
     * Called by the base adapter for each row it binds.
     */
    override fun convert(helper: BaseViewHolder, item: WishListRank) {
        ImageLoader2.loadCroppedFromView(
            item.avatar,
            helper.getView<ImageView>(R.id.iv_avatar)
        )
    }
}
