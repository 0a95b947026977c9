/*
 * Binds recommended anchors into square cards whose side is fixed from the screen width at
 * construction. Each bind resizes the card container and loads a rounded avatar, the level badge
 * and the nickname. It prints the member count as a plain number.
 */
package app.show.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.elbedex.ui.R;
import com.alsania.show.bean.RecommendAnchorInfo;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.Utils;
import com.alsania.utils.AvatarLoader;
import com.renmezo.ImageLoader2;

import java.util.List;

public class RecommendAnchorAdapter extends BaseQuickAdapter<RecommendAnchorInfo, BaseViewHolder> {

    private int itemSize;

    public RecommendAnchorAdapter(int layoutResId, @Nullable List<RecommendAnchorInfo> data) {
        super(layoutResId, data);
        // Two cards share 85 percent of the screen width minus 26 dp. With a 1080-pixel screen and
        // dipToPx(26.0F) returning 78, that is (918 - 78) / 2 = 420 pixels per side.
        int w = (Utils.getScreenWidth() * 85 / 100) - DensityUtils.dipToPx(26.0F);
        w /= 2;
        this.itemSize = w;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendAnchorInfo anchorInfo) {
        RelativeLayout rl_recommend_container = (RelativeLayout) helper.getView(R.id.rl_recommend_layout);
        ImageView iv_anchor_bg = (ImageView) helper.getView(R.id.iv_anchor_bg);
        ImageView iv_bottom_bg = (ImageView) helper.getView(R.id.iv_bottom_bg);
        iv_bottom_bg.setImageResource(R.drawable.hall_showroom_list_text_bg);
        TextView iv_recommend_anchor_nickname = (TextView) helper.getView(R.id.iv_recommend_anchor_nickname);
        ImageView iv_recommend_anchor_grade = (ImageView) helper.getView(R.id.iv_recommend_anchor_grade);
        TextView iv_room_list_recommend_member_num = (TextView) helper.getView(R.id.iv_room_list_recommend_member_num);

        // Square params of itemSize with equal margins are rebuilt on each bind so every recycled
        // card keeps the same size.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(itemSize, itemSize);
        rlp.setMargins(DensityUtils.dipToPx(3.0F), DensityUtils.dipToPx(3.0F), DensityUtils.dipToPx(3.0F), DensityUtils.dipToPx(3.0F));
        rl_recommend_container.setLayoutParams(rlp);
        ImageLoader2.loadRounded(mContext, anchorInfo.getBig_avatar(), DensityUtils.dipToPx(3.0F), iv_anchor_bg);
        iv_recommend_anchor_nickname.setText(anchorInfo.getNickname());
        AvatarLoader.loadImage(mContext, anchorInfo.getLevel_url(), iv_recommend_anchor_grade);
        // Unlike AttentionRoomAdapter, this adapter does not shorten large counts.
        iv_room_list_recommend_member_num.setText(anchorInfo.getMember_num() + "");
    }
}
