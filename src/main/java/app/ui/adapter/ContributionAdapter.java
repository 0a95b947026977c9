/*
 * Shows a contribution ranking by overriding BaseListAdapter's bind, layout and holder hooks, with
 * one ContributionBean per row drawn into the contribution layout.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;

import com.elbedex.ui.R;
import com.alsania.domain.ContributionBean;
import com.renmezo.ImageLoader2;

import app.show.ui.adapter.holder.ContributionViewHolder;

import java.util.List;

/**
 * 贡献榜适配器
 */
public class ContributionAdapter extends BaseListAdapter<ContributionBean, ContributionViewHolder> {

    public ContributionAdapter(Context context, List<ContributionBean> modelList) {
        super(context, modelList);
    }

    /**
     * The rank is the list position plus one, so the first entry shows 1. The level image loads
     * through loadNoCache while the avatar uses loadCropped, and the amount gets the 蜜金 suffix.
     */
    @Override
    protected void bindViewHolder(ContributionViewHolder holder, ContributionBean model, int position) {
        // 排名
        holder.index.setText(position + 1 + "");
        // 头像
        ImageLoader2.loadCropped(context, model.getAvatar(), holder.avatar);
        // 昵称
        holder.nickname.setText(model.getNickname());
        // 等级
        ImageLoader2.loadNoCache(context, model.getCredit_url(), holder.level);
        // 贡献的蜜金
        holder.gold.setText(model.getContribute() + "蜜金");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_contribution;
    }

    @Override
    protected ContributionViewHolder createViewHolder(View view) {
        return new ContributionViewHolder(view);
    }

}
