package app.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbedex.ui.R;
import com.alsania.domain.ConvertMoneyInfo;

import java.util.List;

/**
 * The exchange choices of the convert page, three to a row: each shows the coins it gives over its cost, and the picked
 * one is highlighted.
 */
public class ConvertMoneyAdapter extends BaseQuickAdapter<ConvertMoneyInfo, BaseViewHolder> {

    public ConvertMoneyAdapter(int layoutResId, List<ConvertMoneyInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConvertMoneyInfo item) {
        String cost = item.getDiamond() > 0 ? item.getDiamond() + mContext.getString(R.string.sweep_gold)
                : item.getGoldingot() + mContext.getString(R.string.yuanbao);
        helper.setText(R.id.tv_convert_item_money, item.getMoney() + mContext.getString(R.string.sweep_diamonds) + "\n" + cost);
        helper.setBackgroundColor(R.id.tv_convert_item_money, item.isSelect() ? 0xFFFFE3EC : 0xFFF5F5F5);
        helper.setTextColor(R.id.tv_convert_item_money, item.isSelect() ? 0xFFE8336D : 0xFF333333);
    }
}
