/*
 * Renders store vehicles in the platform's two-line row. The second line joins price and duration
 * with fixed unit labels, and the list is used as given, not copied.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsania.show.bean.StoreVehicleBean;

import java.util.List;

/** The store's vehicles, one row each: name, then price and duration. */
public class VehicleAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<StoreVehicleBean> vehicles;

    public VehicleAdapter(Activity activity, List<StoreVehicleBean> vehicles) {
        this.activity = activity;
        this.vehicles = vehicles;
    }

    @Override
    public int getCount() { return vehicles == null ? 0 : vehicles.size(); }

    @Override
    public Object getItem(int position) { return vehicles.get(position); }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating with a null parent leaves the row without layout params, and the ListView
        // assigns defaults when it adds the row.
        View view = convertView != null ? convertView
                : View.inflate(activity, android.R.layout.simple_list_item_2, null);
        StoreVehicleBean vehicle = vehicles.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(vehicle.getName());
        ((TextView) view.findViewById(android.R.id.text2)).setText(vehicle.getPrice() + "蜜钻  " + vehicle.getDuration() + "天");
        return view;
    }
}
