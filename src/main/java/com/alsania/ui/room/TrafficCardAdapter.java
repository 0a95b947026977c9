package com.alsania.ui.room;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.elbedex.ui.R;
import com.alsania.domain.TrafficCardData;
import com.alsania.utils.AvatarLoader;
import com.alsania.utils.Utils;

import f.h.a.a.a.b;
import f.h.a.a.a.c;

import java.util.List;

public class TrafficCardAdapter extends b<TrafficCardData, c> {
    public TrafficCardAdapter(int layoutResId, @Nullable List<TrafficCardData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(c helper, TrafficCardData item) {
        helper.l(R.id.traffic_card_dialog_item_card_name, item.getName());

        // The expiry note is given text, and passed true, only when getExpireNum() is above 0.
        // Otherwise it is passed false. The note text is formatted from the count and the
        // formatted expire time.
        if (item.getExpireNum() > 0) {
            helper.n(R.id.traffic_card_dialog_item_card_expired, true);
            String dt = Utils.formatTime(item.getExpireTime());
            helper.l(R.id.traffic_card_dialog_item_card_expired,
                    String.format(mContext.getString(R.string.traffic_card_expire_note), item.getExpireNum(), dt)
            );
        } else {
            helper.n(R.id.traffic_card_dialog_item_card_expired, false);
        }

        helper.l(R.id.traffic_card_dialog_item_card_num, String.valueOf(item.getNum()));

        ImageView icon = (ImageView) helper.g(R.id.traffic_card_dialog_item_card_icon);
        AvatarLoader.load(item.getIcon(), icon);

        helper.c(R.id.traffic_card_dialog_item_use);
    }
}
