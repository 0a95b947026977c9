/*
 * Lists props in the same way as the gift list. getView inflates or reuses a row and fills the
 * image, name, price and validity text. It shows the deadline number as a badge only when that
 * number is positive. Taps, filtered against rapid repeats, hand the prop to the owning prop panel
 * for its detail view.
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
import com.alsania.show.view.ShowPropPanel;
import com.alsania.utils.Utils;

import java.util.List;

public class PropAdapter extends BaseAdapter {

	private Context context;
	private List<ShowProp> props;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private ShowPropPanel listener;
	
	/**
	 * Keeps the panel as the click target and holds the list by reference.
	 */
	public PropAdapter(List<ShowProp> props, Context context, ShowPropPanel panel) {
		super();
		this.props = props;
		this.context = context;
		this.listener = panel;
		inflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance(this.context);
	}
	
	/* (non Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		// A null list reports zero rows.
		if (null == props) {
			return 0;
		}
		return props.size();
	}
	
	/* (non Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return props.get(position);
	}
	
	/* (non Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/* (non Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShowProp prop = props.get(position);
		PropHolder holder;
		View v;
		// New row: inflate it once, cache its children in a holder on the tag, and make the
		// validity label visible.
		if (null == convertView) {
			holder = new PropHolder();
			v = inflater.inflate(R.layout.show_cloth_item, null);	
			holder.image = (ImageView)v.findViewById(R.id.iv_gift_item);
			holder.name = (TextView)v.findViewById(R.id.tv_gift_item_name);
			holder.price = (TextView)v.findViewById(R.id.tv_gift_item_price);
			holder.remain = (TextView)v.findViewById(R.id.tv_prop_item_remain);
			holder.dayCount = (TextView) v.findViewById(R.id.tv_show_gift_daycount);
			holder.remain.setVisibility(View.VISIBLE);
			v.setTag(holder);
		} else {
			holder = (PropHolder)convertView.getTag();
			v = convertView;
		}
        // A zero or negative deadline hides the badge; for example, deadline 7 shows "7" through
        // string concatenation.
        if (prop.deadline > 0) {
            holder.dayCount.setVisibility(View.VISIBLE);
            holder.dayCount.setText(prop.deadline + "");
        } else {
            holder.dayCount.setVisibility(View.GONE);
        }
		imageLoader.displayImage(prop.pic_url, holder.image);
		holder.name.setText(prop.name);
		holder.price.setText("蜜钻:" +prop.price);
		holder.remain.setText("有效期:"+prop.duration+"天");
		// A per-bind listener captures the current prop, so recycled rows stay correct.
		v.setOnClickListener(new PropClickListener(prop));
		return v;
	}
	
	class PropClickListener implements View.OnClickListener{
		
		private ShowProp prop;
		
		public PropClickListener(ShowProp prop) {
			super();
			this.prop = prop;
		}


		/* (non Javadoc)
		 * @see android.view.View.OnClickListener#onClick(android.view.View)
		 */
		@Override
		public void onClick(View v) {
			// Ignores a tap that follows the previous one too closely.
			if (Utils.isFastDoubleClick()) {
				return;
			}
			listener.showPropDetail(prop);
		}
		
	}

	/**
	 * Child view cache stored on each inflated row.
	 */
	private class PropHolder{
		ImageView image;
		TextView name;
		TextView price;
		TextView remain;
		TextView dayCount;
	}
}
