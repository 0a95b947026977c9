/*
 * Backs a grid of props with recycled row views; it is the per-page adapter created by
 * BeautifulNumPagerAdapter. getView caches seven child views in a PropViewHolder, writes the price
 * and duration, then styles the row by status. Status 1 gets the normal icon, white and pink text
 * and no mask. Any other status gets a grey icon variant, translucent text and the mask. Clicking
 * a row calls buyProp on the PropNumberView with that prop, whatever its status.
 */
package app.show.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmezo.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.show.bean.ShowProp;
import com.alsania.show.view.PropNumberView;

import java.util.List;

public class PropGridAdapter extends BaseAdapter {

    private PropNumberView listener;
    private List<ShowProp> props;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;

    public PropGridAdapter(PropNumberView listener, Context ctx, List<ShowProp> props) {
        this.listener = listener;
        this.props = props;
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = ImageLoader.getInstance(ctx);
    }

    @Override
    public int getCount() {
        return props.size();
    }

    @Override
    public Object getItem(int position) {
        return props.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PropViewHolder holder;
        View v;
        // With no reusable row, a new one is inflated and its views are cached in the tag;
        // otherwise they are read back from it.
        if (convertView == null) {
            holder = new PropViewHolder();
            v = inflater.inflate(R.layout.item_buy_beautifulnum, null);

            holder.iconView = (ImageView) v.findViewById(R.id.iv_motoring_pic);
            holder.maskView = (ImageView) v.findViewById(R.id.tv_buied_beautinum);
            holder.priceView = (TextView) v.findViewById(R.id.tv_beautifulnum_cost_price);
            holder.secondPriceView = (TextView) v.findViewById(R.id.tv_beautifulnum_cost_price2);
            holder.durationView = (TextView) v.findViewById(R.id.tv_beautifulnum_days);
            holder.secondDurationView = (TextView) v.findViewById(R.id.tv_beautifulnum_days1);
            holder.thirdDurationView = (TextView) v.findViewById(R.id.tv_beautifulnum_days3);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (PropViewHolder) convertView.getTag();
        }
        ShowProp prop = props.get(position);
        String price = prop.price + "";
        holder.priceView.setText(price);
        String duration = prop.duration + "";
        holder.durationView.setText(duration);
        // Both branches set the mask, every text color and the icon, because a reused row may
        // still carry the other status's styling.
        if (prop.status == 1){
            holder.maskView.setVisibility(View.GONE);
            holder.durationView.setTextColor(Color.WHITE);
            holder.secondDurationView.setTextColor(Color.WHITE);
            holder.thirdDurationView.setTextColor(Color.WHITE);
            holder.priceView.setTextColor(Color.parseColor("#f657e5"));
            holder.secondPriceView.setTextColor(Color.parseColor("#f657e5"));
            String icon = prop.icon;
            imageLoader.displayImage(icon, holder.iconView);
        } else {
            if (!TextUtils.isEmpty(prop.icon)){
                // insert "_g" before the file extension to load the grey icon
                String[] split = prop.icon.split("\\.");
                String icon = split[0];
                for (int i = 1; i < split.length; i++) {
                    if (i == split.length - 1) {
                        icon += "_g.";
                        icon += split[i];
                    } else {
                        icon += ".";
                        icon += split[i];
                    }
                }
                imageLoader.displayImage(icon, holder.iconView);
            } else {
                // An empty icon clears the image so a reused row does not show the previous prop's
                // picture.
                holder.iconView.setImageDrawable(null);
            }
            holder.maskView.setVisibility(View.VISIBLE);
            // #60ffffff is ARGB white with alpha 0x60, about 38 percent opacity, which dims the
            // text.
            holder.durationView.setTextColor(Color.parseColor("#60ffffff"));
            holder.secondDurationView.setTextColor(Color.parseColor("#60ffffff"));
            holder.thirdDurationView.setTextColor(Color.parseColor("#60ffffff"));
            holder.priceView.setTextColor(Color.parseColor("#60ffffff"));
            holder.secondPriceView.setTextColor(Color.parseColor("#60ffffff"));
        }
        // A new listener on each bind ties the click to the prop now at this position.
        v.setOnClickListener(new PropClickListener(prop));
        return v;
    }

    /**
     * Holds the row's child views so the lookups happen once per inflated row.
     */
    class PropViewHolder {
        ImageView iconView;
        ImageView maskView;
        TextView priceView;
        TextView secondPriceView;
        TextView durationView;
        TextView secondDurationView;
        TextView thirdDurationView;
    }

    class PropClickListener implements View.OnClickListener {
        private ShowProp prop;

        public PropClickListener(ShowProp prop) {
            this.prop = prop;
        }

        @Override
        public void onClick(View v) {
            listener.buyProp(prop);
        }
    }
}
