/*
 * Binds each light-up record into a row with its rank, the shortened anchor nickname, a date and a
 * time, and the anchor avatar. The date and time are both formatted from the same lightDateline
 * value. Tapping the avatar hands the whole record to the avatarClick callback supplied by the
 * owner.
 */
package com.alsania.pavilion.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alsania.ext.setSingleClick
import com.alsania.pavilion.bean.RankLightData
import com.alsania.utils.DateFormatUtils
import com.alsania.utils.NumberFormatUtils
import com.elbedex.ui.R
import com.renmezo.ImageLoader2
import java.util.ArrayList

class GarvoVioRankLightAdapter(
    val dataList: ArrayList<RankLightData>,
    val avatarClick: (RankLightData) -> Unit
) :
    BaseQuickAdapter<RankLightData, BaseViewHolder>(R.layout.item_gift_pavilion_rank_light, dataList) {

    override fun convert(helper: BaseViewHolder, item: RankLightData) {
        val ivAvatar = helper.getView(R.id.iv_avatar) as ImageView
        helper.setText(
            R.id.tv_rank,
            item.rank.toString()
        )
        // ellipsize is given 8 here, as it is for the other nicknames in these adapters.
        helper.setText(
            R.id.tv_name,
            NumberFormatUtils.ellipsize(item.anchorNickName, 8)
        )
        helper.setText(
            R.id.tv_date,
            DateFormatUtils.formatDateFromSeconds(item.lightDateline)
        )
        helper.setText(
            R.id.tv_time,
            DateFormatUtils.formatTime(item.lightDateline)
        )
        ImageLoader2.loadImageWithPlaceholder(
            mContext,
            item.anchorAvatar,
            R.drawable.defalt_big_image,
            R.drawable.defalt_big_image,
            ivAvatar
        )
        // The listener is set again on every bind, so a recycled avatar view reports the item it
        // currently shows rather than the one it was first bound to.
        ivAvatar.setSingleClick {
            avatarClick(item)
        }
    }
}
