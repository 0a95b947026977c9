/*
 * Binds PavilionGiftInfo cards. The gift name and icon always load, and a tag image shows only
 * when viewUrl is non-blank. The complete flag picks between two styles: a lit style with the
 * sponsor avatar, lit background and full opacity, or an unlit style with a placeholder avatar,
 * unlit background, half opacity and a label that includes item.left.
 */
package app.pavilion.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.elbedex.ui.R
import com.alsania.pavilion.bean.PavilionGiftInfo
import com.renmezo.ImageLoader2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.util.ArrayList

class PavilionLightAdapter(data: ArrayList<PavilionGiftInfo>) :
    BaseQuickAdapter<PavilionGiftInfo, BaseViewHolder>(R.layout.item_gift_pavilion_light, data) {
    /**
     * Sets the drawable only when the load delivers one; a null result leaves the view unchanged.
     */
    private fun setImageIfNotNull(view: ImageView, url: String?, drawable: Drawable?) {
        drawable?.let {
            view.setImageDrawable(it)
        }
    }

    override fun convert(helper: BaseViewHolder, item: PavilionGiftInfo) {
        helper.setText(R.id.tv_name, item.giftName)
        val ivAvatar = helper.getView(R.id.iv_avatar) as ImageView
        val ivTag = helper.getView(R.id.iv_tag) as ImageView
        // Cleared first so a recycled holder does not show a previous row's tag while the new one
        // loads.
        ivTag.setImageDrawable(null)
        val ivBg = helper.getView(R.id.iv_bg) as ImageView
        val ivIcon = helper.getView(R.id.iv_icon) as ImageView
        ImageLoader2.loadImage(mContext, item.originalUrl, ivIcon)
        // showIcon is true only when viewUrl is non-null and non-blank, because the let block
        // returns true and a null chain does not equal true; for example, viewUrl " " gives GONE.
        val showIcon = item.viewUrl?.takeIf { it.isNotBlank() }?.let {
            ImageLoader2.loadDrawable(mContext, it) { url, drawable ->
                setImageIfNotNull(ivTag,url,drawable)
            }
            true
        } == true
        ivTag.visibility = if (showIcon){
            View.VISIBLE
        }else{
            View.GONE
        }
        if (item.complete) {
            helper.setText(R.id.tv_light, "已点亮")
            ImageLoader2.loadResizedCropped(
                mContext,
                item.sponsorAvatar,
                R.drawable.defalt_big_image,
                R.drawable.defalt_big_image,
                ivAvatar
            )
            ivBg.setBackgroundResource(R.drawable.bg_gift_pavilion_item_light)
            ivIcon.alpha = 1.0f
            ivTag.alpha = 1.0f
        } else {
            helper.setText(R.id.tv_light, "差${item.left}个点亮")
            ivAvatar.setImageResource(R.drawable.ic_gift_pavilion_ligth_avatar_default)
            ivBg.setBackgroundResource(R.drawable.bg_gift_pavilion_item_light_no)
            ivIcon.alpha = 0.5f
            ivTag.alpha = 0.5f
        }
    }
}
