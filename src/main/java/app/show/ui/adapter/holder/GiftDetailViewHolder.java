package app.show.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbedex.ui.R;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Caches the views of one gift detail row for the adapter library's BaseViewHolder. These are the
 * sender's nickname, avatar and level image, the time, and the gift's name, price, count and icon.
 * The constructor hands the view to the base class, then initView looks up each view once by ID,
 * so binding needs no further lookups.
 */
public class GiftDetailViewHolder extends BaseViewHolder {

    public TextView nickname;
    public TextView time;
    public TextView giftName;
    public TextView price;
    public TextView count;
    public ImageView avatar;
    public ImageView level;
    public ImageView giftIcon;

    public GiftDetailViewHolder(View view) {
        super(view);
        initView(view);
    }

    /**
     * A field stays null if its ID is absent from the inflated layout.
     */
    private void initView(View view) {
        nickname = view.findViewById(R.id.tv_gift_detail_nickname);
        time = view.findViewById(R.id.tv_gift_detail_time);
        giftName = view.findViewById(R.id.tv_gift_detail_giftname);
        price = view.findViewById(R.id.tv_gift_detail_price);
        count = view.findViewById(R.id.tv_gift_detail_count);
        avatar = view.findViewById(R.id.iv_gift_detail_avatar);
        level = view.findViewById(R.id.iv_gift_detail_level);
        giftIcon = view.findViewById(R.id.iv_gift_detail_gift_icon);
    }
}
