/*
 * Feeds a ListView from one of four lists, chosen by listType, and draws each row with the
 * platform's simple_list_item_1 layout. The row's text comes from the item's own type, and
 * itemStyle adds a trailing arrow. Neither setter calls notifyDataSetChanged, so a caller that
 * switches list or style must call it for the rows to redraw.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsania.domain.CityInfo;
import com.alsania.domain.ProvinceInfo;
import com.alsania.domain.ZoneInfo;

import java.util.List;

/**
 * The rows of ProfileSelectActivity. List type 1 shows the options, 2 the provinces, 3 the cities and
 * 4 the zones; item style 0 marks rows that lead on to a further list.
 */
public class ProfileSelectAdapter extends BaseAdapter {

	private final Context context;
	private final List<String> options;
	private final List<ProvinceInfo> provinces;
	private final List<CityInfo> cities;
	private final List<ZoneInfo> zones;
	private int listType = 1;
	private int itemStyle = 1;

	public ProfileSelectAdapter(Context context, List<String> options, List<ProvinceInfo> provinces,
			List<CityInfo> cities, List<ZoneInfo> zones) {
		this.context = context;
		this.options = options;
		this.provinces = provinces;
		this.cities = cities;
		this.zones = zones;
	}

	public void setListType(int listType) {
		this.listType = listType;
	}

	public void setItemStyle(int itemStyle) {
		this.itemStyle = itemStyle;
	}

	/**
	 * Any listType other than 2, 3 or 4, including the starting value 1, falls back to options.
	 */
	private List<?> current() {
		switch (listType) {
		case 2:
			return provinces;
		case 3:
			return cities;
		case 4:
			return zones;
		default:
			return options;
		}
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view asks for no rows and getItem is not reached for
		// it.
		return current() == null ? 0 : current().size();
	}

	@Override
	public Object getItem(int position) {
		return current().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is reused as it is, and only a new row is inflated. This works
			// because every row uses the same layout.
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		Object item = getItem(position);
		String name;
		// The label is chosen by the item's runtime type; for example, a CityInfo shows
		// getCityName(). Plain options go through String.valueOf.
		if (item instanceof ProvinceInfo) {
			name = ((ProvinceInfo) item).getProName();
		} else if (item instanceof CityInfo) {
			name = ((CityInfo) item).getCityName();
		} else if (item instanceof ZoneInfo) {
			name = ((ZoneInfo) item).getZoneName();
		} else {
			name = String.valueOf(item);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(itemStyle == 0 ? name + "  ›" : name);
		return convertView;
	}
}
