/*
 * Shows each string of a description list as one text row in a fixed item layout.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elbedex.ui.R;

import java.util.ArrayList;

class VipDescAdapter extends BaseAdapter{

	ArrayList<String> descriptions = new ArrayList<String>();
	Context context;
	
	public VipDescAdapter(Context context, ArrayList<String> descriptions) {
		// The caller's list replaces the default empty one and is read by getCount, so it must not
		// be null.
		this.descriptions = descriptions;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return this.descriptions.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is never used, so rows are not
		// recycled.
		View view = LayoutInflater.from(context).inflate(R.layout.item_store_dialog_vip_desc, null);
		TextView textView = (TextView) view.findViewById(R.id.textView_store_vip_dialog_descr);
		textView.setText(this.descriptions.get(position));
		return view;
	}

}
