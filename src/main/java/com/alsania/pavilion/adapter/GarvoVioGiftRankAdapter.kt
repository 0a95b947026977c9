/*
 * Binds each rank entry for a gift: the rank number, a nickname shortened by
 * NumberFormatUtils.ellipsize, a naming badge shown only when sponsor is true, the sent count and
 * the avatar.
 */
package com.alsania.pavilion.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alsania.pavilion.bean.RankInfo
import com.alsania.utils.NumberFormatUtils
import com.elbedex.ui.R
import com.renmezo.ImageLoader2
import java.util.ArrayList

class GarvoVioGiftRankAdapter(val dataList: ArrayList<RankInfo>) :
    BaseQuickAdapter<RankInfo, BaseViewHolder>(R.layout.item_gift_pavilion_gift, dataList) {

    override fun convert(
        helper: BaseViewHolder,
        item: RankInfo
    ) {
        helper.setText(
            R.id.tv_rank,
            if (item.rank == null) "" else item.rank.toString()
        )
        helper.setText(
            R.id.tv_name,
            NumberFormatUtils.ellipsize(item.nickname, 8)
        )
        helper.setVisible(
            R.id.tv_naming,
            item.sponsor
        )
        // For example, sendNum = 5 gives "送出5个".
        helper.setText(
            R.id.tv_gift_number,
            "送出" + item.sendNum + "个"
        )
        ImageLoader2.loadAvatar(item.avatar, helper.getView(R.id.iv_avatar) as ImageView)
    }
}
