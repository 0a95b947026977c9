/*
 * Binds each AvatarFrameEntities into one row of item_avatar_frame: the frame preview through
 * AvatarFrameView, the name, a corner tag image, and a price shown only when style is 1. Selection
 * lives on each entity's isSelect flag. Binding a selected row gives it the stroked background and
 * posts an AvatarFrameSelectEvent. A click on an unselected row posts one as well, with the last
 * flag true instead of false. The fragment sets style from its view pager position before
 * attaching the adapter, because convert reads it on every bind.
 */
package com.alsania.ui.avatarFrame

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elbedex.ui.R
import com.noober.background.drawable.DrawableCreator
import com.noober.background.view.BLConstraintLayout
import com.alsania.domain.AvatarFrameEntities
import com.alsania.event.AvatarFrameSelectEvent
import com.alsania.utils.Utils
import com.renmezo.ImageLoader2
import f.y.density.DimenUtils
import org.greenrobot.eventbus.EventBus

class AvatarFrameAdapter(private val context: Context , mData : ArrayList<AvatarFrameEntities>) : BaseQuickAdapter<AvatarFrameEntities,BaseViewHolder>(R.layout.item_avatar_frame,mData) {

    /**
     * Read at bind time: 1 shows the price, and the value is also passed in every posted select
     * event.
     */
    private var style : Int = 0

    private var onItemClick : ((AvatarFrameEntities,View) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: AvatarFrameEntities) {
        val topContainer = helper.getView<BLConstraintLayout>(R.id.bl_top)
        val lottie = helper.getView<AvatarFrameView>(R.id.lottie)
        val imgTag = helper.getView<ImageView>(R.id.iv_tag)
        val tvName = helper.getView<TextView>(R.id.tv_name)
        val tvPrice = helper.getView<TextView>(R.id.tv_price)
        lottie.setAvatarFrameData(item.previewUrl)
        // Both branches set visibility because rows are reused, so a row bound with style 1 must
        // not keep its price visible later.
        if (style == 1){
            tvPrice.text = item.price.toString()
            tvPrice.visibility = View.VISIBLE
        }else{
            tvPrice.visibility = View.GONE
        }
        // Both backgrounds share the same corner radius and fill; only the selected one adds a
        // stroke.
        val selectDrawable = DrawableCreator.Builder()
                .setCornersRadius(DimenUtils.dipToPx(context, 6f))
                .setSolidColor(Color.parseColor("#F2F2F2"))
                .setStrokeColor(Color.parseColor("#FF6956"))
                .setStrokeWidth(DimenUtils.dipToPx(context, 1.5f))
                .build()
        val  unSelectDrawable = DrawableCreator.Builder()
                .setCornersRadius(DimenUtils.dipToPx(context, 6f))
                .setSolidColor(Color.parseColor("#F2F2F2"))
                .build()
        if (item.isSelect){
            topContainer?.background = selectDrawable
            // Posted on every bind of a selected row, including rebinds after notifyItemChanged,
            // so listeners learn of the current selection without a click.
            EventBus.getDefault().post(AvatarFrameSelectEvent(item,style,helper.adapterPosition, false))
        }else{
            topContainer?.background = unSelectDrawable
        }
        ImageLoader2.loadImage(context,item.corner ,imgTag )
        tvName.text = item.name
        // Only unselected rows react, and only when Utils.isFastClick returns false; the adapter
        // never changes isSelect itself, so selection moves only when a caller updates the flags,
        // as updateSelection in the fragment does.
        topContainer.setOnClickListener {
            if (!item.isSelect) {
                if (!Utils.isFastClick()) {
                    onItemClick?.invoke(item, topContainer)
                    EventBus.getDefault().post(AvatarFrameSelectEvent(item, style, helper.adapterPosition, true))
                }
            }
        }
    }

    /**
     * Does not rebind existing rows; the new value takes effect on the next convert.
     */
    fun setStyle(style : Int){
        this.style = style
    }

}
