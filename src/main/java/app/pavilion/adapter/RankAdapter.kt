/*
 * Binds RankInfo rows with rank text, a nickname truncated to limit 8, a tv_naming badge toggled
 * by sponsor, a sent-count label and the avatar.
 */
package app.pavilion.adapter

import android.widget.ImageView
import com.elbedex.ui.R
import com.alsania.pavilion.bean.RankInfo
import com.alsania.utils.NumberFormatUtils
import com.renmezo.ImageLoader2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.util.ArrayList

class RankAdapter(data: ArrayList<RankInfo>): BaseQuickAdapter<RankInfo,BaseViewHolder>(R.layout.item_gift_pavilion_gift,data) {
    override fun convert(helper: BaseViewHolder, item: RankInfo) {
        // A null rank shows empty text rather than "null".
        helper.setText(R.id.tv_rank, item.rank?.toString() ?:"")
        helper.setText(R.id.tv_name, NumberFormatUtils.truncate(item.nickname,8))
        // Visibility is set on every bind, so recycled rows keep no stale badge.
        helper.setVisible(R.id.tv_naming, item.sponsor)
        helper.setText(R.id.tv_gift_number, "送出${item.sendNum}个")
        ImageLoader2.loadCroppedFromView(item.avatar, helper.getView(R.id.iv_avatar) as ImageView)
    }
}
