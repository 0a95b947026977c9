/*
 * Binds traffic card entries into list rows with BaseQuickAdapter: the name, owned count and icon,
 * plus an expiry note when some cards are due to expire.
 */
package com.alsania.ui.room;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.elbedex.ui.R;
import com.alsania.domain.TrafficCardData;
import com.alsania.utils.AvatarLoader;
import com.alsania.utils.Utils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TrafficCardAdapter extends BaseQuickAdapter<TrafficCardData, BaseViewHolder> {
    public TrafficCardAdapter(int layoutResId, @Nullable List<TrafficCardData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrafficCardData item) {
        helper.setText(R.id.traffic_card_dialog_item_card_name, item.getName());

        // The note appears only when expireNum is above zero; for example, 2 fills the string's
        // placeholders with 2 and the formatted expire time, while zero or less hides it.
        if (item.getExpireNum() > 0) {
            helper.setVisible(R.id.traffic_card_dialog_item_card_expired, true);
            String dt = Utils.formatTime(item.getExpireTime());
            helper.setText(R.id.traffic_card_dialog_item_card_expired,
                    String.format(mContext.getString(R.string.traffic_card_expire_note), item.getExpireNum(), dt)
            );
        } else {
            helper.setVisible(R.id.traffic_card_dialog_item_card_expired, false);
        }

        helper.setText(R.id.traffic_card_dialog_item_card_num, String.valueOf(item.getNum()));

        ImageView icon = (ImageView) helper.getView(R.id.traffic_card_dialog_item_card_icon);
        AvatarLoader.load(item.getIcon(), icon);

        // Registers the use button as a child click, so taps reach the item-child-click listener
        // set on this adapter rather than being handled here.
        helper.addOnClickListener(R.id.traffic_card_dialog_item_use);
    }
}
