/*
 * Binds RankLightData rows with the rank, the truncated anchor name, a date and a time both
 * derived from lightDateline through DateFormatUtils, and the anchor avatar; tapping the avatar
 * passes the whole item to avatarClick.
 */
package app.pavilion.adapter

import android.widget.ImageView
import com.elbedex.ui.R
import com.alsania.pavilion.bean.RankLightData
import com.alsania.utils.DateFormatUtils
import com.alsania.utils.NumberFormatUtils
import com.renmezo.ImageLoader2
import app.ui.ext.setOnClickAction
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.util.ArrayList

/**
 * 礼物阁
 *  -点亮榜 adapter
 */
class RankLightAdapter(
    data: ArrayList<RankLightData>,
    val avatarClick : (RankLightData) -> Unit
): BaseQuickAdapter<RankLightData,BaseViewHolder>(R.layout.item_gift_pavilion_rank_light,data) {
    override fun convert(helper: BaseViewHolder, item: RankLightData) {

        val ivAvatar = helper.getView(R.id.iv_avatar) as ImageView

        helper.setText(R.id.tv_rank, "${item.rank}")
        helper.setText(R.id.tv_name, NumberFormatUtils.truncate(item.anchorNickName,8))
        val date = DateFormatUtils.formatChineseDate(item.lightDateline)
        helper.setText(R.id.tv_date, date)
        val time = DateFormatUtils.formatTime(item.lightDateline)
        helper.setText(R.id.tv_time, time)
        ImageLoader2.loadResizedCropped(
            mContext,
            item.anchorAvatar,
            R.drawable.defalt_big_image,
            R.drawable.defalt_big_image,
            ivAvatar
        )

        // setOnClickAction replaces any earlier listener on this recycled view and lets through at
        // most one tap per 500 ms, so repeated binds never stack handlers and the item bound last
        // is the one reported.
        ivAvatar.setOnClickAction { avatarClick(item) }
    }
}
