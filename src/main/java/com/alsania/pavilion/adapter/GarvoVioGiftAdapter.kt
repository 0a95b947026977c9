/*
 * Binds each gift entry into a light-up card with its name, icon, an optional tag image and a lit
 * or unlit state. When complete is true, the card shows the sponsor avatar, the lit background and
 * full opacity. Otherwise it shows the remaining count, a default avatar, the unlit background,
 * and a half-transparent icon and tag. The tag image loads asynchronously and is keyed to its url
 * so that a recycled row ignores late results.
 */
package com.alsania.pavilion.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alsania.pavilion.bean.PavilionGiftInfo
import com.elbedex.ui.R
import com.renmezo.ImageLoader2
import java.util.ArrayList

class GarvoVioGiftAdapter(data: ArrayList<PavilionGiftInfo>) :
    BaseQuickAdapter<PavilionGiftInfo, BaseViewHolder>(R.layout.item_gift_pavilion_light, data) {

    override fun convert(
        helper: BaseViewHolder,
        item: PavilionGiftInfo
    ) {
        helper.setText(
            R.id.tv_name,
            item.giftName
        )
        val ivAvatar = helper.getView(R.id.iv_avatar) as ImageView
        val ivTag = helper.getView(R.id.iv_tag) as ImageView
        val ivBg = helper.getView(R.id.iv_bg) as ImageView
        val ivIcon = helper.getView(R.id.iv_icon) as ImageView
        ImageLoader2.loadImage(mContext, item.originalUrl, ivIcon)
        // A null or blank viewUrl hides the tag. Visibility is set in both branches because a
        // recycled row may still show the previous item's tag.
        if (item.viewUrl.isNullOrBlank()){
            ivTag.visibility = View.GONE
        }else{
            ivTag.visibility = View.VISIBLE
            // The tag is cleared first, and a drawable is applied only when the load returns one
            // for the url this row is still bound to.
            ivTag.setImageDrawable(null)
            val tagUrl = item.viewUrl
            // The url is stored under the view's own id. Rebinding the holder to another tagged
            // item overwrites it, so a callback for the earlier url fails the comparison below and
            // is dropped.
            ivTag.setTag(R.id.iv_tag, tagUrl)
            ImageLoader2.loadImageWithCallback(mContext, item.viewUrl) { url, drawable ->
                if (drawable != null && ivTag.getTag(R.id.iv_tag) == tagUrl) ivTag.setImageDrawable(drawable)
            }
        }
        // Each view set in one branch is also set in the other, so a recycled row never keeps the
        // previous item's avatar, background, text or alpha.
        if (item.complete) {
            //已点亮
            helper.setText(R.id.tv_light, "已点亮")
            ImageLoader2.loadImageWithPlaceholder(
                mContext,
                item.sponsorAvatar,
                R.drawable.defalt_big_image,
                R.drawable.defalt_big_image,
                ivAvatar
            )
            ivBg.setBackgroundResource(R.drawable.bg_gift_pavilion_item_light)
            ivIcon.alpha = 1F
            ivTag.alpha = 1F
        } else {
            // The remaining count is inserted into the label; for example, left = 3 gives "差3个点亮".
            helper.setText(R.id.tv_light, "差" + item.left + "个点亮")
            ivAvatar.setImageResource(R.drawable.ic_gift_pavilion_ligth_avatar_default)
            ivBg.setBackgroundResource(R.drawable.bg_gift_pavilion_item_light_no)
            ivIcon.alpha = 0.5f
            ivTag.alpha = 0.5f
        }
    }
}
