/*
 * Shows a list of strings one per row, each in a freshly inflated item layout with a divider that
 * is hidden on the last row only.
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

public class RedPacketNumberAdapter extends BaseAdapter{
	private ArrayList<String> numbers;
	private Context context;
	
	public RedPacketNumberAdapter(Context context, ArrayList<String> numbers){
		this.context = context;
		this.numbers = numbers;
	}

	@Override
	public int getCount() {
		return numbers.size();
	}

	@Override
	public Object getItem(int position) {
		return numbers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// A new view is inflated on every call and convertView is not reused, so no state carries
		// over from another row.
		view = LayoutInflater.from(context).inflate(R.layout.layout_redpacket_number_item, null);
		TextView textView = (TextView) view.findViewById(R.id.tv_number);
		textView.setText(numbers.get(position));
		View divider = view.findViewById(R.id.divider);
		// With 3 numbers, only rows 0 and 1 show their divider.
		if(position == numbers.size()-1){
			divider.setVisibility(View.GONE);
		}else{
			divider.setVisibility(View.VISIBLE);
		}
		return view;
	}

}
