package app.pavilion.adapter

import android.widget.ImageView
import com.elbedex.ui.R
import com.alsania.pavilion.bean.RankInfo
import com.alsania.utils.NumberFormatUtils
import com.renmezo.ImageLoader2
import f.h.a.a.a.b
import f.h.a.a.a.c
import java.util.ArrayList

class RankAdapter(data: ArrayList<RankInfo>): b<RankInfo,c>(R.layout.item_gift_pavilion_gift,data) {
    override fun convert(helper: c, item: RankInfo) {
        // A null rank shows as empty text instead of "null".
        helper.l(R.id.tv_rank, item.rank?.toString() ?:"")
        // Nicknames go through truncate with limit 8 to fit the row.
        helper.l(R.id.tv_name, NumberFormatUtils.truncate(item.nickname,8))
        helper.n(R.id.tv_naming, item.sponsor)
        helper.l(R.id.tv_gift_number, "送出${item.sendNum}个")
        ImageLoader2.loadCroppedFromView(item.avatar, helper.g(R.id.iv_avatar) as ImageView)
    }
}
