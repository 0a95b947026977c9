/*
 * Binds gift contribution rows to GiftDetailViewHolder through BaseListAdapter. BaseListAdapter
 * gets the layout from layoutId and the holder from createHolder, and calls bindItem for each row.
 * Each row shows the sender's avatar, nickname and level icon, the send time, and the gift's name,
 * unit price, count and icon.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;

import com.elbedex.ui.R;
import com.alsania.domain.ContributionBean;
import com.renmezo.ImageLoader2;
import app.show.ui.adapter.holder.GiftDetailViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GiftDetailAdapter extends BaseListAdapter<ContributionBean,GiftDetailViewHolder> {

    public GiftDetailAdapter(Context context, List<ContributionBean> lists) {
        super(context, lists);
    }

    @Override
    protected int layoutId() {
        return R.layout.layout_gift_detail;
    }

    @Override
    protected GiftDetailViewHolder createHolder(View view) {
        return new GiftDetailViewHolder(view);
    }

    @Override
    protected void bindItem(GiftDetailViewHolder holder, ContributionBean data, int position) {
        ImageLoader2.loadAvatar(context, data.getAvatar(), holder.avatar);
        holder.nickname.setText(data.getNickname());
        ImageLoader2.loadImage(context, data.getLevel(), holder.level);
        // Dateline is in seconds. The L suffix makes the product a long, so an int value scales to
        // milliseconds without overflow; for example, 1700 seconds becomes 1700000 ms. The time
        // prints as HH:mm in the device's default time zone.
        Date date = new Date(data.getDateline()*1000L);
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        String time = dateFormat.format(date);
        holder.time.setText(time);
        holder.giftName.setText(data.getGiftName());
        holder.price.setText("单价:"+data.getGiftPrice()+"蜜金");
        holder.count.setText("数量:"+data.getGiftNum());
        ImageLoader2.loadImage(context, data.getGiftImg(), holder.giftIcon);
    }
}
