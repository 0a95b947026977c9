/*
 * Renders a weekly ranking with two row kinds, chosen by each RankData's item type and mapped to
 * layouts in init. Normal rows pair an anchor with a supporting user: names, shine and
 * contribution values, both avatars, and a rank marker. Ranks 1 to 3 show a medal image over a
 * rounded gradient background; every other rank shows the plain number over a solid background.
 * The ITEM_MAX row is a footer whose text reads mMaxSize when it binds, so setMaxSize has to be
 * called before that row is bound.
 */
package com.alsania.pavilion.adapter

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.noober.background.drawable.DrawableCreator
import com.alsania.ext.setSingleClick
import com.alsania.pavilion.bean.RankData
import com.alsania.utils.DensityUtils
import com.alsania.utils.NumberFormatUtils
import com.elbedex.ui.R
import com.renmezo.ImageLoader2
import java.util.ArrayList

class GarvoVioRankWeekAdapter(
    val dataList: ArrayList<RankData>,
    private val avatarClick: (Long) -> Unit
) : BaseMultiItemQuickAdapter<RankData, BaseViewHolder>(dataList) {

    /**
     * Only these two view types are registered, and each item's type selects which layout is
     * inflated for it.
     */
    init {
        addItemType(RankData.ITEM_NORMAL, R.layout.item_gift_pavilion_rank_week)
        addItemType(RankData.ITEM_MAX, R.layout.item_gift_pavilion_rank_week_max)
    }

    /**
     * Defaults to 0, so a footer bound before setMaxSize runs reads "最多展示前0名数据".
     */
    private var mMaxSize = 0

    /**
     * Only stores the value and calls no notify method, so an already bound footer keeps its old
     * text until it is bound again.
     */
    fun setMaxSize(maxSize: Int) {
        mMaxSize = maxSize
    }

    override fun convert(helper: BaseViewHolder, item: RankData) {
        when (helper.itemViewType) {
            RankData.ITEM_NORMAL -> {
                val root = helper.getView(R.id.root) as ConstraintLayout
                val ivAvatarAnchor = helper.getView(R.id.iv_avatar_anchor) as ImageView
                val ivAvatarUser = helper.getView(R.id.iv_avatar_user) as ImageView
                val ivRank = helper.getView(R.id.iv_rank) as ImageView
                val tvRank = helper.getView(R.id.tv_rank) as TextView
                val tvTitle = helper.getView(R.id.tv_title) as TextView

                // Both nicknames are cut with ellipsize using a limit of 8.
                helper.setText(
                    R.id.tv_name_anchor, NumberFormatUtils.ellipsize(item.anchorNickName, 8)
                )
                helper.setText(
                    R.id.tv_name_user, NumberFormatUtils.ellipsize(item.userNickName, 8)
                )
                helper.setText(
                    R.id.tv_value_shining, "${item.shineValue}闪亮值"
                )
                helper.setText(
                    R.id.tv_value_contribution, "${item.userContribute}点亮值"
                )

                ImageLoader2.loadImageWithPlaceholder(
                    mContext,
                    item.anchorAvatar,
                    R.drawable.defalt_big_image,
                    R.drawable.defalt_big_image,
                    ivAvatarAnchor
                )
                ImageLoader2.loadImageWithPlaceholder(
                    mContext,
                    item.userAvatar,
                    R.drawable.defalt_big_image,
                    R.drawable.defalt_big_image,
                    ivAvatarUser
                )
                // The number text is written for every rank, even when it is hidden behind a
                // medal, so a row rebound to a lower rank only needs its visibility changed.
                tvRank.text = "${item.rank}"
                tvTitle.text = "助力王："
                // Declared without a value, so Kotlin requires every branch of the when below to
                // assign it; the else branch ensures one always does.
                val drawable: Drawable
                // For example, rank 2 shows the second medal, hides the number and uses the second
                // gradient, while rank 7 falls to else and shows "7" over the solid fill.
                when (item.rank) {
                    1 -> {
                        ivRank.visibility = View.VISIBLE
                        ivRank.setImageResource(R.drawable.ic_gift_pavilion_rank_week_1)
                        tvRank.visibility = View.GONE
                        // A new drawable is built on every bind, with the 10dp corner radius
                        // converted to pixels for the current density.
                        drawable = DrawableCreator.Builder()
                            .setCornersRadius(DensityUtils.dp2px(10f).toFloat())
                            .setGradientAngle(180)
                            .setGradientColor(
                                Color.parseColor("#8E5359"),
                                Color.parseColor("#CBA346")
                            )
                            .build()
                    }

                    2 -> {
                        ivRank.visibility = View.VISIBLE
                        ivRank.setImageResource(R.drawable.ic_gift_pavilion_rank_week_2)
                        tvRank.visibility = View.GONE
                        drawable = DrawableCreator.Builder()
                            .setCornersRadius(DensityUtils.dp2px(10f).toFloat())
                            .setGradientAngle(180)
                            .setGradientColor(
                                Color.parseColor("#264ABC"),
                                Color.parseColor("#2A9A94")
                            )
                            .build()
                    }

                    3 -> {
                        ivRank.visibility = View.VISIBLE
                        ivRank.setImageResource(R.drawable.ic_gift_pavilion_rank_week_3)
                        tvRank.visibility = View.GONE
                        drawable = DrawableCreator.Builder()
                            .setCornersRadius(DensityUtils.dp2px(10f).toFloat())
                            .setGradientAngle(180)
                            .setGradientColor(
                                Color.parseColor("#4C44B1"),
                                Color.parseColor("#2978B8")
                            )
                            .build()
                    }

                    else -> {
                        // INVISIBLE rather than GONE keeps the medal's space in the layout. The
                        // image is cleared so a row recycled from a top-three entry does not keep
                        // its medal.
                        ivRank.visibility = View.INVISIBLE
                        ivRank.setImageDrawable(null)
                        tvRank.visibility = View.VISIBLE
                        drawable = DrawableCreator.Builder()
                            .setCornersRadius(DensityUtils.dp2px(10f).toFloat())
                            .setSolidColor(Color.parseColor("#004184"))
                            .build()
                    }
                }
                // Applied after the when, so every rank replaces whatever background the recycled
                // row had.
                root.background = drawable
                // Only the anchor avatar is clickable; it reports the anchor's uid, not the
                // user's.
                ivAvatarAnchor.setSingleClick {
                    avatarClick(item.anchorUid)
                }
            }

            RankData.ITEM_MAX -> {
                helper.setText(
                    R.id.tv_max, "最多展示前${mMaxSize}名数据"
                )
            }

        }
    }
}
