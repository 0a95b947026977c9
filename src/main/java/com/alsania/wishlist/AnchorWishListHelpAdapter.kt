package com.alsania.wishlist

import android.widget.ImageView
import com.elbedex.ui.R
import com.alsania.domain.WishListRank
import com.renmezo.ImageLoader2
import f.h.a.a.a.b
import f.h.a.a.a.c

class AnchorWishListHelpAdapter(list: MutableList<WishListRank>?) :
    b<WishListRank, c>(R.layout.item_wish_list_help, list) {
    /**
     * Binds only the avatar of each rank entry; the dialog passes at most five entries.
     */
    override fun convert(helper: c, item: WishListRank) {
        ImageLoader2.loadCroppedFromView(
            item.avatar,
            helper.g<ImageView>(R.id.iv_avatar)
        )
    }
}
