/*
 * Binds RankData into two layouts chosen by item type. ITEM_NORMAL rows show an anchor and a user
 * with their names, values and avatars, plus a rank badge and a background picked by rank.
 * ITEM_MAX rows show a footer text built from maxCount. Both types are registered in init before
 * any bind, because BaseMultiItemQuickAdapter looks up the layout from the item's type. maxCount
 * is plain mutable state read at bind time, so it must be set before the footer is bound.
 */
package app.pavilion.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.ext.setOnClickAction
import com.elbedex.ui.R
import com.noober.background.drawable.DrawableCreator
import com.alsania.pavilion.bean.RankData
import com.alsania.utils.DensityUtils
import com.alsania.utils.NumberFormatUtils
import com.renmezo.ImageLoader2
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.util.ArrayList

/**
 * 礼物阁
 *  -助力榜 adapter
 */
class RankWeekAdapter(
    data: ArrayList<RankData>,
    private val avatarClick : (Long) -> Unit
): BaseMultiItemQuickAdapter<RankData, BaseViewHolder>(data) {

    /**
     * Read only by ITEM_MAX rows and 0 until a caller assigns it; assigning it does not rebind
     * rows by itself.
     */
    var maxCount = 0

    init {
        addItemType(RankData.ITEM_NORMAL, R.layout.item_gift_pavilion_rank_week)
        addItemType(RankData.ITEM_MAX, R.layout.item_gift_pavilion_rank_week_max)
    }

    override fun convert(helper: BaseViewHolder, item: RankData) {
        when(helper.itemViewType){
            RankData.ITEM_NORMAL ->{
                val layout = helper.getView(R.id.root) as ConstraintLayout
                val ivAvatarAnchor = helper.getView(R.id.iv_avatar_anchor) as ImageView
                val ivRank = helper.getView(R.id.iv_rank) as ImageView
                val tvRank = helper.getView(R.id.tv_rank)  as TextView
                val tvTitle = helper.getView(R.id.tv_title) as TextView

                helper.setText(R.id.tv_name_anchor, NumberFormatUtils.truncate(item.anchorNickName,8))
                helper.setText(R.id.tv_name_user, NumberFormatUtils.truncate(item.userNickName,8))
                helper.setText(R.id.tv_value_shining, "${item.shineValue}闪亮值")
                helper.setText(R.id.tv_value_contribution, "${item.userContribute}点亮值")

                ImageLoader2.loadResizedCropped(
                    mContext,
                    item.anchorAvatar,
                    R.drawable.defalt_big_image,
                    R.drawable.defalt_big_image,
                    ivAvatarAnchor
                )

                ImageLoader2.loadResizedCropped(
                    mContext,
                    item.userAvatar,
                    R.drawable.defalt_big_image,
                    R.drawable.defalt_big_image,
                    helper.getView(R.id.iv_avatar_user) as ImageView
                )

                tvRank.text = "${item.rank}"
                tvTitle.text = "助力王："

                // Ranks 1 to 3 show an image badge and hide the numeric text, while any other
                // rank, including 0 or a negative one, shows the number. Each branch builds a new
                // rounded drawable that becomes the row background; for example, rank 2 gets the
                // second two-colour gradient and the rank 2 badge.
                val drawable = when(item.rank){
                    1 ->{
                        ivRank.visibility = View.VISIBLE
                        ivRank.setImageResource(R.drawable.ic_gift_pavilion_rank_week_1)
                        tvRank.visibility = View.GONE
                        // The 10 dp corner radius is converted to pixels on every bind, and angle
                        // 180 sets the gradient direction.
                        DrawableCreator.Builder()
                            .setCornersRadius(DensityUtils.dipToPx( 10f).toFloat())
                            .setGradientAngle(180)
                            .setGradientColor(Color.parseColor("#8E5359"), Color.parseColor("#CBA346"))
                            .build()
                    }
                    2 ->{
                        ivRank.visibility = View.VISIBLE
                        ivRank.setImageResource(R.drawable.ic_gift_pavilion_rank_week_2)
                        tvRank.visibility = View.GONE
                        DrawableCreator.Builder()
                            .setCornersRadius(DensityUtils.dipToPx( 10f).toFloat())
                            .setGradientAngle(180)
                            .setGradientColor(Color.parseColor("#264ABC"), Color.parseColor("#2A9A94"))
                            .build()
                    }
                    3 ->{
                        ivRank.visibility = View.VISIBLE
                        ivRank.setImageResource(R.drawable.ic_gift_pavilion_rank_week_3)
                        tvRank.visibility = View.GONE
                        DrawableCreator.Builder()
                            .setCornersRadius(DensityUtils.dipToPx( 10f).toFloat())
                            .setGradientAngle(180)
                            .setGradientColor(Color.parseColor("#4C44B1"), Color.parseColor("#2978B8"))
                            .build()
                    }
                    else ->{
                        // INVISIBLE keeps the badge's space in the layout, unlike GONE. The image
                        // is cleared so a holder that last showed ranks 1 to 3 does not keep its
                        // old badge.
                        ivRank.visibility = View.INVISIBLE
                        ivRank.setImageDrawable(null)
                        tvRank.visibility = View.VISIBLE
                        DrawableCreator.Builder()
                            .setCornersRadius(DensityUtils.dipToPx( 10f).toFloat())
                            .setSolidColor(Color.parseColor("#004184"))
                            .build()
                    }
                }

                layout.background = drawable

                // Only the anchor avatar is clickable and it passes anchorUid; the throttled
                // listener replaces the one from this holder's previous bind.
                ivAvatarAnchor.setOnClickAction { avatarClick(item.anchorUid) }
            }
            RankData.ITEM_MAX ->{
                // Example: with maxCount 50, the footer shows the fixed text with 50 inserted.
                helper.setText(R.id.tv_max, "最多展示前${maxCount}名数据")
            }
        }
    }
}
