/*
 * Draws each grid cell straight from the packs list the fragment holds and adds no rows of its
 * own, so getCount includes any null padding and the footer entry. setShowFooter and setLoadState
 * only store a value and redraw. Which cell is the footer is worked out again on each bind.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elbedex.ui.R;
import com.alsania.show.bean.ShowGiftPack;

import java.util.ArrayList;

/**
 * The gift wall grid of GiftsPackFragment. A null entry is an empty cell that fills the last row;
 * while the footer is shown, the last entry (a null) is the footer cell with the load state:
 * 0 more to load, 1 loading, 2 no more.
 */
public class GiftPackAdapter extends BaseAdapter {
    private final Activity activity;
    private final ArrayList<ShowGiftPack> packs;
    private boolean showFooter;
    private int loadState;

    public GiftPackAdapter(Activity activity, ArrayList<ShowGiftPack> packs) {
        this.activity = activity;
        this.packs = packs;
    }

    public boolean isFooterShown() {
        return showFooter;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
        notifyDataSetChanged();
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return packs.size();
    }

    @Override
    public ShowGiftPack getItem(int position) {
        return packs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView : View.inflate(activity, R.layout.gift_pack_item, null);
        ImageView icon = v.findViewById(R.id.iv_gift_pack_icon);
        TextView name = v.findViewById(R.id.tv_gift_pack_name);
        TextView num = v.findViewById(R.id.tv_gift_pack_num);
        ShowGiftPack pack = getItem(position);
        // Only the last position can be the footer, and only while showFooter is set. If that
        // entry is not null, the pack branch below wins and the cell draws as a normal gift.
        boolean footer = showFooter && position == packs.size() - 1;
        // INVISIBLE keeps the icon's space, so empty and footer cells line up with gift cells,
        // while the count is removed altogether.
        icon.setVisibility(pack == null ? View.INVISIBLE : View.VISIBLE);
        num.setVisibility(pack == null ? View.GONE : View.VISIBLE);
        if (pack != null) {
            Glide.with(activity).load(pack.pic_url).into(icon);
            name.setText(pack.name);
            num.setText("x" + pack.num);
        } else if (footer) {
            // Any state other than 1 or 2, including the initial 0, reads as more to load.
            name.setText(activity.getString(loadState == 1 ? R.string.gift_pack_loading
                    : loadState == 2 ? R.string.gift_pack_no_more : R.string.gift_pack_more));
        } else {
            // Cleared so a recycled cell does not keep the name of the gift it showed before.
            name.setText("");
        }
        return v;
    }
}
