/*
 * Lists gift props. getView inflates or reuses a row and fills the image, name, price and validity
 * text. A day-count badge appears only when the gift's remain text is non-empty. Tapping a row
 * opens that gift's detail through the owning input fragment, unless the tap comes too soon after
 * the previous one.
 */
package app.show.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmezo.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.show.bean.ShowProp;
import com.alsania.show.fragment.InputFragment;
import com.alsania.utils.Utils;

import java.util.List;

public class GiftAdapter extends BaseAdapter {
	private Context context;
	private List<ShowProp> gifts;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private InputFragment fragment;

	/**
	 * Keeps the list by reference, so outside changes appear after notifyDataSetChanged.
	 */
	public GiftAdapter(List<ShowProp> gifts, Context context,
			InputFragment fragment) {
		super();
		this.gifts = gifts;
		this.context = context;
		this.fragment = fragment;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance(this.context);
	}

	/*
	 * (non Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows.
		if (null == gifts) {
			return 0;
		}
		return gifts.size();
	}

	/*
	 * (non Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return gifts.get(position);
	}

	/*
	 * (non Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/*
	 * (non Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShowProp gift = gifts.get(position);
		int type = gift.type;
		GiftItemHolder holder;
		View v;
		// Inflates once per new row and caches the child lookups in a holder on the tag. The
		// validity label is made visible here only once, since nothing later hides it.
		if (null == convertView) {
			holder = new GiftItemHolder();
			v = inflater.inflate(R.layout.show_gift_item, null);
			holder.image = (ImageView) v.findViewById(R.id.iv_gift_item);
			holder.name = (TextView) v.findViewById(R.id.tv_gift_item_name);
			holder.price = (TextView) v.findViewById(R.id.tv_gift_item_price);
			holder.remain = (TextView) v.findViewById(R.id.tv_prop_item_remain);
			holder.dayCount = (TextView) v.findViewById(R.id.tv_show_gift_daycount);
			holder.remain.setVisibility(View.VISIBLE);
			v.setTag(holder);
		} else {
			holder = (GiftItemHolder) convertView.getTag();
			v = convertView;
		}
        // The check compares against the empty string, so a null remain still shows the badge,
        // with no text.
        if (!"".equals(gift.remain)) {
            holder.dayCount.setVisibility(View.VISIBLE);
            holder.dayCount.setText(gift.remain);
        } else {
            holder.dayCount.setVisibility(View.GONE);
        }
		imageLoader.displayImage(gift.pic_url, holder.image);
		holder.name.setText(gift.name);
		holder.price.setText("蜜钻:" + gift.price);
		holder.remain.setText("有效期:" + gift.duration + "天");
		// A new listener per bind captures the gift currently shown, so recycled rows open the
		// right detail.
		v.setOnClickListener(new GiftClickListener(gift));
		return v;
	}

	class GiftClickListener implements View.OnClickListener {

		private ShowProp gift;

		public GiftClickListener(ShowProp gift) {
			super();
			this.gift = gift;
		}

		/*
		 * (non Javadoc)
		 * 
		 * @see android.view.View.OnClickListener#onClick(android.view.View)
		 */
		@Override
		public void onClick(View v) {
			// Drops taps that follow the previous one too quickly, using the shared Utils check.
			if (Utils.isFastDoubleClick()) {
				return;
			}
			fragment.showPropDetail(gift);
		}
	}

	/**
	 * Child view cache for one inflated row, kept as that row's tag.
	 */
	private class GiftItemHolder {
		ImageView image;
		TextView name;
		TextView price;
		TextView remain;
		TextView dayCount;
	}
}
